/*
 * Runs the app's main screen and starts the app's background setup. onCreate warns when offline
 * and quits early unless this activity is the task root. It then asks for storage access, builds
 * the two-tab pager, checks for updates, fetches a remote notice and an activation rule, starts
 * MusicService and schedules a delayed interstitial ad. It registers with ObserverManager, so
 * playback notifications spin the round cover and reload its image from the current entry of
 * PublicVar.PlayingList_List. It also holds public menu methods that take a caller's Context to
 * download, favorite, add to or remove from song lists, and delete tracks. Most of this state
 * lives in static fields of PublicVar and PlayInfoVar and in preferences reached through Setup_SP.
 */
package com.zensalin.view.main;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dirror.lyricviewx.LyricViewX;
import com.zensalin.R;
import com.zensalin.adapter.Adapter;
import com.zensalin.adapter.SongsCardAdapter;
import com.zensalin.base.BaseActivity;
import com.zensalin.bean.LocalMusicInfo;
import com.zensalin.bean.onlineMusic.MusicInfov2;
import com.zensalin.bean.onlineMusic.SongsCardInfo;
import com.zensalin.channel.KwAPI;
import com.zensalin.channel.MgJsonPars;
import com.zensalin.interfaces.ClickCallback;
import com.zensalin.interfaces.FunListener;
import com.zensalin.interfaces.FunListener2;
import com.zensalin.network.MyXutils;
import com.zensalin.network.NetState;
import com.zensalin.observer.ObserverListener;
import com.zensalin.observer.ObserverManager;
import com.zensalin.service.MusicService;
import com.zensalin.tools.favorite.LocalCardInfov2;
import com.zensalin.uitls.FileUtils;
import com.zensalin.uitls.ImgUtils;
import com.zensalin.value.Music_SP;
import com.zensalin.value.PlayInfoVar;
import com.zensalin.value.PublicVar;
import com.zensalin.value.Setup_SP;
import com.zensalin.view.dialog.BottomSheetDialogFragment;
import com.zensalin.view.dialog.DownDialog;
import com.zensalin.view.dialog.MyDialog;
import com.zensalin.view.fragment.HomeFragment;
import com.zensalin.view.fragment.MyFragment;
import com.zensalin.view.fragment.playControlFragment.LocalMusicFragment;
import com.zensalin.view.fragment.playControlFragment.LocalSonglistInfoFragment;
import com.zensalin.view.fragment.playControlFragment.MyHeartMusicFragment;
import com.jpeng.jptabbar.JPTabBar;
import com.jpeng.jptabbar.OnTabSelectListener;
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
     * Bottom tab bar; initTabbar links it to the ViewPager, so tapping a tab and swiping pages
     * stay in step.
     */
    JPTabBar mTabbar;//底部布局
    /**
     * Circular cover image that setCover fills and coverRotate spins. It is assigned only at the
     * end of initTabbar, so it is null before that runs.
     */
    private ImageView round_cover;
    /**
     * Pager fragments in tab order: HomeFragment at index 0 and MyFragment at index 1. They must
     * stay aligned with the titles list built in initTabbar.
     */
    private List<Fragment> list = new ArrayList<>();

    /**
     * Title, Message, WcNob and ImgUrl are filled from the activation response in FirstOpen and
     * read later by showActivated when it builds its dialog. showNews declares locals with the
     * same names, which hide these fields.
     */
    String Title = "";
    String Message = "";
    String WcNob = "";
    String ImgUrl = "";

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * One request code serves both the all-files-access settings screen and the runtime permission
     * request in checkPermission.
     */
    private static final int REQUEST_CODE = 1024;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Becomes non-null the first time startService runs. Later calls on the same instance then
     * only log and do not start the service again.
     */
    private Intent ServiceIntent;
    /**
     * Time in milliseconds of the last back press that showed the toast. It starts at 0, so the
     * first press is always more than 2000 ms after it and only shows the toast.
     */
    private long firstClick;
    /**
     * Static reference to the lyric view. It is set in onCreate after setContentView, so it is
     * null until an instance gets past the task-root check.
     */
    public static LyricViewX lyricViewX02;
    //主Activity实例
    public static MainActivity mainActivity;

    /**
     * Returns the instance last stored in onCreate, which happens only after the task-root check
     * passes. It is null before that, and onDestroy does not clear it.
     */
    public static MainActivity getInstace() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The connectivity warning runs before the task-root check, so a non-root instance can
        // still show it before finishing.
        NetState();
        //不是任务栈根时直接结束
        if (!isTaskRoot()) {
            // A launch that is not the task root, such as a second launch into an existing task,
            // finishes at once. The return skips all setup, so mainActivity keeps pointing at the
            // earlier instance.
            finish();
            return;
        }
        // Runs before mainActivity is assigned. On the branches where access is already held, it
        // loads favorites right away through writeFile.
        checkPermission();
        // Stored before the later steps, because the ad timer's listener reaches this instance
        // through getInstace().
        mainActivity = this;
        //状态栏透明和间距处理
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarFontIconDark(this, 3, true);//黑色的字
        // Registers for playback notifications delivered to observerUpData.
        ObserverManager.getInstance().add(this);
        // Builds the pager and tab bar, and assigns round_cover, which observerUpData and
        // coverRotate use.
        initTabbar();
        initUpdate();
        showNews();
        FirstOpen();
        // Starts MusicService, which the menu actions later reach through
        // MusicService.getInstace().
        startService();
        // The layout was inflated by setContentView at the top of onCreate, so the lyric view can
        // be found here.
        lyricViewX02 = findViewById(R.id.lyricViewX02);
        // Offers to remove outdated copies of the app.
        oldMorin();
        // Schedules the one-time interstitial ad.
        initAd();
    }

    /**
     * Starts MusicService without binding to it. From API 26 it must use startForegroundService,
     * and the platform then expects the service to call startForeground soon after. Older versions
     * use a plain startService.
     */
    void startService() {
        //开启音乐服务
        if (ServiceIntent == null) {
            ServiceIntent = new Intent(this, MusicService.class);
            // Chooses the start call that matches the running API level.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startForegroundService(ServiceIntent);
            } else {
                startService(ServiceIntent);
                showLog("startService");
            }

        } else {
            // Reached when this instance has already started the service; nothing is sent again.
            showLog("ServiceIntent != null");
        }
    }

    /**
     * Waits 2 seconds before the ad check in sleepToA.
     */
    private void initAd() {
        sleepToA(2);
    }

    /**
     * Checks three hard-coded package names through hasPackage. If any is present, it shows a
     * confirm dialog. On confirm, a separate system uninstall prompt opens for each package still
     * installed, so up to three prompts can stack. Returning false from either button lets the
     * dialog close.
     */
    void oldMorin() {
        if (hasPackage("com.schunshang.bij.qbkjzhuan") || hasPackage("qmpss.fwz.com.qmpss") || hasPackage("com.auto.sun")) {
            MessageDialog.show(this, "卸载旧版魔音", "检查到存在旧版失效的魔音APP，\n是否卸载失效的旧版？\n或者自行卸载，保留最新版即可", "确定", "取消").setOnCancelButtonClickListener((baseDialog, v) -> {
                return false;
            }).setOnOkButtonClickListener((baseDialog, v) -> {
                // Each package is checked again here, so a prompt opens only for packages that are
                // still installed.
                if (hasPackage("qmpss.fwz.com.qmpss")) {
                    Uri packageURI = Uri.fromParts("package", "qmpss.fwz.com.qmpss", null);
                    Intent uninstall_intent = new Intent(Intent.ACTION_DELETE, packageURI);
                    startActivity(uninstall_intent);
                }
                if (hasPackage("com.schunshang.bij.qbkjzhuan")) {
                    Uri packageURI = Uri.fromParts("package", "com.schunshang.bij.qbkjzhuan", null);
                    Intent uninstall_intent = new Intent(Intent.ACTION_DELETE, packageURI);
                    startActivity(uninstall_intent);
                }
                if (hasPackage("com.auto.sun")) {
                    Uri packageURI = Uri.fromParts("package", "com.auto.sun", null);
                    Intent uninstall_intent = new Intent(Intent.ACTION_DELETE, packageURI);
                    startActivity(uninstall_intent);
                }
                return false;
            });
        }
    }

    /**
     * Walks every installed package and stops at the first whose name contains the given string.
     * Because the match is a substring, "com.auto.sun" also matches a package named
     * "com.auto.sunrise". It returns false when nothing matches.
     */
    private boolean hasPackage(String packageName) {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        boolean isInstalled = false;
        for (PackageInfo packageInfo : packageInfos) {
            // contains, not equals, decides the match.
            if (packageInfo.packageName.contains(packageName)) {
                showLog("有");
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause so the analytics session brackets this
        // screen's visible time.
        MobclickAgent.onResume(this);
        // Clears the static flag each time this screen returns to the foreground.
        PublicVar.isToBottomControlPage = false;
    }

    @Override
    public void onPause() {
        // Passing 0 for both animations removes the transition animation when this screen is left.
        overridePendingTransition(0, 0);
        super.onPause();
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

    @Override
    protected void initData() {

    }

    /**
     * 第一次打开显示激活码等信息
     */
    private void FirstOpen() {
        // A stored activation value of "1" means activation is already done, so no network request
        // or dialog follows.
        String sp_activation = Setup_SP.getActivat(getApplicationContext());
        if (sp_activation != null && sp_activation.equals("1")) {//表示激活过了
            return;
        }
        // A network state of 0 means offline. The dialog cannot be cancelled: "exit" kills the
        // process with System.exit, and "opened" calls FirstOpen again, which shows this dialog
        // again if still offline.
        if (NetState.getNetworkState(this) == 0) {
            MessageDialog.show(this, "无法联网", "魔音首次使用需联网激活，请打开网络", "已打开", "退出").setTitleTextInfo(new TextInfo().setFontSize(32)).setOnCancelButtonClickListener((baseDialog, v) -> {
                System.exit(0);
                return false;
            }).setOnOkButtonClickListener((baseDialog, v) -> {
                FirstOpen();
                return false;
            }).setCancelable(false);
            return;
        }
        // Parses the activation response. org.json getString and getInt throw JSONException when a
        // key is missing, so every field after the missing key keeps its old value and no dialog
        // is shown.
        MyXutils.XCallBack callBack = new MyXutils.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {

                // Parse errors in the result string throw here, before any field is assigned.
                JSONObject jsonObj = new JSONObject(result);
                int Status = jsonObj.getInt("Status");
                String moKey = jsonObj.getString("MoKey");
                Title = jsonObj.getString("Title");
                Message = jsonObj.getString("Message");
                WcNob = jsonObj.getString("WcNob");
                ImgUrl = jsonObj.getString("ImgUrl");
                // Stores the three values in PublicVar for other code to read.
                PublicVar.kwCsrf = jsonObj.getString("csrf");
                PublicVar.kwReferer = jsonObj.getString("Referer");
                PublicVar.kwCookie = jsonObj.getString("Cookie");
                //Status 0:不需要激活码
                if (Status != 0) {
                    // Status 0 needs no code. Status 1 prompts only when the loop preference is
                    // null or empty and activation is null or "0". Any other non-zero status
                    // prompts whenever activation is null or "0". For example, Status 2 with
                    // activation "0" prompts, and Status 1 with a non-empty loop value does not.
                    String sp_activation = Setup_SP.getActivat(XUtil.getContext());
                    //针对循环听单曲的处理
                    if (Status == 1) {
                        String sp_Loop = Setup_SP.getState_Loop(XUtil.getContext());
                        if ((sp_Loop == null || sp_Loop.equals("")) && (sp_activation == null || sp_activation.equals("0"))) {
                            showActivated(moKey);
                        }
                    } else {
                        if (sp_activation == null || sp_activation.equals("0")) {
                            showActivated(moKey);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) throws JSONException {

            }
        };
        // Sends a GET request to the activation endpoint taken from the string resources. Errors
        // are ignored by the empty onError, so the app then runs without prompting.
        MyXutils.getInstance().getRequest(getString(R.string.api_MoKey), null, callBack);
    }

    /**
     * Builds a dialog that cannot be cancelled and takes at most 4 digits. OK compares the input
     * with moKey as exact strings. A match saves activation "1" and returns false to close the
     * dialog. A mismatch shows an error and returns true to keep the dialog open. Cancel ends the
     * process. The other button copies WcNob to the clipboard and returns true, so the dialog
     * stays open.
     */
    private void showActivated(String moKey) {
        InputDialog.show(this, Title, Message, "确定", "取消")
                .setTitleTextInfo(new TextInfo().setFontSize(20))
                .setMessageTextInfo(new TextInfo().setFontSize(17))
                .setHintText("输入激活码")
                .setInputInfo(new InputInfo().setSelectAllText(true).setMAX_LENGTH(4).setInputType(InputType.TYPE_CLASS_NUMBER))
                .setOnOkButtonClickListener((baseDialog, v, inputStr) -> {
                    boolean res;
                    // String equality, so leading zeros count: "0123" matches only a key of
                    // "0123".
                    if (inputStr.equals(moKey)) {
                        TipDialog.show(this, "激活成功", TipDialog.TYPE.SUCCESS).setTheme(DialogSettings.THEME.DARK);
                        // Once saved, FirstOpen returns early on every later launch.
                        Setup_SP.setActivat("1", this);
                        res = false;
                    } else {
                        TipDialog.show(this, "激活码错误", TipDialog.TYPE.ERROR);
                        res = true;
                    }
                    return res;
                }).setOnCancelButtonClickListener((baseDialog, v, inputStr) -> {
            // Leaving without a valid code ends the process.
            System.exit(0);
            return false;
        }).setOnOtherButtonClickListener((dialog, v, inputStr) -> {
            // Uses the inherited context field to reach the clipboard service.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", WcNob);
            cmb.setPrimaryClip(clipData);
            showToast("已复制到剪切板，打开微信搜索公众号吧");
            return true;
        }).setOkButton("激活").setOtherButton("复制公众号").setCancelButton("退出").setCustomView(R.layout.dialog_getkey, new MessageDialog.OnBindView() {
            @Override
            public void onBind(MessageDialog dialog, View v) {
                ImageView imageView = (ImageView) v.findViewById(R.id.img);
                ImageOptions imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))
                        .setRadius(DensityUtil.dip2px(0))
                        .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                        .build();

                // An empty ImgUrl leaves the image view as the layout defines it.
                if (!ImgUrl.isEmpty()) {
                    x.image().bind(imageView, ImgUrl, imageOptions);
                }

            }
        }).setCancelable(false);
    }

    /**
     * Opens an external app by its explicit launcher component. There is no try block here, unlike
     * toWeChatScanDirect.
     */
    private void getWechatApi() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
        startActivity(intent);
    }

    /**
     * Static, so a newer instance can cancel a timer that an earlier instance scheduled.
     */
    private static CountDownTimer countDownTimer;

    /**
     * Acts only when PublicVar.xyADInfo has been loaded and no interstitial has yet been attempted
     * in this process. After seconds*1000 ms (2000 ms for the 2 passed by initAd, ticks ignored),
     * it sets isShowedXp before loading. That makes the ad at most a one-time attempt, even when
     * loading fails. The ad loads only when both getAllStatus and getHomeDialogStatus return 1.
     */
    private void sleepToA(int seconds) {
        if (PublicVar.xyADInfo != null && !PublicVar.isShowedXp) {
            // Cancels a timer that is still running, so only one countdown is ever pending.
            if (countDownTimer != null)
                countDownTimer.cancel();
            countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Set before loading, so a later call to sleepToA skips the whole block.
                    PublicVar.isShowedXp = true;
                    if (PublicVar.xyADInfo.getAllStatus() == 1 && PublicVar.xyADInfo.getHomeDialogStatus() == 1) {
                        // Uses the static instance from getInstace() as the host activity.
                        interstitialAd = new ZjInterstitialAd(getInstace(), "YOUR_INTERSTITIAL_AD_ID", new ZjInterstitialAdListener() {
                            @Override
                            public void onZjAdLoaded() {
                                showLog("弹窗加载");
                                // The ad is shown only after it has loaded. interstitialAd must
                                // already be assigned by then, which the assignment on the line
                                // that builds it ensures.
                                interstitialAd.showAd();
                                PublicVar.isShowedXp = true;
                            }

                            @Override
                            public void onZjAdClosed() {

                            }

                            @Override
                            public void onZjAdError(ZjAdError zjAdError) {
                                showLog("Main插屏错误：" + zjAdError.getErrorMsg());
                            }

                            @Override
                            public void onZjAdShow() {
                                showLog("弹窗展示");
                            }

                            @Override
                            public void onZjAdClicked() {
                            }


                        });
                        // Muted before loadAd.
                        interstitialAd.setVolumeOn(false);
                        interstitialAd.loadAd();
                    }
                }
            }.start();
        }
    }

    /**
     * Kept as a field so the load callback can call showAd on the same object.
     */
    ZjInterstitialAd interstitialAd;

    /**
     * 此处为显示信息
     */
    private void showNews() {
        // Parses the notice response. A missing key throws JSONException before anything is shown.
        MyXutils.XCallBack callBack = new MyXutils.XCallBack() {
            @Override
            public void onResponse(String result) throws JSONException {

                JSONObject jsonObj = new JSONObject(result);
                int Status = jsonObj.getInt("Status");
                String Title = jsonObj.getString("Title");
                String Message = jsonObj.getString("Message");
                String ImgUrl = jsonObj.getString("ImgUrl");
                String ClickUrl = jsonObj.getString("ClickUrl");
                String ButtonText = jsonObj.getString("ButtonText");
                // The dedupe key is Message followed by Title. With Title "A" and Message "B" the
                // key is "BA". A notice whose text matches the stored key is skipped, and any
                // change to either text shows it again.
                String NewsKey = Message + Title;
                String NewsReaded = Setup_SP.getNewsReaded(XUtil.getContext());
                // A null preference is treated as an empty string, so the equals check cannot
                // throw.
                if (NewsReaded == null) NewsReaded = "";
                if (NewsReaded.equals(NewsKey)) return;
                // Status 0 or below shows nothing and does not mark the notice as read.
                if (Status > 0) {
                    MessageDialog.show(MainActivity.this, Title, Message, ButtonText).setCustomView(R.layout.dialog_news, (dialog, v) -> {
                        // Tapping the custom content opens ClickUrl when it is non-empty.
                        v.setOnClickListener(v1 -> {
                            if (!ClickUrl.isEmpty()) goToWeb(ClickUrl);
                        });
                        ImageView imageView = (ImageView) v.findViewById(R.id.img);
                        ImageOptions imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))
                                .setRadius(DensityUtil.dip2px(0))
                                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                                .build();

                        if (!ImgUrl.isEmpty()) {
                            x.image().bind(imageView, ImgUrl, imageOptions);
                        }
                    }).setCancelable(false);

                    // Marked as read as soon as the dialog is shown, not when it is dismissed.
                    Setup_SP.setNewsReaded(NewsKey, XUtil.getContext());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) throws JSONException {

            }
        };
        MyXutils.getInstance().getRequest(getString(R.string.api_MorinNews), null, callBack);
    }

    /**
     * Opens the URL with ACTION_VIEW and then finishes this activity. Any exception, for example
     * when no app handles the URL, is swallowed before finish runs, so the screen stays open.
     */
    private void goToWeb(String ClickUrl) {
        try {
            Uri uri = Uri.parse(ClickUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            finish();
        } catch (Exception e) {

        }
    }

    @Override
    protected void initView() {

    }

    private void initUpdate() {
        // Update metadata comes from a string resource. Background updating is turned off, so the
        // check and any download run in the foreground.
        String updateUrl = getString(R.string.api_update);
        //进入应用就检查更新
        XUpdate.newBuild(this)
                .updateUrl(updateUrl)
                .supportBackgroundUpdate(false)
                .update();
    }

    /**
     * 初始化底部布局
     */
    private void initTabbar() {
        mTabbar = (JPTabBar) findViewById(R.id.tabbar);
        // onInterruptSelect returns false, so no tab switch is ever blocked.
        mTabbar.setTabListener(new OnTabSelectListener() {

            @Override
            public boolean onInterruptSelect(int i) {
                return false;
            }

            @Override
            public void onTabSelect(int i) {

            }
        });
        mTabbar.setTitles("首页", "我的")
                .setNormalIcons(R.drawable.tab_music, R.drawable.tab_my)
                .generate();
        // Selecting index 1 and then index 0 leaves the first tab selected.
        mTabbar.setSelectTab(1);
        mTabbar.setSelectTab(0);

        // Titles must match the order of the fragments added to list below.
        List<String> titles = new ArrayList<>();
        titles.add("首页");
        titles.add("我的");
        ViewPager mViewpager = (ViewPager) findViewById(R.id.mainviewPager);//ViewPager左右滑动切换
        list.add(new HomeFragment());
        list.add(new MyFragment());

        // Adapter gets the fragment list and titles in the same index order.
        Adapter adapter = new Adapter(getSupportFragmentManager(), list, titles);

        mViewpager.setAdapter(adapter);
        mTabbar.setContainer(mViewpager);

        // round_cover is assigned only here, after the pager is set up.
        round_cover = findViewById(R.id.round_cover);
    }

    /**
     * 判断网络连接
     */
    private void NetState() {
        // Shows an information dialog only. A state of 0 means no connection, and nothing else
        // changes.
        int state = NetState.getNetworkState(this);
        if (state == 0) {
            MessageDialog.show(this, "无网络", "检查到无网络链接！无法在线听歌哦", "知道了");
        }
    }


    /**
     * Opens PlayerActivity when the cover view is clicked.
     */
    public void onClickCover(View view) {
        startActivity(new Intent(MainActivity.this, PlayerActivity.class));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed to onAppExit, so back never finishes this
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onAppExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 点击返回桌面
     */
    public void onAppExit() {
        // A second press within 2000 ms of the toast goes to the home screen. For example, a press
        // at 10000 ms shows the toast, a press at 11500 ms is 1500 ms later and goes home, and a
        // press at 14000 ms is 4000 ms later and shows the toast again.
        if (System.currentTimeMillis() - firstClick > 2000) {
            firstClick = System.currentTimeMillis();
            showToast("再按一次返回桌面");
        } else {
            // Sends the user to the launcher with ACTION_MAIN and CATEGORY_HOME. The activity and
            // service keep running.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }


    /**
     * 图片旋转动画
     */
    public void coverRotate() {
        // Reads the static playing flag rather than a parameter. A linear interpolator keeps the
        // spin speed constant through each cycle.
        if (PlayInfoVar.isPlaying) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.cover_rotate);
            animation.setInterpolator(new LinearInterpolator());
            // Attaches the animation and starts it, replacing any earlier one.
            round_cover.setAnimation(animation);
            round_cover.startAnimation(animation);
        } else
            round_cover.clearAnimation();
    }

    @Override
    public void observerUpData(int cmd, boolean isPlaying) {
        // Only command 1 is handled; other commands do nothing.
        switch (cmd) {
            case 1:
                try {

                    if (isPlaying)//true:播放中
                        coverRotate();
                    else {//未播放
                        if (round_cover.getAnimation() != null)
                            round_cover.clearAnimation();
                    }
                    // A PlayingPosition of -1 means nothing is selected. The animation has already
                    // been updated, so only the image reload is skipped.
                    if (PublicVar.PlayingPosition == -1) return;
                    // The cast must match the list contents: MusicInfov2 for online play and
                    // LocalMusicInfo for local play. A wrong type or an out-of-range index is
                    // caught and ignored below.
                    if (!PlayInfoVar.isPlayLocalMusic) {//非本地音乐
                        MusicInfov2 info = (MusicInfov2) PublicVar.PlayingList_List.get(PublicVar.PlayingPosition);
                        if (round_cover != null)
                            setCover(info.getImgurl());
                    } else {//本地音乐
                        if (round_cover != null) {
                            LocalMusicInfo info = (LocalMusicInfo) PublicVar.PlayingList_List.get(PublicVar.PlayingPosition);
                            // The local cover path is the music picture directory plus "song -
                            // singer.jpg". For song "Song" and singer "Artist" the file name is
                            // "Song - Artist.jpg". A missing file shows the failure drawable.
                            setCover(DownDialog.getMusicPicPath() + info.getSong() + " - " + info.getSinger() + ".jpg");
                        }
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    //cover xutils请求封面
    public void setCover(String url) {
        // xUtils
        ImageOptions imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))
                .setCircular(true)
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.drawable.morin_black)
                .setFailureDrawableId(R.drawable.morin_black)
                .build();
        // Loads the image as a circle, with the same drawable used while loading and on failure.
        x.image().bind(round_cover, url, imageOptions);
    }

    /**
     * android面向不同版本的动态权限申请
     */
    public void checkPermission() {
        // From API 30, it checks all-files access and opens the settings screen when access is
        // missing. From API 23 to 29, all four runtime permissions must be granted, or all four
        // are requested together. Below 23, permissions are granted at install. writeFile runs
        // only on the branches where access is already held when this method runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 先判断有没有权限
            if (Environment.isExternalStorageManager()) {
                writeFile();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // Builds a package URI from the inherited context so the settings screen opens on
                // this app's entry.
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 安卓版本不低于23，必须申请运行时权限
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                writeFile();//有权写文件
            } else {//没有权限就申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_CODE);

            }

        } else {//安卓版本小于23就不用申请运行时权限
            writeFile();//有权写文件
        }
    }

    /**
     * Loads saved music data, then opens the LitePal database before getFavoriteMusic reads
     * favorites and song lists.
     */
    private void writeFile() {
        Music_SP.getMusicStoryData(XUtil.getContext());//收藏数据
        LitePal.getDatabase();
        getFavoriteMusic();
    }

    /**
     * 获取收藏的音乐
     */
    void getFavoriteMusic() {
        // Reloads favorites and song lists into PublicVar, then refreshes the favorites fragment
        // and the song list activity only if their static instances exist.
        PublicVar.MyHeart_List = PublicVar.localFM.findAll();
        if (MyHeartMusicFragment.MyHeartMusicFragment != null)
            MyHeartMusicFragment.MyHeartMusicFragment.LoadMusic();
        PublicVar.SongsCard_List = PublicVar.localFC.findAllCard();
        if (MySonglistActivity.getInstace() != null)
            MySonglistActivity.getInstace().resCardList();
        //关于收藏的同步提示
        int isMatchedFavorite = Setup_SP.getMatchedFavorite(this);
        // The counter limits the sync prompt. Each cancel adds 1 and OK sets it to 4. Starting
        // from 0, the prompt appears on at most four launches, and only when favorites or song
        // lists are non-empty.
        if (isMatchedFavorite < 4 && (PublicVar.MyHeart_List.size() > 0 || PublicVar.SongsCard_List.size() > 0)) {
            // Casts the inherited context to AppCompatActivity for the dialog host.
            MessageDialog.show((AppCompatActivity) context, "同步旧的收藏数据", "\n找到本地V3.0版本以前收藏过的数据\n此次为直接同步收藏数据，\n同步的音乐和之前收藏的是一样的\n是否同步收藏？\n\n收藏的音乐: "
                    + PublicVar.MyHeart_List.size() + "" + "\n收藏的歌单: " + PublicVar.SongsCard_List.size() + "" +
                    "\n\n在设置界面也可以找到同步收藏功能", "去同步", "取消").setOnCancelButtonClickListener((baseDialog, v) -> {
                Setup_SP.setMatchedFavorite(isMatchedFavorite + 1, this);
                return false;
            }).setOnOkButtonClickListener((baseDialog, v) -> {
                // Setting 4 stops the prompt permanently before opening the sync screen.
                Setup_SP.setMatchedFavorite(4, this);
                startActivity(new Intent(this, MachFavoriteMusicActivity.class));
                return false;
            });
        }
    }


    /**
     * Requests storage permissions with request code 0, showing a toast first when the system says
     * a rationale applies. It then separately requests phone-state and fine-location permissions
     * if either is missing.
     */
    private void checkPermission0() {
        // selfPermission为false
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 是否给过权限(不是第一次申请)
            boolean showRequestPermission = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (showRequestPermission) {
                showToast("请开通相关权限，否则无法正常使用本应用！");
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    /**
     * 配合xui底部dialog的方法
     */
    public void MoreMenu(final Context context, MusicInfov2 musicInfo) {
        // Builds an eight-item grid sheet. Each item is added with an int that itemView.getTag
        // returns in the click listener, and that number picks the action.
        new BottomSheet.BottomGridSheetBuilder(context)
                .addItem(R.drawable.ic_file_download_black_24dp, "下载", 1, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_airplay_black_24dp, "下载MV", 2, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_subscriptions_black_24dp, "播放MV", 3, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_favorite_black_24dp, "添加/取消喜欢", 4, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_singer_24dp, "查看歌手", 5, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.ic_recent_actors_black_24dp, "查看专辑", 6, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.ic_baseline_add_box_24, "添加到歌单", 7, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.ic_share_black_24dp, "分享", 8, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .setOnSheetItemClickListener((dialog, itemView) -> {
                    // The sheet closes before any action runs.
                    dialog.dismiss();
                    int tag = (int) itemView.getTag();
                    if (tag == 1) {//下载
                        DownDialog downDialog = new DownDialog();
                        downDialog.showDownDialog(context, musicInfo);
                    } else if (tag == 2) {//下载Mv
                        showToast("待开发...");
                    } else if (tag == 3) {//播放Mv
                        // A hasmv value of "0" means there is no MV, so the tap does nothing.
                        if (musicInfo.getHasmv().equals("0")) return;
                        // The track is passed to VideoActivity through a static field, which is
                        // set before the activity starts.
                        PublicVar.PlayMvMusic = musicInfo;
                        Intent intent = new Intent(context, VideoActivity.class);
                        context.startActivity(intent);
                    } else if (tag == 4) {//我的收藏
                        // Goes through the MusicService static instance, which must be non-null
                        // here.
                        MusicService.getInstace().AddMyHeart(musicInfo);
                    } else if (tag == 5) {//查看歌手
                        showToast("待开发...");
                    } else if (tag == 6) {//查看专辑
                        showToast("待开发...");
                    } else if (tag == 7) {//添加到歌单
                        showAddSongsCard(context, musicInfo);
                    } else if (tag == 8) {//分享
                        showToast("待开发...");
                    }

                }).build().show();

    }

    /**
     * 歌单内音乐的菜单
     *
     * @param context
     * @param musicInfo
     */
    public void MoreMenuLocalSongs(final Context context, MusicInfov2 musicInfo, int position) {
        // Same menu as MoreMenu for tracks inside a song list, but item 5 loads singer info and
        // item 8 removes the track from the open song list.
        new BottomSheet.BottomGridSheetBuilder(context)
                .addItem(R.drawable.ic_file_download_black_24dp, "下载", 1, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_airplay_black_24dp, "下载MV", 2, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_subscriptions_black_24dp, "播放MV", 3, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_favorite_black_24dp, "添加/取消喜欢", 4, BottomSheet.BottomGridSheetBuilder.FIRST_LINE)
                .addItem(R.drawable.ic_singer_24dp, "查看歌手", 5, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.ic_recent_actors_black_24dp, "查看专辑", 6, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.ic_baseline_add_box_24, "添加到歌单", 7, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .addItem(R.drawable.ic_delete_forever_black_24dp, "从歌单移除", 8, BottomSheet.BottomGridSheetBuilder.SECOND_LINE)
                .setOnSheetItemClickListener((dialog, itemView) -> {
                    dialog.dismiss();
                    int tag = (int) itemView.getTag();
                    if (tag == 1) {//下载
                        DownDialog downDialog = new DownDialog();
                        downDialog.showDownDialog(context, musicInfo);
                    } else if (tag == 2) {//下载Mv
                        showToast("待开发...");
                    } else if (tag == 3) {//播放Mv
                        if (musicInfo.getHasmv().equals("0")) return;
                        PublicVar.PlayMvMusic = musicInfo;
                        Intent intent = new Intent(context, VideoActivity.class);
                        context.startActivity(intent);
                    } else if (tag == 4) {//我的收藏
                        MusicService.getInstace().AddMyHeart(musicInfo);
                    } else if (tag == 5) {//查看歌手
                        // Builds the singer info URL from the track's artist id. On response,
                        // MgJsonPars parses the result into shared state, PageIndex 4 is set, and
                        // the bottom control screen opens. Errors are ignored.
                        String url_SingerInfo = KwAPI.SingerInfo_url(musicInfo.getArtistid());
                        MyXutils.getInstance().getRequest(url_SingerInfo, null, new MyXutils.XCallBack() {
                            @Override
                            public void onResponse(String result) throws JSONException {
                                MgJsonPars.SingerInfoJsonPars(result);
                                PublicVar.PageIndex = 4;
                                context.startActivity(new Intent(context, PlayerBottomControlActivity.class));
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) throws JSONException {

                            }
                        });
                    } else if (tag == 6) {//查看专辑
                        showToast("待开发...");
                    } else if (tag == 7) {//添加到歌单
                        showAddSongsCard(context, musicInfo);
                    } else if (tag == 8) {//从歌单移除
                        try {
                            String cardName = PublicVar.SongsCard_List.get(PublicVar.mySongsOpenPosition).getName();
                            PublicVar.localFC.deleteMusicByCard(cardName, musicInfo.getCopyrightId());
                            LocalSonglistInfoFragment.LoadRecomList(context);
                            if (MySonglistActivity.mySonglistActivity != null)
                                MySonglistActivity.mySonglistActivity.resCardList();
                        } catch (Exception e) {

                        }

                    }

                }).build().show();
    }


    /**
     * The latest add-to-song-list dialog. Callbacks in newCardAndAddMusic and LoadSongsCardList
     * dismiss it through this field.
     */
    FullScreenDialog fullScreenDialog;

    private void showAddSongsCard(Context context, MusicInfov2 musicInfo) {
        // scanForActivity unwraps the caller's Context to the AppCompatActivity that hosts the
        // dialog.
        fullScreenDialog = FullScreenDialog.show(scanForActivity(context), R.layout.dialog_add_songcard, new FullScreenDialog.OnBindView() {
            @Override
            public void onBind(FullScreenDialog dialog, View rootView) {
                RecyclerView rv_SongsCardList = rootView.findViewById(R.id.rv_SongsCardList);

                Button btn_new = rootView.findViewById(R.id.btn_new);
                btn_new.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        newCardAndAddMusic(context, musicInfo);
                    }
                });
                Button btn_cancel = rootView.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the dialog without adding the track.
                        fullScreenDialog.doDismiss();
                    }
                });
                // Clears any old rows before the adapter is attached.
                rv_SongsCardList.removeAllViews();
                LoadSongsCardList(context, rv_SongsCardList, musicInfo, PublicVar.SongsCard_List);
            }
        }).setTitle("\"" + musicInfo.getSong() + "\" 添加到歌单");
    }

    /**
     * Follows ContextWrapper base contexts until it reaches an Activity. It returns null for null
     * or for a chain with no Activity. The cast throws ClassCastException if the Activity is not
     * an AppCompatActivity.
     */
    private static AppCompatActivity scanForActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (AppCompatActivity) cont;
        } else if (cont instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        }
        return null;
    }

    /**
     * 新建一个歌单并把音乐添加
     *
     * @param context
     */
    private void newCardAndAddMusic(Context context, MusicInfov2 musicInfo) {
        try {
            if (PublicVar.SongsCard_List == null)
                PublicVar.SongsCard_List = new ArrayList<>();
            // Accepts 1 to 16 text characters. The checks run in order: empty name, name already
            // used, track already in that list. Each failure returns true so the input dialog
            // stays open. On success, a card is created and the track is added in its callback.
            // false is returned at once, so the input dialog closes before those async steps
            // finish.
            InputDialog.show((AppCompatActivity) context, "输入歌单名字", "", "确定", "取消").setTitleTextInfo(new TextInfo().setFontSize(20)).setMessageTextInfo(new TextInfo().setFontSize(17)).setHintText("输入歌单名字").setInputInfo(new InputInfo().setSelectAllText(true).setMAX_LENGTH(16).setInputType(InputType.TYPE_CLASS_TEXT)).setOnOkButtonClickListener((baseDialog, v, inputStr) -> {
                boolean res;

                if (inputStr.isEmpty()) {
                    TipDialog.show((AppCompatActivity) context, "歌单名字不能为空", TipDialog.TYPE.ERROR).setTheme(DialogSettings.THEME.DARK);
                    res = true;
                } else if (isSongsExist(inputStr)) {
                    TipDialog.show((AppCompatActivity) context, "歌单名字已经存在", TipDialog.TYPE.WARNING).setTheme(DialogSettings.THEME.DARK);
                    res = true;
                } else if (isMusicExistOfSongs(inputStr, musicInfo)) {//已经存在这个歌曲了
                    TipDialog.show((AppCompatActivity) context, "这首歌已经存在歌单中", TipDialog.TYPE.WARNING).setTheme(DialogSettings.THEME.DARK);
                    res = true;
                } else {
                    LocalCardInfov2 cardInfo = new LocalCardInfov2();
                    cardInfo.setName(inputStr);
                    // The track is added only after the card has been created, so it always goes
                    // into the new card.
                    PublicVar.localFC.addNewCard(cardInfo, new FunListener() {
                        @Override
                        public void onSuccess() {
                            PublicVar.localFC.addMusicToCard(inputStr, musicInfo, new FunListener2() {
                                @Override
                                public void onSuccess() {
                                    // Closes the outer full-screen dialog once the add finishes,
                                    // whether it succeeded or failed.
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
                                    // A duplicate only toasts and leaves the full-screen dialog
                                    // open.
                                    showToast("此歌曲已存在");
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            // Card creation failure closes the dialog without a message.
                            fullScreenDialog.doDismiss();
                        }
                    });
                    res = false;
                }
                return res;
            }).setOnCancelButtonClickListener((baseDialog, v, inputStr) -> false).setCancelable(false);
        } catch (Exception e) {
            // Exceptions thrown while building the dialog show a retry toast.
            showToast("无法添加，再试一次");
        }
    }

    /**
     * 判断该歌曲在歌单中是否存在
     *
     * @param name
     * @param musicInfo
     */
    private boolean isMusicExistOfSongs(String name, MusicInfov2 musicInfo) {
        for (SongsCardInfo songsCardInfo : PublicVar.SongsCard_List) {
            if (name.equals(songsCardInfo.getName())) {
                if (songsCardInfo.getMySongsMusicInfo() == null) {
                    return false;
                }
                for (MusicInfov2 musicInfoV2 : songsCardInfo.getMySongsMusicInfo()) {
                    if (musicInfo.getCopyrightId().equals(musicInfoV2.getCopyrightId()))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * @param name 判断歌单是存在
     */
    public boolean isSongsExist(String name) {
        // Exact, case-sensitive name match over PublicVar.SongsCard_List.
        for (SongsCardInfo cardInfo : PublicVar.SongsCard_List) {
            if (cardInfo.getName().equals(name))
                return true;
        }
        return false;
    }

    /**
     * 加载歌单列表，点击后把音乐添加到该歌单
     *
     * @param context
     * @param recyclerView
     * @param musicInfo
     * @param infoStore
     */
    private void LoadSongsCardList(Context context, RecyclerView recyclerView, @NonNull MusicInfov2 musicInfo, List<SongsCardInfo> infoStore) {
        // Shows existing song lists vertically. Tapping a list that already holds the track warns
        // and keeps the dialog open. Otherwise the add starts and the dialog is dismissed at once,
        // so the result toast arrives after it closes.
        try {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置recycleview方向
            recyclerView.setLayoutManager(layoutManager);//绑定layoutManager
            SongsCardAdapter myAdapter = new SongsCardAdapter(infoStore);
            myAdapter.setOnItemClickListener(new SongsCardAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes the same infoStore list the adapter was built from.
                    SongsCardInfo cardInfo = infoStore.get(position);
                    if (isMusicExistOfSongs(cardInfo.getName(), musicInfo)) {//已经存在这个歌曲了
                        TipDialog.show((AppCompatActivity) context, "这首歌已经存在歌单中", TipDialog.TYPE.WARNING).setTheme(DialogSettings.THEME.DARK);
                        return;
                    }
                    PublicVar.localFC.addMusicToCard(cardInfo.getName(), musicInfo, new FunListener2() {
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
            recyclerView.setAdapter(myAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void LocalMoreMenu(final Context context, LocalMusicInfo musicInfo, boolean isFromLocalMusic, int position) {
        // Four-item sheet for local tracks: play, delete, info and singer. Item numbers are read
        // back through itemView.getTag.
        new BottomSheet.BottomGridSheetBuilder(context).addItem(R.drawable.ic_play_circle_filled_black_24dp, "播放", 1, BottomSheet.BottomGridSheetBuilder.FIRST_LINE).addItem(R.drawable.ic_delete_forever_black_24dp, "删除", 2, BottomSheet.BottomGridSheetBuilder.FIRST_LINE).addItem(R.drawable.ic_description_black_24dp, "歌曲信息", 3, BottomSheet.BottomGridSheetBuilder.FIRST_LINE).addItem(R.drawable.ic_singer_24dp, "查看歌手", 4, BottomSheet.BottomGridSheetBuilder.FIRST_LINE).setOnSheetItemClickListener((dialog, itemView) -> {
            dialog.dismiss();
            int tag = (int) itemView.getTag();
            if (tag == 1) {//播放
                // From the local music screen it passes LocalMusic_List; otherwise it passes null
                // with the same position.
                if (isFromLocalMusic)
                    MusicService.getInstace().onPlayingItemClick(PublicVar.LocalMusic_List, position);
                else
                    MusicService.getInstace().onPlayingItemClick(null, position);
            } else if (tag == 2) {//删除
                MaterialDialog.Builder dialogDel = new MaterialDialog.Builder(context).content("确定永久删除这首歌吗？").positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Deletes the file at the track's path. On success, when the menu came
                        // from the local music screen and local music is playing, the same
                        // position is removed from the playing list, so the two lists must share
                        // indexes. Otherwise the item is removed from the playing list and the
                        // bottom sheet list reloads.
                        String path = musicInfo.getPath();
                        if (FileUtils.getInstance().deleteSingleFile(path)) {
                            showToast("音乐删除成功！");
                            if (isFromLocalMusic) {
                                if (PlayInfoVar.isPlayLocalMusic) {
                                    PublicVar.PlayingList_List.remove(position);
                                }
                                LocalMusicFragment.LocalMusic(context);
                            } else {
                                PublicVar.PlayingList_List.remove(position);
                                BottomSheetDialogFragment.LoadRecomList(context);
                            }
                        } else {
                            showToast("删除失败！");
                        }
                    }
                });
                // The negative button is added to the builder just before the dialog is shown.
                dialogDel.negativeText("取消").show();
            } else if (tag == 3) {//歌曲信息
                showMusicInfo(context, musicInfo);
            } else if (tag == 4) {
                showToast("待开发...");
            }

        }).build().show();
    }

    /**
     * 显示音乐信息
     */
    public static void showMusicInfo(Context context, LocalMusicInfo musicInfo) {
        // Inflates the info layout with no parent and fills eight text views from the track's
        // getters, then shows it in a titled dialog with one close button.
        View customView = View.inflate(context, R.layout.dialog_musicinfos, null);//1、转换自定义布局为View对象
        TextView tv_song = customView.findViewById(R.id.tv_song);
        TextView tv_singer = customView.findViewById(R.id.tv_singer);
        TextView tv_format = customView.findViewById(R.id.tv_format);
        TextView tv_bit = customView.findViewById(R.id.tv_bit);
        TextView tv_duration = customView.findViewById(R.id.tv_duration);
        TextView tv_size = customView.findViewById(R.id.tv_size);
        TextView tv_path = customView.findViewById(R.id.tv_path);
        TextView tv_date = customView.findViewById(R.id.tv_date);

        tv_song.setText(musicInfo.getSong());
        tv_singer.setText(musicInfo.getSinger());
        tv_format.setText(musicInfo.getFormat());
        tv_bit.setText(musicInfo.getBit());
        tv_duration.setText(musicInfo.getDuration());
        tv_size.setText(musicInfo.getSize());
        tv_path.setText(musicInfo.getPath());
        tv_date.setText(musicInfo.getDate());
        new MaterialDialog.Builder(context).customView(customView, true).title("歌曲信息").positiveText("返回").show();
    }


    public void onClickMainButton(View view) {
        // Dispatches by view id to the screen's button actions.
        switch (view.getId()) {
            case R.id.btn_clearCache://清除缓存文件
                MessageDialog.show(this, "清除缓存", "清除一些在线播放留下来的缓存", "确定", "取消").setOnCancelButtonClickListener((baseDialog, v) -> {
                    return false;
                }).setOnOkButtonClickListener((baseDialog, v) -> {
                    // Deletes the cache directory. Only a true result shows the success tip; a
                    // failure closes the dialog silently.
                    if (FileUtils.getInstance().deleteDirectory(FileUtils.getMorinCachePath())) {
                        TipDialog.show(this, "清除缓存成功", TipDialog.TYPE.SUCCESS).setTheme(DialogSettings.THEME.DARK);
                    }
                    return false;
                });

                break;
            case R.id.btn_mySongs://我的歌单
                startActivity(new Intent(this, MySonglistActivity.class));
                break;
            case R.id.btn_www:
                // Opens the site address stored in the string resources.
                Uri uri = Uri.parse(getString(R.string.www));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.btn_updateVersion://检查更新
                // initUpdate starts an asynchronous check, so isNewVersion is read right after the
                // check starts and holds whatever value it had at that moment.
                initUpdate();
                if (PublicVar.isNewVersion) {
                    showToast("已是最新版本");
                }
                break;
            case R.id.btn_feed://反馈
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.btn_sponsor://赞助
                // The OK button only closes the dialog. The cancel button saves the bundled QR
                // image to the gallery and then offers to open the scanner.
                MessageDialog.show(this, "赞助打赏", "先保存到相册\n然后去微信扫一扫从相册选择二维码\n非常感谢您支持魔音MORIN", "返回", "保存到相册")
                        .setOnCancelButtonClickListener((baseDialog, v) -> {
                            //保存到本地
                            ImgUtils.saveImageToGallery(getApplicationContext(), BitmapFactory.decodeResource(getResources(), R.drawable.sponsor_weixin));
                            // XUtil's application context is passed as the dialog context, and the
                            // current fragment manager hosts the dialog.
                            MyDialog.showDialog(XUtil.getContext(), getSupportFragmentManager(), false, 0.85f, "赞助", "二维码已保存到相册\n去微信扫一扫从相册选择二维码吧", "去扫一扫", "稍后再去", new ClickCallback() {
                                @Override
                                public void onOk() {
                                    toWeChatScanDirect(XUtil.getContext());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });


                            // Returning false lets the sponsor dialog close after saving.
                            return false;
                        }).setCustomView(R.layout.dialog_sponsor, (dialog, v) -> {


                })
                        .setCancelable(false);
                break;
        }
    }


    /**
     * go to扫一扫
     */
    public static void toWeChatScanDirect(Context context) {
        // Starts an external app's launcher component with an extra asking it to open its scanner.
        // FLAG_ACTIVITY_NEW_TASK is needed because callers may pass a context that is not an
        // Activity. Failures, such as the app not being installed, are swallowed.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_VIEW);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    //后台服务回调
    @Override
    public void onServiceConnected(ComponentName className,
                                   IBinder service) {
    }

    /**
     * Both ServiceConnection callbacks are empty. startService in this class only starts
     * MusicService and never binds to it.
     */
    @Override
    public void onServiceDisconnected(ComponentName className) {
    }


}
