package com.zensalin.favorite;

import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.main.MainActivity;
import com.zensalin.myClass.FunListener;
import com.zensalin.myClass.FunListener2;
import com.zensalin.myClass.ShowMessage;
import com.zensalin.myClass.myVar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;

public class LocalFavoriteCard {

    //将歌曲全部保存到指定歌单
    public void addAllToCard(final String name, String imgurl, final List<MusicInfov2> musicInfos, final FunListener2 listener) {
        // If the playlist exists, songs are added directly. Otherwise they are added only from
        // addNewCard's success callback, because addMusicToCard needs the playlist's database id
        // and its entry in SongsCard_List.
        if (MainActivity.getInstace().isSongsExist(name)) {//查询当前是否添加了歌单
            for (MusicInfov2 music : musicInfos) {
                addMusicToCard(name, music, listener);
            }
        } else {
            final LocalCardInfov2 cardInfo = new LocalCardInfov2();
            cardInfo.setName(name);
            cardInfo.setImgurl(imgurl);
            // If the name is already in SongsCard_List, addNewCard returns without calling this
            // listener, so no songs are added in that case.
            myVar.localFC.addNewCard(cardInfo, new FunListener() {
                @Override
                public void onSuccess() {
                    for (MusicInfov2 music : musicInfos) {
                        addMusicToCard(name, music, listener);
                    }
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    //添加一个本地歌单，名字不可重复
    public void addNewCard(final LocalCardInfov2 cardInfo, final FunListener listener) {
        try {
            // The scan stops at the first null entry. A matching name makes the call a silent
            // no-op, with neither listener callback fired.
            for (SongsCardInfo songsCard : myVar.SongsCard_List) {
                if (songsCard == null) {
                    break;
                }
                if (songsCard.getName().equals(cardInfo.getName())) {
                    return;
                }
            }
            // Clearing the saved state makes LitePal insert a new row even if this object was
            // saved before.
            cardInfo.clearSavedState();
            cardInfo.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        //将新的歌单信息更新到列表
                        SongsCardInfo songsCardInfo = new SongsCardInfo();
                        songsCardInfo.setName(cardInfo.getName());
                        // The entry goes in at index 0 to match the id-descending order of
                        // findAllCard. It carries only the name, with no cover or song list.
                        myVar.SongsCard_List.add(0, songsCardInfo);
                        listener.onSuccess();
                    } else {
                        ShowMessage.showToast("新建失败!");
                        listener.onError();
                    }
                }
            });
        } catch (Exception e) {
            showTip(e);
        }
    }

    //删除一个本地歌单,名字不可重复
    public void deleteCard(String name) {
        try {
            // Songs are deleted first, because their cardid is resolved through the playlist row
            // that the next line removes. If no playlist has this name, findCard returns an empty
            // LocalCardInfov2, and that object's id is used as the filter.
            LitePal.deleteAll(CardMusicInfov2.class, "cardid=?", String.valueOf(findCard(name).getId()));
            LitePal.deleteAll(LocalCardInfov2.class, "name=?", name);

            //从列表去除Card
            int i = getListCardidByName(name);
            // If the name is not in the list, the database rows are already gone and only the
            // in-memory removal and the toast are skipped.
            if (i == -1)
                return;
            myVar.SongsCard_List.remove(i);

            ShowMessage.showToast("已删除: " + name);
        } catch (Exception e) {
            showTip(e);
        }
    }

    //删除所有本地歌单
    public void deleteAllCard() {
        try {
            // Every current-schema song and playlist row is removed before the shared list is
            // emptied. Old-schema tables are not touched.
            LitePal.deleteAll(CardMusicInfov2.class);
            LitePal.deleteAll(LocalCardInfov2.class);

            myVar.SongsCard_List.clear();
            ShowMessage.showToast("清空完成");
        } catch (Exception e) {
            showTip(e);
        }
    }

    //据歌单名查找本地歌单
    public LocalCardInfov2 findCard(String name) {
        try {
            // Results come newest id first, so if several playlists share a name the most recently
            // created one is returned.
            List<LocalCardInfov2> list = LitePal
                    .where("name=?", name)
                    .order("id desc")
                    .find(LocalCardInfov2.class, true);
            // When nothing matches, the method returns an empty new object rather than null, so
            // callers can call getId() directly.
            if (list.size() > 0)
                return list.get(0);
            else
                return new LocalCardInfov2();
        } catch (Exception e) {
            ShowMessage.showLog("findCard:" + e.getMessage());
            showTip(e);
            return new LocalCardInfov2();
        }
    }

    //查询所有歌单
    public List<SongsCardInfo> findAllCard() {
        try {
            // Rebuilds SongsCard_List in place, newest playlist first, so code that holds a
            // reference to the shared list sees the new contents.
            List<LocalCardInfov2> list = LitePal
                    .order("id desc")
                    .find(LocalCardInfov2.class, true);

            if (myVar.SongsCard_List.size() > 0)
                myVar.SongsCard_List.clear();

            for (LocalCardInfov2 l : list) {
                SongsCardInfo songsCardInfo = new SongsCardInfo();
                songsCardInfo.setName(l.getName());
                songsCardInfo.setUname(l.getUname());

                // The playlist id is fetched again through findCard by name, and its songs are
                // read newest first.
                List<CardMusicInfov2> musicList = LitePal
                        .where("cardid=?", String.valueOf(findCard(l.getName()).getId()))
                        .order("id desc")
                        .find(CardMusicInfov2.class, true);

                List<MusicInfov2> musicInfos = new ArrayList<>();

                for (CardMusicInfov2 m : musicList) {
                    // Each row is copied field by field into a fresh MusicInfov2, so the list
                    // holds MusicInfov2 objects rather than CardMusicInfov2 rows.
                    MusicInfov2 musicInfo = new MusicInfov2();
                    musicInfo.setSongid(m.getSongid());
                    musicInfo.setCopyrightId(m.getCopyrightId());
                    musicInfo.setSong(m.getSong());
                    musicInfo.setAlbum(m.getAlbum());
                    musicInfo.setAlbumid(m.getAlbumid());
                    musicInfo.setArtist(m.getArtist());
                    musicInfo.setArtistid(m.getArtistid());
                    musicInfo.setDuration(m.getDuration());
                    musicInfo.setFrom(m.getFrom());
                    musicInfo.setHasloss(m.getHasloss());
                    musicInfo.setHasmv(m.getHasmv());
                    musicInfo.setImgurl(m.getImgurl());
                    musicInfo.setLrcurl(m.getLrcurl());
                    musicInfo.setMp3url(m.getMp3url());
                    musicInfo.setFormatsUrlList(m.getFormatsUrlList());
                    musicInfos.add(musicInfo);
                }

                // The cover is the playlist's own imgurl when it is set, otherwise the newest
                // song's cover, and it stays unset for an empty playlist.
                if (l.getImgurl() != null) {
                    songsCardInfo.setImgurl(l.getImgurl());
                } else {
                    if (musicInfos.size() != 0) {
                        songsCardInfo.setImgurl(musicInfos.get(0).getImgurl());
                    }
                }

                songsCardInfo.setMySongsMusicInfo(musicInfos);
                myVar.SongsCard_List.add(songsCardInfo);
            }

            // The return value is the shared list itself, not a copy.
            return myVar.SongsCard_List;
        } catch (Exception e) {
            ShowMessage.showLog("findAllCard:" + e.getMessage());
            showTip(e);
            // On failure the shared list may be left partly rebuilt, while the caller receives a
            // separate empty list.
            return new ArrayList<>();
        }
    }

    //************************LoadFromOldDatabas****************************************
    public LocalCardInfo findCardOld(String name) {
        try {
            List<LocalCardInfo> list = LitePal.where("name=?", name).order("id desc").find(LocalCardInfo.class, true);
            if (list.size() > 0)
                return list.get(0);
            else
                return new LocalCardInfo();
        } catch (Exception e) {
            ShowMessage.showLog("findCard:" + e.getMessage());
            showTip(e);
            return new LocalCardInfo();
        }
    }

    public List<SongsCardInfo> findAllCardOld() {
        try {
            List<LocalCardInfo> list = LitePal.order("id desc").find(LocalCardInfo.class, true);
            List<SongsCardInfo> songsCardInfos = new ArrayList<>();

            for (LocalCardInfo l : list) {
                SongsCardInfo songsCardInfo = new SongsCardInfo();
                songsCardInfo.setName(l.getName());
                songsCardInfo.setUname(l.getUname());

                List<CardMusicInfo> musicList = LitePal
                        .where("cardid=?", String.valueOf(findCardOld(l.getName()).getId()))
                        .order("id desc")
                        .find(CardMusicInfo.class, true);

                List<MusicInfov2> musicInfos = new ArrayList<>();

                for (CardMusicInfo m : musicList) {
                    MusicInfov2 musicInfo = new MusicInfov2();
                    musicInfo.setSongid(m.getSongid());
                    musicInfo.setSong(m.getSong());
                    musicInfo.setAlbum(m.getAlbum());
                    musicInfo.setAlbumid(m.getAlbumid());
                    musicInfo.setArtist(m.getArtist());
                    musicInfo.setArtistid(m.getArtistid());
                    musicInfo.setDuration(m.getDuration());
                    musicInfo.setFrom(m.getFrom());
                    musicInfo.setHasloss(m.getHasloss());
                    musicInfo.setHasmv(m.getHasmv());
                    musicInfo.setImgurl(m.getImgurl());
                    musicInfo.setLrcurl(m.getLrcurl());
                    musicInfo.setMp3url(m.getMp3url());
                    musicInfos.add(musicInfo);
                }

                if (l.getImgurl() != null) {
                    songsCardInfo.setImgurl(l.getImgurl());
                } else {
                    if (musicInfos.size() != 0) {
                        songsCardInfo.setImgurl(musicInfos.get(0).getImgurl());
                    }
                }

                songsCardInfo.setMySongsMusicInfo(musicInfos);
                songsCardInfos.add(songsCardInfo);
            }

            return songsCardInfos;
        } catch (Exception e) {
            ShowMessage.showLog("findAllCardOld:" + e.getMessage());
            showTip(e);
            return new ArrayList<>();
        }
    }
    //************************LoadFromOldDatabas****************************************

    //添加一个歌曲到本地歌单,名字不可重复
    public void addMusicToCard(final String name, final MusicInfov2 musicInfo, final FunListener2 listener) {
        try {
            // A song without a copyrightId is kept under its songid, in the store and in the list.
            if (musicInfo.getCopyrightId().equals("")) {
                musicInfo.setCopyrightId(musicInfo.getSongid());
            }
            for (SongsCardInfo songsCardInfo : myVar.SongsCard_List) {
                if (songsCardInfo.getName().equals(name)) {
                    if (songsCardInfo.getMySongsMusicInfo() == null) {
                        break;
                    }
                    for (MusicInfov2 my_info : songsCardInfo.getMySongsMusicInfo()) {
                        if (my_info.getCopyrightId().equals(musicInfo.getCopyrightId())) {
                            listener.onExist();
                            return;
                        }
                    }
                }
            }

            final CardMusicInfov2 cardMusicInfo = new CardMusicInfov2();
            // The playlist's database id links the song row to its playlist. An unknown name
            // yields the id of an empty LocalCardInfov2.
            cardMusicInfo.setCardid(findCard(name).getId());
            cardMusicInfo.setSongid(musicInfo.getSongid());
            cardMusicInfo.setCopyrightId(musicInfo.getCopyrightId());
            cardMusicInfo.setSong(musicInfo.getSong());
            cardMusicInfo.setAlbum(musicInfo.getAlbum());
            cardMusicInfo.setAlbumid(musicInfo.getAlbumid());
            cardMusicInfo.setArtist(musicInfo.getArtist());
            cardMusicInfo.setArtistid(musicInfo.getArtistid());
            cardMusicInfo.setDuration(musicInfo.getDuration());
            // Only the stored row gets the KUWO label; the caller's musicInfo keeps 酷我音乐.
            if (musicInfo.getFrom().equals("酷我音乐"))
                cardMusicInfo.setFrom("KUWO");
            else
                cardMusicInfo.setFrom(musicInfo.getFrom());

            cardMusicInfo.setHasloss(musicInfo.getHasloss());
            cardMusicInfo.setHasmv(musicInfo.getHasmv());
            cardMusicInfo.setImgurl(musicInfo.getImgurl());
            cardMusicInfo.setLrcurl(musicInfo.getLrcurl());
            cardMusicInfo.setMp3url(musicInfo.getMp3url());
            cardMusicInfo.setFormatsUrlList(musicInfo.getFormatsUrlList());

            // This clears saved state so that LitePal inserts a fresh row for every add.
            cardMusicInfo.clearSavedState();
            cardMusicInfo.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        // The list position is resolved inside the callback, when the save has
                        // finished.
                        int songsCard_position = getListCardidByName(name);
                        SongsCardInfo playingCard = myVar.SongsCard_List.get(songsCard_position);

                        // A playlist with a null or empty cover takes this song's cover.
                        if (playingCard.getImgurl() == null || playingCard.getImgurl().equals("")) {
                            ShowMessage.showLog(playingCard.getImgurl() + ":img");
                            myVar.SongsCard_List.get(songsCard_position).setImgurl(musicInfo.getImgurl());
                        }

                        myVar.SongsCard_List.get(songsCard_position).getMySongsMusicInfo().add(0, musicInfo);
                        listener.onSuccess();

                    } else {
                        listener.onError();
                    }
                }
            });
        } catch (Exception e) {
            ShowMessage.showLog(e.getMessage());
            showTip(e);
        }
    }

    //删除本地歌单的一首歌,使用传入的copyrightId来定位,名字不可重复
    public void deleteMusicByCard(String name, String copyrightId) {
        try {
            LitePal.deleteAll(CardMusicInfov2.class, "cardid=? and copyrightId=?", String.valueOf(findCard(name).getId()), copyrightId);

            int songsCard_position = getListCardidByName(name);
            int songs_position = getListCardSongid(name, copyrightId);
            ShowMessage.showLog(songsCard_position + ":::" + songs_position);
            // If either position is -1, the database delete above has already run; only the
            // in-memory removal and the success toast are skipped.
            if (songsCard_position == -1 || songs_position == -1) {
                ShowMessage.showToast("移除失败");
                return;
            }

            ShowMessage.showLog("size:"+myVar.SongsCard_List.get(songsCard_position).getMySongsMusicInfo().size());
            // songs_position is an int, so this removes by index, not by object.
            myVar.SongsCard_List.get(songsCard_position).getMySongsMusicInfo().remove(songs_position);
            ShowMessage.showLog("size:"+myVar.SongsCard_List.get(songsCard_position).getMySongsMusicInfo().size());
            ShowMessage.showToast("已移除");
        } catch (Exception e) {
            showTip(e);
        }
    }

    //修改歌单名,名字不可重复
    public void updateCardName(String oldname, String newName) {
        // A fresh object with only the name set means LitePal's update(id) changes just that
        // column, on the row that has findCard(oldname)'s id.
        LocalCardInfov2 cardInfo = new LocalCardInfov2();
        cardInfo.setName(newName);
        int lineChanged = cardInfo.update(findCard(oldname).getId());
        // lineChanged is the count of updated rows, so 0 means no row had that id. SongsCard_List
        // keeps the old name, because only the database row changes.
        if (lineChanged > 0) {
            ShowMessage.showToast("修改成功");
        } else {
            ShowMessage.showToast("修改失败");
        }
    }

    //查询Card在myvar.list中对应的位置，不存在则返回-1,名字不可重复
    public static int getListCardidByName(String name) {
        //初始化
        if (myVar.SongsCard_List == null) {
            // Creating the shared list when it is null means a null list yields -1 instead of an
            // exception.
            myVar.SongsCard_List = new ArrayList<>();
        }

        // This is a linear scan; the first entry with an equal name wins.
        for (int i = 0; i < myVar.SongsCard_List.size(); i++) {
            if (myVar.SongsCard_List.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    //查询歌曲在myvar.list中对应的位置，不存在则返回-1，名字不可重复,copyrightId不可重复
    public static int getListCardSongid(String name, String copyrightId) {
        //初始化
        if (myVar.SongsCard_List == null) {
            myVar.SongsCard_List = new ArrayList<>();
        }

        for (int card_position = 0; card_position < myVar.SongsCard_List.size(); card_position++) {
            if (myVar.SongsCard_List.get(card_position).getName().equals(name)) {
                List<MusicInfov2> musicInfos = myVar.SongsCard_List.get(card_position).getMySongsMusicInfo();
                // The song list of any playlist with this name must be non-null here.
                for (int song_position = 0; song_position < musicInfos.size(); song_position++) {
                    if (musicInfos.get(song_position).getCopyrightId().equals(copyrightId)) {
                        return song_position;
                    }
                }
            }
        }
        return -1;
    }

    void showTip(Exception e) {
        // Only a "Cannot open database" message starts MainActivity's permission check. Every
        // message is logged in any case.
        if (e.getMessage() != null && e.getMessage().contains("Cannot open database")) {
            MainActivity.getInstace().checkPermission();
            ShowMessage.showLog("没有权限...");
        }
        ShowMessage.showLog(e.getMessage());
    }
}
