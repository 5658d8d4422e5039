/*
 * Wraps one android.media.MediaPlayer behind a lazily created, process-wide instance and keeps the
 * last context, URI and playback speed so that a released player can be rebuilt. load replaces any
 * existing player with one for the given URI and applies the stored speed; stop releases the
 * player, and start recreates it from the stored context and URI when none exists. The other
 * accessors check for a missing player and then do nothing or return -1 or false.
 */
package com.fenmezo.nurinori.pdm.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

public class MediaPlayerManager {

    private static MediaPlayerManager instance;

    public static MediaPlayerManager getInstance() {
        if(instance == null) instance = new MediaPlayerManager();
        return instance;
    }

    private MediaPlayer mediaPlayer;

    private Context context;
    private Uri uri;
    private final String tag = this.getClass().getSimpleName();

    /**
     * Kept across players so that load and createPlayer apply it again; 1 is normal speed.
     */
    private float speed = 1f;

    public void setSpeed2(float speed) {
        this.speed = speed;
        if(mediaPlayer != null){
            Log.d(tag, "Speed :"+mediaPlayer.getPlaybackParams().getSpeed()+"::"+speed);
            // Setting playback params on a MediaPlayer that is not playing starts it, which is why
            // the other branch pauses straight after.
            if(mediaPlayer.getPlaybackParams().getSpeed() != speed){
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                }else{
                    mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                    mediaPlayer.pause();
                }
            }

        }
    }

    public void load(Context context, Uri uri) throws Exception {
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        this.context = context;
        this.uri = uri;
        // MediaPlayer.create prepares the player and returns null on failure, which is turned into
        // an exception here.
        mediaPlayer = MediaPlayer.create(context, this.uri);
        if(mediaPlayer == null) throw new Exception("Did't find file. ");
        setSpeed2(this.speed);
    }

    /**
     * Stops and releases the player. The context and URI are kept, so start builds it again.
     */
    public void stop() {
        if(mediaPlayer == null) return;
        if(mediaPlayer.isPlaying()){
            mediaPlayer.stop();
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    private void createPlayer(){
        mediaPlayer = MediaPlayer.create(context, this.uri);
        setSpeed2(this.speed);
    }

    public int getCurrentPosition() {
        // -1 means no player and cannot be confused with a real position of 0.
        if(mediaPlayer == null) return -1;
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        if(mediaPlayer == null) return -1;
        return mediaPlayer.getDuration();
    }

    public boolean isPlaying() {
        if(mediaPlayer == null) return false;
        return mediaPlayer.isPlaying();
    }

    public void pause() {
        if(mediaPlayer == null) return;
        mediaPlayer.pause();
    }

    public void seekTo(int msec) {
        if(mediaPlayer == null) return;
        mediaPlayer.seekTo(msec);
    }

    public void setAudioStreamType(int streamtype) {
        if(mediaPlayer == null) return;
        mediaPlayer.setAudioStreamType(streamtype);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        if(mediaPlayer == null) return;
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    public void start() {
        if(mediaPlayer == null) {
            // Without a prior load there is no context or URI to rebuild from.
            if(context == null) return;
            createPlayer();
            // create can still return null, in which case nothing is started.
            if(mediaPlayer == null) return;
        }
        mediaPlayer.start();
    }
}
