/*
 * Runs a whiteboard screen where each page shows an image as its background, and the user can
 * draw, erase, place and edit text, pan and zoom over it, then export the result as a PNG. The
 * activity builds a PaintView in onCreate and wires the toolbar to it in bindViews. Image strings
 * from the launching Intent go through setImageUris and loadCurrentImage into PaintView.loadImage,
 * which Glide fills asynchronously. Page changes save the current page's strokes, texts and stroke
 * bitmap into a map keyed by page index; pendingPage tells the load callback which page to
 * restore. Text entry is a loop: PaintView asks for input through OnTextInputListener, the
 * activity lays an EditText over the board, and the commit comes back through addText.
 */
package com.fenmezo.nurinori.pdm.ui.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holds the toolbar, the palette and the overlay text editor, and forwards every tool choice to
 * the single PaintView created in onCreate.
 */
public class TeachingBoardActivity extends AppCompatActivity {

    private PaintView paintView;

    private LinearLayout uploadLayout;
    private LinearLayout prevPageLayout;
    private LinearLayout nextPageLayout;
    private TextView titleView;

    private ImageView backButton;
    private ImageView penButton;
    private ImageView textButton;
    private ImageView eraserButton;
    private ImageView zoomInButton;
    private ArrayList dbItems;
    private ImageView zoomOutButton;
    private TextView zoomLabel;
    private ContentsDBManager dbManager;

    ConstraintLayout rootLayout;
    FrameLayout overlayLayout;

    LinearLayout colorRowOne;
    LinearLayout colorRowTwo;

    View thinStrokeButton;
    View mediumStrokeButton;
    View thickStrokeButton;
    ImageView clearAllButton;
    ImageView moveButton;
    ImageView saveButton;
    ImageView toolbarLeftButton;
    ImageView toolbarRightButton;

    /**
     * 1 shows colorRowOne and hides colorRowTwo, 2 does the reverse; changed only through
     * setToolbarMode.
     */
    private int toolbarMode = 1;

    /**
     * The palette container that currently carries the highlight tint, so the next pick can clear
     * it.
     */
    private LinearLayout selectedColorView = null;

    /**
     * 0 pen, 1 text, 2 eraser, 3 move; read by updateToolHighlight to pick the button to
     * highlight.
     */
    private int toolMode = 0;

    // 팔레트 (14색)
    private int[] palette = {
            0xFF000000,
            0xFF808080,
            0xFFFF2226,
            0xFFFF9240,
            0xFFFFCE1F,
            0xFF00CC4E,
            0xFF1C86FF,
            0xFF001C62,
            0xFFA928FF,
            0xFF64C1FF,
            0xFF7B4016,
            0xFFFF9CD7,
            0xFF9CF8FF,
            0xFFFDF8E3
    };

    /**
     * Kept so showToast can cancel the message still on screen before showing the next one.
     */
    private Toast toast;
    /**
     * Each entry is either a URL or file URI string or a plain file path; currentPage indexes into
     * it.
     */
    private ArrayList imageUris = new ArrayList<>();
    private int currentPage = 0;
    private Context context;

    String logTag = "TeachingBoardActivity";

    View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false; // 이벤트 소비하지 않고 pass
        }
    };

    /**
     * drawTextItem receives a as the string, b and c as the baseline start in page coordinates, d
     * as the paint that holds colour and size, and e and f as the horizontal and vertical stretch.
     */
    private static class TextItem {
        String a;
        float b, c;
        Paint d;
        float e = 1.0f, f = 1.0f; // X, Y 스케일링을 위한 개별 변수
    }

    /**
     * Coordinates are page coordinates, not screen pixels. An empty existingText together with
     * textSize 0 asks for a new item at default size; tapX is the page x of the touch, used to
     * place the cursor. onSelectionChanged fires on every text-mode press that does not start on a
     * resize handle.
     */
    public interface OnTextInputListener {
        void onTextRequested(float x, float y, String existingText, float textSize, float scaleX, float scaleY, float tapX);
        void onSelectionChanged(float x, float y);
    }

    /**
     * The overlay field currently open, or null; showTextInput sets it and clearInputField resets
     * it.
     */
    EditText inputField;
    Button confirmButton;

    /**
     * Closes the keyboard and removes the open field and its button without committing the text,
     * then always drops the board's selection, even when no field was open.
     */
    private void clearInputField() {
        if (inputField != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

            try {
                overlayLayout.removeView(inputField);
                if (confirmButton != null) {
                    overlayLayout.removeView(confirmButton);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            inputField = null;
            confirmButton = null;
        }
        // Runs outside the null check so switching tools also clears a selection made without an
        // open field.
        paintView.deselect();
        paintView.invalidate();
    }

    /**
     * Must run after paintView exists, because it registers the text listener on it and the
     * palette and stroke buttons call into it.
     */
    private void bindViews() {

        rootLayout = findViewById(R.id.rootLayout);
        overlayLayout = findViewById(R.id.overlayLayout);

        thinStrokeButton = findViewById(R.id.thinStrokeButton);
        // The thin button starts selected, so the pen and eraser handlers find a selected stroke
        // button on first use.
        thinStrokeButton.setSelected(true);  // 초기 선택

        mediumStrokeButton = findViewById(R.id.mediumStrokeButton);
        thickStrokeButton = findViewById(R.id.thickStrokeButton);

        titleView = findViewById(R.id.textTitle);
        backButton = findViewById(R.id.backButton);
        penButton = findViewById(R.id.penButton);
        textButton = findViewById(R.id.textButton);
        clearAllButton = findViewById(R.id.clearAllButton);
        eraserButton = findViewById(R.id.eraserButton);
        moveButton = findViewById(R.id.moveButton);
        saveButton = findViewById(R.id.saveButton);
        zoomInButton = findViewById(R.id.zoomInButton);
        zoomOutButton = findViewById(R.id.zoomOutButton);
        zoomLabel = findViewById(R.id.zoomLabel);

        prevPageLayout = findViewById(R.id.prevPageLayout);
        nextPageLayout = findViewById(R.id.nextPageLayout);
        uploadLayout = findViewById(R.id.uploadLayout);
        // 초기 줌 레이블 설정
        updateZoomLabel(1.0f);

        // 툴바 모드 전환 버튼
        toolbarLeftButton = findViewById(R.id.toolbarLeftButton);
        toolbarRightButton = findViewById(R.id.toolbarRightButton);

        // 색상 팔레트
        colorRowOne = findViewById(R.id.colorRow1);
        colorRowTwo = findViewById(R.id.colorRow2);

        // Palette building needs colorRowOne and colorRowTwo, which are bound just above.
        setupToolbarModeSwitch();
        buildColorPalette();
        setupClickListeners();

        // The listener returns false, so touches on the root layout still reach default handling.
        rootLayout.setOnTouchListener(blockTouchListener);

        // PaintView에 텍스트 입력 리스너 설정
        paintView.setOnTextInputListener(new OnTextInputListener() {
            @Override
            public void onTextRequested(float x, float y, String existingText, float textSize, float scaleX,
                                        float scaleY, float tapX) {
                // PaintView passes page coordinates; showTextInput converts them to overlay pixels
                // itself.
                showTextInput(x, y, existingText, textSize, scaleX, scaleY, tapX);
            }

            // Called when a press selects another item or misses all text, so an open editor for
            // the old item is thrown away.
            @Override
            public void onSelectionChanged(float x, float y) {
                // 다른 텍스트로 포커스가 이동했을 때 현재 EditText 제거
                dismissTextInput(x, y);
            }
        });
    }

    /**
     * Silently does nothing for an empty list or an out-of-range currentPage.
     */
    private void loadCurrentImage() {
        if (imageUris.isEmpty()) return;

        if (currentPage >= 0 && currentPage < imageUris.size()) {
            String imagePath = (String) imageUris.get(currentPage);

            // URL인지 로컬 파일 경로인지 확인
            Uri imageUri;
            // Strings with a URL or file scheme are parsed as they are; anything else is taken as
            // a local path and turned into a file URI.
            if (imagePath.startsWith("http://") ||
                    imagePath.startsWith("https://") ||
                    imagePath.startsWith("file://")) {
                imageUri = Uri.parse(imagePath);
            } else {
                imageUri = Uri.fromFile(new File(imagePath));
            }

            Log.d(logTag, "Loading image: " + imagePath + " as URI: " + imageUri);
            // The load is asynchronous; the board changes only when Glide calls back, and only for
            // the latest request.
            paintView.loadImage(imageUri, context);
        }
    }

    /**
     * Saves the current page only when no load is pending; while one is, PaintView still holds the
     * content of the page shown before, and saving it would file it under the wrong index.
     */
    private void goToNextImage() {
        if (!imageUris.isEmpty() && currentPage < imageUris.size() - 1) {
            // 현재 페이지 상태 저장
            if (paintView.pendingPage < 0) paintView.savePageState(currentPage);

            // pendingPage is set after the increment so the Glide callback restores the new page
            // rather than rebuilding the stroke bitmap over the old strokes.
            currentPage++;
            // 이미지 로딩 후 저장된 상태가 있으면 복원, 없으면 새로 구성
            paintView.pendingPage = currentPage;
            loadCurrentImage();
            updateNavigationButtons();

            // The page number shown is one-based, so index 2 of 5 reads as 3/5.
            showToast("다음 이미지 (" + (currentPage + 1) + "/" + imageUris.size() + ")");
        } else {
            showToast("마지막 이미지입니다.");
        }
    }

    /**
     * Mirror of goToNextImage: same save rule, then step back and mark the new index as pending
     * before loading.
     */
    private void goToPreviousImage() {
        if (!imageUris.isEmpty() && currentPage > 0) {
            // 현재 페이지 상태 저장
            if (paintView.pendingPage < 0) paintView.savePageState(currentPage);

            currentPage--;
            // 이미지 로딩 후 저장된 상태가 있으면 복원, 없으면 새로 구성
            paintView.pendingPage = currentPage;
            loadCurrentImage();
            updateNavigationButtons();

            showToast("이전 이미지 (" + (currentPage + 1) + "/" + imageUris.size() + ")");
        } else {
            showToast("첫 번째 이미지입니다.");
        }
    }

    /**
     * Wires every toolbar control; the stroke-width handlers share one button array so exactly one
     * width button stays selected.
     */
    private void setupClickListeners() {
        // The stroke buttons carry these widths as tags, but the handlers below take their widths
        // from the button heights.
        float thin = 5f;
        thinStrokeButton.setTag(thin);

        float medium = 15f;
        mediumStrokeButton.setTag(medium);

        float thick = 20f;
        thickStrokeButton.setTag(thick);

        View[] strokeButtons = {thinStrokeButton, mediumStrokeButton, thickStrokeButton};

        // Selecting a width clears the selected flag on all three buttons, then sets it on the
        // tapped one.
        for (View btn : strokeButtons) {
            btn.setOnClickListener((v) -> {
                // 모든 버튼 선택 해제
                for (View b : strokeButtons) b.setSelected(false);

                // 클릭된 버튼만 선택
                v.setSelected(true);

                // The pen width is the button height minus the extra20 dimension; for example, a
                // 60 px button with a 20 px dimension gives a width of 40.
                if (!paintView.getEraseMode()) {
                    float taped = getResources().getDimension(R.dimen.extra20);
                    float kernelSize = v.getHeight()-taped;
                    paintView.setStroke(kernelSize);
                } else {
                    // The eraser uses the full button height, so it is always wider than the pen
                    // at the same setting.
                    paintView.setStroke(v.getHeight());
                }
            });
        }

        // Clears any editor, leaves text and eraser state, and reapplies the pen width from the
        // selected button, because the eraser may have left the larger full-height width.
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputField();
                toolMode = 0;
                updateToolHighlight();
                // Also removes the eraser's CLEAR transfer mode and restores the pen alpha.
                paintView.resetDrawingState();          // 상태 초기화
                paintView.setPaintViewMode(PaintView.DRAW_MODE);
                // Button heights are zero until layout, so a tap before layout sets a negative
                // width.
                for (View btn : strokeButtons) {
                    if (btn.isSelected()) {
                        float taped = getResources().getDimension(R.dimen.extra20);
                        float kernelSize = btn.getHeight()-taped;
                        paintView.setStroke(kernelSize);
                    }
                }
            }
        });

        // Text mode takes priority in PaintView.onTouchEvent, so the draw mode set next only
        // matters after text mode is left.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputField();
                toolMode = 1;
                updateToolHighlight();

                paintView.enterTextMode();
                paintView.setPaintViewMode(PaintView.DRAW_MODE);

                // 즉시 키보드를 띄우기 위해 showTextInput 호출
                float defaultX = 50f;
                // These are page coordinates, so the field lands at a different screen spot when
                // the board is zoomed or panned.
                float defaultY = 180f;  // 왼쪽 상단, 약간의 여백
                String existingText = "";  // 빈 문자열로 전달하여 새 텍스트 생성을 알림
                float textSize = 0f;
                float scaleX = 1.0f;
                float scaleY = 1.0f;
                float tapX = 50f;

                // An empty existingText and textSize 0 make showTextInput treat this as a new item
                // at the default size.
                showTextInput(defaultX, defaultY, existingText, textSize, scaleX, scaleY, tapX);
            }
        });

        // Eraser strokes are recorded like pen strokes but use the CLEAR mode, which removes
        // pixels from the stroke bitmap and leaves the background image alone.
        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputField();
                toolMode = 2;
                updateToolHighlight();

                // enableEraser also drops any text selection and leaves text mode.
                paintView.enableEraser();  // 통합 처리
                paintView.setPaintViewMode(PaintView.DRAW_MODE);
                for (View btn : strokeButtons) {
                    if (btn.isSelected()) {
                        // Uses the full button height, matching the eraser case in the width
                        // handlers.
                        paintView.setStroke(btn.getHeight());
                    }
                }

            }
        });
        // Removes every stroke and text item from the current page; the background image and any
        // open editor stay.
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.clearAll();
            }
        });

        // Does nothing if move mode is already active. clearSelection also turns text mode off,
        // which lets touches reach the pan gesture handler.
        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputField();
                if (paintView.getPaintViewMode() != PaintView.MOVE_MODE) {
                    paintView.clearSelection();
                    paintView.setPaintViewMode(PaintView.MOVE_MODE);
                    toolMode = 3;
                    updateToolHighlight();
                    showToast("화면을 이동할 수 있습니다.");
                }
            }
        });

        // 확대 버튼
        zoomInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // zoomIn returns the resulting scale even when it refuses to go further, so the
                // label always matches the board.
                float newScale = paintView.zoomIn();
                updateZoomLabel(newScale);
            }
        });

        // 축소 버튼
        zoomOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float newScale = paintView.zoomOut();
                updateZoomLabel(newScale);
            }
        });

        // Exports the composite of background, strokes and texts at page size, ignoring the
        // current zoom and pan.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.saveToGallery(context);
            }
        });

        // Closes the board; unsaved pages are not exported.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The page arrows are hidden in IMAGE_UPLOAD mode, where the upload control replaces them.
        prevPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviousImage();
            }
        });

        nextPageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextImage();
            }
        });

        // Opens the system image picker; the chosen image arrives in onActivityResult.
        uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickImg = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickImg.setType("image/*");
                // onActivityResult matches this same request code.
                startActivityForResult(pickImg, 1112);
            }
        });
    }

    /**
     * Builds one tappable swatch per palette entry: the first seven go into colorRowOne and the
     * rest into colorRowTwo, so with 14 entries each row gets seven.
     */
    private void buildColorPalette() {
        // 색상 버튼 크기
        int swatchSize = (int) getResources().getDimension(R.dimen.icon32);
        int margin = (int) getResources().getDimension(R.dimen.dimen_top_margin_tab);
        int extraBorder = (int) getResources().getDimension(R.dimen.extra20);

        LinearLayout firstSwatch = null;

        // palette 루프
        for (int i = 0; i < palette.length; i++) {
            // Captured by the click lambda below, so each swatch keeps its own colour.
            int c = palette[i];

            LinearLayout container = new LinearLayout(this);

            // LayoutParams with margin to separate colors
            LinearLayout.LayoutParams containerParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only a bottom margin is set, so swatches in a row sit side by side with no
            // horizontal gap.
            containerParams.setMargins(0, 0, 0, margin); // Add margin to the bottom
            container.setLayoutParams(containerParams);

            // Set the background to drawable for selection
            container.setBackground(ContextCompat.getDrawable(this, R.drawable.border_selector_rectangle));
            // The padding exposes the container's background around the swatch, which is where the
            // selection tint shows.
            int paddingValue = extraBorder;
            container.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);

            View swatch = new View(this);
            swatch.setLayoutParams(new LinearLayout.LayoutParams(swatchSize, swatchSize));
            swatch.setBackground(ContextCompat.getDrawable(this, R.drawable.border_selector_rectangle));
            // The tint colours the swatch and leaves the shared selector drawable unchanged.
            swatch.setBackgroundTintList(ColorStateList.valueOf(c));

            container.addView(swatch);

            // Remembered so it can be shown selected after the loop.
            if (i == 0) firstSwatch = container;

            // Clears the previous highlight, highlights the tapped container and sends its colour
            // to the board, which also recolours any selected text.
            container.setOnClickListener((view) -> {
                // Null only before the first selection; after the loop it always holds the first
                // swatch.
                if (selectedColorView != null)
                    selectedColorView.setBackgroundTintList(null);

                LinearLayout l = (LinearLayout) view;
                // 선택된 색상에 배경 색상 설정
                l.setBackgroundTintList(ColorStateList.valueOf(0xFFFF6DAF));
                selectedColorView = (LinearLayout) view;
                // Pen alpha rules in setColor still apply, so pen strokes stay translucent.
                paintView.setColor(c);
            });

            // Index 0 to 6 goes to the first row, 7 and up to the second.
            if (i < 7) colorRowOne.addView(container);
            else colorRowTwo.addView(container);
        }

        // The first palette entry is the same value onCreate gives the board before bindViews, so
        // the initial highlight matches the real colour.
        if (firstSwatch != null) {
            firstSwatch.setBackgroundTintList(ColorStateList.valueOf(0xFFFF6DAF));
            selectedColorView = firstSwatch;
        }
    }

    /**
     * Each arrow acts only from the opposite mode, so tapping the arrow for the row already shown
     * does nothing.
     */
    private void setupToolbarModeSwitch() {

        toolbarLeftButton.setOnClickListener(v -> {
            if (toolbarMode == 2) {
                setToolbarMode(1);
            }
        });

        toolbarRightButton.setOnClickListener(v -> {
            if (toolbarMode == 1) {
                setToolbarMode(2);
            }
        });
    }

    /**
     * Any value other than 1 shows the second row.
     */
    private void setToolbarMode(int mode) {
        toolbarMode = mode;

        if (mode == 1) {
            colorRowOne.setVisibility(View.VISIBLE);
            colorRowTwo.setVisibility(View.GONE);
        } else {
            colorRowOne.setVisibility(View.GONE);
            colorRowTwo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays an EditText over the board at page point (x, y), with its baseline on y and the same
     * scale as the text under it, plus a confirm button above it. The Done key, the confirm button
     * and the right arrow key all commit through addText; the shared flag keeps the commit to one.
     */
    private void showTextInput(float x, float y, String existingText, float textSize,
                               float scaleX, float scaleY, float tapX) {
        // 중복 입력 방지를 위한 플래그 (배열로 선언하여 람다에서 수정 가능하게)
        final boolean[] isCommitted = {false};

        // EditText 생성
        inputField = new EditText(context);

        // 빈 문자열이면 새 텍스트 모드
        if (existingText.isEmpty()) {
            inputField.setHint("Type text...");
        } else {
            inputField.setText(existingText);
        }

        // Multi-line input is kept, up to 10 visible lines, with wrapping instead of horizontal
        // scrolling.
        inputField.setSingleLine(false);
        inputField.setMaxLines(10);
        inputField.setVerticalScrollBarEnabled(true);
        inputField.setHorizontallyScrolling(false);

        // 키보드 설정
        inputField.setInputType(android.text.InputType.TYPE_CLASS_TEXT |
                android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                android.text.InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        // Done is requested, but the multi-line flags may let the keyboard show Enter instead; the
        // right arrow and the button remain ways to commit.
        inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // 기존 텍스트를 수정하는 경우 (글자 크기와 세로 스케일이 지정된 경우)
        if (textSize > 0 && scaleY > 0) {
            // 커스텀 폰트 사이즈로 EditText 텍스트 크기 설정
            float finalTextSize = Math.max(12f, Math.min(textSize * scaleY * paintView.getScaleFactor(), 1000f)); // 최소 12px, 최대 1000px
            // Example: size 40 with vertical scale 1.5 at zoom 1.2 gives 72 px, inside the 12 to
            // 1000 px range.
            inputField.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalTextSize);

            // textScaleX 값이 너무 작거나 크지 않도록 제한 (비율 유지)
            float finalTextScaleX = Math.max(0.2f, Math.min(scaleX / scaleY, 5f));
            // The field's font already carries the vertical scale, so only the ratio is left for
            // the width; scaleX 3 with scaleY 1.5 gives 2.
            inputField.setTextScaleX(finalTextScaleX);
            float pivotX = 0;
            float pivotY = 0;
            // Pivot at the top left, so any view scaling grows away from the anchored corner.
            inputField.setPivotX(pivotX);
            inputField.setPivotY(pivotY);
        } else {
            // 새 텍스트를 입력하는 경우 기본 크기 사용
            inputField.setTextSize(38);
        }

        // 투명 배경
        inputField.setBackgroundColor(android.graphics.Color.TRANSPARENT);

        // 파란색 사각형 테두리 생성
        android.graphics.drawable.GradientDrawable border = new android.graphics.drawable.GradientDrawable();
        // The white fill hides the board text underneath while editing.
        border.setColor(android.graphics.Color.WHITE);  // 배경색은 하얀색으로 설정
        border.setStroke(3, android.graphics.Color.BLUE);  // 파란색, 3px 두께
        border.setCornerRadius(4);
        inputField.setBackground(border);

        inputField.setTextColor(android.graphics.Color.BLACK);
        inputField.setPadding(0, 0, 0, 0);  // EditText 내부 패딩 제거

        // EditText 위치 설정
        FrameLayout.LayoutParams inputParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 화면 좌표로 변환
        float screenX = x * paintView.getScaleFactor() + paintView.getTranslateX();
        // Same mapping onDraw uses: zoom 1.2 with pan -30 puts page x 50 at screen x 30.
        float screenY = y * paintView.getScaleFactor() + paintView.getTranslateY();

        // EditText의 베이스라인 위치 계산을 위한 Paint 객체 생성
        Paint paint = new Paint();
        // For new text the field's size is already in pixels after the 38 sp conversion, so it is
        // used unchanged.
        if (textSize > 0 && scaleY > 0) {
            // 기존 텍스트 수정 시
            paint.setTextSize(textSize * scaleY * paintView.getScaleFactor());
        } else {
            // 새 텍스트 입력 시
            paint.setTextSize(inputField.getTextSize());
        }

        // Paint의 베이스라인에서 상단까지의 거리 계산
        float ascent = -paint.getFontMetrics().ascent;

        // EditText의 상단 위치를 계산하여 베이스라인이 y에 위치하도록 조정
        float inputTop = screenY - ascent;
        // Subtracting the ascent lifts the field so its first baseline sits on the page y; a 60 px
        // ascent at screen y 300 gives a top margin of 240.
        inputParams.leftMargin = (int) screenX;
        inputParams.topMargin = (int) inputTop;  // 베이스라인 위치 조정

        // The overlay is a FrameLayout, so the margins act as absolute screen offsets.
        overlayLayout.addView(inputField, inputParams);

        // 확인 버튼 생성
        confirmButton = new Button(context);
        confirmButton.setText("입력");
        confirmButton.setTextSize(15);

        android.graphics.drawable.GradientDrawable buttonBg = new android.graphics.drawable.GradientDrawable();
        buttonBg.setColor(android.graphics.Color.parseColor("#4CAF50"));
        buttonBg.setCornerRadius(8);
        confirmButton.setBackground(buttonBg);
        confirmButton.setTextColor(android.graphics.Color.WHITE);
        confirmButton.setPadding(16, 8, 16, 8);

        // 버튼의 최소 크기 설정
        confirmButton.setMinimumWidth(0);
        // Both pairs of minimum-size calls are needed because the view and the text view keep
        // separate minimums; zero lets the button shrink to its text.
        confirmButton.setMinimumHeight(0);
        confirmButton.setMinWidth(0);
        confirmButton.setMinHeight(0);

        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // 버튼의 높이를 먼저 측정하여 정확한 위치 계산
        confirmButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Measuring before layout gives the height needed to place the button above the field.
        int buttonHeight = confirmButton.getMeasuredHeight();

        buttonParams.leftMargin = (int) screenX;
        // Example: field top 240 and button height 40 put the button top at 190, leaving a 10 px
        // gap.
        buttonParams.topMargin = (int) (inputTop - buttonHeight - 10);  // EditText 상단에 버튼 배치
        overlayLayout.addView(confirmButton, buttonParams);

        // PaintView 다시 그리기
        paintView.invalidate();

        // Focus is requested before showSoftInput, which needs a focused view to open the
        // keyboard.
        inputField.requestFocus();

        // 커서 위치 계산
        if (!existingText.isEmpty()) {
            // Only edits of existing text get a computed cursor; new text keeps the default cursor
            // position.
            int cursorPosition = 0;
            Paint inputPaint = inputField.getPaint();
            // The cursor goes before the first character whose midpoint passes tapX - x, scaled
            // to screen pixels. Example: 10-wide characters with an available width of 25 place
            // it after three characters.
            float availableWidth = (tapX - x) * paintView.getScaleFactor();
            float currentWidth = 0;

            for (int i = 0; i < existingText.length(); i++) {
                float charWidth = inputPaint.measureText(existingText, i, i + 1);
                if (currentWidth + charWidth / 2.0f > availableWidth) {
                    cursorPosition = i;
                    break;
                }
                currentWidth += charWidth;
                cursorPosition = i + 1;
            }

            // The selection is posted to run after the field is attached and its text laid out.
            final int finalCursor = cursorPosition;
            inputField.post(() -> inputField.setSelection(finalCursor));
        }

        // 키보드 표시
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);

        // 최종 텍스트 처리 함수
        View.OnClickListener finalizeText = view -> {
            // Guards against a second commit when several commit paths fire for one edit.
            if (isCommitted[0]) {
                return;
            }
            isCommitted[0] = true;

            // Empty input is still passed on; drawTextItem skips empty strings when drawing.
            String userInput = inputField.getText().toString();

            // 화면 배율과 세로 스케일을 제외한 글자 크기
            float finalTextSize = inputField.getTextSize();
            // Reverses the display scaling: a 72 px field at zoom 1.2 with vertical scale 1.5
            // gives back size 40.
            float committedTextSize = finalTextSize / (paintView.getScaleFactor() * scaleY);

            // When a board item is selected, addText replaces only its string, so position and
            // size come from the item itself.
            paintView.addText(userInput, x, y, committedTextSize, scaleX, scaleY);
            showToast("You entered: " + userInput);

            // 키보드 숨기기
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

            // EditText와 버튼 제거
            try {
                overlayLayout.removeView(inputField);
                overlayLayout.removeView(confirmButton);
            } catch (Exception e) {
                e.printStackTrace();
            }

            paintView.deselect();
            paintView.invalidate();
        };

        // 확인 버튼 클릭 리스너
        confirmButton.setOnClickListener(view -> finalizeText.onClick(view));

        // 완료 키로 텍스트 확인 - 한 번만 호출되도록 처리
        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Checks the flag too, so Done after a button commit does nothing.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other action, such as Enter, falls through so the field handles it normally.
                if (actionId == EditorInfo.IME_ACTION_DONE && !isCommitted[0]) {
                    finalizeText.onClick(null);
                    return true;
                }
                return false;
            }
        });

        // 오른쪽 방향키로 텍스트 확인 (키보드는 숨기지 않음)
        inputField.setOnKeyListener((view, keyCode, event) -> {
            // The key listener sees both the down and the up event, and setting the flag on the
            // first keeps the second from committing again.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !isCommitted[0]) {
                // This path repeats the finalize steps except for hiding the keyboard.
                isCommitted[0] = true;

                String userInput = inputField.getText().toString();
                // Same reverse scaling as the button path.
                float committedTextSize = inputField.getTextSize() / (paintView.getScaleFactor() * scaleY);

                paintView.addText(userInput, x, y, committedTextSize, scaleX, scaleY);
                showToast("You entered: " + userInput);

                try {
                    overlayLayout.removeView(inputField);
                    overlayLayout.removeView(confirmButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                paintView.deselect();
                paintView.invalidate();
                // Consuming the key keeps the cursor from moving after the field has been
                // committed.
                return true;
            }
            return false;
        });
    }

    /**
     * Cancelling first replaces the current message at once instead of queueing behind it.
     */
    private void showToast(String msg) {
        if (toast != null) toast.cancel();
        toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Drops the open field without committing. Unlike clearInputField it leaves the board's
     * selection alone, because it runs from onSelectionChanged right after PaintView has picked
     * the new item.
     */
    private void dismissTextInput(float x, float y) {
        // 현재 입력 필드가 없으면 리턴
        if (inputField == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

        // EditText와 버튼 제거 (텍스트 저장 안함)
        try {
            overlayLayout.removeView(inputField);
            if (confirmButton != null) {
                overlayLayout.removeView(confirmButton);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Redraws so the item the field was covering becomes visible again.
        paintView.invalidate();
    }

    /**
     * Draws the page in three layers, the image scaled to the view width, a transparent bitmap
     * holding strokes, and text items, all under one pan and zoom transform. Page coordinates map
     * to screen as page times scaleFactor plus translate, and every touch handler inverts that
     * mapping first.
     */
    public class PaintView extends View {

        // 그리기 모드
        public static final int DRAW_MODE = 1;
        /**
         * Handled exactly like DRAW_MODE in onTouchEvent; erasing depends on eraseMode, not on
         * this value.
         */
        public static final int CLEAR_MODE = 2;
        public static final int MOVE_MODE = 3;
        /**
         * Only this mode feeds the pinch detector; no toolbar button sets it.
         */
        public static final int ZOOM_MODE = 4;

        // --- draw fields ---
        private Bitmap backgroundBitmap;
        /**
         * Holds only strokes, on a transparent background, so the eraser's CLEAR strokes uncover
         * the image beneath.
         */
        private Bitmap pageBitmap;
        private Canvas pageCanvas;
        private Path currentPath;
        private Paint strokePaint;
        private int color = 0xFF000000;
        /**
         * Every finished stroke in order, eraser strokes included, so replaying the list
         * reproduces the bitmap.
         */
        private List<PathWithPaint> strokes;
        /**
         * Kept between 0.4 and 2.0 by zoomIn, zoomOut and the pinch listener.
         */
        private float scaleFactor = 1.0f;
        private ScaleGestureDetector scaleDetector;
        private boolean drawing = false;
        private boolean eraseMode = false;
        private boolean extraFlag = false;

        // --- text fields ---
        private boolean textMode = false;
        private Paint textPaint;
        /**
         * Screen offset of the page origin in pixels; clampTranslation keeps the page covering or
         * inside the view.
         */
        private float translateX = 0f, translateY = 0f;
        private GestureDetector gestureDetector;
        private boolean choiceBrush = false;

        /**
         * Saved content per page index, written by savePageState and read by showPage.
         */
        private HashMap<Integer, PageDrawingState> pageStates = new HashMap<>();
        /**
         * Set by the activity before a load; the next accepted image callback consumes it and
         * resets it to -1.
         */
        private int pendingPage = -1;  // 이미지 로딩 대기 중인 페이지
        /**
         * Incremented per load so callbacks from older requests can recognise themselves and do
         * nothing.
         */
        private int loadSeq = 0;

        // --- operation fields ---
        private List<TextItem> textItems = new ArrayList<>();
        /**
         * The item being moved, resized or edited; onDraw skips it in the normal loop and draws it
         * on top.
         */
        private TextItem selectedText = null;

        private GestureDetector longPressDetector;
        /**
         * Set when a press misses all text; a release without a long press then asks for a new
         * text item at that point.
         */
        private boolean pendingTap = false;
        private float tapDownX, tapDownY;
        private boolean draggingText = false;
        private float dragStartX, dragStartY;
        private float itemStartX, itemStartY;
        /**
         * Set by the long-press listener; it blocks dragging and hides the selection frame.
         */
        private boolean longPressed = false;

        /**
         * Controls whether the frame and handles are drawn; a long press keeps selectedText but
         * clears this.
         */
        private boolean textSelected = false;
        private RectF selectionBounds = new RectF();

        /**
         * Handle grabbed on the last press; NONE means the move events drag the item instead of
         * resizing it.
         */
        private ResizeHandle resizeHandle = ResizeHandle.NONE;
        /**
         * These starting values are captured on press, and resizeText works from them instead of
         * accumulating changes, so each move event sets the result from the total drag distance.
         */
        private float startTextSize = 0f;
        private float startScaleX = 1.0f, startScaleY = 1.0f;

        private OnTextInputListener textInputListener;
        private Paint borderPaint;
        private Paint handlePaint;
        /**
         * Visual size of a handle; hitTestHandle uses a larger 30-unit radius, so handles are
         * easier to hit than they look.
         */
        private static final float HANDLE_RADIUS = 10f;

        /**
         * Chooses the touch handler when text mode is off; set from the activity through
         * setPaintViewMode.
         */
        private int paintMode;

        /**
         * Inclusive circle test in page units.
         */
        private boolean isWithinRadius(float x, float y, float cx, float cy, float r) {
            float dx = x - cx, dy = y - cy;
            return Math.sqrt(dx * dx + dy * dy) <= r;
        }

        /**
         * Puts a 10-unit margin around the item's scaled box: width is the widest line times e,
         * height runs from the scaled ascent down by the line count.
         */
        private void updateSelectionBounds() {
            if (selectedText == null) return;
            float w = measureTextWidthScaled(selectedText.a, selectedText.d, selectedText.e);
            Paint.FontMetrics fm = selectedText.d.getFontMetrics();

            // 다중 라인 처리
            if (selectedText.a.contains("\n")) {
                String[] lines = selectedText.a.split("\n", -1);
                // Example: 3 lines with ascent -30, descent 8 and vertical scale 1 give 114 units,
                // ending 84 below the baseline.
                float totalHeight = lines.length * (fm.descent - fm.ascent) * selectedText.f;
                selectionBounds.set(
                        selectedText.b - 10,
                        selectedText.c + fm.ascent * selectedText.f - 10,
                        selectedText.b + w + 10,
                        selectedText.c + totalHeight + fm.ascent * selectedText.f + 10
                );
            } else {
                // Example: baseline 100, ascent -30, descent 8, scale 1 gives a box from 60 to
                // 118.
                selectionBounds.set(
                        selectedText.b - 10,
                        selectedText.c + fm.ascent * selectedText.f - 10,
                        selectedText.b + w + 10,
                        selectedText.c + fm.descent * selectedText.f + 10
                );
            }
        }

        /**
         * Stretches around the baseline start, so x and y stay fixed while the glyphs grow away
         * from that point.
         */
        private void drawTextItem(Canvas canvas, String text, float x, float y, Paint paint, float scaleX, float scaleY) {
            if (text == null || text.isEmpty()) {
                return;
            }

            // save and restore keep the stretch from leaking into later drawing on the same
            // canvas.
            canvas.save();
            canvas.translate(x, y);
            canvas.scale(scaleX, scaleY);
            canvas.translate(-x, -y);

            if (!text.contains("\n")) {
                canvas.drawText(text, x, y, paint);
            } else {
                // The -1 limit keeps trailing empty lines, so a final newline still takes up a
                // line.
                String[] lines = text.split("\n", -1);
                Paint.FontMetrics fm = paint.getFontMetrics();
                float lineHeight = fm.descent - fm.ascent;
                float currentY = y;

                for (int i = 0; i < lines.length; i++) {
                    // Line spacing is unscaled here; the canvas stretch applies the vertical scale
                    // to it.
                    canvas.drawText(lines[i], x, currentY + (i * lineHeight), paint);
                }
            }

            canvas.restore();
        }

        /**
         * Maps the touch to page coordinates, starts a new path on press, extends it on move and
         * records it on release; every branch ignores events while a second finger is down.
         */
        private void handleDrawTouch(MotionEvent ce) {
            int pc = ce.getPointerCount();
            // Inverts the onDraw transform: with zoom 2 and pan -100, screen x 300 becomes page x
            // 200.
            float x = (ce.getX() - translateX) / scaleFactor;
            float y = (ce.getY() - translateY) / scaleFactor;
            switch (ce.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A fresh Path per stroke, since the finished one stays referenced from the
                    // strokes list.
                    if (pc == 1) {
                        drawing = true;
                        currentPath = new Path();
                        currentPath.moveTo(x, y);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (drawing && pc == 1) {
                        currentPath.lineTo(x, y);

                        // Erasing is applied to the bitmap on each move so it shows at once; the
                        // path is cumulative, so earlier segments are cleared again with no
                        // change.
                        if (eraseMode) pageCanvas.drawPath(currentPath, strokePaint);

                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (drawing && pc == 1) {
                        drawing = false;
                        // The paint is copied so later colour, width or mode changes do not alter
                        // recorded strokes.
                        strokes.add(new PathWithPaint(currentPath, new Paint(strokePaint)));
                        // Pen strokes reach the bitmap only here; until then onDraw shows the live
                        // path.
                        if (!eraseMode) pageCanvas.drawPath(currentPath, strokePaint);
                    }
                    break;
            }
            // Redraws on every event, including ignored ones.
            invalidate();
        }

        /**
         * Returns the handle under a page point on the selected item. Corners are tested before
         * edge midpoints, and those before the interior, so on a small box where circles overlap a
         * corner wins.
         */
        private ResizeHandle hitTestHandle(float x, float y) {
            if (!textSelected || selectedText == null) return ResizeHandle.NONE;
            // Bounds are refreshed first because a resize or drag may have moved the item since
            // the last draw.
            updateSelectionBounds();
            RectF r = selectionBounds;
            float tapR = 30f;
            if (isWithinRadius(x, y, r.left, r.top, tapR)) return ResizeHandle.TOP_LEFT;
            if (isWithinRadius(x, y, r.right, r.top, tapR)) return ResizeHandle.TOP_RIGHT;
            if (isWithinRadius(x, y, r.right, r.bottom, tapR)) return ResizeHandle.BOTTOM_RIGHT;
            if (isWithinRadius(x, y, r.left, r.bottom, tapR)) return ResizeHandle.BOTTOM_LEFT;
            if (isWithinRadius(x, y, r.centerX(), r.top, tapR)) return ResizeHandle.TOP;
            if (isWithinRadius(x, y, r.right, r.centerY(), tapR)) return ResizeHandle.RIGHT;
            if (isWithinRadius(x, y, r.centerX(), r.bottom, tapR)) return ResizeHandle.BOTTOM;
            if (isWithinRadius(x, y, r.left, r.centerY(), tapR)) return ResizeHandle.LEFT;
            // CENTER makes resizeText move the item without scaling it.
            if (r.contains(x, y)) return ResizeHandle.CENTER;
            return ResizeHandle.NONE;
        }

        private float measureTextWidth(String a, Paint paint) {
            return measureTextWidthScaled(a, paint, 1.0f);
        }

        /**
         * Width of the widest line times scaleX; returns 0 for null or empty text.
         */
        private float measureTextWidthScaled(String a, Paint paint, float scaleX) {
            if (a == null || a.isEmpty()) return 0f;

            float maxWidth = 0f;
            // Single-line text skips the split.
            if (!a.contains("\n")) {
                maxWidth = paint.measureText(a);
            } else {
                String[] lines = a.split("\n", -1);
                for (String line : lines) {
                    float lineWidth = paint.measureText(line);
                    if (lineWidth > maxWidth) {
                        maxWidth = lineWidth;
                    }
                }
            }
            // 실제 스케일된 폭 반환
            return maxWidth * scaleX;
        }

        /**
         * Applies the drag since the press to the selected item according to resizeHandle. Corners
         * change font size and both scales together, edges change one scale, and CENTER moves the
         * item; opposite sides stay anchored by shifting the baseline start.
         */
        private void resizeText(float x, float y) {
            if (selectedText == null) return;
            float dx = x - dragStartX, dy = y - dragStartY;
            Paint.FontMetrics fm = selectedText.d.getFontMetrics();
            float ta = fm.descent - fm.ascent;

            // 스케일 적용 전 텍스트 너비 계산
            float currentTextWidth = measureTextWidth(selectedText.a, selectedText.d);

            // Outer switch groups the corners; the inner one turns the drag into one growth
            // amount.
            switch (resizeHandle) {
                case TOP_LEFT:
                case TOP_RIGHT:
                case BOTTOM_LEFT:
                case BOTTOM_RIGHT:
                    // The left corners negate dx and fall through to the matching right-corner
                    // formula, so moving outward always counts as growth.
                    float scaleDelta = 0;
                    switch (resizeHandle) {
                        case TOP_LEFT:
                            // Fall-through into TOP_RIGHT is needed here.
                            dx = -dx;
                        case TOP_RIGHT:
                            scaleDelta = (dx - dy) / 2f;
                            break;
                        case BOTTOM_LEFT:
                            dx = -dx;
                        case BOTTOM_RIGHT:
                            scaleDelta = (dx + dy) / 2f;
                            break;
                    }
                    float resizeRatio = 0.1f;
                    float minTs2 = 12f, maxTs2 = 200f;
                    // Example: BOTTOM_RIGHT dragged 60 right and 40 down gives 50, times 0.1 is 5,
                    // so size 40 becomes 45; results stay within 12 to 200.
                    float newSize = Math.max(minTs2, Math.min(maxTs2, startTextSize + scaleDelta * resizeRatio));
                    // With 45 over 40 the ratio is 1.125, and both stretch factors are multiplied
                    // by it as well.
                    float scaleRatio = newSize / startTextSize;
                    selectedText.d.setTextSize(newSize);
                    selectedText.e = startScaleX * scaleRatio;
                    selectedText.f = startScaleY * scaleRatio;

                    // 새로운 크기로 다시 계산
                    Paint.FontMetrics newFm = selectedText.d.getFontMetrics();
                    float newTa = newFm.descent - newFm.ascent;
                    float newTextWidth = measureTextWidth(selectedText.a, selectedText.d);

                    // 경계 조정
                    if (resizeHandle == ResizeHandle.TOP_LEFT || resizeHandle == ResizeHandle.TOP_RIGHT) {
                        // 상단 경계가 변경될 때 하단이 고정되도록 위치 조정
                        float heightDelta = newTa * (selectedText.f - startScaleY);
                        // Shifts the baseline by the height gained so the bottom edge stays put.
                        selectedText.c = itemStartY - heightDelta;
                    }
                    if (resizeHandle == ResizeHandle.TOP_LEFT || resizeHandle == ResizeHandle.BOTTOM_LEFT) {
                        // 좌측 경계가 변경될 때 우측이 고정되도록 위치 조정
                        float widthDelta = newTextWidth * (selectedText.e - startScaleX);
                        // Shifts the start left by the width gained so the right edge stays put.
                        selectedText.b = itemStartX - widthDelta;
                    }
                    break;
                case TOP:
                    // dy is negated because dragging the top edge upward, a negative dy, makes the
                    // text taller.
                    float newHeight = startScaleY * ta - dy;
                    float minScale = 0.2f, maxScale = 5.0f;
                    // Example: line height 40, start scale 1, drag up 20 gives 60 over 40, a scale
                    // of 1.5, inside 0.2 to 5.
                    selectedText.f = Math.max(minScale, Math.min(maxScale, newHeight / ta));
                    // 상단 앵커 유지: 하단이 고정되도록 y 위치 조정
                    float topHeightDelta = ta * (selectedText.f - startScaleY);
                    // With those numbers the baseline moves up 20, keeping the bottom fixed.
                    selectedText.c = itemStartY - topHeightDelta;
                    break;
                case BOTTOM:
                    float newHeight2 = startScaleY * ta + dy;
                    float minScale2 = 0.2f, maxScale2 = 5.0f;
                    selectedText.f = Math.max(minScale2, Math.min(maxScale2, newHeight2 / ta));
                    // 하단 앵커: y 위치 변경 없음 (상단이 고정)
                    break;
                case LEFT:
                    // 스케일 적용 전 폭을 기준으로 계산
                    float currentWidth = currentTextWidth;
                    // Example: unscaled width 100, start scale 1, drag left 50 gives 150, so scale
                    // 1.5.
                    float newWidth = startScaleX * currentWidth - dx;
                    float minScaleX = 0.2f, maxScaleX = 5.0f;
                    selectedText.e = Math.max(minScaleX, Math.min(maxScaleX, newWidth / currentWidth));

                    // 우측 앵커 유지: 우측 끝점이 고정되도록 x 위치 조정
                    float leftWidthDelta = currentWidth * (selectedText.e - startScaleX);
                    // With those numbers the start moves left by 50, keeping the right edge fixed.
                    selectedText.b = itemStartX - leftWidthDelta;
                    break;
                case RIGHT:
                    // 스케일 적용 전 폭을 기준으로 계산
                    float currentWidth2 = currentTextWidth;
                    // Dragging right lengthens the text with the start fixed.
                    float newWidth2 = startScaleX * currentWidth2 + dx;
                    float minScaleX2 = 0.2f, maxScaleX2 = 5.0f;
                    selectedText.e = Math.max(minScaleX2, Math.min(maxScaleX2, newWidth2 / currentWidth2));
                    // 좌측 앵커: x 위치 변경 없음 (좌측 시작점은 움직이지 않음)
                    break;
                case CENTER:
                    // Plain move from the positions captured on press.
                    selectedText.b = itemStartX + dx;
                    selectedText.c = itemStartY + dy;
                    break;
            }
        }

        /**
         * Only onScroll is handled, and only in move mode, so this amounts to panning.
         */
        private void handleGestureTouch(MotionEvent ev) {
            gestureDetector.onTouchEvent(ev);
        }

        /**
         * Text-mode touch handling: a press picks a handle, an item or empty space; a move resizes
         * or drags; a release on empty space requests new text. The long-press detector runs
         * alongside and can take over the press.
         */
        private void handleTextTouch(MotionEvent ev) {
            // Fed first on every event so a long press is detected even while the switch below
            // handles the same stream.
            longPressDetector.onTouchEvent(ev);
            // 좌표 스케일링&이동 반영
            float x = (ev.getX() - translateX) / scaleFactor;
            float y = (ev.getY() - translateY) / scaleFactor;
            // Coordinates are already in page units from the two lines above.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    longPressed = false;
                    draggingText = false;

                    // 선택된 텍스트에서 핸들 히트 테스트
                    if (textSelected && selectedText != null) {
                        // Handles are checked before items, so a press on the selected item's
                        // frame resizes it instead of re-picking.
                        resizeHandle = hitTestHandle(x, y);
                        if (resizeHandle != ResizeHandle.NONE) {
                            dragStartX = x;
                            dragStartY = y;
                            itemStartX = selectedText.b;
                            itemStartY = selectedText.c;
                            startTextSize = selectedText.d.getTextSize();
                            startScaleX = selectedText.e;
                            startScaleY = selectedText.f;
                            // Returns early, so neither the selection listener nor the empty-space
                            // tap logic runs for a handle press.
                            return;
                        }
                    }

                    // 기존 텍스트 선택 로직
                    boolean hitExistingText = false;
                    // The first item in list order wins, so where items overlap the oldest gets
                    // the touch.
                    for (TextItem ti : textItems) {
                        float w = measureTextWidthScaled(ti.a, ti.d, ti.e);
                        Paint.FontMetrics fm = ti.d.getFontMetrics();
                        float top, bottom;

                        // 다중 라인 처리
                        if (ti.a.contains("\n")) {
                            String[] lines = ti.a.split("\n", -1);
                            float totalHeight = lines.length * (fm.descent - fm.ascent) * ti.f;
                            top = ti.c + fm.ascent * ti.f;
                            bottom = ti.c + totalHeight + fm.ascent * ti.f;
                        } else {
                            top = ti.c + fm.ascent * ti.f;
                            bottom = ti.c + fm.descent * ti.f;
                        }

                        // A 20-unit margin around the box makes small items easier to pick.
                        float tapPadding = 20f;
                        if (x >= ti.b - tapPadding && x <= ti.b + w + tapPadding &&
                                y >= top - tapPadding && y <= bottom + tapPadding) {
                            // Captures the starting values a drag needs, so a move can follow this
                            // press directly.
                            selectedText = ti;
                            textSelected = true;
                            dragStartX = x;
                            dragStartY = y;
                            itemStartX = ti.b;
                            itemStartY = ti.c;
                            startTextSize = ti.d.getTextSize();
                            startScaleX = ti.e;
                            startScaleY = ti.f;
                            hitExistingText = true;
                            if (textInputListener != null) {
                                // Lets the activity throw away an editor open for another item.
                                textInputListener.onSelectionChanged(ti.b, ti.c);
                            }
                            invalidate();
                            break;
                        }
                    }
                    // A miss clears the selection and remembers the point so a plain tap can start
                    // new text on release.
                    if (!hitExistingText) {
                        textSelected = false;
                        selectedText = null;
                        if (textInputListener != null) {
                            // Passes the last stored start point, which is ignored by the
                            // activity's handler.
                            textInputListener.onSelectionChanged(itemStartX, itemStartY);
                        }
                        invalidate();
                        // 빈 공간 탭 위치 저장 (손을 떼면 새 텍스트 입력)
                        tapDownX = x;
                        tapDownY = y;
                        pendingTap = true;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // An active handle turns moves into a resize.
                    if (selectedText != null && resizeHandle != ResizeHandle.NONE) {
                        resizeText(x, y);
                        invalidate();
                    } else if (!longPressed && selectedText != null && textSelected) {
                        float mdx = x - dragStartX, mdy = y - dragStartY;
                        float minDrag = 10f;
                        double dist = Math.sqrt(mdx * mdx + mdy * mdy);
                        // Starting a drag also cancels any pending new-text tap.
                        if (dist > minDrag) {
                            draggingText = true;
                            pendingTap = false;
                        }
                    }
                    // Moves from the press position, so the item keeps its offset from the finger.
                    if (draggingText && selectedText != null) {
                        float mdx = x - dragStartX, mdy = y - dragStartY;
                        selectedText.b = itemStartX + mdx;
                        selectedText.c = itemStartY + mdy;
                        invalidate();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // Release ends any resize or drag; the item keeps its new position.
                    resizeHandle = ResizeHandle.NONE;
                    draggingText = false;
                    // A long press has already requested input itself, so a tap request is skipped
                    // to avoid a second editor.
                    if (pendingTap && !longPressed) {
                        pendingTap = false;
                        // 빈 문자열로 새 텍스트 모드 표시
                        if (textInputListener != null) {
                            // The empty string and size 0 mark a new item; the tap x is also
                            // passed as the cursor reference.
                            textInputListener.onTextRequested(tapDownX, tapDownY, "", 0, 1.0f, 1.0f, tapDownX);
                        }
                    }
                    longPressed = false;
                    break;

                // Cancel clears all gesture state and requests no text.
                case MotionEvent.ACTION_CANCEL:
                    resizeHandle = ResizeHandle.NONE;
                    draggingText = false;
                    pendingTap = false;
                    longPressed = false;
                    break;
            }
        }

        /**
         * Leaves the selection as it is; the activity calls clearInputField first, which
         * deselects.
         */
        public void enterTextMode() {
            textMode = true;
            drawing = false;
            eraseMode = false;
        }

        /**
         * Fetches the image as a bitmap through Glide; on arrival it either restores a pending
         * page or rebuilds the stroke bitmap around the existing strokes.
         */
        public void loadImage(Uri uri, Context context) {
            // Pre-increment gives each request a distinct number.
            final int seq = ++loadSeq;
            Glide.with(context)
                    .asBitmap()
                    .load(uri)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {}

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // A newer load has started, so this result is dropped.
                            if (seq != loadSeq) return;
                            // Set before restoring or rebuilding, since both size the page from
                            // it.
                            backgroundBitmap = resource; // 원본 저장

                            // pendingPage가 설정되어 있으면 해당 페이지 로딩
                            if (pendingPage >= 0) {
                                // Cleared before showPage so the activity can save the next page
                                // change.
                                int pageToLoad = pendingPage;
                                pendingPage = -1;
                                showPage(pageToLoad);
                            } else {
                                // Used when no page switch is pending, such as the first load or a
                                // picked upload; strokes are replayed onto the new bitmap.
                                rebuildBitmap(); // 필기 보존
                                invalidate();
                            }
                        }
                    });
        }

        /**
         * Replaces the board content with the saved state for pageIndex, or starts an empty page
         * if none is saved; either way the pan ends at the origin and the zoom stays.
         */
        public void showPage(int pageIndex) {
            // 선택된 텍스트 초기화 (페이지 전환 시)
            selectedText = null;
            textSelected = false;

            // Membership is by index only, so a page once saved is restored however the image list
            // changes.
            if (pageStates.containsKey(pageIndex)) {
                PageDrawingState st = (PageDrawingState) pageStates.get(pageIndex);

                // 저장된 모든 상태 복원
                strokes.clear();
                // The saved objects themselves go into the live lists, not copies.
                strokes.addAll(st.strokes);
                textItems.clear();
                textItems.addAll(st.texts);

                if (st.background != null) {
                    // The saved stroke bitmap already holds the drawing, so strokes are not
                    // replayed.
                    pageBitmap = Bitmap.createBitmap(st.background);
                    pageCanvas = new Canvas(pageBitmap);
                    // 배경 비트맵만 있으면 충분 (strokes 다시 그릴 필요 없음)
                }

                // 화면 원점 초기화
                translateX = 0f;
                // The pan is reset here, but scaleFactor is kept.
                translateY = 0f;
                invalidate();
            } else {
                // A page never saved starts with no strokes and no text.
                strokes.clear();
                textItems.clear();
                // 빈 용지로 시작
                rebuildBitmap();
                invalidate();
            }
        }

        // 이미지로 저장
        public void saveToGallery(Context context) {
            // Millisecond precision makes filenames from quick repeated saves differ.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.KOREA);
            String datetime = sdf.format(new Date());
            String filename = "With_" + datetime + ".png";
            Bitmap exportBitmap = renderToBitmap();
            boolean ok = false;

            // From Android 10 the image goes through MediaStore with a relative path; older
            // versions write to the public Pictures folder directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // Lands in a WithDrawing folder under Pictures.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/WithDrawing");
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                    if (out != null) {
                        exportBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        ok = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // mkdirs creates missing parent folders as well.
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WithDrawing");
                if (!dir.exists()) dir.mkdirs();
                File file = new File(dir, filename);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    exportBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    ok = true;
                    // Scanning makes the new file visible in gallery apps on older systems.
                    MediaScannerConnection.scanFile(context,
                            new String[]{file.getAbsolutePath()},
                            new String[]{"image/png"},
                            null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 빌드한 비트맵이 pageBitmap과 다르다면 해제
            if (exportBitmap != pageBitmap) {
                // renderToBitmap always makes a new bitmap, so this always frees the export copy
                // once it is written.
                exportBitmap.recycle();
            }

            // ok turns true only after compress has run on an open stream.
            if (ok) {
                showToast("갤러리에 이미지가 저장되었습니다.");
            } else {
                showToast("오류로 저장되지 않았습니다.");
            }
        }

        // 페이지 상태 저장 (전체 상태 저장)
        public void savePageState(int page) {
            // Captures strokes, texts and stroke bitmap under a page index so showPage can restore
            // them; an earlier entry for that index is replaced.
            PageDrawingState st = new PageDrawingState();

            // strokes 깊은 복사
            st.strokes = new ArrayList<>();
            // Paths and paints are duplicated so later drawing on the live objects cannot change
            // the saved page.
            for (PathWithPaint original : strokes) {
                // Path 복사
                Path pathCopy = new Path(original.path);
                // Paint 복사
                Paint paintCopy = new Paint(original.paint);
                st.strokes.add(new PathWithPaint(pathCopy, paintCopy));
            }

            // 텍스트 아이템 깊은 복사
            st.texts = new ArrayList<>();
            // Strings are immutable and shared; positions and stretch are copied, and the paint is
            // duplicated.
            for (TextItem original : textItems) {
                TextItem copy = new TextItem();
                copy.a = original.a;
                copy.b = original.b;
                copy.c = original.c;
                copy.d = new Paint(original.d);
                copy.e = original.e;
                copy.f = original.f;
                st.texts.add(copy);
            }

            // 현재 상태의 pageBitmap 저장
            if (pageBitmap != null) {
                // Skipped if no bitmap has been made yet, before the first size change.
                st.background = Bitmap.createBitmap(pageBitmap); // 현재 상태 복사
            }

            // Put overwrites any earlier state for the same index.
            pageStates.put(page, st);
        }

        /**
         * Applies pan then zoom, so every layer is drawn in page units. Order is white fill,
         * image, stroke bitmap, live pen path, unselected texts, then the selection frame, handles
         * and selected text on top.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.save();
            // Translating before scaling means the pan is in screen pixels and is not multiplied
            // by the zoom.
            canvas.translate(translateX, translateY);
            canvas.scale(scaleFactor, scaleFactor);
            canvas.drawColor(Color.WHITE);
            if (backgroundBitmap != null && pageBitmap != null) {
                float w = pageBitmap.getWidth();
                // Example: a 1000-wide stroke bitmap over a 2000 by 3000 image gives ratio 0.5,
                // drawn 1000 by 1500.
                float ratio = w / backgroundBitmap.getWidth();
                int h = (int) (backgroundBitmap.getHeight() * ratio);
                RectF dst = new RectF(0, 0, w, h);
                canvas.drawBitmap(backgroundBitmap, null, dst, null);
            }
            if (pageBitmap != null) canvas.drawBitmap(pageBitmap, 0, 0, null);
            // Only pen strokes draw live here; eraser strokes are already applied to the bitmap
            // during the move.
            if (currentPath != null && drawing && !eraseMode && !textMode) {
                canvas.drawPath(currentPath, strokePaint);
            }
            for (TextItem ti : textItems) {
                // The selected item is skipped here and drawn last; during a long-press edit it is
                // hidden, since the flag test below also fails.
                if (selectedText != ti) {
                    drawTextItem(canvas, ti.a, ti.b, ti.c, ti.d, ti.e, ti.f);
                }
            }
            // updateSelectionBounds runs on each draw so the frame follows moves and resizes.
            if (!longPressed && textSelected && selectedText != null) {
                updateSelectionBounds();
                canvas.drawRect(selectionBounds, borderPaint);
                RectF bounds = selectionBounds;
                drawHandle(canvas, bounds.left, bounds.top);
                drawHandle(canvas, bounds.centerX(), bounds.top);
                drawHandle(canvas, bounds.right, bounds.top);
                drawHandle(canvas, bounds.right, bounds.centerY());
                drawHandle(canvas, bounds.right, bounds.bottom);
                drawHandle(canvas, bounds.centerX(), bounds.bottom);
                drawHandle(canvas, bounds.left, bounds.bottom);
                drawHandle(canvas, bounds.left, bounds.centerY());
                // Drawn after the frame so the text sits above the border lines.
                drawTextItem(canvas, selectedText.a, selectedText.b, selectedText.c,
                        selectedText.d, selectedText.e, selectedText.f);
            }
            canvas.restore();
        }

        /**
         * strokePaint must exist before resetDrawingState, which sets its mode and alpha. The
         * three detectors serve pinch zoom, panning, and long press in text mode.
         */
        public PaintView(Context context) {
            super(context);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            currentPath = new Path();
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(4f);
            // Pen strokes are translucent; setColor reapplies this alpha after each colour change.
            strokePaint.setAlpha(185);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeJoin(Paint.Join.ROUND);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            resetDrawingState();
            strokes = new ArrayList<>();
            textPaint = new Paint();
            textPaint.setColor(Color.BLACK);
            textPaint.setAntiAlias(true);
            borderPaint = new Paint();
            borderPaint.setColor(Color.BLUE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(3f);
            borderPaint.setAntiAlias(true);
            handlePaint = new Paint();
            handlePaint.setColor(Color.BLUE);
            handlePaint.setStyle(Paint.Style.FILL);
            handlePaint.setAntiAlias(true);
            // ScaleListener, GestureListener and LogGestureListener are inner classes that change
            // this view's pan, zoom and selection fields directly.
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
            gestureDetector = new GestureDetector(getContext(), new GestureListener());
            longPressDetector = new GestureDetector(getContext(), new LogGestureListener());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            int height = h;
            if (backgroundBitmap != null) {
                float ratio = (float) w / backgroundBitmap.getWidth();
                int backgroundHeight = (int)(backgroundBitmap.getHeight() * ratio);
                // Example: view 1000 by 800 with a 2000 by 3000 image gives ratio 0.5 and height
                // 1500.
                height = Math.max(h, backgroundHeight);
            }
            pageBitmap = Bitmap.createBitmap(w, height, Bitmap.Config.ARGB_8888);
            pageCanvas = new Canvas(pageBitmap);
            // A new bitmap starts transparent anyway; the clear keeps the layer free of any fill.
            pageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            // Strokes are replayed only when an image is set; without one the new bitmap stays
            // empty.
            if (backgroundBitmap != null) redrawStrokes();

            // Pan returns to the origin on every size change, so old offsets cannot push the page
            // out of view.
            translateX = 0f;
            translateY = 0f;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Text mode takes priority over paintMode, so the draw or move setting waits until
            // text mode is cleared.
            if (textMode) {
                handleTextTouch(ev);
                return true;
            }
            // In zoom mode only the pinch detector sees events; no drawing happens.
            if (paintMode == ZOOM_MODE) scaleDetector.onTouchEvent(ev);
            else switch (paintMode) {
                case DRAW_MODE:
                case CLEAR_MODE:
                    handleDrawTouch(ev);
                    break;
                case MOVE_MODE:
                    handleGestureTouch(ev);
                    break;
            }
            // Always consumes, so the view keeps getting the rest of the gesture after the press.
            return true;
        }

        public float getStroke() {
            return strokePaint.getStrokeWidth();
        }

        public int getPaintViewMode() {
            return this.paintMode;
        }

        public boolean getEraseMode() {
            return eraseMode;
        }

        public float getScaleFactor() {
            return scaleFactor;
        }

        public float getTranslateX() {
            return translateX;
        }

        public float getTranslateY() {
            return translateY;
        }

        public boolean getChoiceBrush() {
            return choiceBrush;
        }

        public void setChoiceBrush(boolean choice) {
            this.choiceBrush = choice;
        }

        public void setOnTextInputListener(OnTextInputListener l) {
            this.textInputListener = l;
        }

        public void setStroke(float newWidth) {
            strokePaint.setStrokeWidth(newWidth);
        }

        /**
         * Paint.setColor replaces the alpha with the colour's own, so the mode alpha is set again
         * after it: full for the eraser, 185 for the pen.
         */
        public void setColor(int newColor) {
            color = newColor;
            strokePaint.setColor(color);

            // 지우개 모드면 불투명, 일반 모드면 반투명
            if (eraseMode) {
                strokePaint.setAlpha(255);  // 지우개는 완전 불투명
            } else {
                strokePaint.setAlpha(185);  // 일반 펜은 반투명
            }

            textPaint.setColor(color);
            // Recolours the selected text's own paint; texts keep separate paints, so others do
            // not change.
            if (selectedText != null) {
                selectedText.d.setColor(color);
                invalidate();
            }
        }

        public void setPaintViewMode(int mode) {
            paintMode = mode;
        }

        /**
         * Back to plain pen: leaves eraser and text modes, drops the selection, starts an empty
         * path and removes the CLEAR mode.
         */
        public void resetDrawingState() {
            drawing = false;
            eraseMode = false;
            textMode = false;
            textSelected = false;
            selectedText = null;
            currentPath = new Path();
            // Without this the pen would keep erasing after eraser use.
            strokePaint.setXfermode(null);
            strokePaint.setAlpha(185);
        }

        /**
         * Uses the same paint as the pen with the CLEAR mode; strokes recorded now keep that mode
         * in their paint copies.
         */
        public void enableEraser() {
            eraseMode = true;
            textMode = false;
            selectedText = null;
            textSelected = false;
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        /**
         * Also turns text mode off, which the move button relies on so touches reach the pan
         * handler.
         */
        public void clearSelection() {
            textMode = false;
            textSelected = false;
            selectedText = null;
        }

        /**
         * With no selection it adds a new item at (x, y). The size is divided by scaledDensity and
         * converted back as SP, which with linear font scaling gives the same pixel size. With a
         * selection only the string changes.
         */
        public void addText(String a, float x, float y, float scale, float scaleX, float scaleY) {
            // A long press on text keeps selectedText set, so committing that edit replaces the
            // string in place.
            if (selectedText != null) {
                selectedText.a = a;
            } else {
                TextItem ti = new TextItem();
                ti.a = a;
                ti.b = x;
                ti.c = y;
                ti.d = new Paint(textPaint);
                // Example: 40 px divided by a scaledDensity of 2 is 20, which converts back as SP
                // to 40 px.
                float pixelScale = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, scale / getResources().getDisplayMetrics().scaledDensity,
                        getResources().getDisplayMetrics());
                ti.d.setTextSize(pixelScale);
                ti.e = scaleX;
                ti.f = scaleY;
                textItems.add(ti);
            }
            invalidate();
        }

        /**
         * Clears strokes and texts of the current page only; saved states of other pages are kept.
         */
        public void clearAll() {
            strokes.clear();
            textItems.clear();
            selectedText = null;
            textSelected = false;
            // With the list empty, the replay only clears the stroke bitmap and triggers a redraw.
            redrawStrokes();
        }

        /**
         * Also drops any grabbed handle, so a later move cannot resize an item that is no longer
         * selected.
         */
        public void deselect() {
            selectedText = null;
            textSelected = false;
            resizeHandle = ResizeHandle.NONE;
            invalidate();
        }

        /**
         * Keeps the page either covering the view, when larger, or fully inside it, when smaller,
         * on each axis on its own.
         */
        private void clampTranslation() {
            // 이동 범위를 문서 크기에 맞게 제한
            if (pageBitmap != null) {
                float docWidth  = pageBitmap.getWidth()  * scaleFactor;
                float docHeight = pageBitmap.getHeight() * scaleFactor;

                float viewW = getWidth();
                float viewH = getHeight();

                // Example: page 1200 wide at zoom 2 is 2400 in a 1200-wide view, so translateX is
                // held between -1200 and 0.
                if (docWidth >= viewW) {
                    if (translateX > 0f) {
                        translateX = 0f;
                    } else if (translateX < viewW - docWidth) {
                        translateX = viewW - docWidth;
                    }
                } else {
                    // docWidth < viewW 일 때는 화면을 벗어나지 않도록
                    if (translateX < 0f) {
                        translateX = 0f;
                    } else if (translateX > viewW - docWidth) {
                        translateX = viewW - docWidth;
                    }
                }

                // Same rule vertically: when smaller than the view, the page may sit anywhere
                // without crossing an edge.
                if (docHeight >= viewH) {
                    if (translateY > 0f) {
                        translateY = 0f;
                    } else if (translateY < viewH - docHeight) {
                        translateY = viewH - docHeight;
                    }
                } else {
                    // docHeight < viewH 일 때는 화면을 벗어나지 않도록
                    if (translateY < 0f) {
                        translateY = 0f;
                    } else if (translateY > viewH - docHeight) {
                        translateY = viewH - docHeight;
                    }
                }
            }
        }

        /**
         * Zooms around the view centre: the page point under the centre stays under it, then the
         * pan is clamped.
         */
        private void setZoom(float newScale) {
            float focusX = getWidth() / 2f;
            float focusY = getHeight() / 2f;
            // Example: centre 600, pan 0, zoom 1 to 1.2 gives pan -120, and page x 600 still lands
            // at 600 on screen.
            translateX -= (focusX - translateX) * (newScale / scaleFactor - 1);
            translateY -= (focusY - translateY) * (newScale / scaleFactor - 1);
            scaleFactor = newScale;
            clampTranslation();
            invalidate();
        }

        /**
         * Steps by 0.2 up to 2.0; the small tolerance lets a sum drift such as 2.0000002 through,
         * then it is set to exactly 2.0.
         */
        public float zoomIn() {
            float newScale = scaleFactor + 0.2f;
            // Beyond the limit the scale is left alone and a toast explains why.
            if (newScale <= 2.0f + 0.001f) {
                setZoom(newScale > 2.0f ? 2.0f : newScale);
            } else {
                showToast("최대 확대 수준입니다.");
            }
            return scaleFactor;
        }

        /**
         * Steps by 0.2 down to 0.4, with the same tolerance, clamped to exactly 0.4.
         */
        public float zoomOut() {
            float newScale = scaleFactor - 0.2f;
            if (newScale >= 0.4f - 0.001f) {
                setZoom(newScale < 0.4f ? 0.4f : newScale);
            } else {
                showToast("최소 축소 수준입니다.");
            }
            return scaleFactor;
        }

        /**
         * Draws the page at its unzoomed size with no pan: white base, image, strokes and every
         * text without the frame. It needs pageBitmap, which exists once the view has been sized.
         */
        private Bitmap renderToBitmap() {
            Bitmap dst = Bitmap.createBitmap(
                    pageBitmap.getWidth(),
                    pageBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888
            );

            Canvas c2 = new Canvas(dst);
            // An opaque white base gives the exported PNG no transparent areas.
            c2.drawARGB(255, 255, 255, 255);
            if (backgroundBitmap != null && pageBitmap != null) {
                float w = pageBitmap.getWidth(), ratio = w / backgroundBitmap.getWidth();
                int h2 = (int) (backgroundBitmap.getHeight() * ratio);
                RectF dst2 = new RectF(0, 0, w, h2);
                c2.drawBitmap(backgroundBitmap, null, dst2, null);
            }

            // Drawing the stroke layer over the image puts erased areas back to the image, not to
            // white.
            c2.drawBitmap(pageBitmap, 0, 0, null);
            // Every item, the selected one included, is drawn in list order.
            for (TextItem ti : textItems) {
                drawTextItem(c2, ti.a, ti.b, ti.c, ti.d, ti.e, ti.f);
            }
            return dst;
        }

        // 필기 보존
        private void rebuildBitmap() {
            // Rebuilds at the image's scaled height only when an image exists and the view has a
            // size; otherwise it replays strokes onto the current bitmap.
            if (backgroundBitmap != null && getWidth() != 0 && getHeight() != 0) {
                int w = getWidth(), vh = getHeight();
                float ratio = (float) w / backgroundBitmap.getWidth();
                // Height is at least the view height, as in onSizeChanged.
                int h = Math.max(vh, (int) (backgroundBitmap.getHeight() * ratio));
                pageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                pageCanvas = new Canvas(pageBitmap);
                pageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                for (PathWithPaint pwp : strokes) {
                    pageCanvas.drawPath(pwp.path, pwp.paint);
                }
                // A new page size may make the old pan invalid, so it resets to the origin.
                translateX = 0f;
                translateY = 0f;
            } else {
                // Before layout the canvas may be null, in which case redrawStrokes does nothing.
                redrawStrokes();
            }
        }

        // 필체만 재구성
        private void redrawStrokes() {
            // Nothing to draw on before the first size change.
            if (pageCanvas == null) return;

            // Clears first so replaying does not double the translucent pen strokes.
            pageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (PathWithPaint pwp : strokes) {
                pageCanvas.drawPath(pwp.path, pwp.paint);
            }
            invalidate();
        }

        /**
         * Handles are drawn in page units, so they grow and shrink with the zoom.
         */
        private void drawHandle(Canvas canvas, float x, float y) {
            canvas.drawCircle(x, y, HANDLE_RADIUS, handlePaint);
        }

        /**
         * Active only in ZOOM_MODE; zooms around the pinch focus, with the sensitivity halved.
         */
        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // 확대/축소 감도 낮추기
                float gainFactor = (d.getScaleFactor() - 1f) * 0.5f + 1f; // Sensibility
                // Example: a raw pinch factor of 1.1 becomes 1.05, so zoom 1.0 moves to 1.05.
                float newScale = scaleFactor * gainFactor;

                // 최소 축소 수준 0.4f, 최대 확대 수준 2.0f
                if (newScale >= 0.4f && newScale <= 2.0f) {
                    // Steps that would leave the 0.4 to 2.0 range are ignored, not clamped, so a
                    // fast pinch may stop short of the limit.
                    float fx = d.getFocusX(), fy = d.getFocusY();
                    translateX -= (fx - translateX) * (newScale / scaleFactor - 1);
                    translateY -= (fy - translateY) * (newScale / scaleFactor - 1);
                    scaleFactor = newScale;
                    clampTranslation();
                    invalidate();
                }
                return true;
            }
        }

        /**
         * Panning for move mode; the mode check repeats the routing done in onTouchEvent.
         */
        private class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onScroll(MotionEvent ev1, MotionEvent ev2, float dx, float dy) {
                if (paintMode == MOVE_MODE) {
                    // Scroll distances are old position minus new, so subtracting moves the page
                    // with the finger.
                    translateX -= dx;
                    translateY -= dy;
                    clampTranslation();
                    invalidate();
                }
                return true;
            }
        }

        /**
         * On a long press in text mode, opens the editor for the text under the finger, or for new
         * text if none is there.
         */
        private class LogGestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public void onLongPress(MotionEvent ev) {
                // Suppresses dragging and the selection frame, and stops the release from asking
                // for another editor.
                longPressed = true;
                // 드래그 중지 및 선택 표시 해제
                draggingText = false;
                // Hides the frame while selectedText stays set, so the commit updates this item.
                textSelected = false;

                // 좌표 변환
                float x = (ev.getX() - translateX) / scaleFactor;
                float y = (ev.getY() - translateY) / scaleFactor;

                // 롱프레스 위치의 텍스트 찾기
                boolean hitText = false;
                // Uses the same box and 20-unit margin as the press test in handleTextTouch.
                for (TextItem ti : textItems) {
                    float w = measureTextWidthScaled(ti.a, ti.d, ti.e);
                    Paint.FontMetrics fm = ti.d.getFontMetrics();
                    float top, bottom;

                    // 다중 라인 고려
                    if (ti.a.contains("\n")) {
                        String[] lines = ti.a.split("\n", -1);
                        float totalHeight = lines.length * (fm.descent - fm.ascent) * ti.f;
                        top = ti.c + fm.ascent * ti.f;
                        bottom = ti.c + totalHeight + fm.ascent * ti.f;
                    } else {
                        top = ti.c + fm.ascent * ti.f;
                        bottom = ti.c + fm.descent * ti.f;
                    }

                    float tapPadding = 20f;
                    if (x >= ti.b - tapPadding && x <= ti.b + w + tapPadding &&
                            y >= top - tapPadding && y <= bottom + tapPadding) {
                        // 텍스트를 선택하지만 시각적 선택 표시는 하지 않음
                        selectedText = ti;
                        // The item stays hidden on the board, since onDraw skips it and draws no
                        // frame, while the overlay field shows its text.
                        hitText = true;
                        invalidate();

                        // 리스너에 클릭한 위치의 x 좌표도 전달
                        if (textInputListener != null) {
                            // Sends the unstretched paint size and both stretch factors, so the
                            // field can match the item's look; x places the cursor.
                            textInputListener.onTextRequested(ti.b, ti.c, ti.a,
                                    ti.d.getTextSize(), ti.e, ti.f, x);
                        }
                        break;
                    }
                }

                // A long press on empty space drops the selection and opens an editor for new text
                // there.
                if (!hitText) {
                    // 빈 공간 클릭 - 선택 해제
                    selectedText = null;
                    invalidate();
                    // 롱프레스로 새 텍스트 입력 시작
                    if (textInputListener != null) {
                        // 클릭한 위치의 x를 wrap 기준점으로 사용
                        textInputListener.onTextRequested(x, y, "", 0, 1.0f, 1.0f, x);
                    }
                }
            }
        }
    }

    /**
     * Snapshot of one page: strokes, text items and a bitmap made from the stroke layer.
     */
    class PageDrawingState {
        List<PathWithPaint> strokes;
        List<TextItem> texts;
        Bitmap background;
    }

    /**
     * One recorded stroke: its path and the paint it was drawn with.
     */
    class PathWithPaint {
        Path path;
        Paint paint;
        PathWithPaint(Path p, Paint pt) {
            path = p;
            // The constructor keeps its own paint copy, so later changes to the passed paint do
            // not reach it.
            paint = new Paint(pt);
        }
    }

    /**
     * The declared order is not used; hitTestHandle sets the order in which handles are tested.
     */
    enum ResizeHandle { NONE, TOP_LEFT, TOP, TOP_RIGHT, RIGHT, BOTTOM_RIGHT, BOTTOM, BOTTOM_LEFT, LEFT, CENTER }

    /**
     * super already finishes the activity; the extra finish has no further effect.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    // 이미지 목록 설정
    public void setImageUris(ArrayList uris) {
        // A null or empty list is ignored and the current pages stay.
        if (uris == null || uris.isEmpty()) return;

        imageUris.clear();
        imageUris.addAll(uris);
        // Restarts at the first image; states saved for earlier indexes stay in the board's map.
        currentPage = 0;
        loadCurrentImage();
        updateNavigationButtons();
    }

    /**
     * Enables and dims the arrows by position: disabled ones are at 30% opacity, and both are
     * disabled when the list is empty.
     */
    private void updateNavigationButtons() {
        if (imageUris.isEmpty()) {
            // 이미지가 없을 때
            prevPageLayout.setEnabled(false);
            nextPageLayout.setEnabled(false);
            prevPageLayout.setAlpha(0.3f);
            nextPageLayout.setAlpha(0.3f);
        } else {
            // 이미지가 있을 때
            // 이전 버튼 상태
            if (currentPage > 0) {
                prevPageLayout.setEnabled(true);
                prevPageLayout.setAlpha(1.0f);
            } else {
                prevPageLayout.setEnabled(false);
                prevPageLayout.setAlpha(0.3f);
            }

            // 다음 버튼 상태
            if (currentPage < imageUris.size() - 1) {
                // Next is available while an image exists after the current index.
                nextPageLayout.setEnabled(true);
                nextPageLayout.setAlpha(1.0f);
            } else {
                nextPageLayout.setEnabled(false);
                nextPageLayout.setAlpha(0.3f);
            }
        }
    }

    /**
     * Rounds the scale to a whole percent, so a drifted 1.2000001 still reads 120%.
     */
    private void updateZoomLabel(float scale) {
        int percentage = Math.round(scale * 100);  // 1.0 -> 100, 0.9 -> 90, 1.1 -> 110
        zoomLabel.setText(percentage + "%");
    }

    /**
     * Resets all four tool buttons to the plain background, then tints the one for toolMode.
     */
    private void updateToolHighlight() {
        // 모든 도구 버튼 배경을 기본 배경으로 초기화
        ImageView[] toolButtons = {penButton, textButton, eraserButton, moveButton};

        for (ImageView button : toolButtons) {
            if (button != null) {
                // mutate gives each button its own drawable state, so tinting one cannot change
                // the others that share the resource.
                button.setBackground(ContextCompat.getDrawable(context, R.drawable.button_bg_button).mutate());
            }
        }

        // 선택된 도구 찾기
        View selectedTool = null;
        switch (toolMode) {
            case 0: // 펜
                selectedTool = penButton;
                break;
            case 1: // 텍스트
                selectedTool = textButton;
                break;
            case 2: // 지우개
                selectedTool = eraserButton;
                break;
            case 3: // 이동
                selectedTool = moveButton;
                break;
        }

        // 선택된 도구 배경 강조
        if (selectedTool != null) {
            // The cast needs button_bg_button to load as a GradientDrawable; any other drawable
            // type would fail it.
            GradientDrawable background = (GradientDrawable) selectedTool
                    .getBackground()
                    .mutate();

            // #FADFFF
            background.setColor(0xFFFADFFF);
        }
    }

    /**
     * paintView is created before bindViews because the listeners bound there call into it. Intent
     * extras then supply images, title and mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_board);

        UIUtils.enterFullscreenWindow(getWindow());

        context = this;

        // Created in code and added to the drawingBox frame below rather than declared in the
        // layout.
        paintView = new PaintView(context);
        paintView.setPaintViewMode(PaintView.DRAW_MODE);
        paintView.setBackgroundColor(Color.WHITE);
        paintView.setColor(0xFF000000);

        // The palette's first swatch is highlighted here to match the colour set just above.
        bindViews();

        dbManager = ContentsDBManager.getInstance();
        dbItems = dbManager.getFinishedDownloads();

        FrameLayout drawingBox = findViewById(R.id.drawingBox);
        // Added before the image list is applied, so the view can be sized before the image
        // arrives.
        drawingBox.addView(paintView);

        // Intent로 전달된 이미지 리스트와 제목 처리
        Intent intent = getIntent();
        if (intent == null) return;

        // 이미지 리스트 받기
        if (intent.hasExtra("TEACHING_BOARD_IMAGE_URIS")) {
            // Pages are strings: URLs, file URIs or plain paths.
            ArrayList imageUris = intent.getStringArrayListExtra("TEACHING_BOARD_IMAGE_URIS");
            if (imageUris != null && !imageUris.isEmpty()) {
                setImageUris(imageUris);
            }
        }

        // 제목 설정
        if (intent.hasExtra("TEACHING_BOARD_TITLE")) {
            String title = intent.getStringExtra("TEACHING_BOARD_TITLE");
            titleView.setText(title);
        }

        // 이미지 업로드 모드 확인
        if ("IMAGE_UPLOAD".equals(intent.getStringExtra("TEACHING_BOARD_MODE"))) {
            // Upload mode hides page navigation and shows the picker control; any other mode does
            // the reverse.
            prevPageLayout.setVisibility(View.GONE);
            nextPageLayout.setVisibility(View.GONE);
            uploadLayout.setVisibility(View.VISIBLE);
        } else {
            prevPageLayout.setVisibility(View.VISIBLE);
            nextPageLayout.setVisibility(View.VISIBLE);
            uploadLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the highlight on each resume; the first one marks the pen as toolMode starts at 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateToolHighlight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Only accepts the picker's request code with a successful result and data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // uploadLayout에서 이미지 선택
        if (requestCode == 1112 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                // Strokes and texts are cleared first, so the picked image starts with an empty
                // page.
                paintView.clearAll();
                paintView.loadImage(selectedImage, context);
            }
        }
    }
}
