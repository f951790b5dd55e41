/*
 * Builds the "my" settings screen, where switches, a spinner and buttons read their starting state
 * from Setup_SP and write each change back to it and, where needed, to PublicVar or the running
 * MusicService. The desktop and status-bar lyric switches go through the overlay permission flow
 * (showPermissionsWindow / showPermissionsWindow2) before asking the service to show its windows.
 * A sleep timer chains two CountDownTimers: sleep counts down the chosen minutes on btn_sleep,
 * then sleep2 shows a 10-second cancellable notice before pausing playback. Both timers are
 * static, so onDestroyView cancels them before their callbacks can touch this screen's views.
 */
package com.zensalin.view.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.qqtheme.framework.picker.FilePicker;

import com.zensalin.R;
import com.zensalin.base.BaseFragment;
import com.zensalin.interfaces.ClickCallback;
import com.zensalin.interfaces.XyCallback;
import com.zensalin.service.MusicService;
import com.zensalin.uitls.ConvertorTime;
import com.zensalin.uitls.FileUtils;
import com.zensalin.value.PublicVar;
import com.zensalin.value.Setup_SP;
import com.zensalin.view.dialog.MyDialog;
import com.zensalin.view.main.MachFavoriteMusicActivity;
import com.zensalin.view.main.MainActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeButton;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.lichfaker.scaleview.HorizontalScaleScrollView;
import com.suke.widget.SwitchButton;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner;

import gdut.bsx.share2.Share2;
import gdut.bsx.share2.ShareContentType;

import java.util.List;

/**
 * @apiNote 我的界面
 */
public class MyFragment extends BaseFragment {

    // 定时关闭剩余时间
    private static CountDownTimer countDownTimer,countDownTimer2;
    /**
     * Filled in onActivityCreated; LockDeskLrc_switch is also enabled or disabled by the desktop
     * lyric switch and its permission callbacks.
     */
    private SwitchButton sleep_switch,switch_lrc,switch_pic,onPause_switch,LockDeskLrc_switch;
    private ShapeButton btn_sleep, btn_lrcset;
    /**
     * Sleep length in minutes; the default 30 is replaced by the saved value during
     * onActivityCreated and by each dialog confirmation.
     */
    private int sleepTime=30;
    /**
     * Public and static, so the spinner is reachable without a fragment reference; it is
     * reassigned each time onActivityCreated runs.
     */
    public static MaterialSpinner materialSpinner;
    SwitchButton ShowDeskLrc_switch,ShowStatusLrc_switch;
    private ImageView logo_img;
    private TextView tv_data2;
    /**
     * Holds only the end-of-sleep notice built in sleep's onFinish; the sleep-length picker dialog
     * in onActivityCreated is a local variable with the same name that hides this field.
     */
    private MaterialDialog materialDialog;
    /**
     * Shows the current download folder and is updated directly by the folder picker callback.
     */
    TextView downPathText;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates the layout; every view lookup and listener is set up in onActivityCreated,
        // once the view exists.
        return inflater.inflate(R.layout.fragment_main_my, container, false);
    }
    /**
     * Asks for a code of at most 8 characters and compares it with the vip_code string resource; a
     * match turns ads off in PublicVar and stores VIP as true, and cancelling stores it as false.
     */
    private void showSp(Context context) {
        InputDialog.show((AppCompatActivity) context, getView().getResources().getText(R.string.vip_tip), "", "确定", "取消")
                .setTitleTextInfo(new TextInfo().setFontSize(20))
                .setMessageTextInfo(new TextInfo().setFontSize(17))
                .setHintText(getView().getResources().getText(R.string.vip_tip))
                .setInputInfo(new InputInfo().setSelectAllText(true).setMAX_LENGTH(8).setInputType(InputType.TYPE_CLASS_TEXT))
                .setOnOkButtonClickListener((baseDialog, v, inputStr) -> {
                    // Empty input and a wrong code both reach return true, while a match returns
                    // false early; in this dialog library false lets the dialog close and true
                    // keeps it open for another try.
                    if (inputStr.isEmpty()) {
                        TipDialog.show((AppCompatActivity) context, "输入不能为空", TipDialog.TYPE.ERROR)
                                .setTheme(DialogSettings.THEME.DARK);
                    } else {
                        // Exact, case-sensitive comparison of the whole input with the resource
                        // text.
                        if(getView().getResources().getText(R.string.vip_code).equals(inputStr)){
                            PublicVar.isOpenad=false;
                            Setup_SP.setVIP(true,context);
                            TipDialog.show((AppCompatActivity) context, "已开启特权模式", TipDialog.TYPE.SUCCESS)
                                    .setTheme(DialogSettings.THEME.DARK);
                            return false;
                        }
                        TipDialog.show((AppCompatActivity) context, "输入不正确", TipDialog.TYPE.ERROR)
                                .setTheme(DialogSettings.THEME.DARK);
                    }
                    return true;
                }).setOnCancelButtonClickListener((baseDialog, v, inputStr) -> {
                    // Cancelling clears the flag even if it was set earlier, so dismissing the
                    // prompt turns privilege mode off.
                    Setup_SP.setVIP(false,context);
                    return false;
                }).setCancelable(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        switch_lrc=getView().findViewById(R.id.lrc_switch);
        switch_lrc.setChecked(Setup_SP.getState_downLrc(getContext()));
        // The listener reads isChecked() from the switch rather than its parameter; both should
        // hold the new state.
        switch_lrc.setOnCheckedChangeListener((view1, isChecked) -> Setup_SP.setState_downLrc(switch_lrc.isChecked(),getContext()));
        switch_pic=getView().findViewById(R.id.pic_switch);
        switch_pic.setChecked(Setup_SP.getState_downPic(getContext()));
        switch_pic.setOnCheckedChangeListener((view1, isChecked) -> Setup_SP.setState_downPic(switch_pic.isChecked(),getContext()));
        onPause_switch=getView().findViewById(R.id.onPause_switch);
        onPause_switch.setChecked(Setup_SP.getOnPause(getContext()));
        onPause_switch.setOnCheckedChangeListener((view1, isChecked) -> Setup_SP.setOnPause(onPause_switch.isChecked(),getContext()));
        materialSpinner=getView().findViewById(R.id.quality_sp);
        // The listener is attached before the saved quality is restored on the next lines.
        materialSpinner.setOnItemSelectedListener((materialSpinner, position, id, item) -> {
            PublicVar.PlayQualityItem=item.toString();
            Setup_SP.setPlayPuality(item.toString(),getContext());
        });
        materialSpinner.setSelectedItem(Setup_SP.getPlayPuality(getContext()));
        // Copies the restored selection into PublicVar so playback has a quality value even if the
        // user never touches the spinner.
        PublicVar.PlayQualityItem= materialSpinner.getSelectedItem().toString();
        TextView tv_version=getView().findViewById(R.id.tv_version);
        // Appends the package version name to the label's layout text; if the lookup fails the
        // name is null and string concatenation appends "null".
        tv_version.setText(tv_version.getText()+getAppVersionName(getContext()));
        ShowDeskLrc_switch=getView().findViewById(R.id.ShowDeskLrc_switch);
        ShowDeskLrc_switch.setChecked(Setup_SP.getShowDeskLrc(getContext()));
        ShowDeskLrc_switch.setOnCheckedChangeListener((view1, isChecked) -> {
            // Turning off removes the service's lyric window, stores false and disables the lock
            // switch, because locking only matters while the window exists.
            if(!isChecked){
                MusicService.getInstace().removeDeskLrc();
                showToast("桌面歌词已关闭");
                LockDeskLrc_switch.setEnabled(false);
                Setup_SP.setShowDeskLrc(false,getContext());
            }else{
                //点击事件
                if(XXPermissions.isGranted(getContext(), Manifest.permission.SYSTEM_ALERT_WINDOW)){
                    //已有权限，直接显示
                    showPermissionsWindow();
                }else{
                    // Without the overlay permission, explains the need first; only the positive
                    // button goes on to the system request, and declining resets both the switch
                    // and the stored flag.
                    MyDialog.showDialog(getContext(), getFragmentManager(), false, 0f, "悬浮窗权限申请",
                            "桌面歌词需要悬浮窗权限\n请授予此权限\n\n打开后选择魔音MORIN-打开允许显示在其他应用的上层",
                            "去打开", "不用", new ClickCallback() {
                                @Override
                                public void onOk() {
                                    showPermissionsWindow();
                                }

                                @Override
                                public void onCancel() {
                                    ShowDeskLrc_switch.setChecked(false);
                                    Setup_SP.setShowDeskLrc(false,getContext());
                                }
                            });
                }
            }
        });
        ShowStatusLrc_switch=getView().findViewById(R.id.ShowStatusLrc_switch);
        ShowStatusLrc_switch.setChecked(Setup_SP.getShowStatusLrc(getContext()));
        // Same flow as the desktop lyric switch, but it drives the status-bar lyric window and
        // leaves the lock switch alone.
        ShowStatusLrc_switch.setOnCheckedChangeListener((view1, isChecked) -> {
            if(!isChecked){
                MusicService.getInstace().removeStatusBarLrc();
                showToast("状态栏歌词已关闭");
                ShowStatusLrc_switch.setChecked(false);
                Setup_SP.setShowStatusLrc(false,getContext());
            }else{
                //点击事件
                if(XXPermissions.isGranted(getContext(), Manifest.permission.SYSTEM_ALERT_WINDOW)){
                    //已有权限，直接显示
                    showPermissionsWindow2();
                }else{
                    MyDialog.showDialog(getContext(), getFragmentManager(), false, 0f, "悬浮窗权限申请",
                            "状态栏歌词需要悬浮窗权限\n请授予此权限\n\n打开后选择魔音MORIN-打开允许显示在其他应用的上层",
                            "去打开", "不用", new ClickCallback() {
                                @Override
                                public void onOk() {
                                    showPermissionsWindow2();
                                }

                                @Override
                                public void onCancel() {
                                    ShowStatusLrc_switch.setChecked(false);
                                    Setup_SP.setShowStatusLrc(false,getContext());
                                }
                            });
                }
            }
        });
        LockDeskLrc_switch=getView().findViewById(R.id.LockDeskLrc_switch);
        LockDeskLrc_switch.setChecked(Setup_SP.getLockDeskLrc(getContext()));
        // The lock state is stored and copied to the service before the window update, so the
        // preference is kept even when the update below throws.
        LockDeskLrc_switch.setOnCheckedChangeListener((view1, isLocklrc) -> {
            Setup_SP.setLockDeskLrc(isLocklrc,getContext());
            MusicService.getInstace().isLocklrc=isLocklrc;
            try {
                // 锁定状态
                if (MusicService.getInstace().isLocklrc) {
                    //去除文字滚动
                    MusicService.getInstace().lrc_framelayout.setFocusableInTouchMode(false);
                    //设置可穿透
                    MusicService.getInstace().lrc_framelayout.setVisibility(View.INVISIBLE);
                    // FLAG_NOT_TOUCHABLE makes the overlay ignore touches, so taps reach the app
                    // underneath while the lyrics are locked.
                    MusicService.getInstace().layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                    MusicService.getInstace().wm.updateViewLayout(MusicService.getInstace().lrc_framelayout, MusicService.getInstace().layoutParams);
                    showToast("桌面歌词已锁定");
                }else {
                    MusicService.getInstace().lrc_framelayout.setVisibility(View.VISIBLE);
                    //FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL
                    MusicService.getInstace().layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                    MusicService.getInstace().wm.updateViewLayout(MusicService.getInstace().lrc_framelayout, MusicService.getInstace().layoutParams);
                    showToast("桌面歌词已解锁");
                }
            }catch (Exception e){
                // Reached when the service window cannot be updated, for example if the lyric view
                // is not attached to the window manager; only the message is logged.
                showLog(e.getMessage());
            }
        });
        sleep_switch=getView().findViewById(R.id.sleep_switch);
        // Checking starts a fresh countdown of sleepTime minutes; unchecking cancels it and puts
        // the full length back on the button.
        sleep_switch.setOnCheckedChangeListener((view1, isChecked) -> {
            if (isChecked) {
                sleep(sleepTime);
            } else {
                // timeParse takes milliseconds, so minutes are scaled by 60,000; 30 minutes
                // becomes 1,800,000.
                String time = ConvertorTime.timeParse(sleepTime*1000*60);
                btn_sleep.setText("" + time);
                countDownTimer.cancel();
            }
        });
        btn_sleep=getView().findViewById(R.id.btn_setSleep);
        // The assignment inside the call loads the saved minutes into sleepTime first, then
        // formats them for the button label.
        String time = ConvertorTime.timeParse((sleepTime=Setup_SP.getSleepTime(getContext()))*1000*60);
        btn_sleep.setText("" + time);
        btn_lrcset=getView().findViewById(R.id.btn_lrcset);
        // The settings dialog returns an x and y pair that is passed straight to the service to
        // move the status-bar lyrics.
        btn_lrcset.setOnClickListener(v -> MyDialog.showStatusLrcSet(getContext(),getFragmentManager(), new XyCallback() {
            @Override
            public void onOk(int x, int y) {
                MusicService.getInstace().updateStatusBarLrc(x, y);
            }
        }));
        logo_img=getView().findViewById(R.id.logo_img);
        logo_img.setOnLongClickListener(v -> {
            showSp(v.getContext());
            // Returning false leaves the long press unconsumed.
            return false;
        });
        // The picker dialog is built once and reused; btn_sleep shows it and the start button
        // dismisses it.
        final View view = View.inflate(getContext(), R.layout.dialog_sleep, null);
        final HorizontalScaleScrollView horizontalScale = view.findViewById(R.id.horizontalScale);
        final TextView tvData = view.findViewById(R.id.tv_data);
        MaterialDialog materialDialog = new MaterialDialog.Builder(getContext())
                .customView(view, true)
                .title("设置睡眠倒计时")
                .build();
        final ButtonView btn_start = view.findViewById(R.id.btn_start);
        // Any running countdown is cancelled first, so picking 0 stops the timer and unchecks the
        // switch instead of starting a new one.
        btn_start.setOnClickListener(v1 -> {
            //上次还没关闭继续关闭前一个
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
            // The label holds the last scroll position written by the scale listener, read here as
            // whole minutes.
            sleepTime=Integer.valueOf(tvData.getText().toString());
            Setup_SP.setSleepTime(sleepTime,getContext());
            materialDialog.dismiss();
            if(sleepTime==0){
                sleep_switch.setChecked(false);
                return;
            }
            //已开启时监听不会触发，直接重新计时
            if(sleep_switch.isChecked()){
                sleep(sleepTime);
            }else{
                sleep_switch.setChecked(true);
            }
        });
        Button btn_SyncMusic=getView().findViewById(R.id.btn_sync);
        btn_SyncMusic.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), MachFavoriteMusicActivity.class));
        });
        btn_sleep.setOnClickListener(v -> {
            // The scroll listener is attached again on every open; each attach replaces the
            // previous one on the same scale view.
            materialDialog.show();
            //滚动监听当前长度
            horizontalScale.setOnScrollListener(position -> {
                        tvData.setText(String.valueOf(position));
                    }
            );
        });
        View gzh=getView().findViewById(R.id.gzhlayout);
        gzh.setOnClickListener(v -> {
            // Copies a fixed account name to the clipboard before the dialog, so it is ready to
            // paste whichever button is chosen.
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", "魔音MORIN"));
            MyDialog.showDialog(getContext(), getFragmentManager(), false, 0.85f, "提示", "公众号已复制，去微信搜索关注吧", "去关注", "稍后再去", new ClickCallback() {

                @Override
                public void onOk() {
                    getWechatApi();
                }

                @Override
                public void onCancel() {
                }
            });
        });
        //修改下载路径
        downPathText=getView().findViewById(R.id.downPathText);
        //给TextView赋值
        String downPath=Setup_SP.getDownPath(getContext());
        // An empty stored path means none was ever chosen; the default folder under
        // FileUtils.getMorinPath() is then shown and saved so later reads find it.
        if(!downPath.equals("")){
            downPathText.setText(downPath);
        }else{
            //默认路径
            downPath=FileUtils.getMorinPath()+"Down/";
            downPathText.setText(downPath);
            Setup_SP.setDownPath(downPath,getContext());
        }
        View btnChangePath=getView().findViewById(R.id.btn_changePath);
        btnChangePath.setOnClickListener(v -> {
                // DIRECTORY mode lets the user pick a folder, not a file; the chosen path is saved
                // exactly as returned.
                FilePicker picker = new FilePicker(getActivity(), FilePicker.DIRECTORY);
                picker.setOnFilePickListener(new FilePicker.OnFilePickListener() {
                    @Override
                    public void onFilePicked(String currentPath) {
                        downPathText.setText(currentPath);
                        Setup_SP.setDownPath(currentPath,getContext());
                        showToast("下载路径修改完成");
                    }
                });
                // Browsing starts at the primary shared storage root.
                picker.setRootPath("/storage/emulated/0/");
                picker.setFolderIcon(getResources().getDrawable(R.drawable.ic_folder_black_24dp));
                picker.show();
        });
        View share=getView().findViewById(R.id.btn_share);
        share.setOnClickListener(v -> {
            // The share text ends with the www string resource and goes to the system share sheet
            // as plain text.
            String shareText="我正在用魔音APP免费听歌\n推荐给你一起免费白嫖！\nAPP下载地址：\n(复制到浏览器打开)\n"+getResources().getString(R.string.www);
            new Share2.Builder(getActivity())
                    .setContentType(ShareContentType.TEXT)
                    .setTextContent(shareText)
                    .setTitle("把魔音MORIN分享给朋友")
                    .build()
                    .shareBySystem();
        });
    }
    /**
     * Requests the overlay permission through MainActivity's instance instead of this fragment;
     * the callback outcome, not the switch, decides whether lyrics are on.
     */
    void showPermissionsWindow(){
        XXPermissions.with(MainActivity.getInstace())
                .permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is true only when every requested permission was granted; only then
                        // is the window shown, the flag stored and the lock switch enabled.
                        if (all) {
                            MusicService.getInstace().showDeskLrc();
                            Setup_SP.setShowDeskLrc(true,getContext());
                            showToast("桌面歌词已开启");
                            LockDeskLrc_switch.setEnabled(true);
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // never marks a permanent refusal, so the app's system permission page is
                        // opened for a manual grant; in every denial the switch and stored flag go
                        // back to off.
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予悬浮窗权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(MainActivity.getInstace(), permissions);
                        } else {
                            showToast("获取悬浮窗权限失败, 无法显示桌面歌词");
                        }
                        showLog("onDenied");
                        ShowDeskLrc_switch.setChecked(false);
                        Setup_SP.setShowDeskLrc(false,getContext());
                    }
                });
    }
    /**
     * Status-bar version of the overlay request: on a full grant it stores the flag, sets the
     * switch on and asks the service to show its status-bar lyrics.
     */
    void showPermissionsWindow2(){
        XXPermissions.with(MainActivity.getInstace())
                .permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            Setup_SP.setShowStatusLrc(true,getContext());
                            ShowStatusLrc_switch.setChecked(true);
                            MusicService.getInstace().showStatusBarLrc();
                            showToast("状态栏歌词已开启");
                        }
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            showToast("被永久拒绝授权，请手动授予悬浮窗权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(MainActivity.getInstace(), permissions);
                        } else {
                            // This denial message is the same text as the desktop lyric flow.
                            showToast("获取悬浮窗权限失败, 无法显示桌面歌词");
                        }
                        ShowStatusLrc_switch.setChecked(false);
                        Setup_SP.setShowStatusLrc(false,getContext());
                    }
                });
    }
    /**
     * Launches another app's launcher activity by explicit package and class name; NEW_TASK starts
     * it in its own task.
     */
    final void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }
    // 睡眠模式
    private void sleep(final int time) {
        // Only one sleep countdown runs at a time: a previous static timer is cancelled before a
        // new one is assigned.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        // time is in minutes and ticks come every second; 30 minutes gives 1,800,000 ms with a
        // label update each tick.
        countDownTimer = new CountDownTimer(1000 * 60 * time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks under one second are skipped so the label never shows a negative time
                // after the one-second offset below.
                if (millisUntilFinished < 1000) {
                    return;
                }
                // The label shows one second less than the raw remainder, e.g. 5,400 ms left is
                // formatted as 4,400.
                String time = ConvertorTime.timeParse(millisUntilFinished - 1000);
                btn_sleep.setText("" + time);
            }
            @Override
            public void onFinish() {
                // When the countdown ends, the switch is reset and a non-cancelable notice is
                // built into the materialDialog field, which sleep2 and the cancel button both
                // use.
                sleep_switch.setChecked(false);
                View view = View.inflate(getContext(), R.layout.dialog_sleeptip, null);
                materialDialog = new MaterialDialog.Builder(getContext())
                        .customView(view, true)
                        .cancelable(false)
                        .build();
                // tv_data2 must be set before sleep2 starts, because each sleep2 tick writes the
                // remaining seconds into it.
                tv_data2=view.findViewById(R.id.tv_data);
                final ButtonView btn_cancel = view.findViewById(R.id.btn_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling stops only the grace timer, so playback is never paused; the
                        // button label returns to the full sleep length.
                        countDownTimer2.cancel();
                        materialDialog.dismiss();
                        String time = ConvertorTime.timeParse(sleepTime*1000*60);
                        btn_sleep.setText("" + time);
                        showToast("已取消睡眠定时");
                    }
                });
                materialDialog.show();
                // Gives a 10-second grace period before playback is paused.
                sleep2(10);
            }
        }.start();
        // The toast reads the sleepTime field, not the time parameter; both callers pass
        // sleepTime, so the two are equal.
        showToast("将在" + sleepTime + "分钟后停止音乐");
    }
    private void sleep2(final int time) {
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        // time here is in seconds; sleep passes 10, giving a 10,000 ms countdown with one-second
        // ticks.
        countDownTimer2 = new CountDownTimer(1000 *time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remainder, so 9,800 ms left shows 9.
                tv_data2.setText(String.valueOf(millisUntilFinished/1000));
            }
            @Override
            public void onFinish() {
                //关闭音乐
                if (MusicService.mMediaPlayer != null) {
                    // Pauses instead of stopping, and only when the service's static player
                    // exists.
                    MusicService.mMediaPlayer.pause();
                }
                materialDialog.dismiss();
                String time = ConvertorTime.timeParse(sleepTime*1000*60);
                btn_sleep.setText("" + time);
            }
        }.start();
    }
    /**
     * Returns the version code as text; on any lookup failure the error is logged and "0" is
     * returned.
     */
    public static String getAppVersionCode(Context context) {
        int versioncode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versioncode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versioncode + "";
    }

    /**
     * Returns the package versionName, or null if the lookup throws; the caller appends it to the
     * version label.
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads both lyric settings on every resume, so a change made while the fragment was
        // away, such as after the permission settings page, shows on the switches.
        ShowDeskLrc_switch.setChecked(Setup_SP.getShowDeskLrc(getContext()));
        LockDeskLrc_switch.setChecked(Setup_SP.getLockDeskLrc(getContext()));
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops the static timers from calling back into views of a destroyed
        // layout; a running sleep countdown ends with the view and does not pause playback.
        super.onDestroyView();
        //倒计时用到本页面的控件，随控件销毁结束
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        if(countDownTimer2!=null){
            countDownTimer2.cancel();
        }
    }

}
