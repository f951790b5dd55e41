/*
 * A mutable holder for one MV's details, all kept as text: product id, name, singer, picture,
 * introduction and play count.
 */
package com.zensalin.OnlineMusic;

public class MvDetailInfo {

    /**
     * Every field starts as an empty string, not null, so each getter returns a non-null value
     * until a setter stores null.
     */
    private String productId = "";//产品id
    private String mvName = "";//名字
    private String singer = "";//歌手
    private String mvPic = "";//图片
    private String intro = "";//简介
    /**
     * The play count is text, so any arithmetic or sorting on it needs parsing first.
     */
    private String playCount = "";//播放次数

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMvName() {
        return mvName;
    }

    public void setMvName(String mvName) {
        this.mvName = mvName;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getMvPic() {
        return mvPic;
    }

    public void setMvPic(String mvPic) {
        this.mvPic = mvPic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }
}
