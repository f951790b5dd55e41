/*
 * Keeps one shared list of ObserverListener objects and forwards each notifyObserver call to the
 * listeners in the order they were added.
 */
package com.zensalin.ObserverListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry of playback-state observers, reached through getInstance().
 */
public class ObserverManager implements SubjectListener {

    /**
     * Created lazily by getInstance, which checks for null again inside the lock.
     */
    private static ObserverManager observerManager;
    /*
    创建观察者集合
     */
    private List<ObserverListener> list = new ArrayList<>();

    //创建单例模式
    public static ObserverManager getInstance(){
        if (observerManager == null) {
            synchronized (ObserverManager.class){
                if (observerManager == null){
                    observerManager = new ObserverManager();
                }
            }
        }
        return observerManager;
    }

    @Override
    public void add(ObserverListener listener) {
        // Duplicates are not filtered, so a listener added twice is called twice per notification.
        list.add(listener);
    }

    @Override
    public void notifyObserver(int state, boolean isPlaying) {
        // The loop walks the live ArrayList, so listeners must not call add or remove from inside
        // observerUpData; the iterator would throw ConcurrentModificationException.
        for (ObserverListener observerListener : list) {
            observerListener.observerUpData(state, isPlaying);
        }
    }

    @Override
    public void remove(ObserverListener observerListener) {
        // Removes the first matching entry only.
        list.remove(observerListener);
    }
}
