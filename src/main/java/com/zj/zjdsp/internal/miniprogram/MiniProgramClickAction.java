/*
 * Opens a WeChat mini program when an ad is clicked. onClick waits half a second on the calling
 * thread's looper, then builds a launch request from the ad's miniProgram app id and user name.
 * Any failure is only logged.
 */
package com.zj.zjdsp.internal.miniprogram;

import android.app.Activity;
import android.os.Handler;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zj.zjdsp.internal.action.ActionHandler;
import com.zj.zjdsp.internal.model.AdData;
import com.zj.zjdsp.internal.util.ErrorFormatter;
import com.zj.zjdsp.internal.util.Logger;

public class MiniProgramClickAction extends ActionHandler {
    public MiniProgramClickAction(AdData item) {
        super(item);
    }

    @Override
    public void onClick(final Activity activity) {
        // new Handler() binds to the looper of the thread that calls onClick, so onClick must run
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, adData.miniProgram.appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = adData.miniProgram.userName;
                    req.miniprogramType = 0;
                    wxapi.sendReq(req);
                } catch (Throwable t) {
                    // Errors are logged under the fixed tag "ClickAction" and never reach the
                    // caller.
                    Logger.logError("ClickAction", ErrorFormatter.formatThrowable(t));
                }
            }
        }, 500);
    }

    @Override
    public String getButtonText() {
        // Fixed label for the ad's action button.
        return "查看详情";
    }
}
