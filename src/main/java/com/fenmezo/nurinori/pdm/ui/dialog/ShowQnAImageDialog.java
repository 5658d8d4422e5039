/*
 * Shows the images of a list full screen in a horizontal pager, starting on a given index and
 * keeping an "n / total" page counter in step with scrolling. onCreate sets up the window, then
 * hands over to initViews, which wires the pager, touch view and close button. initViews reads
 * imageList and startPosition, which only the three-argument constructor sets.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.ui.adapter.ImageZoomableAdapter;
import com.fenmezo.nurinori.pdm.utils.FileUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.util.ArrayList;

public class ShowQnAImageDialog extends Dialog {

    private Context context;

    private ImageButton closeButton;
    private View touchView;
    private RecyclerView pagerRecyclerView;
    private ImageZoomableAdapter pagerAdapter;
    private int startPosition = -1;
    private String currentImageUrl = "";
    private ArrayList imageList;
    private boolean zoomed = false;
    private long lastTouchTime = -1;
    private TextView pageCounterText;

    public ShowQnAImageDialog(Context context, ArrayList imageList, int startPosition) {
        this(context, R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.imageList = imageList;
        this.startPosition = startPosition;
        // startPosition must be a valid index into imageList. A value starting with http is kept
        // as is; anything else is treated as a name under the directory
        // FileUtils.getPdmSubDirectory returns for image.
        currentImageUrl = (String) imageList.get(startPosition);
        if (!currentImageUrl.startsWith("http")) {
            currentImageUrl = FileUtils.getPdmSubDirectory(context, "image") + (String) imageList.get(startPosition);
        }
    }

    /**
     * 생성자
     */
    public ShowQnAImageDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * 각 컴포넌트 초기화
     */
    public void initViews(String url) {
        touchView = findViewById(R.id.touchView);
        closeButton = findViewById(R.id.exitButton);
        pagerRecyclerView = findViewById(R.id.mainPagerRecyclerView);
        pageCounterText = findViewById(R.id.pageCountText);

        // The counter is one-based: start index 2 of 5 images shows 3 / 5.
        int currentPage = startPosition + 1;
        pageCounterText.setText(currentPage + " / " + imageList.size());
        zoomed = false;

        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking with 0xff keeps only the action code and drops the pointer-index bits,
                // so the comparison sees the bare action.
                if ((event.getAction() & 0xff) == MotionEvent.ACTION_DOWN) {
                    long thisTime = System.currentTimeMillis();
                    long difference = thisTime - lastTouchTime;
                    lastTouchTime = System.currentTimeMillis();
                }
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });

        pagerAdapter = new ImageZoomableAdapter(this.context, imageList, null, null);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        pagerRecyclerView.setLayoutManager(layoutManager);
        pagerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        pagerRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Uses the last visible item, so mid-swipe the counter already shows the
                    // incoming page when moving forward. Going from page 2 to 3 of 5, it reads 3 /
                    // 5 once page 3 appears; going back from 3 to 2, it stays at 3 / 5 until page
                    // 3 leaves.
                    int visiblePos = layoutManager.findLastVisibleItemPosition();
                    pageCounterText.setText((visiblePos + 1) + " / " + imageList.size());
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Each settle, and each scroll step below, resets the recorded touch time to
                    // -1.
                    lastTouchTime = -1;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastTouchTime = -1;
            }
        });
        pagerRecyclerView.setAdapter(pagerAdapter);
        pagerAdapter.setSelectedPosition(startPosition);
        Log.d("ShowImageDialog", "init position :" + startPosition);
        pagerRecyclerView.scrollToPosition(startPosition);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomed = false;
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        zoomed = false;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must precede setContentView, and setContentView must precede
        // initViews, whose findViewById calls search this layout.
        setContentView(R.layout.dialog_show_image);
        //init Dialog window properties and layout params
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        UIUtils.enterFullscreenWindow(getWindow());
        initViews(currentImageUrl);
    }

    @Override
    public void show() {
        super.show();
    }
}
