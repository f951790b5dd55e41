/*
 * Receives media-button and bluetooth connection broadcasts and turns them into calls on one
 * static onHeadsetListener. For media buttons only the key release counts. The headset hook key
 * goes to HeadSetUtil's click counter, and the other handled keys map one to one onto listener
 * methods. A bluetooth change to connected calls receiverPlay, and a change to disconnected calls
 * receiverPause.
 */
package com.zensalin.Service;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

/**
 * Bluetooth and media keys: connecting a bluetooth headset plays, disconnecting pauses; the media
 * keys play/pause, go to the next or the previous song; the wired-headset button is counted by
 * HeadSetUtil.
 */
public class MediaButtonReceiver extends BroadcastReceiver {
    // 媒体按键由系统另建的实例接收，所以监听器是共用的
    private static onHeadsetListener headsetListener;

    /**
     * An instance method that writes the static field, so whichever instance calls it sets the
     * listener for all instances.
     */
    public void setOnHeadsetListener(onHeadsetListener headsetListener) {
        MediaButtonReceiver.headsetListener = headsetListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // Acting only on ACTION_UP handles each press once, although it sends both a down and
            // an up event.
            if (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_UP)
                return;
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {//线控按键，按点击次数处理
                HeadSetUtil.getInstance().onHeadSetClick();
                return;
            }
            // This check comes after the hook branch, so headset clicks are counted even when no
            // listener is set.
            if (headsetListener == null)
                return;
            // Key codes with no case here are ignored.
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    headsetListener.playOrPause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    headsetListener.receiverPlay();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    headsetListener.receiverPause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    headsetListener.playNext();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    headsetListener.playPrevious();
                    break;
            }
        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            if (headsetListener == null)
                return;
            // Other states, and the -1 default when the extra is missing, fall through both
            // branches and are ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
            if (state == BluetoothAdapter.STATE_CONNECTED)
                headsetListener.receiverPlay();
            else if (state == BluetoothAdapter.STATE_DISCONNECTED)
                headsetListener.receiverPause();
        }
    }

    public interface onHeadsetListener {
        void receiverPlay();

        void receiverPause();

        void playOrPause();

        void playNext();

        void playPrevious();
    }
}
