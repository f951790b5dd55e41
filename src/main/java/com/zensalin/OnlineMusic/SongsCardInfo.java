/*
 * Holds one song-list card: id, title, owner name, play count text, cover address and the songs it
 * contains as MusicInfov2 items.
 */
package com.zensalin.OnlineMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单卡片：在线歌单或我的歌单。mySongsMusicInfo 默认空列表，新建的歌单也能直接添加歌曲。
 */
public class SongsCardInfo {
    private String cardid;
    private String name;
    private String uname;
    private String listencnt;//播放次数
    private String imgurl;
    /**
     * getMySongsMusicInfo returns this list itself, so a song added through it is added to the
     * card. setMySongsMusicInfo swaps in the caller's list without copying it.
     */
    private List<MusicInfov2> mySongsMusicInfo = new ArrayList<>();

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getListencnt() {
        return listencnt;
    }

    public void setListencnt(String listencnt) {
        this.listencnt = listencnt;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public List<MusicInfov2> getMySongsMusicInfo() {
        return mySongsMusicInfo;
    }

    public void setMySongsMusicInfo(List<MusicInfov2> mySongsMusicInfo) {
        this.mySongsMusicInfo = mySongsMusicInfo;
    }
}
