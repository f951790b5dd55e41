/*
 * Reads "appId" from the JSON config passed to BaseInitTask and uses it to initialise the library
 * through YmConfig.initNovel. init returns true only when config, context and a non-empty appId
 * are all present and that call completes without throwing.
 */
package com.zj.zjsdkplug.internal.ad;

import android.content.Context;

import com.iBookStar.views.YmConfig;
import com.zj.zjsdkplug.internal.init.BaseInitTask;
import com.zj.zjsdkplug.internal.util.AdLog;
import com.zj.zjsdkplug.internal.util.StringUtil;

import org.json.JSONObject;

public class InitTask extends BaseInitTask {

    private static final String TAG = "init";

    public InitTask(Context context, JSONObject config) {
        super(context, config);
    }

    public static boolean initSdk(Context context, String appId) {
        // Any Throwable from the library, including Errors, is turned into a false result rather
        // than propagated to the caller.
        try {
            YmConfig.initNovel(context,appId);
        } catch (Throwable ignore) {
            return false;
        }
        return true;
    }

    @Override
    public boolean init() {
        if (config != null && getContext() != null) {
            try {
                // optString yields an empty string for a missing key, so the emptiness check below
                // covers both an absent id and a blank one.
                String appId = config.optString("appId");
                if (StringUtil.isNotEmpty(appId)) {
                    AdLog.log(TAG, "Ym.appId = " + appId);
                    return initSdk(getContext(), appId);
                }
            } catch (Throwable e) {
                AdLog.log(TAG, "init ym error", e);
            }
        }
        return false;
    }

}
