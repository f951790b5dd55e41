/*
 * A LitePal-stored song list with id, name, user name and cover URL, all read-only here. The name
 * and imgurl fields are protected so a subclass can set them.
 */
package com.zensalin.favorite;

import org.litepal.crud.LitePalSupport;

/**
 * 旧版（v1）我的歌单表，只用于把旧数据同步到 LocalCardInfov2。
 */
public class LocalCardInfo extends LitePalSupport {
    private long id;
    protected String name;
    private String uname;
    protected String imgurl;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUname() {
        return uname;
    }

    public String getImgurl() {
        return imgurl;
    }
}
