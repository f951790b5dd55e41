/*
 * Pairs an integer id with a MusicInfov2 song record. Both are plain fields with accessors and no
 * validation.
 */
package com.zensalin.OnlineMusic;

public class FavoriteMusicInfo {
    /**
     * Defaults to 0 until set.
     */
    private int id;
    private MusicInfov2 musicInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public MusicInfov2 getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfov2 musicInfo) {
        this.musicInfo = musicInfo;
    }
}
