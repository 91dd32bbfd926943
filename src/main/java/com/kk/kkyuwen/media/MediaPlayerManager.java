/*
 * Plays at most one recording through a single shared instance. play stops what is playing, builds
 * a new MediaPlayer and prepares it asynchronously. onPrepared starts playback, and completion or
 * an error releases the player. Every change is written into the current PoemPlayInfo's state and
 * reported to the one callback with the old state, the new state and the duration.
 */
package com.kk.kkyuwen.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.kk.kkyuwen.analytics.AnalyticsTracker;
import com.kk.kkyuwen.media.play.PoemPlayInfo;

/**
 * Plays one recording at a time and keeps its PoemPlayInfo's state: 0 idle, 1 loading,
 * 4 paused, 5 playing, 6 done, -1 error.
 */
public class MediaPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYING = 5;
    private static final int STATE_DONE = 6;

    public interface PlayerCallback {
        void onPlayerStateChanged(PoemPlayInfo info, int oldState, int newState, int duration);
    }

    private static MediaPlayerManager instance;
    private MediaPlayer player;
    private PoemPlayInfo current;
    private PlayerCallback callback;
    /**
     * Milliseconds from getDuration, known only once prepared; it is 0 while loading and after
     * release.
     */
    private int duration;

    private MediaPlayerManager() {
    }

    public static synchronized MediaPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops what plays, then loads the info's url and plays it once loaded.
     */
    public void play(PoemPlayInfo info) {
        // Example: with b playing, play(a) first moves b from 5 to 0. Then a moves to 1 once
        // prepareAsync is under way, and to 5 in onPrepared.
        stop();
        current = info;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(info.url);
            player.prepareAsync();
            setState(STATE_LOADING);
        } catch (Exception e) {
            StackTraceElement st = new Throwable().getStackTrace()[0];
            AnalyticsTracker.reportError(st.getFileName() + ":" + st.getLineNumber(), e.toString());
            release(STATE_ERROR);
        }
    }

    public void pause(PoemPlayInfo info) {
        // Ignored unless info is the current recording and is playing, so an old list item can't
        // pause another recording.
        if (info == current && info.state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume(PoemPlayInfo info) {
        if (info == current && info.state == STATE_PAUSED) {
            player.start();
            setState(STATE_PLAYING);
        }
    }

    public void stop() {
        // With nothing current there is nothing to stop, and no callback fires.
        if (current != null) {
            release(STATE_IDLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        duration = mp.getDuration();
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        release(STATE_DONE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release(STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void release(int state) {
        // The state goes out before current is cleared, because setState reads and reports
        // current.
        setState(state);
        player.release();
        player = null;
        current = null;
        duration = 0;
    }

    private void setState(int state) {
        int oldState = current.state;
        current.state = state;
        if (callback != null) {
            callback.onPlayerStateChanged(current, oldState, state, duration);
        }
    }
}
