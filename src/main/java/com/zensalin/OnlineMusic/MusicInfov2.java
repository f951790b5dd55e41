package com.zensalin.OnlineMusic;

import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲信息：解析结果、播放队列、播放历史（Gson）和我喜欢（LitePal）共用。
 * copyrightId 默认 ""，formatsUrlList 默认空列表，调用方直接判断 equals("") 和 size()。
 */
public class MusicInfov2 extends LitePalSupport {
    private String songid;
    /**
     * setCopyrightId accepts null, which replaces the "" default that callers compare against.
     */
    private String copyrightId = "";
    private String song;
    private String artist;
    private String artistid;
    private String album;
    private String albumid;
    private String duration;
    private String imgurl;
    private String mp3url;
    private String lrcurl;
    private String hasmv;//"0"=没有mv
    private String hasloss;//"1"=有无损
    private String from;//MIGU KUWO WY KG
    /**
     * Entries keep the order in which they were added or passed to the setter.
     */
    private List<MusicFormatsUrlInfo> formatsUrlList = new ArrayList<>();

    public String getSongid() {
        return songid;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public String getCopyrightId() {
        return copyrightId;
    }

    public void setCopyrightId(String copyrightId) {
        this.copyrightId = copyrightId;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtistid() {
        return artistid;
    }

    public void setArtistid(String artistid) {
        this.artistid = artistid;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getAlbumid() {
        return albumid;
    }

    public void setAlbumid(String albumid) {
        this.albumid = albumid;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getMp3url() {
        return mp3url;
    }

    public void setMp3url(String mp3url) {
        this.mp3url = mp3url;
    }

    public String getLrcurl() {
        return lrcurl;
    }

    public void setLrcurl(String lrcurl) {
        this.lrcurl = lrcurl;
    }

    public String getHasmv() {
        return hasmv;
    }

    public void setHasmv(String hasmv) {
        this.hasmv = hasmv;
    }

    public String getHasloss() {
        return hasloss;
    }

    public void setHasloss(String hasloss) {
        this.hasloss = hasloss;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<MusicFormatsUrlInfo> getFormatsUrlList() {
        // Returns the stored list itself, so adding or removing through it changes this song.
        return formatsUrlList;
    }

    public void setFormatsUrlList(List<MusicFormatsUrlInfo> formatsUrlList) {
        // Keeps the caller's list rather than a copy; passing null replaces the empty default.
        this.formatsUrlList = formatsUrlList;
    }
}
