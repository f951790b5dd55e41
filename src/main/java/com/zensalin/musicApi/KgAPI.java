/*
 * Builds request URLs for one music service by appending the caller's arguments to fixed endpoint
 * strings. Values are inserted as given, so callers must pass text that is already usable in a
 * query string.
 */
package com.zensalin.musicApi;

public class KgAPI {
    /**
     * The response is parsed by KgJsonPars.MusicSeachJsonPars.
     */
    public static String MusicSeach_url(String songName, int pageNum, int pageSize) {
        return "http://mobilecdn.kugou.com/api/v3/search/song?format=json&showtype=1&page=" + pageNum + "&pagesize="+pageSize+"&keyword=" + songName ;
    }
    public static String Music_url(String FileHash) {
        return "https://m.kugou.com/app/i/getSongInfo.php?cmd=playInfo&hash=" + FileHash;
    }
    public static String GetMV_url(String mv_hash) {
        return "http://m.kugou.com/app/i/mv.php?cmd=100&ismp3=1&ext=mp4&hash=" + mv_hash;
    }
    public static String SearchLrc_url(String hash){
        return "http://lyrics.kugou.com/search?client=pc&hash=" +hash;
    }
    /**
     * Takes the id and accesskey that KgJsonPars.SearchLrc reads from the first lyric search
     * candidate.
     */
    public static String GetLrc_url(String id,String accesskey){
        return "http://lyrics.kugou.com/download?ver=1&client=pc&fmt=lrc&charset=utf8&id=" +id+"&accesskey="+accesskey;
    }

}
