/*
 * Runs playback for the app as a foreground Android Service that owns the one shared media player
 * and plays a playing list kept in static state (myVar, PlayInfoVar). Player picks a list position
 * and resolves either a local file path or a network URL, fetching song details first when no URL
 * is known. startPlay then plays the item, records it in history, saves the list and calls
 * NotifyPlay, which rebuilds the notification and informs observers. Player listener callbacks set
 * the PlayInfoVar flags, start or stop a one-second Handler loop that publishes progress and
 * drives the desktop lyric overlay, and on completion choose the next track by PlayMode. start
 * must run first, because it sets instance, the player, the receivers and the notification.
 */
package com.zensalin.Service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.dirror.lyricviewx.LyricEntry;
import com.dirror.lyricviewx.LyricViewX;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zensalin.view.dialog.BottomSheetDialogFragment;
import com.zensalin.LocalMusic.LocalMusicInfo;
import com.zensalin.ObserverListener.NotificationClickReceiver;
import com.zensalin.ObserverListener.ObserverListener;
import com.zensalin.ObserverListener.ObserverManager;
import com.zensalin.OnlineMusic.MusicFormatsUrlInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.PlayControlFragment.MyHeartMusicFragment;
import com.zensalin.R;
import com.zensalin.Uitl.CompressImage;
import com.zensalin.Uitl.ConvertorTime;
import com.zensalin.Uitl.FileUtils;
import com.zensalin.main.MainActivity;
import com.zensalin.main.playerActivity;
import com.zensalin.musicApi.MgAPI;
import com.zensalin.channel.MusicRequest;
import com.zensalin.myClass.DownDialog;
import com.zensalin.myClass.Music_SP;
import com.zensalin.myClass.PlayInfoVar;
import com.zensalin.value.Setup_SP;
import com.zensalin.myClass.ShowMessage;
import com.zensalin.myClass.myApplication;
import com.zensalin.myClass.myVar;
import com.jungle.mediaplayer.base.SimpleMediaPlayerListener;
import com.jungle.mediaplayer.base.VideoInfo;
import com.jungle.mediaplayer.player.BaseMediaPlayer;
import com.jungle.mediaplayer.player.SystemImplMediaPlayer;
import com.xuexiang.xutil.XUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The OnTouchListener side drags the desktop lyric overlay. The ObserverListener side swaps the
 * overlay's play icon when playback state changes; the service registers itself with
 * ObserverManager in start and removes itself in onDestroy.
 */
public class MusicService extends Service implements View.OnTouchListener, ObserverListener {
    Context mContext;
    /**
     * Set in start and compared in onStartCommand. getInstace returns it, so it is null until the
     * first start command arrives.
     */
    public static MusicService instance;
    private MusicBinder musicBinder;

    /**
     * Static so other classes can reach the player. It is null before initAudioPlayer and after
     * onDestroy, which is why playClick, Player and the focus listener check it.
     */
    public static BaseMediaPlayer mMediaPlayer;
    /**
     * True only between onFinishLoading and the next loading, failure, completion or stop
     * callback.
     */
    public static boolean mHasAudioPlay;
    /**
     * Set by onPlayComplete and cleared by onFinishLoading. playClick reads it to restart the
     * current track instead of resuming a finished one.
     */
    boolean mPlayCompleted = false;
    /**
     * Created by acquireWakeLock with a 30-second timeout and released in releaseWakeLock during
     * onDestroy.
     */
    private PowerManager.WakeLock wakeLock;

    // *********************** 通知栏相关 *****************************
    String channelId = "音频会话";// 通道id
    /**
     * Rebuilt on every initNotificationBar call and reposted through startForeground.
     */
    public Notification notification;
    /**
     * Replaced with fresh RemoteViews in mainPlayInfoUpdate before each rebuild, so earlier
     * actions and bitmaps do not pile up in it.
     */
    public RemoteViews contentView;

    // *********************** 耳机相关 *****************************
    // 系统耳机插拔,蓝牙耳机被动连接监听器
    private HeadsetPlugReceiver headsetPlugReceiver;
    private MobliePhoneReceiver mMobliePhoneReceiver;

    // ************** 系统临时失去,获取音频焦点监听等 **********************
    private AudioManager mAudioManager;
    public AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    /**
     * Created once by acquireWakeLock with a ten-minute timeout.
     */
    private PowerManager.WakeLock mWakeLock;

    // *********************** 耳机按键控制相关 *****************************
    // 蓝牙耳机主动连接监听器
    private MediaButtonReceiver bluetoothReceiver;
    /**
     * Wired to HeadSetUtil in start: a double click skips forward, a single click toggles play or
     * pause, and a triple click goes back.
     */
    HeadSetUtil.OnHeadSetListener headSetListener = new HeadSetUtil.OnHeadSetListener() {//耳机按钮操作监听器
        @Override
        public void onDoubleClick() {
            NextSong();
        }

        @Override
        public void onClick() {
            playClick();
        }

        @Override
        public void onThreeClick() {
            PreviousSong();
        }
    };

    // *********************  桌面歌词相关 *****************************
    LinearLayout b_linearLayout;
    /**
     * This and the other overlay views are created anew by each showDeskLrc call.
     */
    LinearLayout lrc_linearLayout;
    int retry = 0;
    /**
     * Name of the last lyric file requested by initLrcView. A match makes initLrcView return
     * early, so repeated NotifyPlay calls for the same song do not reload its lyrics. It starts
     * empty, so the first call always loads.
     */
    String lrcname = "";
    /**
     * Gates the refresh loop. Clearing it does not cancel the pending post; the next run sees
     * false and does not reschedule itself.
     */
    public boolean run = false;
    /**
     * Built when the service is constructed, so task runs on the main thread, where the overlay
     * and activity views may be touched.
     */
    private final Handler handler = new Handler();
    /**
     * Each pass reads duration and position, publishes them to PlayInfoVar, updates the overlay
     * lines and the player activity's lyric view, then reposts itself after 1000 ms while run
     * stays true.
     */
    private final Runnable task = new Runnable() {
        public void run() {
            if (run) {
                try {
                    int maxProgress, currentPosition;
                    // The shown length is the duration less one second. For example, a 215000 ms
                    // track gives 214000.
                    maxProgress = mMediaPlayer.getDuration() - 1000;
                    currentPosition = mMediaPlayer.getCurrentPosition();
                    PlayInfoVar.TimeEnd = ConvertorTime.timeParse(maxProgress);
                    PlayInfoVar.TimeRun = ConvertorTime.timeParse(currentPosition);
                    PlayInfoVar.PlayMaxProgress = maxProgress;
                    PlayInfoVar.PlayProgress = currentPosition;
                    // Divides before multiplying by the buffer percentage. With 214000 and 50
                    // percent this gives 2140 × 50 = 107000. Any remainder below 100 ms is
                    // dropped.
                    PlayInfoVar.PlaySecondaryProgress = maxProgress / 100 * mMediaPlayer.getBufferPercent();

                    // The overlay is visible only when the app process is not in the foreground
                    // and the desktop lyric setting is on. Otherwise it is hidden.
                    if (isBackgroundRunning(XUtil.getContext())) {
                        if (Setup_SP.getShowDeskLrc(XUtil.getContext())) {
                            if (lrc_framelayout != null)
                                lrc_framelayout.setVisibility(View.VISIBLE);
                            List<LyricEntry> lyricEntryList = mainLyricView.getLyricEntryList();
                            // Finds the first entry timed after the current position. The entry
                            // before it is the line being sung and that entry is the next one.
                            // With entries at 0, 5000 and 9000 and a position of 6000, i becomes
                            // 2, so entries 1 and 2 are shown. Past the last entry the loop ends
                            // without a break and the text stays unchanged.
                            for (int i = 0; i < lyricEntryList.size(); i++) {
                                if (currentPosition < lyricEntryList.get(i).getTime()) {
                                    // 尚未到第一句时没有上一句
                                    String sungLine = i > 0 ? lyricEntryList.get(i - 1).getText() : "";
                                    String nextLine = lyricEntryList.get(i).getText();
                                    lyricLine1.setText(sungLine);
                                    lyricLine2.setText(nextLine);
                                    break;
                                }
                            }
                        } else {
                            if (lrc_framelayout != null)
                                lrc_framelayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (lrc_framelayout != null)
                            lrc_framelayout.setVisibility(View.GONE);
                    }
                    // Errors from the activity's lyric view are swallowed so they cannot stop the
                    // progress loop.
                    if (playerActivity.getInstace() != null) {
                        try {
                            playerActivity.getInstace().lyricViewX.updateTime(currentPosition, true);
                        } catch (Exception e) {

                        }
                    }
                    // The repost sits inside the try. Any exception thrown earlier in the pass
                    // skips it, and the loop then stays stopped until taskPlayer(true) posts it
                    // again.
                    handler.postDelayed(this, 1000);// 通过Handler启动线程
                } catch (Exception e) {
                    ShowMessage.showLog("播放刷新错误");
                }

            }
        }
    };
    /**
     * Defaults only. getDeskLrcSet overwrites them from the stored comma-separated setting.
     */
    int lrcX = 0, lrcY = 0, lrcSize = 22, lrcColor = 0;
    public FrameLayout lrc_framelayout, btn_framelayout;
    /**
     * When true, onTouch and the overlay click handler ignore input. The lock button sets it, and
     * getDeskLrcSet reloads it from settings.
     */
    public boolean isLocklrc = false;
    TextView lyricLine1, lyricLine2;
    WindowManager wm;
    WindowManager.LayoutParams layoutParams;
    ImageButton imageButton_play;
    LyricViewX mainLyricView;

    public static MusicService getInstace() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * instance is static, so a later start command that finds this same object already stored
     * skips start and does not register receivers or rebuild the player a second time.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (instance != this)//再次启动（如主页重建）时保留正在播放的播放器
            start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the first onStartCommand of this service; later start requests keep the player,
     * receivers and listeners it made.
     */
    public void start() {
        // Set first because later steps such as showDeskLrc reach the service through getInstace.
        instance = this;
        // mContext must be set before readPlayingList, whose NotifyPlay reaches
        // initNotificationBar, and that method builds its Intent from mContext.
        mContext = this;
        musicBinder = new MusicBinder();
        // The player must exist before any NotifyPlay or Player call, since both read
        // mMediaPlayer.
        initAudioPlayer();
        registerHeadsetPlugReceiver();//耳机插拔监听
        // Asks for transient audio focus at startup. The listener created here also pauses and
        // resumes playback on later focus changes.
        requestTheAudioFocus();

        ObserverManager.getInstance().add(this);
        HeadSetUtil.getInstance().setOnHeadSetListener(headSetListener);//设置耳机事件监听
        HeadSetUtil.getInstance().open(this);//打开耳机事件监听

        // Restores the saved list and current song info without starting playback. Its NotifyPlay
        // already posts a notification.
        readPlayingList();
        readHistoryList();
        // A fresh RemoteViews for the notification. initNotificationBar fills it and calls
        // startForeground.
        contentView = new RemoteViews(getPackageName(), R.layout.audio_music_notifi);
        initNotificationBar();

        // Returns early when the desktop lyric setting is off; any failure here is only logged.
        showDeskLrc();

        // Connecting a Bluetooth device resumes the player directly and disconnecting pauses it.
        // The media keys go through the same playClick, NextSong and PreviousSong paths as the
        // other controls.
        bluetoothReceiver = new MediaButtonReceiver();//蓝牙&线控监听
        bluetoothReceiver.setOnHeadsetListener(new MediaButtonReceiver.onHeadsetListener() {
            @Override
            public void receiverPlay() {//主动连接蓝牙，自动播放
                mMediaPlayer.resume();
            }

            @Override
            public void receiverPause() {//主动断开蓝牙，自动暂停
                mMediaPlayer.pause();
            }

            @Override
            public void playOrPause() {//蓝牙耳机play/pause键接收
                playClick();
            }

            @Override
            public void playNext() {//蓝牙&线控下一首
                NextSong();
            }

            @Override
            public void playPrevious() {//蓝牙&线控上一首
                PreviousSong();
            }
        });
        // The receiver listens to Bluetooth connection changes, music broadcast actions and
        // headset plugging. onDestroy unregisters it together with headsetPlugReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        filter.addAction("com.android.music.metachanged");
        filter.addAction("com.android.music.queuechanged");
        filter.addAction("com.android.music.playbackcomplete");
        filter.addAction("com.android.music.playstatechanged");
        filter.addAction("android.intent.action.HEADSET_PLUG");//监听耳机状态
        registerReceiver(bluetoothReceiver, filter);//对所有事件进行监听，包含耳机按钮事件监听
    }

    /**
     * Returns silently for position -1, an empty list or a missing player. Otherwise it stores the
     * position, stops the current track and plays the item, treating it as LocalMusicInfo or
     * MusicInfov2 according to isPlayLocalMusic. A mismatched type or an out-of-range index
     * throws, and the message is shown as a toast.
     */
    public void Player(int Position) {
        try {
            if (Position == -1)
                return;
            if (myVar.PlayingList_List.size() == 0)
                return;
            if (mMediaPlayer == null)
                return;
            myVar.PlayingPosition = Position;
            mMediaPlayer.stop();
            if (PlayInfoVar.isPlayLocalMusic) {//播放本地音乐
                LocalMusicInfo LocalMusicInfo = (LocalMusicInfo) myVar.PlayingList_List.get(Position);
                String CurrentUrl = LocalMusicInfo.getPath();
                // The local cover path is the picture folder plus "song - singer.jpg". Song "A" by
                // "B" gives the picture folder followed by "A - B.jpg".
                PlayInfoVar.CurrentCoverUrl = DownDialog.getMusicPicPath() + LocalMusicInfo.getSong() + " - " + LocalMusicInfo.getSinger() + ".jpg";
                PlayInfoVar.CurrentSongName = LocalMusicInfo.getSong();
                PlayInfoVar.CurrentSinger = LocalMusicInfo.getSinger();
                mMediaPlayer.play(new VideoInfo(CurrentUrl));

                // Local items still pass through setPlayingList, which returns at once for local
                // music, so only network lists are saved.
                setPlayingList();
                NotifyPlay();//播放/手机通知栏
            } else {//播放网络音乐
                MusicInfov2 MusicInfov2 = (MusicInfov2) myVar.PlayingList_List.get(Position);
                if (MusicInfov2.getFormatsUrlList().size() == 0) {//没有播放地址时先获取歌曲详情
                    MusicRequest.getMusicDetail(MusicInfov2, detailedInfo -> {
                        if (!detailedInfo.getCopyrightId().equals("")) {
                            startPlay(detailedInfo);
                        }
                    });
                } else {
                    startPlay(MusicInfov2);
                }
            }
        } catch (Exception e) {
            ShowMessage.showToast(e.getMessage());
        }
    }

    /**
     * Returns at once when there is no URL, which also guarantees isExFormats a non-empty list.
     * The list entry is replaced with the detailed item so later plays of this position skip the
     * detail request.
     */
    void startPlay(MusicInfov2 CurrentItem) {
        if (CurrentItem.getFormatsUrlList().size() == 0)
            return;
        myVar.PlayingList_List.set(myVar.PlayingPosition, CurrentItem);
        List<MusicFormatsUrlInfo> MusicFormatsUrlList = CurrentItem.getFormatsUrlList();
        String CurrentUrl;
        String PlayQualityItem = myVar.PlayQualityItem;
        // "320k" asks for the HQ format and "Flac" for the SQ format, and both fall back to the
        // first URL when that format is missing. Any other quality setting uses the first URL
        // directly.
        if (PlayQualityItem.equals("320k"))
            CurrentUrl = isExFormats(MusicFormatsUrlList, MgAPI.Bit.HQ.getName());
        else if (PlayQualityItem.equals("Flac"))
            CurrentUrl = isExFormats(MusicFormatsUrlList, MgAPI.Bit.SQ.getName());
        else
            CurrentUrl = MusicFormatsUrlList.get(0).getUrl();
        //获取当前歌曲封面图
        PlayInfoVar.CurrentCoverUrl = CurrentItem.getImgurl();
        PlayInfoVar.CurrentSongName = CurrentItem.getSong();
        PlayInfoVar.CurrentSinger = CurrentItem.getArtist();
        mMediaPlayer.play(new VideoInfo(CurrentUrl));
        // History is updated only for network items. The local branch in Player does not call
        // this.
        AddPlayHistory(CurrentItem);
        setPlayingList();
        NotifyPlay();//控制动画/播放键
    }

    // 查找指定音质的地址，找不到则使用第一个
    private String isExFormats(List<MusicFormatsUrlInfo> MusicFormatsUrlList, String FormatName) {
        for (MusicFormatsUrlInfo info : MusicFormatsUrlList) {
            if (info.getFormatType().equals(FormatName)) {
                return info.getUrl();
            }
        }
        return MusicFormatsUrlList.get(0).getUrl();
    }

    /**
     * Replaces the playing list with a copy of the given list and records the old position in
     * lastPlayPosition before playing.
     */
    @SuppressWarnings("rawtypes")
    public void onPlayingItemClick(List list, int Position) {
        AddPlayingList(list);
        myVar.lastPlayPosition = myVar.PlayingPosition;
        Player(Position);
    }

    /**
     * Reset before the -1 check, so even with no current song the next initNotificationBar starts
     * from a clean view. For network items the like icon follows isHeart; local items only have
     * their info copied into PlayLocalMusicInfo.
     */
    public void mainPlayInfoUpdate() {
        try {
            contentView = new RemoteViews(getPackageName(), R.layout.audio_music_notifi);
            if (myVar.PlayingPosition == -1)
                return;
            if (PlayInfoVar.isPlayLocalMusic) {
                PlayInfoVar.PlayLocalMusicInfo = (LocalMusicInfo) myVar.PlayingList_List.get(myVar.PlayingPosition);
            } else {
                MusicInfov2 infov2 = (MusicInfov2) myVar.PlayingList_List.get(myVar.PlayingPosition);
                PlayInfoVar.isLike = isHeart(infov2) > -1;
                if (PlayInfoVar.isLike)
                    getInstace().contentView.setImageViewResource(R.id.likeImageView, R.drawable.ic_like_black_24dp);
                else
                    getInstace().contentView.setImageViewResource(R.id.likeImageView, R.drawable.ic_nolike_border_black_24dp);
            }
            // Runs before the notification rebuild. Its dedupe on lrcname keeps this cheap when
            // only the play state changed.
            initLrcView();
            initNotificationBar();
            if (playerActivity.getInstace() != null) {
                playerActivity.getInstace().updatePlayerInfo();
            }
        } catch (Exception e) {
            ShowMessage.showLog(e.getMessage());
        }
    }

    public static int isHeart(MusicInfov2 musicInfov2) {
        if (myVar.MyHeart_List == null)
            myVar.MyHeart_List = new ArrayList<MusicInfov2>();
        for (int i = 0; i < myVar.MyHeart_List.size(); i++) {
            MusicInfov2 myMusicInfov2 = myVar.MyHeart_List.get(i);
            if (myMusicInfov2.getCopyrightId().equals(musicInfov2.getCopyrightId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Does nothing without a valid position. Local songs only read a saved lyric file. Network
     * songs return when no lyric URL is known, then try the saved file and fall back to a network
     * request whose errors are ignored, leaving the earlier lyrics on screen.
     */
    public void initLrcView() {
        if (myVar.PlayingPosition == -1 || myVar.PlayingList_List.isEmpty())
            return;
        if (PlayInfoVar.isPlayLocalMusic) {
            LocalMusicInfo LocalMusicInfo = (LocalMusicInfo) myVar.PlayingList_List.get(myVar.PlayingPosition);
            String CurrentName = LocalMusicInfo.getSong() + " - " + LocalMusicInfo.getSinger() + ".lrc";//尝试获取
            // lrcname is updated before any loading, so a failed request is not retried for the
            // same song until another song changes the name.
            if (CurrentName.equals(lrcname))
                return;
            else
                lrcname = CurrentName;
            //读取本地歌词
            String LrcContent = isHasLrc(CurrentName);
            if (!LrcContent.equals(""))
                LoadLrc(LrcContent);
        } else {
            MusicInfov2 musicInfov2 = (MusicInfov2) myVar.PlayingList_List.get(myVar.PlayingPosition);
            String lrcural = musicInfov2.getLrcurl();
            if (lrcural.equals(""))
                return;
            else {
                String CurrentName = musicInfov2.getSong() + " - " + musicInfov2.getArtist() + ".lrc";//尝试获取
                if (CurrentName.equals(lrcname))
                    return;
                else
                    lrcname = CurrentName;
                //先读取本地歌词，没有再请求网络
                String LrcContent = isHasLrc(CurrentName);
                if (!LrcContent.equals(""))
                    LoadLrc(LrcContent);
                else {
                    MusicRequest.getMusicLrc(musicInfov2, new MusicRequest.RequestCallBack() {
                        @Override
                        public void onResponse(String response) {
                            LoadLrc(response);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                }
            }

        }
    }

    private void LoadLrc(String Content) {
        // Stored before the rebuild because showDeskLrc loads PlayingLrc into mainLyricView.
        PlayInfoVar.PlayingLrc = Content;
        // The overlay is removed and rebuilt so the new lyric text is loaded into mainLyricView.
        // Removing a view that is not attached throws, and that error is only logged.
        removeDeskLrc();
        showDeskLrc();
        if (playerActivity.getInstace() != null) {
            playerActivity.getInstace().LoadLrc(Content);//显示歌词
        }
    }

    /**
     * Builds the path as the lyric folder, a slash and the name. It returns the file content, or
     * an empty string when the file is missing, and callers treat an empty string as no lyrics.
     */
    public String isHasLrc(String Name) {
        String lrcPath = DownDialog.getMusicLrcPath() + "/" + Name;
        File file = new File(lrcPath);
        if (file.exists()) {
            return FileUtils.getLrcContent(file);
        }
        return "";
    }

    /**
     * Fills contentView: the title, then the cover from a local path, a saved picture or a
     * download, then the button icons and a broadcast PendingIntent for each button.
     */
    private void initRemoteView() {
        String songName = PlayInfoVar.CurrentSongName;
        // Replaces the literal text "u0026" with "&" only for display. Cover lookups below still
        // use the raw CurrentSinger.
        String singer = PlayInfoVar.CurrentSinger.replace("u0026", "&");
        if (!singer.equals(""))
            songName = songName + " - " + singer;
        String CurrentCoverUrl = PlayInfoVar.CurrentCoverUrl;
        if (PlayInfoVar.isPlayLocalMusic) {
            setCover(CurrentCoverUrl);
        } else {
            // isHasPic checks the picture folder, then the cache folder. Only when both miss is
            // the cover downloaded.
            String IsHavePic = isHasPic(PlayInfoVar.CurrentSongName + " - " + PlayInfoVar.CurrentSinger + ".jpg");
            if (IsHavePic.equals(""))
                DownLoadShowPic(CurrentCoverUrl);
            else
                setCover(IsHavePic);
        }

        contentView.setTextViewText(R.id.musicTitleTextView, songName);//歌名
        contentView.setImageViewResource(R.id.audio_close_btn, R.drawable.ic_close_black_24dp);
        contentView.setImageViewResource(R.id.lastImageView, R.mipmap.left);//左边箭头
        contentView.setImageViewResource(R.id.nextImageView, R.mipmap.right);//右边箭头
        contentView.setImageViewResource(R.id.stopImageView, R.mipmap.play);//中间播放/暂停键
        // The final play icon depends on isPlaying; the setting just above is always overwritten
        // here.
        if (PlayInfoVar.isPlaying)
            contentView.setImageViewResource(R.id.stopImageView, R.mipmap.pause);//中间播放/暂停键
        else
            contentView.setImageViewResource(R.id.stopImageView, R.mipmap.play);//中间播放/暂停键
        // 设置 播放按钮点击之后的事件
        Intent buttonIntent = new Intent("stop");
        // Every button uses request code 0, but each Intent has a different action, so the system
        // keeps five separate PendingIntents that all reach NotificationClickReceiver.
        buttonIntent.setClass(this, NotificationClickReceiver.class);
        // 创建 广播（会发送 刚才创建的buttonIntent广播意图）
        PendingIntent intent_paly = PendingIntent.getBroadcast(this, 0, buttonIntent, 0);
        contentView.setOnClickPendingIntent(R.id.stopImageView, intent_paly);


        // 设置 下一首按钮点击之后的事件
        buttonIntent = new Intent("next");
        buttonIntent.setClass(this, NotificationClickReceiver.class);
        intent_paly = PendingIntent.getBroadcast(this, 0, buttonIntent, 0);
        contentView.setOnClickPendingIntent(R.id.nextImageView, intent_paly);

        // 设置 上一首按钮点击之后的事件
        buttonIntent = new Intent("last");
        buttonIntent.setClass(this, NotificationClickReceiver.class);
        intent_paly = PendingIntent.getBroadcast(this, 0, buttonIntent, 0);
        contentView.setOnClickPendingIntent(R.id.lastImageView, intent_paly);

        // 设置 喜欢按钮点击之后的事件
        buttonIntent = new Intent("like");
        buttonIntent.setClass(this, NotificationClickReceiver.class);
        intent_paly = PendingIntent.getBroadcast(this, 0, buttonIntent, 0);
        contentView.setOnClickPendingIntent(R.id.likeImageView, intent_paly);

        // 设置 通知栏删除按钮点击之后事件
        buttonIntent = new Intent("notification_cancelled");
        buttonIntent.setClass(this, NotificationClickReceiver.class);
        intent_paly = PendingIntent.getBroadcast(this, 0, buttonIntent, 0);
        contentView.setOnClickPendingIntent(R.id.audio_close_btn, intent_paly);

    }

    /**
     * Rebuilds the whole notification around contentView and reposts it through startForeground
     * with the same id each time, which replaces the earlier one. Any exception is swallowed, so a
     * failure leaves the old notification in place.
     */
    public void initNotificationBar() {
        try {
            initRemoteView();
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notification = new Notification();
            // 点击通知跳转到指定Activity
            Intent resultIntent = new Intent(mContext, playerActivity.class);

            // FLAG_CANCEL_CURRENT replaces the previous PendingIntent, so tapping the notification
            // always opens playerActivity with the newest Intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, R.string.app_name, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists has no effect, so doing this on every
                // rebuild is harmless. The sound is turned off so updates stay silent.
                NotificationChannel channel = new NotificationChannel(channelId, "音频", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("有趣,有用,有未来");
                channel.setSound(null, null);//关闭提示音
                mNotificationManager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(this, channelId);
                notification = builder.setContentIntent(pendingIntent)
                        .setSmallIcon(R.drawable.morin_black)
                        .setContentTitle("MORIN")
                        .setContentText("MORINCON")
                        .setCustomBigContentView(contentView)
                        .setCustomContentView(contentView)
                        .build();
            } else {
                NotificationCompat.Builder builder =
                        new NotificationCompat.Builder(mContext, channelId);
                notification = builder
                        .setCustomBigContentView(contentView)
                        .setSmallIcon(R.drawable.morin_black)
                        .setContentTitle("MORIN")
                        .setContentText("MORINCON")
                        .setCustomBigContentView(contentView)
                        .setCustomContentView(contentView)
                        .setContentIntent(pendingIntent)
                        .build();
            }
            // FLAG_NO_CLEAR keeps the notification from being removed by clear-all. The close
            // button is the in-notification way out.
            notification.flags = Notification.FLAG_NO_CLEAR;
            if (mNotificationManager != null) {
                startForeground(R.string.app_name, notification);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Ends the whole process at once, so the cleanup in onDestroy does not get a chance to run.
     */
    public void closeNotifi() {
        System.exit(0);//退出进程
    }

    /**
     * Decodes the image scaled to 100 by 100 through CompressImage. A null bitmap, such as for a
     * missing file, leaves the previous cover, and errors are logged.
     */
    public void setCover(String Url) {
        try {
            Bitmap Cover = CompressImage.bitmapFactory(Url, 100, 100);
            if (Cover == null)
                return;
            if (contentView != null)
                contentView.setImageViewBitmap(R.id.bgmmMusicImageView, Cover);
        } catch (Exception e) {
            ShowMessage.showLog(e.getMessage());
        }
    }

    /**
     * Saves the cover in the cache folder under "song - singer.jpg", the name isHasPic looks for
     * there, so later plays find it without downloading. picName is fixed at call time. The bitmap
     * is set on contentView but appears only when the notification is next rebuilt.
     */
    private void DownLoadShowPic(String Url) {
        String picName = PlayInfoVar.CurrentSongName + " - " + PlayInfoVar.CurrentSinger + ".jpg";
        PRDownloader.download(Url, FileUtils.getMusicCachePicPath(), picName)
                .build()
                .setOnStartOrResumeListener(() -> {

                })
                .setOnPauseListener(() -> {

                })
                .setOnCancelListener(() -> {

                })
                .setOnProgressListener(progress -> {

                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        setCover(FileUtils.getMusicCachePicPath() + picName);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {

                    }
                });
    }


    /**
     * Prefers the picture folder, then the cache folder, and returns the full path or an empty
     * string.
     */
    public static String isHasPic(String Name) {
        String picPath = DownDialog.getMusicPicPath() + Name;
        File file = new File(picPath);
        if (file.exists()) {
            return picPath;
        } else {
            String CachePicPath = FileUtils.getMusicCachePicPath() + Name;
            File cacheFile = new File(CachePicPath);
            if (cacheFile.exists()) {
                return CachePicPath;
            } else {
                return "";
            }
        }
    }

    /**
     * Toggles a favourite by song id in the local store. Adding is asynchronous and, on success,
     * puts the song at the front of MyHeart_List and refreshes the favourites fragment. Removal
     * happens synchronously.
     */
    public void AddMyHeart(MusicInfov2 Info) {
        if (myVar.localFM.findBySongid(Info.getCopyrightId()).size() == 0) {//添加到本地收藏
            myVar.localFM.favoriteMusic(Info, b -> {
                if (b) {
                    myVar.MyHeart_List.add(0, Info);
                    ShowMessage.showToast("已添加到收藏");
                    setLikeUI(Info);
                    if (MyHeartMusicFragment.MyHeartMusicFragment != null)
                        MyHeartMusicFragment.MyHeartMusicFragment.LoadMusic();
                } else {
                    ShowMessage.showToast("收藏失败!");
                }
            });
        } else {
            //如果已经存在，则删除收藏
            myVar.localFM.deleteBySongid(Info);
            ShowMessage.showToast("已不再喜欢");
            setLikeUI(Info);
            if (MyHeartMusicFragment.MyHeartMusicFragment != null)
                MyHeartMusicFragment.MyHeartMusicFragment.LoadMusic();
        }
    }

    /**
     * Flips isLike instead of recomputing it, so it stays right only if isLike matched the stored
     * state before the toggle. It only acts when Info is the current song.
     */
    void setLikeUI(MusicInfov2 Info) {
        if (isCurretPlay(Info)) {
            PlayInfoVar.isLike = !PlayInfoVar.isLike;
            if (PlayInfoVar.isLike)
                MusicService.getInstace().contentView.setImageViewResource(R.id.likeImageView, R.drawable.ic_like_black_24dp);
            else
                MusicService.getInstace().contentView.setImageViewResource(R.id.likeImageView, R.drawable.ic_nolike_border_black_24dp);
            initNotificationBar();
            if (playerActivity.getInstace() != null)
                playerActivity.getInstace().updatePlayerInfo();
        }
    }

    /**
     * Matches by song name and artist, not by id, so two songs with the same title and artist both
     * count as current.
     */
    public static boolean isCurretPlay(MusicInfov2 musicInfov2) {
        return PlayInfoVar.CurrentSongName.equals(musicInfov2.getSong()) && PlayInfoVar.CurrentSinger.equals(musicInfov2.getArtist());
    }

    /**
     * The manager and listener are created once and reused, so the same listener object can later
     * be abandoned. Transient focus is requested on every call: at start, on each new track and on
     * each resume.
     */
    public void requestTheAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getApplication().getSystemService(Context.AUDIO_SERVICE);
        }
        if (mAudioFocusChangeListener == null) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        // Every gain resumes the player, including gains that follow a pause the
                        // user chose, if focus was lost in between.
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            if (mMediaPlayer == null)
                                return;
                            mMediaPlayer.resume();
                            ShowMessage.showLog("获取音频焦点");
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // When this setting is on, playback continues through focus loss.
                            if (Setup_SP.getOnPause(getApplicationContext())) {
                                return;
                            }
                            if (mMediaPlayer == null)
                                return;
                            // isPlayingPhone is set only when something was actually playing. A
                            // loss that can duck is not listed and falls through to default with
                            // no action.
                            if (PlayInfoVar.isPlaying) {
                                mMediaPlayer.pause();
                                PlayInfoVar.isPlayingPhone = true;
                            }
                            ShowMessage.showLog("失去音频焦点");
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        mAudioManager.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * The parameter hides the field of the same name. Callers pass the field, so the listener
     * registered in requestTheAudioFocus is the one abandoned.
     */
    private void releaseTheAudioFocus(AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener) {
        if (null != mAudioManager && null != mAudioFocusChangeListener) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }

    private void registerHeadsetPlugReceiver() {
        // Registered once from start and unregistered in onDestroy.
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);// 有线耳机插拔状态改变的广播
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    // 添加播放列表
    @SuppressWarnings({"rawtypes"})
    private static void AddPlayingList(List list) {
        // A null list leaves the current list untouched. Collections.copy needs a target at least
        // as long as the source, so the list is first padded with nulls and then overwritten in
        // order. Three items become three nulls, then the three items. The elements are shared,
        // not cloned.
        if (list == null)
            return;
        myVar.PlayingList_List.clear();
        Collections.addAll(myVar.PlayingList_List, new MusicInfov2[list.size()]);
        Collections.copy(myVar.PlayingList_List, list);
        // PlayingListNum is the count that NextSong, PreviousSong, RandomPlay and loopPlay use for
        // wrapping.
        myVar.PlayingListNum = myVar.PlayingList_List.size();
    }

    /**
     * Saves the whole network list as JSON together with the position. disableHtmlEscaping writes
     * characters such as & and < as they are instead of as unicode escapes.
     */
    public void setPlayingList() {//保存播放列表
        if (PlayInfoVar.isPlayLocalMusic)//本地音乐不保存
            return;
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String toJson = gson.toJson(myVar.PlayingList_List);

        Music_SP.setPlayingList(myApplication.getContextObject(), toJson, myVar.PlayingPosition);
    }

    /**
     * Entry 0 holds the list JSON and entry 1 the position; a bad position falls back to 0. The
     * restored items are always read as MusicInfov2. Any other failure, such as a position beyond
     * the list, ends the restore silently with whatever was already set.
     */
    public void readPlayingList() {
        try {
            List<String> playingList = Music_SP.getPlayingList(getApplicationContext());
            String readStr = playingList.get(0);
            int currentPostion = 0;
            try {
                currentPostion = Integer.parseInt(Music_SP.getPlayingList(getApplicationContext()).get(1));
            } catch (Exception e) {
                ShowMessage.showLog(e.getMessage());
            }

            if (readStr != null && !readStr.equals("")) {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                Type type = new TypeToken<List<MusicInfov2>>() {
                }.getType();
                if (myVar.PlayingList_List != null)
                    myVar.PlayingList_List.clear();
                myVar.PlayingList_List = gson.fromJson(readStr, type);
                if (myVar.PlayingList_List == null)
                    return;

                myVar.PlayingListNum = myVar.PlayingList_List.size();

                BottomSheetDialogFragment.LoadRecomList(getApplication());
                // Only the displayed song info is restored here; nothing starts playing until
                // playClick or Player is called.
                myVar.PlayingPosition = currentPostion;
                MusicInfov2 CurrentItem = (MusicInfov2) myVar.PlayingList_List.get(currentPostion);
                PlayInfoVar.CurrentCoverUrl = CurrentItem.getImgurl();
                PlayInfoVar.CurrentSongName = CurrentItem.getSong();
                PlayInfoVar.CurrentSinger = CurrentItem.getArtist();
                NotifyPlay();
            }
        } catch (Exception exception) {

        }
    }

    private static void AddPlayHistory(MusicInfov2 item) {
        if (myVar.PlayHistory_List == null)
            myVar.PlayHistory_List = new ArrayList<>();
        for (int i = 0; i < myVar.PlayHistory_List.size(); i++) {
            MusicInfov2 musicInfov2 = myVar.PlayHistory_List.get(i);
            if (musicInfov2.getSongid() == null) {
                if (musicInfov2.getSong().equals(item.getSong())) {
                    myVar.PlayHistory_List.remove(i);
                    break;
                }
            } else {
                if (musicInfov2.getCopyrightId().equals(item.getCopyrightId())) {
                    myVar.PlayHistory_List.remove(i);
                    break;
                }
            }
        }
        myVar.PlayHistory_List.add(0, item);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String toJson = gson.toJson(myVar.PlayHistory_List);
        Music_SP.setPlayHistory(toJson, myApplication.getContextObject());
    }

    /**
     * A missing string or bad JSON leaves an empty history list, never null, since Gson returns
     * null for null input and exceptions are caught.
     */
    public void readHistoryList() {
        try {
            String PlayHistory = Music_SP.getPlayHistory(this);

            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            Type type = new TypeToken<List<MusicInfov2>>() {
            }.getType();
            if (myVar.PlayHistory_List != null)
                myVar.PlayHistory_List.clear();
            myVar.PlayHistory_List = gson.fromJson(PlayHistory, type);
            if (myVar.PlayHistory_List == null)
                myVar.PlayHistory_List = new ArrayList<>();
        } catch (Exception exception) {
            myVar.PlayHistory_List = new ArrayList<>();
        }
    }

    /**
     * Sets up the player and its listener. Each callback sets the PlayInfoVar flags first, then
     * starts or stops the progress loop, then calls NotifyPlay, so the notification and observers
     * see the updated flags.
     */
    public void initAudioPlayer() {
        mMediaPlayer = new SystemImplMediaPlayer(this);
        mMediaPlayer.addPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onStartPlay() {
                PlayInfoVar.PlayProgress = 0;
                PlayInfoVar.TimeRun = "00:00";
                PlayInfoVar.isLoading = true;
                NotifyPlay();

                // Focus is requested again for each new track, since onPaused and onStopped give
                // it up.
                requestTheAudioFocus();
            }

            @Override
            public void onLoading() {
                mHasAudioPlay = false;
                PlayInfoVar.isPlaying = false;
                PlayInfoVar.isLoading = true;
                NotifyPlay();
            }

            @Override
            public void onFinishLoading() {
                mHasAudioPlay = true;
                PlayInfoVar.isPlaying = true;
                mPlayCompleted = false;
                // The full duration is published here. The refresh loop later overwrites it with
                // the duration less one second.
                PlayInfoVar.PlayMaxProgress = mMediaPlayer.getDuration();
                PlayInfoVar.isLoading = false;
                taskPlayer(true);//更新播放进度显示
                NotifyPlay();
                // Wake locks are taken once the track actually starts, so the CPU keeps running
                // while the screen is off.
                acquireWakeLock();
            }

            @Override
            public void onLoadFailed() {
                mHasAudioPlay = false;
                PlayInfoVar.isPlaying = false;
                PlayInfoVar.isLoading = false;
                taskPlayer(false);
                NotifyPlay();
                ShowMessage.showToast(getString(R.string.load_media_error));
            }

            @Override
            public void onResumed() {
                PlayInfoVar.isPlaying = true;
                taskPlayer(true);
                NotifyPlay();
                requestTheAudioFocus();
            }

            @Override
            public void onPaused() {
                PlayInfoVar.isPlaying = false;
                taskPlayer(false);
                NotifyPlay();
                releaseTheAudioFocus(mAudioFocusChangeListener);
            }

            @Override
            public void onPlayComplete() {
                mHasAudioPlay = false;
                mPlayCompleted = true;
                PlayInfoVar.isPlaying = false;
                // The next track is chosen before the loop flag is cleared. The next track's
                // onFinishLoading sets the flag again.
                loopPlay();
                taskPlayer(false);
                NotifyPlay();
            }

            @Override
            public void onStopped() {
                mHasAudioPlay = false;
                PlayInfoVar.isPlaying = false;
                taskPlayer(false);
                // Rewinds and zeroes the maximum so a progress bar shows empty after a stop.
                mMediaPlayer.seekTo(0);
                PlayInfoVar.PlayMaxProgress = 0;
                NotifyPlay();
                releaseTheAudioFocus(mAudioFocusChangeListener);
            }
        });
    }

    /**
     * With nothing loaded, or after a track finished, it plays the current position from the
     * start; otherwise it toggles between pause and resume.
     */
    public void playClick() {
        if (MusicService.mMediaPlayer == null)
            return;
        if (!MusicService.mMediaPlayer.hasVideoPlay()) {
            Player(myVar.PlayingPosition);
        } else {
            if (mPlayCompleted) {
                Player(myVar.PlayingPosition);
            } else {
                if (MusicService.mMediaPlayer.isPaused()) {
                    MusicService.mMediaPlayer.resume();
                } else {
                    MusicService.mMediaPlayer.pause();
                }
            }
        }
    }

    /**
     * Modes 0 to 3. Mode 0 wraps to the first song, mode 1 repeats, mode 2 picks at random, and
     * mode 3 stops after the last song. With 5 songs at position 4, mode 0 plays position 0 and
     * mode 3 stops the player.
     */
    private void loopPlay() {
        if (PlayInfoVar.PlayMode == 0) {//顺序播放
            NextSong();
        } else if (PlayInfoVar.PlayMode == 1) {//单曲循环
            Player(myVar.PlayingPosition);
        } else if (PlayInfoVar.PlayMode == 2) {//随机播放
            RandomPlay();
        } else if (PlayInfoVar.PlayMode == 3) {//列表播放
            if (myVar.PlayingPosition == myVar.PlayingListNum - 1) {
                if (mMediaPlayer != null)
                    mMediaPlayer.stop();
                return;
            } else
                NextSong();
        }
    }

    /**
     * nextInt gives 0 to PlayingListNum − 1, so any song can be picked, including the one just
     * played.
     */
    private void RandomPlay() {//随机播放
        if (myVar.PlayingListNum == 0)
            return;
        Player(new Random().nextInt(myVar.PlayingListNum));
    }

    /**
     * In random mode it picks at random instead of going back. Otherwise it steps back and wraps
     * from position 0 to the last song, so with 5 songs position 0 becomes 4.
     */
    public void PreviousSong() {//上一首
        if (myVar.PlayingListNum == 0)
            return;
        if (PlayInfoVar.PlayMode == 2)
            RandomPlay();
        else {
            myVar.lastPlayPosition = myVar.PlayingPosition;
            myVar.PlayingPosition--;
            if (myVar.PlayingPosition < 0)
                myVar.PlayingPosition = myVar.PlayingListNum - 1;
            Player(myVar.PlayingPosition);
        }
    }

    /**
     * Steps forward and wraps past the end, so with 5 songs position 4 becomes 0. In random mode a
     * random song is played instead.
     */
    public void NextSong() {
        if (myVar.PlayingListNum == 0)
            return;
        if (PlayInfoVar.PlayMode == 2)
            RandomPlay();
        else {
            myVar.lastPlayPosition = myVar.PlayingPosition;
            myVar.PlayingPosition++;
            if (myVar.PlayingPosition > myVar.PlayingListNum - 1)
                myVar.PlayingPosition = 0;
            Player(myVar.PlayingPosition);
        }
    }

    /**
     * The service is itself a registered observer, so this also switches the overlay play icon
     * through observerUpData.
     */
    public void NotifyPlay() {
        mainPlayInfoUpdate();
        ObserverManager.getInstance().notifyObserver(1, PlayInfoVar.isPlaying);
    }

    /**
     * true sets the flag and posts the first pass one second later. false only clears the flag;
     * the pending pass runs once more and then stops reposting.
     */
    public void taskPlayer(boolean isRun) {
        if (isRun) {
            run = true;
            handler.postDelayed(task, 1000);
        } else
            run = false;
    }

    /**
     * Returns true when the app's process is listed with an importance other than foreground. A
     * foreground process, or none listed, gives false.
     */
    private boolean isBackgroundRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        String processName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(processName)) {
                if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Parses "x,y,size,color". A stored y of 0 means the screen height minus 600, so a
     * 2400-pixel-high display puts the lyrics at y = 1800. A malformed string throws, and
     * showDeskLrc catches and logs it.
     */
    void getDeskLrcSet() {
        isLocklrc = Setup_SP.getLockDeskLrc(XUtil.getContext());
        String Set = Setup_SP.getDeskLrcSet(this);
        String[] split = Set.split(",");
        lrcX = Integer.parseInt(split[0]);
        lrcY = Integer.parseInt(split[1]);
        lrcSize = Integer.parseInt(split[2]);
        lrcColor = Integer.parseInt(split[3]);
        if (lrcY == 0) {
            WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            int height = windowManager.getDefaultDisplay().getHeight();
            lrcY = height - 600;
        }
    }

    /**
     * Writes the same comma format back. It is called after the overlay is shown and when a drag
     * ends.
     */
    void setDeskLrcSet() {
        String set = lrcX + "," + lrcY + "," + lrcSize + "," + lrcColor;
        Setup_SP.setDeskLrcSet(set, XUtil.getContext());
    }

    /**
     * Builds a new overlay window with a hidden button row above two lyric lines and adds it
     * through WindowManager. Each call makes new views, so an attached overlay must be removed
     * first, as LoadLrc does. Any failure is only logged.
     */
    public void showDeskLrc() {
        try {
            if (!Setup_SP.getShowDeskLrc(getApplication())) {
                return;
            }
            // The lyric view comes from a static field of MainActivity. If it is null, the
            // resulting exception is logged and no overlay appears.
            mainLyricView = MainActivity.lyricViewX02;
            mainLyricView.loadLyric(PlayInfoVar.PlayingLrc, null);
            getDeskLrcSet();
            wm = (WindowManager) getInstace().getSystemService(Context.WINDOW_SERVICE);

            layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // TYPE_APPLICATION_OVERLAY exists from API 26 and needs the draw-over-other-apps
            // permission. Without it addView throws and the overlay is skipped.
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            // Not focusable, so keys go to the app underneath. Not touch-modal, so touches outside
            // the overlay pass through.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.x = lrcX;
            layoutParams.y = lrcY;
            layoutParams.format = PixelFormat.RGBA_8888;

            lrc_framelayout = new FrameLayout(XUtil.getContext());
            lrc_framelayout.setOnTouchListener(this);//点击移动
            // The initial visibility uses the same background rule as the refresh loop.
            if (isBackgroundRunning(XUtil.getContext())) {
                lrc_framelayout.setVisibility(View.VISIBLE);
            } else
                lrc_framelayout.setVisibility(View.GONE);

            //桌面歌词操作
            btn_framelayout = new FrameLayout(XUtil.getContext());
            // INVISIBLE rather than GONE keeps the row's height, so the lyric lines do not jump
            // when the buttons appear.
            btn_framelayout.setVisibility(View.INVISIBLE);
            btn_framelayout.setPadding(50, 10, 50, 10);
            b_linearLayout = new LinearLayout(XUtil.getContext());
            b_linearLayout.setBackground(XUtil.getContext().getResources().getDrawable(R.drawable.btn_white_selector));
            b_linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageButton imageButton_add = new ImageButton(XUtil.getContext());
            imageButton_add.setImageResource(R.drawable.ic_baseline_add_24);
            imageButton_add.setOnClickListener(view -> {

            });
            imageButton_add.setBackground(null);

            ImageButton imageButton_un = new ImageButton(XUtil.getContext());
            imageButton_un.setImageResource(R.drawable.ic_baseline_lock_24);
            imageButton_un.setOnClickListener(view -> {

            });
            imageButton_un.setBackground(null);

            ImageButton imageButton_lock = new ImageButton(XUtil.getContext());
            imageButton_lock.setImageResource(R.drawable.ic_baseline_lock_24);
            // Locking removes the drag listener, hides the buttons and saves the setting. Nothing
            // in the overlay unlocks it again.
            imageButton_lock.setOnClickListener(view -> {
                isLocklrc = true;
                lrc_framelayout.setClickable(false);//不可点击
                lrc_framelayout.setEnabled(false);//无效
                lrc_framelayout.setOnTouchListener(null);
                btn_framelayout.setVisibility(View.INVISIBLE);
                Setup_SP.setLockDeskLrc(isLocklrc, XUtil.getContext());
                ShowMessage.showToast("桌面歌词已锁定，可在设置界面解锁");
            });
            imageButton_lock.setBackground(null);

            ImageButton imageButton_previous = new ImageButton(XUtil.getContext());
            imageButton_previous.setImageResource(R.drawable.ic_skip_previous_black_24dp);
            imageButton_previous.setOnClickListener(view -> {
                PreviousSong();
            });
            imageButton_previous.setBackground(null);

            imageButton_play = new ImageButton(XUtil.getContext());
            imageButton_play.setImageResource(R.drawable.ic_pause_black_24dp);
            imageButton_play.setBackground(null);
            imageButton_play.setOnClickListener(view -> {
                playClick();
            });

            ImageButton imageButton_next = new ImageButton(XUtil.getContext());
            imageButton_next.setImageResource(R.drawable.ic_skip_next_black_24dp);
            imageButton_next.setBackground(null);
            imageButton_next.setOnClickListener(view -> {
                NextSong();
            });

            ImageButton imageButton_close = new ImageButton(XUtil.getContext());
            imageButton_close.setImageResource(R.drawable.ic_close_black_24dp);
            imageButton_close.setBackground(null);
            // Also saves the setting as off, so the refresh loop hides the overlay and the next
            // showDeskLrc returns early.
            imageButton_close.setOnClickListener(view -> {
                removeDeskLrc();
                Setup_SP.setShowDeskLrc(false, XUtil.getContext());

            });

            // Buttons are shown left to right in this order: lock, previous, play, next, close.
            b_linearLayout.addView(imageButton_lock);
            b_linearLayout.addView(imageButton_previous);
            b_linearLayout.addView(imageButton_play);
            b_linearLayout.addView(imageButton_next);
            b_linearLayout.addView(imageButton_close);
            btn_framelayout.addView(b_linearLayout);

            //歌词操作
            lrc_linearLayout = new LinearLayout(XUtil.getContext());
            lrc_linearLayout.setOrientation(LinearLayout.VERTICAL);
            lrc_linearLayout.setPadding(0, 20, 0, 20);
            lyricLine1 = new TextView(getApplication());
            lyricLine1.setPadding(10, 5, 10, 5);
            lyricLine1.setText("MORIN暂无歌词");
            lyricLine1.setTextSize(22);
            lyricLine1.setGravity(Gravity.CENTER);
            lyricLine1.setTextColor(getResources().getColor(R.color.colorPrimary));
            // 参数依次为阴影半径、X轴位移、Y轴位移、阴影颜色
            lyricLine1.setShadowLayer(2, 0, 0, Color.BLACK);
            lyricLine2 = new TextView(getApplication());//副歌词
            lyricLine2.setPadding(10, 5, 10, 5);
            lyricLine2.setText("");
            lyricLine2.setTextSize(18);
            lyricLine2.setGravity(Gravity.CENTER);
            lyricLine2.setTextColor(Color.WHITE);
            lyricLine2.setShadowLayer(2, 0, 0, Color.BLACK);

            // The first line shows the line being sung and the second the next line, both filled
            // by the refresh loop.
            lrc_linearLayout.addView(lyricLine1);
            lrc_linearLayout.addView(lyricLine2);

            // onTouch always returns false, so the layout's own touch handling still runs and the
            // click below can still fire.
            lrc_linearLayout.setOnTouchListener(this);
            lrc_linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping toggles the button row. Showing it starts a three-second timer that
                    // hides it again.
                    if (isLocklrc) {
                        return;
                    }
                    if (btn_framelayout.getVisibility() == View.INVISIBLE) {
                        btn_framelayout.setVisibility(View.VISIBLE);
                        setVisibility();
                    } else
                        btn_framelayout.setVisibility(View.INVISIBLE);
                }
            });

            LinearLayout linearLayout = new LinearLayout(XUtil.getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(btn_framelayout);
            linearLayout.addView(lrc_linearLayout);
            lrc_framelayout.addView(linearLayout);
            wm.addView(lrc_framelayout, layoutParams);
            setDeskLrcSet();
        } catch (Exception e) {
            ShowMessage.showLog(e.getMessage());
        }
    }

    /**
     * Removing a view that is not attached throws; the error is only logged.
     */
    public void removeDeskLrc() {
        try {
            if (wm != null) {
                wm.removeView(lrc_framelayout);
            }
        } catch (Exception e) {
            ShowMessage.showLog(e.getMessage());
        }
    }

    /**
     * While dragging, the window is placed at the raw touch point minus fixed offsets of 120 and
     * 350. A touch at (500, 1200) puts the window at (380, 850). The position is saved only when
     * the finger lifts.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (isLocklrc)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                lrcX = (int) event.getRawX() - 120;
                lrcY = (int) event.getRawY() - 350;
                layoutParams.x = lrcX;
                layoutParams.y = lrcY;
                wm.updateViewLayout(lrc_framelayout, layoutParams);
                break;
            case MotionEvent.ACTION_UP:
                setDeskLrcSet();
                break;
        }
        return false;
    }

    @Override
    public void observerUpData(int ID, boolean isPlaying) {
        if (imageButton_play == null)
            return;
        if (isPlaying)
            imageButton_play.setImageResource(R.drawable.ic_pause_black_24dp);
        else
            imageButton_play.setImageResource(R.drawable.ic_play_arrow_black_24dp);
    }

    /**
     * Static and shared, so only one auto-hide timer is active at a time.
     */
    private static CountDownTimer countDownTimer;

    private void setVisibility() {
        if (isLocklrc)
            return;
        // Cancelling the earlier timer makes each new tap restart the full three seconds.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // A total of 3000 ms with a tick every 1000 ms. The ticks do nothing, and only onFinish
        // hides the button row.
        countDownTimer = new CountDownTimer(3000, 1000) {//3秒倒计时,每1秒回调一次方法
            @Override
            public void onTick(long millisUntilFinished) {//millisUntilFinished 剩余时间

            }

            @Override
            public void onFinish() {//倒计时结束
                btn_framelayout.setVisibility(View.INVISIBLE);
            }
        };
        countDownTimer.start();//启动定时器
    }

    /**
     * Each lock is created and acquired only while its field is null, so repeat calls from
     * onFinishLoading do not stack locks. wakeLock is not reference counted, so one release frees
     * it.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);//获取电源管理器对象
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());//获取PowerManager.WakeLock对象
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire(30 * 1000);//30秒后自动释放
            ShowMessage.showLog("设备电源锁已打开");
        }
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "test");
            }
            if (mWakeLock != null) {
                mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            }
            ShowMessage.showLog("设备电源锁已打开");
        }
    }

    /**
     * The field is cleared after release, so the next acquireWakeLock creates a new lock.
     */
    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
            ShowMessage.showLog("设备电源锁已释放");
        }
    }

    /**
     * Cleanup runs in a fixed order inside one try, and an exception from any step silently skips
     * the steps after it, the wake lock release included.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.destroy();
                // The static field is cleared so other classes see that no player exists.
                mMediaPlayer = null;
            }
            removeDeskLrc();
            ObserverManager.getInstance().remove(this);
            // Removes the pending refresh pass so it cannot run after the player is gone.
            handler.removeCallbacks(task);
            unregisterReceiver(headsetPlugReceiver);
            unregisterReceiver(bluetoothReceiver);
            HeadSetUtil.getInstance().close(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                stopForeground(true);
            }
            ShowMessage.showLog("服务已经被销毁Service");
            releaseWakeLock();
        } catch (Exception e) {

        }
    }

    /**
     * Has no members, so a client that binds gets no handle to the service. Other classes reach it
     * through the static instance instead.
     */
    private static class MusicBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // musicBinder is created in start, so a bind before the first start command receives null.
        return musicBinder;
    }

}
