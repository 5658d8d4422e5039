/*
 * Runs a full-screen whiteboard. The activity builds a PaintView, adds it to the canvas layout,
 * and wires toolbar and panel buttons that set the view's color, stroke width and integer mode (1
 * pen, 2 brush, 3 move, 4 zoom). PaintView keeps an offscreen bitmap the size of the view and a
 * list of finished strokes, each with its own copy of the paint. Undo, clear, a picked background
 * image or a size change rebuild that bitmap from white, the background and the list. onDraw shows
 * the bitmap through an offset and a zoom factor, touches are mapped back through the same
 * transform, and saving writes the bitmap as a PNG under Pictures/WithDrawing.
 */
package com.fenmezo.nurinori.pdm.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

/**
 * Holds the toolbar and panel views that the listeners in setClickListeners read and change, plus
 * the two color fields shared between the swatches and the custom picker.
 */
public class WhiteBoardActivity extends AppCompatActivity {
    ConstraintLayout canvasLayout; // 그림 그릴 영역

    ImageView closeButton; // 닫기 버튼

    ConstraintLayout galleryButton; // 갤러리 버튼
    ConstraintLayout colorButton; // 색연필 버튼
    ConstraintLayout saveButton; // 저장 버튼

    ConstraintLayout brushPanel; // 색연필 패널
    TextView modeLabel; // 색연필 패널 제목
    ImageView  closePanelButton; // 색연필 패널 닫기 버튼

    ImageView penButton; // 색연필 버튼
    ImageView brushButton; // 붓 버튼
    ImageView colorIndicator; // 색연필 버튼의 색상 표시
    ImageView customColorButton; // 사용자 정의 색상 버튼

    ConstraintLayout colorGreenButton;
    ConstraintLayout colorRedButton;
    ConstraintLayout colorBlueButton;
    ConstraintLayout colorWhiteButton;
    ConstraintLayout colorYellowButton;
    ConstraintLayout colorBlackButton;

    ImageView customColorMarker;

    ConstraintLayout undoButton; // 되돌리기 버튼
    ConstraintLayout clearButton; // 모두 지우기 버튼

    String TAG = "WhiteBoardActivity";

    private PaintView paintView;
    private Context context;
    private PopupWindow colorPickerPopup;
    /**
     * Starting color of the custom picker. It is replaced only by the picker's OK button, so
     * cancelling keeps the previous choice for next time.
     */
    int pickerColor;
    /**
     * The activity's copy of the current stroke color. Each swatch and the picker's OK button
     * write it together with paintView.setColor and the indicator tint.
     */
    int paintColor;
    private ImageView zoomButton;
    private ImageView moveButton;

    /**
     * Looks up the views, hides the brush panel, sets the starting colors and attaches listeners.
     * It runs from onCreate after setContentView, so the lookups can find the layout's views, and
     * after paintView is created, which the listeners use when clicked.
     */
    private void initViews() {
        canvasLayout = findViewById(R.id.canvasLayout);

        galleryButton = findViewById(R.id.galleryButton);
        colorButton = findViewById(R.id.colorButton);
        saveButton = findViewById(R.id.saveButton);
        closeButton = findViewById(R.id.closeButton);

        brushPanel = findViewById(R.id.brush_panel);
        modeLabel = findViewById(R.id.modeLabel);
        closePanelButton = findViewById(R.id.closePanelButton);

        penButton = findViewById(R.id.penButton);
        brushButton = findViewById(R.id.brushButton);
        colorIndicator  = findViewById(R.id.colorIndicator);
        customColorButton = findViewById(R.id.customColorButton);

        colorGreenButton = findViewById(R.id.colorGreen);
        colorRedButton = findViewById(R.id.colorRed);
        colorBlueButton = findViewById(R.id.colorBlue);
        colorWhiteButton = findViewById(R.id.colorWhite);
        colorYellowButton = findViewById(R.id.colorYellow);
        colorBlackButton = findViewById(R.id.colorBlack);

        customColorMarker = findViewById(R.id.customColorMarker);

        undoButton = findViewById(R.id.undoButton);
        clearButton = findViewById(R.id.clearButton);
        zoomButton = findViewById(R.id.zoomButton);
        moveButton = findViewById(R.id.moveButton);

        // The panel starts hidden because colorButton's listener tests for GONE to decide whether
        // to open it, so the first tap opens it.
        if(brushPanel.getVisibility() == View.VISIBLE){
            brushPanel.setVisibility(View.GONE);
        }

        pickerColor = Color.WHITE;
        paintColor = Color.RED;

        setClickListeners();
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is hidden before the activity finishes.
                brushPanel.setVisibility(View.GONE);
                finish();
            }
        });

        // 색연필 버튼 클릭
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the panel selects pen mode with width 10 and sets choiceBrush, so the
                // next canvas touch closes the panel again through resetBrushState. Closing only
                // clears the highlight and the flag and leaves the current mode as it is.
                if (brushPanel.getVisibility() == View.GONE) {
                    // 색연필 패널 열기
                    brushPanel.setVisibility(View.VISIBLE);
                    resetModeIcons();
                    penButton.setImageResource(R.drawable.ic_pen_selected);
                    modeLabel.setText("색연필");
                    paintView.setStroke(10);
                    paintView.setPaintViewMode(1);
                    colorButton.setBackgroundResource(R.drawable.bg_view_item_selected);
                    paintView.setChoiceBrush(true);
                } else {
                    // 색연필 패널 닫기
                    brushPanel.setVisibility(View.GONE);
                    colorButton.setBackgroundResource(R.drawable.bg_view_item_default);
                    paintView.setChoiceBrush(false);
                }
            }
        });

        customColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The marker shows while the picker popup is open. Both popup buttons hide it
                // again.
                customColorMarker.setVisibility(View.VISIBLE);
                showColorPicker();
            }
        });

        // Each swatch does the same three steps: it updates the activity copy, the view's paint
        // and the indicator tint. SRC_IN keeps the indicator icon's shape and replaces the color
        // of its pixels.
        colorGreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintColor = Color.GREEN;
                paintView.setColor(paintColor);
                colorIndicator.setColorFilter(paintColor, PorterDuff.Mode.SRC_IN);
            }
        });

        colorRedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintColor = Color.RED;
                paintView.setColor(paintColor);
                colorIndicator.setColorFilter(paintColor, PorterDuff.Mode.SRC_IN);
            }
        });

        colorBlueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintColor = Color.BLUE;
                paintView.setColor(paintColor);
                colorIndicator.setColorFilter(paintColor, PorterDuff.Mode.SRC_IN);
            }
        });

        colorWhiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintColor = Color.WHITE;
                paintView.setColor(paintColor);
                colorIndicator.setColorFilter(paintColor, PorterDuff.Mode.SRC_IN);
            }
        });

        colorYellowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintColor = Color.YELLOW;
                paintView.setColor(paintColor);
                colorIndicator.setColorFilter(paintColor, PorterDuff.Mode.SRC_IN);
            }
        });

        colorBlackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintColor = Color.BLACK;
                paintView.setColor(paintColor);
                colorIndicator.setColorFilter(paintColor, PorterDuff.Mode.SRC_IN);
            }
        });

        // 펜 버튼 클릭
        penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing the mode that is already active does nothing. Switching resets all four
                // icons first so that only one shows as selected. The width set here applies only
                // to strokes started afterwards, because finished strokes keep their own copy of
                // the paint.
                if(paintView.getPaintViewMode() != 1){
                    resetModeIcons();
                    penButton.setImageResource(R.drawable.ic_pen_selected);
                    modeLabel.setText("색연필");
                    paintView.setStroke(10);
                    paintView.setPaintViewMode(1);
                }
            }
        });

        // 붓 버튼 클릭
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brush mode differs from pen mode only in its width, 30 instead of 10. Both modes
                // draw through handleDrawTouch.
                if(paintView.getPaintViewMode() != 2){
                    resetModeIcons();
                    brushButton.setImageResource(R.drawable.ic_brush_selected);
                    modeLabel.setText("브러쉬");
                    paintView.setStroke(30);
                    paintView.setPaintViewMode(2);
                }
            }
        });

        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering zoom mode also closes the panel and clears colorButton's highlight but
                // leaves choiceBrush unchanged. If the flag is still set, the next canvas touch
                // calls resetBrushState, which hides the panel that is already hidden.
                if(paintView.getPaintViewMode() != 4){
                    resetModeIcons();
                    paintView.setPaintViewMode(4);
                    zoomButton.setImageResource(R.drawable.ic_zoom_selected);
                    colorButton.setBackgroundResource(R.drawable.bg_view_item_default);
                    brushPanel.setVisibility(View.GONE);
                    Toast.makeText(context, "화면을 확대하거나,축소할 수 있습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        moveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Move mode hands touches to handlePanTouch. Like zoom mode, it hides the panel so
                // the canvas is uncovered.
                if(paintView.getPaintViewMode() != 3){
                    resetModeIcons();
                    paintView.setPaintViewMode(3);
                    moveButton.setImageResource(R.drawable.ic_move_selected);
                    colorButton.setBackgroundResource(R.drawable.bg_view_item_default);
                    brushPanel.setVisibility(View.GONE);
                    Toast.makeText(context, "화면을 이동할 수 있습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 되돌리기 버튼 클릭
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the newest stroke, if there is one, and rebuilds the bitmap.
                paintView.undo();
            }
        });

        // 모두 지우기 버튼 클릭
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.clear();
            }
        });

        // 패널 닫기
        closePanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                brushPanel.setVisibility(View.GONE);
            }
        });

        // 갤러리 버튼 클릭
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // From Android 14 the system photo picker is used; older versions fall back to
                // ACTION_PICK filtered to images. Both return the chosen image's Uri, which
                // onActivityResult reads under request code 1112.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                } else {
                    intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*"); // 이미지 타입 설정
                }
                startActivityForResult(intent, 1112);
            }
        });

        // 이미지 저장 버튼 클릭
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the offscreen bitmap at its own size, whatever the current zoom or offset.
                paintView.saveImage(context);
            }
        });
    }

    /**
     * Builds a new popup on every call, so colorPickerPopup refers only to the latest one.
     * onDestroy dismisses that popup if it is still showing.
     */
    private void showColorPicker(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_window_color_picker, null);

        ColorPickerView colorPickerView = popupView.findViewById(R.id.colorPickerView);

        colorPickerPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        colorPickerPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        colorPickerPopup.setOutsideTouchable(false);

        // The wheel opens at the last confirmed color. With brightness and alpha disabled, the
        // user picks from the wheel alone. Passing false to setOnlyUpdateOnTouchEventUp makes
        // observers get colors while dragging, not only on release.
        colorPickerView.setInitialColor(pickerColor);
        colorPickerView.setEnabledBrightness(false);
        colorPickerView.setEnabledAlpha(false);
        colorPickerView.setOnlyUpdateOnTouchEventUp(false);

        TextView cancelButton = popupView.findViewById(R.id.cancelButton);
        TextView okyButton = popupView.findViewById(R.id.okyButton);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customColorMarker.setVisibility(View.GONE);
                colorPickerPopup.dismiss();
            }
        });

        okyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK copies the chosen color into both pickerColor and paintColor, so the next
                // popup opens at this color. It then pushes the color to the indicator and to
                // paintView.
                pickerColor = colorPickerView.getColor();
                paintColor = pickerColor;
                colorIndicator.setColorFilter(paintColor, PorterDuff.Mode.SRC_IN);
                customColorMarker.setVisibility(View.GONE);
                colorPickerPopup.dismiss();
                paintView.setColor(paintColor);
            }
        });

        // full_layout starts white, and the observer below repaints it with each color the picker
        // reports, which gives a live preview behind the controls.
        final View fullLayout = popupView.findViewById(R.id.full_layout);

        fullLayout.setVisibility(View.VISIBLE);
        fullLayout.setBackgroundColor(Color.WHITE);

        ColorObserver colorObserver = new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
                fullLayout.setBackgroundColor(color);
            }
        };
        colorPickerView.subscribe(colorObserver);

        // Elevation and the animation style are set before showAtLocation so that they apply when
        // the window is shown.
        colorPickerPopup.setElevation(10.0f);
        colorPickerPopup.setAnimationStyle(R.style.popup_window_animation);

        // 팝업을 화면 중앙에 위치시킴
        colorPickerPopup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * Called by PaintView when a canvas touch arrives while choiceBrush is set. It reverses what
     * opening the panel through colorButton did, without changing the mode, color or width.
     */
    public void resetBrushState() {
        brushPanel.setVisibility(View.GONE);
        colorButton.setBackgroundResource(R.drawable.bg_view_item_default);
        paintView.setChoiceBrush(false);
    }

    // 버튼 상태 초기화
    public void resetModeIcons() {
        // Puts all four mode icons back to their unselected images. Each mode listener calls this
        // before marking its own icon.
        penButton.setImageResource(R.drawable.ic_pen);
        brushButton.setImageResource(R.drawable.ic_brush);
        moveButton.setImageResource(R.drawable.ic_move);
        zoomButton.setImageResource(R.drawable.ic_zoom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the gallery request code that carry data are used. A cancelled pick, or
        // one with no Uri, leaves the current background as it is.
        if (requestCode == 1112 && resultCode == RESULT_OK && data != null) {
            Uri selectedImage = data.getData();

            if (selectedImage != null) {
                // 배경 이미지 설정 (비율 유지)
                paintView.loadBackgroundImage(selectedImage,context);
            }
        }
    }

    /**
     * Pairs a finished stroke with its own Paint copy, so later color or width changes on the
     * shared paint do not alter strokes already in the undo list. The Path object is stored as is,
     * which works because handleDrawTouch starts a new Path for every stroke.
     */
    class PathWithPaint {
        Path path;
        Paint paint;

        PathWithPaint(Path path, Paint paint) {
            this.path = path;
            this.paint = new Paint(paint);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_white_board);
        UIUtils.enterFullscreenWindow(getWindow());

        // context is set before the view and listeners are built, since the toasts, the popup
        // inflater, the gallery load and the save call all read it.
        context = this;
        paintView = new PaintView(context);
        paintView.setPaintViewMode(1);
        paintView.setBackgroundColor(Color.WHITE);

        initViews();

        // paintView gets its size from the layout pass that follows. That pass triggers
        // onSizeChanged, which creates the drawing bitmap.
        ConstraintLayout layout = findViewById(R.id.canvasLayout);
        layout.addView(paintView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the last picker popup if it is still open, so its window is not left attached
        // after the activity goes.
        if (colorPickerPopup != null && colorPickerPopup.isShowing()) {
            colorPickerPopup.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Draws in bitmap coordinates. A bitmap point p appears on screen at offset + p * zoomScale,
     * and the touch handlers invert that mapping. ScaleListener keeps zoomScale between 1 and 3,
     * and clampOffset keeps the scaled bitmap covering the view.
     */
    public class PaintView extends View {
        /**
         * This field hides the activity's field of the same name. Inside PaintView, paintColor
         * refers to this one, which starts as black.
         */
        private int paintColor = Color.BLACK;
        private float zoomScale = 1.0f; // 기본 배율
        /**
         * Set between a one-finger ACTION_DOWN and its ACTION_UP. onDraw paints currentPath on
         * screen only while it is set.
         */
        private boolean isDrawing = false;
        /**
         * handlePanTouch sets this between down and up. While it is set, GestureListener leaves
         * the offset alone, so a drag does not move the canvas twice.
         */
        private boolean isPanning = false;

        private float lastTouchX, lastTouchY;

        /**
         * Screen-pixel position of the bitmap's top-left corner. It stays at or below zero on each
         * axis after clampOffset.
         */
        private float offsetX = 0,offsetY = 0;
        private Path currentPath;
        private Paint paint;
        /**
         * Finished strokes, oldest first. undo removes from the end, and redrawAll replays them in
         * this order.
         */
        private List<PathWithPaint> paths;
        private Canvas bitmapCanvas;
        private Bitmap canvasBitmap;
        private ScaleGestureDetector scaleDetector;
        private GestureDetector gestureDetector;
        /**
         * Set while the brush panel was opened from colorButton. The next canvas touch clears it
         * and closes the panel.
         */
        private boolean choiceBrush = false;
        /**
         * 1 and 2 draw, 3 pans and 4 pinch-zooms. Any other value makes touches do nothing.
         */
        private int paintViewMode;
        /**
         * Image picked from the gallery. redrawAll fits it under the strokes, and it stays until
         * another image replaces it.
         */
        private Bitmap backgroundBitmap;

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // 배율을 조정 (부드러운 확대/축소)
                float scaleFactor = 0.5f;
                // Halving the change damps the zoom. A detector factor of 1.2 gives 1 + 0.2 * 0.5
                // = 1.1, so zoom 2.0 becomes 2.2; a factor of 0.8 gives 0.9.
                float scale = 1.0f + (detector.getScaleFactor() - 1.0f) * scaleFactor;
                float newZoomScale = zoomScale * scale;
                // A step that would leave the 1–3 range is dropped, not clamped, so the zoom can
                // stop just short of a limit.
                if (newZoomScale >= 1f && newZoomScale <= 3.0f) {  // 배율 제한
                    // 핀치 중심을 기준으로 확대/축소
                    float scaleFocusX = detector.getFocusX();
                    float scaleFocusY = detector.getFocusY();

                    // 확대/축소의 기준점을 계산
                    offsetX -= (scaleFocusX - offsetX) * (newZoomScale / zoomScale - 1);
                    offsetY -= (scaleFocusY - offsetY) * (newZoomScale / zoomScale - 1);

                    zoomScale = newZoomScale;
                    clampOffset();
                    invalidate();
                }
                return true;
            }
        }

        private class GestureListener extends GestureDetector.SimpleOnGestureListener {
            /**
             * distanceX and distanceY are the previous position minus the current one, so
             * subtracting them moves the canvas with the finger. handlePanTouch sets isPanning
             * right after passing ACTION_DOWN here, so during its drags this listener changes
             * nothing.
             */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // paintViewMode가 3일 때만 스크롤 가능하게 처리
                if (paintViewMode == 3 && !isPanning) {
                    // 드래그로 캔버스 이동
                    offsetX -= distanceX;
                    offsetY -= distanceY;

                    clampOffset();// 화면 범위를 벗어나지 않도록 제한
                    invalidate();
                }
                return true;
            }
        }

        // offset 값을 제한하는 함수
        private void clampOffset() {
            // 캔버스 및 화면 크기
            if(canvasBitmap == null) return;
            // Until onSizeChanged creates the bitmap there is nothing to clamp. Each offset is
            // limited to the range from view minus scaled bitmap up to 0. Example: view 1000,
            // bitmap 1000, zoom 1.5 gives offsetX between -500 and 0; at zoom 1 both limits are 0,
            // so the bitmap cannot move.
            float canvasWidth = canvasBitmap.getWidth() * zoomScale;
            float canvasHeight = canvasBitmap.getHeight() * zoomScale;
            float viewWidth = getWidth();
            float viewHeight = getHeight();

            // 왼쪽, 위쪽 제한
            if (offsetX > 0) {
                offsetX = 0;
            } else if (offsetX < viewWidth - canvasWidth) {
                offsetX = viewWidth - canvasWidth;
            }
            if (offsetY > 0) {
                offsetY = 0;
            } else if (offsetY < viewHeight - canvasHeight) {
                offsetY = viewHeight - canvasHeight;
            }
        }

        public int getPaintViewMode() {
            return paintViewMode;
        }

        /**
         * Width of the shared paint, which only strokes started from now on use.
         */
        public float getStroke() {
            return paint.getStrokeWidth();
        }

        /**
         * Sets up the shared paint as an anti-aliased black stroke of width 10 with round caps and
         * joins, and creates both gesture detectors. The bitmap is made later in onSizeChanged,
         * once the view has a size.
         */
        public PaintView(Context context) {
            super(context);
            currentPath = new Path();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(10);
            paint.setColor(paintColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paths = new ArrayList<>();

            // ScaleGestureDetector 초기화 (pinch 확대/축소 처리)
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
            gestureDetector = new GestureDetector(getContext(), new GestureListener());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The bitmap is recreated at the view's size on every size change, so it always
            // matches the view at zoom 1. Earlier strokes and any loaded background image are
            // replayed into it.
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(canvasBitmap);
            // The new bitmap starts opaque white, the same base that redrawAll paints under
            // everything.
            bitmapCanvas.drawARGB(255, 255, 255, 255);  // 흰색으로 채우기

            // 배경 이미지 다시 그리기 (만약 배경 이미지가 로드된 경우)
            if (backgroundBitmap != null || !paths.isEmpty()) {
                redrawAll();
            }

            // Centres the scaled bitmap. Because the bitmap matches the view, zoom 1 gives 0, and
            // zoom 2 on a 1000-pixel view gives (1000 - 2000) / 2 = -500, inside clampOffset's
            // range.
            offsetX = (getWidth() - canvasBitmap.getWidth() * zoomScale) / 2;
            offsetY = (getHeight() - canvasBitmap.getHeight() * zoomScale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            canvas.save(); // 현재 상태 저장
            // Translating before scaling puts bitmap point p at offset + p * zoomScale.
            // handleDrawTouch inverts exactly this order.
            canvas.translate(offsetX, offsetY); // 드래그한 만큼 이동
            canvas.scale(zoomScale, zoomScale); // 확대/축소된 배율 적용

            canvas.drawBitmap(canvasBitmap, 0, 0, null);  // 비트맵을 캔버스에 그림

            // The same path is also stroked into the bitmap on every move, so while the finger is
            // down it is drawn once more on top.
            if (isDrawing) {
                canvas.drawPath(currentPath, paint);  // 현재 그리는 경로를 그림
            }

            canvas.restore(); // 원래 상태로 복원
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 색연필/브러쉬가 선택된 상태에서 화면의 다른 곳을 누를 경우
            if (choiceBrush) {
                // The touch that closes the panel is not consumed here. It still reaches the mode
                // handler below, so in pen or brush mode it also starts a stroke.
                choiceBrush = false;
                resetBrushState();
            }

            // 모드에 따라 액션 변경
            switch (paintViewMode) {
                case 1 : // 펜
                case 2 : // 붓
                    // 화면 터치 처리
                    handleDrawTouch(event);
                    break;

                case 3 : // 이동
                    // 화면 이동 처리
                    handlePanTouch(event);
                    break;

                case 4 : // 줌
                    // 핀치 확대/축소 처리
                    scaleDetector.onTouchEvent(event);
                    break;
            }
            // Returning true for every event, even in an unknown mode, keeps this view as the
            // target for the rest of each gesture.
            return true;
        }

        // 화면 터치 처리 (그리기용)
        private void handleDrawTouch(MotionEvent event) {
            int pointerCount = event.getPointerCount();

            // Maps screen coordinates to bitmap coordinates by undoing onDraw's transform.
            // Example: offset -500, zoom 2, touch x 300 gives (300 + 500) / 2 = 400.
            float realX = (event.getX() - offsetX) / zoomScale;
            float realY = (event.getY() - offsetY) / zoomScale;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 손가락이 1개일 때만 그리기
                    if (pointerCount == 1) {
                        isDrawing = true;
                        currentPath = new Path();
                        currentPath.moveTo(realX, realY);  // 시작점
                    }
                    break;

                // A second finger raises pointerCount to 2, so moves stop extending the path while
                // it is down. The final ACTION_UP comes with one pointer and still commits the
                // stroke.
                case MotionEvent.ACTION_MOVE:
                    // 손가락이 1개일 때만 그리기
                    if (isDrawing && pointerCount == 1) {
                        // The whole path so far is stroked into the bitmap on every move, so the
                        // bitmap already holds the stroke before ACTION_UP.
                        currentPath.lineTo(realX, realY);  // 경로 추가
                        bitmapCanvas.drawPath(currentPath, paint);  // 비트맵에 그려짐
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // 손가락이 1개일 때만 그리기
                    if (isDrawing && pointerCount == 1) {
                        isDrawing = false;
                        // Stores the stroke with a copy of the current paint, so redrawAll can
                        // replay it in its own color and width after an undo, clear, new
                        // background or resize.
                        paths.add(new PathWithPaint(currentPath, new Paint(paint)));
                        bitmapCanvas.drawPath(currentPath, paint);
                    }
                    break;
            }
            invalidate();
        }

        private void handlePanTouch(MotionEvent event) {
            // The gesture detector sees the event before isPanning is updated below, which is what
            // keeps onScroll idle during these drags.
            gestureDetector.onTouchEvent(event);

            float x = event.getX();
            float y = event.getY();

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // 시작점 기록
                    lastTouchX = x;
                    lastTouchY = y;
                    isPanning = true;  // 이동 시작
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (isPanning) {
                        // Moves are applied as deltas from the previous event. Example: going from
                        // x 200 to 230 adds 30 to offsetX before clampOffset runs.
                        float dx = x - lastTouchX;
                        float dy = y - lastTouchY;

                        // 오프셋 업데이트
                        offsetX += dx;
                        offsetY += dy;

                        // 현재 위치 저장
                        lastTouchX = event.getX();
                        lastTouchY = event.getY();

                        clampOffset();
                        invalidate(); // 화면 다시 그리기
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isPanning = false; // 이동 종료
                    break;
            }
        }

        /**
         * Rebuilds the bitmap in layer order: cleared, filled white, background fitted, then each
         * stored stroke with its own paint, oldest first. bitmapCanvas must already exist, which
         * onSizeChanged provides.
         */
        private void redrawAll() {
            // 기존 비트맵을 비우기
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);  // 캔버스가 투명하게 초기화됨
            bitmapCanvas.drawARGB(255, 255, 255, 255);  // 흰색으로 채우기

            drawBackgroundImage();

            // 저장된 모든 경로를 다시 그리기
            for (PathWithPaint pathWithPaint : paths) {
                bitmapCanvas.drawPath(pathWithPaint.path, pathWithPaint.paint);
            }
            invalidate();  // 화면 갱신
        }

        public void clear() {
            // Removes every stroke but keeps backgroundBitmap, so the picked image stays after
            // clearing.
            paths.clear();  // 그려진 경로들 모두 제거
            redrawAll();
        }

        public void undo() {
            // Undo with no strokes does nothing. The background image is not in paths, so undo
            // never removes it.
            if (!paths.isEmpty()) {
                // 마지막 경로 제거
                paths.remove(paths.size() - 1);  // paths 리스트에서 경로 제거
                redrawAll();  // 경로들을 다시 그리기
            }
        }

        /**
         * Changes only the shared paint, so only strokes started afterwards take the new color.
         */
        public void setColor(int color) {
            paintColor = color;
            paint.setColor(paintColor);
        }

        public boolean getChoiceBrush() {
            return choiceBrush;
        }

        public void setChoiceBrush(boolean choiceBrush) {
            this.choiceBrush = choiceBrush;
        }

        public void setStroke(float width) {
            paint.setStrokeWidth(width);
        }

        public void setPaintViewMode(int mode) {
            paintViewMode = mode;
        }

        /**
         * Glide decodes the Uri off the main thread and delivers the bitmap to onResourceReady. It
         * replaces any earlier background, and the rebuild draws the existing strokes over the new
         * image.
         */
        public void loadBackgroundImage(Uri imageUri,Context context) {
            Glide.with(context)
                    .asBitmap()
                    .load(imageUri)  // Uri로부터 이미지를 Bitmap으로 변환 요청
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                            // 비트맵이 정상적으로 로드되었을 때의 처리
                            backgroundBitmap = resource;
                            redrawAll();
                            invalidate();
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }

        private void drawBackgroundImage() {
            if (backgroundBitmap != null && bitmapCanvas != null) {

                // The white fill sits under the fitted image, so the bars around it are white.
                bitmapCanvas.drawARGB(255, 255, 255, 255);  // 흰색으로 채우기

                int canvasWidth = bitmapCanvas.getWidth();
                int canvasHeight = bitmapCanvas.getHeight();

                int bitmapWidth = backgroundBitmap.getWidth();
                int bitmapHeight = backgroundBitmap.getHeight();

                // The smaller ratio fits the whole image inside the bitmap with its aspect kept
                // and centres it. Example: canvas 1000x2000 and image 500x500 give scale min(2, 4)
                // = 2, size 1000x1000, left 0, top 500.
                float scale = Math.min((float) canvasWidth / bitmapWidth, (float) canvasHeight / bitmapHeight);

                float scaledWidth = bitmapWidth * scale;
                float scaledHeight = bitmapHeight * scale;

                float left = (canvasWidth - scaledWidth) / 2;
                float top = (canvasHeight - scaledHeight) / 2;

                RectF destRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

                bitmapCanvas.drawBitmap(backgroundBitmap, null, destRect, null);
            }
        }

        /**
         * Writes canvasBitmap, which holds the white base, the background and the strokes, as a
         * PNG; PNG is lossless, so the quality value is ignored.
         */
        public void saveImage(Context context) {
            boolean success = false;
            // The timestamp goes down to milliseconds, so saves made in quick succession get
            // different names.
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.KOREA).format(new Date());
            String fileName = "With_" + timeStamp + ".png";

            // Android 10 (API 29) 이상에서의 처리
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/WithDrawing");

                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
                    // success is set only once a stream was opened and compress was called. A null
                    // stream or an IOException leaves it false, and the error toast is shown.
                    if (outputStream != null) {
                        canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        success = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Android 10 미만에서의 처리
                File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WithDrawing");
                if (!directory.exists()) {
                    // The folder is created on the first save on these versions.
                    directory.mkdirs();
                }

                File file = new File(directory, fileName);
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    // Writing through a file path is the route taken only on versions below
                    // Android 10.
                    canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 저장 결과에 따른 메시지 출력
            if (success) {
                Toast.makeText(context, "갤러리에 이미지가 저장되었습니다.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "오류로 저장되지 않았습니다.", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
