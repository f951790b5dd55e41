/*
 * Plays the music video for the song held in PublicVar.PlayMvMusic. The title and artist are shown
 * at once, while MusicRequest.getMvUrl fetches the stream address asynchronously and only then
 * sets up and starts the player. While the screen is in front, the shared MusicService player is
 * paused and the ScreenRotateUtils sensor runs; it is stopped on pause, and the listener is
 * cleared on destroy. Turning the device switches the player into or out of landscape fullscreen.
 */
package com.zensalin.view.main;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zensalin.R;
import com.zensalin.base.BaseActivity;
import com.zensalin.bean.onlineMusic.MusicInfov2;
import com.zensalin.channel.MusicRequest;
import com.zensalin.service.MusicService;
import com.zensalin.uitls.ScreenRotateUtils;
import com.zensalin.value.PublicVar;

public class VideoActivity extends BaseActivity implements ScreenRotateUtils.OrientationChangeListener{
    /**
     * Replaced in onCreate by PublicVar.PlayMvMusic, which must be set before this screen opens
     * because setPlayerUI reads from it right away.
     */
    MusicInfov2 musicInfov2 = new MusicInfov2();
    /**
     * Assigned only in initPlayerUrl, after the URL request succeeds; until then it is null.
     */
    JzvdStd mJzvdStd;
    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        // Registered on the application-context singleton, so onDestroy must clear it to drop the
        // reference to this activity.
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(this);
        musicInfov2 = PublicVar.PlayMvMusic;
        setPlayerUI();
        MusicRequest.getMvUrl(musicInfov2, new MusicRequest.RequestCallBack() {
            @Override
            public void onResponse(String url) {
                initPlayerUrl(url);
            }

            @Override
            public void onError() {
                showToast("播放MV错误");
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the window may extend into the display cutout on short edges; the
            // changed params only take effect through setAttributes below.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);
    }

    @Override
    protected void initData() {

    }

    private void setPlayerUI() {
        TextView textView = findViewById(R.id.name);
        textView.setText(musicInfov2.getSong());
        TextView singer = findViewById(R.id.singer);
        singer.setText(musicInfov2.getArtist());
    }

    private void initPlayerUrl(String url){
        mJzvdStd = findViewById(R.id.jz_video);
        mJzvdStd.setUp(url
                , musicInfov2.getSong()+" "+musicInfov2.getArtist());
        mJzvdStd.startVideoAfterPreloading();
    }


    @Override
    public void onBackPressed() {
        // Returns true when the player handled back itself, for example by leaving fullscreen, and
        // the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pauses the app's shared music player so its audio does not play over the video.
        MusicService.mMediaPlayer.pause();
        ScreenRotateUtils.getInstance(this).start(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        ScreenRotateUtils.getInstance(this).stop();
        // Releases playback on pause, so the video is not resumed automatically on return.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(null);
    }

    @Override
    public void orientationChange(int orientation) {
        if (Jzvd.CURRENT_JZVD != null
                && (mJzvdStd.state == Jzvd.STATE_PLAYING || mJzvdStd.state == Jzvd.STATE_PAUSE)
                && mJzvdStd.screen != Jzvd.SCREEN_TINY) {
            // Only acts while playing or paused and not in tiny mode. An angle from 45 to 315
            // inclusive enters fullscreen from normal, for example 90. An angle from 0 to 44 or
            // above 315, for example 10, leaves fullscreen.
            if ((orientation >= 45 && orientation <= 315) && mJzvdStd.screen == Jzvd.SCREEN_NORMAL) {
                //设置横屏全屏
                changeScreenFullLandscape(ScreenRotateUtils.orientationDirection);
            } else if (((orientation >= 0 && orientation < 45) || orientation > 315) && (mJzvdStd.screen == Jzvd.SCREEN_FULLSCREEN)) {
                //退出全屏
                changeScrenNormal();
            }
        }
    }

    /**
     * 竖屏
     */
    private void changeScrenNormal() {
        if (mJzvdStd != null && mJzvdStd.screen == Jzvd.SCREEN_FULLSCREEN)
            mJzvdStd.autoQuitFullscreen();
    }

    /**
     * 全屏
     */
    private void changeScreenFullLandscape(float x) {
        if (mJzvdStd != null && mJzvdStd.screen != Jzvd.SCREEN_FULLSCREEN) {
            // Allows at most one automatic fullscreen every 2000 ms, so sensor jitter near the
            // 45-degree boundary does not toggle it repeatedly.
            if ((System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime) > 2000) {
                mJzvdStd.autoFullscreen(x);
                Jzvd.lastAutoFullscreenTime = System.currentTimeMillis();
            }
        }
    }
}
