package com.zensalin.ObserverListener;

/**
 * Callback for playback state changes; isPlaying says whether playback is running.
 */
public interface ObserverListener {
    void observerUpData(int state,boolean isPlaying);
}
