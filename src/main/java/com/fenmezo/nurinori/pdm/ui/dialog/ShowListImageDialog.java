/*
 * Shows a list of image paths in a full-screen dialog with two linked lists: a vertical list over
 * activeImages and a horizontal list over the paths that snaps to a single item. createDialog must
 * run first. It builds the inner Dialog, looks up its views, wraps each path in an ImageActive,
 * creates the adapters, selects index 0, then wires the lists and buttons. showDialog and
 * closeDialog act on that inner Dialog. currentIndex is the shared position: it is resynced from
 * the horizontal list's first visible item, and setCurrentIndex pushes it to the page number, the
 * file name and the vertical adapter's selection.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.interfaces.OnItemClick;
import com.fenmezo.nurinori.pdm.model.ui.ImageActive;
import com.fenmezo.nurinori.pdm.ui.adapter.ImageAdapter;
import com.fenmezo.nurinori.pdm.ui.adapter.ImageShowListAdapter;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.util.ArrayList;

/**
 * Extends Dialog, but everything on screen lives in the separate Dialog built by createDialog;
 * this outer instance supplies getContext() for building it and receives both adapters' load-more
 * callback.
 */
public class ShowListImageDialog extends Dialog implements ImageAdapter.OnLoadMoreListener, ImageShowListAdapter.OnLoadMoreListener {

    /**
     * The full-screen dialog that is actually shown; it is null until createDialog runs, so
     * showDialog and closeDialog need that call first.
     */
    private Dialog dialog;

    private Context context;
    /**
     * Full-image viewer opened from the horizontal list; it is created on the first tap and reused
     * afterwards.
     */
    private ShowImageDialog imageDialog = null;
    private String logTag = "ShowListImageDialog";
    /**
     * Index into imagePaths of the image treated as current; it is written only through
     * setCurrentIndex, so the on-screen counter and file name stay in step with it.
     */
    private int currentIndex;
    private String pageTitle;
    private boolean dialogOpen;

    private ArrayList imagePaths;
    private ArrayList imageKeys;
    /**
     * One ImageActive per path, in the same order as imagePaths, so a position means the same
     * image in both lists.
     */
    private ArrayList activeImages;
    private int totalPage;
    private int nextPage;

    private LinearLayoutManager mainLayoutManager;
    private LinearLayoutManager thumbnailLayoutManager;
    private ImageShowListAdapter mainAdapter;
    private ImageAdapter thumbnailAdapter;

    ImageView closeButton;
    TextView totalCountText;
    TextView pageIndexText;
    TextView titleText;
    LinearLayout counterLayout;

    ImageButton nextButton;
    ImageButton previousButton;
    RecyclerView mainRecyclerView;
    RecyclerView thumbnailRecyclerView;
    LinearLayout thumbnailContainer;
    ImageButton toggleButton;
    LinearLayout bottomLayout;
    TextView fileNameText;

    public ShowListImageDialog(Context context, ArrayList imagePaths, ArrayList imageKeys, String title) {
        super(context);
        this.context = context;
        activeImages = new ArrayList();
        this.imagePaths = new ArrayList();
        // Stores the caller's list itself rather than a copy, so changes the caller makes later
        // are seen here; the empty list created above is discarded.
        this.setImagePaths(imagePaths);
        this.imageKeys = imageKeys;
        this.setPageTitle(title);
    }

    /**
     * 이전/다음 버튼 표시 상태를 갱신하고 해당 위치로 스크롤
     * @param position
     */
    private void updateNavigation(int position) {
        // Worked example with 5 images: position 4 hides next and shows previous, position 0 hides
        // previous and shows next, and positions 1 to 3 show both. With one image, position 0
        // takes the first branch and position > 0 fails, so previous keeps whatever visibility it
        // had; initControls hides both arrows for that case.
        if (getImageCount() - 1 == position) {
            nextButton.setVisibility(View.GONE);
            if (position > 0) {
                previousButton.setVisibility(View.VISIBLE);
            }
        } else if (position == 0) {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        }
        // Keeps the vertical list on the same index as the navigation state.
        mainRecyclerView.scrollToPosition(position);
    }

    private int getFirstVisiblePosition() {
        // The horizontal list's first visible item is what moveToNext, moveToPrevious and the idle
        // scroll listener take as the current page.
        return ((LinearLayoutManager) thumbnailRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private int getImageCount() {
        return getImagePaths().size();
    }

    private void initAdapters() {
        //create adapters and set click listeners
        mainAdapter = new ImageShowListAdapter(getContext(), activeImages, this, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                Log.d(logTag, "onClickItem: " + position);
                setCurrentIndex(position);
                updateNavigation(position);
                thumbnailRecyclerView.scrollToPosition(position);
            }
        });
        // A tap in the horizontal list opens the full-image viewer on the tapped path.
        thumbnailAdapter = new ImageAdapter(this.getContext(), getImagePaths(), imageKeys, this, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                Log.d(logTag, "onClickItem: " + position);
                String image = (String) getImagePaths().get(position);

                // An existing viewer is closed if it is open, then repointed at the new position
                // and image instead of being rebuilt.
                if (imageDialog != null) {
                    if(imageDialog.isShowing()) imageDialog.dismiss();
                    imageDialog.setPosition(position);
                    imageDialog.init(image);
                }

                // Checked after the reuse branch, so a viewer created here is not initialised a
                // second time; a new viewer gets the position through its constructor.
                if (imageDialog == null) {
                    imageDialog = new ShowImageDialog(context, getImagePaths(), imageKeys, position);
                }

                imageDialog.show();
            }
        });
    }

    private void buildActiveImages() {
        // Appends one entry per path, with false as its flag, without clearing activeImages first;
        // it runs before initAdapters so the vertical adapter starts with the full list.
        final int count = getImageCount();
        for (int i = 0; i < count; i++) {
            final ImageActive mediaItem = new ImageActive((String) getImagePaths().get(i), false);
            activeImages.add(mediaItem);
        }
    }

    private void initRecyclerViews() {
        mainLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mainRecyclerView.setLayoutManager(mainLayoutManager);
        mainRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mainRecyclerView.setAdapter(mainAdapter);
        mainRecyclerView.addItemDecoration(new ItemSpacingDecoration(50));
        mainAdapter.notifyDataSetChanged();

        thumbnailLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        thumbnailRecyclerView.setLayoutManager(thumbnailLayoutManager);
        thumbnailRecyclerView.setItemAnimator(new DefaultItemAnimator());
        thumbnailRecyclerView.setAdapter(thumbnailAdapter);

        thumbnailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once the list has stopped, so a fling or smooth scroll updates the
                // index a single time, at its resting item; the scrollToPosition call then lines
                // the list up exactly on that item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = getFirstVisiblePosition();
                    setCurrentIndex(position);
                    updateNavigation(getCurrentIndex());
                    recyclerView.scrollToPosition(getCurrentIndex());
                   Log.d(logTag, "onScrollStateChanged: index: " + getCurrentIndex());
                }
            }
        });

        // 페이지 단위 스냅 적용
        try {
            final SnapHelper rv2Helper = new PagerSnapHelper();
            // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if the list
            // already has an OnFlingListener, so any existing one is cleared first; the catch only
            // logs, which leaves the list without snapping if attaching still fails.
            thumbnailRecyclerView.setOnFlingListener(null);
            rv2Helper.attachToRecyclerView(thumbnailRecyclerView);
        } catch (Exception e) {
            Log.d(logTag, "Exception " + e.getMessage());
        }

        thumbnailAdapter.notifyDataSetChanged();
        //add scroll listeners
        addScrollListeners();
    }

    /**
     * 스크롤을 리스너 추가
     */
    private void addScrollListeners() {
        //add scroll listeners
        mainRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pastVisibleItems, totalItemCount;
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findLastCompletelyVisibleItemPosition();
                // Fires when the last completely visible item is the final one: with 10 items,
                // position 9 gives 10 <= 10. When no item is fully visible, the position is -1 and
                // nothing fires unless the list is empty (0 <= 0). It fires again on every scroll
                // callback while the end stays in view.
                if(totalItemCount <= (pastVisibleItems + 1)){
                    mainAdapter.triggerLoadMore();
                }

            }
        });
        thumbnailRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pastVisibleItems, totalItemCount;
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleItems = layoutManager.findLastCompletelyVisibleItemPosition();
                // Same end-of-list test, applied to the horizontal list and its adapter.
                if(totalItemCount <= (pastVisibleItems + 1)){
                    thumbnailAdapter.triggerLoadMore();
                }
            }
        });
    }

    /**
     * 인터페이스 클릭 리스너 초기화
     */
    private void initControls() {
        titleText.setText(getPageTitle());
        // An empty list hides the counter; a single image also hides both arrows, since there is
        // nowhere to move.
        if (getImageCount() > 0) {
            if (getImageCount() == 1) {
                nextButton.setVisibility(View.GONE);
                previousButton.setVisibility(View.GONE);
            }
            counterLayout.setVisibility(View.VISIBLE);
            totalCountText.setText(String.valueOf(getImageCount()));
        } else {
            counterLayout.setVisibility(View.GONE);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToNext();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToPrevious();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });


        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleThumbnails();
            }
        });
    }

    /**
     * 다음 이미지 보여주기
     */
    public void moveToNext() {
        // Resyncs from the horizontal list first, because a swipe may have moved it since
        // currentIndex was last set.
        setCurrentIndex(getFirstVisiblePosition());
        updateNavigation(getCurrentIndex());
        if (getCurrentIndex() < getImageCount() -1) {
            int newPosition = getCurrentIndex() + 1;
            // Only the horizontal list is moved here; the counter, file name and arrows for the
            // new position are refreshed by the idle listener in initRecyclerViews when the smooth
            // scroll settles.
            scrollToThumbnail(newPosition, true);
        }
    }

    /**
     * 이전 이미지 보여주기
     */
    public void moveToPrevious() {
        setCurrentIndex(getFirstVisiblePosition());
        updateNavigation(getCurrentIndex());
        // Mirrors moveToNext: at index 0, only the resync and the navigation update happen.
        if (getCurrentIndex() > 0) {
            int newPosition = getCurrentIndex() -1;
            scrollToThumbnail(newPosition, true);
        }
    }

    /**
     * 해당 포지션으로 스크롤
     */
    private void scrollToThumbnail(int position, boolean animate) {
     if (animate) {
         thumbnailRecyclerView.smoothScrollToPosition(position);
     } else {
         thumbnailRecyclerView.scrollToPosition(position);
     }
    }

    /**
     * 인덱스 값을 설정하고 해당 이미지를 선택
     * @param index
     */
    public void setCurrentIndex(int index) {
        // Needs an index within imagePaths, and needs createDialog's view lookups and initAdapters
        // to have run, since it writes to pageIndexText, mainAdapter and fileNameText. The counter
        // is one-based: index 0 shows 1.
        currentIndex = index;
        pageIndexText.setText(String.valueOf(index + 1));
        mainAdapter.selectItem(index);
        final String filePath = (String) getImagePaths().get(index);
        // The shown name is the file name part of the path, up to its first dot. "photo.v2.jpg"
        // gives "photo", and a file name with no dot is shown whole.
        String[] fileName = filePath.substring(filePath.lastIndexOf('/') + 1).split("\\.");
        String title = fileName[0];
        fileNameText.setText(title);
    }

    /**
     * 페이지 제목 설정
     * @param pageTitle
     */
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialogOpen = true;
            // The window is shown while not focusable and made focusable again right after show,
            // so it does not take focus while appearing but still receives input afterwards.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * 목록 표시 전환
     */
    public void toggleThumbnails() {
        // Posted to a Handler on the calling thread's looper, so the toggle runs after the current
        // event finishes rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // showing is true when the vertical list is currently hidden, meaning this call is
                // about to show it.
                boolean showing = mainRecyclerView.getVisibility() != View.VISIBLE;
                mainRecyclerView.setVisibility(showing ? View.VISIBLE : View.GONE);
                int resource = showing ? R.drawable.visibility : R.drawable.visibility_off;
                toggleButton.setImageResource(resource);
                if (showing) {
                    // translationXBy shifts relative to the current offset, while the hide branch
                    // returns both views to 0. Because calls alternate, the offsets stay at -450
                    // and -200 while the list is shown. If the list starts visible, the first call
                    // hides it and the reset to 0 changes nothing.
                    counterLayout.animate().translationXBy(-450).setDuration(100).start();
                    thumbnailRecyclerView.animate().translationXBy(-200).setDuration(100).start();
                } else {
                    counterLayout.animate().translationX(0).setDuration(100).start();
                    thumbnailRecyclerView.animate().translationX(0).setDuration(100).start();
                }
            }
        });

    }

    @Override
    public void onLoadMore() {
        Log.d(logTag, "nextPageS: " + nextPage);
        Log.d(logTag, "totalPageS: " + totalPage);
    }

    public Dialog createDialog() {

        // Without a context nothing is built and null is returned, so callers must check the
        // result.
        if (getContext() == null) {
            return null;
        }
        dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_image_list);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            UIUtils.setImmersiveFlags(dialog.getWindow());
        }

        // These lookups must come before the steps below, all of which write to these view fields.
        closeButton = dialog.findViewById(R.id.exitButton);
        titleText = dialog.findViewById(R.id.titleText);
        pageIndexText = dialog.findViewById(R.id.pageIndexText);
        totalCountText = dialog.findViewById(R.id.totalCountText);
        counterLayout = dialog.findViewById(R.id.counterLayout);

        nextButton = dialog.findViewById(R.id.nextButton);
        previousButton = dialog.findViewById(R.id.previousButton);
        mainRecyclerView = dialog.findViewById(R.id.mainRecyclerView);
        thumbnailRecyclerView = dialog.findViewById(R.id.thumbnailRecyclerView);
        thumbnailContainer = dialog.findViewById(R.id.thumbnailContainer);
        toggleButton = dialog.findViewById(R.id.toggleButton);
        bottomLayout = dialog.findViewById(R.id.bottomLayout);
        fileNameText = dialog.findViewById(R.id.fileNameText);

        // 어댑터 사용할 리스트 타입 파일로 변경
        buildActiveImages();

        //create and init adapters, recyclerviews and controls
        this.initAdapters();
        // Runs after initAdapters because setCurrentIndex selects through mainAdapter; it also
        // needs at least one path, since get(0) on an empty list throws IndexOutOfBoundsException.
        this.setCurrentIndex(0);
        this.initRecyclerViews();
        this.initControls();

        return dialog;
    }

    public ArrayList getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(ArrayList imagePaths) {
        this.imagePaths = imagePaths;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void closeDialog() {
        // Dismisses only when showing, so repeated calls do nothing.
        if (dialog.isShowing()) {
            dialogOpen = false;
            dialog.dismiss();
        }
    }
}
