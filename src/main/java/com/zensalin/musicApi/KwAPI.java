/*
 * Builds request URLs for a second music service, mostly by appending arguments to fixed endpoint
 * strings. Page sizes for rank lists, singer songs and playlist details come from shared myVar
 * settings rather than parameters. Search adds a reqId made by MD5-hashing the current time in
 * milliseconds. The Bit and nType enums carry the query values for bitrate and list order.
 */
package com.zensalin.musicApi;

import com.zensalin.Uitl.MD5Utils;
import com.zensalin.myClass.myVar;

public class KwAPI {
    public static String HotSearch_url = "http://www.kuwo.cn/api/www/search/searchKey?key=";//热搜词接口(前缀)



    public static String RankMenu_url = "http://www.kuwo.cn/api/www/bang/bang/bangMenu?";//榜单菜单列表
    /**
     * The base already carries pn=0; both SongRank_url overloads append rn and bangId to it.
     */
    private static String SongRank_url = "http://www.kuwo.cn/api/www/bang/bang/musicList?pn=0";//不能直接使用
    /**
     * The row count comes from myVar.RankNum; use the two-argument overload to choose it
     * explicitly.
     */
    public static String SongRank_url(String bangId) {//榜单具体内容
        return SongRank_url +"&rn="+myVar.RankNum+ "&bangId=" + bangId;
    }
    public static String SongRank_url(String bangId,int rn) {//榜单具体内容
        return SongRank_url +"&rn="+rn+ "&bangId=" + bangId;
    }

    private static String todayRecom_url ="http://mobi.kuwo.cn/mobiweb.s?uid=675050608&prod=kwplayer_ar_9.2.1.0&num=40&source=kwplayer_ar_9.2.1.0_qqtest.apk&type=rcm_discover";//今日推荐
    public static String todayRecom_url() {
        return todayRecom_url;
    }

    public static String MusicSeach_url(String keyword, int pageNum, int pageSize) {
        // reqId changes every millisecond, so repeating the same search still produces a different
        // URL.
        return "http://www.kuwo.cn/api/www/search/searchMusicBykeyWord?pn=" + pageNum + "&rn=" + pageSize + "&key=" + keyword + "&reqId=" + MD5Utils.stringToMD5(String.valueOf(System.currentTimeMillis()));
    }

    public enum Bit {
        Br128("128"),
        Br192("192"),
        Br320("320"),
        ape("ape");

        private String name;

        Bit(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static String Music_url(String musicrid) {
        return "http://www.kuwo.cn/api/v1/www/music/playUrl?type=convert_url3&mid=" + musicrid;
    }

    public static String GetMV_url(String musicrid) {
        return "http://www.kuwo.cn/api/v1/www/music/playUrl?type=mv&mid=" + musicrid;
    }

    public enum nType {
        New("new"),
        Hot("hot");

        private String name;

        nType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static String SongList__url(int pageNum, nType Order) {//歌单
        // pageNum is sent as rn, the page size, while pn stays fixed at 1, so pageNum 30 asks for
        // the first 30 playlists.
        return "http://www.kuwo.cn/api/www/classify/playlist/getRcmPlayList?pn=1&rn=" + pageNum + "&order=" + Order.getName();
    }

    public static String SonglistInfo_url(String playlistId, int pageNum) {//歌单详情
        // The page size is myVar.maxSonglistInfoNum, not a parameter.
        return "http://www.kuwo.cn/api/www/playlist/playListInfo?pn=" + pageNum + "&pid=" + playlistId+"&rn="+myVar.maxSonglistInfoNum;
    }

    public static String SingerMusicInfo_url(String singerid, int pageNum) {//歌手音乐
        // The page size is shared with the rank lists through myVar.RankNum.
        return "http://www.kuwo.cn/api/www/artist/artistMusic?pn=" + pageNum + "&artistid=" + singerid + "&rn=" + myVar.RankNum;
    }

    public static String SingerAlbumInfo_url(String singerid) {//歌手专辑信息
        return "http://www.kuwo.cn/api/www/artist/artistAlbum?pn=1&rn=100&artistid=" + singerid;
    }

    public static String SingerInfo_url(String singerid) {//歌手个人信息
        return "http://www.kuwo.cn/api/www/artist/artist?artistid=" + singerid;
    }

    public static String SingerRank_url = "http://www.kuwo.cn/api/www/artist/artistInfo?category=0&pn=0&rn=50";//歌手排行榜

    public static String LrcGet_url(String MusicId) {//歌词
        // Any "MUSIC_" prefix is removed, so "MUSIC_123" and "123" give the same URL.
        return "http://m.kuwo.cn/newh5/singles/songinfoandlrc?musicId=" + MusicId.replace("MUSIC_", "");
    }

}
