/*
 * Lets the user pick an FAQ type from a two-column grid and reports the choice through
 * FAQTypeSelectListener. The constructor stores the types and listener, sets a transparent
 * full-screen layout, then builds the grid with FAQTypeListAdapter. Tapping an item passes its
 * adapter position to the listener and dismisses; the close icon or a touch outside dismisses
 * without a callback. showDialog opens the window only when it is not already showing, and keeps
 * it unfocusable during show.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.ui.adapter.FAQTypeListAdapter;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.util.ArrayList;

public class FAQTypeSettingDialog extends Dialog {
    private Context context;
    private final String tag = getClass().getSimpleName();
    private ArrayList types;
    private String selectedType;
    private FAQTypeSelectListener listener;
    private boolean isShown;

    /**
     * types is handed to the adapter as is; the listener may be null, and then a selection only
     * closes the dialog.
     */
    public FAQTypeSettingDialog(Context context, ArrayList types, String selectedType, FAQTypeSelectListener listener) {
        super(context);
        this.context = context;
        this.types = types;
        this.selectedType = selectedType;
        this.listener = listener;
        setContentView(R.layout.dialog_type);
        // A touch outside the dialog cancels it, and the listener is not called.
        setCanceledOnTouchOutside(true);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        UIUtils.enterFullscreen(getWindow());
        setupViews();
    }

    private void setupViews() {
        ((ImageView) findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.typeListRecyclerView);
        // Two columns, so with five types the grid shows three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(new FAQTypeListAdapter(context, types, new OnItemClick() {

            @Override
            public void onItemClick(int position) {
                Log.d(tag, "onTypeSelect : " + position);
                if (listener != null) {
                    listener.onTypeSelected(position);
                }
                dismiss();
            }
        }));


    }

    /**
     * Ignores calls while already showing. The window is unfocusable only for the duration of
     * show().
     */
    public void showDialog() {
        if (!isShowing()) {
            isShown = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public interface FAQTypeSelectListener {

        void onTypeSelected(int type);
    }
}
