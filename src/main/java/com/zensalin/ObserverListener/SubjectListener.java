/*
 * Registers playback-state observers and broadcasts a state code together with a playing flag to
 * them.
 */
package com.zensalin.ObserverListener;

public interface SubjectListener {
    /*
    讲观察者给加进来
     */
    void add(ObserverListener observerListener);

    /**
     * 通知观察者播放状态
     */
    void notifyObserver(int state,boolean isPlaying);

    void remove(ObserverListener observerListener);
}
