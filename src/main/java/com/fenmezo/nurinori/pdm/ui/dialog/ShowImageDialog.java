/*
 * Shows a list of images in a full-screen, horizontally paged carousel that toggles between two
 * display modes. The constructor sets up the window and calls init, which binds the views, builds
 * an ImageZoomableAdapter over the url and description lists, snaps the list one page at a time
 * and scrolls to the starting position. The toggle button, a double tap on the overlay, and the
 * close and back actions all change the shared fullscreen flag. updateButtons pushes that flag
 * into the icons and the adapter's fit mode. Tap detection, scrolling and updateButtons share
 * lastTapTime, so a scroll breaks up a double tap.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.ui.adapter.ImageZoomableAdapter;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.util.ArrayList;

public class ShowImageDialog extends Dialog {
    private ImageView previewImage;
    private ImageButton toggleButton;
    private ImageButton closeButton;
    private RecyclerView imageList;
    private View touchOverlay;
    /**
     * The raw lists go to the adapter as they are; urls entries are cast to String, and position
     * must be a valid index into urls.
     */
    private ArrayList urls, descriptions;
    /**
     * The starting page, read by init.
     */
    private int position;
    private Context context;
    private String currentImageUrl = "";
    private boolean fullscreen = false;
    private ImageZoomableAdapter adapter;
    /**
     * Time of the last touch-down on the overlay, or -1 when the next tap must not count as a
     * second tap; -1 makes the next gap far larger than 300 ms.
     */
    private long lastTapTime = -1;

    /**
     * Builds the window and runs init straight away, so the dialog is fully wired before show.
     */
    public ShowImageDialog(Context context, ArrayList imgLinks, ArrayList imgDescriptions, int position) {
        super(context, R.style.FullScreenDialogTheme);
        this.context = context;
        this.urls = imgLinks;
        this.position = position;
        this.currentImageUrl = (String) imgLinks.get(position);
        this.descriptions = imgDescriptions;

        if (!currentImageUrl.startsWith("http")) {
            this.currentImageUrl = (String) imgLinks.get(position);
        }
        // Full Screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_zoom);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        UIUtils.enterFullscreenWindow(getWindow());
        init(currentImageUrl);
    }

    /**
     * Applies the fullscreen flag by swapping the toggle and close icons, selecting the first
     * visible page in the adapter and switching the adapter's fit-start mode. lastTapTime is
     * cleared first; on the double-tap path the touch handler sets it again right after this
     * returns.
     */
    private void updateButtons(ImageView img, ImageButton btn, ImageButton back, boolean isFullScreen) {
        // reset lastTap
        lastTapTime = -1;
        if (isFullScreen) {
            btn.setImageResource(R.drawable.ic_fullscreen_exit_white_24dp);
            back.setImageResource(R.drawable.ic_navigate_beforet_white_24dp);
        } else {
            btn.setImageResource(R.drawable.ic_fullscreen_white_24dp);
            back.setImageResource(R.drawable.ic_clear_white_24dp);
        }

        // Needs the LinearLayoutManager installed by init. When nothing is laid out it returns
        // NO_POSITION, and the adapter's selection is left unchanged.
        LinearLayoutManager layoutManager = (LinearLayoutManager) imageList.getLayoutManager();
        int firstVisisbleItemPost = layoutManager.findFirstVisibleItemPosition();
        if (firstVisisbleItemPost != RecyclerView.NO_POSITION) {
            adapter.setSelectedPosition(firstVisisbleItemPost);
        }
        adapter.setFitStart(isFullScreen);
    }

    /**
     * Binds the views, builds the adapter and list and attaches the handlers, always starting in
     * the non-fullscreen mode at the position field.
     */
    public void init(String url) {

        touchOverlay = (View) findViewById(R.id.spaceOverlay);
        previewImage = (ImageView) findViewById(R.id.imgShow);
        closeButton = (ImageButton) findViewById(R.id.imgExit);
        toggleButton = (ImageButton) findViewById(R.id.imgToggleFullScreen);
        imageList = (RecyclerView) findViewById(R.id.imageDialogRecycler);

        fullscreen = false;

        touchOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch-down within 300 ms of the previous one toggles the mode: taps at 1000
                // and 1200 ms are 200 ms apart and toggle, and a third tap at 1400 ms toggles
                // again. Returning false leaves the touch unconsumed for the views beneath.
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                    // check time of previous click
                    if ((System.currentTimeMillis() - lastTapTime) < 300) {
                        toggleButton.performClick();
                    }
                    lastTapTime = System.currentTimeMillis();
                }
                return false;
            }
        });
        adapter = new ImageZoomableAdapter(context, urls, descriptions, null, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        imageList.setLayoutManager(layoutManager);
        imageList.setItemAnimator(new DefaultItemAnimator());
        try {
            SnapHelper snapHelper = new PagerSnapHelper();
            // attachToRecyclerView throws IllegalStateException when a fling listener is already
            // set, so the listener is cleared first. On any failure, the list still scrolls but
            // does not snap page by page.
            imageList.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(imageList);
        } catch (Exception e) {
            // well there goes your smooth scrolling. :(
        }
        // Any scrolling clears lastTapTime, so a swipe followed by a tap is not taken as a double
        // tap.
        imageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) lastTapTime = -1;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastTapTime = -1;
            }
        });
        imageList.setAdapter(adapter);
        // Selects the starting page before updateButtons runs; updateButtons can replace it with
        // the first visible item if one is already laid out.
        adapter.setSelectedPosition(position);

        updateButtons(previewImage, toggleButton, closeButton, fullscreen);
        Log.d("ShowImageDialog", "init position :" + position);
        imageList.scrollToPosition(position);

        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fullscreen) {
                    fullscreen = true;
                } else {
                    fullscreen = false;
                }
                updateButtons(previewImage, toggleButton, closeButton, fullscreen);
            }
        });

        // Resets the mode before dismissing, as the back action does.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullscreen = false;
                dismiss();
            }
        });
    }

    /**
     * Only takes effect on a later init call; the list that is already shown is not scrolled.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onBackPressed() {
        // Clears the mode before the default back handling closes the dialog.
        fullscreen = false;
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        Log.d("IMG", "onWindowFocusChange :" + z);
    }

    /**
     * Adds the window while it cannot take focus, then makes it focusable again once it is shown.
     */
    @Override
    public void show() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        super.show();
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
    }
}
