/*
 * Plays the music video for the song held in myVar.PlayMvMusic. onCreate shows the song and
 * artist, asks MusicRequest for the video URL and hands the reply to a JzvdStd player that starts
 * after preloading. While the page is in front, background music is paused and a rotation listener
 * switches the player between normal and fullscreen landscape. onPause stops that listener and
 * releases all videos.
 */
package com.zensalin.main;

import android.os.Bundle;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.Uitl.ScreenRotateUtils;
import com.zensalin.base.BaseActivity;
import com.zensalin.channel.MusicRequest;
import com.zensalin.myClass.myVar;

public class PlayVideoActivity extends BaseActivity implements ScreenRotateUtils.OrientationChangeListener {
    MusicInfov2 musicInfov2 = new MusicInfov2();
    JzvdStd mJzvdStd;
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        // The listener is registered on the app-context instance and cleared again in onDestroy;
        // start and stop in onResume and onPause control when it fires.
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(this);

        // setPlayerUI and the URL request both read this song, so it must be assigned first.
        musicInfov2=myVar.PlayMvMusic;

        setPlayerUI();

        // The player is set up only when the URL arrives; on error the page keeps its title and
        // shows a toast.
        MusicRequest.getMvUrl(musicInfov2, new MusicRequest.RequestCallBack() {
            @Override
            public void onResponse(String msg) {
                initPlayerUrl(msg);
            }

            @Override
            public void onError() {
                showToast("播放MV错误");
            }
        });

    }

    private void setPlayerUI(){
        TextView name = findViewById(R.id.name);
        TextView singer = findViewById(R.id.singer);
        name.setText(musicInfov2.getSong());
        singer.setText(musicInfov2.getArtist());
    }
    private void initPlayerUrl(String url){
        mJzvdStd = findViewById(R.id.jz_video);
        // The player title is the song name and artist joined by a space.
        mJzvdStd.setUp(url, musicInfov2.getSong()+" "+musicInfov2.getArtist());
        mJzvdStd.startVideoAfterPreloading();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }



    // pause the music while the video page is shown
    @Override
    protected void onResume() {
        super.onResume();

        MusicService.mMediaPlayer.pause();
        ScreenRotateUtils.getInstance(this).start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenRotateUtils.getInstance(this).stop();
        // Leaving the page stops any playing video.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScreenRotateUtils.getInstance(getApplicationContext()).setOrientationChangeListener(null);
    }

    // states 5/6: playing/paused; screens 0/1/2: normal/fullscreen/tiny
    @Override
    public void orientationChange(int orientation) {
        if (Jzvd.CURRENT_JZVD != null && (mJzvdStd.state == Jzvd.STATE_PLAYING ||
                mJzvdStd.state == Jzvd.STATE_PAUSE) && mJzvdStd.screen != Jzvd.SCREEN_TINY) {
            // Angles from 45 to 315 inclusive enter fullscreen from normal, and angles below 45 or
            // above 315 return from fullscreen; for example, 90 goes fullscreen and 10 goes back
            // to normal.
            if (orientation >= 45 && orientation <= 315 && mJzvdStd.screen == Jzvd.SCREEN_NORMAL) {
                changeScreenFullLandscape(ScreenRotateUtils.orientationDirection);
            } else if (((orientation >= 0) && (orientation < 45) || orientation > 315) && mJzvdStd.screen == Jzvd.SCREEN_FULLSCREEN) {
                changeScrenNormal();
            }
        }
    }

    private void changeScrenNormal() {
        if(mJzvdStd!=null&&mJzvdStd.screen == Jzvd.SCREEN_FULLSCREEN ){
            mJzvdStd.autoQuitFullscreen();
        }

    }

    private void changeScreenFullLandscape(float x) {
        // Auto-fullscreen is throttled to once per 2000 ms; for example, a second turn 1500 ms
        // after the last switch is ignored.
        if(mJzvdStd!=null&&mJzvdStd.screen != Jzvd.SCREEN_FULLSCREEN && System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime > 2000){
            mJzvdStd.autoFullscreen(x);
            Jzvd.lastAutoFullscreenTime = System.currentTimeMillis();
        }
    }
}
