/*
 * Handles an ad click by opening ZjDspPageActivity after a 500 ms delay, with the whole AdData
 * passed as the "adData" extra. The activity start is wrapped so that a failure is logged instead
 * of thrown.
 */
package com.zj.zjdsp.internal.pageaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.zj.zjdsp.act.ZjDspPageActivity;
import com.zj.zjdsp.internal.action.ActionHandler;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.util.ErrorFormatter;
import com.zj.zjdsp.internal.util.Logger;

public class PageClickAction extends ActionHandler {
    public PageClickAction(AdData item) {
        super(item);
    }

    @Override
    public void onClick(final Activity activity) {
        // Uses the same delayed posting as the mini program action, so the caller's thread needs a
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(activity, ZjDspPageActivity.class);
                    intent.addCategory("zjDsp__PageCategory");
                    // AdData must be a type that Intent.putExtra accepts, or this line fails and
                    // only a log entry results.
                    intent.putExtra("adData", adData);
                    activity.startActivity(intent);
                } catch (Throwable t) {
                    Logger.logError("ClickAction", ErrorFormatter.formatThrowable(t));
                }
            }
        }, 500);
    }

    @Override
    public String getButtonText() {
        return "查看详情";
    }
}
