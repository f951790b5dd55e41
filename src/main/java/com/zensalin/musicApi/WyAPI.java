package com.zensalin.musicApi;

public class WyAPI {

    //搜索音乐
    //搜索地址 s=音乐关键词或艺术家 type=单曲搜索=1 下一页=offset+limit
    //http://music.163.com/api/search/get/web?type=1&offset=0&limit=20&s=
    public static String MusicSeach_url(String key,int page, int limit){
        // Pages start at 1; offset = (page - 1) * limit, so page 3 with limit 20 gives offset 40.
        // The key is appended unencoded.
        return "http://music.163.com/api/search/get/web?type=1&offset="+(page - 1) * limit+"&limit="+limit+"&s="+
                key;
    }

    //获取音乐Url
    public static String Music_url(String songId){
        return "http://music.163.com/song/media/outer/url?id="+songId+".mp3";
    }

    //获取音乐信息
    public static String MusicDetail_url(String songId){
        // The id goes in twice: as id and as the URL-encoded JSON array ids=[songId].
        return "http://music.163.com/api/song/detail?id="+songId+"&ids=%5B"+songId+"%5D";
    }

    //获取MV的播放地址
    public static String GetMV_url( String mvId){
        return "http://music.163.com/api/mv/detail?type=mp4&id="+mvId;
    }

    //获取歌词
    public static String LrcGet_url(String songId){
        return "http://music.163.com/api/song/lyric?os=pc&lv=-1&kv=-1&tv=-1&id=" +songId;
    }
}
