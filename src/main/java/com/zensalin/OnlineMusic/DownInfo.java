/*
 * A mutable bean for one download item, passed through DownObserverManager.notifyObserver to each
 * DownObserverListener. It holds song identity, the target file name, download, image and lyric
 * URLs, a list index, progress and size values, and a state. Nothing is validated or converted
 * here. Progress, sizes and state are all plain strings, so the code that sets and reads them must
 * agree on their format.
 */
package com.zensalin.OnlineMusic;

public class DownInfo {
    // 歌曲名字
    private String song;
    private String songid;
    // 文件名字
    private String filename;
    private String downurl;
    private String imgurl;
    private String lrcurl;
    private String hasloss;
    /**
     * The accessors keep the spelling positon, so they are getPositon and setPositon.
     */
    private int positon;//下载的位置索引
    /**
     * The current and total progress values are stored as text, so comparing them or working out a
     * percentage requires parsing.
     */
    private String currentProg;
    private String totalProg;
    /**
     * Both size values are text, with no unit or format enforced here.
     */
    private String totalsize;
    private String size;
    /**
     * Any string is accepted, and no set of allowed values is checked in this class.
     */
    private String state;//下载的状态
    public String getSongid() {
        return songid;
    }

    public int getPositon() {
        return positon;
    }

    public void setPositon(int positon) {
        this.positon = positon;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public String getSong() {
        return song;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getLrcurl() {
        return lrcurl;
    }

    public void setLrcurl(String lrcurl) {
        this.lrcurl = lrcurl;
    }

    public String getHasloss() {
        return hasloss;
    }

    public void setHasloss(String hasloss) {
        this.hasloss = hasloss;
    }

    public String getCurrentProg() {
        return currentProg;
    }

    public void setCurrentProg(String currentProg) {
        this.currentProg = currentProg;
    }

    public String getTotalProg() {
        return totalProg;
    }

    public void setTotalProg(String totalProg) {
        this.totalProg = totalProg;
    }

    public String getTotalsize() {
        return totalsize;
    }

    public void setTotalsize(String totalsize) {
        this.totalsize = totalsize;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
    /*
    取下载的状态
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
