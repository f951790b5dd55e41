/*
 * Turns wired-headset button presses into single, double and triple click events. Each press
 * reaches onHeadSetClick, which counts it and restarts a 500 ms wait on a main-thread Handler.
 * When the wait ends, or at once on the third press, clickTask passes the count to the listener
 * and resets it. open and close register and unregister MediaButtonReceiver with AudioManager, and
 * close also drops any pending count.
 */
package com.zensalin.Service;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Wired-headset button: takes the media buttons for this app and counts the clicks that follow
 * each other, then reports one, two or three clicks.
 */
public class HeadSetUtil {
    private static final int CLICK_INTERVAL = 500;//两次点击的最大间隔(毫秒)
    private static HeadSetUtil headSetUtil;
    private OnHeadSetListener headSetListener;
    private int clickCount = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The count is read and cleared before any listener call, so a press made during the callback
     * starts a new group. The last branch handles the third press.
     */
    private final Runnable clickTask = () -> {
        int count = clickCount;
        clickCount = 0;
        if (headSetListener == null)
            return;
        if (count == 1)
            headSetListener.onClick();
        else if (count == 2)
            headSetListener.onDoubleClick();
        else
            headSetListener.onThreeClick();
    };

    public static HeadSetUtil getInstance() {
        if (headSetUtil == null)
            headSetUtil = new HeadSetUtil();
        return headSetUtil;
    }

    public void setOnHeadSetListener(OnHeadSetListener headSetListener) {
        this.headSetListener = headSetListener;
    }

    /**
     * 开始接收耳机按键（由MediaButtonReceiver收到）
     */
    public void open(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(new ComponentName(context, MediaButtonReceiver.class));
    }

    public void close(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.unregisterMediaButtonEventReceiver(new ComponentName(context, MediaButtonReceiver.class));
        handler.removeCallbacks(clickTask);
        clickCount = 0;
    }

    /**
     * 耳机按键单击一次；间隔内的连续点击合并计数
     */
    void onHeadSetClick() {
        clickCount++;
        // Removing the pending task before posting it again is what joins presses less than 500 ms
        // apart into one group. Example: presses at 0 and 300 ms move the task to 800 ms, and it
        // reports a double click.
        handler.removeCallbacks(clickTask);
        if (clickCount >= 3)
            clickTask.run();
        else
            handler.postDelayed(clickTask, CLICK_INTERVAL);
    }

    public interface OnHeadSetListener {
        void onClick();

        void onDoubleClick();

        void onThreeClick();
    }
}
