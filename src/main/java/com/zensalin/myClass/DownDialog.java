package com.zensalin.myClass;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.zensalin.OnlineMusic.DownInfo;
import com.zensalin.OnlineMusic.MusicFormatsUrlInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.R;
import com.zensalin.Uitl.FileUtils;
import com.zensalin.base.BaseActivity;
import com.zensalin.http.DownListener;
import com.zensalin.http.myXutils;
import com.zensalin.view.main.DownMusicActivity;
import com.zensalin.main.playerActivity;
import com.zensalin.musicApi.MgAPI;
import com.zensalin.musicApi.MgJsonPars;
import com.zensalin.channel.MusicRequest;
import com.zensalin.value.Setup_SP;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.xuexiang.xutil.resource.ResUtils;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjInterstitialAd;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.ad.ZjRewardVideoAd;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public class DownDialog {


    /**
     * Shared by every instance. Set in showDownDialog and used by the later dialogs, the ad
     * loaders and the lyric and cover setting lookups.
     */
    static Context contextx;



    private int downing = 0;

    int retry = 0;


    public void showDownDialog(Context context, MusicInfov2 musicInfo) {
        try {
            contextx = context;
            // Set once the detail response arrives, so the delayed wait tip is skipped when the
            // answer comes within 200 ms.
            AtomicBoolean isOk = new AtomicBoolean(false);
            Handler handler = new Handler();
            // The wait tip appears only after 200 ms. If the detail arrives later, the dismiss
            // call in the callback closes the tip; if it arrives earlier, the flag stops the tip
            // from ever showing.
            handler.postDelayed(() -> {
                if (!isOk.get()) {
                    TipDialog.showWait((AppCompatActivity) context, "获取中...")
                            .setCancelable(true);
                }
            }, 200);
            MusicRequest.getMusicDetail(musicInfo, musicDetail -> {
                isOk.set(true);
                TipDialog.dismiss();
                if (!musicDetail.getCopyrightId().equals("")) {
                    showBit(musicDetail);
                } else {
                   BaseActivity.showToast("没有找到可用的音质");
                }
            });
        } catch (Exception e) {
            BaseActivity.showToast("获取下载错误，请重试");
        }
    }

    /**
     * 显示下载音质选择框
     *
     * @param musicInfo 音乐信息
     */

    boolean isDownHi = false;

    /**
     * Menu labels are built in list order, so the tapped index selects the same entry in the
     * formats list. Each label comes from MgAPI.getBitStr applied to that entry's format type.
     */
    private void showBit(MusicInfov2 musicInfo) {
        List<MusicFormatsUrlInfo> list = musicInfo.getFormatsUrlList();
        String[] Bits = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            MusicFormatsUrlInfo info = list.get(i);
            Bits[i] = new MgAPI().getBitStr(info.getFormatType());
        }
        try {
            BottomMenu.show((AppCompatActivity) contextx, Bits, (text, index) -> {
                // Picking the third or fourth entry (index 2 or 3) sets isDownHi. canDown reads
                // this flag to choose the reward video ad over the interstitial.
                isDownHi = index == 2 || index == 3;
                startDownlaod(musicInfo, list.get(index));
            }).setTitle("选择下载音质").setCancelable(true);
        } catch (Exception e) {
            myApplication.showLog("下载弹窗错误：" + e.getMessage());
            BaseActivity.showToast("获取下载错误，请重试");
        }
    }

    /**
     * Holds the last song passed to startDownlaod. DownLoadLrc looks up lyrics from this field
     * rather than from its DownInfo argument.
     */
    MusicInfov2 downMusic;

    /**
     * 开始下载,先判断是否有重复文件
     */
    public void startDownlaod(MusicInfov2 musicInfo,
                              MusicFormatsUrlInfo info) {
        downMusic = musicInfo;
        // The name is "song - artist.ext", with slashes, backslashes and NUL replaced by
        // underscores. For example, song "AC/DC", artist "X" and ext "mp3" give "AC_DC - X.mp3".
        String FikeName = toFileName(musicInfo.getSong() + " - " + musicInfo.getArtist() + "." + info.getExtType());

        DownInfo downinfo = new DownInfo();
        downinfo.setSongid(musicInfo.getSongid());
        downinfo.setSong(musicInfo.getSong() + " - " + musicInfo.getArtist());
        downinfo.setFilename(FikeName);
        downinfo.setDownurl(info.getUrl());
        downinfo.setImgurl(musicInfo.getImgurl());
        downinfo.setSongid(musicInfo.getSongid());
        downinfo.setLrcurl(musicInfo.getLrcurl());
        downinfo.setHasloss(musicInfo.getHasloss());
        downinfo.setTotalProg("0");
        downinfo.setCurrentProg("0");
        downinfo.setSize("0M");
        downinfo.setTotalsize("");

        File DownDir = new File(getMusicDownPath());
        if (DownDir.exists() != true) DownDir.mkdirs();
        // A file of the same name already in the music folder triggers a confirm dialog. Only the
        // overwrite button goes on to canDown; the other button ends the request without
        // downloading.
        if (new File(DownDir + "/" + downinfo.getFilename()).exists()) {
            MessageDialog.show((AppCompatActivity) contextx, "歌曲下载重复",
                    "已下载过这首歌,要不要覆盖它？", "覆盖", "我不")
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            canDown(DownDir, downinfo);
                            return false;
                        }
                    })
                    .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {

                            return false;
                        }
                    });
        } else {
            canDown(DownDir, downinfo);
        }

    }

    /**
     * 开始下载，接着是一些细节的下载前判断，比如目录有效
     * 下载完成会自动刷新本地音乐列表
     *
     * @param directory 下载目录
     * @param downInfo  下载信息
     */


    ZjInterstitialAd interstitialAd;
    ZjRewardVideoAd rewardVideoAD;

    private void canDown(File directory, DownInfo downInfo) {
        // The directory comes from getMusicDownPath, which has already tried to create it. If it
        // still does not exist, the download is refused with a toast.
        if (!new File(directory.getPath()).exists()) {
            BaseActivity.showToast("下载目录无效，请在设置界面重新选择下载目录");
            return;
        }

        myVar.DownMusic_List.add(downInfo);
        ToDownList(downInfo);

        try {
            // The ad code runs after the download has been queued, so no ad outcome stops the
            // download. That includes an exception, which the catch below only logs.
            if (!myVar.isOpenad) return;
            // An ad is loaded only when ads are enabled and both the global and the
            // download-dialog status flags equal 1.
            if (myVar.xyADInfo.getAllStatus() == 1 &&
                    myVar.xyADInfo.getDownDialogStatus() == 1) {


                // The reward video needs its own status flag at 1 and a third or fourth menu
                // choice in showBit. Every other case falls back to the interstitial.
                if (myVar.xyADInfo.getDownVideoStatus() == 1 && isDownHi) {
                    rewardVideoAD = new ZjRewardVideoAd((AppCompatActivity) contextx,
                            "YOUR_REWARD_VIDEO_AD_ID", new ZjRewardVideoAdListener() {
                        @Override
                        public void onZjAdLoaded(String placementId) {

                        }

                        @Override
                        public void onZjAdVideoCached() {

                            // Shown as soon as the video is cached. Loading alone does not show
                            // it.
                            rewardVideoAD.showAD();
                        }

                        @Override
                        public void onZjAdShow() {
                        }

                        @Override
                        public void onZjAdShowError(ZjAdError zjAdError) {
                        }

                        @Override
                        public void onZjAdError(ZjAdError zjAdError) {
                        }

                        @Override
                        public void onZjAdTradeId(String s, String s1, boolean b) {
                        }

                        @Override
                        public void onZjAdReward(String s) {
                        }

                        @Override
                        public void onZjAdClick() {
                        }

                        @Override
                        public void onZjAdVideoComplete() {
                        }

                        @Override
                        public void onZjAdClose() {
                        }
                    });
                    rewardVideoAD.setUserId("YOUR_AD_USER_ID");
                    rewardVideoAD.loadAd();
                } else {
                    interstitialAd = new ZjInterstitialAd((AppCompatActivity) contextx,
                            "YOUR_INTERSTITIAL_AD_ID", new ZjInterstitialAdListener() {
                        @Override
                        public void onZjAdLoaded() {
                            // The interstitial is shown as soon as it loads, with sound turned off
                            // by the setVolumeOn call below.
                            interstitialAd.showAd();
                        }

                        @Override
                        public void onZjAdError(ZjAdError zjAdError) {
                            myApplication.showLog("Main插屏错误：" + zjAdError.getErrorMsg());
                        }

                        @Override
                        public void onZjAdShow() {

                        }

                        @Override
                        public void onZjAdClicked() {

                        }

                        @Override
                        public void onZjAdClosed() {

                        }
                    });
                    interstitialAd.setVolumeOn(false);
                    interstitialAd.loadAd();
                }

            }
        }catch (Exception e){
            myApplication.showLog(e.getMessage());
        }

    }

    /**
     * Wraps DownLoad with a listener that keeps this DownInfo and the downing counter current. It
     * relays each event to DownMusicActivity by list row.
     */
    private void ToDownList(DownInfo downInfo) {
        try {
            // Row of the entry canDown just appended. The callbacks pass it so DownMusicActivity
            // knows which row changed.
            int positon = myVar.DownMusic_List.size() - 1;
            DownLoad(downInfo, new DownListener() {

                @Override
                public void OnProgressListener(Progress progress) {
                    String currentSize = FileUtils.readableFileSize(progress.currentBytes);
                    String totalSize = FileUtils.readableFileSize(progress.totalBytes);
                    // Progress is stored four ways: raw current and total bytes as strings,
                    // readable "current/total" text, and the readable total alone as the size.
                    String currentProg = currentSize + "/" + totalSize;
                    downInfo.setCurrentProg(String.valueOf(progress.currentBytes));
                    downInfo.setTotalProg(String.valueOf(progress.totalBytes));
                    downInfo.setTotalsize(currentProg);
                    downInfo.setSize(totalSize);
                    if (DownMusicActivity.getInstace() != null)
                        DownMusicActivity.getInstace().OnProgressListener(positon);
                }

                @Override
                public void onDownloadComplete() {

                    downInfo.setState(ResUtils.getResources().getString(R.string.ok_ui));
                    if (DownMusicActivity.getInstace() != null)
                        DownMusicActivity.getInstace().onDownloadComplete(positon);
                    myVar.needRefreshLocalMusic = true;
                    downing -= 1;
                    // Example: two queued downloads raise downing to 2. The first completion
                    // brings it to 1, and the second brings it to 0 and shows the all-done toast.
                    // An error lowers the count without this check.
                    if (downing == 0) BaseActivity.showToast("全部下载任务已完成");

                }

                @Override
                public void onError() {
                    downInfo.setState("下载失败");
                    if (DownMusicActivity.getInstace() != null)
                        DownMusicActivity.getInstace().onDownloadComplete(positon);
                    downing -= 1;
                    BaseActivity.showToast("下载错误，请重试");
                }
            });
            // Raised after DownLoad returns. DownLoad only queues the transfer with PRDownloader,
            // and the callbacks come later.
            downing += 1;
        } catch (Exception e) {
            BaseActivity.showToast("下载错误，请重试");
        }
    }

    /**
     * 真正的开始下载，先下载音乐，下载完成之后再下载歌词和封面
     */

    public void DownLoad(DownInfo downinfo, DownListener downListener) {
        try {
            // PRDownloader saves the file into the music folder under the DownInfo file name. The
            // start-or-resume callback is what shows the added-to-list toast.
            PRDownloader.download(downinfo.getDownurl(), getMusicDownPath(),
                            downinfo.getFilename())
                    .build()

                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            BaseActivity.showToast("已添加到下载列表");
                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {
                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            downListener.OnProgressListener(progress);
                        }
                    })
                    .start(new OnDownloadListener() {

                        @Override
                        public void onDownloadComplete() {
                            // 执行歌词下载
                            DownLoadLrc(downinfo);
                            // Lyrics and cover are requested before the listener hears of
                            // completion. Each returns at once if its setting is off and otherwise
                            // runs as its own request.
                            DownLoadPic(downinfo);
                            downListener.onDownloadComplete();
                        }

                        @Override
                        public void onError(com.downloader.Error error) {

                            downListener.onError();
                            myApplication.showLog("下载错误000：" + error.toString());
                        }
                    });
        } catch (Exception e) {
            BaseActivity.showToast("下载错误，请重试");
        }

    }

    /**
     * 下载歌词,下载的时候有个命名瑕疵，下载列表的音乐名中带的后缀名需要去掉再下载歌词
     */
    private void DownLoadLrc(DownInfo downInfo) {
        if (Setup_SP.getState_downLrc(contextx) == false) return;//是否下载歌词

        String filename = downInfo.getFilename();
        String extensionname = FileUtils.getExtensionName(filename);
        // Strips the extension to name the lyric file. "Song - Artist.mp3" has extension "mp3",
        // which leaves "Song - Artist", and then ".lrc" is added.
        filename = filename.replace("." + extensionname, "");
        String finalFileName = filename + ".lrc";
        // The lyric is read per the song's source, as the player reads it.
        MusicRequest.getMusicLrc(downMusic,
                new MusicRequest.RequestCallBack() {
                    @Override
                    public void onResponse(String LrcContent) {
                        // Null or empty lyrics write nothing, so no empty .lrc file is created.
                        if (LrcContent == null || LrcContent.equals("")) return;
                        FileUtils.writeTxtToFile(LrcContent, getMusicLrcPath(), finalFileName);
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * 下载封面图片
     */
    private void DownLoadPic(DownInfo downInfo) {
        if (!Setup_SP.getState_downPic(contextx)) return;//是否下载封面
        String PicUrl = downInfo.getImgurl();
        String filename = downInfo.getFilename();
        String extensionname = FileUtils.getExtensionName(filename);
        filename = filename.replace("." + extensionname, "");
        // The cover uses the music file's base name with ".jpg"; for example, "Song - Artist.flac"
        // becomes "Song - Artist.jpg". It is saved in the .Pic folder.
        String finalFileName = filename + ".jpg";
        // All callbacks are empty, so a failed cover download has no visible effect and does not
        // change downing.
        PRDownloader.download(PicUrl, getMusicPicPath(),
                finalFileName).build().setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {
            }
        }).setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {
            }
        }).setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
            }
        }).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {

            }

            @Override
            public void onError(com.downloader.Error error) {

            }
        });
    }

    /**
     * 获取下载目录
     */
    public static String getDownPath() {
        // The base folder comes from the user's setting, read through the application context so
        // no activity is needed.
        return Setup_SP.getDownPath(myApplication.getContextObject());
    }

    public static String getMusicDownPath() {
        // Each path getter appends a fixed subfolder (Music, Lrc, .Pic, Mv) to the base and
        // creates it on every call, so callers receive an existing directory whenever creation
        // succeeds.
        String path = getDownPath() + "/Music/";
        CreateDir(path);
        return path;
    }

    public static String getMusicLrcPath() {
        String path = getDownPath() + "/Lrc/";
        CreateDir(path);
        return path;
    }

    public static String getMusicPicPath() {
        // The dot-prefixed folder name marks it hidden by Unix convention.
        String path = getDownPath() + "/.Pic/";
        CreateDir(path);
        return path;
    }

    public static String getMusicMvPath() {
        String path = getDownPath() + "/Mv/";
        CreateDir(path);
        return path;
    }

    private static void CreateDir(String path) {
        File file = new File(path);
        // mkdirs also creates missing parent folders, and its result is not checked.
        if (file.exists() != true) file.mkdirs();
    }

    /**
     * Only '/', '\' and NUL are replaced; all other characters pass through unchanged.
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_').replace('\0', '_');
    }
}
