/*
 * Builds the settings screen: each switch, spinner and path label is first set from the saved
 * settings and then writes user changes back, and some also act on the running music service. A
 * sleep timer runs in two stages: a countdown of minutes set through a scale dialog, then a
 * ten-second tip dialog that pauses playback unless the user cancels it. Both countdowns are
 * static fields that are cancelled and replaced before each restart and are stopped when the view
 * is destroyed. onResume re-reads the desktop-lyric settings because the permission callback can
 * change the saved state while the switch stays on.
 */
package com.zensalin.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.qqtheme.framework.picker.FilePicker;

import com.alibaba.fastjson.JSONObject;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.ConvertorTime;
import com.zensalin.Uitl.FileUtils;
import com.zensalin.base.BaseFragment;
import com.zensalin.music.musicImpl.netease.NeteaseCloudMusicInfo;
import com.zensalin.value.Setup_SP;
import com.zensalin.myClass.myVar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.InputDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.lichfaker.scaleview.BaseScaleView;
import com.lichfaker.scaleview.HorizontalScaleScrollView;
import com.suke.widget.SwitchButton;
import com.xuexiang.xui.widget.button.ButtonView;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner;

import java.util.List;

public class mainMyFragment extends BaseFragment {
    /**
     * Shared by all instances of the fragment; within this class only test() calls it.
     */
    static final NeteaseCloudMusicInfo neteaseCloudMusicInfo = new NeteaseCloudMusicInfo();
    private Button btn_sleep;
    private Button btn_lrcInfo;

    private SwitchButton sleep_switch;
    private SwitchButton switch_lrc;
    private MaterialDialog materialDialog;
    private SwitchButton switch_pic;
    private SwitchButton onPause_switch;
    private SwitchButton ShowDeskLrc_switch;
    private SwitchButton LockDeskLrc_switch;

    /**
     * Static, so it is replaced each time the view is rebuilt in onActivityCreated.
     */
    public static MaterialSpinner materialSpinner;
    private TextView tv_data2;
    /**
     * The first holds the minutes-long sleep countdown and the second the seconds-long
     * confirmation countdown; sleep and sleep2 each cancel their own before replacing it.
     */
    private static CountDownTimer countDownTimer, countDownTimer2;
    private Button btn_changePath;
    private TextView downPathText;
    /**
     * Sleep length in minutes; the default of 30 is replaced by the saved value before the button
     * label is first drawn.
     */
    private int sleepTime = 30;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_my, container, false);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        switch_lrc = getView().findViewById(R.id.lrc_switch);
        // The saved state is applied before the listener is attached, so restoring it does not
        // write it back.
        switch_lrc.setChecked(Setup_SP.getState_downLrc(getContext()));
        switch_lrc.setOnCheckedChangeListener((view, isChecked) -> {
            Setup_SP.setState_downLrc(switch_lrc.isChecked(), getContext());
        });

        switch_pic = getView().findViewById(R.id.pic_switch);
        switch_pic.setChecked(Setup_SP.getState_downPic(getContext()));
        switch_pic.setOnCheckedChangeListener((view, isChecked) -> {
            Setup_SP.setState_downPic(switch_pic.isChecked(), getContext());
        });

        onPause_switch = getView().findViewById(R.id.onPause_switch);
        onPause_switch.setChecked(Setup_SP.getOnPause(getContext()));

        onPause_switch.setOnCheckedChangeListener((view, isChecked) -> {
            Setup_SP.setOnPause(onPause_switch.isChecked(), getContext());
        });

        materialSpinner = getView().findViewById(R.id.quality_sp);
        materialSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                myVar.PlayQualityItem = item.toString();
                Setup_SP.setPlayPuality(item.toString(), getContext());
            }
        });
        // The selection listener is attached first; the next line still copies the selection into
        // myVar so the shared quality value is set even if restoring the selection does not call
        // the listener.
        materialSpinner.setSelectedItem(Setup_SP.getPlayPuality(getContext()));
        myVar.PlayQualityItem = materialSpinner.getSelectedItem().toString();
        TextView tv_version = getView().findViewById(R.id.tv_version);
        // Appends the version name to the label's layout text; a failed lookup returns null, which
        // string concatenation adds as "null".
        tv_version.setText(tv_version.getText() + getAppVersionName(getContext()));

        //桌面歌词开关
        FrameLayout LockDeskLrc_Layout = getView().findViewById(R.id.LockDeskLrc_Layout);
        ShowDeskLrc_switch = getView().findViewById(R.id.ShowDeskLrc_switch);
        ShowDeskLrc_switch.setChecked(Setup_SP.getShowDeskLrc(getContext()));
        // The permission request is asynchronous: the lock row and the enabled toast appear at
        // once, whatever the result. A denial only clears the saved setting, and the switch is
        // turned back off from that setting in onResume.
        ShowDeskLrc_switch.setOnCheckedChangeListener((view, isChecked) -> {
            Setup_SP.setShowDeskLrc(ShowDeskLrc_switch.isChecked(), getContext());
            if (!isChecked) {
                // 关闭
                MusicService.getInstace().removeDeskLrc();
                LockDeskLrc_Layout.setVisibility(View.GONE);                            //隐藏属性栏
                showToast("桌面歌词已关闭");
            } else {
                // 开启
                XXPermissions.with(MainActivity.getInstace())
                        .permission(Permission.SYSTEM_ALERT_WINDOW)
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                if (allGranted) {
                                    // 显示桌面歌词
                                    MusicService.getInstace().showDeskLrc();
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                if (doNotAskAgain) {
                                    showToast("被永久拒绝授权，请手动授予悬浮窗权限");
                                    XXPermissions.startPermissionActivity(MainActivity.getInstace(), permissions);
                                } else {
                                    showToast("获取悬浮窗权限失败, 无法显示桌面歌词");
                                }
                                //权限拒绝后，将保存的开关状态置为关闭
                                Setup_SP.setShowDeskLrc(false, getContext());
                            }
                        });
                LockDeskLrc_Layout.setVisibility(View.VISIBLE);
                showToast("桌面歌词已开启");
            }
        });

        // The switch was set before its listener was attached, so the lock row's visibility has to
        // be set here from the restored state.
        if (!ShowDeskLrc_switch.isChecked()) {
            LockDeskLrc_Layout.setVisibility(View.GONE);
        } else {
            LockDeskLrc_Layout.setVisibility(View.VISIBLE);
        }


        LockDeskLrc_switch = getView().findViewById(R.id.LockDeskLrc_switch);
        LockDeskLrc_switch.setChecked(Setup_SP.getLockDeskLrc(getContext()));
        // Locking saves the flag, passes it to the service and hides the service's lyric frame;
        // unlocking only clears the flag and shows a toast.
        LockDeskLrc_switch.setOnCheckedChangeListener((view, isLocklrc) -> {
            Setup_SP.setLockDeskLrc(isLocklrc, getContext());
            MusicService.getInstace().isLocklrc = isLocklrc;
            if (isLocklrc) {
                MusicService.getInstace().lrc_framelayout.setFocusableInTouchMode(false);
                MusicService.getInstace().lrc_framelayout.setVisibility(View.INVISIBLE);
                showToast("桌面歌词已锁定");
            } else {
                showToast("桌面歌词已解锁");
            }
        });

        // This switch is not restored from saved settings, so it starts in its layout state each
        // time the view is created.
        sleep_switch = getView().findViewById(R.id.sleep_switch);
        // The switch starts or stops the sleep timer. Dialog and timer code drive it through
        // setChecked, except that the dialog restarts a running countdown directly.
        sleep_switch.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                sleep(sleepTime);
            } else {
                // Minutes are turned into milliseconds for timeParse: 30 minutes gives 30 * 1000 *
                // 60 = 1,800,000. The label goes back to the full length.
                String time = ConvertorTime.timeParse(sleepTime * 1000 * 60);
                btn_sleep.setText("" + time);
                countDownTimer.cancel();
            }
        });

        btn_sleep = getView().findViewById(R.id.btn_setSleep);
        sleepTime = Setup_SP.getSleepTime(getContext());
        // Same minute-to-millisecond conversion as in the switch listener, applied to the saved
        // sleep time.
        String time = ConvertorTime.timeParse(sleepTime * 1000 * 60);
        btn_sleep.setText("" + time);

        //歌词帮助弹框
        btn_lrcInfo = getView().findViewById(R.id.btn_lrcInfo);
        btn_lrcInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.show(MainActivity.getInstace(), "桌面歌词需要悬浮窗权限", "\n请尝试用下面的方式获取悬浮窗权限\n\n" +
                        "1.系统设置>应用>魔音Morinx\n2.打开允许出现在其他应用上\n\n1.系统设置>应用管理>魔音Morinx\n2.打开悬浮窗权限", "知道了")
                        .setMessageTextInfo(new TextInfo().setGravity(Gravity.START | Gravity.LEFT))//设置对话框提示文本的对齐方向
                        .setTitleTextInfo(new TextInfo().setGravity(Gravity.START | Gravity.LEFT));//设置对话框标题的对齐方向
            }
        });


        logo_img = getView().findViewById(R.id.logo_img);
        logo_img.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSp(v.getContext());
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });


        // The sleep dialog and its views are built once per view creation and reused every time
        // the sleep button is pressed.
        View view = View.inflate(getContext(), R.layout.dialog_sleep, null);
        HorizontalScaleScrollView hv = (HorizontalScaleScrollView) view.findViewById(R.id.horizontalScale);
        TextView tv_data = view.findViewById(R.id.tv_data);
        MaterialDialog dialog = new MaterialDialog.Builder(getContext()).customView(view, true)
                .title("设置睡眠倒计时").build();
        ButtonView btn_start = view.findViewById(R.id.btn_start);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // tv_data holds either its layout text or the last scale position written by the
                // scroll listener; text that is not an integer makes Integer.valueOf throw
                // NumberFormatException.
                sleepTime = Integer.valueOf(tv_data.getText().toString());
                Setup_SP.setSleepTime(sleepTime, getContext());
                dialog.dismiss();//关闭面板
                // A zero-minute choice is saved but starts no timer; the switch goes off, as the
                // running countdown was just cancelled.
                if (sleepTime == 0) {
                    sleep_switch.setChecked(false);
                    return;
                }
                // Turning the switch on starts the countdown through its listener. If it is
                // already on, the listener does not fire, so the new countdown is started here.
                if (sleep_switch.isChecked()) {
                    sleep(sleepTime);
                } else {
                    sleep_switch.setChecked(true);
                }
            }
        });
        Button btn_SyncMusic = getView().findViewById(R.id.btn_sync);
        btn_SyncMusic.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), MachFavoriteMusicActivity.class));
        });


        btn_sleep.setOnClickListener(v -> {
            dialog.show();
            // The scroll listener is attached again each time the dialog opens; it copies the
            // scale position into tv_data as the minute count read by the start button.
            hv.setOnScrollListener(new BaseScaleView.OnScrollListener() {
                @Override
                public void onScaleScroll(int percent) {
                    tv_data.setText(String.valueOf(percent));
                }
            });
        });

        getView().findViewById(R.id.gzhlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", "魔音MORIN");
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                showToast("公众号已复制，打开微信搜索吧");

            }
        });

        downPathText = getView().findViewById(R.id.downPathText);
        String downPath = Setup_SP.getDownPath(getContext());
        // An empty saved path means none has been chosen yet, so the default folder under
        // FileUtils.getMorinPath() is shown and saved, and later reads find it.
        if (!downPath.equals("")) {
            downPathText.setText(downPath);
        } else {
            String path = FileUtils.getMorinPath() + "Down/";
            downPathText.setText(path);
            Setup_SP.setDownPath(path, getContext());
        }


        btn_changePath = getView().findViewById(R.id.btn_changePath);
        btn_changePath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks folders only; the chosen path replaces both the label and the saved
                // setting.
                FilePicker picker = new FilePicker(getActivity(), FilePicker.DIRECTORY);
                picker.setOnFilePickListener(new FilePicker.OnFilePickListener() {
                    @Override
                    public void onFilePicked(String currentPath) {
                        downPathText.setText(currentPath);
                        Setup_SP.setDownPath(currentPath, getContext());
                        showToast("下载路径修改完成");
                    }
                });
                // Browsing starts at the primary shared storage folder.
                picker.setRootPath("/storage/emulated/0/");
                picker.setFolderIcon(getResources().getDrawable(R.drawable.ic_folder_black_24dp));
                picker.show();
            }
        });


    }

    /**
     * Sends a request with a fixed uid through the shared music-info object and logs the returned
     * JSON.
     */
    void test() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", "12345678");
        JSONObject playlist = neteaseCloudMusicInfo.userPlaylist(jsonObject);
        showLog(playlist.toJSONString());
    }

    private ImageView logo_img;

    /**
     * The input is limited to 8 characters. Empty or wrong input returns true, which keeps the
     * dialog open with an error tip. A match with the vip_code string turns off myVar.isOpenad,
     * saves the VIP flag and returns false so the dialog closes. Cancel saves the flag as false.
     * setCancelable(false) means the dialog can only be left through its two buttons.
     */
    private void showSp(Context context) {
        InputDialog.show((AppCompatActivity) context, getView().getResources().getText(R.string.vip_tip), "",
                        "确定", "取消")
                .setTitleTextInfo(new TextInfo().setFontSize(20))
                .setMessageTextInfo(new TextInfo().setFontSize(17))
                .setHintText(getView().getResources().getText(R.string.vip_tip))
                .setInputInfo(new InputInfo().setSelectAllText(true).setMAX_LENGTH(8).setInputType(InputType.TYPE_CLASS_TEXT))
                .setOnOkButtonClickListener((dialog, v, helloWorld) -> {
                    if (helloWorld.isEmpty()) {
                        TipDialog.show((AppCompatActivity) context, "输入不能为空", TipDialog.TYPE.ERROR).setTheme(DialogSettings.THEME.DARK);
                        return true;
                    }
                    if (getView().getResources().getText(R.string.vip_code).equals(helloWorld)) {
                        myVar.isOpenad = false;
                        Setup_SP.setVIP(true, context);
                        TipDialog.show((AppCompatActivity) context, "已开启特权模式", TipDialog.TYPE.SUCCESS).setTheme(DialogSettings.THEME.DARK);
                        return false;
                    }
                    TipDialog.show((AppCompatActivity) context, "输入不正确", TipDialog.TYPE.ERROR).setTheme(DialogSettings.THEME.DARK);
                    return true;
                })
                .setOnCancelButtonClickListener((DialogInterface, v, inputStr) -> {
                    Setup_SP.setVIP(false, context);
                    return false;
                })
                .setCancelable(false);
    }

    /**
     * 倒计时超时计时器
     *
     * @param time 倒计时时间（分钟）
     */
    private void sleep(int time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The total is given in milliseconds, so 30 minutes becomes 1,800,000, with one tick per
        // second.
        countDownTimer = new CountDownTimer(time * 1000 * 60, 1000) {
            //参数依次是总时间和计时间隔，毫秒为单位
            @Override
            public void onTick(long millisUntilFinished) { //每个一段时间后进行的操作
                // Ticks under one second are skipped. Other ticks show one second less than
                // remains, so the first tick of a 30-minute run shows about 1,799,000 ms.
                if (millisUntilFinished < 1000) return;
                String time = ConvertorTime.timeParse(millisUntilFinished - 1000);
                btn_sleep.setText("" + time);
            }

            @Override
            public void onFinish() {
                // Switching off runs the switch listener, which resets the button label and
                // cancels this timer, which has already finished.
                sleep_switch.setChecked(false);
                View view = View.inflate(getContext(), R.layout.dialog_sleeptip, null);
                // The tip dialog cannot be dismissed by outside taps or back; only its cancel
                // button or the second countdown closes it.
                materialDialog = new MaterialDialog.Builder(getContext()).customView(view, true)
                        .cancelable(false).build();
                tv_data2 = view.findViewById(R.id.tv_data);
                ButtonView btn_cancel = view.findViewById(R.id.btn_cancel);

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling stops the ten-second countdown before it can pause playback.
                        countDownTimer2.cancel();
                        materialDialog.dismiss();//关闭面板
                        String time = ConvertorTime.timeParse(sleepTime * 1000 * 60);
                        btn_sleep.setText("" + time);
                        showToast("已取消睡眠定时");
                    }
                });

                materialDialog.show();
                // Starts the ten-second countdown whose digits are written into tv_data2, found
                // just above.
                sleep2(10);
            }
        }.start();
        // Uses the sleepTime field rather than the parameter; both callers pass sleepTime, so the
        // two match.
        showToast("将在" + sleepTime + "分钟后停止音乐");
    }

    /**
     * 二次确认关闭
     *
     * @param time 倒计时时间（秒）
     */
    private void sleep2(int time) {

        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
        // The total is given in seconds converted to milliseconds, so 10 becomes 10,000.
        countDownTimer2 = new CountDownTimer(time * 1000, 1000) {
            //参数依次是总时间和计时间隔，毫秒为单位
            @Override
            public void onTick(long millisUntilFinished) { //每个一段时间后进行的操作
                // Shows whole seconds left, about 10 at the first tick and counting down once per
                // second.
                tv_data2.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {//倒计时结束后进行的操作
                // The shared player may not exist yet, so playback is paused only when it is
                // non-null.
                if (MusicService.mMediaPlayer != null) {
                    MusicService.mMediaPlayer.pause();
                }
                materialDialog.dismiss();//关闭面板
                // Resets the sleep button to the full configured length, as the cancel path does.
                String time = ConvertorTime.timeParse(sleepTime * 1000 * 60);
                btn_sleep.setText("" + time);
            }
        }.start();
    }

    /**
     * Returns the version code as a string, or "0" if the package lookup throws.
     */
    static public String getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;

        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return "" + versionCode;
    }

    /**
     * Returns the version name, or null if the package lookup throws.
     */
    static public String getAppVersionName(Context context) {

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
        //从sp中获取桌面歌词开关信息
        ShowDeskLrc_switch.setChecked(Setup_SP.getShowDeskLrc(getContext()));
        LockDeskLrc_switch.setChecked(Setup_SP.getLockDeskLrc(getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdowns use this screen's views and context, so they end with them.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
    }


}
