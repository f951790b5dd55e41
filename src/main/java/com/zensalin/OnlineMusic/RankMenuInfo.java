/*
 * Holds one chart entry as an id, a name, a cover image address and a list of song names, each
 * behind a plain getter and setter.
 */
package com.zensalin.OnlineMusic;

import java.util.List;

/**
 * 榜单菜单项，mSongs 为榜单前三首歌名。
 */
public class RankMenuInfo {
    private String rankId;
    private String rankName;
    private String imageUrl;
    /**
     * Has no default, so getMSongs returns null until setMSongs runs, and the setter keeps the
     * caller's list itself.
     */
    private List<String> mSongs;

    public String getRankId() {
        return rankId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getMSongs() {
        return mSongs;
    }

    public void setMSongs(List<String> mSongs) {
        this.mSongs = mSongs;
    }
}
