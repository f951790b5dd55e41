/*
 * Drives the full-screen player screen. It reads the current track from the shared static fields
 * of PlayInfoVar and PublicVar and draws the title, singer, cover, lyrics, progress and button
 * states, and it sends user actions to the MusicService singleton. It registers with
 * ObserverManager in onCreate and removes itself in onDestroy; each observer callback and each
 * onResume repaints the whole screen through updatePlayerInfo. While playback runs, a Handler task
 * repaints the progress once a second, and dragging the seek bar stops that task, seeks the player
 * and restarts it. The play mode is stored as the text of the loop button, saved through Setup_SP
 * and mapped to PlayInfoVar.PlayMode values 0 to 3.
 */
package com.zensalin.view.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dirror.lyricviewx.LyricViewX;
import com.zensalin.R;
import com.zensalin.base.BaseActivity;
import com.zensalin.bean.LocalMusicInfo;
import com.zensalin.bean.onlineMusic.MusicInfov2;
import com.zensalin.observer.ObserverListener;
import com.zensalin.observer.ObserverManager;
import com.zensalin.service.MusicService;
import com.zensalin.uitls.ConvertorTime;
import com.zensalin.value.PlayInfoVar;
import com.zensalin.value.PublicVar;
import com.zensalin.value.Setup_SP;
import com.zensalin.view.dialog.BottomSheetDialogFragment;
import com.zensalin.view.dialog.DownDialog;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jungle.mediaplayer.player.BaseMediaPlayer;
import com.sdx.statusbar.statusbar.StatusBarUtil;
import com.xuexiang.xui.utils.ViewUtils;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Implements ObserverListener so service-side events reach this screen; both ServiceConnection
 * callbacks are empty, so binding status is not tracked here.
 */
public class PlayerActivity extends BaseActivity implements ObserverListener, ServiceConnection {
    /**
     * Inflated from the notification layout in initViewUI and never added to this screen's view
     * tree; only its cover ImageView is looked up.
     */
    View NotiLayout;

    public Button bt_list, bt_mv, bt_like, bt_down, bt_lrc,
            bt_last, bt_play, bt_next, bt_loop;
    public TextView tv_title, tv_singer;

    public TextView tv_timeStart, tv_timeEnd;
    public RangeSeekBar sk_SeekBar;
    ImageView img_cover, img_NotiCover, iv_cover_bg;
    public LyricViewX lyricViewX;
    ViewGroup lrc_layout;

    /**
     * Static handle to the most recently created instance, set in onCreate and returned by
     * getInstace so other classes can reach this screen.
     */
    public static PlayerActivity playerActivity;

    Context mContext;
    /**
     * Gate for the progress task: the task reposts itself only while this is true, so clearing it
     * ends the loop at the next tick.
     */
    public boolean run = false;

    private final Handler handler = new Handler();
    /**
     * Repaints progress and then reposts itself for one second later. If updateUI throws, the
     * exception is swallowed and the repost is skipped, which ends the loop.
     */
    private final Runnable task = new Runnable() {

        public void run() {
            if (run) {
                try {
                    updateUI();
                    handler.postDelayed(this, 1000);
                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Must run before the lyric and seek-bar setup below, because those use lyricViewX and
        // sk_SeekBar, which are found here.
        initViewUI();
        initData();

        playerActivity = this;
        mContext = this;

        //初始化歌词视图控件
        LoadLrc(PlayInfoVar.PlayingLrc);

        // From here on, observerUpData calls updatePlayerInfo on every notification; the matching
        // remove is in onDestroy.
        ObserverManager.getInstance().add(this);

        //初始化进度条拖动事件
        onSeekBarChange();

        //窗体切换动画
        ViewUtils.slideIn(findViewById(R.id.playerLayout), 400, null, ViewUtils.Direction.BOTTOM_TO_TOP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置深色状态栏（状态栏图标白色）
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        // When the service exists, it refreshes the shared play info first, so updatePlayerInfo
        // below reads current values.
        if (MusicService.getInstace() != null)
            MusicService.getInstace().mainPlayInfoUpdate();
        updatePlayerInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Restores dark status-bar icons for the next screen and turns off the system transition,
        // so only this class's own slide animations are seen.
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the loop button text, which is the persisted form of the play mode that initViewUI
        // reads back.
        Setup_SP.setState_Loop(bt_loop.getText().toString(), this);
        ObserverManager.getInstance().remove(this);
        // Removes any pending progress task so it does not run again after the screen is
        // destroyed.
        handler.removeCallbacks(task);
    }

    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    public static PlayerActivity getInstace() {
        return playerActivity;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Looks up every view this class uses and restores the play mode. The saved loop text is put
     * on bt_loop first and then compared with the four mode strings; if it matches none of them,
     * PlayInfoVar.PlayMode keeps its previous value.
     */
    private void initViewUI() {

        //设置深色状态栏（状态栏图标黑色）
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarFontIconDark(this, 3, true);
        bt_last = findViewById(R.id.bt_last);
        bt_next = findViewById(R.id.bt_next);
        bt_loop = findViewById(R.id.bt_loop);
        bt_list = findViewById(R.id.bt_list);
        bt_lrc = findViewById(R.id.bt_lrc);
        bt_play = findViewById(R.id.bt_play);

        tv_timeEnd = this.findViewById(R.id.tv_timeEnd);
        tv_timeStart = this.findViewById(R.id.tv_timeStart);
        sk_SeekBar = this.findViewById(R.id.seekbar);
        img_cover = this.findViewById(R.id.iv_cover);
        iv_cover_bg = this.findViewById(R.id.iv_cover_bg);
        lrc_layout = this.findViewById(R.id.lrc_layout);

        NotiLayout = View.inflate(context, R.layout.audio_music_notifi, null);
        img_NotiCover = NotiLayout.findViewById(R.id.bgmmMusicImageView);


        tv_title = this.findViewById(R.id.tv_titile);
        tv_singer = this.findViewById(R.id.tv_singer);
        lyricViewX = findViewById(R.id.lyricViewX);

        bt_mv = findViewById(R.id.bt_mv);
        bt_like = findViewById(R.id.bt_like);
        bt_down = findViewById(R.id.bt_down);

        //设置循环模式状态
        String SaveState = Setup_SP.getState_Loop(this);
        if (SaveState != null) {
            bt_loop.setText(SaveState);
        }
        // Maps the button text to a mode. For example, a saved text equal to R.string.random_ui
        // gives PlayMode 2.
        if (bt_loop.getText().equals(getString(R.string.loop_ui))) {
            PlayInfoVar.PlayMode = 0;    //列表循环，顺序循环
        } else if (bt_loop.getText().equals(getString(R.string.single_ui))) {
            PlayInfoVar.PlayMode = 1;    //单曲循环
        } else if (bt_loop.getText().equals(getString(R.string.random_ui))) {
            PlayInfoVar.PlayMode = 2;    //随机播放
        } else if (bt_loop.getText().equals(getString(R.string.listPlay_ui))) {
            PlayInfoVar.PlayMode = 3;    //列表播放
        }
    }

    /**
     * @功能 返回按键
     */
    public void onClickBack(View v) {
        //窗体切换动画（下滑关闭）
        ViewUtils.slideOut(findViewById(R.id.playerLayout), 300, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The target screen is chosen only after the slide-out finishes.
                // PublicVar.isToBottomControlPage picks PlayerBottomControlActivity; otherwise
                // MainActivity is started. This activity is not finished here.
                Intent intent = PublicVar.isToBottomControlPage
                        ? new Intent(getApplicationContext(), PlayerBottomControlActivity.class)
                        : new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, ViewUtils.Direction.TOP_TO_BOTTOM);
    }

    /**
     * @功能 按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onClickBack so it plays the same slide-out animation, and returning
        // true blocks the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onClickBack(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 点击事件
     */
    public void onClickPlayer(View v) {
        // One handler for the screen's buttons, dispatched by view id. The play, previous and next
        // buttons forward to the MusicService singleton.
        switch (v.getId()) {
            case R.id.layout_view:
                //@功能 点击封面切换歌词显示
                if (bt_lrc.getText().toString().equals(getResources().getString(R.string.lrc_str))) {
                    showLrc(true);
                }
                break;
            case R.id.bt_play:
                MusicService.getInstace().playClick();
                break;

            case R.id.btn_allPlay:
                showToast("点了");
                break;

            case R.id.bt_last:
                MusicService.getInstace().PreviousSong();
                break;
            case R.id.bt_list:
                //@功能 打开播放列表窗口
                BottomSheetDialogFragment fragment = new BottomSheetDialogFragment();
                fragment.show(getSupportFragmentManager(), BottomSheetDialogFragment.class.getSimpleName());
                break;
            case R.id.bt_loop:
                // Cycles through modes 0, 1, 2 and 3 and wraps: from mode 3 the increment gives 4,
                // which resets to 0.
                PlayInfoVar.PlayMode++;
                if (PlayInfoVar.PlayMode > 3) {
                    PlayInfoVar.PlayMode = 0;
                }
                // Size 30 is set first; setLoopBtnState then overrides it to 25, but only for mode
                // 0.
                bt_loop.setTextSize(30);                                //字体大小30
                showToast(setLoopBtnState());
                // The new mode text is saved right away, as well as in onDestroy.
                Setup_SP.setState_Loop(bt_loop.getText().toString(), this);    //保存设置
                break;
            case R.id.bt_next:
                MusicService.getInstace().NextSong();
                break;
        }
    }

    /**
     * Passing true shows the lyrics and labels bt_lrc with the cover string; passing false shows
     * the cover again. Visibilities are set directly, and the 320 ms fades run on top of that.
     */
    private void showLrc(boolean isChange) {
        if (isChange) {
            img_cover.setVisibility(View.INVISIBLE);
            lrc_layout.setVisibility(View.VISIBLE);
            bt_lrc.setText(R.string.cover_str);

            ViewUtils.fadeOut(img_cover, 320, null, true);
            ViewUtils.fadeIn(lrc_layout, 320, null, true);
        } else {
            img_cover.setVisibility(View.VISIBLE);
            lrc_layout.setVisibility(View.INVISIBLE);
            bt_lrc.setText(R.string.lrc_str);

            ViewUtils.fadeIn(img_cover, 320, null, true);
            ViewUtils.fadeOut(lrc_layout, 320, null, true);
        }
    }

    /**
     * 播放模式状态显示
     */
    private String setLoopBtnState() {
        // Sets bt_loop's text from PlayInfoVar.PlayMode and returns the matching toast text. A
        // mode outside 0 to 3 leaves the button unchanged and returns an empty string.
        String tips = "";
        if (PlayInfoVar.PlayMode == 0) {
            bt_loop.setText(R.string.loop_ui);                    //列表循环，顺序播放
            bt_loop.setTextSize(25);
            tips = "列表循环";
        } else if (PlayInfoVar.PlayMode == 1) {
            bt_loop.setText(R.string.single_ui);            //单曲循环
            tips = "单曲循环";
        } else if (PlayInfoVar.PlayMode == 2) {
            bt_loop.setText(R.string.random_ui);            //随机播放
            tips = "随机播放";
        } else if (PlayInfoVar.PlayMode == 3) {
            bt_loop.setText(R.string.listPlay_ui);    //列表播放
            tips = "列表播放";
        }
        return tips;
    }

    @Override
    public void observerUpData(int code, boolean play) {

        // The code and play flag are ignored; every notification triggers a full repaint.
        updatePlayerInfo();
    }


    public void updatePlayerInfo() {
        try {
            // A position of -1 means no track is selected, so the screen keeps whatever it already
            // shows.
            if (PublicVar.PlayingPosition == -1)
                return;

            //@功能 正在播放的歌曲名
            if (tv_title != null) {
                tv_title.setText(PlayInfoVar.CurrentSongName);
            }
            //@功能 正在播放的歌手名
            if (tv_singer != null) {
                // Replaces the literal text u0026 with an ampersand before display.
                tv_singer.setText(PlayInfoVar.CurrentSinger.replace("u0026", "&"));
            }
            //@功能 正在播放的封面
            if (img_cover != null)
                setCover(PlayInfoVar.CurrentCoverUrl);

            //@功能 判断是否本地音乐，禁用功能按键
            if (PlayInfoVar.isPlayLocalMusic) {
                setEnabled(bt_like, false);
                setEnabled(bt_down, false);
            } else {
                //@功能 喜欢列表歌曲按键状态
                if (PlayInfoVar.isLike)
                    bt_like.setText(R.string.like_ui);
                else
                    bt_like.setText(R.string.nolike_ui);
                setEnabled(bt_like, true);
                setEnabled(bt_down, true);
                setLoopBtnState();
            }

            //状态显示
            if (PlayInfoVar.isPlaying) {
                // While playing, the play button shows the pause label at size 35; otherwise it
                // shows the play label at size 40.
                bt_play.setText(R.string.pause_ui);
                bt_play.setTextSize(35);
            } else {
                bt_play.setText(R.string.play_ui);
                bt_play.setTextSize(40);
            }

            hasMv();
            updateUI();
            // Starts or stops the one-second progress loop to match the playing flag. Any
            // exception in this method is only logged, and the steps after the failing one are
            // skipped.
            taskPlayer(PlayInfoVar.isPlaying);
        } catch (Exception e) {
            showLog(e.getMessage());
        }
    }

    //更新页面进度信息
    void updateUI() {

        // Progress is set before the range. A PlayMaxProgress of 0 becomes a range of 0 to 1, so a
        // zero maximum never gives a 0-to-0 range.
        sk_SeekBar.setProgress(PlayInfoVar.PlayProgress);
        sk_SeekBar.setRange(0, PlayInfoVar.PlayMaxProgress == 0 ? 1 : PlayInfoVar.PlayMaxProgress);

        tv_timeStart.setText(PlayInfoVar.TimeRun);
        tv_timeEnd.setText(PlayInfoVar.TimeEnd);

    }

    /**
     * @功能 更新时间进度任务
     */
    public void taskPlayer(boolean play) {
        // Each true call posts the task again with a one-second delay. A false call only clears
        // the flag, so a task that is already posted finds the flag cleared and does not repost.
        if (play) {
            run = true;
            handler.postDelayed(task, 1000);
        } else
            run = false;
    }

    public void setCover(String Url) {
        try {

            // The cover gets 24 dp rounded corners and uses the same fallback drawable for loading
            // and for failure; the same Url then feeds the background image and the notification
            // view.
            ImageOptions options = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))
                    .setRadius(DensityUtil.dip2px(24))
                    .setCrop(true) // 很多时候设置了合适的scaleType也不需要它.
                    // 默认自动适应大小
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    .setLoadingDrawableId(R.drawable.morin_black)
                    .setFailureDrawableId(R.drawable.morin_black).build();
            //给专辑封面bind资源
            x.image().bind(img_cover, Url, options);

            ImageOptions options_nbg = new ImageOptions.Builder()
                    .setCrop(true) // 很多时候设置了合适的scaleType也不需要它.
                    .setLoadingDrawableId(R.drawable.morin_black)
                    .setFailureDrawableId(R.drawable.morin_black)
                    .build();

            x.image().bind(iv_cover_bg, Url, options_nbg);//设置大背景图片

            //对Noti布局设置远程图片Url
            MusicService.getInstace().contentView.setImageViewUri(R.id.bgmmMusicImageView, Uri.parse(Url));
        } catch (Exception e) {
            showLog(e.getMessage());
        }
    }


    /**
     * 设置控件为禁用或可用状态，alpha 用于设置透明度
     *
     * @param target   目标控件
     * @param isEnable 是否可用 true/false
     */
    public static void setEnabled(View target, boolean isEnable) {
        // Disabled views are dimmed to half opacity; enabled ones are restored to full opacity.
        if (isEnable) {
            target.setEnabled(true);
            target.setAlpha(1.0f);
        } else {
            target.setEnabled(false);
            target.setAlpha(0.5f);
        }
    }

    /**
     * 加载歌词到视图控件中
     */
    public void LoadLrc(String lrcData) {
        // When the lyric string is empty and the service exists, the service reinitialises the
        // lyric view first.
        if (lrcData.isEmpty() && MusicService.getInstace() != null) {
            MusicService.getInstace().initLrcView();
        }
        //强制清空视图
        lyricViewX.loadLyric("", null);
        lyricViewX.loadLyric(lrcData, null);
        lyricViewX.setLabel("暂无歌词");

        // Dragging the lyrics seeks the player to the chosen line's time and resumes playback if
        // it was paused. Returning true reports the drag as handled.
        lyricViewX.setDraggable(true, (time) -> {
            BaseMediaPlayer mMediaPlayer = MusicService.mMediaPlayer;
            // 跳到指定位置
            mMediaPlayer.seekTo((int) time);
            if (mMediaPlayer.isPaused()) {
                mMediaPlayer.resume();
            }
            return true;
        });

        //歌手名点击事件，折叠歌词视图
        lyricViewX.setOnSingerClickListener(() -> {
            // Clicking the singer line folds the lyrics back to the cover view.
            showLrc(false);
            return null;
        });
    }

    /**
     * @功能 检测当前歌曲是否有MV
     */
    public void hasMv() {
        // Local tracks never offer an MV. For online tracks, the current playlist entry is read as
        // MusicInfov2; a hasmv value of "0" disables the button, and any other value enables it.
        if (PlayInfoVar.isPlayLocalMusic) {
            setEnabled(bt_mv, false);
            return;
        }
        if (PublicVar.PlayingPosition == -1 || PublicVar.PlayingList_List.isEmpty()) {
            return;
        }
        MusicInfov2 item = (MusicInfov2) PublicVar.PlayingList_List.get(PublicVar.PlayingPosition);
        String hasmv = item.getHasmv();
        //没有MV,禁用按钮
        if (hasmv.equals("0")) {
            bt_mv.setEnabled(false);
            bt_mv.setAlpha(0.5f);
        } else {
            bt_mv.setEnabled(true);
            bt_mv.setAlpha(1f);
        }
    }

    private void onSeekBarChange() {

        // While the user drags, only the start-time label follows the thumb; the player itself is
        // moved when the touch ends.
        sk_SeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {

            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                //这里获取刚刚滑动的进度
                tv_timeStart.setText(ConvertorTime.timeParse((long) leftValue));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Stops the progress loop so the timer does not move the thumb while the user
                // holds it.
                taskPlayer(false);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // The dropped position is read first. The progress loop restarts on a background
                // thread after 300 ms, so the first repaint comes after the seek below has been
                // issued.
                int progressValue = (int) view.getLeftSeekBar().getProgress();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        taskPlayer(true);
                    }
                }.start();
                // With no player yet, the seek is skipped, but the progress loop started above
                // still resumes.
                BaseMediaPlayer mMediaPlayer = MusicService.mMediaPlayer;
                if (mMediaPlayer == null) {//优化项目稳定性
                    return;
                }
                // Seeks and resumes playback if it was paused, the same way the lyric drag does.
                mMediaPlayer.seekTo(progressValue);
                if (mMediaPlayer.isPaused()) {
                    mMediaPlayer.resume();
                }
            }

        });
    }

    public void onClickLike(View v) {
        // Passes the current entry, cast to MusicInfov2, to the service's liked-list handling; no
        // track selected means nothing happens.
        if (PublicVar.PlayingPosition == -1) {
            return;
        }
        MusicInfov2 musicInfo = (MusicInfov2) PublicVar.PlayingList_List.get(PublicVar.PlayingPosition);
        MusicService.getInstace().AddMyHeart(musicInfo);
    }

    public void onClickMV(View v) {
        // Local tracks and an empty selection do nothing; otherwise the current entry is passed to
        // PlayMV.
        if (PlayInfoVar.isPlayLocalMusic || PublicVar.PlayingPosition == -1) {
            return;
        }
        PlayMV((MusicInfov2) PublicVar.PlayingList_List.get(PublicVar.PlayingPosition));
    }

    public void PlayMV(MusicInfov2 musicInfo) {
        // The track reaches VideoActivity through the shared PublicVar.PlayMvMusic field, so it is
        // set before the activity starts.
        PublicVar.PlayMvMusic = musicInfo;
        startActivity(new Intent(context, VideoActivity.class));
    }

    public void onClickDown(View v) {
        if (PublicVar.PlayingPosition == -1) {
            return;
        }
        MusicInfov2 musicInfo = (MusicInfov2) PublicVar.PlayingList_List.get(PublicVar.PlayingPosition);
        // Opens the download dialog for the current online track.
        DownDialog downDialog = new DownDialog();
        downDialog.showDownDialog(this, musicInfo);
    }

    public void onClickMore(View v) {
        // Unlike the other handlers, this one also checks that the position is inside the list.
        // The entry's type depends on isPlayLocalMusic, and MainActivity's instance builds the
        // menu itself.
        if (PublicVar.PlayingList_List.size() == 0 || PublicVar.PlayingPosition == -1 || PublicVar.PlayingList_List.size() <= PublicVar.PlayingPosition) {
            return;
        }
        if (PlayInfoVar.isPlayLocalMusic) {
            LocalMusicInfo localMusicInfo = (LocalMusicInfo) PublicVar.PlayingList_List.get(PublicVar.PlayingPosition);
            MainActivity.getInstace().LocalMoreMenu(this, localMusicInfo, false, PublicVar.PlayingPosition);
        } else {
            MusicInfov2 musicInfo = (MusicInfov2) PublicVar.PlayingList_List.get(PublicVar.PlayingPosition);
            MainActivity.getInstace().MoreMenu(this, musicInfo);
        }
    }

}
