package com.zensalin.view.dialog;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.zensalin.R;
import com.zensalin.base.BaseActivity;
import com.zensalin.base.MyApplication;
import com.zensalin.bean.onlineMusic.DownInfo;
import com.zensalin.bean.onlineMusic.MusicFormatsUrlInfo;
import com.zensalin.bean.onlineMusic.MusicInfov2;
import com.zensalin.channel.MgAPI;
import com.zensalin.channel.MgJsonPars;
import com.zensalin.channel.MusicRequest;
import com.zensalin.network.DownListener;
import com.zensalin.network.MyXutils;
import com.zensalin.uitls.FileUtils;
import com.zensalin.uitls.FilterString;
import com.zensalin.value.PublicVar;
import com.zensalin.value.Setup_SP;
import com.zensalin.view.main.DownMusicActivity;
import com.zensalin.view.main.PlayerActivity;
import com.zensalin.view.main.PlayerBottomControlActivity;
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

/**
 * Holds the ad objects, the count of running downloads and the lossless flag per instance, so
 * downing counts only the downloads this instance started.
 */
public class DownDialog {
    /**
     * Kept in fields so the load callbacks can show the same ad object once it is ready; each
     * canDown call that loads an ad replaces them.
     */
    ZjInterstitialAd interstitialAd;
    ZjRewardVideoAd rewardVideoAD;
    /**
     * Count of downloads started but not yet ended. It is raised after each enqueue and lowered
     * on completion or failure.
     */
    private int downing = 0;
/**
 * Static, so every instance and the static path helpers share it; each showDownDialog call
 * overwrites it, and the dialog calls cast it to AppCompatActivity.
 */
static Context contextx;
    /**
     * Set from the tapped menu position in showBit and read only by canDown, to choose the reward
     * video over the interstitial.
     */
    boolean isDownHi = false;//是否下载了无损 与ad配合获取视频广告
    int retry=0;
    /**
     * Returns quietly on a null context; any exception thrown while starting the request only
     * shows a retry toast.
     */
    public void showDownDialog(Context context, MusicInfov2 minfoV2) {
        if (context == null) {
            return;
        }
        try {

            contextx = context;
            // Shared between the detail callback and the delayed runnable: the wait tip appears
            // only if no answer has arrived within 200 ms.
            AtomicBoolean isOk=new AtomicBoolean(false);
            // new Handler() binds to the calling thread's looper, so this must be called from a
            // thread that has one, normally the main thread.
            Handler handler=new Handler();
            handler.postDelayed(()->{
               if(!isOk.get()){
                   TipDialog.showWait((AppCompatActivity) context,"获取中...").setCancelable(true);
               }
            },200);
            MusicRequest.getMusicDetail(minfoV2, info -> {
                isOk.set(true);
                TipDialog.dismiss();
                if(!info.getCopyrightId().equals("")){
                    showBit(info);
                }else {
                    BaseActivity.showToast("没有找到可用的音质");
                }
            });
        }catch (Exception e){
            BaseActivity.showToast("获取下载错误，请重试");
        }
    }

    // 音质选择弹窗
    private void showBit(MusicInfov2 song) {
        // Menu labels follow the order of getFormatsUrlList, so the tapped index picks the
        // matching format; for example, index 1 downloads bitrates.get(1).
        List<MusicFormatsUrlInfo> bitrates = song.getFormatsUrlList();
        String[] items = new String[bitrates.size()];
        for (int i = 0; i < bitrates.size(); i++) {
            MusicFormatsUrlInfo bitrate = bitrates.get(i);
            items[i] = new MgAPI().getBitStr(bitrate.getFormatType());
        }
        try {
            BottomMenu.show((AppCompatActivity) contextx, items, (text, index) -> {


                    // The flag comes from the menu position alone: the third or fourth entry sets
                    // it, and any other position clears it.
                    isDownHi = index == 2 || index == 3;//是否下载的是无损
                    startDownlaod(song, bitrates.get(index));


            }).setTitle("选择下载音质").setCancelable(true);
        }catch (Exception e){
            MyApplication.showLog("下载弹窗错误："+e.getMessage());
            BaseActivity.showToast("获取下载错误，请重试");
        }

    }




    //设置下载参数
    public void startDownlaod(MusicInfov2 minfo, MusicFormatsUrlInfo musicurl) {
        String fileName = FilterString.filterString(minfo.getSong() + " - " + minfo.getArtist() + "." + musicurl.getExtType());
        DownInfo downinfo = new DownInfo();
        downinfo.setSongid(minfo.getSongid());
        downinfo.setSong(minfo.getSong() + " - " + minfo.getArtist());
        downinfo.setFilename(fileName);
        downinfo.setDownurl(musicurl.getUrl());
        downinfo.setImgurl(minfo.getImgurl());
        downinfo.setSongid(minfo.getSongid());
        downinfo.setLrcurl(minfo.getLrcurl());
        downinfo.setHasloss(minfo.getHasloss());
        downinfo.setTotalProg("0");
        downinfo.setCurrentProg("0");
        downinfo.setSize("0M");
        downinfo.setTotalsize("");
        // getMusicDownPath has already called CreateDir on this path, so this check repeats that
        // step.
        File DownDir = new File(getMusicDownPath());
        if (!DownDir.exists()) {
            DownDir.mkdirs();
        }



        //判断是否有相同的文件
        String filepath = DownDir + "/" + downinfo.getFilename();
        File file = new File(filepath);
        if (!file.exists()) {
            canDown(DownDir,downinfo);
        } else {
            MessageDialog.show((AppCompatActivity) contextx, "歌曲下载重复", "已下载过这首歌" + ",要不要覆盖它？", "覆盖", "我不").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    canDown(DownDir,downinfo);
                    return false;
                }
            }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    return false;
                }
            });
        }





    }

    private void canDown(File path,DownInfo downinfo){
        if(!new File(path.getPath()).exists()){
            BaseActivity.showToast("下载目录无效，请在设置界面重新选择下载目录");
            return;
        }
        PublicVar.DownMusic_List.add(downinfo);
        ToDownList(downinfo);
        //播放广告
        try {
        if(!PublicVar.isOpenad){
            return;
        }

        BaseActivity baseActivity;
        // The ad is hosted on PlayerBottomControlActivity's instance when that screen is on top,
        // otherwise on PlayerActivity's instance.
        if(!isForeground(contextx,"PlayerBottomControlActivity")){
            baseActivity= PlayerActivity.getInstace();
        }else {
            baseActivity=PlayerBottomControlActivity.getInstace();
        }
            if(PublicVar.xyADInfo.getAllStatus()==1&&PublicVar.xyADInfo.getDownDialogStatus()==1){
                //奖励视频
                if (PublicVar.xyADInfo.getDownVideoStatus()==1&&isDownHi) {
                    rewardVideoAD=new ZjRewardVideoAd(baseActivity, "YOUR_REWARD_VIDEO_AD_ID", new ZjRewardVideoAdListener() {
                        @Override
                        public void onZjAdVideoCached() {
                            // The video is shown as soon as it is cached; the other callbacks do
                            // nothing.
                            rewardVideoAD.showAD();
                        }

                        @Override
                        public void onZjAdLoaded(String s) {

                        }

                        @Override
                        public void onZjAdError(ZjAdError zjAdError) {

                        }

                        @Override
                        public void onZjAdShow() {

                        }

                        @Override
                        public void onZjAdVideoComplete() {

                        }

                        @Override
                        public void onZjAdReward(String s) {

                        }

                        @Override
                        public void onZjAdClick() {

                        }

                        @Override
                        public void onZjAdClose() {

                        }

                        @Override
                        public void onZjAdTradeId(String s, String s1, boolean b) {

                        }

                        @Override
                        public void onZjAdShowError(ZjAdError zjAdError) {

                        }
                    });rewardVideoAD.setUserId("YOUR_AD_USER_ID");
                    rewardVideoAD.loadAd();
                } else {
                    //插屏
                    interstitialAd=new ZjInterstitialAd(baseActivity, "YOUR_INTERSTITIAL_AD_ID", new ZjInterstitialAdListener() {
                        @Override
                        public void onZjAdLoaded() {
                            // The interstitial is shown as soon as it loads; its sound is turned
                            // off before loadAd, and load errors are only logged.
                            interstitialAd.showAd();
                        }

                        @Override
                        public void onZjAdError(ZjAdError zjAdError) {
                            MyApplication.showLog("Main插屏错误："+zjAdError.getErrorMsg());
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
            MyApplication.showLog(e.getMessage());
        }
    }
    /*******************************uI列表**********************************/


    private void ToDownList(DownInfo downInfo) {
        try {
            // The position is captured once. Callbacks update the entry itself and tell the list
            // screen this index, so removing earlier entries from DownMusic_List would point that
            // notice at the wrong row.
            final int positon = PublicVar.DownMusic_List.size() - 1;
            DownLoad(downInfo, new DownListener() {
                @Override
                public void OnProgressListener(Progress progress) {
                    // Readable sizes are kept for display, while the raw byte counts are stored in
                    // the entry as decimal strings.
                    String currentSize = FileUtils.readableFileSize(progress.currentBytes);
                    String totalSize = FileUtils.readableFileSize(progress.totalBytes);
                    String size = currentSize + "/" + totalSize;
                    downInfo.setCurrentProg(String.valueOf(progress.currentBytes));
                    downInfo.setTotalProg(String.valueOf(progress.totalBytes));
                    downInfo.setTotalsize(size);
                    downInfo.setSize(totalSize);
                   // The entry is always updated, but the list screen is told about this position
                   // only while its instance exists.
                   if (DownMusicActivity.getInstace()!=null){
                       DownMusicActivity.getInstace().OnProgressListener(positon);
                   }
                }

                @Override
                public void onDownloadComplete() {
                    // The success text comes from R.string.ok_ui, and the local music flag is set
                    // so that list is marked for refresh.
                    downInfo.setState(ResUtils.getResources().getString(R.string.ok_ui));
                    if (DownMusicActivity.getInstace() != null) {
                        DownMusicActivity.getInstace().onDownloadComplete(positon);
                    }
                    PublicVar.needRefreshLocalMusic=true;
                    downing--;
                    if (downing==0){
                        BaseActivity.showToast("全部下载任务已完成");
                    }
                }

                @Override
                public void onError() {
                    // A failure reuses the screen's onDownloadComplete to redraw the row, with the
                    // failed state already set on the entry.
                    downInfo.setState("下载失败");
                    if (DownMusicActivity.getInstace() != null) {
                        DownMusicActivity.getInstace().onDownloadComplete(positon);
                    }
                    downing--;
                    BaseActivity.showToast("下载错误，请重试");
                }
            });
            downing++;
        }catch (Exception e){
            BaseActivity.showToast("下载错误，请重试");
        }
    }

/*******************************单个下载**********************************/
    // 下载音乐
    public void DownLoad(final DownInfo downinfo, final DownListener downloadListener) {
       try {
           PRDownloader.download(downinfo.getDownurl(), getMusicDownPath(), downinfo.getFilename())
                   .build()
                   .setOnStartOrResumeListener(() ->{

                   // Runs on every start or resume callback, so a resumed transfer shows the toast
                   // again.
                   BaseActivity.showToast("已添加到下载列表");})
                   .setOnPauseListener(() -> {

                   })
                   .setOnCancelListener(() -> {

                   })
                   .setOnProgressListener(progress ->downloadListener.OnProgressListener(progress)
                   )
                   .start(new OnDownloadListener() {
                       @Override
                       public void onDownloadComplete() {
                           //下载Lrc
                           DownLoadLrc(downinfo);
                           //下载cover
                           DownLoadPic(downinfo);

                           downloadListener.onDownloadComplete();

                       }

                       @Override
                       public void onError(com.downloader.Error error) {
                           downloadListener.onError();
                           MyApplication.showLog("下载错误000：" + error.toString());
                       }
                   });
       }catch (Exception e){
           BaseActivity.showToast("下载错误，请重试");
       }
    }



    /**
     * Does nothing unless the lyric setting is on. The URL has "MUSIC_" removed and "u003d" turned
     * into "=", and the lyric file keeps the audio name with .lrc, so "A - B.flac" becomes "A -
     * B.lrc". A null or empty parse result writes nothing, and request errors are ignored.
     */
    private void DownLoadLrc(final DownInfo downInfo){
        if(!Setup_SP.getState_downLrc(contextx)){
            return;
        }
        final String lrcurl=downInfo.getLrcurl().replace("MUSIC_","").replace("u003d","=");
        final String filename=downInfo.getFilename();
        final String Outfilename=filename.replace("."+FileUtils.getExtensionName(filename),"")+".lrc";
        MyXutils.getInstance().getRequest(lrcurl, null, new MyXutils.XCallBack() {
            @Override
            public void onResponse(String json) throws JSONException {
                String lrcstr = MgJsonPars.LrcGet(json);
                if(lrcstr==null||lrcstr.equals("")){return;}
                FileUtils.writeTxtToFile(lrcstr,getMusicLrcPath(),Outfilename);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) throws JSONException {

            }
        });
    }


    /**
     * Follows the same gating and naming as the lyric fetch, but uses the cover setting, a .jpg
     * name and getMusicPicPath; all of its download callbacks are empty, so a failed cover goes
     * unreported.
     */
    private void DownLoadPic(final DownInfo downInfo){
        if(!Setup_SP.getState_downPic(contextx)){
            return;
        }
        final String picurl=downInfo.getImgurl();
        final String filename=downInfo.getFilename();
        final String Outfilename=filename.replace("."+FileUtils.getExtensionName(filename),"")+".jpg";
        PRDownloader.download(picurl, getMusicPicPath(), Outfilename)
                .build()
                .setOnStartOrResumeListener(() ->{

                })
                .setOnPauseListener(() -> {

                })
                .setOnCancelListener(() -> {

                })
                .setOnProgressListener(progress -> {

                        }
                )
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                    }

                    @Override
                    public void onError(com.downloader.Error error) {

                    }
                });
    }

    /**
     * Reads the base folder from settings through contextx, so every path helper depends on
     * showDownDialog having set it.
     */
    public static String getDownPath(){ return Setup_SP.getDownPath(contextx);}

    /**
     * "Music/" is joined without a separator, so it lands inside the base folder only when that
     * setting ends with "/"; the other helpers add a leading slash.
     */
    public static String getMusicDownPath(){
        String path = getDownPath()+"Music/";
        CreateDir(path);
        return path;
    }
    public static String getMusicLrcPath(){
        String path = getDownPath()+"/Lrc/";
        CreateDir(path);
        return path;
    }
    public static String getMusicPicPath(){
        // The leading dot makes this a hidden folder by Unix naming.
        String path = getDownPath()+"/.Pic/";
        CreateDir(path);
        return path;
    }

    public static String getMusicMvPath(){
        String path = getDownPath()+"/Mv/";
        CreateDir(path);
        return path;
    }
    /**
     * Runs on every path lookup; a failed mkdirs is ignored, so callers still get the path.
     */
    private static void CreateDir(String path){
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }



    //判断顶部界面的类名是否包含指定名称
    public static boolean isForeground(Context context, String className) {
        if (context == null || className.isEmpty()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            ComponentName topActivity = taskInfo.get(0).topActivity;
            if (topActivity.getShortClassName().contains(className)) {
                return true;
            }
        }
        return false;
    }
}
