/*
 * Turns the second service's JSON responses into the app's music models and lyric text.
 * RecomJsonPars fills the shared myVar.TodayRecom_List and publishes it as slot 0 of
 * myVar.MusicListArray_List. Search and play-URL parsing return new or updated objects. Each
 * entry's mp3url starts as the playUrl request from KwAPI.Music_url, and MusicUrlJsonPars sets it
 * from the url in a response's data. Every method catches JSONException instead of throwing and
 * falls back to an empty object, or for lyrics to the text built so far.
 */
package com.zensalin.musicApi;

import android.util.Log;

import com.zensalin.OnlineMusic.MusicFormatsUrlInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.Uitl.ConvertorTime;
import com.zensalin.myClass.myVar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KwJsonPars {
    public static void showLog(String s) {
        Log.d("test", s);
    }

    /**
     * Reads songs only from the child array of the first group.
     */
    public static void RecomJsonPars(String JsonData) {//今日推荐解析
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            JSONArray jsonArray = jsonObject.getJSONArray("child");
            JSONObject group = jsonArray.getJSONObject(0);
            JSONArray songs = group.getJSONArray("child");
            int songCount = songs.length();

            // A failure before this line leaves the old list untouched. A failure inside the loop
            // leaves only the songs parsed so far.
            myVar.TodayRecom_List.clear();
            for (int i = 0; i < songCount; i++) {
                JSONObject object = songs.getJSONObject(i);
                JSONObject data = object.getJSONObject("data");


                String songname = (data.getString("name").replace("\"", " "));

                // Quotes become spaces and the literal text "u0026" becomes "&", so "Au0026B"
                // turns into "A&B".
                String artist = (data.getString("artist").replace("\"", " ").replace("u0026", "&"));
                String artistid = data.getString("artistid");
                String albumName = (data.getString("album").replace("\"", " "));
                String albumId = data.getString("albumid");
                // Switches the cover path from the 300 size to the 500 size and moves it to the
                // img1 CDN host.
                String img = data.getString("img").replace("/300", "/500").replace("img1.kuwo.cn/","img1.kwcdn.kuwo.cn/");
                String duration = data.getString("duration");

                // The "MUSIC_" prefix is stripped, so songid holds the bare id that the play and
                // lyric URLs use.
                String musicrid = data.getString("rid").replace("MUSIC_", "");
                JSONObject musicdata = object.getJSONObject("musicdata");
                String mv = musicdata.getString("hasmv");
                // 字段必须存在，否则抛出异常
                musicdata.getString("pay");
                musicdata.getString("minfo");

                String mp3_url = KwAPI.Music_url(musicrid);
                // This is the same URL that KwAPI.LrcGet_url builds, written out here with the
                // already stripped id.
                String lrcurl = "http://m.kuwo.cn/newh5/singles/songinfoandlrc?musicId=" + musicrid;

                MusicInfov2 musicInfo=new MusicInfov2();
                musicInfo.setSongid(musicrid);
                musicInfo.setCopyrightId(musicrid);
                musicInfo.setSong(songname);
                musicInfo.setArtist(artist);
                musicInfo.setArtistid(artistid);
                musicInfo.setAlbum(albumName);
                musicInfo.setAlbumid(albumId);
                musicInfo.setDuration(duration);
                musicInfo.setImgurl(img);
                musicInfo.setMp3url(mp3_url);
                musicInfo.setLrcurl(lrcurl);
                musicInfo.setHasmv(mv);
                musicInfo.setHasloss("0");
                musicInfo.setFrom("KUWO");
                myVar.TodayRecom_List.add(musicInfo);

                // This line runs on every iteration and stores the same list reference each time.
                // With zero songs the slot is never updated. Slot 0 must already exist for set to
                // succeed.
                myVar.MusicListArray_List.set(0,myVar.TodayRecom_List);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
        }
    }

    public static MusicListInfo MusicSeachJsonPars(String JsonData) {//搜索结果解析
        MusicListInfo musicListInfo=new MusicListInfo();
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            int code = jsonObject.getInt("code");
            // Only a code of exactly -1 skips parsing; the empty musicListInfo is then returned
            // with no total set.
            if (code != -1) {
                JSONObject data = jsonObject.getJSONObject("data");
                JSONArray list = data.getJSONArray("list");
                // total arrives as a string. Integer.parseInt throws NumberFormatException, which
                // is not a JSONException, so this handler does not catch it.
                musicListInfo.setTotal(Integer.parseInt(data.getString("total")));
                int size = list.length();
                if (size == 0) return new MusicListInfo();
                for (int k = 0; k < size; k++) {
                    JSONObject info = list.getJSONObject(k);
                    String musicrid = (info.getString("musicrid").replace("MUSIC_", ""));
                    String songName = (info.getString("name").replace("\"", " ").replace("/","-").replace("|"," "));
                    String albumName = (info.getString("album").replace("\"", " "));
                    String albumId = info.getString("albumid");
                    String duration = info.getString("duration");
                    String album_url = "";
                    // The check is a substring test on the whole serialized entry: "albumpic" is
                    // preferred, then "pic", and with neither the cover stays empty.
                    if (info.toString().contains("albumpic"))
                        album_url = info.getString("albumpic");
                    else if (info.toString().contains("pic"))
                        album_url = info.getString("pic");
                    // Upsizes the cover path, so ".../120/a.jpg" and ".../300/a.jpg" both become
                    // ".../500/a.jpg".
                    album_url = album_url.replace("/120", "/500").replace("/300","/500");
                    String singerName = info.getString("artist").replace("\"", " ").replace("u0026", "&");
                    String artistid = info.getString("artistid");
                    // org.json accepts a JSON boolean or a "true"/"false" string here. The value
                    // is stored as hasloss "1" or "0".
                    boolean loss = info.getBoolean("hasLossless");
                    String mvId = info.getString("hasmv");
                    String hasloss = "0";
                    if (loss) hasloss = "1";//有无损
                    String mp3_url = KwAPI.Music_url(musicrid);
                    String lrcurl = "http://m.kuwo.cn/newh5/singles/songinfoandlrc?musicId=" + musicrid;

                    MusicInfov2 musicInfo=new MusicInfov2();
                    musicInfo.setSongid(musicrid);
                    musicInfo.setCopyrightId(musicrid);
                    musicInfo.setSong(songName);
                    musicInfo.setArtist(singerName);
                    musicInfo.setArtistid(artistid);
                    musicInfo.setAlbum(albumName);
                    musicInfo.setAlbumid(albumId);
                    musicInfo.setDuration(duration);
                    musicInfo.setImgurl(album_url);
                    musicInfo.setMp3url(mp3_url);
                    musicInfo.setLrcurl(lrcurl);
                    musicInfo.setHasmv(mvId);
                    musicInfo.setHasloss(hasloss);
                    musicInfo.setFrom("KUWO");
                    musicListInfo.getMusicList().add(musicInfo);
                }
            }
            return musicListInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            return new MusicListInfo();
        }
    }

    /**
     * Updates and returns the given musicInfo. A response without data, or any parse error,
     * returns a fresh MusicInfov2 instead, so the caller's entry fields are not carried over in
     * those cases.
     */
    public static MusicInfov2 MusicUrlJsonPars(String JsonData,MusicInfov2 musicInfo) {
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            if(!jsonObject.has("data")) return new MusicInfov2();
            JSONObject data = jsonObject.getJSONObject("data");
            String url = data.getString("url");

            musicInfo.setMp3url(url);
            // A single format entry labelled "HQ" mp3 replaces any earlier formats list.
            List<MusicFormatsUrlInfo>List=new ArrayList<>();
            MusicFormatsUrlInfo info_hq =new MusicFormatsUrlInfo();
            info_hq.setUrl(url);
            info_hq.setFormatType("HQ");
            info_hq.setExtType("mp3");
            List.add(info_hq);

            musicInfo.setFormatsUrlList(List);
            return musicInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            return new MusicInfov2();
        }
    }

    /**
     * Builds LRC text with one "[time]lyric\n" line per lrclist entry, converting each time
     * through ConvertorTime.msecToTime. On a JSON error it returns the lines built so far, or ""
     * if it fails before the loop.
     */
    public static String LrcGet(String JsonData) {//歌词
        String lrc = "";
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray lrclist = data.getJSONArray("lrclist");
            String lineLyric = "";
            int size = lrclist.length();
            for (int i = 0; i < size; i++) {
                double time = Double.parseDouble(lrclist.getJSONObject(i).getString("time"));
                String timeText = ConvertorTime.msecToTime(time);
                lineLyric = lrclist.getJSONObject(i).getString("lineLyric");
                lrc = lrc + "[" + timeText + "]" + lineLyric + "\n";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lrc;
    }
}
