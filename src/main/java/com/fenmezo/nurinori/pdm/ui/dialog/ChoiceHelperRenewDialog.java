/*
 * A full-screen card-draw dialog built and shown through the inner `dialog` field rather than
 * through this Dialog instance. setUserData must run before openDialog, because buildDialog reads
 * stickerList and userId. buildDialog resets the round state, loads sounds and wires the page
 * counter and load button, then shows the window only if Realm holds a matching MyClassRoom. The
 * load button fetches pageIndex helper ids through dataManager, and its callback calls
 * showHelpers, which switches the ViewFlipper to the card page, fills and animates up to four
 * cards, and hands closing to updateCloseState and the confirm button.
 */
package com.fenmezo.nurinori.pdm.ui.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MyClassDataManager;
import com.fenmezo.nurinori.pdm.interfaces.SelectorChildListener;
import com.fenmezo.nurinori.pdm.model.common.User;
import com.fenmezo.nurinori.pdm.model.pdm.MyClassDBManager;
import com.fenmezo.nurinori.pdm.utils.UIUtils;
import com.fenmezo.nurinori.pdm2.model.MyClassChild;
import com.fenmezo.nurinori.pdm2.model.MyClassRoom;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class ChoiceHelperRenewDialog extends Dialog {
    private Context context;
    private String userId;
    /**
     * The window actually shown; buildDialog replaces it on every build, including each replay.
     */
    private Dialog dialog;

    private boolean isOpen;
    /**
     * flipCount counts cards the user has flipped, and pageIndex is both how many helpers are
     * requested and how many cards stay visible (1 to 4).
     */
    int flipCount;
    int pageIndex;
    boolean firstCardFlipped;
    boolean secondCardFlipped;
    boolean thirdCardFlipped;
    boolean fourthCardFlipped;
    /**
     * Set only by updateCloseState; once true, the confirm button dismisses instead of flipping.
     */
    boolean allowClose;
    boolean loaded;
    /**
     * True only during a replay, so dismissDialog keeps the music and sound pool for the rebuilt
     * dialog; buildDialog sets it back to false.
     */
    boolean keepMusic;
    TextView pageText;
    TextView closeText;
    TextView replayLabel;
    ImageView prevButton;
    ImageView nextButton;
    ImageView loadButton;
    ImageView closeButton;
    ImageView confirmButton;
    ImageView replayButton;
    private ViewFlipper viewFlipper;
    MediaPlayer backgroundMusic;
    SoundPool soundPool;
    /**
     * Ids returned by SoundPool.load; they belong to the current soundPool and are reloaded
     * whenever buildDialog makes a new pool.
     */
    int startSoundId, flipSoundId, confirmSoundId;
    private BlenderListener listener;

    private MyClassDataManager dataManager;
    private MyClassDBManager dbManager;
    /**
     * Raw list of Integer child ids, cast at each use in showHelpers.
     */
    private ArrayList helperList;
    /**
     * Filled by setUserData; its size caps how far the next button can raise pageIndex.
     */
    private ArrayList stickerList;
    private int roomType;
    private int userAge;

    private FrameLayout card1;
    private FrameLayout card2;
    private FrameLayout card3;
    private FrameLayout card4;
    private ImageView animImage1;
    private ImageView animImage2;
    private ImageView animImage3;


    private String tag = ChoiceHelperRenewDialog.class.getSimpleName();


    public interface BlenderListener {

    }

    public ChoiceHelperRenewDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Closing is allowed once flipCount reaches pageIndex; before that each flip only plays the
     * confirm sound. Example: with pageIndex 3, the second flip plays the sound and the third sets
     * allowClose. close_text exists only after showHelpers has run.
     */
    void updateCloseState(){
        if(pageIndex<=flipCount){
            TextView closeText = dialog.findViewById(R.id.close_text);
            closeText.setText("닫기");
            allowClose = true;
        } else {
            soundPool.play(confirmSoundId, 1f, 1f, 1, 0, 1f);

        }
    }

    /**
     * The MediaPlayer is created only when none exists, so a replay (which keeps it) reuses the
     * running track.
     */
    public void openDialog() {
        if (getContext() != null) {
            if(backgroundMusic == null){
                backgroundMusic = MediaPlayer.create(context, R.raw.backgroundmusic);
            }
            buildDialog();
        }
    }

    /**
     * amount is pageIndex from the load button; the callback replaces helperList and then fills
     * the cards.
     */
    void loadHelpers(int amount){
        dataManager.fetchHelperChildren(amount, new SelectorChildListener() {
            @Override
            public void onChildrenSelected(List children) {
                helperList = new ArrayList(children);
                Log.w(tag, "onSelectChild: helperList " + helperList);
                showHelpers();
            }
        }, roomType);
    }


    // Turns the card halfway, copies the front image onto the back, then turns it back and shows the front.
    void flipCard(FrameLayout card){
        // The second animator is built first and started from the first one's end listener, so the
        // back is swapped while the card is edge-on at 90 degrees.
        ObjectAnimator firstFlip = ObjectAnimator.ofFloat(card, "rotationY", 0f,  90f);
        firstFlip.setDuration(300);
        firstFlip.start();
        final ObjectAnimator SecondFlip = ObjectAnimator.ofFloat(card, "rotationY", 90f,  0f);
        SecondFlip.setDuration(300);
        firstFlip.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
            }
            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // Images are set as backgrounds (see the Glide target in showHelpers), which is
                // why getBackground is copied here.
                ImageView front = card.findViewById(R.id.front_image);
                Drawable img = front.getBackground();
                ImageView back = card.findViewById(R.id.back_image);
                back.setBackground(img);
                SecondFlip.start();
            }
            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
            }
            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
            }
        });
        SecondFlip.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {
            }
            @Override
            public void onAnimationEnd(@NonNull Animator animator) {
                // A GONE back image is also what the card click listeners check, so a card that
                // has finished flipping ignores further taps.
                card.findViewById(R.id.back_image).setVisibility(View.GONE);
                card.findViewById(R.id.front_image).setVisibility(View.VISIBLE);
                card.findViewById(R.id.card_top_ico).setVisibility(View.VISIBLE);
                card.findViewById(R.id.status_text).setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationCancel(@NonNull Animator animator) {
            }
            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {
            }
        });
    }


    /**
     * Does nothing unless the window is showing. Without keepMusic the player and pool are
     * released and nulled, so the next openDialog and buildDialog create fresh ones.
     */
    public void dismissDialog() {
        if (dialog.isShowing()) {
            setDialogOpen(false);
            if(backgroundMusic.isPlaying() && !keepMusic){
                backgroundMusic.stop();
                backgroundMusic.release();
                backgroundMusic = null;
            }
            if (!keepMusic) {
                soundPool.release();
                soundPool = null;
            }
            dialog.dismiss();
        }
    }

    public boolean isDialogOpen() {
        return isOpen;
    }

    public void setListener(BlenderListener listener) {
        this.listener = listener;
    }

    public void setDialogOpen(boolean isDialogOpen) {
        this.isOpen = isDialogOpen;
    }

    /**
     * userAge comes from Integer.parseInt(user.getAddress()), so a non-numeric value throws
     * NumberFormatException. Both managers are obtained as singletons keyed by this user.
     */
    public void setUserData(User user, int roomType) {
        this.userId = user.getToken();
        this.userAge = Integer.parseInt(user.getAddress());
        this.roomType = roomType;
        dbManager = MyClassDBManager.getInstance(userId, userAge);
        dataManager = MyClassDataManager.getInstance(context, user);
        // Computed once here; a later change to roomType needs another setUserData call to refresh
        // it.
        stickerList = dbManager.getAbsentChildren(roomType);
    }


    void buildDialog(){
        dialog = new Dialog(getContext(), R.style.FullScreenDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_choice_helpers_renew);
        dialog.setCanceledOnTouchOutside(false);
        // A back-press cancel releases the sound pool whatever keepMusic is, unlike dismissDialog.
        dialog.setOnCancelListener(d -> {
            setDialogOpen(false);
            if(backgroundMusic != null && backgroundMusic.isPlaying() && !keepMusic){
                backgroundMusic.stop();
                backgroundMusic.release();
                backgroundMusic = null;
            }
            soundPool.release();
            soundPool = null;
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        UIUtils.setImmersiveFlags(dialog.getWindow());


        // Page 0 is the page-selection view; showHelpers switches to page 1.
        viewFlipper = dialog.findViewById(R.id.view_flipper);
        viewFlipper.setDisplayedChild(0);

        loadButton = dialog.findViewById(R.id.load_button);
        nextButton = dialog.findViewById(R.id.nex_button);
        prevButton = dialog.findViewById(R.id.prev_button);
        closeButton = dialog.findViewById(R.id.close);
        pageText = dialog.findViewById(R.id.page_text);

        // Resets every per-round flag so a replay starts as a new round.
        setDialogOpen(true);
        loaded = false;
        pageIndex = 0;
        flipCount = 0;
        allowClose = false;
        keepMusic = false;
        firstCardFlipped = false;
        secondCardFlipped = false;
        thirdCardFlipped = false;
        fourthCardFlipped = false;


        // The pool survives dismissDialog during a replay and is released here before its
        // replacement is built.
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        confirmSoundId = soundPool.load(context, R.raw.alignhearts1, 1);
        startSoundId = soundPool.load(context, R.raw.magicsound, 1);
        flipSoundId = soundPool.load(context, R.raw.flipcard, 1);



        // pageIndex rises to at most the smaller of stickerList.size() and 4, shown zero-padded.
        // Example: with two stickers it stops at 2, displayed as "02".
        nextButton.setOnClickListener(view -> {
            soundPool.play(flipSoundId, 1f, 1f, 1, 0, 1f);
            if(pageIndex < stickerList.size() && pageIndex <4) {
                pageIndex+=1;
                pageText.setText(String.format("%02d", pageIndex));
            }
        });

        prevButton.setOnClickListener(view -> {
            soundPool.play(flipSoundId, 1f, 1f, 1, 0, 1f);
            // The floor is 1, so the page can never be brought back to 0 by hand.
            if(pageIndex > 1) {
                pageIndex-=1;
                pageText.setText(String.format("%02d", pageIndex));
            }
        });

        loadButton.setOnClickListener(view -> {
            loadHelpers(pageIndex);
        });

        closeButton.setOnClickListener(view -> {
            dismissDialog();
            setDialogOpen(false);
        });

        // A programmatic press moves pageIndex from 0 to 1 (with the flip sound) when stickerList
        // is non-empty; if it is empty, pageIndex stays 0 and the page text is not set.
        nextButton.performClick();

        // The query result is only null-checked after realm.close(), so no managed object is read
        // from a closed Realm. With no matching room the dialog is built but not shown.
        Realm realm = Realm.getDefaultInstance();
        MyClassRoom myClassRoom =  realm.where(MyClassRoom.class)
                .equalTo("userId", userId)
                .equalTo("useAge", userAge)
                .findFirst();
        Log.d(tag, "setStickerWall" + myClassRoom + ":");
        realm.close();
        if (myClassRoom == null) return;
        showDialog();


    }

    /**
     * Views are looked up again on each call because each build creates a new inner dialog.
     */
    void showHelpers(){
        viewFlipper.setDisplayedChild(1);
        animImage1 = dialog.findViewById(R.id.anim_slot1);
        animImage2 = dialog.findViewById(R.id.anim_slot2);
        animImage3 = dialog.findViewById(R.id.anim_slot3);
        card1 = dialog.findViewById(R.id.card1);
        card2 = dialog.findViewById(R.id.card2);
        card3 = dialog.findViewById(R.id.card3);
        card4 = dialog.findViewById(R.id.card4);
        confirmButton = dialog.findViewById(R.id.confirm_button);
        replayButton = dialog.findViewById(R.id.replay_button);
        closeText = dialog.findViewById(R.id.close_text);
        replayLabel = dialog.findViewById(R.id.replay_label);


        // Cards 2 to 4 get fixed back images; card 1 keeps the back set by the layout.
        ImageView backImage2 = card2.findViewById(R.id.back_image);
        backImage2.setBackgroundResource(R.drawable.congrats_normal);

        ImageView backImage3 = card3.findViewById(R.id.back_image);
        backImage3.setBackgroundResource(R.drawable.againchance_normal);

        ImageView backImage4 = card4.findViewById(R.id.back_image);
        backImage4.setBackgroundResource(R.drawable.encourage_normal);


        // Each card listener bumps flipCount, flips, and records its flag, and updateCloseState
        // then decides between sound and close.
        card1.findViewById(R.id.back_image).setOnClickListener(view -> {
            if(card1.findViewById(R.id.back_image).getVisibility() != View.GONE) {
                flipCount += 1;
                flipCard(card1);
                firstCardFlipped = true;
                updateCloseState();
            }
        });
        card2.findViewById(R.id.back_image).setOnClickListener(view -> {
            if(card2.findViewById(R.id.back_image).getVisibility() != View.GONE) {
                flipCount += 1;
                flipCard(card2);
                secondCardFlipped = true;
                updateCloseState();
            }
        });
        card3.findViewById(R.id.back_image).setOnClickListener(view -> {
            if(card3.findViewById(R.id.back_image).getVisibility() != View.GONE) {
                flipCount += 1;
                flipCard(card3);
                thirdCardFlipped = true;
                updateCloseState();
            }
        });
        card4.findViewById(R.id.back_image).setOnClickListener(view -> {
            if(card4.findViewById(R.id.back_image).getVisibility() != View.GONE) {
                flipCount += 1;
                flipCard(card4);
                fourthCardFlipped = true;
                updateCloseState();
            }
        });


        // Cards start 100 dp below their place and fully transparent (for example, 200 px at
        // density 2), then animate in at the end of this method.
        float oldY = card1.getY();
        card1.setTranslationY(100 * context.getResources().getDisplayMetrics().density);
        card1.setAlpha(0f);
        card2.setTranslationY(100 * context.getResources().getDisplayMetrics().density);
        card2.setAlpha(0f);
        card3.setTranslationY(100 * context.getResources().getDisplayMetrics().density);
        card3.setAlpha(0f);
        card4.setTranslationY(100 * context.getResources().getDisplayMetrics().density);
        card4.setAlpha(0f);

        animImage1.setImageResource(R.drawable.btn_slot_blender_spin);
        animImage2.setImageResource(R.drawable.btn_slot_blender_spin2);
        animImage3.setImageResource(R.drawable.btn_slot_blender_spin3);
        // The casts need these drawables to be frame animations.
        AnimationDrawable animation1 = (AnimationDrawable) animImage1.getDrawable();
        AnimationDrawable animation2 = (AnimationDrawable) animImage2.getDrawable();
        AnimationDrawable animation3 = (AnimationDrawable) animImage3.getDrawable();

        animation1.start();
        animation2.start();
        animation3.start();
        loaded = true;


        // Id i fills card i+1, and any index of 3 or more lands on card 4. If the lookup returns
        // no child, that card keeps its layout defaults.
        if (helperList.size() > 0) {
            for (int i = 0; i < helperList.size(); i++) {
                MyClassChild child = dbManager.getOwnedChild((Integer) helperList.get(i));
                ImageView firstView;
                TextView secondView;
                if(i == 0){
                    firstView = card1.findViewById(R.id.front_image);
                    secondView = card1.findViewById(R.id.status_text);
                } else if (i == 1){
                    firstView = card2.findViewById(R.id.front_image);
                    secondView = card2.findViewById(R.id.status_text);
                } else if (i == 2){
                    firstView = card3.findViewById(R.id.front_image);
                    secondView = card3.findViewById(R.id.status_text);
                } else {
                    firstView = card4.findViewById(R.id.front_image);
                    secondView = card4.findViewById(R.id.status_text);
                }
                if (child != null) {
                    ImageView view = firstView;
                    Glide.with(context).asDrawable().load(child.readBirthday()).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Set as a background, not a src, so flipCard can copy it to the back
                            // image.
                            view.setBackground(resource);
                        }
                    });
                    secondView.setText(child.readMemo());


                }

            }
        }

        // Hides the cards beyond pageIndex and clears the end margin of the last visible one; with
        // pageIndex 4 all four stay as laid out.
        if(pageIndex == 1){
            card4.setVisibility(View.GONE);
            card3.setVisibility(View.GONE);
            card2.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams temp = ((ViewGroup.MarginLayoutParams) card1.getLayoutParams());
            temp.setMarginEnd(0);
            card1.setLayoutParams(temp);
        } else if(pageIndex == 2){
            card4.setVisibility(View.GONE);
            card3.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams temp = ((ViewGroup.MarginLayoutParams) card2.getLayoutParams());
            temp.setMarginEnd(0);
            card2.setLayoutParams(temp);
        } else if(pageIndex == 3){
            card4.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams temp = ((ViewGroup.MarginLayoutParams) card3.getLayoutParams());
            temp.setMarginEnd(0);
            card3.setLayoutParams(temp);
        }

        // Before closing is allowed, a press flips every card whose flag is still false and sets
        // flipCount to pageIndex. updateCloseState then sets allowClose, so the next press
        // dismisses.
        confirmButton.setOnClickListener(view -> {
            if(allowClose){
                dismissDialog();
            } else {
                if(!firstCardFlipped){
                    flipCard(card1);
                }
                if(!secondCardFlipped){
                    flipCard(card2);
                }
                if(!thirdCardFlipped){
                    flipCard(card3);
                }
                if(!fourthCardFlipped){
                    flipCard(card4);
                }
                flipCount = pageIndex;
                soundPool.play(confirmSoundId, 1f, 1f, 1, 0, 1f);
                updateCloseState();
            }

        });
        // These controls stay hidden until the delayed runnable below, which fires 750 ms after
        // the 700 ms card entrance starts.
        confirmButton.setVisibility(View.GONE);
        closeText.setVisibility(View.GONE);

        // Replay dismisses with keepMusic set, so the track and pool live on, then rebuilds from
        // page 0 with fresh state.
        replayButton.setOnClickListener(view -> {
            keepMusic = true;
            dismissDialog();
            buildDialog();
        });
        replayButton.setVisibility(View.GONE);
        replayLabel.setVisibility(View.GONE);

        card1.animate().translationY(oldY).alpha(1f).setDuration(700).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        card2.animate().translationY(oldY).alpha(1f).setDuration(700).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        card3.animate().translationY(oldY).alpha(1f).setDuration(700).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        card4.animate().translationY(oldY).alpha(1f).setDuration(700).setInterpolator(new AccelerateDecelerateInterpolator()).start();

        soundPool.play(startSoundId, 1f, 1f, 1, 0, 1f);
        // The no-argument Handler posts to the looper of the thread running showHelpers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                confirmButton.setVisibility(View.VISIBLE);
                closeText.setVisibility(View.VISIBLE);
                replayButton.setVisibility(View.VISIBLE);
                replayLabel.setVisibility(View.VISIBLE);
            }
        }, 750);

    }


    /**
     * The window is shown while not focusable and made focusable right after, so showing it does
     * not take focus and reset the immersive flags. Music loops and starts only if it is not
     * already playing, so a replay continues the same track.
     */
    public void showDialog() {
        if (!dialog.isShowing()) {
            setDialogOpen(true);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            if(!backgroundMusic.isPlaying()) {
                backgroundMusic.setLooping(true);
                backgroundMusic.start();
            }

        }
    }
}
