package com.zensalin.favorite;

import com.zensalin.OnlineMusic.MusicInfov2;

/**
 * 我的歌单中的一首歌（LitePal 表），cardid 为所属 LocalCardInfov2 的 id。
 */
public class CardMusicInfov2 extends MusicInfov2 {
    /**
     * Holds LocalCardInfov2.id. deleteCard and findAllCard select songs by this value.
     */
    private long cardid;

    public void setCardid(long cardid) {
        this.cardid = cardid;
    }
}
