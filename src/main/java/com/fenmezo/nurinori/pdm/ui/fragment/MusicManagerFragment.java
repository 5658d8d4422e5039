/*
 * Runs a music player screen: a song list from a PlayList, play/pause, next, previous, loop,
 * shuffle and speed controls, a seek bar, a volume bar tied to the music stream, and a lyrics
 * panel that shows HTML text or a decrypted image. Playback goes through the shared
 * MediaPlayerManager instance. updateUIWithSong loads the song at currentIndex and starts it when
 * isPlaying is set, and progressRunnable re-posts itself each second to move the seek bar. The
 * completion listener picks the next song by shuffle, loop or list order. enterMode from the
 * arguments selects the setup: mode 1 attaches to a song already playing and hands its index back
 * to MainFragment on leaving, mode 2 turns off shuffle, loop and playlist editing, and mode 3
 * rebuilds the playlist through MusicDBManager and reads it back from PreferenceUtils. An edit
 * panel lets songs be selected for deletion or reordered by long-press drag, and each reorder is
 * persisted.
 */
package com.fenmezo.nurinori.pdm.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.data.MusicLyricType;
import com.fenmezo.nurinori.pdm.data.MusicPlayStatus;
import com.fenmezo.nurinori.pdm.interfaces.OnItemMusicClick;
import com.fenmezo.nurinori.pdm.interfaces.OnLoadingAdapter;
import com.fenmezo.nurinori.pdm.model.contents.Contents_File;
import com.fenmezo.nurinori.pdm.model.contents.RealmInteger;
import com.fenmezo.nurinori.pdm.model.contents.SourceFile;
import com.fenmezo.nurinori.pdm.model.pdm.ContentsDBManager;
import com.fenmezo.nurinori.pdm.model.pdm.MusicDBManager;
import com.fenmezo.nurinori.pdm.music.data.model.PlayList;
import com.fenmezo.nurinori.pdm.music.data.model.Song;
import com.fenmezo.nurinori.pdm.ui.activity.HomeActivity;
import com.fenmezo.nurinori.pdm.ui.adapter.MusicManagerAdapter;
import com.fenmezo.nurinori.pdm.ui.view.LyricWebview;
import com.fenmezo.nurinori.pdm.ui.widget.MediaPlayerManager;
import com.fenmezo.nurinori.pdm.ui.widget.OnScrollRecycleView;
import com.fenmezo.nurinori.pdm.ui.widget.ShadowImageView;
import com.fenmezo.nurinori.pdm.utils.CryptoUtils;
import com.fenmezo.nurinori.pdm.utils.PlayContentUtils;
import com.fenmezo.nurinori.pdm.utils.PreferenceUtils;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

/**
 * Implements OnLoadMoreListener with an empty onLoadMore; paging instead runs through the scroll
 * listener set up in initScrollListener, which calls adapter.loadMore.
 */
public class MusicManagerFragment extends BaseFragment implements MusicManagerAdapter.OnLoadMoreListener {

    SwipeMenuRecyclerView songRecyclerView;
    ImageView backButton;
    MaterialSpinner speedSpinner;
    MaterialSpinner albumSpinner;
    ImageButton infoButton;
    ImageButton showPanelButton;
    ImageButton hidePanelButton;
    ImageButton loopButton;
    ImageButton shuffleButton;
    ImageButton playPauseButton;
    ImageButton nextButton;
    ImageButton previousButton;
    TextView elapsedTimeText;
    TextView durationText;
    TextView titleText;
    SeekBar progressSeekBar;
    SeekBar volumeSeekBar;
    ShadowImageView albumArtView;
    ConstraintLayout lyricPanel;
    ImageView closeLyricButton;
    LyricWebview lyricWebview;
    ImageView lyricImageView;
    ConstraintLayout editPanel;
    /**
     * Two alternative settings panels; showPanelButton and hidePanelButton swap which one is
     * visible, so exactly one of the two is shown after either press.
     */
    ConstraintLayout[] panelLayouts;
    Button editButton;
    Button togglePlayListButton;
    ShadowImageView thumbnailImage;
    private MusicCallbackListener callbackListener;
    private Dialog progressDialog;
    private PlayList playList;
    private MusicDBManager musicDbManager;
    private ContentsDBManager contentsDbManager;
    /**
     * Stays 0 when the fragment has no arguments, which runs none of the mode branches in
     * loadContents; with arguments but no ENTER_MODE key it becomes 2.
     */
    private int enterMode = 0;
    private LinearLayoutManager layoutManager;
    private MusicManagerAdapter adapter;
    /**
     * Taken from MediaPlayerManager.getInstance in loadContents, so the player outlives this
     * fragment, which is what lets mode 1 leave a song playing after the screen closes.
     */
    public MediaPlayerManager mediaPlayerManager = null;
    private boolean shuffleEnabled;
    private boolean loopEnabled;
    /**
     * Index into playList.getSongs(); set by setPlayList, list taps, next/previous/shuffle and
     * drag reordering, and read by updateUIWithSong and the completion listener.
     */
    public int currentIndex = 0;
    /**
     * Records whether playback should be running; updateUIWithSong starts the newly loaded song
     * only when this is true, so callers that want the song to play set it before calling.
     */
    private boolean isPlaying = false;
    public float playbackSpeed = 1;
    /**
     * Index into the speed spinner's items; starts at 1, the "1.0 x" entry, and changes only when
     * the user picks an item.
     */
    public int speedIndex = 1;
    private AudioManager audioManager = null;
    private boolean isActive = false;
    private String logTag = MusicManagerFragment.class.getSimpleName();
    private OnScrollRecycleView scrollListener;

    /**
     * Lets the owner keep the loop, shuffle and speed choices; loop and shuffle are reported on
     * every toggle, speed only when mediaPlayerManager is non-null.
     */
    public interface MusicCallbackListener {
        void onShuffleChanged(boolean isShuffle);
        void onLoopChanged(boolean isLoop);
        void onSpeedChanged(float speed);
    }

    private Handler playbackHandler = new Handler();
    /**
     * Moves the seek bar while playing by mapping position to a share of the bar's max; with max
     * 100, position 30000 and duration 120000 give 25. It re-posts only while isPlaying, so
     * clearing the flag ends the chain at the next run; an exception is logged and also ends the
     * chain, as the re-post is skipped.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayerManager != null) {
                try {
                    if (isPlaying) {
                        int duration = mediaPlayerManager.getDuration();
                        // The float cast on duration keeps the ratio from being cut to 0 by
                        // integer division before it is scaled to the bar's max.
                        int progress = (int) ((float) (mediaPlayerManager.getCurrentPosition() / (float) duration) * progressSeekBar.getMax());

                        updateCurrentTimeText(mediaPlayerManager.getCurrentPosition());
                        updateProgressBar(progress);

                        playbackHandler.postDelayed(this, 1000);
                    }
                } catch (Exception e) {
                    Log.d(logTag, "run: mMusicHandler - " + e.getMessage());
                }
            }
        }

    };

    /**
     * Deletes the selected songs through the database, then refreshes the stored playlist: mode 1
     * asks the main fragment to reload, other modes call savePlayList. The list is then read back
     * from PreferenceUtils, keeping the old one if that returns null. With nothing selected only a
     * toast is shown.
     */
    public void refreshPlayList() {
        if (removeSelectedSongs() == true) {
            try {
                if (enterMode == 1) {
                    ((HomeActivity) getActivity()).getMainFragment().reloadPlayList();
                } else {
                    musicDbManager.savePlayList(getActivity());
                }

                if (PreferenceUtils.getPlayList(getActivity()) != null) {
                    playList = PreferenceUtils.getPlayList(getActivity());
                }

                // After a 100 ms delay the list is rebuilt with a fresh adapter, the selection
                // cleared, the current song reset, and the toggle button clicked, which flips the
                // edit panel and so closes it when open.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initRecyclerView();
                        setSelectAll(false);
                        resetCurrentMusic();
                        togglePlayListButton.performClick();
                    }
                }, 100);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.common_no_choose_playlist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the edit panel and the adapter's edit mode together; leaving edit mode clears every
     * selection, entering it resets the select-all button to its unselected state.
     */
    public void togglePlayListPanel() {
        if (editPanel.getVisibility() == View.VISIBLE) {
            editPanel.setVisibility(View.GONE);
            adapter.setEditMode(false);
            togglePlayListButton.setText(getString(R.string.music_panel_playlist));
            adapter.deselectAll();
        } else {
            editPanel.setVisibility(View.VISIBLE);
            togglePlayListButton.setText(getString(R.string.music_panel_completed));
            adapter.setEditMode(true);
            setSelectAll(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The edit button's tag holds the select-all state; a missing or non-Boolean tag counts as
     * false, so the first press selects everything.
     */
    public void toggleSelectAll() {
        Object tag = editButton.getTag();
        if (tag instanceof Boolean && (Boolean) tag) {
            setSelectAll(false);
        } else {
            setSelectAll(true);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_music_manager;
    }

    /**
     * Binds every view and wires the edit-panel buttons, then fetches both database singletons.
     * loadContents uses the views bound here. The thumbnail load shows the default image unless
     * setPlayList supplied songs beforehand.
     */
    @Override
    protected void initViews(View view) {
        songRecyclerView = view.findViewById(R.id.song_recycler_view);
        backButton = view.findViewById(R.id.back_button);
        speedSpinner = view.findViewById(R.id.spinner_speed);
        albumSpinner = view.findViewById(R.id.spinner_music);
        infoButton = view.findViewById(R.id.info_button);
        showPanelButton = view.findViewById(R.id.show_panel_button);
        hidePanelButton = view.findViewById(R.id.hide_panel_button);
        loopButton = view.findViewById(R.id.btn_loop);
        shuffleButton = view.findViewById(R.id.btn_shuffle);
        playPauseButton = view.findViewById(R.id.play_pause_button);
        nextButton = view.findViewById(R.id.next_button);
        previousButton = view.findViewById(R.id.previous_button);
        elapsedTimeText = view.findViewById(R.id.elapsed_time_text);
        durationText = view.findViewById(R.id.duration_text);
        titleText = view.findViewById(R.id.title_text);
        progressSeekBar = view.findViewById(R.id.progress_seek_bar);
        volumeSeekBar = view.findViewById(R.id.volume_seek_bar);
        albumArtView = view.findViewById(R.id.album_art_view);
        lyricPanel = view.findViewById(R.id.lyric_panel);
        closeLyricButton = view.findViewById(R.id.close_lyric_button);
        lyricWebview = view.findViewById(R.id.lyric_webview);
        lyricImageView = view.findViewById(R.id.lyric_image_view);
        editPanel = view.findViewById(R.id.edit_panel);
        panelLayouts = new ConstraintLayout[]{
                view.findViewById(R.id.music_settings_panel_1),
                view.findViewById(R.id.music_settings_panel_2)
        };
        editButton = view.findViewById(R.id.edit_button);
        togglePlayListButton = view.findViewById(R.id.toggle_playlist_button);
        thumbnailImage = view.findViewById(R.id.thumbnail_image);
        view.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPlayList();
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll();
            }
        });
        togglePlayListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayListPanel();
            }
        });

        musicDbManager = MusicDBManager.getInstance();
        contentsDbManager = ContentsDBManager.getInstance();
        loadThumbnail(thumbnailImage);
    }

    @Override
    public void onAttach(Context context) {
        Log.d(logTag, "onAttach");
        super.onAttach(context);
    }


    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        Log.d(logTag, "onDestroyView");
        // Mode 1 keeps the song playing after this screen closes and hands it back to the main
        // fragment, as the back button does (else the song's end calls into this closed screen
        // when it was left by a tab); other modes pause it.
        if (isPlaying == true && enterMode != 1) {
            stopMusic();
        }
        // Stops the once-a-second progress updates in every mode, so the runnable never touches
        // this fragment's views after they are gone.
        playbackHandler.removeCallbacks(progressRunnable);
        if (mediaPlayerManager != null) {
            mediaPlayerManager.setOnCompletionListener(null);
        }
        // MainFragment.instance is static and may be null, so the handover is skipped in that case
        // instead of throwing.
        if (enterMode == 1 && MainFragment.instance != null) {
            MainFragment.instance.setCurrentSong(currentIndex);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.d(logTag, "onDetach");
        super.onDetach();
    }

    /**
     * Outside mode 1, leaving the screen pauses playback and detaches the completion listener and
     * progress updates; onResume reattaches only the listener. Mode 1 leaves all of these running.
     */
    @Override
    public void onPause() {
        Log.d(logTag, "onPause :" + enterMode);
        if (enterMode != 1) {
            if (mediaPlayerManager != null) {
                if (mediaPlayerManager.isPlaying()) {
                    stopMusic();
                }
                mediaPlayerManager.setOnCompletionListener(null);
                playbackHandler.removeCallbacks(progressRunnable);
            }
        }
        super.onPause();
    }

    /**
     * Reattaches the completion listener so songs advance again after returning; mode 1 is skipped
     * because onPause never detached it.
     */
    @Override
    public void onResume() {
        Log.d(logTag, "onResume");
        super.onResume();
        if (enterMode != 1 && mediaPlayerManager != null) {
            setCompletionListener();
        }
    }

    @Override
    public void onStart() {
        Log.d(logTag, "onStop");
        super.onStart();
    }

    /**
     * Reads shuffle, loop, speed and mode from the arguments, applies the mode's setup, then
     * builds volume controls, listeners, list and spinners, in that order. Mode 3 reloads the
     * playlist before initRecyclerView so the adapter receives the reloaded songs. Mode 1 finally
     * attaches to the running song without reloading it; every other mode loads currentIndex
     * through updateUIWithSong.
     */
    @Override
    protected void loadContents() {
        mediaPlayerManager = MediaPlayerManager.getInstance();
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (getArguments() != null) {
            // isPlaying is copied from the shared player only when arguments exist; otherwise it
            // keeps its false default.
            isPlaying = mediaPlayerManager.isPlaying();
            Bundle bundle = getArguments();
            shuffleEnabled = bundle.getBoolean("SHUFFLE", false);
            loopEnabled = bundle.getBoolean("LOOP", false);
            playbackSpeed = bundle.getFloat("SPEED", 1f);

            if (shuffleEnabled) shuffleButton.setImageResource(R.drawable.btn_shuffle_on);
            if (loopEnabled) loopButton.setImageResource(R.drawable.btn_loop_on);

            // Formats with two decimals, so a speed of 1.5 shows as "1.50 x" rather than the item
            // text "1.5 x".
            speedSpinner.setText(String.format("%.2f x", playbackSpeed));
            enterMode = bundle.getInt("ENTER_MODE", 2);
        }
        Log.d(logTag, "loadData Enter_Mode : " + enterMode);
        // Mode 2 detaches the completion listener and progress updates, hides the playlist and
        // shuffle buttons, and resets loop, shuffle and speed locally.
        if (enterMode == 2) {
            if (mediaPlayerManager != null) {
                mediaPlayerManager.setOnCompletionListener(null);
                if (playbackHandler != null) {
                    playbackHandler.removeCallbacks(progressRunnable);
                }
            }
            togglePlayListButton.setVisibility(View.GONE);
            shuffleButton.setVisibility(View.GONE);
            shuffleEnabled = false;
            loopEnabled = false;
            loopButton.setImageResource(R.drawable.btn_loop_off);
            playbackSpeed = 1f;
        }

        if (enterMode == 3) {
            loadPlayList();
        }
        initVolumeControls();
        initListeners();
        initRecyclerView();
        initSpinners();

        if (enterMode == 1) {
            onStartPlayMusic();
        } else {
            updateUIWithSong(currentIndex);
        }
    }


    public void setCallbackListener(MusicCallbackListener listener) {
        callbackListener = listener;
    }

    /**
     * Must be called with a non-null playlist whose song list is non-null, since the log line
     * reads its size; position becomes currentIndex for the first load.
     */
    public void setPlayList(PlayList playList, int position) {
        this.playList = playList;
        this.currentIndex = position;
        Log.d(logTag, "setPlayList :" + this.playList.getSongs().size());
    }


    /**
     * Uses the last path segment up to its first dot as the image key, with the full path as the
     * source; "/a/b/cover.art.png" gives "cover". An empty or null path loads the default
     * thumbnail name with no path.
     */
    private void loadThumbnail(ShadowImageView imageView) {
        if (playList == null || playList.getSongs() == null || playList.getSongs().isEmpty()) {
            showDefaultThumbnail();
            return;
        }

        // Assumes currentIndex is within the song list; an out-of-range index throws here.
        String filePath = playList.getSongs().get(currentIndex).getThumbnailPath();
        String filePathName = null;

        if (filePath != null) {
            int lastSlashIndex = filePath.lastIndexOf("/");
            filePathName = filePath.substring(lastSlashIndex + 1);
        }

        if (TextUtils.isEmpty(filePath)) {
            UIUtils.loadImage(getActivity(), "img_play_defualt_thymnail", null, imageView);
        } else {
            UIUtils.loadImage(getActivity(), filePathName.split("\\.")[0], filePath, imageView);
        }
    }

    /**
     * Keeps the edit button's tag, the adapter's selection and the button label in step;
     * toggleSelectAll reads the tag to decide the next state.
     */
    private void setSelectAll(boolean selectAll) {
        editButton.setTag(selectAll);
        if (selectAll) {
            editButton.setTag(Boolean.TRUE);
            adapter.selectAll();
            editButton.setText(getString(R.string.deselect_all));
        } else {
            editButton.setTag(Boolean.FALSE);
            adapter.deselectAll();
            editButton.setText(getString(R.string.select_all));
        }
    }

    private void initListeners() {
        // Stops progress updates and detaches the completion listener before going back; mode 1
        // also passes currentIndex to MainFragment.instance so playback continues there.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying == true) {
                    playbackHandler.removeCallbacks(progressRunnable);
                }
                mediaPlayerManager.setOnCompletionListener(null);
                if (enterMode == 1) {
                    MainFragment.instance.setCurrentSong(currentIndex);
                }
                getActivity().onBackPressed();
            }
        });
        // Ignores presses when there are no songs. Starting calls start() on whatever source the
        // player already holds; it does not call updateUIWithSong, so the position carries on from
        // where it paused.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playList == null || playList.getSongs() == null || playList.getSongs().size() == 0) {
                    return;
                }

                if (mediaPlayerManager != null) {
                    if (!isPlaying) {
                        isPlaying = true;
                        mediaPlayerManager.start();
                        albumArtView.startRotation();
                        thumbnailImage.startRotation();
                        playPauseButton.setImageResource(R.drawable.btn_pause);
                        // Removing before posting keeps a single progress chain; posting twice
                        // would run two chains, each updating once a second.
                        playbackHandler.removeCallbacks(progressRunnable);
                        playbackHandler.post(progressRunnable);
                    } else {
                        isPlaying = false;
                        playPauseButton.setImageResource(R.drawable.btn_play);
                        stopMusic();
                    }
                }
            }
        });
        // With shuffle on, previous also picks a random song, so it cannot step back to the song
        // played before.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shuffleEnabled) {
                    shuffleNext();
                } else
                    playPrevious();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shuffleEnabled) {
                    shuffleNext();
                } else
                    playNext();
            }
        });
        loopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loopEnabled) {
                    loopEnabled = true;
                    loopButton.setImageResource(R.drawable.btn_loop_on);
                } else {
                    loopEnabled = false;
                    loopButton.setImageResource(R.drawable.btn_loop_off);
                }

                if (callbackListener != null) {
                    callbackListener.onLoopChanged(loopEnabled);
                }
            }
        });
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shuffleEnabled) {
                    shuffleEnabled = true;
                    shuffleButton.setImageResource(R.drawable.btn_shuffle_on);
                } else {
                    shuffleEnabled = false;
                    shuffleButton.setImageResource(R.drawable.btn_shuffle_off);
                }

                if (callbackListener != null) {
                    callbackListener.onShuffleChanged(shuffleEnabled);
                }
            }
        });

        showPanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelLayouts[0].setVisibility(View.GONE);
                panelLayouts[1].setVisibility(View.VISIBLE);
            }
        });
        hidePanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelLayouts[0].setVisibility(View.VISIBLE);
                panelLayouts[1].setVisibility(View.GONE);
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "서비스 준비중입니다.", Toast.LENGTH_LONG).show();
            }
        });

        closeLyricButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyricPanel.setVisibility(View.GONE);
            }
        });

        // While dragging only the elapsed-time text follows the thumb; progress updates stop on
        // touch so they do not move the thumb under the finger. On release the player seeks to the
        // matching time and updates restart only if the player reports it is playing.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mediaPlayerManager != null) {
                    int newTime = progressToTime(progress);
                    updateCurrentTimeText(newTime);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                playbackHandler.removeCallbacks(progressRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayerManager != null) {
                    int newTime = progressToTime(seekBar.getProgress());
                    seekTo(newTime);
                    if (mediaPlayerManager.isPlaying()) {
                        playbackHandler.removeCallbacks(progressRunnable);
                        playbackHandler.post(progressRunnable);
                    }
                }
            }
        });
    }

    /**
     * Sets the bar's max to the music stream's maximum volume, so each bar step is one volume
     * step. Any exception is logged and leaves the bar without a listener.
     */
    private void initVolumeControls() {
        try {
            audioManager = (AudioManager)getActivity().getSystemService(getActivity().AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            int progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeSeekBar.setProgress(progress);

            // Only the muted icon is set at start; a non-zero volume keeps whatever icon the
            // layout shows.
            if (progress == 0) updateVolumeIcon(false);

            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int s, boolean fromTouch) {
                    if (s == 0) updateVolumeIcon(false);
                    else updateVolumeIcon(true);
                    // Flags 0 changes the stream volume without showing the system volume overlay.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, s, 0);
                }
            });
        } catch (Exception e) {
            Log.d(logTag, "initControls: " + e.getMessage());
        }
    }

    /**
     * Both panel buttons show the same icon so the state reads the same whichever panel is
     * visible.
     */
    private void updateVolumeIcon(boolean isVolume) {
        showPanelButton.setImageResource(isVolume ? R.drawable.icon_voliume_on : R.drawable.icon_voliume_off);
        hidePanelButton.setImageResource(isVolume ? R.drawable.icon_voliume_on : R.drawable.icon_voliume_off);
    }

    /**
     * Each move call swaps only the two given positions and refuses moves between different view
     * types. After the swap the positions are renumbered and written to the database and
     * preferences. currentIndex then follows the playing song: the target position is checked
     * first, then the source.
     */
    private void initItemMoveListener() {
        songRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int viewType1 = srcHolder.getItemViewType();
                int viewType2 = targetHolder.getItemViewType();

                if (viewType1 != viewType2) return false;

                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                Collections.swap(playList.getSongs(), fromPosition, toPosition);

                updateSongPositions();
                PreferenceUtils.savePlayList(getActivity(), playList);
                adapter.notifyItemMoved(fromPosition, toPosition);

                // For example, dragging the playing song from 2 to 3 puts it at 3, so currentIndex
                // becomes 3 and the adapter highlights that row.
                if (adapter.getSongs().get(toPosition).getPlayStatus() == MusicPlayStatus.TYPE_PLAY_MUSIC) {
                    currentIndex = toPosition;
                } else if (adapter.getSongs().get(fromPosition).getPlayStatus() == MusicPlayStatus.TYPE_PLAY_MUSIC) {
                    currentIndex = fromPosition;
                }

                adapter.setPlayingPosition(currentIndex);
                adapter.notifyDataSetChanged();
                return true;
            }

            // Removes the row from the in-memory list and the adapter only; nothing is written to
            // the database or preferences here.
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                int position = srcHolder.getAdapterPosition();
                playList.getSongs().remove(position);
                adapter.notifyItemRemoved(position);

                Toast.makeText(getActivity(), "Move item" + position, Toast.LENGTH_SHORT).show();

            }
        });

        // Turns on long-press drag, which is what triggers onItemMove; swipe-to-dismiss is not
        // turned on here.
        songRecyclerView.setLongPressDragEnabled(true);
    }

    /**
     * Builds a new adapter over the current playList each time, so refreshPlayList shows the
     * reloaded songs. The item-move and scroll listeners are rebound because they refer to the
     * adapter.
     */
    private void initRecyclerView() {
        // Linear Layout Manager
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        songRecyclerView.setLayoutManager(layoutManager);


        songRecyclerView.setItemAnimator(new DefaultItemAnimator());


        initAdapter();


        initItemMoveListener();

        songRecyclerView.setHasFixedSize(true);

        // set Adapter
        songRecyclerView.setAdapter(adapter);

        // notify for change data
        adapter.notifyDataSetChanged();
        initScrollListener();
    }

    private void showDefaultThumbnail() {
        UIUtils.loadImage(getActivity(), "img_play_defualt_thymnail", null, thumbnailImage);
    }

    /**
     * Starts from the first song, has MusicDBManager write the playlist, then reads it back from
     * PreferenceUtils; if that read returns null the previous playList is kept.
     */
    private void loadPlayList() {
        currentIndex = 0;
        musicDbManager.savePlayList(getActivity());
        if (PreferenceUtils.getPlayList(getActivity()) != null) {
            playList = PreferenceUtils.getPlayList(getActivity());
        }
    }

    /**
     * The album spinner has one item and answers any pick with a toast. The speed spinner maps the
     * picked item's text to a speed, for example "1.5 x" at position 2 sets speedIndex 2 and
     * playbackSpeed 1.5.
     */
    private void initSpinners() {
        albumSpinner.setItems(new String[]{"앨범 1"});
        albumSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                Toast.makeText(getActivity(), "서비스 준비중입니다.", Toast.LENGTH_LONG).show();
            }
        });
        albumSpinner.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

        // Speed Spinner
        speedSpinner.setItems(new String[]{"0.5 x", "1.0 x", "1.5 x", "2.0 x", "2.5 x", "3.0 x"});
        // Set after setItems so the field shows the current speed, which may come from the SPEED
        // argument, rather than the default item text.
        speedSpinner.setText(String.format("%.2f x", playbackSpeed));
        speedSpinner.setSelectedIndex(speedIndex);
        speedSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                speedIndex = position;
                switch (item) {
                    case "0.25 x":
                        playbackSpeed = 0.25f;
                        break;
                    case "0.5 x":
                        playbackSpeed = 0.5f;
                        break;
                    case "1.0 x":
                        playbackSpeed = 1.0f;
                        break;
                    case "1.5 x":
                        playbackSpeed = 1.5f;
                        break;
                    case "2.0 x":
                        playbackSpeed = 2.0f;
                        break;
                    case "2.5 x":
                        playbackSpeed = 2.5f;
                        break;
                    case "3.0 x":
                        playbackSpeed = 3.0f;
                        break;
                }

                // The new speed reaches the player and the callback only when a player exists;
                // otherwise only the local fields change.
                if (mediaPlayerManager != null) {
                    if (callbackListener != null) {
                        callbackListener.onSpeedChanged(playbackSpeed);
                    }

                    mediaPlayerManager.setSpeed2(playbackSpeed);
                }
            }
        });
    }

    /**
     * Removes the previous listener first so repeated initRecyclerView calls leave exactly one
     * scroll listener, bound to the newest adapter.
     */
    private void initScrollListener() {
        if (scrollListener != null) {
            songRecyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new OnScrollRecycleView(adapter,
                new OnLoadingAdapter() {
                    @Override
                    public void onLoading() {
                        adapter.loadMore();
                    }
                }
        );
        songRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Used in mode 1 to show the song the shared player already holds: it reads position and
     * duration from the player without loading a file. With position 60000, duration 240000 and a
     * bar max of 1000 the bar is set to 250. Playback visuals start only if isPlaying was true in
     * loadContents.
     */
    public void onStartPlayMusic() {
        loadThumbnail(thumbnailImage);

        if (playList == null || playList.getSongs() == null || playList.getSongs().size() == 0) {
            titleText.setText(getString(R.string.common_no_list));
            return;
        }

        titleText.setText(playList.getSongs().get(currentIndex).getTitle());
        updateProgressTextWithDuration(mediaPlayerManager.getDuration());
        Log.d(logTag, "onStartPlayMusic: " + mediaPlayerManager.getCurrentPosition() + ":" + mediaPlayerManager.getDuration());
        updateCurrentTimeText(mediaPlayerManager.getCurrentPosition());
        updateProgressBar((int) ((mediaPlayerManager.getCurrentPosition() / (float) mediaPlayerManager.getDuration()) * progressSeekBar.getMax()));
        setCompletionListener();
        adapter.setPlayingPosition(currentIndex);


        if (isPlaying) {
            playPauseButton.setImageResource(R.drawable.btn_pause);
            if (playbackHandler != null) {
                playbackHandler.removeCallbacks(progressRunnable);
                playbackHandler.post(progressRunnable);
            }
            thumbnailImage.startRotation();
            albumArtView.startRotation();
        } else {
            playPauseButton.setImageResource(R.drawable.btn_play);
        }
    }

    /**
     * Used after deletion, when the list may have shrunk: with five songs, index 4 and two songs
     * deleted, the size becomes 3, so the index wraps to 0. It seeks to the start before reloading
     * the song.
     */
    private void resetCurrentMusic() {
        if (currentIndex >= playList.getSongs().size()) {
            currentIndex = 0;
        }
        seekTo(0);
        updateUIWithSong(currentIndex);
        Log.d(logTag, "onClick reSettingCurrentMusic: " + currentIndex);
    }

    /**
     * Player exceptions from the seek are logged and dropped, so the display may show a time the
     * player did not reach.
     */
    private void seekTo(int newTime) {
        Log.d(logTag, "seekTo :" + newTime);
        // Seek to
        try {
            mediaPlayerManager.seekTo(newTime);
        } catch (Exception e) {
            Log.d(logTag, "seekTo: " + e.getMessage());
        }
    }

    /**
     * Central loader for the song at index; callers pass currentIndex. It returns false and shows
     * a message for an empty list, a missing file or a failed load, and true once the song is
     * loaded. Playback starts at the end only when isPlaying was true on entry.
     */
    private boolean updateUIWithSong(int index) {
        Log.d(logTag, "updateUIWithSong: " + index);
        if (playList == null || playList.getSongs() == null || playList.getSongs().size() == 0) {
            titleText.setText(getString(R.string.common_no_list));
            durationText.setText("00:00");
            playPauseButton.setImageResource(R.drawable.btn_play);
            updateCurrentTimeText(0);
            updateProgressBar(0);
            stopMusic();
            showDefaultThumbnail();
            return false;
        }

        // A running song is paused and detached but isPlaying is kept true, so the next song
        // starts automatically at the end of this method.
        if (mediaPlayerManager != null && isPlaying) {
            isPlaying = true;
            mediaPlayerManager.pause();
            mediaPlayerManager.setOnCompletionListener(null);
            playbackHandler.removeCallbacks(progressRunnable);
        }

        albumArtView.stopRotation();
        thumbnailImage.stopRotation();

        String filePath = playList.getSongs().get(index).getFilePath();
        File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);

        // The empty check comes first, so file is never null when exists() is called.
        if (TextUtils.isEmpty(filePath) || !file.exists()) {
            Toast.makeText(getActivity(), playList.getSongs().get(index).getFilePath() + getString(R.string.common_no_play_file), Toast.LENGTH_SHORT).show();
            stopMusic();
            return false;
        }

        try {
            mediaPlayerManager.load(getActivity(), Uri.fromFile(new File(filePath)));
        } catch (Exception e) {
            // Extracts the bare file name for the message: "/x/song.mp3" gives "song.mp3", then
            // "song".
            String[] nameList = filePath.split("/");
            String[] nameList2 = nameList[nameList.length - 1].split("\\.");
            Log.e(logTag, "Did't find file. file path is " + filePath);
            Toast.makeText(getActivity(), String.format(getString(R.string.common_download_miss_music_file), nameList2[0]), Toast.LENGTH_SHORT).show();
            stopMusic();
            return false;
        }

        loadThumbnail(thumbnailImage);

        // The listener is reattached here because it was detached above while switching songs.
        setCompletionListener();

        titleText.setText(playList.getSongs().get(index).getTitle());
        updateProgressTextWithDuration(mediaPlayerManager.getDuration());
        updateCurrentTimeText(0);
        updateProgressBar(0);
        adapter.setPlayingPosition(currentIndex);
        Log.d(logTag, "updateUIWithSong: getDuration = " + mediaPlayerManager.getDuration());
        if (isPlaying) {
            isPlaying = true;
            adapter.setPlayingPosition(currentIndex);
            mediaPlayerManager.start();
            albumArtView.startRotation();
            thumbnailImage.startRotation();
            playPauseButton.setImageResource(R.drawable.btn_pause);
            playbackHandler.removeCallbacks(progressRunnable);
            playbackHandler.post(progressRunnable);
        }
        return true;
    }

    /**
     * Item taps set isPlaying so updateUIWithSong starts the tapped song at once, and hide the
     * lyrics panel. The play callback opens the lyrics panel for that position: text lyrics go to
     * the web view as HTML, other types go through decryption to an image.
     */
    private void initAdapter() {
        // Adapter
        adapter = new MusicManagerAdapter
                (
                        getActivity(),
                        songRecyclerView,
                        playList != null ? playList.getSongs() : null,
                        this,
                        new OnItemMusicClick() {
                            @Override
                            public void onMusicItemClick(int position) {
                                currentIndex = position;
                                isPlaying = true;
                                updateUIWithSong(currentIndex);
                                lyricPanel.setVisibility(View.GONE);
                            }

                            @Override
                            public void onMusicPlay(int position) {
                                lyricPanel.setVisibility(View.VISIBLE);
                                if (playList != null && playList.getSongs() != null && playList.getSongs().size() > 0) {
                                    if (playList.getSongs().get(position) != null) {
                                        if (!TextUtils.isEmpty(playList.getSongs().get(position).getLyrics())) {
                                            Song song = playList.getSongs().get(position);
                                            // Both lyric views are hidden and the image cleared
                                            // first, so a previous song's lyrics never stay
                                            // visible while the new ones load.
                                            lyricImageView.setVisibility(View.GONE);
                                            lyricImageView.setImageResource(0);
                                            lyricWebview.setVisibility(View.GONE);

                                            // Compares case-insensitively with the enum constant's
                                            // string form; any other lyrics type takes the image
                                            // path.
                                            if (song.getLyricsType().equalsIgnoreCase(MusicLyricType.TYPE_LYRIC_TEXT.toString())) {
                                                lyricImageView.setVisibility(View.GONE);
                                                lyricWebview.setVisibility(View.VISIBLE);
                                                lyricWebview.loadDataWithBaseURL(null, song.getLyrics(), "text/html", "UTF-8", null);
                                            } else {
                                                lyricImageView.setVisibility(View.VISIBLE);
                                                lyricWebview.setVisibility(View.GONE);
                                                Contents_File contents_file = contentsDbManager.getContentsFile(song.getPkid());
                                                Log.d(logTag, "LYRIC :" + contents_file + ":" + song.getPkid());

                                                if (contents_file != null) {
                                                    // Only the first source file id of the contents
                                                    // entry is decrypted and shown.
                                                    RealmInteger realmInteger = contents_file.getSourceFileIds().get(0);
                                                    SourceFile sourceFile = contentsDbManager.getSourceFile(realmInteger.getValueText());
                                                    sourceFile.getDescriptionValue();

                                                    ArrayList<SourceFile> sourceFiles = new ArrayList<>(Arrays.asList(sourceFile));
                                                    CryptoUtils.startDecryption(activity, contents_file.getPkid(), contents_file.getType(), sourceFiles, new CryptoUtils.CryptoCallbackListener() {
                                                        @Override
                                                        public void onFailure() {
                                                            if (progressDialog != null) {
                                                                progressDialog.dismiss();
                                                            }
                                                            Toast.makeText(activity, "암호화해제에 실패 하였습니다. 다시 시도 하세요", Toast.LENGTH_LONG).show();
                                                        }

                                                        @Override
                                                        public void onCancelled() {
                                                            if (progressDialog != null) {
                                                                progressDialog.dismiss();
                                                            }
                                                            Toast.makeText(activity, "파일을 찾을수 없습니다. 재 다운로드가 필요합니다.", Toast.LENGTH_LONG).show();
                                                        }

                                                        @Override
                                                        public void onSuccess() {
                                                            // Only the "IMAGE" type is displayed; any other type
                                                            // shows an error toast.
                                                            switch (contents_file.getType()) {
                                                                case "IMAGE":
                                                                    Log.d(logTag, "LYRIC PATH :" + PlayContentUtils.getCachedFilePath(activity, sourceFile));

                                                                    // Full width with wrapped height and FIT_START keep
                                                                    // the lyric image top-aligned and scaled to the
                                                                    // panel width; the cast requires a LinearLayout
                                                                    // parent.
                                                                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lyricImageView.getLayoutParams();
                                                                    layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                                                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                                                    lyricImageView.setLayoutParams(layoutParams);
                                                                    lyricImageView.setScaleType(ImageView.ScaleType.FIT_START);

                                                                    // Glide keeps no disk or memory copy, so each open
                                                                    // reads the decrypted file from its cached path
                                                                    // again.
                                                                    Glide.with(activity)
                                                                            .load(PlayContentUtils.getCachedFilePath(activity, sourceFile))
                                                                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                                                                            .into(lyricImageView);
                                                                    break;
                                                                default:
                                                                    Toast.makeText(activity, "잘못된 타입이 설정되어있습니다.", Toast.LENGTH_SHORT).show();
                                                                    break;
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
    }

    /**
     * On each song's end, shuffle wins over loop, loop over plain order, and plain order advances
     * only while isPlaying is set and the song is not last. With four songs ending at index 3, no
     * shuffle and no loop, playback stops. isPlaying is left unchanged, so the chosen song starts
     * only if it was already true.
     */
    private void setCompletionListener() {
        mediaPlayerManager.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(logTag, "onCompletion :cOMPLETE!!!!!!");

                adapter.setPlayingPosition(currentIndex);
                // Sets the elapsed time to the duration text so the finished song reads as
                // complete before the next one loads.
                elapsedTimeText.setText(durationText.getText().toString());
                playPauseButton.setImageResource(R.drawable.btn_play);

                if (shuffleEnabled) {
                    Log.d(logTag, "mMusicProgressCallback isShuffle: ");
                    shuffleNext();
                } else if (loopEnabled) {
                    Log.d(logTag, "mMusicProgressCallback isLoop: ");
                    repeatAllMusic();
                } else if (currentIndex < playList.getSongs().size() - 1 && isPlaying) {
                    Log.d(logTag, "mMusicProgressCallback isShuffle = isLoop = false");
                    playNext();
                } else {
                    if (isPlaying) {
                        stopPlayback();
                    }
                }
            }
        });
    }

    /**
     * Looping repeats the whole list, since playNext wraps from the last song to the first; there
     * is no single-song repeat.
     */
    private void repeatAllMusic() {
        playNext();
    }

    /**
     * Uniform pick over all songs, so the same song can repeat. A missing or empty list is shown
     * as having no songs.
     */
    private void shuffleNext() {
        if (playList == null || playList.getSongs() == null || playList.getSongs().isEmpty()) {
            updateUIWithSong(currentIndex);
            return;
        }
        Random random = new Random();
        // nextInt(size) returns 0 to size minus 1, so with five songs any index from 0 to 4,
        // including the current one.
        currentIndex = random.nextInt(playList.getSongs().size());
        updateUIWithSong(currentIndex);
        Log.d(logTag, "MediaPlayerShuffle Next: " + currentIndex);
    }

    /**
     * Wraps from the last song to the first: with three songs, index 2 becomes 0. With an empty
     * list the index becomes 1 and updateUIWithSong takes its empty-list branch before indexing.
     */
    private void playNext() {
        if (currentIndex == playList.getSongs().size() - 1) {
            currentIndex = 0;
        } else {
            currentIndex = currentIndex + 1;
        }
        Log.d(logTag, "onClick Next: " + currentIndex);
        updateUIWithSong(currentIndex);
    }

    /**
     * Wraps from the first song to the last: with three songs, index 0 becomes 2.
     */
    private void playPrevious() {
        if (currentIndex == 0) {
            currentIndex = playList.getSongs().size() - 1;
        } else {
            currentIndex = currentIndex - 1;
        }

        updateUIWithSong(currentIndex);
        Log.d(logTag, "onClick Pre: " + currentIndex);
    }

    /**
     * Inverse of the mapping in progressRunnable: with a bar max of 100, progress 25 and duration
     * 200000 it returns 50000.
     */
    private int progressToTime(int progress) {
        float percent = progress / (float) progressSeekBar.getMax();
        int offset = (int) (mediaPlayerManager.getDuration() * percent);
        return offset;
    }

    private void updateCurrentTimeText(int position) {
        elapsedTimeText.setText(TimeUtils.formatDuration(position));
    }

    /**
     * The animated overload exists only from Android N, so older versions set progress without
     * animation.
     */
    private void updateProgressBar(int progress) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressSeekBar.setProgress(progress, true);
        } else {
            progressSeekBar.setProgress(progress);
        }
    }

    private void updateProgressTextWithDuration(int duration) {
        Log.d(logTag, "updateProgressTextWithDuration: " + TimeUtils.formatDuration(duration));
        durationText.setText(TimeUtils.formatDuration(duration));
    }

    /**
     * Pauses rather than stops, so play resumes at the same position; it also clears isPlaying,
     * stops both rotations and ends progress updates. It does nothing when the player is null, and
     * leaves the play button icon to the caller.
     */
    private void stopMusic() {
        if (mediaPlayerManager != null) {
            isPlaying = false;
            try {
                mediaPlayerManager.pause();
            } catch (Exception e) {
                Log.d(logTag, "stopMusic: " + e.getMessage());
            }

            albumArtView.stopRotation();
            thumbnailImage.stopRotation();
            if (playbackHandler != null) {
                playbackHandler.removeCallbacks(progressRunnable);
            }
        }
    }

    /**
     * Adds resetting the play button icon to stopMusic, for the end of the last song.
     */
    private void stopPlayback() {
        isPlaying = false;
        playPauseButton.setImageResource(R.drawable.btn_play);
        stopMusic();
    }

    /**
     * Numbers positions in reverse list order, so three songs get 2, 1 and 0 from first to last,
     * then writes them to the database.
     */
    private void updateSongPositions() {
        int size = playList.getSongs().size();
        ArrayList<Song> mArrayList = new ArrayList<>();
        int cnt = 0;
        for (Song song : playList.getSongs()) {
            song.setPosition((size - 1) - cnt);
            playList.getSongs().set(cnt, song);
            cnt++;
        }
        musicDbManager.updatePositions(playList.getSongs());
    }

    /**
     * Deletes each selected song from the database by id and reports whether any were selected;
     * the in-memory list is left as is, so callers reload the playlist afterwards.
     */
    private boolean removeSelectedSongs() {
        boolean isDelete = false;
        for (Song song : playList.getSongs()) {
            if (song.isSelected()) {
                Log.d(logTag, "removeAtMosic :" + song.getId());
                musicDbManager.deleteMusic(song.getId());
                isDelete = true;
            }
        }
        return isDelete;
    }
}
