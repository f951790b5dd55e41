/*
 * Finds a plugin package in the SDK directory, builds a DexClassLoader over it, creates an AdApi
 * implementation from that loader, and forwards init, user id, debug and personalization calls to
 * it. The plugin version and filename are read from ZMMKV when it is valid and from SPUtil
 * otherwise, and savePlugInfo writes the same two keys. startInit or setDebug has to run first,
 * because getAdApi loads its class through plugClassLoader. Until then setUserId and
 * setPersonalizedState do nothing. Errors are caught and printed, never rethrown.
 */
package com.zj.zjsdk.internal.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.activity.ZjCompatExtActivity;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.internal.buildinfo.BuildConfig;
import com.zj.zjsdk.internal.util.FileUtil;
import com.zj.zjsdk.internal.util.Logger;
import com.zj.zjsdk.utils.SPUtil;
import com.zj.zmmkv.ZMMKV;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 分包代码加强adapter
 */
public enum PlugManager {

    INSTANCE; // 单例

    /**
     * A recorded plugin is used only when its version is strictly greater than this one.
     */
    public static final int VERSION_CODE = 2041000; // 插件版本号
    private static final String VERSION_KEY = "";

    /**
     * Set on the first successful getAdApi and reused after that. It stays null if the loaded
     * class is not an AdApi.
     */
    private AdApi adApi; // 融合广告实现
    /**
     * Stays null until a DexClassLoader is built in loadPlug. getAdApi and getClassLoader both
     * read it.
     */
    private DexClassLoader plugClassLoader = null;

    /**
     * Returns (versionCode, plugName). With nothing stored, the defaults are VERSION_CODE and a
     * blank name, so the recorded-plugin branch in loadPlug is skipped.
     */
    private Pair<Integer, String> readPlugInfo(Context context) {
        int versionCode;
        String plugName;
        if (ZMMKV.IS_VALID) {
            versionCode = ZMMKV.defaultMMKV().decodeInt(VERSION_KEY, VERSION_CODE);
            plugName = ZMMKV.defaultMMKV().decodeString(BuildConfig.PREFIX + "plug_name", "");
        } else {
            versionCode = SPUtil.instance(context).getIntValueWhitKey(VERSION_KEY, VERSION_CODE);
            plugName = SPUtil.instance(context).getStringValue(BuildConfig.PREFIX + "plug_name", "");
        }
        return new Pair<>(versionCode, plugName);
    }

    /**
     * Tries the recorded plugin first, then the bundled asset, then deletes and recopies the
     * bundled asset once before giving up.
     */
    private void loadPlug(Context ctx) {
        String packageRoot = FileUtil.getSdkDir(ctx);
        Pair<Integer, String> plugInfo = readPlugInfo(ctx);
        int currVersion = plugInfo.first;
        String plugFilename = plugInfo.second;
        Logger.logError("test", "sdk:" + VERSION_CODE + ", curr:" + currVersion);
        // For example, a stored 2041100 is greater than 2041000, so the stored file is tried. A
        // stored version equal to or below 2041000 goes straight to the bundled copy.
        if (VERSION_CODE < currVersion) {
            String apkPath = packageRoot + File.separator + plugFilename;
            if (new File(apkPath).exists()) {
                try {
                    // Success returns at once. A missing file or a loader error falls through to
                    // the bundled package.
                    plugClassLoader = new DexClassLoader(apkPath, packageRoot, null, ctx.getClassLoader());
                    return;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }


        String apkPath = packageRoot + File.separator + "";
        File apkFile = new File(apkPath);
        try {
            // The asset is copied only when the file is missing, so an existing copy is reused as
            // it is.
            if (!apkFile.exists()) {
                apkFile.createNewFile();
                FileUtil.copyAssetToFile(ctx, "", apkFile); // copy apk file
                // Records this SDK's version so the next readPlugInfo does not pick a stale
                // recorded plugin.
                savePlugInfo(ctx); // 没有文件需要更新记录
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            Logger.logError("ZJSdk", "load plug error");
        }

        try {
            plugClassLoader = new DexClassLoader(apkPath, packageRoot, null, ctx.getClassLoader());
        } catch (Throwable ex) {
            ex.printStackTrace();
            // 重新更新下文件再加载一次
            try {
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                apkFile = new File(apkPath);
                apkFile.createNewFile();
                FileUtil.copyAssetToFile(ctx, "", apkFile); // copy apk file
                savePlugInfo(ctx); // 没有文件需要更新记录
                plugClassLoader = new DexClassLoader(apkPath, packageRoot, null, ctx.getClassLoader());
            } catch (Throwable retryError) {
                retryError.printStackTrace();
                try {
                    Class<?> aClass = Class.forName("android.util.Log");
                    Method logMethod = aClass.getDeclaredMethod("", String.class, String.class);
                    logMethod.invoke(null, ZjSdk.class.getSimpleName(), "on load plug file error: " + retryError);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

    }

    /**
     * Writes VERSION_CODE and the plugin name to the same store that readPlugInfo reads.
     */
    private void savePlugInfo(Context context) {
        if (ZMMKV.IS_VALID) {
            ZMMKV.defaultMMKV().encode(VERSION_KEY, VERSION_CODE);
            ZMMKV.defaultMMKV().encode(BuildConfig.PREFIX + "plug_name", "" );
        } else {
            SPUtil.instance(context).setIntValueWhitKey(VERSION_KEY, VERSION_CODE);
            SPUtil.instance(context).setStringValue(BuildConfig.PREFIX + "plug_name", "" );
        }
    }

    /**
     * Creates the class through its no-argument constructor the first time. Any failure, including
     * a null plugClassLoader, is printed and leaves the method returning null.
     */
    public AdApi getAdApi() {
        if (adApi == null) {
            synchronized (this) {
                try {
                    Class<?> clz = plugClassLoader.loadClass("");
                    Object instance = clz.newInstance();
                    if (instance instanceof AdApi) {
                        adApi = (AdApi) instance;
                    } else {
                        Logger.logWarning("ZJSdk", "instance of '" + instance.getClass().getName() + "' not support.");
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
        return adApi;
    }

    /**
     * Does nothing when adApi has not been created yet. Unlike setDebug, it never loads the
     * plugin.
     */
    public void setUserId(Context context, String userId) {
        AdApi api = adApi;
        if (api != null) {
            try {
                api.setUserId(context, userId);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    public void startInit(Context context, String appId, final ZjSdk.ZjSdkInitListener initListener) {
        try {
            //初始化融合广告sdk
            if (plugClassLoader == null) {
                loadPlug(context);
            }
            // If getAdApi returns null, the resulting exception is caught below and
            // initListener.initFail is called.
            getAdApi().init(context, appId, initListener);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logWarning("ZJSdk", "startInit.e=" + e);
            if (initListener != null) {
                initListener.initFail();
            }
        }
    }

    /**
     * Only opens the compat activity with appId and no theme; getAdApi and init are not called
     * here.
     */
    public void startInitDefault(Context context, String appId) {
        openCompatActivity(context, appId, null);
    }

    public void openCompatActivity(Context context, String appId, String theme) {
        Intent intent = new Intent(context, ZjCompatExtActivity.class);
        // appId travels under the "className" extra, and "themeName" is added only for a non-null
        // theme.
        intent.putExtra("className", appId);
        if (theme != null) {
            intent.putExtra("themeName", theme);
        }
        context.startActivity(intent);
    }

    /**
     * With no adApi yet and a non-null context, it loads the plugin and creates the api so the
     * flag can reach it. With a null context and no api, nothing happens.
     */
    public void setDebug(Context context, boolean debug) {
        if (adApi == null && context != null) {
            loadPlug(context);
            getAdApi();
        }
        AdApi api = adApi;
        if (api != null) {
            try {
                api.isDebug(debug);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns false when no api has been created or when the call throws.
     */
    public boolean setPersonalizedState(int state) {
        AdApi api = adApi;
        if (api != null) {
            try {
                return api.setPersonalizedState(state);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public ClassLoader getClassLoader() {
        return plugClassLoader;
    }
}
