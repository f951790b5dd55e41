/*
 * Runs the app's home screen. onCreate keeps only the task-root instance, asks for storage access,
 * builds the two-page tab bar, starts MusicService and schedules an interstitial ad. It also fires
 * server requests for an update check, a one-time news popup and the activation state. The
 * instance is published through the static mainActivity field, so other screens can open its song
 * menus and song-list dialogs. Those dialogs read and change shared static state in myVar and
 * PlayInfoVar: the playing list and position, favorites, song cards and the page index. Stored
 * favorites and song cards load in writeFile only after storage access exists, reached from
 * checkPermission or one of the two permission callbacks. As an ObserverListener it handles update
 * code 1 by spinning and reloading the round cover.
 */
package com.zensalin.main;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dirror.lyricviewx.LyricViewX;
import com.zensalin.view.dialog.BottomSheetDialogFragment;
import com.zensalin.view.main.DownMusicActivity;
import com.zensalin.view.main.FeedbackActivity;
import com.zensalin.LocalMusic.LocalMusicInfo;
import com.zensalin.ObserverListener.ObserverListener;
import com.zensalin.ObserverListener.ObserverManager;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.PlayControlFragment.LocalMusicFragment;
import com.zensalin.PlayControlFragment.LocalSonglistInfoFragment;
import com.zensalin.PlayControlFragment.MyHeartMusicFragment;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.FileUtils;
import com.zensalin.Uitl.ImgUtils;
import com.zensalin.adapter.Adapter;
import com.zensalin.adapter.SongsCardAdapter;
import com.zensalin.base.BaseActivity;
import com.zensalin.favorite.LocalCardInfov2;
import com.zensalin.http.NetState;
import com.zensalin.http.myXutils;
import com.zensalin.musicApi.KwAPI;
import com.zensalin.musicApi.MgJsonPars;
import com.zensalin.myClass.DownDialog;
import com.zensalin.myClass.FunListener;
import com.zensalin.myClass.FunListener2;
import com.zensalin.myClass.Music_SP;
import com.zensalin.myClass.PlayInfoVar;
import com.zensalin.value.Setup_SP;
import com.zensalin.myClass.myVar;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.FullScreenDialog;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.sdx.statusbar.statusbar.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheet;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xutil.XUtil;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjInterstitialAd;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MainActivity extends BaseActivity implements ObserverListener, ServiceConnection {

    /**
     * Set in onCreate only after the task-root check passes, and returned by getInstace; it is
     * null before that and afterwards points at the most recent root instance.
     */
    public static MainActivity mainActivity;
    /**
     * Filled at the end of onCreate from the layout and kept static so that code outside this
     * activity can reach the lyric view.
     */
    public static LyricViewX lyricViewX02;
    public static MainActivity getInstace() {
        return mainActivity;
    }
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Read only by checkPermission0, which requests these two storage permissions together under
     * request code 0.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};


    /**
     * Pager pages, added in initTabbar in the same order as the tab titles: music page at index 0,
     * "my" page at index 1.
     */
    private List<Fragment> list = new ArrayList<>();
    private ImageView round_cover;
    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint: the current time minus 0 is far above 2000.
     */
    private long firstClick;
    /**
     * Shared by the all-files-access settings screen and the runtime permission request, so
     * onActivityResult and onRequestPermissionsResult both match on this same value.
     */
    private static final int REQUEST_CODE = 1024;
    JPTabBar mTabbar;
    private Intent ServiceIntent;



    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLog("进入主页");
        setContentView(R.layout.activity_main);
        // Runs before the task-root check, so the no-network notice is shown even when this
        // instance is about to finish.
        NetState();
        // A second instance that is not the root of its task finishes at once and skips every
        // setup step below. The static instance, observer registration and service start therefore
        // happen only for the root instance.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }

        // Comes first because writeFile, which opens the database and loads favorites, runs from
        // here when storage access is already granted.
        checkPermission();
        mainActivity = this;
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarFontIconDark(this, 3, true);
        // Registers with ObserverManager so that observerUpData receives the notifications posted
        // there.
        ObserverManager.getInstance().add(this);
        initTabbar();
        initUpdate();
        showNews();
        FirstOpen();

        // On Android 8.0 and later a service started this way must be launched with
        // startForegroundService. The service then has to call startForeground within the
        // platform's time limit.
        if (ServiceIntent == null){
            showLog("ServiceIntent == null");
            ServiceIntent = new Intent(this, MusicService.class);//启动service
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(ServiceIntent);
            } else {
                startService(ServiceIntent);
            }
        }else {
            showLog("ServiceIntent != null");
        }
        lyricViewX02 = (LyricViewX) findViewById(R.id.lyricViewX02);
        oldMorin();
        // Schedules the interstitial through sleepToA with a two-second delay.
        initAd();
    }

    private void initAd(){
        sleepToA(2);
    }

    void oldMorin(){
        // hasPackage matches by substring, so any installed package whose name contains one of
        // these three strings shows the prompt. The OK handler rechecks each name and sends an
        // ACTION_DELETE intent only for the ones still present, and the system asks the user to
        // confirm each uninstall. Returning false from either listener lets the dialog close;
        // returning true, as showActivated does, keeps it open.
        if (hasPackage("com.schunshang.bij.qbkjzhuan") || hasPackage("qmpss.fwz.com.qmpss") || hasPackage("com.auto.sun")){
            MessageDialog.show(this,"卸载旧版魔音","检查到存在旧版失效的魔音APP，\n是否卸载失效的旧版？\n或者自行卸载，保留最新版即可", "确定", "取消")
                    .setOnCancelButtonClickListener((baseDialog, v) -> false)
                    .setOnOkButtonClickListener((baseDialog, v) -> {
                        if (hasPackage("qmpss.fwz.com.qmpss")){
                            Uri packageURI = Uri.fromParts("package", "qmpss.fwz.com.qmpss", null);
                            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                            startActivity(uninstallIntent);
                        }
                        if (hasPackage("com.schunshang.bij.qbkjzhuan")){
                            Uri packageURI = Uri.fromParts("package", "com.schunshang.bij.qbkjzhuan", null);
                            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                            startActivity(uninstallIntent);
                        }
                        if (hasPackage("com.auto.sun")) {
                            Uri packageURI = Uri.fromParts("package", "com.auto.sun", null);
                            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                            startActivity(uninstallIntent);
                        }

                        return false;
                    });
        }
    }


    /**
     * Matches any installed package whose name contains packageName, not only an exact match.
     */
    private boolean hasPackage(String packageName) {
        boolean isInstalled = false;
        final PackageManager packageManager = getPackageManager();
        //查询所有已经安装的包
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
        // Stops at the first match, so the log line is written at most once per call.
        for (PackageInfo pi : installedPackages) {
            if (pi.packageName.contains(packageName)) {
                isInstalled = true;
                showLog("有");
                break;
            }

        }
        return isInstalled;
    }

    @Override
    public void onResume() {//恢复
        super.onResume();
        showLog("主页恢复");
        MobclickAgent.onResume(this);
        // Clears the shared flag each time the home screen comes back to the front.
        myVar.isToBottomControlPage = false;

    }

    @Override
    public void onPause() {
        // Passing 0 for both animations turns off the transition animation when this screen is
        // left.
        overridePendingTransition(0, 0);
        super.onPause();
        showLog("主页暂停");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDestroy() {
        showLog("主页已经被销毁");
        super.onDestroy();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    /**
     * Activation gate. A stored value of exactly "1" means the app is already activated and
     * nothing else happens. With no network, a non-cancelable dialog appears: its OK button calls
     * FirstOpen again, which re-checks the network, and its cancel button ends the process. With a
     * network, the activation JSON is requested.
     */
    private void FirstOpen() {
        String Actic = Setup_SP.getActivat(getApplicationContext());
        if (Actic != null && Actic.equals("1")) {
            //已经激活
        } else {
            //没有激活，判断有没有网络
            if (NetState.getNetworkState(this) == 0) {
                //无网络
                MessageDialog.show(this, "无法联网", "魔音首次使用需联网激活，请打开网络", "已打开", "退出")
                        .setTitleTextInfo(new TextInfo().setFontSize(32))
                        .setOnCancelButtonClickListener((baseDialog15, v) -> {
                            System.exit(0);
                            return false;
                        })
                        .setOnOkButtonClickListener((baseDialog, v) -> {
                            FirstOpen();
                            return false;
                        }).setCancelable(false);

            } else {
                // Besides the key, the response fills the Title, Message, WcNob and ImgUrl fields
                // read later by showActivated, and three shared request values in myVar.
                // org.json's getString throws JSONException on a missing key, so the fields after
                // a missing key are not set.
                myXutils.XCallBack callback = new myXutils.XCallBack() {
                    @Override
                    public void onResponse(String bb) throws JSONException {
                        //MoKey为激活码
                        JSONObject jsonObject = new JSONObject(bb);
                        int status = jsonObject.getInt("Status");
                        String moKey = jsonObject.getString("MoKey");
                        Title = jsonObject.getString("Title");
                        Message = jsonObject.getString("Message");
                        WcNob = jsonObject.getString("WcNob");
                        ImgUrl = jsonObject.getString("ImgUrl");
                        myVar.kwCsrf = jsonObject.getString("csrf");
                        myVar.kwReferer = jsonObject.getString("Referer");
                        myVar.kwCookie = jsonObject.getString("Cookie");
                        // Status 0 never prompts. For status 1, the prompt needs the stored loop
                        // state to be null or empty and the stored activation to be null or "0".
                        // Any other nonzero status needs only the activation condition. Example: a
                        // stored activation of "2" passes the outer check (it is not "1"), so the
                        // request is sent, but no dialog appears because "2" is neither null nor
                        // "0".
                        if (status !=0){
                            String Actic = Setup_SP.getActivat(XUtil.getContext());
                            if (status == 1){
                                String loopWhte = Setup_SP.getState_Loop(XUtil.getContext());
                                // b1 is true when the loop state is null or an empty string.
                                boolean b1 = !(loopWhte != null && !loopWhte.equals("")) ;
                                if (b1 && !(Actic != null && !Actic.equals("0"))){
                                    showActivated(moKey);
                                }
                            }else{
                                if (!(Actic != null && !Actic.equals("0"))){
                                    showActivated(moKey);
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) throws JSONException {
                    }
                };
                //请求框
                myXutils.getInstance().getRequest(getString(R.string.api_MoKey), null, callback);
            }
        }

    }

    /**
     * Filled by FirstOpen's activation response and read when showActivated builds its dialog;
     * they stay empty strings until that response arrives.
     */
    String Title = "";
    String Message = "";
    String WcNob = "";
    String ImgUrl = "";

    /**
     * Non-cancelable numeric input dialog limited to 4 characters. OK compares the input with
     * moKey exactly. A match stores activation "1", so later FirstOpen calls skip the request. A
     * mismatch returns true, which keeps the dialog open for another try. Cancel ends the process,
     * and the other button copies WcNob to the clipboard while the dialog stays open.
     */
    private void showActivated(String moKey) {
        InputDialog.show(this,
                Title,Message,
                "确定", "取消")
                .setTitleTextInfo(new TextInfo().setFontSize(20))//标题字体
                .setMessageTextInfo(new TextInfo().setFontSize(17))//消息字体
                .setHintText("输入激活码")

                .setInputInfo(new InputInfo().setSelectAllText(true)
                        .setMAX_LENGTH(4)
                        .setInputType(InputType.TYPE_CLASS_NUMBER))
                .setOnOkButtonClickListener((baseDialog, v, inputStr) -> {
                    boolean b = false;
                    if (inputStr.equals(moKey)) {
                        TipDialog.show(MainActivity.this, "激活成功", TipDialog.TYPE.SUCCESS)
                                .setTheme(DialogSettings.THEME.DARK);
                        Setup_SP.setActivat("1", MainActivity.this);
                    } else {
                        b = true;
                        TipDialog.show(MainActivity.this, "激活码错误", TipDialog.TYPE.ERROR);
                    }
                    return b;
                })
                .setOnCancelButtonClickListener((baseDialog12, v, inputStr) -> {
                    System.exit(0);
                    return false;
                })
                .setOnOtherButtonClickListener((baseDialog, v, inputStr) -> {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("Label", WcNob));
                    showToast("已复制到剪切板，打开微信搜索公众号吧");
                    return true;
                })
                .setOkButton("激活")
                .setOtherButton("复制公众号")
                .setCancelButton("退出")
                .setCustomView(R.layout.dialog_getkey, new MessageDialog.OnBindView() {//激活码图片
                    @Override
                    public void onBind(MessageDialog dialog, View v) {
                        ImageView img = v.findViewById(R.id.img);
                        ImageOptions imageOptions = new ImageOptions.Builder()
                                .setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))
                                .setRadius(DensityUtil.dip2px(0))
                                .setImageScaleType(ScaleType.CENTER_INSIDE)
                                .build();
                        // The image is loaded only when the activation response gave a non-empty
                        // URL; otherwise the view keeps whatever the dialog_getkey layout gives
                        // it.
                        if (!ImgUrl.isEmpty()) {
                            x.image().bind(img, ImgUrl, imageOptions);
                        }
                    }
                })

                .setCancelable(false);
    }

    private void getWechatApi() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        startActivity(intent);
    }


    /**
     * Static, so one timer is shared by every instance; any running timer is cancelled before it
     * is replaced, which leaves at most one pending countdown.
     */
    private static CountDownTimer countDownTimer;
    ZjInterstitialAd interstitialAd;

    /**
     * 延时加载插屏广告
     */
    private void sleepToA(int seconds) {
        // Acts only when ad settings exist in myVar.xyADInfo and no interstitial has been
        // scheduled yet. Example: seconds 2 gives 2000 ms with 1000 ms ticks, and onTick does
        // nothing. onFinish sets isShowedXp before checking the two status flags, so the countdown
        // runs at most once even when the settings turn the ad off.
        if (myVar.xyADInfo != null && ! myVar.isShowedXp){
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    myVar.isShowedXp = true;
                    // Both the overall flag and the home-dialog flag must equal 1 for the ad to be
                    // created.
                    if (myVar.xyADInfo.getAllStatus()==1 && myVar.xyADInfo.getHomeDialogStatus()==1) {
                        // The ad is tied to the static instance. It is shown only from the load
                        // callback, so nothing appears until loading succeeds; load failures are
                        // only logged.
                        interstitialAd = new ZjInterstitialAd(MainActivity.getInstace(), "YOUR_ZJ_INTERSTITIAL_AD_ID" , new ZjInterstitialAdListener() {
                            @Override
                            public void onZjAdLoaded() {
                                showLog("弹窗加载");
                                interstitialAd.showAd();
                                myVar.isShowedXp = true;
                            }

                            @Override
                            public void onZjAdShow() {
                                showLog("弹窗展示");
                            }

                            @Override
                            public void onZjAdClicked() {

                            }

                            @Override
                            public void onZjAdClosed() {

                            }

                            @Override
                            public void onZjAdError(ZjAdError mZjAdError) {
                                showLog("Main插屏错误："+mZjAdError.getErrorMsg());
                            }
                        });
                        interstitialAd.setVolumeOn(false);  // 静音
                        interstitialAd.loadAd();
                    }

                }
            }.start();
        }

    }




    /**
     * Fetches the news JSON and shows it at most once per distinct text. The id is Message
     * followed by Title, so Message "M1" and Title "T1" give "M1T1". Only the last id shown is
     * stored. The popup appears when the new id differs from it and Status is above 0, and the id
     * is saved right after showing. A Status of 0 or less saves nothing, so the same text can
     * still appear once a later response turns it on.
     */
    private void showNews() {
        myXutils.XCallBack callback = new myXutils.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                int Status = jsonObject.getInt("Status");
                String Title = jsonObject.getString("Title");
                String Message = jsonObject.getString("Message");
                String ImgUrl = jsonObject.getString("ImgUrl");
                String ClickUrl = jsonObject.getString("ClickUrl");
                String ButtonText = jsonObject.getString("ButtonText");
                String nowId = Message + Title;
                String readed = Setup_SP.getNewsReaded(XUtil.getContext());
                String Ids = readed == null ? "" : readed;
                boolean isread = Ids.equals(nowId);
                if (!isread) {//没有弹过
                    if (Status > 0) {
                        MessageDialog.show(MainActivity.this, Title, Message, ButtonText)
                                .setCustomView(R.layout.dialog_news, (dialog, v) -> {
                                    // A tap anywhere on the custom view opens ClickUrl through
                                    // goToWeb, which also finishes this activity.
                                    v.setOnClickListener(view -> {
                                        if (!ClickUrl.isEmpty()){
                                            goToWeb(ClickUrl);
                                        }
                                    });
                                    ImageView img = v.findViewById(R.id.img);
                                    ImageOptions imageOptions = new ImageOptions.Builder()
                                            .setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))
                                            .setRadius(DensityUtil.dip2px(0))
                                            .setImageScaleType(ScaleType.CENTER_INSIDE)
                                            .build();
                                    if (!ImgUrl.isEmpty()) {
                                        x.image().bind(img, ImgUrl, imageOptions);
                                    }
                                })
                                .setCancelable(false);
                        Setup_SP.setNewsReaded(nowId,XUtil.getContext());//弹过了保存Id

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) throws JSONException {
            }
        };
        //请求框
        myXutils.getInstance().getRequest(getString(R.string.api_MorinNews), null, callback);
    }

    /*打开网页*/
    private void goToWeb(String url) {
        // Opens the URL in whatever app handles ACTION_VIEW, then finishes this screen. If parsing
        // or starting the activity throws, for example ActivityNotFoundException when no app
        // handles the URL, the exception is swallowed and finish is skipped, so the home screen
        // stays.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            finish();
        } catch (Exception e) {

        }
    }

    /**
     * Starts an XUpdate check against the URL in the api_update string resource, with background
     * updating turned off. It runs once from onCreate and again from the update button in
     * onClickMainButton.
     */
    private void initUpdate() {
        String updateUrl = getString(R.string.api_update);
        XUpdate.newBuild(this)
                .updateUrl(updateUrl)
                .supportBackgroundUpdate(false)
                .update();
    }

    private void initTabbar() {
        mTabbar = findViewById(R.id.tabbar);
        mTabbar.setTabListener(new OnTabSelectListener() {
            @Override
            public boolean onInterruptSelect(int index) {
                return false;
            }

            @Override
            public void onTabSelect(int index) {

            }
        });

        mTabbar.setTitles("音乐圈", "我的")
                .setNormalIcons(R.drawable.tab_music, R.drawable.tab_my)
                .generate();
        // The final selection is tab 0, the music page.
        mTabbar.setSelectTab(1);
        mTabbar.setSelectTab(0);

        List<String> titles = new ArrayList<>();
        titles.add("音乐圈");
        titles.add("我的");

        ViewPager mViewPager = findViewById(R.id.mainviewPager);
        list.add(new mainMusicFragment());
        list.add(new mainMyFragment());
        // The titles must match the length and order of list.
        mViewPager.setAdapter(new Adapter(getSupportFragmentManager(), list,titles));

        // Links the tab bar to the pager so that selecting a tab and swiping pages stay in step.
        mTabbar.setContainer(mViewPager);
        // round_cover is assigned only here, after onCreate has already registered the observer;
        // observerUpData's try/catch and null checks cover calls that arrive earlier.
        round_cover =findViewById(R.id.round_cover);
    }


    /**
     * A network state of 0 means no connection; the dialog is only a notice and blocks nothing.
     */
    private void NetState() {
        if (NetState.getNetworkState(this) == 0) {
            MessageDialog.show(this, "无网络", "检查到无网络链接！无法在线听歌哦", "知道了");
        }
    }


    /**
     * Opens the player screen when the round cover is tapped; no extras are passed.
     */
    public void onClickCover(View view) {
        Intent intent = new Intent(this, playerActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//判断是否按的是back键。
        // The back key is consumed here, so the default finish never runs; onAppExit either shows
        // a hint or sends the user to the home screen, and this activity stays alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//是主界面的话按一下返回按钮也不会销毁activity#
            onAppExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 再按一次返回桌面
     */
    public void onAppExit() {
        // Double press within 2000 ms. Example: the first press at 10000 ms (firstClick 0) shows
        // the hint and stores 10000. A press at 11500 is 1500 ms later, at most 2000, so the home
        // intent starts. A press at 12500 instead is 2500 ms later, above 2000, and shows the hint
        // again.
        if (System.currentTimeMillis() - firstClick > 2000) {
            firstClick = System.currentTimeMillis();
            showToast("再按一次返回桌面");
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Spins the cover while PlayInfoVar.isPlaying is true and stops it otherwise. The linear
     * interpolator keeps the rotation speed constant instead of easing at each turn of the loaded
     * animation.
     */
    public void coverRotate() {

        if (PlayInfoVar.isPlaying) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.cover_rotate);
            anim.setInterpolator(new LinearInterpolator());
            round_cover.setAnimation(anim);
            round_cover.startAnimation(anim);
        } else {

            round_cover.clearAnimation();
        }


    }

    @Override
    public void observerUpData(int what, boolean Success) {
        // Only code 1 is handled. Success calls coverRotate, which still checks isPlaying, and
        // failure clears any running animation. The cover then follows the shared playing list: a
        // position of -1 means nothing is selected and stops here. Online items are cast to
        // MusicInfov2, and local items to LocalMusicInfo with a path built as the picture
        // directory plus "song - singer.jpg"; song "A" by "B" gives picture dir + "A - B.jpg". Any
        // exception, such as a wrong cast or a bad index, is ignored.
        switch (what) {
            case 1://刷新主界面进度
                try {

                    if (Success) {
                        coverRotate();
                    } else {
                        if (round_cover.getAnimation() != null) {
                            round_cover.clearAnimation();
                        }
                    }
                    int PlayingPosition = myVar.PlayingPosition;
                    if (PlayingPosition == -1) {
                        return;
                    }
                    if (!PlayInfoVar.isPlayLocalMusic) {
                        MusicInfov2 musicInfo = (MusicInfov2) myVar.PlayingList_List.get(PlayingPosition);
                        if (round_cover != null) {
                            setCover(musicInfo.getImgurl());
                        }
                    } else {
                        if (round_cover != null) {
                            LocalMusicInfo localMusicInfo = (LocalMusicInfo) myVar.PlayingList_List.get(myVar.PlayingPosition);
                            setCover(DownDialog.getMusicPicPath() + localMusicInfo.getSong() + " - " + localMusicInfo.getSinger() + ".jpg");
                        }
                    }
                } catch (Exception e) {
                }


                break;
        }
    }

    /**
     * Loads the image as a circle and shows morin_black while loading or when loading fails, so a
     * missing local jpg leaves the placeholder.
     */
    public void setCover(String Path) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))
                .setCircular(true)
                .setImageScaleType(ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.drawable.morin_black)
                .setFailureDrawableId(R.drawable.morin_black)
                .build();
        x.image().bind(round_cover, Path, imageOptions);
    }


    public void checkPermission() {
        // From Android 11, storage needs all-files access, which is granted in system settings.
        // writeFile runs here when that access is already granted, else once it is granted
        // (onActivityResult, onRequestPermissionsResult).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//Android 11 以上
            if (Environment.isExternalStorageManager()) {
                writeFile();
            } else {
                //若没有权限，跳转到设置界面帮助用户打开所有文件权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, REQUEST_CODE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0 以上
            //获取当前的权限验证
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            { //申请权限，以便存入数据
                //存储读取权限和电话权限
                String[] needPermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(this, needPermissions, REQUEST_CODE);
            }else {
                writeFile();
            }

        } else {
            // Below Android 6.0 permissions are granted at install, so the data is loaded at once.
            writeFile();
        }

    }

    /**
     * Back from the all-files access screen that checkPermission opened: the data is loaded once
     * the access has been granted there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen without granting access loads nothing;
        // checkPermission asks again on the next launch.
        if (requestCode == REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            writeFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only read-storage is checked, so writeFile runs once storage is granted even if phone
        // state or location was denied.
        if (requestCode == REQUEST_CODE && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            writeFile();
        }
    }

    /**
     * Loads the shared data in a fixed order: the music data preference is read first, then
     * LitePal.getDatabase opens the database (LitePal creates its tables on first access), and
     * only then does getFavoriteMusic query favorites and song cards from it.
     */
    private void writeFile() {
        Music_SP.getMusicStoryData(XUtil.getContext());

        showLog("获取json文件") ;
        LitePal.getDatabase();

        getFavoriteMusic();

    }

    /**
     * Fills the shared favorites and song-card lists, then refreshes the favorites fragment and
     * the song-card screen only if they already exist; ones created later read the lists
     * themselves.
     */
    void getFavoriteMusic(){
        myVar.MyHeart_List = myVar.localFM.findAll();
        if (MyHeartMusicFragment.MyHeartMusicFragment != null){
            MyHeartMusicFragment.MyHeartMusicFragment.LoadMusic();
        }
        //获取我的歌单
        myVar.SongsCard_List = myVar.localFC.findAllCard();
        if (MySongsCard.getInstace() != null){
            MySongsCard.getInstace().resCardList();
        }
        /*匹配收藏*/
        int count_matched = Setup_SP.getMatchedFavorite(this);//小于4则提示，每取消一次加1
        if (count_matched < 4){//不是匹配状态
            if (myVar.MyHeart_List.size() > 0 || myVar.SongsCard_List.size() > 0){//发现了本地收藏
                MessageDialog.show((AppCompatActivity) context, "同步旧的收藏数据", "\n找到本地V3.0版本以前收藏过的数据" +
                        "\n此次为直接同步收藏数据，" +
                        "\n同步的音乐和之前收藏的是一样的"+
                        "\n是否同步收藏？\n" +
                        "\n收藏的音乐: "+myVar.MyHeart_List.size() +
                        "\n收藏的歌单: "+myVar.SongsCard_List.size() +
                        "\n\n在设置界面也可以找到同步收藏功能"
                        , "去同步", "取消")
                        .setOnCancelButtonClickListener((dialog, v) -> {
                            Setup_SP.setMatchedFavorite(count_matched + 1,MainActivity.this);
                            return false;
                        })
                        .setOnOkButtonClickListener((dialog, v) -> {
                            Setup_SP.setMatchedFavorite(4,MainActivity.this);
                            startActivity(new Intent(this,MachFavoriteMusicActivity.class));
                            return false;
                        });
            }
        }
    }

    /**
     * Requests read and write storage with code 0, showing a toast first when the system says a
     * rationale is due. Then, as a separate request, it asks for phone state and fine location if
     * either is missing.
     */
    private void checkPermission0() {
        //动态获取权限
        if (ActivityCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")){
                showToast("请开通相关权限，否则无法正常使用本应用！");
            }
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 0);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 0);
        }
    }


    /**
     * Grid menu for an online song. The third addItem argument becomes the item view's tag and is
     * read back as an int in onClick to pick the action. Tags 2, 5, 6 and 8 only show a "to be
     * developed" toast. Tag 3 passes the song to PlayVideoActivity through myVar.PlayMvMusic, so
     * that field is set before the activity starts. Tag 4 toggles the favorite through the
     * MusicService singleton.
     */
    public void MoreMenu(Context context, MusicInfov2 musicInfo) {
        BottomSheet.BottomGridSheetBuilder builder = new BottomSheet.BottomGridSheetBuilder(context);
        builder.addItem(R.drawable.ic_file_download_black_24dp, "下载", 1, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_airplay_black_24dp, "下载MV", 2, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_subscriptions_black_24dp, "播放MV", 3, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_favorite_black_24dp, "添加/取消喜欢", 4, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)

                .addItem(R.drawable.ic_singer_24dp, "查看歌手", 5, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.ic_recent_actors_black_24dp, "查看专辑", 6, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.ic_baseline_add_box_24, "添加到歌单", 7, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.ic_share_black_24dp, "分享", 8, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .setOnSheetItemClickListener(new BottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(BottomSheet dialog, View itemView) {
                        dialog.dismiss();

                        int tag = (int) itemView.getTag();
                        if (tag == 1) {
                            DownDialog downDialog = new DownDialog();

                            downDialog.showDownDialog(context, musicInfo);
                        } else if (tag == 2) {
                            showToast("待开发...");
                        } else if (tag == 3) {

                            // A getHasmv value of "0" means the song has no MV, and the menu
                            // simply closes.
                            if (musicInfo.getHasmv().equals("0")){//没有MV
                                return;
                            }
                            myVar.PlayMvMusic = musicInfo;
                            Intent intentPl = new Intent(context, PlayVideoActivity.class);
                            context.startActivity(intentPl);
                        } else if (tag == 4) {
                            MusicService.getInstace().AddMyHeart(musicInfo);
                        } else if (tag == 5) {
                            showToast("待开发...");
                        } else if (tag == 6) {
                            showToast("待开发...");
                        }else if (tag == 7){//添加到歌单
                            showAddSongsCard(context,musicInfo);
                        }else if (tag == 8){
                            showToast("待开发...");
                        }

                    }
                })
                .build()
                .show();

    }
    /**
     * Same layout as MoreMenu, but for songs inside one of the user's song cards. Tag 5 loads
     * singer info, and tag 8 takes the song out of the card currently open. The position argument
     * is not read here.
     */
    public void MoreMenuLocalSongs(Context context, MusicInfov2 musicInfo, int position) {
        BottomSheet.BottomGridSheetBuilder builder = new BottomSheet.BottomGridSheetBuilder(context);
        builder.addItem(R.drawable.ic_file_download_black_24dp, "下载", 1, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_airplay_black_24dp, "下载MV", 2, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_subscriptions_black_24dp, "播放MV", 3, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_favorite_black_24dp, "添加/取消喜欢", 4, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)

                .addItem(R.drawable.ic_singer_24dp, "查看歌手", 5, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.ic_recent_actors_black_24dp, "查看专辑", 6, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.ic_baseline_add_box_24, "添加到歌单", 7, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)

                .addItem(R.drawable.ic_delete_forever_black_24dp, "从歌单移除", 8, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .setOnSheetItemClickListener(new BottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(BottomSheet dialog, View itemView) {
                        dialog.dismiss();

                        int tag = (int) itemView.getTag();
                        if (tag == 1) {
                            DownDialog downDialog = new DownDialog();

                            downDialog.showDownDialog(context, musicInfo);
                        } else if (tag == 2) {
                            showToast("待开发...");
                        } else if (tag == 3) {

                            if (musicInfo.getHasmv().equals("0")){
                                return;
                            }
                            myVar.PlayMvMusic = musicInfo;
                            Intent intentPl = new Intent(context, PlayVideoActivity.class);
                            context.startActivity(intentPl);
                        } else if (tag == 4) {
                            MusicService.getInstace().AddMyHeart(musicInfo);
                        } else if (tag == 5) {
                            // Builds the singer request from the song's artist id and parses the
                            // response into shared state before opening
                            // playerBottomControlActivity with PageIndex 4. onClickMainButton sets
                            // PageIndex the same way before opening that screen.
                            String ReqData = KwAPI.SingerInfo_url(musicInfo.getArtistid());
                            myXutils.XCallBack callback = new myXutils.XCallBack() {
                                //请求成功回调
                                @Override
                                public void onResponse(String result) throws JSONException {
                                    MgJsonPars.SingerInfoJsonPars(result);
                                    myVar.PageIndex = 4;
                                    Intent intent = new Intent(context, playerBottomControlActivity.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) throws JSONException {

                                }
                            };

                            myXutils.getInstance().getRequest(ReqData, null, callback);
                        } else if (tag == 6) {
                            showToast("待开发...");
                        } else if (tag == 7) {//添加到歌单
                            showAddSongsCard(context, musicInfo);
                        }else if (tag == 8){//从歌单删除
                            try {
                                SongsCardInfo songsCardInfo = myVar.SongsCard_List.get(myVar.mySongsOpenPosition);
                                String cardName = songsCardInfo.getName();
                                myVar.localFC.deleteMusicByCard(cardName, musicInfo.getCopyrightId());

                                LocalSonglistInfoFragment.LoadRecomList(context);
                                if (MySongsCard.mySongsCard != null){
                                    MySongsCard.mySongsCard.resCardList();
                                }
                            }catch (Exception e){
                            }
                        }

                    }
                })
                .build()
                .show();

    }

    /**
     * Grid menu for a local file, either from the local music list (isLocalSongs) or from the
     * playing list. Tag 1 plays the item at position, passing the local list or null. Tag 2
     * deletes the file after a confirmation dialog, and tag 3 shows its details.
     */
    public void LocalMoreMenu(Context context, LocalMusicInfo localMusicInfo, boolean isLocalSongs, int position) {
        BottomSheet.BottomGridSheetBuilder builder = new BottomSheet.BottomGridSheetBuilder(context);
        builder.addItem(R.drawable.ic_play_circle_filled_black_24dp, "播放", 1, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_delete_forever_black_24dp, "删除", 2, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_description_black_24dp, "歌曲信息", 3, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_singer_24dp, "查看歌手", 4, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .setOnSheetItemClickListener(new BottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(BottomSheet dialog, View itemView) {
                        dialog.dismiss();

                        int tag = (int) itemView.getTag();
                        if (tag == 1) {

                            if (isLocalSongs){
                                MusicService.getInstace().onPlayingItemClick(myVar.LocalMusic_List, position);

                            }else {
                                MusicService.getInstace().onPlayingItemClick(null, position);

                            }
                        } else if (tag == 2) {
                            new MaterialDialog.Builder(context)
                                    .content("确定永久删除这首歌吗？")
                                    .positiveText("确定")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            //删除文件
                                            String path = localMusicInfo.getPath();
                                            boolean isdelete = FileUtils.getInstance().deleteSingleFile(path);
                                            if (isdelete) {
                                                showToast("音乐删除成功！");

                                                // For local songs the position indexes the local
                                                // list, so the playing list loses the same entry by
                                                // value, and only while local music is playing.
                                                if (isLocalSongs) {
                                                    if (PlayInfoVar.isPlayLocalMusic){
                                                        myVar.PlayingList_List.remove(localMusicInfo);
                                                    }
                                                    LocalMusicFragment.LocalMusic(context);
                                                }else {
                                                    // The int argument selects remove(int), so this
                                                    // drops the entry at position from the playing list,
                                                    // unlike the remove-by-object call in the local
                                                    // branch.
                                                    myVar.PlayingList_List.remove(position);
                                                    BottomSheetDialogFragment.LoadRecomList(context);
                                                }
                                            } else {
                                                showToast("删除失败！");
                                            }


                                        }
                                    })
                                    .negativeText("取消")
                                    .show();

                        } else if (tag == 3) {
                            showMusicInfo(context,localMusicInfo);
                        }else if (tag == 4) { showToast("待开发..."); }

                    }
                })
                .build()
                .show();

    }

    /*歌曲信息*/
    public static void showMusicInfo(Context context,LocalMusicInfo localMusicInfo) {
        View view =View.inflate(context, R.layout.dialog_musicinfos,null);
        TextView tv_song = view.findViewById(R.id.tv_song);
        TextView tv_singer = view.findViewById(R.id.tv_singer);
        TextView tv_format = view.findViewById(R.id.tv_format);
        TextView tv_bit = view.findViewById(R.id.tv_bit);
        TextView tv_duration = view.findViewById(R.id.tv_duration);
        TextView tv_size = view.findViewById(R.id.tv_size);
        TextView tv_path = view.findViewById(R.id.tv_path);
        TextView tv_date = view.findViewById(R.id.tv_date);


        tv_song.setText(localMusicInfo.getSong());//歌名
        tv_singer.setText(localMusicInfo.getSinger());//歌手
        tv_format.setText(localMusicInfo.getFormat());//格式
        tv_bit.setText(localMusicInfo.getBit());//码率
        tv_duration.setText(localMusicInfo.getDuration());//时长
        tv_size.setText(localMusicInfo.getSize());//大小
        tv_path.setText(localMusicInfo.getPath());//播放地址
        tv_date.setText(localMusicInfo.getDate());//修改日期

        new MaterialDialog.Builder(context)
                .customView(view, true)
                .title("歌曲信息")
                .positiveText("返回").show();

    }

    /*添加到歌单弹窗*/
    FullScreenDialog fullScreenDialog;
    /**
     * Full-screen dialog that lists the user's song cards for this song. The new-card button goes
     * to newCardAndAddMusic and the cancel button dismisses it. The dialog is kept in
     * fullScreenDialog so that the add callbacks can close it. scanForActivity unwraps context
     * because the dialog needs an AppCompatActivity.
     */
    private void showAddSongsCard(Context context,MusicInfov2 musicInfov2) {

        /*             Dialog套RV              */
        fullScreenDialog =FullScreenDialog.show(scanForActivity(context) ,R.layout.dialog_add_songcard,
                new FullScreenDialog.OnBindView() {
                    @Override
                    public void onBind(FullScreenDialog dialog, View rootView) {
                        RecyclerView rv_SongsCardList = rootView.findViewById(R.id.rv_SongsCardList);
                        Button btn_new = rootView.findViewById(R.id.btn_new);
                        btn_new.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                newCardAndAddMusic(context,musicInfov2);
                            }
                        });
                        Button btn_cancel = rootView.findViewById(R.id.btn_cancel);
                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fullScreenDialog.doDismiss();
                            }
                        });
                        // Clears leftover child views before the list adapter is attached.
                        rv_SongsCardList.removeAllViews();

                        LoadSongsCardList(context,rv_SongsCardList,musicInfov2,myVar.SongsCard_List);

                    }
                }).setTitle("\""+musicInfov2.getSong()+"\" 添加到歌单");
    }
    /**
     * Follows the ContextWrapper chain down to the first Activity and casts it to
     * AppCompatActivity, which throws ClassCastException for any other Activity. It returns null
     * for a null context, or when the chain ends in a context that is neither an Activity nor a
     * wrapper.
     */
    private static AppCompatActivity scanForActivity(Context context) {
        if (context == null)
            return null;
        else if (context instanceof Activity)
            return (AppCompatActivity) context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) context).getBaseContext());

        return null;
    }
    /**
     * Asks for a card name of up to 16 characters. An empty name or an existing card name shows a
     * tip and returns true, so the input dialog stays open. Otherwise the card is created, and its
     * success callback adds the song. Returning false closes the input dialog right away, before
     * those callbacks run; the full-screen list closes on success or error, and an existing song
     * only shows a toast. The try/catch covers building the dialog, not the listeners, which run
     * later.
     */
    private void newCardAndAddMusic(Context context,MusicInfov2 musicInfov2){
        try {
            // An empty list replaces null so that the name checks can iterate over it.
            if (myVar.SongsCard_List == null) {
                myVar.SongsCard_List = new ArrayList<>();
            }
            InputDialog.show((AppCompatActivity) context,
                    "输入歌单名字", "", "确定","取消")
                    .setTitleTextInfo(new TextInfo().setFontSize(20))//标题字体
                    .setMessageTextInfo(new TextInfo().setFontSize(17))//消息字体
                    .setHintText("输入歌单名字")

                    .setInputInfo(new InputInfo().setSelectAllText(true)
                            .setMAX_LENGTH(16)
                            .setInputType(InputType.TYPE_CLASS_TEXT))
                    .setOnOkButtonClickListener((baseDialog, v, inputStr) -> {
                        /*验证歌单名字，新建歌单并添加歌曲*/
                        if (inputStr.isEmpty()){
                            TipDialog.show((AppCompatActivity) context,"歌单名字不能为空", TipDialog.TYPE.ERROR)
                                    .setTheme(DialogSettings.THEME.DARK);
                            return true;
                        }
                        boolean isExist = isSongsExist(inputStr);
                        if (isExist){
                            TipDialog.show((AppCompatActivity) context,"歌单名字已经存在", TipDialog.TYPE.WARNING)
                                    .setTheme(DialogSettings.THEME.DARK);
                            return true;
                        }
                        boolean isExistOfSongs = isMusicExistOfSongs(inputStr, musicInfov2);
                        if (isExistOfSongs){
                            TipDialog.show((AppCompatActivity) context,"这首歌已经存在歌单中", TipDialog.TYPE.WARNING)
                                    .setTheme(DialogSettings.THEME.DARK);
                            return true;
                        }

                        LocalCardInfov2 localCardInfo = new LocalCardInfov2();
                        localCardInfo.setName(inputStr);
                        myVar.localFC.addNewCard(localCardInfo, new FunListener() {
                            @Override
                            public void onSuccess() {

                                myVar.localFC.addMusicToCard(inputStr, musicInfov2, new FunListener2() {
                                    @Override
                                    public void onSuccess() {
                                        fullScreenDialog.doDismiss();
                                        showToast("添加成功");

                                    }

                                    @Override
                                    public void onError() {
                                        fullScreenDialog.doDismiss();
                                        showToast("添加失败");
                                    }

                                    @Override
                                    public void onExist() {
                                        showToast("此歌曲已存在");
                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                fullScreenDialog.doDismiss();
                            }
                        });

                        return false;
                    })
                    .setOnCancelButtonClickListener((baseDialog12, v, inputStr) -> {return false;})
                    .setCancelable(false);         }
        catch (Exception e){
            showToast("无法添加，再试一次");
        }
    }
    private boolean isMusicExistOfSongs(String songName,MusicInfov2 musicInfov2){
        for (SongsCardInfo s : myVar.SongsCard_List){
            if (songName.equals(s.getName())){
                List<MusicInfov2> ls = s.getMySongsMusicInfo();
                if (ls == null){
                    return false;
                }
                for (MusicInfov2 musicInfo : ls){
                    if (musicInfov2.getCopyrightId().equals(musicInfo.getCopyrightId())){
                        return true;
                    }
                }
            }

        }

        return false;
    }
    /**
     * Exact, case-sensitive comparison: "Rock" and "rock" count as two different cards.
     */
    public boolean isSongsExist(String cardName){
        for (SongsCardInfo songsCardInfo: myVar.SongsCard_List) {
            if (songsCardInfo.getName().equals(cardName)){
                return true;
            }
        }
        return false;
    }

    /**
     * Shows infoStore as a vertical list. A tap on a card that already holds the song shows a
     * warning and leaves the dialog open. Otherwise addMusicToCard is called and the dialog is
     * dismissed at once, and the success, error or exists toast appears when the callback fires.
     * Setup exceptions are only printed.
     */
    private void LoadSongsCardList(Context context, RecyclerView rv_SongsCardList, MusicInfov2 musicInfov2,List<SongsCardInfo> infoStore) {

        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_SongsCardList.setLayoutManager(layoutManager);
            SongsCardAdapter myAdapter = new SongsCardAdapter(infoStore);
            myAdapter.setOnItemClickListener(new SongsCardAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SongsCardInfo songsCardInfo = infoStore.get(position);
                    boolean isExistOfSongs = isMusicExistOfSongs(songsCardInfo.getName(), musicInfov2);
                    if (isExistOfSongs){
                        TipDialog.show((AppCompatActivity) context,"这首歌已经存在歌单中", TipDialog.TYPE.WARNING)
                                .setTheme(DialogSettings.THEME.DARK);
                        return;
                    }
                    myVar.localFC.addMusicToCard(songsCardInfo.getName(), musicInfov2, new FunListener2() {
                        @Override
                        public void onSuccess() {
                            showToast("添加完成");
                        }

                        @Override
                        public void onError() {
                            showToast("添加失败!");
                        }

                        @Override
                        public void onExist() {
                            showToast("此歌曲已存在");
                        }
                    });
                    fullScreenDialog.doDismiss();
                }
            });
            rv_SongsCardList.setAdapter(myAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Click handler for the home buttons, which chooses the action by view id.
     */
    public void onClickMainButton(View v) {
        switch (v.getId()) {
            case R.id.btn_clearCache:
                    MessageDialog.show(this, "清除缓存", "清除一些在线播放留下来的缓存", "确定", "取消")
                            .setOnCancelButtonClickListener((baseDialog, view) -> {
                                return false;
                            })
                            .setOnOkButtonClickListener((baseDialog, view) -> {
                                // The success tip appears only when deleteDirectory returns true;
                                // a failed deletion closes the dialog without any message.
                                if (FileUtils.getInstance().deleteDirectory(FileUtils.getMorinCachePath())) {
                                    TipDialog.show(this, "清除缓存成功", TipDialog.TYPE.SUCCESS)
                                            .setTheme(DialogSettings.THEME.DARK);
                                }
                                return false;
                            });
                break;
            case R.id.btn_updateVersion:
                initUpdate();
                // Reads myVar.isNewVersion as it stands right after the new check was started, and
                // toasts only when it is already true.
                if(myVar.isNewVersion) {
                    showToast("已是最新版本");
                }
                break;
            case R.id.btn_www:

                Uri uri = Uri.parse(getString(R.string.www));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.btn_feed:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            // Each page button sets myVar.PageIndex before opening playerBottomControlActivity: 0
            // today's picks, 5 local music, 6 history, 7 favorites (MoreMenuLocalSongs uses 4 for
            // singer info).
            case R.id.btn_todayRecom: myVar.PageIndex = 0; startActivity(new Intent(this, playerBottomControlActivity.class)); break;
            case R.id.btn_localMusic: myVar.PageIndex = 5; startActivity(new Intent(this, playerBottomControlActivity.class)); break;
            case R.id.btn_history: myVar.PageIndex = 6; startActivity(new Intent(this, playerBottomControlActivity.class)); break;
            case R.id.btn_myHeart: myVar.PageIndex = 7; startActivity(new Intent(this, playerBottomControlActivity.class)); break;
            case R.id.btn_downList: startActivity(new Intent(this, DownMusicActivity.class)); break;
            case R.id.btn_mySongs:
                startActivity(new Intent(this, MySongsCard.class));
                break;
            case R.id.btn_sponsor:
                // The buttons are "back" then "save to album", so the second button is the cancel
                // button and saving the sponsor image to the gallery happens in the cancel
                // listener. The "back" button only closes the dialog, and the dialog is
                // non-cancelable.
                MessageDialog.show(this, "赞助打赏", "先保存到相册\n然后扫一扫从相册选择二维码\n非常感谢你支持魔音MORIN", "返回", "保存到相册")
                        .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                ImgUtils.saveImageToGallery(getApplicationContext(),
                                        BitmapFactory.decodeResource(getResources(), R.drawable.sponsor_weixin));
                                TipDialog.show(MainActivity.this, "已保存到相册", TipDialog.TYPE.SUCCESS)
                                        .setTheme(DialogSettings.THEME.DARK);
                                return false;
                            }
                        })
                        .setCustomView(R.layout.dialog_sponsor, (dialog, view) -> {
                        }).setCancelable(false);


                break;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
