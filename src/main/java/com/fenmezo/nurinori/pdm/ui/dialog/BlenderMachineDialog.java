/*
 * Runs a full-screen, three-page flow in a separate Dialog: an option page where the user picks 1
 * to 4, an animated machine sequence, and a result page that fills slots with children fetched for
 * that option. setUserData must run before setupDialog, because initDialog reads optionList and
 * the managers it sets. setupDialog then creates the sound players and the dialog, which is shown
 * only if a MyClassRoom matches the user. The prev and next buttons fetch children in save or load
 * mode, and the fetch callback moves on to the animation page, whose timer and delayed handler
 * steps end on the result page. The running flag gates each delayed step and is cleared by
 * destroyDialog and dismissDialog.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MyClassDataManager;
import com.fenmezo.nurinori.pdm.interfaces.SelectorChildListener;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.ui.fragment.MainFragment;
import com.fenmezo.nurinori.pdm.utils.HelperUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;
import com.fenmezo.nurinori.pdm2.model.MyClassRoom;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The window this class shows is the separate dialog field, not the Dialog it extends.
 */
public class BlenderMachineDialog extends Dialog {
    private String tag = "BlenderMachineDialog";
    private BlenderListener listener;
    /**
     * Replaced by a new Dialog on every initDialog call, including retry, so the view fields below
     * are looked up again from it.
     */
    private Dialog dialog;
    private ViewFlipper flipper;

    //region OptionPage
    private Button option1Button, option2Button, option3Button, option4Button;
    private ArrayList<MyClassChild> optionList;
    /**
     * Set to 1 to 4 once initDialog runs, since option1's simulated click sets 1. It also decides
     * how many result slots stay visible.
     */
    private int selectedOption;
    /**
     * Filled by the data manager callback. Each value is passed to getOwnedChild on the result
     * page and, in save mode, to the listener.
     */
    private ArrayList<Integer> selectedChildren;
    private ImageView closeButton;
    //endregion

    //region AnimationPage
    private ImageView ballImage, handleImage, machineTopImage, machineOpenImage, machineBodyImage, rollImage1, rollImage2, rollImage3;
    private AnimationDrawable ballAnimation, handleAnimation;
    private RelativeLayout ballContainer;
    private Animation moveAnimation;
    private MediaPlayer ballSound, handleSound, resultSound;
    /**
     * Gate for every delayed animation step. It is false after close, cancel, save or dismiss, so
     * steps already queued do nothing.
     */
    private boolean running;
    private CountDownTimer animationTimer;
    /**
     * Static, so these handlers are shared by all instances. Each one is replaced by a new Handler
     * when the timer finishes.
     */
    private static Handler step2Handler, step3Handler, step4Handler, step5Handler;
    private Random random;
    /**
     * Holds the option passed to showAnimationPage and is only logged.
     */
    private int timeAnim;
    //endregion

    //region ResultPage
    private boolean resultShown;
    private FrameLayout slot1Frame, slot2Frame, slot3Frame, slot4Frame;
    private Button saveButton, retryButton;
    private MyClassDBManager dbManager;
    //endregion
    private ArrayList<Integer> pendingItems = new ArrayList<>();
    private ArrayList<Integer> resultItems = new ArrayList<>();

    private final int modeSave = 0;
    private final int modeLoad = 1;
    /**
     * Stays -1 until prev (modeSave) or next (modeLoad) is tapped. The save button notifies the
     * listener only in modeSave.
     */
    private int saveMode = -1;
    private MyClassDataManager dataManager;
    private int classIndex;
    private String userId;
    private int userAge;
    /**
     * The constructor context, used for Glide loads and for the data manager instance.
     */
    private Context appContext;

    public BlenderMachineDialog(Context context) {
        super(context);
        appContext = context;
    }

    /**
     * Timeline from this call: 3000 ms of ball spinning, then the handle runs for 1500 ms. The
     * ball rises 2700 ms after the timer finishes and shrinks at 3700 ms, so the result page
     * appears about 6700 ms in if running stays true.
     */
    private void startBlenderAnimation() {
        Log.d(tag, "onStart: BlenderMachine");
        machineBodyImage.setImageResource(R.drawable.blender_machine_anim);
        handleImage.setImageResource(R.drawable.blender_handle_anim);
        // The casts need the drawables set just above to be animation-list resources. These
        // objects are later passed to destroyDialog's stop helpers.
        ballAnimation = (AnimationDrawable) machineBodyImage.getDrawable();
        handleAnimation = (AnimationDrawable) handleImage.getDrawable();
        moveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blender_ball_move);
        // Cancelling an older timer stops a second start, such as after retry, from running two
        // sequences on the same views.
        if (animationTimer != null) {
            animationTimer.cancel();
        }
        animationTimer = new CountDownTimer(3000, 1000) {
            // Each tick restarts the ball frames and sound. With 3000 ms in total and a 1000 ms
            // interval, this happens about once per second until onFinish.
            public void onTick(long millisUntilFinished) {// Tick 변경 금지- 여기서 공 사운드 3초 Play
                Log.d(tag, "onStart: blenderBallMachineAnim 3s");
                ballAnimation.start();
                // ballSound releases itself on completion, and start() on a released MediaPlayer
                // throws IllegalStateException. That exception is swallowed here so the animation
                // continues.
                try {
                    ballSound.start();
                } catch (Exception ignored) {
                }
            }

            public void onFinish() {
                Log.d(tag, "onFinish: blenderBallMachineAnim");
                ballImage.setVisibility(View.VISIBLE);
                ballAnimation.stop();
                HelperUtils.stopMediaPlayer(ballSound);
                Log.d(tag, "onFinish: Stop animation Ball");
                handleAnimation.start();
                handleSound.start();
                Log.d(tag, "onFinish: Start animation Handle Duration 0.95s");
                // new Handler() uses the current thread's looper, the same one delivering these
                // timer callbacks, so every step runs there.
                step2Handler = new Handler();
                step2Handler.postDelayed(new Runnable() {
                    public void run() {
                        if (running) {
                            handleAnimation.stop();
                            HelperUtils.stopMediaPlayer(handleSound);
                        }
                    }
                }, 1500);
                Log.d(tag, "onFinish: stop animation Handle after 1.5s");
                // The XML move animation waits 1000 ms after being attached, then moves the ball
                // container while the handle is still running.
                moveAnimation.setStartOffset(1000);
                // Picks one of eight ball images before the ball starts to move.
                ballImage.setImageResource(randomBallColor());
                ballContainer.setAnimation(moveAnimation);
                step3Handler = new Handler();
                step3Handler.postDelayed(new Runnable() {
                    public void run() {
                        if (running) {
                            machineOpenImage.setVisibility(View.GONE);
                            handleImage.setVisibility(View.GONE);
                            machineTopImage.setVisibility(View.VISIBLE);
                            // The XML animation is cleared so that only the property animation
                            // moves the container: scale 0.32, 100 px up, over 400 ms with
                            // acceleration.
                            ballContainer.clearAnimation();
                            ballContainer.animate()
                                    .scaleX(0.32f)
                                    .scaleY(0.32f)
                                    .setDuration((long) 400)
                                    .translationX(0)
                                    .translationY(-100f)
                                    .alpha(1f)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start();  // Apply the animation
                        }
                    }
                }, 2700);
                Log.d(tag, "onFinish: Start Ball delay 1s with Duration 1.5s");
                step4Handler = new Handler();
                step4Handler.postDelayed(new Runnable() {
                    public void run() {
                        if (running) {
                            Log.d(tag, "onFinish: Ball Random");
                            machineOpenImage.setVisibility(View.VISIBLE);
                            handleImage.setVisibility(View.VISIBLE);
                            machineTopImage.setVisibility(View.GONE);
                            ballImage.setVisibility(View.GONE);
                            // Shrinks the container to 0.08 scale at the dimension offsets. No
                            // duration is set here, and the result page is switched in right after
                            // start() rather than when the animation ends.
                            ballContainer.animate()
                                    .scaleX(0.08f)
                                    .scaleY(0.08f)
                                    .translationX(getContext().getResources().getDimension(R.dimen.blender_ball_offset_x))
                                    .translationY(getContext().getResources().getDimension(R.dimen.blender_ball_offset_y))
                                    .alpha(1f)
                                    .start();
                            if (running) showResultPage();
                        }
                    }
                }, 3700);
                Log.d(tag, "animationBlenderMachine after: timeAnim = " + timeAnim);
            }
        }.start();
        Log.d(tag, "onFinish: BlenderMachine");
    }

    /**
     * Save mode: the helper-children result replaces selectedChildren, then the animation page
     * starts. Nothing moves on if the callback never fires.
     */
    private void fetchChildren(int optionNum) {// save mode
        dataManager.fetchHelperChildren(optionNum, new SelectorChildListener() {
            public void onChildrenSelected(List selectedChildrenList) {
                selectedChildren = new ArrayList<>(selectedChildrenList);
                showAnimationPage(selectedOption);
            }
        }, classIndex);
    }

    /**
     * Load mode: works like fetchChildren but uses presenter children, storing them through the db
     * manager before the animation starts.
     */
    private void loadPresenterChildren(int optionNum) {// load
        dataManager.fetchPresenterChildren(optionNum, new SelectorChildListener() {
            public void onChildrenSelected(List selectedChildrenList) {
                // 선택된 아이들 리스트를 selectedChildren에 저장
                selectedChildren = new ArrayList<>(selectedChildrenList);
                dbManager.savePresenterSelections(selectedChildren, 0L, classIndex);
                // 다음 페이지 보여주기
                showAnimationPage(selectedOption);

            }
        }, classIndex);
    }

    /**
     * nextInt(8)+1 gives 1 to 8. Values 2 to 8 map to their own image and 1 falls to the default.
     * For example, nextInt returning 0 yields 1 and blender_ball_1.
     */
    private int randomBallColor() {
        random = new Random();
        int randomSelect = random.nextInt(8) + 1;
        Log.d(tag, "randomBallColor: " + randomSelect);
        switch (randomSelect) {
            case 2:
                return R.drawable.blender_ball_2;
            case 3:
                return R.drawable.blender_ball_3;
            case 4:
                return R.drawable.blender_ball_4;
            case 5:
                return R.drawable.blender_ball_5;
            case 6:
                return R.drawable.blender_ball_6;
            case 7:
                return R.drawable.blender_ball_7;
            case 8:
                return R.drawable.blender_ball_8;
            default:
                return R.drawable.blender_ball_1;
        }
    }

    /**
     * Releases any old players before creating new ones, so a retry holds a single set of three.
     * Each new player releases itself once playback completes.
     */
    private void initSounds() {
        Log.d(tag, "setSound Init");
        if (ballSound != null) ballSound.release();
        if (handleSound != null) handleSound.release();
        if (resultSound != null) resultSound.release();
        ballSound = MediaPlayer.create(getContext(), R.raw.blender_ball);
        ballSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });

        handleSound = MediaPlayer.create(getContext(), R.raw.blender_handle);
        handleSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        resultSound = MediaPlayer.create(getContext(), R.raw.blender_result);
        resultSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
    }

    private void initDialog() {
        // Each call builds a fresh dialog and looks the views up again, so listeners and page
        // state are reset on retry as well.
        dialog = new Dialog(getContext(), R.style.FullScreenDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_blender_machine);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        UIUtils.setImmersiveFlags(dialog.getWindow());

        flipper = dialog.findViewById(R.id.viewFlipper);
        // Page 0 is the options, 1 the animation and 2 the result.
        flipper.setDisplayedChild(0);
        // OptionPage
        ImageButton prevButton = dialog.findViewById(R.id.prevbtn);
        ImageButton nextButton = dialog.findViewById(R.id.nextbtn);
        option1Button = dialog.findViewById(R.id.option1_Btn);
        option2Button = dialog.findViewById(R.id.option2_Btn);
        option3Button = dialog.findViewById(R.id.option3_Btn);
        option4Button = dialog.findViewById(R.id.option4_Btn);
        closeButton = dialog.findViewById(R.id.close);
        // Reset here so that a dialog rebuilt by retry can run its steps again after an earlier
        // destroy.
        setRunning(true);// Set running when Dialog init
        resultShown = false;
        selectedOption = 0;
        option1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedOption = 1;
                option1Button.setBackgroundResource(R.drawable.blender_option1_on);
                option2Button.setBackgroundResource(R.drawable.blender_option2_off);
                option3Button.setBackgroundResource(R.drawable.blender_option3_off);
                option4Button.setBackgroundResource(R.drawable.blender_option4_off);
            }
        });
        // The simulated click runs before the other listeners are set, so selectedOption starts at
        // 1 rather than 0.
        option1Button.performClick();// for default before Apply

        option2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedOption = 2;
                option1Button.setBackgroundResource(R.drawable.blender_option1_off);
                option2Button.setBackgroundResource(R.drawable.blender_option2_on);
                option3Button.setBackgroundResource(R.drawable.blender_option3_off);
                option4Button.setBackgroundResource(R.drawable.blender_option4_off);
            }
        });
        option3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedOption = 3;
                option1Button.setBackgroundResource(R.drawable.blender_option1_off);
                option2Button.setBackgroundResource(R.drawable.blender_option2_off);
                option3Button.setBackgroundResource(R.drawable.blender_option3_on);
                option4Button.setBackgroundResource(R.drawable.blender_option4_off);
            }
        });
        option4Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedOption = 4;
                option1Button.setBackgroundResource(R.drawable.blender_option1_off);
                option2Button.setBackgroundResource(R.drawable.blender_option2_off);
                option3Button.setBackgroundResource(R.drawable.blender_option3_off);
                option4Button.setBackgroundResource(R.drawable.blender_option4_on);
            }
        });
        // Shows as many option buttons as optionList has entries, up to four. An empty list, or
        // any size of four or more, falls to default and shows all four.
        switch (optionList.size()) {
            case 1:
                option1Button.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.GONE);
                option3Button.setVisibility(View.GONE);
                option4Button.setVisibility(View.GONE);
                break;
            case 2:
                option1Button.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.GONE);
                option4Button.setVisibility(View.GONE);
                break;
            case 3:
                option1Button.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.VISIBLE);
                option4Button.setVisibility(View.GONE);
                break;
            default:
                option1Button.setVisibility(View.VISIBLE);
                option2Button.setVisibility(View.VISIBLE);
                option3Button.setVisibility(View.VISIBLE);
                option4Button.setVisibility(View.VISIBLE);
                break;
        }
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // prev selects save mode. The save button later sends these children to the
                // listener.
                saveMode = modeSave;
                fetchChildren(selectedOption);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // next selects load mode. In this mode the save button only closes the dialog.
                saveMode = modeLoad;
                loadPresenterChildren(selectedOption);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Stops sounds, the timer and the handlers before dismissing, so any step already
                // posted sees running as false.
                destroyDialog();
                dismissDialog();
                setRunning(false);
            }
        });


        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                // 뒤로 가기 버튼을 눌렀을 때 다이얼로그가 닫히기 전에 실행할 코드
                destroyDialog();
                // The parameter shadows the field. Both refer to the same window here, because
                // this listener is set on it.
                dialog.dismiss();
                setRunning(false);
            }
        });
        // The default Realm instance is closed in finally, and only the found flag leaves the
        // block, so no managed object is used after close.
        Realm realm = Realm.getDefaultInstance();
        boolean found;
        try {
            MyClassRoom findme = realm.where(MyClassRoom.class).equalTo("userId", userId).equalTo("useAge", userAge).findFirst();
            Log.d(tag, "setStickerWall" + findme + ":");
            found = findme != null;
        } finally {
            realm.close();
        }
        // With no matching room, the dialog is built but not shown. showBlenderDialog can still
        // show it later.
        if (found) {
            showBlenderDialog();
        }
    }

    /**
     * The parameter is kept only for logging. Views are looked up here because retry may have
     * rebuilt the dialog.
     */
    private void showAnimationPage(int time) {
        flipper.setDisplayedChild(1);
        machineTopImage = dialog.findViewById(R.id.blending_bottom_null);
        machineOpenImage = dialog.findViewById(R.id.blending_single_w);
        machineBodyImage = dialog.findViewById(R.id.blending_gif_img);
        handleImage = dialog.findViewById(R.id.blending_lever);
        ballImage = dialog.findViewById(R.id.blending_ball_img);
        ballContainer = dialog.findViewById(R.id.blending_ball_gif);
        timeAnim = time;
        Log.d(tag, "animationBlenderMachine before: timeAnim = " + timeAnim);
        startBlenderAnimation();

    }

    private void showResultPage() {
        flipper.setDisplayedChild(2);
        //region Roll
        rollImage1 = dialog.findViewById(R.id.result_roll_none1);
        rollImage2 = dialog.findViewById(R.id.result_roll_none2);
        rollImage3 = dialog.findViewById(R.id.result_roll_none3);
        slot1Frame = dialog.findViewById(R.id.imgset_r1);
        slot2Frame = dialog.findViewById(R.id.imgset_r2);
        slot3Frame = dialog.findViewById(R.id.imgset_r3);
        slot4Frame = dialog.findViewById(R.id.imgset_r4);
        saveButton = dialog.findViewById(R.id.save_Btn);
        retryButton = dialog.findViewById(R.id.retry_Btn);

        // Each roll image is given an animation-list so its drawable can be cast and started.
        rollImage1.setImageResource(R.drawable.btn_slot_blender_spin3);
        rollImage2.setImageResource(R.drawable.btn_slot_blender_spin);
        rollImage3.setImageResource(R.drawable.btn_slot_blender_spin2);
        AnimationDrawable rollMachineAnim1 = (AnimationDrawable) rollImage1.getDrawable();
        AnimationDrawable rollMachineAnim2 = (AnimationDrawable) rollImage2.getDrawable();
        AnimationDrawable rollMachineAnim3 = (AnimationDrawable) rollImage3.getDrawable();
        rollMachineAnim1.start();
        rollMachineAnim2.start();
        rollMachineAnim3.start();
        //endregion

        resultShown = true;
        //region Set Data for Save or Load Child Data
        if (selectedChildren.size() > 0) {
            // Slots 1 to 3 take indexes 0 to 2, while index 3 and above all write into slot 4.
            // With five children, the last one that is found is what shows in slot 4.
            for (int i = 0; i < selectedChildren.size(); i++) {
                MyClassChild child = dbManager.getOwnedChild(selectedChildren.get(i));
                ImageView slotChild;
                TextView slotName;
                if (i == 0) {
                    slotChild = slot1Frame.findViewById(R.id.slot_mar_img);
                    slotName = slot1Frame.findViewById(R.id.child_name_r1);
                } else if (i == 1) {
                    slotChild = slot2Frame.findViewById(R.id.slot_mar_img);
                    slotName = slot2Frame.findViewById(R.id.child_name_r1);
                } else if (i == 2) {
                    slotChild = slot3Frame.findViewById(R.id.slot_mar_img);
                    slotName = slot3Frame.findViewById(R.id.child_name_r1);
                } else {
                    slotChild = slot4Frame.findViewById(R.id.slot_mar_img);
                    slotName = slot4Frame.findViewById(R.id.child_name_r1);
                }
                // A child that is not found leaves the slot's default image and name. Otherwise
                // Glide loads readBirthday() as the image source and readMemo() becomes the label.
                if (child != null) {
                    Glide.with(appContext).load(child.readBirthday()).into(slotChild);
                    slotName.setText(child.readMemo());
                }
            }
        }
        // Hides slots beyond the selected option: 1 keeps slot 1, and 3 keeps slots 1 to 3. Option
        // 4 matches no case, so all four slots stay.
        switch (selectedOption) {
            case 1:
                slot4Frame.setVisibility(View.GONE);
                slot3Frame.setVisibility(View.GONE);
                slot2Frame.setVisibility(View.GONE);
                break;
            case 2:
                slot4Frame.setVisibility(View.GONE);
                slot3Frame.setVisibility(View.GONE);
                break;
            case 3:
                slot4Frame.setVisibility(View.GONE);
                break;
        }
        //endregion

        //region APPLY
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only logs and has no effect on the save.
                if (MainFragment.leftIcon != null) {
                    Log.d(tag, "onClick: In Main Screen - set StickerWall");
                }
                // Only save mode with a listener set uploads and reports the children. Load mode
                // already stored them in loadPresenterChildren.
                if (listener != null && saveMode == modeSave) {
                    //Upload saved children list
                    dataManager.updateSelectChildren(selectedChildren, classIndex);
                    listener.onChildrenSelected(selectedChildren);
                }
                destroyDialog();
                Log.d(tag, "onClick: Save PreferenceUtils");
                dismissDialog();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry rebuilds the whole flow. The old window is dismissed and a new one is
                // built on the option page, shown only if the room check passes, and then the
                // sounds are recreated.
                dismissDialog();
                initDialog();
                initSounds();
            }
        });
        //endregion
    }

    /**
     * Requires setUserData first, because initDialog reads optionList, userId and userAge.
     */
    public void setupDialog() {
        if (getContext() != null) {
            initSounds();
            initDialog();
        }
    }

    /**
     * Stops the sounds and animations, cancels and nulls the timer, and drops the handlers' queued
     * messages. It then clears running so any step already posted does nothing.
     */
    public void destroyDialog() {
        if (resultShown) {
            if (MainFragment.leftIcon != null) {
                Log.d(tag, "onClick: In Main Screen - set StickerWall");
            } else {
                Log.d(tag, "onClick: In not Main Screen - set Save PreferenceUtils");
            }
            Log.d(tag, "onBackPressed: set Sticker Wall - " + selectedOption);
        }

        HelperUtils.stopMediaPlayer(ballSound);
        HelperUtils.stopMediaPlayer(handleSound);
        HelperUtils.stopMediaPlayer(resultSound);
        HelperUtils.stopAnimationDrawable(ballAnimation);
        HelperUtils.stopAnimationDrawable(handleAnimation);
        HelperUtils.cancelAnimation(moveAnimation);

        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
        if (step2Handler != null) {
            step2Handler.removeMessages(0);
            Log.d(tag, "destroyDialog: handlerStep2");
        }
        if (step3Handler != null) {
            step3Handler.removeMessages(0);
            Log.d(tag, "destroyDialog: handlerStep3");
        }
        if (step4Handler != null) {
            step4Handler.removeMessages(0);
            Log.d(tag, "destroyDialog: handlerStep4");
        }
        if (step5Handler != null) {
            step5Handler.removeMessages(0);
            Log.d(tag, "destroyDialog: handlerStep5");
        }
        Log.d(tag, "onBackPressed: Pause Animation BlenderMachine");
        running = false;
    }

    /**
     * Does nothing if the window is already closed. Otherwise it also clears running so pending
     * steps stop.
     */
    public void dismissDialog() {
        if (dialog.isShowing()) {
            running = false;
            dialog.dismiss();
        }
    }


    //region public
    public void setListener(BlenderListener listener) {//result
        this.listener = listener;
    }
    public void setRunning(boolean isRunning) {
        running = isRunning;
    }

    public void setUserData(User user, int classIndex) {
        userId = user.getToken();
        // parseInt throws NumberFormatException if getAddress() does not hold a plain integer.
        userAge = Integer.parseInt(user.getAddress());
        this.classIndex = classIndex;
        dbManager = MyClassDBManager.getInstance(userId, userAge);
        dataManager = MyClassDataManager.getInstance(appContext, user);
        // This list only decides how many option buttons are shown.
        optionList = dbManager.getAbsentChildren(this.classIndex);
    }

    public void showBlenderDialog() {
        // Needs initDialog to have built the dialog. Showing with FLAG_NOT_FOCUSABLE keeps the
        // window from taking focus as it appears, and clearing the flag afterward lets it take
        // focus again.
        if (!dialog.isShowing()) {
            running = true;
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public interface BlenderListener {
        /**
         * Receives the selectedChildren list itself, after updateSelectChildren in save mode.
         */
        void onChildrenSelected(ArrayList<Integer> children);
    }
    //endregion
}
