/*
 * Runs at launch to decide whether a splash ad is shown before moving on to MainActivity. onCreate
 * checks the network state, the VIP flag and the shared counters in myVar (homeIndex,
 * homeStartTime, homeMaxIndex, homeEndMaxTime). From these it either fetches the ad settings with
 * getAdStatus or waits briefly through sleepToJump. getAdStatus stores the settings in myVar and
 * then either navigates or calls initAd, which loads the splash ad into the splash layout. The
 * static countdown timer, the ad callbacks and the settings request can each reach
 * goToMainActivity, and it lets only the first call through.
 */
package com.zensalin.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.Button;

import com.zensalin.R;
import com.zensalin.base.BaseActivity;
import com.zensalin.http.NetState;
import com.zensalin.http.myXutils;
import com.zensalin.value.Setup_SP;
import com.zensalin.myClass.XyADInfo;
import com.zensalin.myClass.myVar;
import com.kongzue.dialog.v3.MessageDialog;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSplashAd;
import com.zj.zjsdk.ad.ZjSplashAdListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashAdActivity extends BaseActivity {
    /**
     * Static, so it outlives this activity instance; sleepToJump replaces it and onDestroy cancels
     * it, so at most one delayed jump is pending.
     */
    private static CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        // A status of 0 skips all ad logic and goes straight on to MainActivity.
        int status = NetState.getNetworkState(this);
        if (status == 0)
        {
            goToMainActivity();
            return;
        }
        showLog("开屏");
        // VIP users get isOpenad false and only the one-second wait below; the flag is kept
        // globally in myVar rather than on this activity.
        myVar.isOpenad = !Setup_SP.getVIP(context);
        if(myVar.isOpenad)
        {
            showLog("homeIndex:"+myVar.homeIndex);
            // homeIndex 0 starts a new round: the start time is recorded and fresh ad settings are
            // fetched.
            if (myVar.homeIndex == 0) {
                myVar.homeStartTime = new Date(System.currentTimeMillis());

                getAdStatus();
            } else {
                if (myVar.homeStartTime != null) {
                    // Once the round has lasted homeEndMaxTime, as measured by dataDiff, the
                    // counter resets and settings are fetched again, even if homeIndex is still
                    // below homeMaxIndex.
                    int elapsedTime = dataDiff(myVar.homeStartTime);
                    if (elapsedTime >= myVar.homeEndMaxTime) {
                        showLog("重开了：" + myVar.homeMaxIndex);
                        myVar.homeIndex = 0;
                        getAdStatus();
                        return;
                    }
                }
                // Reaching homeMaxIndex also starts a new round. With the fallback limit of 5,
                // homeIndex 5 resets to 0 and fetches settings, while 1 to 4 only wait one second;
                // homeIndex is not advanced here.
                if (myVar.homeIndex == myVar.homeMaxIndex) {
                    showLog("重开了：" + myVar.homeMaxIndex);
                    myVar.homeIndex = 0;
                    getAdStatus();
                    return;
                }
                showLog("准备");
                sleepToJump(1);
                showLog("完毕");
            }
        }else {
            //初始化，不加载广告
            sleepToJump(1);
        }
    }

    @Override
    protected void initView() {
    }

    /**
     * Shows a confirm dialog only when hasOldMorin finds the package. Confirming opens the system
     * uninstall screen for that package, and cancelling leaves it installed.
     */
    void oldMorin()
    {
        if(hasOldMorin()){
            MessageDialog.show(this, "卸载旧版魔音", "检查到存在旧版魔音APP，是否卸载旧版？", "确定", "取消")
                    .setOnCancelButtonClickListener((baseDialog, v) -> {
                        return false;
                    }).setOnOkButtonClickListener(((baseDialog, v) -> {
                Uri packageURI = Uri.fromParts("package", "qmpss.fwz.com.qmpss", null);
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                startActivity(uninstallIntent);
                return false;
            }));
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Scans every installed package name for the substring, so a package whose name merely
     * contains it also counts. An empty list gives false.
     */
    private boolean hasOldMorin() {
        PackageManager pm = getPackageManager();
        boolean isInstall = false;
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        for (PackageInfo packageInfo : packageInfos) {
            String packageName = packageInfo.packageName;
            if (packageName.contains("qmpss.fwz.com.qmpss")) {
                isInstall = true;
                break;
            }
        }
        return isInstall;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending timer must not open MainActivity after the splash is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Reads the FLAG_DEBUGGABLE bit from the app's own flags, for example flags with that bit set
     * give true; any exception is reported as not debuggable.
     */
    public static boolean isApkInDebug(Context context) {
        try
        {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Fetches the ad settings once, allowing 3 s to connect and 3 s to read with no retry, so a
     * slow server lands in onError quickly.
     */
    public void getAdStatus()
    {
        String url = getString(R.string.api_FumiAd);
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(3000);
        params.setReadTimeout(3000);
        params.setMaxRetryCount(0);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XyADInfo model = new XyADInfo();
                try {
                    // A missing key or a non-numeric value throws here. Setters already called
                    // keep their parsed values, the remaining fields keep whatever XyADInfo starts
                    // with, and the myVar limits stay unchanged because they are assigned after
                    // the last getInt.
                    JSONObject jsonObject = new JSONObject(result);
                    model.setAllStatus(jsonObject.getInt("AllStatus"));
                    model.setSplashStatus(jsonObject.getInt("SplashStatus"));
                    model.setCountdown(jsonObject.getInt("Countdown"));
                    model.setFeedNativeStatus(jsonObject.getInt("FeedNativeStatus"));
                    model.setFeedStatus(jsonObject.getInt("FeedStatus"));
                    model.setMorinBanner(jsonObject.getInt("MorinBanner"));
                    model.setDownDialogStatus(jsonObject.getInt("DownDialogStatus"));
                    model.setHomeDialogStatus(jsonObject.getInt("HomeDialogStatus"));
                    model.setDownVideoStatus(jsonObject.getInt("DownVideoStatus"));
                    model.setHomeMaxIndex(jsonObject.getInt("HomeMaxIndex"));
                    model.setHomeEndMaxTime(jsonObject.getInt("HomeEndMaxTime"));

                    myVar.homeMaxIndex = model.getHomeMaxIndex();
                    myVar.homeEndMaxTime = model.getHomeEndMaxTime();

                } catch (JSONException e) {
                    e.printStackTrace();
                    showLog("ad错误2");
                }
                myVar.xyADInfo = model;
                // Either switch at 0 skips the ad; otherwise initAd decides from SplashStatus
                // whether to show one.
                if(model.getAllStatus() == 0 || model.getSplashStatus() == 0)
                {
                    goToMainActivity();
                }else {
                    initAd();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 获取失败时使用默认广告配置
                XyADInfo model = new XyADInfo();
                model.setAllStatus(1);
                model.setSplashStatus(1);
                model.setCountdown(5);
                model.setFeedNativeStatus(1);
                model.setFeedStatus(1);
                model.setMorinBanner(1);
                model.setHomeDialogStatus(1);
                model.setDownDialogStatus(1);
                model.setDownVideoStatus(1);
                model.setHomeMaxIndex(5);
                model.setHomeEndMaxTime(30);

                myVar.homeMaxIndex = model.getHomeMaxIndex();
                myVar.homeEndMaxTime = model.getHomeEndMaxTime();
                myVar.xyADInfo = model;
                // The 5-second timer runs alongside the ad load, and whichever reaches
                // goToMainActivity first leaves the splash. A slow ad therefore cannot hold the
                // screen much past 5 s.
                sleepToJump(5);
                initAd();
                showLog("ad错误" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                showLog("ad状态获取完成");
            }
        });
    }

    private void initAd()
    {
        // Only splash status 1 or 2 shows an ad. Any other nonzero value goes straight on to
        // MainActivity.
        if(myVar.xyADInfo.getSplashStatus() == 1 || myVar.xyADInfo.getSplashStatus() == 2)
        {
            // Each callback that ends the ad (load timeout, error, dismissal, countdown over)
            // navigates on; loaded, shown and clicked do nothing here.
            new ZjSplashAd(this, new ZjSplashAdListener() {
                @Override
                public void onZjAdLoaded() {
                }

                @Override
                public void onZjAdLoadTimeOut() {
                    showLog("开屏超时：");
                    goToMainActivity();
                }

                @Override
                public void onZjAdShow() {
                }

                @Override
                public void onZjAdError(ZjAdError adError) {
                    showLog("开屏错误：" + adError.getErrorMsg());
                    goToMainActivity();
                }

                @Override
                public void onZjAdClicked() {
                }

                @Override
                public void onZjAdDismissed() {
                    goToMainActivity();
                }

                @Override
                public void onZjAdTickOver() {
                    goToMainActivity();
                }
            }, "YOUR_SPLASH_AD_ID", 5).fetchAndShowIn((ViewGroup) findViewById(R.id.splashlayout));
        }else {
            goToMainActivity();
        }

    }

    /**
     * Starting a new timer cancels the previous one, so only the latest delay navigates. For
     * example, seconds = 1 waits 1000 ms.
     */
    private void sleepToJump(final int seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The onTick callbacks are empty; only onFinish, after seconds * 1000 ms, navigates.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //一秒时调用
            }

            @Override
            public void onFinish() {
                //结束时
                goToMainActivity();
            }
        }.start();
    }

    public void loadFullscreenAd() {
       String url = getString(R.string.api_MorinAd);
        // Only an AllStatus or SplashStatus of 0, or a request error, navigates; any other
        // response leaves the activity where it is.
        myXutils.getInstance().getRequest(url, null, new myXutils.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                int allStatus = jsonObject.getInt("AllStatus");
                int splashStatus = jsonObject.getInt("SplashStatus");
                if(allStatus == 0 || splashStatus == 0)
                {
                    goToMainActivity();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                goToMainActivity();
            }
        });
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW and closes the splash. If parsing or
     * starting fails, the exception is swallowed and finish is skipped, so the splash stays.
     */
    private void goToWebPage(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
            finish();
        } catch (Exception e) {
        }
    }

    private void goToMainActivity() {
        // Only the first of the timer and the ad callbacks opens MainActivity.
        if (isFinishing()) {
            return;
        }
        // finish takes the splash off the back stack, so Back from MainActivity does not return
        // here.
        Intent mainIntent = new Intent(SplashAdActivity.this, MainActivity.class);
        SplashAdActivity.this.startActivity(mainIntent);
        SplashAdActivity.this.finish();
    }

    private void countDown() {
        //定义一个计时器 总时间3秒  间隔时间1秒
        new CountDownTimer(3000, 1000) {
            // Adding 1000 before dividing shows the second being counted down: a tick at 2999 ms
            // gives 3999 / 1000 = 3, where plain division would show 2.
            @Override
            public void onTick(long millisUntilFinished) {
                //一秒时调用
                ((Button) findViewById(R.id.bt_num)).setText(String.valueOf((millisUntilFinished + 1000) / 1000));
            }

            @Override
            public void onFinish() {
                //结束时
                goToMainActivity();
            }
        }.start();
    }

    /**
     * Makes a blocking HTTP request and returns true only for a 200 response. Other codes print
     * the URL and return false, and so does any IOException.
     */
    public static boolean checkUrl(String url) {
        try {
            URL u = new URL(url);
            HttpURLConnection huc = (HttpURLConnection) u.openConnection();
            int code = huc.getResponseCode();
            System.out.println(code);
            if (code == HttpURLConnection.HTTP_OK) {
                return true;
            }
            System.out.println("invalid: " + url);
            return false;
        } catch (IOException e) {
            return false;
        }
    }
}
