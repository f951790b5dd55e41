/*
 * Turns JSON responses from the WY source into the app's models: a search result list, a filled-in
 * song detail (cover image plus one PQ mp3 format), the best MV URL, and lyric text. Song and
 * lyric URLs are built from the song id through WyAPI, not read from the response. Every method
 * catches JSONException and returns a fallback instead of throwing: an empty MusicListInfo, "", or
 * the MusicInfov2 it was given.
 */
package com.zensalin.musicApi;

import android.util.Log;

import com.zensalin.OnlineMusic.MusicFormatsUrlInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.myClass.myVar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WyJsonPars {

    public static void showLog(String s) {
        Log.d("test", s);
    }

    //json导入网易列表信息
    public static MusicListInfo MusicSeachJsonPars(String result){// 处理json数据
        MusicListInfo info = new MusicListInfo();
        try {
            JSONObject jsonObjs = new JSONObject(result).getJSONObject("result");

            // When the reply has no songs key, an empty list comes back and total keeps its
            // default.
            if(!jsonObjs.has("songs")){
                return new MusicListInfo();
            }

            JSONArray songs = jsonObjs.getJSONArray("songs");

            // total is the server's overall count, so it can be larger than the number of entries
            // added, because songs that cannot be played are skipped below.
            info.setTotal(jsonObjs.getInt("songCount"));
            int len = songs.length();

            if(len == 0){
                return new MusicListInfo();
            }

            MusicInfov2 musicInfo;
            for (int i = 0; i < len; ++i) {
                JSONObject music = songs.getJSONObject(i);

                String fee = music.getString("fee");
                // Only fee values "0" and "8" are kept. getString also returns a numeric field in
                // text form.
                if(fee.equals("0") || fee.equals("8")){

                }else {
                    //不能播放的跳出
                    continue;
                }
                String musicrid = music.getString("id");
                // For example, "A/B|C" becomes "A-B C": double quotes and pipes turn into spaces
                // and slashes into hyphens.
                String name = music.getString("name").replace("\"", " ").replace("/", "-").replace("|", " ");
                String album = "";
                String albumid = "";
                // isNull is true both for a missing key and for JSON null; in either case album
                // and albumid stay "".
                if(!music.isNull("album")) {
                    JSONObject musicalbum = music.getJSONObject("album");
                    album = musicalbum.getString("name").replace("\"", " ");
                    albumid = musicalbum.getString("id");
                }
                String duration = music.getString("duration");

                String artist = "";
                String artistid = "";
                JSONArray musicArtist = music.getJSONArray("artists");
                // With artists X and Y, artist becomes X + separateLine + Y, with no separator
                // after the last one. The ids are joined the same way, so positions in both
                // strings match.
                for (int j = 0; j < musicArtist.length(); ++j) {
                    //歌手或多或少都有歌曲是多个歌手
                    String line;
                    if(musicArtist.length()-1 != j){
                        line = myVar.separateLine;
                    }else {
                        line = "";
                    }
                    artist += musicArtist.getJSONObject(j).getString("name")+ line;
                    artistid += musicArtist.getJSONObject(j).getString("id")+ line;
                }

                String hasmv = String.valueOf(music.getInt("mvid"));
                if(hasmv.equals("0")){
                    hasmv = "0";
                }

                // Both URLs are built from the song id alone, whatever else the response contains.
                String Musicmp3 = WyAPI.Music_url(musicrid); // mp3播放链接地址
                String lrcUrl = WyAPI.LrcGet_url(musicrid); //歌词Url

                musicInfo = new MusicInfov2();
                musicInfo.setSongid(musicrid);
                musicInfo.setCopyrightId(musicrid);
                musicInfo.setSong(name);
                musicInfo.setArtist(artist);
                musicInfo.setArtistid(artistid);
                musicInfo.setAlbum(album);
                musicInfo.setAlbumid(albumid);
                musicInfo.setDuration(duration);
                musicInfo.setImgurl("");
                musicInfo.setMp3url(Musicmp3);
                musicInfo.setLrcurl(lrcUrl);
                musicInfo.setHasmv(hasmv);
                musicInfo.setHasloss("0");
                // "WY" equals the getName of MusicRequest.FROM.WY, so later detail, MV and lyric
                // lookups route back to this class.
                musicInfo.setFrom("WY");
                info.getMusicList().add(musicInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            // One bad field in any song throws out every entry parsed so far, and an empty list is
            // returned.
            return new MusicListInfo();
        }
        return info;
    }

    //json导入音乐信息
    public static MusicInfov2 MusicDetailJsonPars(String result,MusicInfov2 musicInfo){
        try {
            JSONObject jsonObjs = new JSONObject(result).getJSONArray("songs").getJSONObject(0).getJSONObject("album");
            String imgUrl;
            if(!jsonObjs.isNull("picUrl")){
                 imgUrl = jsonObjs.getString("picUrl");
            }else {
                 imgUrl = jsonObjs.getString("blurPicUrl");
            }
            List<MusicFormatsUrlInfo> formatsUrlList = new ArrayList<MusicFormatsUrlInfo>();
            MusicFormatsUrlInfo pqFormat = new MusicFormatsUrlInfo();
            pqFormat.setUrl(musicInfo.getMp3url());
            pqFormat.setFormatType("PQ");
            pqFormat.setExtType("mp3");
            formatsUrlList.add(pqFormat);
            musicInfo.setFormatsUrlList(formatsUrlList);
            musicInfo.setImgurl(imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return musicInfo;
    }

    //获取MV的播放地址
    public static String MusicMvJsonPars(String result){
        String mvUrl = "";
        try {
            // Picks the highest listed resolution, in the order 1080, 720, 480, 240. If none of
            // these keys is present, or data or brs is missing, the result is "".
            JSONObject jsonObj = new JSONObject(result).getJSONObject("data").getJSONObject("brs");
            if(jsonObj.has("1080")){
                mvUrl = jsonObj.getString("1080");
            }else if(jsonObj.has("720")){
                mvUrl = jsonObj.getString("720");
            }else if(jsonObj.has("480")){
                mvUrl = jsonObj.getString("480");
            }else if(jsonObj.has("240")){
                mvUrl = jsonObj.getString("240");
            }


        } catch (JSONException e) {
            e.printStackTrace();
            return mvUrl;
        }
        return mvUrl;
    }

    //解析歌词
    public static String LrcGet(String result){// 处理json数据
        try {
            JSONObject obj = new JSONObject(result);

            // A missing lrc object gives "". If lrc is present but has no lyric key, getString
            // throws and the catch also returns "".
            if(!obj.has("lrc")){
                return "";
            }else {
                JSONObject lrcobj = obj.getJSONObject("lrc");
                return lrcobj.getString("lyric");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    //直接返回传入的音乐信息
    public static MusicInfov2 MusicUrlJsonPars(MusicInfov2 musicInfo){
        // Returns the argument itself, because for this source the song URL is already set during
        // search parsing.
        return musicInfo;
    }

}
