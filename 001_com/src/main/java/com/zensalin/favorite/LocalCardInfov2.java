package com.zensalin.favorite;

import org.litepal.crud.LitePalSupport;

/**
 * 我的歌单（LitePal 表），歌曲在 CardMusicInfov2 中以 cardid 关联。
 */
public class LocalCardInfov2 extends LitePalSupport {
    private long id;
    private String name;
    private String uname;
    private String imgurl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUname() {
        return uname;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
