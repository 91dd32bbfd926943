/*
 * Carries a recording's url, its list position and the play state that MediaPlayerManager writes.
 */
package com.kk.kkyuwen.media.play;

/**
 * A recording to play: its url, its position in the list that shows it, and its play state
 * (the states of MediaPlayerManager).
 */
public class PoemPlayInfo {
    public int state;
    public int position;
    public String url;
}
