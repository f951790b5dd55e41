/*
 * Holds one local audio file's details as display-ready strings: path, file name, song, singer,
 * and size, bit rate, date, duration and extension already formatted as text. Each field is a
 * plain get/set pair with no checks, so formatting is up to whoever fills it.
 */
package com.zensalin.LocalMusic;

/**
 * 本地音乐文件信息
 */
public class LocalMusicInfo {
    /**
     * No field has a default, so each getter returns null until its setter has been called.
     */
    private String path;
    private String name;//文件名
    private String song;
    private String singer;
    private String size;//可读大小
    private String bit;//比特率，如 320Kbps
    private String date;//yyyy-MM-dd HH:mm
    private String duration;//mm:ss
    private String format;//扩展名

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBit() {
        return bit;
    }

    public void setBit(String bit) {
        this.bit = bit;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }
}
