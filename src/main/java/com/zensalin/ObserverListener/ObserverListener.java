package com.zensalin.ObserverListener;

/**
 * Callback for playback state changes; showToast says whether the observer should show a message.
 */
public interface ObserverListener {
    void observerUpData(int state,boolean showToast);
}
