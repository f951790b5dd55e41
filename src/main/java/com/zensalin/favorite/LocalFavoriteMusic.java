package com.zensalin.favorite;

import com.zensalin.OnlineMusic.MusicInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.Service.MusicService;
import com.zensalin.main.MainActivity;
import com.zensalin.myClass.ShowMessage;
import com.zensalin.myClass.myVar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

public class LocalFavoriteMusic {

    //添加一首歌到我喜欢
    public void favoriteMusic(final MusicInfov2 musicInfo, final SaveCallback callback) {
        try {
            for (MusicInfov2 myheart : myVar.MyHeart_List) {
                if (myheart == null) {
                    break;
                }
                if (myheart.getCopyrightId().equals(musicInfo.getCopyrightId())) {
                    return;
                }
            }

            // This rewrites the caller's own object, so the KUWO label is also seen in memory.
            if (musicInfo.getFrom().equals("酷我音乐")) {
                musicInfo.setFrom("KUWO");
            }

            musicInfo.clearSavedState();
            // MyHeart_List is not updated here; the callback fires once the row has been written
            // or the write has failed.
            musicInfo.saveAsync().listen(callback);
        } catch (Exception e) {
            ShowMessage.showLog("favoriteMusic>>>" + e.getMessage());
            showTip(e);
        }
    }

    //根据copyrightId找到我喜欢列表中的这一首歌,可忽略Songid,当返回数组为0时，说明不存在
    public List<MusicInfov2> findBySongid(String copyrightId) {
        try {
            return LitePal
                    .where("copyrightId=?", copyrightId)
                    .find(MusicInfov2.class);
        } catch (Exception e) {
            ShowMessage.showLog(">>>" + e.getMessage());
            showTip(e);
            return new ArrayList<>();
        }
    }

    //找出所有我喜欢的歌
    public List<MusicInfov2> findAll() {
        try {
            return LitePal
                    .order("id desc")
                    .find(MusicInfov2.class);
        } catch (Exception e) {
            ShowMessage.showLog(">>>" + e.getMessage());
            showTip(e);
            return new ArrayList<>();
        }
    }

    //读取旧数据库中我喜欢的歌
    public List<MusicInfo> findAllOld() {
        try {
            return LitePal
                    .order("id desc")
                    .find(MusicInfo.class);
        } catch (Exception e) {
            ShowMessage.showLog(">>>" + e.getMessage());
            showTip(e);
            return new ArrayList<>();
        }
    }

    //根据copyrightId删除一首喜欢的歌
    public void deleteBySongid(MusicInfov2 musicInfo) {
        try {
            LitePal.deleteAll(MusicInfov2.class, "copyrightId=?", musicInfo.getCopyrightId());
            myVar.MyHeart_List.remove(MusicService.isHeart(musicInfo));
        } catch (Exception e) {
            showTip(e);
        }
    }

    //删掉所有喜欢的音乐
    public void deleteAll() {
        try {
            // Only MusicInfov2 rows are removed; old MusicInfo rows stay.
            LitePal.deleteAll(MusicInfov2.class);
            myVar.MyHeart_List.clear();
        } catch (Exception e) {
            showTip(e);
        }
    }

    void showTip(Exception e) {
        if (e.getMessage() != null && e.getMessage().contains("Cannot open database")) {
            MainActivity.getInstace().checkPermission();
        }
        ShowMessage.showLog(e.getMessage());
    }
}
