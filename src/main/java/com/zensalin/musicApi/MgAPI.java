/*
 * Builds request URLs for a third music service and maps its quality codes to display labels. Most
 * methods append their arguments to fixed endpoints, while the home, recommendation, tag and
 * hot-word URLs are constant. getBitStr is an instance method that reads the instance array
 * BitStr, so it needs an MgAPI object, unlike the static URL builders.
 */
package com.zensalin.musicApi;

public class MgAPI {
    /**
     * getBitStr indexes these labels: 0 for PQ and any unrecognised code, then 1 to 4 for HQ, SQ,
     * ZQ and Z3D in that order.
     */
    public String[] BitStr = {"128k", "320k", "Flac", "Flac 24bit", "WAV"};

    public enum Bit {
        PQ("PQ"),
        HQ("HQ"),
        SQ("SQ"),
        ZQ("ZQ"),
        Z3D("Z3D");

        private String name;

        Bit(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Comparison is case-sensitive: "SQ" gives "Flac", while "sq" or "PQ" falls through to "128k".
     * A null nType throws NullPointerException.
     */
    public String getBitStr(String nType) {
        if (nType.equals(Bit.HQ.getName())) {
            return BitStr[1];
        } else if (nType.equals(Bit.SQ.getName())) {
            return BitStr[2];
        } else if (nType.equals(Bit.ZQ.getName())) {
            return BitStr[3];
        } else if (nType.equals(Bit.Z3D.getName())) {
            return BitStr[4];
        } else
            return BitStr[0];
    }

    public static String Music_url(String copyrightId) {//音乐数据信息
        return "https://c.musicapp.migu.cn/MIGUM2.0/v1.0/content/resourceinfo.do?resourceType=2&copyrightId=" + copyrightId;
    }

    /**
     * columnId is fixed, so only tagId and paging vary.
     */
    public static String SongListTagDetail_url(String tagId, int pageIndex, int pageSize) {//播放列表标签所有列表
        return "https://m.music.migu.cn/migumusic/h5/playlist/list?columnId=15127272&tagId=" + tagId + "&pageNum=" + pageIndex + "&pageSize=" + pageSize;
    }
    public static String SongListDetail_url(String playListId, int pageIndex, int pageSize) {//播放列表详情
        return "https://m.music.migu.cn/migumusic/h5/playlist/songsInfo?palylistId=" + playListId + "&pageNo=" + pageIndex + "&pageSize=" + pageSize;
    }


    public static String SongRank_url(String rankId) {//榜单
        return "https://app.c.nf.migu.cn/MIGUM2.0/v1.0/content/querycontentbyId.do?needAll=0&columnId=" + rankId;
    }

    public static String RankMenu_url = "https://app.c.nf.migu.cn/MIGUM3.0/v1.0/template/rank-list/release";//分类榜单

    public static String AllSinger_url(String type1, String type2) {//所有歌手菜单
        // The tab value joins type1 and type2 with "-", so "a" and "b" give tab=a-b.
        return "https://app.c.nf.migu.cn/MIGUM3.0/bmw/singer-index/list/v1.0?templateVersion=3&tab=" + type1 + "-" + type2;
    }

    public static String SingerInfo_url(String singerId, int SongPageIndex, int SongPageSize, int num) {//歌手歌单信息
        return "https://m.music.migu.cn/migumusic/h5/singer/getSingerSAM?singerId=" + singerId + "&pageNo=" + SongPageIndex + "&pageSize=" + SongPageSize + "&sam=" + num;
    }

    /**
     * Maps search categories to numeric codes, for example song to "2" and lyric to "7".
     */
    private enum SearchType {//搜索类型
        song("2"),
        singer("1"),
        album("4"),
        playlist("6"),
        mv("5"),
        lyric("7");


        private final String name;

        SearchType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * pageIndex is sent as pageNo, and the keyword is appended as given.
     */
    public static String SearchAll_url(String keyword, int pageIndex, int pageSize) {//搜索
        return "https://m.music.migu.cn/migumusic/h5/search/all?text=" + keyword + "&pageNo=" + pageIndex + "&pageSize=" + pageSize;
    }

    public static String GetCopyrightId_url(String copyrightId) {//获取歌曲信息
        return "https://music.migu.cn/v3/api/music/audioPlayer/songs?type=1&copyrightId=" + copyrightId;
    }

    public static String GetMvDetail_url(String copyrightId11) {//获取视频详情
        return "https://m.music.migu.cn/migumusic/h5/mv/info?copyrightId11=" + copyrightId11;
    }

    public static String MvUrl_url(String contentId) {//获取视频地址
        return "https://app.c.nf.migu.cn/MIGUM3.0/strategy/mvplayinfo/by-priority/v1.0?canFallback=true&contentId=" + contentId;
    }

    public static String HotSearchKey_url() {//热搜词
        return "https://music.migu.cn/v3/api/search/hotwords";
    }
    public static String SongListTag_url() {//所有列表标签
        return "https://m.music.migu.cn/migumusic/h5/playlist/allTag";
    }

    public static String homeSonglist() {//首页今日新歌新碟
        return "https://m.music.migu.cn/migumusic/h5/home/songlist";
    }
    public static String recomSonglist() {//首页推荐
        // The request is fixed to the first page of 10 playlists from a single column.
        return "https://m.music.migu.cn/migumusic/h5/playlist/list?columnId=38199588&pageNum=1&pageSize=10";
    }
}
