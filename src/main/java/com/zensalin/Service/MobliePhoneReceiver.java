package com.zensalin.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Phone-state receiver the service keeps a field for; nothing registers it, and a call pauses
 * playback through the loss of audio focus instead.
 */
public class MobliePhoneReceiver extends BroadcastReceiver {

    /**
     * Broadcasts delivered here have no effect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
