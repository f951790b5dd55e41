// Stand-in for JungleMediaPlayer's com.jungle.mediaplayer.player.SystemImplMediaPlayer: BaseMediaPlayer over android.media.MediaPlayer.
package com.jungle.mediaplayer.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.jungle.mediaplayer.base.SimpleMediaPlayerListener;
import com.jungle.mediaplayer.base.VideoInfo;

public class SystemImplMediaPlayer extends BaseMediaPlayer {
    private enum State {IDLE, PREPARING, PLAYING, PAUSED, COMPLETED, ERROR}

    private MediaPlayer player;
    private State state = State.IDLE;
    private int bufferPercent;

    /** The system player plays URLs and file paths without a context. */
    public SystemImplMediaPlayer(Context context) {
    }

    @Override
    public void play(VideoInfo videoInfo) {
        MediaPlayer mp = player();
        mp.reset();
        String url = videoInfo.getUrl();
        // A stream reports its buffering as it goes; a local file is all there.
        bufferPercent = url != null && url.contains("://") && !url.startsWith("file:") ? 0 : 100;
        state = State.PREPARING;
        for (SimpleMediaPlayerListener l : listeners)
            l.onLoading();
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            Log.e("SystemImplMediaPlayer", "cannot load " + url, e);
            failed();
        }
    }

    @Override
    public void pause() {
        if (state != State.PLAYING)
            return;
        player.pause();
        state = State.PAUSED;
        for (SimpleMediaPlayerListener l : listeners)
            l.onPaused();
    }

    @Override
    public void resume() {
        if (state != State.PAUSED)
            return;
        player.start();
        state = State.PLAYING;
        for (SimpleMediaPlayerListener l : listeners)
            l.onResumed();
    }

    @Override
    public void stop() {
        if (player == null || state == State.IDLE)
            return;
        player.reset();
        state = State.IDLE;
        for (SimpleMediaPlayerListener l : listeners)
            l.onStopped();
    }

    @Override
    public void seekTo(int millis) {
        if (ready())
            player.seekTo(millis);
    }

    @Override
    public void destroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = State.IDLE;
        listeners.clear();
    }

    @Override
    public int getDuration() {
        return ready() ? player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return ready() ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    @Override
    public boolean isPaused() {
        return state == State.PAUSED;
    }

    @Override
    public boolean hasVideoPlay() {
        return ready();
    }

    private boolean ready() {
        return state == State.PLAYING || state == State.PAUSED || state == State.COMPLETED;
    }

    private MediaPlayer player() {
        if (player == null) {
            player = new MediaPlayer();
            // Plays sound only through MediaPlayer, with no surface to draw on, so a video source
            // shows no picture here, unlike the library's video player.
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            player.setOnPreparedListener(mp -> {
                mp.start();
                state = State.PLAYING;
                for (SimpleMediaPlayerListener l : listeners)
                    l.onStartPlay();
                for (SimpleMediaPlayerListener l : listeners)
                    l.onFinishLoading();
            });
            player.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
            player.setOnCompletionListener(mp -> {
                state = State.COMPLETED;
                for (SimpleMediaPlayerListener l : listeners)
                    l.onPlayComplete();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                Log.e("SystemImplMediaPlayer", "player error " + what + "/" + extra);
                failed();
                return true;
            });
        }
        return player;
    }

    private void failed() {
        state = State.ERROR;
        for (SimpleMediaPlayerListener l : listeners)
            l.onLoadFailed();
    }
}
