/*
 * Runs the launch screen: with no network it opens the main page at once, otherwise it decides
 * from shared counters in PublicVar whether to fetch the ad configuration or just wait one second.
 * getAdStatus turns the server JSON (or fixed fallback values on failure) into an XyADInfo stored
 * in PublicVar.xyADInfo, then either opens the main page or calls initAd to show a splash ad.
 * Every way out goes through goToMainActivity, which checks isFinishing, so a countdown, an ad
 * callback and a failure can all race to navigate without starting the main page twice. The static
 * countDownTimer is the single pending fallback, replaced by sleepToJump and cancelled in
 * onDestroy.
 */
package com.zensalin.view.main;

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
import com.zensalin.bean.XyADInfo;
import com.zensalin.network.MyXutils;
import com.zensalin.network.NetState;
import com.zensalin.value.PublicVar;
import com.zensalin.value.Setup_SP;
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

/*
 * 启动页：此页面包含广告存放容器，广告加载这里执行
 * */

public class SplashAdActivity extends BaseActivity {
    /**
     * Static, so the field outlives one activity instance; sleepToJump cancels any previous timer
     * before storing a new one, keeping at most one fallback pending.
     */
    private static CountDownTimer countDownTimer;

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);

        // A state of 0 skips all ad work, and the return keeps the rest of onCreate from running.
        if (NetState.getNetworkState(this) == 0) {
            goToMainActivity();
            return;
        }
        // A VIP setting turns ads off for the whole app through PublicVar, not just for this
        // screen.
        PublicVar.isOpenad=!Setup_SP.getVIP(context);

        if(PublicVar.isOpenad){
            showLog("homeIndex:"+PublicVar.homeIndex);
            // An index of 0 records the start time and fetches the configuration. The
            // configuration is fetched again, with the index reset to 0, once dataDiff of that
            // start time reaches homeEndMaxTime or the index equals homeMaxIndex. With the
            // fallback values homeMaxIndex 5 and homeEndMaxTime 30, an index of 5 triggers a
            // fetch. Any other case only waits one second.
            if(PublicVar.homeIndex==0){
                PublicVar.homeStartTime=new Date(System.currentTimeMillis());
                getAdStatus();
            }else if(PublicVar.homeStartTime!=null&&dataDiff(PublicVar.homeStartTime)>=PublicVar.homeEndMaxTime){
                showLog("重开了："+PublicVar.homeMaxIndex);
                PublicVar.homeIndex=0;
                getAdStatus();
            }else if(PublicVar.homeIndex==PublicVar.homeMaxIndex){
                showLog("重开了："+PublicVar.homeMaxIndex);
                PublicVar.homeIndex=0;
                getAdStatus();
            }else {
                showLog("准备");
                sleepToJump(1);
                showLog("完毕");
            }
        }else {
            sleepToJump(1);
        }

    }



    @Override
    protected void initData() {

    }

    //卸载旧版魔音
    void oldMorin() {
        if (hasOldMorin()) {

            MessageDialog.show(this,"卸载旧版魔音","检查到存在旧版魔音APP，是否卸载旧版？",
                    "确定","取消")
                    .setOnCancelButtonClickListener((dialog1, v) -> {
                        return false;
                    })
                    .setOnOkButtonClickListener((dialog1, v) -> {
                        // ACTION_DELETE with a package URI asks the system to show its uninstall
                        // prompt for that package.
                        Uri uri= Uri.fromParts("package","qmpss.fwz.com.qmpss", null);
                        this.startActivity(new Intent(Intent.ACTION_DELETE, uri));
                        return false;
                    });

        }
    }

    /**
     * Matches with contains, so any installed package whose name includes that string counts; the
     * loop stops at the first match.
     */
    private boolean hasOldMorin() {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        boolean isInstall = false;
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.contains("qmpss.fwz.com.qmpss")) {
                isInstall = true;
                break;
            }
        }
        return isInstall;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //离开启动页后不再跳转
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True only when the running app's FLAG_DEBUGGABLE bit is set; any exception while
            // reading it gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void getAdStatus() {
        String url = getString(R.string.api_FumiAd);
        RequestParams entity = new RequestParams(url);
        // Three-second connect and read timeouts with no retries send a slow or dead server to
        // onError quickly.
        entity.setConnectTimeout(3000);
        entity.setReadTimeout(3000);
        entity.setMaxRetryCount(0);

        org.xutils.x.http().get(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                XyADInfo xyADInfo = new XyADInfo();
                try {
                    // If a key is missing, getInt throws at that key. Fields read before it keep
                    // their values, later ones keep XyADInfo defaults, and the two PublicVar
                    // limits are not updated. The partial object is still stored and used below.
                    JSONObject jsonObject = new JSONObject(result);
                    xyADInfo.setAllStatus(jsonObject.getInt("AllStatus"));
                    xyADInfo.setSplashStatus(jsonObject.getInt("SplashStatus"));
                    xyADInfo.setCountdown(jsonObject.getInt("Countdown"));
                    xyADInfo.setFeedNativeStatus(jsonObject.getInt("FeedNativeStatus"));
                    xyADInfo.setFeedStatus(jsonObject.getInt("FeedStatus"));
                    xyADInfo.setMorinBanner(jsonObject.getInt("MorinBanner"));
                    xyADInfo.setDownDialogStatus(jsonObject.getInt("DownDialogStatus"));
                    xyADInfo.setHomeDialogStatus(jsonObject.getInt("HomeDialogStatus"));
                    xyADInfo.setDownVideoStatus(jsonObject.getInt("DownVideoStatus"));
                    xyADInfo.setHomeMaxIndex(jsonObject.getInt("HomeMaxIndex"));
                    xyADInfo.setHomeEndMaxTime(jsonObject.getInt("HomeEndMaxTime"));
                    PublicVar.homeMaxIndex = xyADInfo.getHomeMaxIndex();
                    PublicVar.homeEndMaxTime = xyADInfo.getHomeEndMaxTime();

                } catch (JSONException e) {
                    e.printStackTrace();
                    showLog("ad错误2");
                }
                PublicVar.xyADInfo = xyADInfo;
                // Either switch at 0 skips the ad; any other values go on to initAd.
                if (xyADInfo.getAllStatus() == 0 || xyADInfo.getSplashStatus() == 0) {
                    goToMainActivity();
                } else {
                    initAd();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 请求失败时使用默认广告配置
                XyADInfo xyADInfo = new XyADInfo();
                xyADInfo.setAllStatus(1);//总开关
                xyADInfo.setSplashStatus(1);//开屏开关
                xyADInfo.setCountdown(5);//开屏广告展示时间
                xyADInfo.setFeedNativeStatus(1);
                xyADInfo.setFeedStatus(1);//信息流广告开关
                xyADInfo.setMorinBanner(1);
                xyADInfo.setHomeDialogStatus(1);
                xyADInfo.setDownDialogStatus(1);//下载弹窗开关
                xyADInfo.setDownVideoStatus(1);
                xyADInfo.setHomeMaxIndex(5);
                xyADInfo.setHomeEndMaxTime(30);
                // Copied into PublicVar so the next onCreate compares against these limits.
                PublicVar.homeMaxIndex = xyADInfo.getHomeMaxIndex();
                PublicVar.homeEndMaxTime = xyADInfo.getHomeEndMaxTime();
                PublicVar.xyADInfo = xyADInfo;
                // On error both a countdown fallback (5 seconds here) and the ad load run.
                // Whichever finishes first opens the main page; goToMainActivity ignores the later
                // one.
                sleepToJump(xyADInfo.getCountdown());
                initAd();

                // getMessage can be null, which string concatenation prints as "null".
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

    /**
     * Reads PublicVar.xyADInfo, so it must be set first; both callers in getAdStatus set it before
     * calling.
     */
    private void initAd() {
        //加载开屏广告
        if (PublicVar.xyADInfo.getSplashStatus() == 1 || PublicVar.xyADInfo.getSplashStatus() == 2)
        {
            // The dismissed, error, load-timeout and tick-over callbacks all open the main page;
            // loaded, shown and clicked do nothing, so the ad stays until one of the ending
            // callbacks fires.
            ZjSplashAd zjSplashAd = new ZjSplashAd(this, new ZjSplashAdListener() {
                @Override
                public void onZjAdLoaded() {

                }

                @Override
                public void onZjAdShow() {

                }

                @Override
                public void onZjAdClicked() {

                }

                @Override
                public void onZjAdDismissed() {
                    goToMainActivity();
                }

                @Override
                public void onZjAdError(ZjAdError zjAdError) {
                    showLog("开屏错误："+zjAdError.getErrorMsg());
                    goToMainActivity();
                }

                @Override
                public void onZjAdLoadTimeOut() {
                    showLog("开屏超时：");
                    goToMainActivity();
                }

                @Override
                public void onZjAdTickOver() {
                    goToMainActivity();

                }

            }, "YOUR_SPLASH_AD_ID", 5);
            // The ad is drawn into the splashlayout container from activity_splash_ad.
            zjSplashAd.fetchAndShowIn((ViewGroup) findViewById(R.id.splashlayout));
        }else {
            //其他开屏状态不加载广告，直接进入主页
            goToMainActivity();
        }
    }


    private void sleepToJump(final int seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // For example, 5 seconds gives 5000 ms with a 1000 ms tick.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                goToMainActivity();
            }
        }.start();
    }

    // 请求全屏广告开关，关闭时进入主页
    public void loadFullscreenAd() {
        // When both switches are nonzero this method does nothing, so something else must open the
        // main page. A missing key makes getInt throw out of onResponse, and what happens then
        // depends on MyXutils.
        String url = getString(R.string.api_MorinAd);
        MyXutils.getInstance().getRequest(url, null, new MyXutils.XCallBack() {
            @Override
            public void onResponse(String s) throws JSONException {
                JSONObject jsonObject = new JSONObject(s);
                int allStatus = jsonObject.getInt("AllStatus");
                int splashStatus = jsonObject.getInt("SplashStatus");
                if (allStatus == 0 || splashStatus == 0) {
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
     * Opens the URL in whatever app handles ACTION_VIEW and closes this screen. If parsing or
     * startActivity throws, for example when no app can handle the URI, the exception is dropped
     * and the screen stays open.
     */
    private void goToWebPage(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            finish();
        } catch (Exception e) {
        }
    }

    private void goToMainActivity() {
        // The first call's finish() makes isFinishing true, so later calls from timers or ad
        // callbacks return here.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    private void countDown() {
        // The label shows whole seconds left, rounded up: 2999 ms gives (2999+1000)/1000 = 3 and
        // 1999 ms gives 2. This timer is not stored, so onDestroy cannot cancel it; its onFinish
        // relies on the isFinishing check.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                ((Button) findViewById(R.id.bt_num)).setText(String.valueOf((millisUntilFinished + 1000) / 1000));
            }

            public void onFinish() {
                goToMainActivity();
            }
        }.start();
    }

    /**
     * Makes a blocking HTTP request, so Android requires it to run off the main thread. It returns
     * true only for status 200; other codes are printed and give false, and an IOException also
     * gives false.
     */
    public static boolean checkUrl(String url) {
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            int state = conn.getResponseCode();
            System.out.println(state);
            if (state == HttpURLConnection.HTTP_OK) {
                return true;
            } else {
                System.out.println("invalid: " + url);
            }

        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
