/*
 * Plays a video from an http URL or a local file path inside a dialog, using one ExoPlayer
 * instance and the control views found in the dialog's layout. bindViews looks up the views,
 * resets the state flags and calls initPlayer, which loads the URL. loadUrl builds a MediaItem,
 * and preparePlayer creates and starts the player, attaches its state listener and then wires the
 * control listeners. A local playing flag mirrors playback and is changed through
 * setPlayWhenReady; the progress loop, the play/pause button and the hide timer all read it.
 * Controls appear through showControlsTemporarily, which restarts a once-per-second progress loop,
 * and are slid away by scheduleHideControls after 100 ms.
 */
package com.fenmezo.nurinori.pdm.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.fenmezo.nurinori.pdm.R;
import com.fenmezo.nurinori.pdm.utils.TimeUtils;
import com.fenmezo.nurinori.pdm.utils.UIUtils;

import java.io.File;

/**
 * Every view field is null until bindViews runs, so no listener, show or hide method may be used
 * before it.
 */
public class ExoPlayerMp4 {
    //Player
    private SimpleExoPlayer player;
    private Dialog dialog;
    /**
     * Drives the progress loop; a fresh Handler is put here each time the loop starts.
     */
    private Handler progressHandler;

    private String tag = "ExoPlayerMp4";
    /**
     * Set true by resetState; initPlayer only starts playback and the progress loop when this is
     * true and a player exists.
     */
    private boolean ready;
    private boolean controlsVisible;
    /**
     * Records the last value passed through setPlayWhenReady, not the player's real state; the
     * end-of-media and error callbacks reset it to false.
     */
    private boolean playing;
    private boolean repeatMode;
    private AudioManager audioManager = null;

    /**
     * removeMessages(0) on this handler also drops Runnables posted to it, because posted
     * Runnables carry a what of 0.
     */
    private Handler hideHandler;

    //Data
    private String url;

    //View
    ImageButton stopButton;
    ImageButton playPauseButton;
    ImageButton seekEndButton;
    ImageButton playOverlayButton;
    SeekBar seekBar;
    ImageButton repeatButton;
    TextView currentTimeText;
    TextView durationText;
    LinearLayout bottomControls;
    LinearLayout topControls;
    SurfaceView videoSurface;
    FrameLayout controlsLayout;
    SeekBar volumeBar;
    ImageButton controlsToggleButton;

    /**
     * Only stores the dialog and URL; nothing is bound, built or played until bindViews.
     */
    public ExoPlayerMp4(Dialog dialog, String url) {
        setDialog(dialog);
        setUrl(url);
    }


    /**
     * Runs at the end of preparePlayer, after the player exists, because the seek bar setup reads
     * the player's duration through updateSeekBarMax.
     */
    private void initListeners() {
        //ui controls
        setupSurfaceClick();
        setupPlaybackButtons();
        setupSeekBar();
        setupStopButton();
        setupSeekEndButton();
        setupVolumeControls();
    }


    private void setupSeekEndButton() {
        seekEndButton.requestFocus();
        seekEndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 자동 숨김 타이머 취소 후 컨트롤 표시
                if (hideHandler != null) hideHandler.removeMessages(0);
                showControlsTemporarily();
                // Duration and seek position are both in milliseconds, so this moves playback to
                // the very end of the media.
                getPlayer().seekTo(getPlayer().getDuration());
            }
        });
    }

    private void setupPlaybackButtons() {
        // 재생/일시정지 버튼 클릭 리스너
        playPauseButton.requestFocus();
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on the local playing flag, not on the player, so the flag must stay in
                // step with every setPlayWhenReady call.
                if (isPlaying()) {
                    Log.d(tag, "isPlayingVideo: PAUSE VIDEO");
                    // 일시정지 상태로 변경
                    playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                    playOverlayButton.setImageResource(R.drawable.play_button);
                    setPlayWhenReady(false);
                    showControlsTemporarily();
                } else {
                    Log.d(tag, "isPlayingVideo: PLAY VIDEO");
                    // When the position is at or past the duration, it seeks to 0 before resuming instead of
                    // resuming from the end.
                    if (getPlayer().getCurrentPosition() >= getPlayer().getDuration()) {
                        getPlayer().seekTo(0);
                    }
                    // A player stopped by pausePlayer or by the error callback is idle and has to
                    // be prepared again before it can play.
                    if (getPlayer().getPlaybackState() == Player.STATE_IDLE) {
                        getPlayer().prepare();
                    }
                    // 재생 상태로 변경
                    playPauseButton.setImageResource(R.drawable.pause_button);
                    playOverlayButton.setImageResource(R.drawable.pause_button_50p);
                    setPlayWhenReady(true);
                    // 재생 시 컨트롤 숨김
                    scheduleHideControls();
                }
            }
        });
        playOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the main button so both controls share one flag, icon and
                // visibility update.
                playPauseButton.performClick();
            }
        });

        // 반복 버튼 클릭 리스너
        repeatButton.setOnClickListener(
                v -> {
                    // Only flips the flag and icon; the flag is read when playback ends, where
                    // repeat mode seeks back to 0 instead of stopping.
                    setRepeatMode(!isRepeatMode());
                    repeatButton.setImageResource(isRepeatMode() ? R.drawable.repeat_on : R.drawable.repeat_off);
                });
    }

    private void setupStopButton() {
        // 정지 버튼 클릭 리스너
        stopButton.requestFocus();
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 자동 숨김 타이머 취소 후 컨트롤 표시
                if (hideHandler != null) hideHandler.removeMessages(0);
                showControlsTemporarily();
                // Rewinds without pausing; the playing flag and play-when-ready stay as they were.
                getPlayer().seekTo(0);
            }
        });
    }

    private void setupSeekBar() {
        // SeekBar 진행 상황 변경 리스너
        seekBar.requestFocus();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress loop calls setProgress every second; without this check each tick
                // would seek. Progress is in whole seconds, so 75 gives seekTo(75000).
                if (fromUser) {
                    getPlayer().seekTo(progress * 1000);
                    // 사용자가 조작 중일 때는 자동 숨김 타이머 취소
                    if (hideHandler != null) hideHandler.removeMessages(0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 조작이 끝나면 컨트롤 표시
                showControlsTemporarily();
            }
        });
        // SeekBar 최대값 설정
        updateSeekBarMax();
    }

    private void setupSurfaceClick() {
        // 비디오 영역 클릭 시 컨트롤 토글 리스너
        videoSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the controls when the flag says they are shown and shows them otherwise.
                toggleControls();
            }
        });
    }

    /**
     * Ties the volume bar to STREAM_MUSIC: the bar's range is the stream's maximum index, and
     * every change, from the user or from setProgress, is written back to the stream. An exception
     * before the listener is attached is only logged and leaves the bar without it.
     */
    private void setupVolumeControls() {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) this.getContext2().getSystemService(Context.AUDIO_SERVICE);
            }
            volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Flag 0 changes the volume without showing the system volume UI; this also
                    // runs when showControls resyncs the bar, writing back the same value.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    // The speaker icon shows muted only when the level is exactly 0.
                    if(progress == 0){
                        controlsToggleButton.setImageResource(R.drawable.speaker_off);
                    }else{
                        controlsToggleButton.setImageResource(R.drawable.speaker_on);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        } catch (Exception e) {
            Log.d(tag, "initVolumnControls: " + e.getMessage());
        }
    }

    /**
     * 컨트롤을 화면에 표시
     */
    private void showControls() {
        // Combined height of the controls layout and bottom bar, for example 120 + 80 = 200,
        // passed to UIUtils.slideInView with 0.
        int move = controlsLayout.getHeight() + bottomControls.getHeight();
        UIUtils.slideInView(controlsLayout, move, 0);
        volumeBar.setEnabled(true);
        // Reads the stream volume again 100 ms later so the bar matches any change made outside
        // it.
        volumeBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (audioManager == null) {
                    audioManager = (AudioManager) getContext2().getSystemService(Context.AUDIO_SERVICE);
                }
                volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }, 100);
    }


    /**
     * SeekBar의 최대값을 업데이트
     */
    private void updateSeekBarMax() {
        // setMax(0) first clamps the current progress to 0. The max is in whole seconds: a duration of
        // 125500 gives 125, because the int cast applies before the division.
        seekBar.setMax(0);
        seekBar.setMax((int) getPlayer().getDuration() / 1000);
    }

    /**
     * 시크바 및 시간 텍스트 업데이트를 위한 주기적 핸들러 시작
     */
    private void startProgressUpdates() {
        // Each call builds a new Handler and runs the first tick at once. A tick reschedules
        // itself every 1000 ms only while a player exists and the playing flag is true, so the
        // loop ends on the first tick after a pause and must be started again by
        // showControlsTemporarily, initPlayer or the repeat path.
        progressHandler = new Handler();
        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getPlayer() != null && isPlaying()) {
                    // The max is refreshed on every tick because the duration can change after the
                    // media is loaded.
                    updateSeekBarMax();
                    // Whole seconds to match the seek bar's max, for example 75400 ms gives 75.
                    int currentPos = (int) getPlayer().getCurrentPosition() / 1000;
                    seekBar.setProgress(currentPos);

                    // Both texts receive raw milliseconds, cast to int.
                    currentTimeText.setText(TimeUtils.formatDuration((int) getPlayer().getCurrentPosition()));
                    durationText.setText(TimeUtils.formatDuration((int) getPlayer().getDuration()));
                    progressHandler.postDelayed(this, 1000);
                }
            }
        });
    }

    /**
     * 컨트롤을 표시하고 진행 상태 업데이트 시작
     */
    private void showControlsTemporarily() {
        // The bars slide in only when the top bar is GONE, the state scheduleHideControls leaves
        // it in, so repeated calls do not replay the animation.
        setControlsVisible(true);
        playOverlayButton.setVisibility(View.VISIBLE);
        if (topControls.getVisibility() == View.GONE) {
            UIUtils.slideInView(topControls, -topControls.getHeight(), 0);
            UIUtils.slideInView(bottomControls, bottomControls.getHeight(), 0);
        }
        // 기존 타이머 취소
        if (hideHandler != null) hideHandler.removeMessages(0);
        // The new handler has nothing posted, so the controls stay shown until
        // scheduleHideControls runs again.
        hideHandler = new Handler();
        startProgressUpdates();
    }

    /**
     * 컨트롤 표시/숨김 토글
     */
    private void toggleControls() {
        // controlsVisible turns false as soon as a hide is scheduled, so a second tap within the
        // 100 ms delay shows the controls again.
        if (isControlsVisible()) {
            scheduleHideControls();
        } else {
            if (hideHandler != null) hideHandler.removeMessages(0);
            showControlsTemporarily();
        }
    }

    /**
     * 주어진 URI로부터 MediaItem을 생성
     *
     * @param uri 비디오 소스의 URI
     * @return 생성된 MediaItem 객체
     */
    private MediaItem buildMediaItem(Uri uri) {
        return MediaItem.fromUri(uri);
    }

    private void setPlayWhenReady(boolean playing) {
        getPlayer().setPlayWhenReady(playing);
        setPlaying(playing);
    }

    /**
     * 컨트롤을 화면에서 숨김
     */
    private void hideControls() {
        // When the layout is already not visible the slide starts from its full offset rather than
        // from 0.
        int move = 0;
        if (controlsLayout.getVisibility() != View.VISIBLE) {
            move = controlsLayout.getHeight() + bottomControls.getHeight();
        }
        // Slides the central layout down by its own height plus the bottom bar's, then leaves it
        // INVISIBLE; the volume bar is disabled so it cannot change the volume while hidden.
        UIUtils.slideView(controlsLayout, move, controlsLayout.getHeight() + bottomControls.getHeight(), View.INVISIBLE);
        volumeBar.setEnabled(false);
    }

    /**
     * 일정 시간 후 컨트롤을 숨기는 타이머 설정
     */
    private void scheduleHideControls() {
        // The flag turns false at once, before the delayed hide runs.
        setControlsVisible(false);
        if (hideHandler != null) hideHandler.removeMessages(0);
        hideHandler = new Handler();
        hideHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideControls();
                UIUtils.slideOutView(topControls, -topControls.getHeight(), View.GONE);
                UIUtils.slideOutView(bottomControls, bottomControls.getHeight(), View.GONE);
                // 재생 중에는 재생/일시정지 버튼 숨김
                if (isPlaying()) {
                    playOverlayButton.setVisibility(View.GONE);
                }
            }
        }, 100);
    }

    /**
     * MediaItem을 이용하여 플레이어를 초기화하고 재생을 설정
     *
     * @param mediaItem 재생할 미디어 아이템
     */
    private void preparePlayer(MediaItem mediaItem) {
        // An existing player is released first. A new one is built only when none exists.
        if (getPlayer() != null) {
            player.release();
            setPlayer(null);
        }

        if (getPlayer() == null) {
            // 렌더러 팩토리 및 플레이어 생성
            DefaultRenderersFactory renderersFactory =
                    new DefaultRenderersFactory(getContext2())
                            .setEnableDecoderFallback(true);

            setPlayer(
                    new SimpleExoPlayer.Builder(getContext2(), renderersFactory)
                            .build());
        }
        getPlayer().stop();

        // MediaItem 설정 및 준비, 렌더링 위치 설정, 재생 시작
        getPlayer().setMediaItem(mediaItem);
        getPlayer().setVideoSurfaceView(videoSurface);
        // Play-when-ready is set on the player directly, so the playing flag stays false from
        // resetState; initPlayer then sets it through setPlayWhenReady.
        getPlayer().setPlayWhenReady(true);
        getPlayer().prepare();

        // 플레이어 이벤트 리스너 연결
        getPlayer().addListener(new Player.Listener() {
            @Override
            public void onIsLoadingChanged(boolean isDynamic) {
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // Only STATE_ENDED is handled; buffering, ready and idle changes are ignored.
                switch (state) {
                    case Player.STATE_ENDED:
                        // 반복 재생 모드가 아닐 경우 재생/일시정지 버튼 초기화
                        if (isRepeatMode()) {
                            // 재생 중이면 시크바 업데이트 재개
                            getPlayer().seekTo(0);
                            startProgressUpdates();
                        } else {
                            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                            playOverlayButton.setImageResource(R.drawable.play_button);
                            setPlayWhenReady(false);
                            // The position stays at the duration, which the play handler detects
                            // to restart from 0 on the next tap.
                            showControlsTemporarily();
                        }
                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Log.d("Player.Listener", "PlayerError:" + error.toString());
                // Stopping leaves the player idle; the play handler prepares it again on the next
                // tap.
                getPlayer().stop();
                playPauseButton.setImageResource(android.R.drawable.ic_media_play);
                playOverlayButton.setImageResource(R.drawable.play_button);
                setPlayWhenReady(false);

            }
        });

        // UI 컨트롤 이벤트 리스너 설정
        initListeners();
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRepeatMode() {
        return repeatMode;
    }

    /**
     * Goes through the button's click handler so icons, flag and control visibility change
     * together.
     */
    public void togglePlayback() {
        playPauseButton.performClick();
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setControlsVisible(boolean controlsVisible) {
        this.controlsVisible = controlsVisible;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setRepeatMode(boolean repeatMode) {
        this.repeatMode = repeatMode;
    }

    /**
     * If loadUrl finds no file, no player is built and the rest is skipped; otherwise, with ready
     * set by resetState, this sets the playing flag and starts the progress loop.
     */
    void initPlayer() {
        progressHandler = new Handler();
        loadUrl(getUrl()); // 또는 로컬 URI
        if (isReady() && getPlayer() != null) {
            setPlayWhenReady(true);
            startProgressUpdates();
        }
    }

    /**
     * Shows or hides only the central controls layout and the volume bar, driven by the speaker
     * button; the top and bottom bars are toggled separately by taps on the video surface.
     */
    public void toggleControlsLayout() {
        if (controlsLayout.getVisibility() == View.VISIBLE) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Run before initPlayer so that initPlayer's ready check passes and playback starts.
     */
    void resetState() {
        setReady(true);
        setPlaying(false);
        setControlsVisible(false);
    }

    /**
     * Must run after the dialog shows its layout; it looks up every view, resets the flags, then
     * loads and starts the media.
     */
    public void bindViews() {
        Log.d(tag, "buildExoPlayerMp4");
        Dialog dialog = getDialog();
        stopButton = dialog.findViewById(R.id.btn_stop);
        playPauseButton = dialog.findViewById(R.id.btn_play_pause);
        seekEndButton = dialog.findViewById(R.id.btn_seek_end);
        playOverlayButton = dialog.findViewById(R.id.play_overlay_button);
        seekBar = dialog.findViewById(R.id.seek_bar);
        repeatButton = dialog.findViewById(R.id.btn_repeat);
        currentTimeText = dialog.findViewById(R.id.current_time);
        durationText = dialog.findViewById(R.id.duration);
        bottomControls = dialog.findViewById(R.id.bottom_controls);
        topControls = dialog.findViewById(R.id.top_controls);
        videoSurface = dialog.findViewById(R.id.video_surface);
        controlsLayout = dialog.findViewById(R.id.controls_layout);
        volumeBar = dialog.findViewById(R.id.volume_bar);
        controlsToggleButton = dialog.findViewById(R.id.btn_speaker);
        controlsToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleControlsLayout();
            }
        });

        resetState();

        // URL 로드 및 플레이어 준비 시 자동 재생 설정

        initPlayer();
    }

    /**
     * Does nothing unless the playing flag is set; it then clears the flag and stops the player,
     * leaving it idle, so the next play tap prepares it again.
     */
    public void pausePlayer() {
        if (getPlayer() != null) {
            if (isPlaying()) {
                setPlayWhenReady(false);
                getPlayer().stop();
            }
        }
    }

    /**
     * The context comes from the dialog, so a dialog must be set before any player or audio setup.
     */
    public Context getContext2() {
        return this.getDialog().getContext();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Any string starting with http, https included, is parsed as a URI; anything else is a file
     * path that must exist, or the failure is only logged and no player is built. A null url
     * throws on startsWith.
     */
    public void loadUrl(String url) {
        if (url.startsWith("http")) {
            preparePlayer(buildMediaItem(Uri.parse(url)));
        } else {
            File videoFile = new File(url);
            if (videoFile.exists()) {
                preparePlayer(buildMediaItem(Uri.fromFile(videoFile)));
            } else {
                Log.d(tag, "initDashPlayer: video not found - " + url);
            }
        }
    }
}
