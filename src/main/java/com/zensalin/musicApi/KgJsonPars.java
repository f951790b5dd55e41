/*
 * Parses JSON responses from the service whose URLs KgAPI builds, turning them into the app's
 * music models and strings. A search response becomes a MusicListInfo of MusicInfov2 entries whose
 * mp3url and lrcurl hold follow-up request URLs. MusicDetailJsonPars then sets the stream URL and
 * cover for one entry. SearchLrc turns a lyric search response into a download URL, and LrcGet
 * decodes the response from that URL. Each parser catches JSONException, logs it, and returns an
 * empty result or the caller's object rather than throwing.
 */
package com.zensalin.musicApi;

import android.util.Log;

import com.zensalin.OnlineMusic.MusicFormatsUrlInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.Uitl.Base64Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KgJsonPars {
    /**
     * Writes to the debug log under the tag "test"; every catch block below calls it with the
     * exception message.
     */
    public static void showLog(String s){
        Log.d("test",s);
    }
    public static MusicListInfo MusicSeachJsonPars(String JsonData) {//搜索结果解析
        MusicListInfo musicListInfo=new MusicListInfo();
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray info = data.getJSONArray("info");
            // The total is read before the empty check, but an empty info array returns a fresh
            // MusicListInfo, so this total is discarded in that case.
            musicListInfo.setTotal(data.getInt("total"));
            int size = info.length();
            if (size == 0) return new MusicListInfo();
            for (int k = 0; k < size; k++) {
                JSONObject info_object = info.getJSONObject(k);
                String privilege = (info_object.getString("privilege"));//确认验证有效情况
                // Only entries whose privilege is "0" or "8" are kept. Others are skipped without
                // notice, so the list can be shorter than info and even empty while total is
                // non-zero.
                if (privilege.equals("0") || privilege.equals("8")) {
                    String hash = (info_object.getString("hash"));
                    // Double quotes and '|' become spaces and '/' becomes '-', so "A/B|C" turns
                    // into "A-B C".
                    String songName = (info_object.getString("songname").replace("\"", " ").replace("/","-").replace("|"," "));
                    String albumName = (info_object.getString("album_name"));
                    String albumId = info_object.getString("album_id");
                    String duration = info_object.getString("duration");
                    String singerName = info_object.getString("singername");
                    String artistid = info_object.getString("album_audio_id");
                    String mvhash = info_object.getString("mvhash");
                    // hasmv therefore holds "0" when there is no video and the video hash
                    // otherwise.
                    if (mvhash.equals("")) mvhash = "0";//没有mv
                    // These are request URLs, not media. MusicDetailJsonPars later overwrites
                    // mp3url with the url field of a response, and lrcurl is a lyric search whose
                    // response goes to SearchLrc.
                    String mp3_url = KgAPI.Music_url(hash);
                    String lrcurl = KgAPI.SearchLrc_url(hash);

                    MusicInfov2 musicInfo=new MusicInfov2();
                    musicInfo.setSongid(hash);
                    musicInfo.setCopyrightId(hash);
                    musicInfo.setSong(songName);
                    musicInfo.setArtist(singerName);
                    musicInfo.setArtistid(artistid);
                    musicInfo.setAlbum(albumName);
                    musicInfo.setAlbumid(albumId);
                    musicInfo.setDuration(duration);
                    musicInfo.setImgurl("");
                    musicInfo.setMp3url(mp3_url);
                    musicInfo.setLrcurl(lrcurl);
                    musicInfo.setHasmv(mvhash);
                    musicInfo.setHasloss("0");
                    musicInfo.setFrom("KG");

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
     * Mutates and returns the given musicinfo: the response's url becomes mp3url and also the only
     * entry, "PQ" mp3, in a new formats list that replaces any earlier one. Both keys are read
     * before any setter runs, so a missing key returns musicinfo unchanged.
     */
    public static MusicInfov2 MusicDetailJsonPars(String JsonData,MusicInfov2 musicinfo){
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            String url = (jsonObject.getString("url"));
            // The cover template's "{size}" placeholder is filled with 400, so ".../{size}/x.jpg"
            // becomes ".../400/x.jpg".
            String imgurl = jsonObject.getString("album_img").replace("{size}", "400");

            List<MusicFormatsUrlInfo>List=new ArrayList<>();
            MusicFormatsUrlInfo info_pq=new MusicFormatsUrlInfo();
            info_pq.setUrl(url);
            info_pq.setFormatType("PQ");
            info_pq.setExtType("mp3");
            List.add(info_pq);

            musicinfo.setFormatsUrlList(List);
            musicinfo.setMp3url(url);
            musicinfo.setImgurl(imgurl);
            return musicinfo;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            return musicinfo;
        }
    }

    /**
     * Returns the first downurl found in the order rq, sq, le, or "" if none has one. All three
     * objects must exist: a missing one makes getJSONObject throw, and the call returns "" even if
     * an earlier tier had a URL.
     */
    public static String MusicMvJsonPars(String JsonData) {
        try {
            JSONObject jsonObject = new JSONObject(JsonData);
            JSONObject mvdata = jsonObject.getJSONObject("mvdata");
            JSONObject rq = mvdata.getJSONObject("rq");
            JSONObject sq = mvdata.getJSONObject("sq");
            JSONObject le = mvdata.getJSONObject("le");
            String url = "";
            if (rq.has("downurl")) {
                url = rq.getString("downurl");
            } else {
                if (sq.has("downurl")) {
                    url = sq.getString("downurl");
                } else {
                    if (le.has("downurl")) {
                        url = le.getString("downurl");
                    } else
                        return "";
                }
            }
            return url;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            return "";
        }
    }

    /**
     * Uses only the first candidate. Returns "" when there are no candidates or a key is missing;
     * otherwise returns the lyric download URL.
     */
    public static String SearchLrc(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray candidates = jsonObject.getJSONArray("candidates");
            if (candidates.length() == 0) return "";
            JSONObject candidate = candidates.getJSONObject(0);
            return KgAPI.GetLrc_url(candidate.getString("id"),candidate.getString("accesskey"));
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            return "";
        }
    }

    /**
     * A response without content yields "". Otherwise the Base64Converter.decode result of content
     * is returned as the lyric text.
     */
    public static String LrcGet(String jsonData) {
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            if(!jsonObject.has("content")) return "";


            return Base64Converter.decode(jsonObject.getString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            return "";
        }
    }
}
