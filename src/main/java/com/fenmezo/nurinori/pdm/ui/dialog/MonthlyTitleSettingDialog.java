/*
 * Shows a three-column grid of category choices plus an ALL button, reports the pick to a
 * MonthlyTitleSelectListener, then closes. The constructor inflates the layout and runs
 * setupViews, so the adapter and button exist before any public method is called. The literal
 * "ALL" is the code for the no-filter choice, both when it is reported and when deciding whether
 * the ALL button is already selected. A category pick reports its label as the code and its
 * description as the title.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.contents.CategoryCode;
import com.fenmezo.nurinori.pdm.ui.adapter.LifeTypeListAdapter;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.util.ArrayList;

public class MonthlyTitleSettingDialog extends Dialog {
    private final String logTag = getClass().getSimpleName();

    private Context context;

    /**
     * Raw list whose elements are cast to CategoryCode when clicked; any element of another type
     * throws ClassCastException at that point.
     */
    private ArrayList types;
    /**
     * Must be non-null, because updateAllButton calls equals on it during construction.
     */
    private String selectedType;
    private MonthlyTitleSelectListener listener;

    private LifeTypeListAdapter adapter;
    private Button allButton;

    public interface MonthlyTitleSelectListener {
        void onTitleSelected(String code, String title);
    }

    public MonthlyTitleSettingDialog(Context context, ArrayList types, String selectedType, MonthlyTitleSelectListener listener) {
        super(context, R.style.PermissionGuideDialogStyle);
        this.context = context;
        this.listener = listener;

        this.types = types;
        this.selectedType = selectedType;

        setContentView(R.layout.dialog_monthly_title);
        setCanceledOnTouchOutside(true);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        UIUtils.enterFullscreen(getWindow());

        setupViews();
    }

    private void setupViews() {
        ImageView close = (ImageView) findViewById(R.id.closeButton);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        allButton = (Button) findViewById(R.id.allButton);
        updateAllButton();
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleSelected("ALL", context.getString(R.string.title_all));
                }
                dismiss();
            }
        });

        RecyclerView contentList = (RecyclerView) findViewById(R.id.contentList);
        int col = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(context, col);
        contentList.setLayoutManager(layoutManager);
        contentList.setItemAnimator(new DefaultItemAnimator());
        // Clicks arrive as adapter positions, which are used directly as indexes into types, so
        // the grid order must match the order of types.
        adapter = new LifeTypeListAdapter(context, types, selectedType, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                Log.d(logTag, "onTypeSelect : " + position);
                CategoryCode type = (CategoryCode) types.get(position);
                if (listener != null) {
                    listener.onTitleSelected(type.getLabel(), type.getDescription());
                }
                dismiss();
            }
        });
        contentList.setAdapter(adapter);
    }

    /**
     * When ALL is the current selection, the button is drawn selected and disabled so it cannot be
     * chosen again; any other value re-enables it. The comparison is case-sensitive.
     */
    private void updateAllButton() {
        if (selectedType.equals("ALL")) {
            allButton.setSelected(true);
            allButton.setEnabled(false);
        } else {
            allButton.setSelected(false);
            allButton.setEnabled(true);
        }
    }

    public void reset() {
    }

    /**
     * Syncs both the ALL button and the grid highlight to a new code without rebuilding the list;
     * relies on adapter, which construction creates.
     */
    public void setSelectedType(String selected) {
        selectedType = selected;
        updateAllButton();
        adapter.setSelectedCode(selectedType);
    }

    private boolean showRequested;

    /**
     * Does nothing if the dialog is already showing; otherwise the window is added while not
     * focusable, and focusability is restored right after show returns.
     */
    public void showNotFocusable() {
        if (!isShowing()) {
            showRequested = true;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            show();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
