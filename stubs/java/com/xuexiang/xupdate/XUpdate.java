// Stand-in for XUpdate: fetches the update JSON, compares its versionCode with the installed one, then shows the new version or says there is none.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class XUpdate {

    private XUpdate() {
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private String updateUrl;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** The new APK is fetched by the browser, so there is no in-app download to move to the background. */
        public Builder supportBackgroundUpdate(boolean supportBackgroundUpdate) {
            return this;
        }

        public void update() {
            Handler main = new Handler(Looper.getMainLooper());
            // The stub fetches the URL itself with HttpURLConnection and reads the hasUpdate,
            // versionCode, versionName, updateLog and apkUrl fields. The library instead goes
            // through the HTTP service and parser that are set when XUpdate is initialised.
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(updateUrl).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    String body;
                    try (InputStream in = connection.getInputStream()) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    } finally {
                        connection.disconnect();
                    }
                    JSONObject result = new JSONObject(body);
                    long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
                    boolean newer = result.optBoolean("hasUpdate") && result.optInt("versionCode") > installed;
                    main.post(() -> {
                        if (newer) showNewVersion(result);
                        else Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                    });
                } catch (Exception e) {
                    main.post(() -> Toast.makeText(context, "检查更新失败：" + e.getMessage(), Toast.LENGTH_SHORT).show());
                }
            }).start();
        }

        private void showNewVersion(JSONObject result) {
            String apkUrl = result.optString("apkUrl");
            new AlertDialog.Builder(context)
                    .setTitle("发现新版本 " + result.optString("versionName"))
                    .setMessage(result.optString("updateLog"))
                    .setPositiveButton("更新", (dialog, which) ->
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))))
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
