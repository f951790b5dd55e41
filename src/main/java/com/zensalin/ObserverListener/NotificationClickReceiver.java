/*
 * Handles broadcasts from the playback notification's buttons. It first cancels the notification
 * whose id arrives in the "type" extra. Then, only if the MusicService instance exists, it maps
 * the action to toggling playback, previous song, next song, exiting the process, or adding the
 * current online song to favourites and refreshing the player info.
 */
package com.zensalin.ObserverListener;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.Service.MusicService;
import com.zensalin.myClass.PlayInfoVar;
import com.zensalin.myClass.myVar;

public class NotificationClickReceiver extends BroadcastReceiver {
    public static final String TYPE = "type";
    private Context context;
    private int postion;//播放列表的位置
    private int endIndex;//播放列表的终止索引

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        this.context = context;
        endIndex = myVar.PlayingListNum;//播放列表的总数
        // -1 is the default when the extra is absent, and in that case nothing is cancelled.
        int notificationId = intent.getIntExtra(TYPE, -1);
        if (notificationId != -1) {

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(notificationId);
        }

        // Every action below needs the service. If it is not running, the broadcast is ignored,
        // including "notification_cancelled", so the process does not exit.
        if(MusicService.getInstace() == null){
            return;
        }
        // A String switch requires a non-null action. Unmatched actions do nothing.
        switch (action) {
            case "stop"://单击暂停播放事
                MusicService.getInstace().playClick();
                break;
            case "last"://播放上一首
                MusicService.getInstace().PreviousSong();
                break;
            case "next"://播放下一首
                MusicService.getInstace().NextSong();
                break;
            case "notification_cancelled"://单击左划选退出播放
                // Ends the whole process, not just playback.
                System.exit(0);
                break;
            case "like":
                // Only online songs with a real playing position can be liked; local playback or
                // position -1 returns early.
                if(PlayInfoVar.isPlayLocalMusic || myVar.PlayingPosition == -1){
                    return;
                }
                //添加收藏歌曲至列表
                MusicInfov2 musicInfoV2 = (MusicInfov2) myVar.PlayingList_List.get(myVar.PlayingPosition);
                MusicService.getInstace().AddMyHeart(musicInfoV2);
                MusicService.getInstace().mainPlayInfoUpdate();
                break;

        }
    }


}
