/*
 * Maps LitePal table rows to string fields describing a song, from ids and names to media
 * addresses and the mv and lossless flags. There are only getters, so values arrive only when
 * LitePal loads a row into the object.
 */
package com.zensalin.OnlineMusic;

import org.litepal.crud.LitePalSupport;

/**
 * 旧版（v1）我喜欢的歌曲表，只用于把旧数据同步到 MusicInfov2。
 */
public class MusicInfo extends LitePalSupport {
    private String songid;
    private String song;
    private String artist;
    private String album;
    private String albumid;
    private String duration;
    private String imgurl;
    private String mp3url;
    private String lrcurl;
    private String hasmv;
    private String hasloss;
    /**
     * LitePal maps field names to column names, so renaming a field changes which column it reads.
     */
    private String from;

    public String getSongid() {
        return songid;
    }

    public String getSong() {
        return song;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public String getAlbumid() {
        return albumid;
    }

    public String getDuration() {
        return duration;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getMp3url() {
        return mp3url;
    }

    public String getLrcurl() {
        return lrcurl;
    }

    public String getHasmv() {
        return hasmv;
    }

    public String getHasloss() {
        return hasloss;
    }

    public String getFrom() {
        return from;
    }
}
