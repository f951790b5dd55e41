/*
 * Callback that receives a DownInfo each time DownObserverManager broadcasts a download update.
 */
package com.zensalin.ObserverListener;

import com.zensalin.OnlineMusic.DownInfo;

public interface DownObserverListener {
    /**
     * @param downInfo
     * 更新下载界面的通知
     */
    void DownObserverUpData(DownInfo downInfo);
}
