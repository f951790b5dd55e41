/*
 * A process-wide singleton that keeps download observers in a list and passes each DownInfo to
 * every registered observer, in the order they were added. Download code calls notifyObserver, and
 * screens register or unregister through add and remove.
 */
package com.zensalin.ObserverListener;

import com.zensalin.OnlineMusic.DownInfo;

import java.util.ArrayList;
import java.util.List;

public class DownObserverManager implements DownSubjectListener {

    private static DownObserverManager observerManager;
    /*
    创建观察者集合
     */
    private List<DownObserverListener> list = new ArrayList<>();

    //创建单例模式
    public static DownObserverManager getInstance(){
        if (observerManager == null) {
            // The lock ensures that concurrent first calls build only one instance. The outer
            // unlocked check skips the lock once the instance exists.
            synchronized (DownObserverManager.class){
                if (observerManager == null){
                    observerManager = new DownObserverManager();
                }
            }
        }
        return observerManager;
    }

    @Override
    public void add(DownObserverListener listener) {
        // Duplicates are allowed: a listener added twice is notified twice.
        list.add(listener);
    }

    @Override
    public void notifyObserver(DownInfo downInfo) {
        // The list is iterated directly. Observers must not call add or remove during the
        // callback, or the ArrayList iterator throws ConcurrentModificationException.
        for (DownObserverListener observerListener : list) {
            observerListener.DownObserverUpData(downInfo);
        }
    }

    @Override
    public void remove(DownObserverListener observerListener) {
        // List.remove(Object) drops only the first matching entry.
        list.remove(observerListener);
    }
}
