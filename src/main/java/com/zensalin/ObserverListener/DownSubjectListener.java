/*
 * The subject side of the download observer pattern: it registers and unregisters listeners and
 * pushes a DownInfo to them.
 */
package com.zensalin.ObserverListener;

import com.zensalin.OnlineMusic.DownInfo;

public interface DownSubjectListener {
    /*
    下载Fragment添加观察者
     */
    void add(DownObserverListener downobserverListener);

    /**
     * @param downInfo
     * 下载事件
     */
    void notifyObserver(DownInfo downInfo);

    void remove(DownObserverListener DownobserverListener);
}
