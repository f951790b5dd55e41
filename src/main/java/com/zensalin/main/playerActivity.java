/*
 * Full-screen player screen that mirrors the shared playback state in PlayInfoVar and myVar and
 * forwards user actions to the MusicService singleton. It registers with ObserverManager in
 * onCreate, so each observerUpData call, and each resume, redraws title, singer, cover, buttons
 * and timing through updatePlayerInfo. While a track plays, a one-second Handler task keeps
 * copying progress and time text into the seek bar and labels until the run flag is cleared. Loop
 * mode lives in PlayInfoVar.PlayMode as 0 to 3 and is saved to preferences as the loop button's
 * label, so the label read back at start decides the mode. A LyricViewX can seek the shared
 * player, and the cover and lyric views swap with slide and fade animations.
 */
package com.zensalin.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dirror.lyricviewx.LyricViewX;
import com.dirror.lyricviewx.OnPlayClickListener;
import com.zensalin.view.dialog.BottomSheetDialogFragment;
import com.zensalin.LocalMusic.LocalMusicInfo;
import com.zensalin.ObserverListener.ObserverListener;
import com.zensalin.ObserverListener.ObserverManager;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.ConvertorTime;
import com.zensalin.adapter.Adapter;
import com.zensalin.base.BaseActivity;
import com.zensalin.myClass.DownDialog;
import com.zensalin.myClass.PlayInfoVar;
import com.zensalin.value.Setup_SP;
import com.zensalin.myClass.myVar;
import com.jungle.mediaplayer.player.BaseMediaPlayer;
import com.sdx.statusbar.statusbar.StatusBarUtil;
import com.xuexiang.xui.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class playerActivity extends BaseActivity implements ObserverListener, ServiceConnection {
    /**
     * Inflated from the notification layout only to reach img_NotiCover; it has no parent and is
     * never added to this screen.
     */
    View NotiLayout;
    /**
     * Fragments handed to the pager adapter in initPage, paired by index with the titles in
     * list_Title.
     */
    List<Fragment> list = new ArrayList<>();
    List<String> list_Title;
    ViewPager viewPager;
    ImageView img_cover, img_NotiCover;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstace returns null once this screen is
     * gone.
     */
    public static playerActivity instance;  //当前实例提供给其它类方法调用
    /**
     * Public so other classes holding the static instance can update these controls directly.
     */
    public Button bt_loop, bt_list, bt_lrc,bt_mv,bt_like,bt_down,bt_last,bt_next,bt_play;
    public TextView tv_timeEnd, tv_timeStart, tv_title, tv_singer;
    public SeekBar sk_SeekBar;
    public ProgressBar pb_load;
    public LyricViewX lyricViewX; //歌词
    /**
     * Set to this in onCreate.
     */
    Context mContext;

    /**
     * Left empty; onCreate still calls it right after initViewUI.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Views must be found first: LoadLrc and onSeekBarChange below dereference lyricViewX and
        // sk_SeekBar, which stay null until initViewUI runs.
        initViewUI();
        initData();
        instance = this;    //创建后赋值当前实例
        mContext=this;
        LoadLrc(PlayInfoVar.PlayingLrc);
        // From here on every ObserverManager notification reaches observerUpData; onDestroy
        // removes the registration.
        ObserverManager.getInstance().add(this);
        onSeekBarChange();
        // Slides the whole layout up over 400 ms; onClickBack plays the reverse slide over 300 ms.
        ViewUtils.slideIn(findViewById(R.id.playerLayout), 400, null, ViewUtils.Direction.BOTTOM_TO_TOP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service may not exist yet; when it does, its update runs before updatePlayerInfo
        // reads the shared PlayInfoVar fields.
        if(MusicService.getInstace()!=null)
            MusicService.getInstace().mainPlayInfoUpdate();
        //停止后重启更新状态
        updatePlayerInfo();
        showLog("playerActivity恢复");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 and 0 suppresses the default window animation for this transition, leaving
        // only the ViewUtils slides.
        overridePendingTransition(0,0);
        showLog("playerActivity暂停");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the loop label so initViewUI restores the same mode the next time the screen
        // opens.
        Setup_SP.setState_Loop(bt_loop.getText().toString(),this);
        ObserverManager.getInstance().remove(this);
        // Drops any queued refresh so the one-second loop cannot touch views of this destroyed
        // activity.
        handler.removeCallbacks(task);
        // Only clears the static reference if it still points here; a newer instance created
        // before this onDestroy keeps its own.
        if (instance == this)
            instance = null;
        showLog("playerActivity销毁");
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        showLog("playerActivity返回主页");
    }

    /**
     * Returns null whenever no player screen is alive, so callers must check the result.
     */
    public static playerActivity getInstace() {
        return instance;
    }

    /**
     * Empty: nothing in this class binds the service; it is reached through
     * MusicService.getInstace instead.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    /**
     * 初始化控件
     */
    private void initViewUI() {
        StatusBarUtil.setTranslucentStatus(this);       //设置状态栏透明
        StatusBarUtil.setStatusBarFontIconDark(this ,3,true);            //设置深色字体
        //VIEW
        bt_last= findViewById(R.id.bt_last);
        bt_next= findViewById(R.id.bt_next);
        bt_loop= findViewById(R.id.bt_loop);
        bt_list= findViewById(R.id.bt_list);
        bt_lrc= findViewById(R.id.bt_lrc);
        bt_play=findViewById(R.id.bt_play);
        tv_timeEnd =findViewById(R.id.tv_timeEnd);
        tv_timeStart=findViewById(R.id.tv_timeStart);
        sk_SeekBar=findViewById(R.id.sk_SeekBar);
        pb_load = findViewById(R.id.pb_load);
        img_cover = findViewById(R.id.iv_cover);
        NotiLayout = View.inflate(context, R.layout.audio_music_notifi, null);
        img_NotiCover=NotiLayout.findViewById(R.id.bgmmMusicImageView);
        tv_title = findViewById(R.id.tv_titile);
        tv_singer =  findViewById(R.id.tv_singer);
        lyricViewX =  findViewById(R.id.lyricViewX);
        bt_mv=findViewById(R.id.bt_mv);
        bt_like=findViewById(R.id.bt_like);
        bt_down=findViewById(R.id.bt_down);
        //初始化循环按钮状态
        String sMode = Setup_SP.getState_Loop(this);
        if (sMode!=null)
            bt_loop.setText(sMode);
        // Maps the label back to PlayMode: loop 0, single 1, random 2, list play 3. A label
        // matching none leaves PlayMode at its previous value.
        if(bt_loop.getText().equals(getString(R.string.loop_ui))) PlayInfoVar.PlayMode=0;
        else if(bt_loop.getText().equals(getString(R.string.single_ui)))PlayInfoVar.PlayMode=1;
        else if(bt_loop.getText().equals(getString(R.string.random_ui))) PlayInfoVar.PlayMode=2;
        else if(bt_loop.getText().equals(getString(R.string.listPlay_ui))) PlayInfoVar.PlayMode=3;
    }
    /**
     * Builds the two-tab pager for cover and lyrics from list and list_Title, then wires the tab
     * indicator to it; viewPager must be found before initMagicIndicator8 binds to it.
     */
    private void initPage()
    {
        viewPager = findViewById(R.id.vp_cover);

        //header
        list_Title = new ArrayList<>();
        list_Title.add("封面");
        list_Title.add("歌词");
        //初始化page
        viewPager.setAdapter(new Adapter(getSupportFragmentManager(), list,list_Title));
        initMagicIndicator8();
    }
    /**
     * Tab strip whose titles come from list_Title; getCount turns a null list into zero tabs
     * instead of throwing.
     */
    private void initMagicIndicator8()
    {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.tb_cover);
        //viewPage背景颜色
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getApplication());
        commonNavigator.setScrollPivotX(0.35f);
        //设置适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list_Title == null ? 0 : list_Title.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(list_Title.get(index));
                //正常文字颜色
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                //选中后颜色
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e94220"));
                //点击事件set item
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator wrapPagerIndicator = new WrapPagerIndicator(context);
                wrapPagerIndicator.setFillColor(Color.parseColor("#ebe4e3"));
                return wrapPagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scrolling and selection to the indicator; tab clicks go the other way
        // through the listener above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    /**
     * 返回
     */
    public void onClickBack(View view) {
        ViewUtils.slideOut(findViewById(R.id.playerLayout), 300, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent;
                if (myVar.isToBottomControlPage)
                    intent = new Intent(getApplicationContext(), playerBottomControlActivity.class);
                else
                    intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }, ViewUtils.Direction.TOP_TO_BOTTOM);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Returning true consumes the back key, so the default handling never runs and the
        // animated exit in onClickBack replaces it.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //判断监控到的事物退出键
            onClickBack(null);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 点击事件
     */
    public void onClickPlayer(View view) {
        switch (view.getId()) {

            case R.id.bt_last:
                MusicService.getInstace().PreviousSong();
                break;

            case R.id.bt_play:
                MusicService.getInstace().playClick();
                break;

            case R.id.bt_next:
                MusicService.getInstace().NextSong();
                break;

            case R.id.bt_loop:
                // Cycles the mode with wraparound: from 3 it becomes 4, then is reset to 0, list
                // loop.
                PlayInfoVar.PlayMode++;
                if(PlayInfoVar.PlayMode>3) PlayInfoVar.PlayMode=0;
                // Size 30 applies to modes 1 to 3; setLoopBtnState lowers it to 25 only for mode
                // 0.
                bt_loop.setTextSize(30);
                showToast(setLoopBtnState()); //调用模式方法
                // The new label is saved at once, not only in onDestroy.
                Setup_SP.setState_Loop(bt_loop.getText().toString(),this);
                break;

            case R.id.bt_list:
                BottomSheetDialogFragment normalListDialogFragment = new BottomSheetDialogFragment();
                normalListDialogFragment.show(getSupportFragmentManager(), BottomSheetDialogFragment.class.getSimpleName());
                break;
            case R.id.layout_view:
                // Switches to lyrics only while the button reads the lyrics label, i.e. while the
                // cover shows; the way back is the singer click wired in LoadLrc.
                if (bt_lrc.getText().toString().equals(getResources().getString(R.string.lrc_str)))
                    showLrc(true);

                break;
            case R.id.btn_allPlay:
                showToast("点了");
                break;
        }
    }
    /**
     * true hides the cover and shows lyrics, false does the reverse. bt_lrc's label is flipped
     * each time, which is what the check in onClickPlayer reads to know which view is visible.
     */
    private void showLrc(boolean OpenLrc){
        if (OpenLrc){
            //隐藏封面，显示歌词LRC
            img_cover.setVisibility(View.INVISIBLE);
            lyricViewX.setVisibility(View.VISIBLE);
            bt_lrc.setText(R.string.cover_str);
            ViewUtils.slideOut(img_cover, 500, null, ViewUtils.Direction.RIGHT_TO_LEFT);
            ViewUtils.fadeOut(img_cover,320, null,true);//淡出动画
            //显示LRC
            ViewUtils.slideIn(lyricViewX, 500, null, ViewUtils.Direction.RIGHT_TO_LEFT);
        }
        else{
            img_cover.setVisibility(View.VISIBLE);
            lyricViewX.setVisibility(View.INVISIBLE);
            bt_lrc.setText(R.string.lrc_str);
            //隐藏Lrc
            ViewUtils.slideOut(lyricViewX, 500, null, ViewUtils.Direction.LEFT_TO_RIGHT);
            ViewUtils.fadeOut(lyricViewX,320, null,true);//淡出动画//显示封面
            ViewUtils.slideIn(img_cover, 500, null, ViewUtils.Direction.LEFT_TO_RIGHT);
        }

    }

    /**
     * //设置播放模型
     */
    private String setLoopBtnState() {
        String tips = "";
        if (PlayInfoVar.PlayMode == 0) {
            tips = "列表循环";
            bt_loop.setText(R.string.loop_ui);
            bt_loop.setTextSize(25);
        } else if (PlayInfoVar.PlayMode == 1) {
            tips = "单曲循环";
            bt_loop.setText(R.string.single_ui);
        } else if (PlayInfoVar.PlayMode == 2) {
            tips = "随机播放";
            bt_loop.setText(R.string.random_ui);
        } else if (PlayInfoVar.PlayMode == 3) {
            tips = "列表播放";
            bt_loop.setText(R.string.listPlay_ui);
        }
        return tips;
    }

    /**
     * Redraws everything from the shared fields. A PlayingPosition of -1 means an empty list and
     * changes nothing; any exception is only logged, so a failure partway leaves the remaining
     * controls as they were.
     */
    public void updatePlayerInfo() {
        try {
            if (myVar.PlayingPosition == -1)  //当前播放列表为空，直接返回
                return;
            if (tv_title != null) {
                tv_title.setText(PlayInfoVar.CurrentSongName);
            }
            if (tv_singer != null) {
                // Replaces the literal text u0026, the JSON escape for '&' without its backslash,
                // with '&'.
                tv_singer.setText(PlayInfoVar.CurrentSinger.replace("u0026", "&"));
            }
            if (img_cover != null) {
                setCover(PlayInfoVar.CurrentCoverUrl);
            }
            // Local tracks cannot be liked or downloaded, so both buttons are disabled and dimmed;
            // the loop label is refreshed only on the online branch.
            if (PlayInfoVar.isPlayLocalMusic){
                bt_like.setEnabled(false);
                bt_like.setAlpha(0.5f);
                bt_down.setEnabled(false);
                bt_down.setAlpha(0.5f);
            }else {
                if (PlayInfoVar.isLike)
                    bt_like.setText(R.string.like_ui);
                else
                    bt_like.setText(R.string.nolike_ui);
                bt_like.setEnabled(true);
                bt_like.setAlpha(1f);
                bt_down.setEnabled(true);
                bt_down.setAlpha(1f);
                setLoopBtnState();
            }
            if (PlayInfoVar.isPlaying)
            {
                // While playing, the button offers pause at size 30; otherwise it offers play at
                // size 35.
                bt_play.setText(R.string.pause_ui);
                bt_play.setTextSize(30);
            }
            else
            {
                bt_play.setText(R.string.play_ui);
                bt_play.setTextSize(35);
            }
            hasMv();
            updateUI();
            // Starts the one-second refresh while playing; otherwise clears the run flag so the
            // queued task ends at its next run.
            if (PlayInfoVar.isPlaying)
                taskPlayer(true);
            else
                taskPlayer(false);

        } catch (Exception e) {
            showLog(e.getMessage());
        }
    }

    @Override
    public void observerUpData(int state, boolean isPlaying) {
        updatePlayerInfo();
    }



    /**
     * Copies progress, maximum and both time strings from PlayInfoVar; used by every refresh tick
     * and by updatePlayerInfo.
     */
    void updateUI() {
        sk_SeekBar.setProgress(PlayInfoVar.PlayProgress);
        sk_SeekBar.setMax(PlayInfoVar.PlayMaxProgress);
        tv_timeStart.setText(PlayInfoVar.TimeRun);
        tv_timeEnd.setText(PlayInfoVar.TimeEnd);
    }
    /**
     * Read by task on every tick; public so other classes can stop the loop as well.
     */
    public boolean run = false;
    private final Handler handler = new Handler();
    /**
     * Reschedules itself every 1000 ms while run is true. If updateUI throws, the repost is
     * skipped and the loop stays stopped until taskPlayer(true) posts it again.
     */
    private final Runnable task = new Runnable() {               //定时更新UI界面
        @Override
        public void run() {
            if (run) {
                try {
                    updateUI();
                    handler.postDelayed(this, 1 * 1000);    //每1秒执行
                } catch (Exception ignored) {
                }
            }
        }
    };
    /**
     * true sets the flag and posts the first tick after one second; false only clears the flag and
     * removes nothing, so the pending tick sees the flag and exits.
     */
    public void taskPlayer(boolean Run) {
        if (Run) {
            run = true;
            handler.postDelayed(task, 1 * 1000); //开启
        } else {
            run = false;
        }
    }

    /**
     * Loads the cover into img_cover through xUtils with 24 dp rounded corners and the same
     * drawable while loading and on failure, then points the service's notification view at the
     * same URI. The screen load is started first, so an exception from the service step, which is
     * only logged, does not stop it.
     */
    public void setCover(String uriCover) {
        try {
            ImageOptions mImageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(0), DensityUtil.dip2px(0))   //填充时尺寸控制为View的实际尺寸 ps:0为包裹内容，否则自动拉伸填满
                    //四个角弧度
                    .setRadius(DensityUtil.dip2px(24))
                    //缩放模式
                    .setCrop(true) // 很多时候设置了合适的scaleType也不需要它.
                    .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                    //下载中页面
                    .setLoadingDrawableId(R.drawable.morin_black)
                    //加载错误页面
                    .setFailureDrawableId(R.drawable.morin_black)
                    .build();
            //加载网络图
            x.image().bind(img_cover, uriCover, mImageOptions);
            MusicService.getInstace().contentView.setImageViewUri(R.id.bgmmMusicImageView, Uri.parse(uriCover));

        } catch (Exception e) {
            showLog(e.getMessage());
        }
    }

    /**
     * Static helper: enabled at full opacity, or disabled and dimmed to 0.5, the same look used
     * inline elsewhere in this class.
     */
    public static void setEnabled(View viewButton, boolean isCanClick) {
        if (isCanClick) {
            viewButton.setEnabled(true);
            viewButton.setAlpha(1.0F);
        } else {
            viewButton.setEnabled(false);
            viewButton.setAlpha(0.5F);
        }

    }

    /**
     * An empty lyric URL asks the service, if it exists, to reinitialise lyrics; the view then
     * loads an empty lyric followed by playingUrl. The text shown when no lyric is available is
     * set here too.
     */
    public void  LoadLrc(String playingUrl){

        if (playingUrl.isEmpty()) { //歌词Url为空重新获取
            if (MusicService.getInstace()!=null){
                MusicService.getInstace().initLrcView(); //调用初始化歌词
            }
        }
        lyricViewX.loadLyric("",null);
        //加载文件歌词
        lyricViewX.loadLyric(playingUrl,null);

        lyricViewX.setLabel("暂无歌词"); //没有歌词时的显示
        //播放时，点击跳转到指定时间
        lyricViewX.setDraggable(true, new OnPlayClickListener() {
            @Override
            public boolean onPlayClick(long time) {
                BaseMediaPlayer mMediaPlayer = MusicService.mMediaPlayer;
                // time is a long and is cast to int for seekTo.
                mMediaPlayer.seekTo((int) time);
                if (mMediaPlayer.isPaused())
                    mMediaPlayer.resume();

                return true;
            }
        });
        // Tapping the singer area returns from lyrics to the cover.
        lyricViewX.setOnSingerClickListener(() -> {
            showLrc(false);
        });
    }
    /**
     * Local tracks always get a disabled, dimmed MV button. With no current track the button is
     * left untouched; otherwise the current entry, cast to MusicInfov2, disables it when its hasmv
     * value is "0".
     */
    public void hasMv(){
        if (PlayInfoVar.isPlayLocalMusic)
        {
            bt_mv.setEnabled(false);
            bt_mv.setAlpha(0.5f);
            return;
        }
        if (myVar.PlayingPosition==-1||myVar.PlayingList_List.isEmpty()) return;
        if (((MusicInfov2) myVar.PlayingList_List.get(myVar.PlayingPosition)).getHasmv().equals("0")){
            bt_mv.setEnabled(false);
            bt_mv.setAlpha(0.5f);
        }else {
            bt_mv.setEnabled(true);
            bt_mv.setAlpha(1f);
        }
    }
    /**
     * 进度条事件监听
     */
    private void onSeekBarChange(){
        //---进度条跳转---
        sk_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic changes too, since fromUser is ignored, so each refresh
                // tick also rewrites the start label.
                tv_timeStart.setText(ConvertorTime.timeParse(sk_SeekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Clears the service's public run flag while the thumb is held; release restarts
                // the service's updates through taskPlayer(true) when the player is not paused.
                MusicService.getInstace().run = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Nothing to seek while the service has no player.
                BaseMediaPlayer mMediaPlayer = MusicService.mMediaPlayer;
                if (mMediaPlayer == null)  //播放器为空直接返回
                    return;

                // Seek to the correct point in the music
                mMediaPlayer.seekTo(sk_SeekBar.getProgress());
                // A playing player fires no onResumed, so the progress updates stopped by the drag
                // are started again here.
                if (!mMediaPlayer.isPaused()) MusicService.getInstace().taskPlayer(true);
                mMediaPlayer.resume();
                if (mMediaPlayer.isPaused())
                    mMediaPlayer.resume();
            }
        });
    }
    /**
     * Adds the current entry, cast to MusicInfov2, through the service; updatePlayerInfo disables
     * this button for local tracks.
     */
    public void onClickLike(View view) {
        if (myVar.PlayingPosition==-1)return;
        MusicInfov2 playerMInfo = (MusicInfov2) myVar.PlayingList_List.get(myVar.PlayingPosition);
        MusicService.getInstace().AddMyHeart(playerMInfo);
    }
    public void onClickMV(View view) {
        // No MV for local tracks or when nothing is playing.
        if (PlayInfoVar.isPlayLocalMusic||myVar.PlayingPosition==-1)return;
        MusicInfov2 playerMInfo = (MusicInfov2) myVar.PlayingList_List.get(myVar.PlayingPosition);
        PlayMV(playerMInfo);
    }
    public void PlayMV(MusicInfov2 PlayMvInfo){
        // The track is handed over through the static myVar.PlayMvMusic field; the Intent carries
        // no extras.
        myVar.PlayMvMusic=PlayMvInfo;
        startActivity(new Intent(context,PlayVideoActivity.class));
    }
    public void onClickDown(View view) {
        // Opens the download dialog for the current entry as an online track.
        if (myVar.PlayingPosition==-1)return;
        MusicInfov2 playerMInfo = (MusicInfov2) myVar.PlayingList_List.get(myVar.PlayingPosition);
        new DownDialog().showDownDialog(this, playerMInfo);
    }
    public void onClickMore(View view) {
        // Returns when the list is empty, nothing is selected, or the position lies past the end
        // of the list.
        if (myVar.PlayingList_List.size() == 0 || myVar.PlayingPosition == -1||myVar.PlayingList_List.size()<=myVar.PlayingPosition) return;
        // The entry's type follows the source: local tracks get the local menu with their
        // position, online tracks the online menu, both shown through MainActivity's instance.
        if (PlayInfoVar.isPlayLocalMusic) {
            LocalMusicInfo playerMInfo = (LocalMusicInfo) myVar.PlayingList_List.get(myVar.PlayingPosition);
            MainActivity.getInstace().LocalMoreMenu(this, playerMInfo, false, myVar.PlayingPosition);
        } else {
            MusicInfov2 playerMInfo = (MusicInfov2) myVar.PlayingList_List.get(myVar.PlayingPosition);
            MainActivity.getInstace().MoreMenu(this, playerMInfo);
        }
    }


}
