// Stand-in for JungleMediaPlayer's com.jungle.mediaplayer.player.BaseMediaPlayer: the player API the app calls, plus listener fan-out.
package com.jungle.mediaplayer.player;

import com.jungle.mediaplayer.base.SimpleMediaPlayerListener;
import com.jungle.mediaplayer.base.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMediaPlayer {
    protected final List<SimpleMediaPlayerListener> listeners = new ArrayList<>();

    public void addPlayerListener(SimpleMediaPlayerListener listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    /** Drops whatever was loaded and starts loading and then playing the given source. */
    public abstract void play(VideoInfo videoInfo);

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void seekTo(int millis);

    /** Releases the player; it cannot be used afterwards. */
    public abstract void destroy();

    /** Length of the loaded source in ms, 0 when none is ready. */
    public abstract int getDuration();

    public abstract int getCurrentPosition();

    /** How much of a streamed source is buffered, 0-100. */
    public abstract int getBufferPercent();

    public abstract boolean isPaused();

    /** True once a source is loaded (playing, paused or played to its end). */
    public abstract boolean hasVideoPlay();
}
