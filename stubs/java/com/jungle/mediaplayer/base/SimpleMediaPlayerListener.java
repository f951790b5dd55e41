// Stand-in for JungleMediaPlayer's com.jungle.mediaplayer.base.SimpleMediaPlayerListener: player events, each a no-op until overridden.
package com.jungle.mediaplayer.base;

public class SimpleMediaPlayerListener {
    /** A new source is being prepared. */
    public void onLoading() {
    }

    /** Preparing failed, or the player reported an error. */
    public void onLoadFailed() {
    }

    /** The prepared source has started playing. */
    public void onStartPlay() {
    }

    /** Loading is over and playback runs. */
    public void onFinishLoading() {
    }

    public void onPaused() {
    }

    public void onResumed() {
    }

    /** The source played to its end. */
    public void onPlayComplete() {
    }

    /** stop() ended the current source. */
    public void onStopped() {
    }
}
