package com.zensalin.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses playback when the wired headset is pulled out.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 注册时收到的是当前状态，不是插拔
        if (isInitialStickyBroadcast())
            return;
        // A state of 0 means unplugged. A missing extra reads as -1 and is ignored.
        if (intent.getIntExtra("state", -1) == 0 && MusicService.mMediaPlayer != null) {//耳机拔出
            MusicService.mMediaPlayer.pause();
        }
    }
}
