/*
 * Holds one playable variant of a song as three strings: its address, its quality tag and its file
 * extension, each a plain get/set pair.
 */
package com.zensalin.OnlineMusic;

/**
 * 歌曲的一种音质：formatType 为 PQ/HQ/SQ/ZQ/Z3D（见 MgAPI.Bit），extType 为 mp3、flac 等。
 */
public class MusicFormatsUrlInfo {
    /**
     * All three fields are null until their setters run.
     */
    private String url;
    private String formatType;
    private String extType;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFormatType() {
        return formatType;
    }

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    public String getExtType() {
        return extType;
    }

    public void setExtType(String extType) {
        this.extType = extType;
    }
}
