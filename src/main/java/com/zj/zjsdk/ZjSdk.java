package com.zj.zjsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zj.zjsdk.internal.plugin.PlugManager;
import com.zj.zjsdk.internal.util.ProcessUtils;
import com.zj.zmmkv.ZMMKV;

/**
 * Static entry point; every init overload ends in the four-argument form with missing values
 * passed as null.
 */
public class ZjSdk {
    private static final String sdkVersion = "2.4.10.0";

    /**
     * 用于获取SDK的版本号
     * @param context 传入的Context : getApplicationContext()
     * @return SDK版本号
     */
    public static String getSdkVersion(Context context) {
        return sdkVersion;
    }

    /**
     * sdk初始化
     * @param context 传入的Context : getApplicationContext()
     * @param appId 传入的渠道号
     */
    public static void init(Context context, String appId) {
        init(context, appId, (ZjSdkInitListener) null);
    }

    /**
     * sdk初始化
     * @param context 传入的Context : getApplicationContext()
     * @param appId 传入的渠道号
     */
    public static void init(Context context, String appId, ZjSdkInitListener listener) {
        init(context, appId, null, listener);
    }

    /**
     * sdk初始化
     * @param context 传入的Context : getApplicationContext()
     * @param appId 传入的渠道号
     * @param userId 传入的用户Id
     */
    public static void init(Context context, String appId, String userId) {
        init(context, appId, userId, null);
    }

    /**
     * sdk初始化
     * @param context 传入的Context : getApplicationContext()
     * @param appId 传入的渠道号
     * @param userId 传入的用户Id
     */
    public static void init(Context context, final String appId, final String userId, final ZjSdkInitListener listener) {
        // 只在主进程中初始化
        String processName = ProcessUtils.getProcessName(context);
        // Compared against the application's default process name; in any other process, such as a
        // service declared with its own process, init returns without doing anything and the
        // listener is never called.
        String mainProcessName = context.getApplicationInfo().processName;
        if (!processName.equals(mainProcessName)) {
            return;
        }

        try {
            // The callback defers plugin start and user id until the key-value store reports it
            // has finished, whether that succeeded or not.
            ZMMKV.initialize(context.getApplicationContext(), new ZjSdkInitCallback(context, appId, listener, userId));
        } catch (Throwable e) {
            e.printStackTrace();

            // If the store cannot even start, the SDK still initialises with the store flagged
            // unusable, posted to the main thread as on the normal path.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Must be cleared before startInit so the plugin side does not read or write
                    // through the store.
                    ZMMKV.IS_VALID = false;
                    PlugManager.INSTANCE.startInit(context.getApplicationContext(), appId, listener);
                    setUserId(context, userId);
                }
            });
        }
    }

    /**
     * 是否是调试
     * @param context 传入的Context : getApplicationContext()
     * @param isDebug 是否是调试
     */
    public static void isDebug(Context context, boolean isDebug) {
        PlugManager.INSTANCE.setDebug(context, isDebug);
    }

    /**
     * 用于设置自定义的个性化状态
     * @param type 个性化状态的值
     */
    public static boolean setPersonalizedState(int type) {
        return PlugManager.INSTANCE.setPersonalizedState(type);
    }

    /**
     * 设置用户Id的方法
     * @param context : 注入的上下文对象 : getApplicationContext()
     * @param userId : 用户Id
     */
    public static void setUserId(Context context, String userId) {
        // A null or empty id is ignored, so this cannot clear an id set earlier.
        if (userId == null || userId.isEmpty()) {
            return;
        }
        PlugManager.INSTANCE.setUserId(context, userId);
    }

    /**
     * sdk初始化监听器
     */
    public interface ZjSdkInitListener {
        /**
         * 初始化成功
         */
        void initSuccess();

        /**
         * 初始化失败
         */
        void initFail();
    }
}
