/*
 * Holds one singer's profile: an id, a name, a second name value, fan count text, a picture
 * address, and counts of songs, albums and videos. The setters store values as given, with no
 * checks.
 */
package com.zensalin.OnlineMusic;

/**
 * 歌手信息
 */
public class SingerInfo {
    private String artistId;
    private String artist;
    private String aArtist;
    private String artistFans;//粉丝数
    private String picUrl;
    /**
     * The three counts are ints and start at 0, while the string fields start null.
     */
    private int musicNum;
    private int albumNum;
    private int mvNum;

    public String getArtistId() {
        return artistId;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAArtist(String aArtist) {
        this.aArtist = aArtist;
    }

    public String getArtistFans() {
        return artistFans;
    }

    public void setArtistFans(String artistFans) {
        this.artistFans = artistFans;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getMusicNum() {
        return musicNum;
    }

    public void setMusicNum(int musicNum) {
        this.musicNum = musicNum;
    }

    public int getAlbumNum() {
        return albumNum;
    }

    public void setAlbumNum(int albumNum) {
        this.albumNum = albumNum;
    }

    public int getMvNum() {
        return mvNum;
    }

    public void setMvNum(int mvNum) {
        this.mvNum = mvNum;
    }
}
