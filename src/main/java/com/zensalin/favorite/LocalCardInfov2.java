package com.zensalin.favorite;

/**
 * 我的歌单（LitePal 表），歌曲在 CardMusicInfov2 中以 cardid 关联。
 */
public class LocalCardInfov2 extends LocalCardInfo {

    /**
     * The setters live only on v2, so v1 cards are read but never written.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
