/*
 * Mutable holder for one news entry. NewsTabFragment fills it field by field from a JSON list
 * element, and NewsAdapter reads it when binding a row. Every field is a string except readCount,
 * which stays 0 until it is set. No setter checks or changes its value.
 */
package com.zj.zjsdk.internal.news;

public class NewsItem {

    private String id;
    private String title;
    private String platform;
    private int readCount;
    private String time;
    /**
     * Kept as received; the adapter adds a scheme when the value lacks "http".
     */
    private String imageUrl;
    private String url;
    private String extra;

    public String getTime() {
        return time;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
