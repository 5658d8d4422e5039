/*
 * Steps through guide pages held in a ViewFlipper, driven by horizontal swipes and by prev/next
 * buttons, keeping a page number and a dot indicator in step. currentPage is the single page
 * index. Every navigation path changes it through setPage. updatePage then shows that child, sets
 * which buttons are visible, updates the number and dots, and on page index 1 wires an install
 * button for a separate quiz app. currentPage stays -1 until show(), which returns to the first
 * page without animation each time the dialog opens.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.DBHelper;
import com.fenmezo.nurinori.pdm.ui.adapter.GuideDotAdapter;
import com.fenmezo.nurinori.pdm.utils.ApkUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.util.ArrayList;

public class OXGuideDialog extends Dialog {
    private final String logTag = getClass().getSimpleName();

    // refs.
    private Context context;
    private ContentsDBManager contentsDb;

    private ViewFlipper pageFlipper;
    private Button closeButton;
    private Button prevButton;
    private Button nextButton;
    private TextView pageNumberText;
    private RecyclerView dotRecycler;
    private GuideDotAdapter dotAdapter;

    /**
     * X of the last ACTION_DOWN, compared with the ACTION_UP X to decide the swipe direction.
     */
    private float touchDownX;

    /**
     * -1 until the dialog is shown; show() sets it to 0.
     */
    private int currentPage = -1;

    public OXGuideDialog(Context context) {
        super(context, R.style.PermissionGuideDialogStyle);

        this.context = context;
        setContentView(R.layout.dialog_ox_guide);

        contentsDb = ContentsDBManager.getInstance();
        DBHelper.getInstance().findUser();


        setCanceledOnTouchOutside(true);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        UIUtils.enterFullscreen(getWindow());

        setupViews();
    }

    private void setupViews() {
        pageFlipper = (ViewFlipper) findViewById(R.id.pageFlipper);
        // Returning true for every event keeps the flipper receiving the whole gesture, including
        // ACTION_UP. Any horizontal movement counts as a swipe, with no distance threshold, and
        // equal X values change nothing.
        pageFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        float touchUpX = event.getX();
                        event.getY();

                        // Finger moved right, so go back one page; refused on the first page.
                        if (touchDownX < touchUpX && currentPage > 0) {          // 오른쪽 슬라이드
                            Animation inAni = AnimationUtils.loadAnimation(context, R.anim.left_slide_right_to_left_in);
                            Animation outAni = AnimationUtils.loadAnimation(context, R.anim.left_slide_right_to_left_out);
                            pageFlipper.setInAnimation(inAni);
                            pageFlipper.setOutAnimation(outAni);
                            setPage(--currentPage);
                        }
                        // Finger moved left, so advance one page; refused on the last page. For
                        // example, with 4 pages no swipe goes past index 3.
                        if (touchDownX > touchUpX && currentPage < pageFlipper.getChildCount() - 1) {          // 왼쪽 슬라이드
                            Animation inAni = AnimationUtils.loadAnimation(context, R.anim.left_slide_left_to_right_in);
                            Animation outAni = AnimationUtils.loadAnimation(context, R.anim.left_slide_left_to_right_out);
                            pageFlipper.setInAnimation(inAni);
                            pageFlipper.setOutAnimation(outAni);
                            setPage(++currentPage);
                        }
                        break;
                    default:
                }
                return true;
            }
        });
        pageNumberText = (TextView) findViewById(R.id.pageNumberText);

        closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        prevButton = (Button) findViewById(R.id.prevButton);
        // This handler has no bounds check; updatePage hides the button on page 0, which keeps
        // currentPage from dropping below 0.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation inAni = AnimationUtils.loadAnimation(context, R.anim.left_slide_right_to_left_in);
                Animation outAni = AnimationUtils.loadAnimation(context, R.anim.left_slide_right_to_left_out);
                pageFlipper.setInAnimation(inAni);
                pageFlipper.setOutAnimation(outAni);
                setPage(--currentPage);
            }
        });

        nextButton = (Button) findViewById(R.id.nextButton);
        // Relies on updatePage hiding this button on the last page to keep currentPage within the
        // flipper's children.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation inAni = AnimationUtils.loadAnimation(context, R.anim.left_slide_left_to_right_in);
                Animation outAni = AnimationUtils.loadAnimation(context, R.anim.left_slide_left_to_right_out);
                pageFlipper.setInAnimation(inAni);
                pageFlipper.setOutAnimation(outAni);
                setPage(++currentPage);
            }
        });

        dotRecycler = (RecyclerView) findViewById(R.id.dotRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        dotRecycler.setLayoutManager(layoutManager);
        dotRecycler.setItemAnimator(new DefaultItemAnimator());
        // The dot adapter starts with an empty list and is given pageCount, taken from the
        // flipper's children, for its placeholders.
        ArrayList temp = new ArrayList<>();
        dotAdapter = new GuideDotAdapter(context, temp);
        int pageCount = pageFlipper.getChildCount();
        dotAdapter.addPlaceholders(temp, pageCount);
        dotRecycler.setAdapter(dotAdapter);
    }

    private void setPage(int pageNumber) {
        currentPage = pageNumber;
        updatePage();
    }

    /**
     * Page 0 shows only next, the last page shows prev and close, and middle pages show prev and
     * next, so close appears only on the last page.
     */
    private void updatePage() {
        pageFlipper.setDisplayedChild(currentPage);

        if (currentPage < 1) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else if (currentPage == pageFlipper.getChildCount() - 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        }

        // Page index 1 holds an installButton. Its enabled state is recomputed on every visit, and
        // its click listener is replaced each time.
        if (currentPage == 1) {
            LinearLayout install = (LinearLayout) pageFlipper.getCurrentView().findViewById(R.id.installButton);

            int versionCode = ApkUtils.getVersionCode(context, "com.ek.withoxquiz");
            Contents_File apk = contentsDb.getAppFileNoFilter();
            // The content file's size string is parsed as an integer and compared with the
            // installed version code, and install is enabled only when it is greater. A
            // non-numeric size throws NumberFormatException.
            if (apk != null && Integer.parseInt(apk.getSize()) > versionCode) {
                install.setEnabled(true);
                install.setAlpha(1f);
            } else {
                install.setEnabled(false);
                install.setAlpha(0.4f);
            }

            install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int versionCode = ApkUtils.getVersionCode(context, "com.ek.withoxquiz");
                    // A positive installed version code is treated as already installed and only
                    // shows a message; otherwise the download-and-install flow starts.
                    if (versionCode > 0) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setMessage("OX 퀴즈 앱이 이미 설치되어 있습니다.").setPositiveButton("확인", null).show();
                    } else {   // 설치된 버전이 아무것도 없을 경우
                        PlayContentUtils.downloadAndInstallApk(context);
                    }
                }
            });
        }

        // Prefixes a zero to the 1-based page number; for example, currentPage 2 shows "03".
        pageNumberText.setText("0" + (currentPage + 1));

        dotAdapter.setActivePosition(currentPage);
        Log.d(logTag, "getDisplayChild:" + pageFlipper.getDisplayedChild() + "/" + pageFlipper.getChildCount());
    }

    @Override
    public void show() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        // Animations are cleared so the jump to page 0 on each show is not animated; the next
        // swipe or button press sets them again.
        pageFlipper.setInAnimation(null);
        pageFlipper.setOutAnimation(null);
        currentPage = 0;
        updatePage();
    }
}
