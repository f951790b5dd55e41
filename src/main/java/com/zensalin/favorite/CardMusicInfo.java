/*
 * Adds to the MusicInfo song fields the id of the owning list and a singer id; only the singer id
 * is readable.
 */
package com.zensalin.favorite;

import com.zensalin.OnlineMusic.MusicInfo;

/**
 * 旧版（v1）歌单中的歌曲表，cardid 为所属 LocalCardInfo 的 id。
 */
public class CardMusicInfo extends MusicInfo {
    private long cardid;
    private String artistid;

    public String getArtistid() {
        return artistid;
    }
}
