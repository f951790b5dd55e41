package com.zensalin.favorite;

import org.litepal.crud.LitePalSupport;

/**
 * 旧版（v1）歌单中的歌曲表，cardid 为所属 LocalCardInfo 的 id。
 */
public class CardMusicInfo extends LitePalSupport {
    private long cardid;
    private String songid;
    private String song;
    private String artist;
    private String artistid;
    private String album;
    private String albumid;
    private String duration;
    private String imgurl;
    private String mp3url;
    private String lrcurl;
    private String hasmv;
    private String hasloss;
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

    public String getArtistid() {
        return artistid;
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
