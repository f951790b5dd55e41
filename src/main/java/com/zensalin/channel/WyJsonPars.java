/*
 * Converts WY JSON responses into the app's music models. Search results become a MusicListInfo of
 * MusicInfov2 entries, and a detail response adds a cover image and a single format entry to an
 * existing song. MV and lyric responses become plain strings. Each parser that reads JSON catches
 * JSONException and returns an empty or unchanged result instead of throwing.
 */
package com.zensalin.channel;

import android.util.Log;

import com.zensalin.OnlineMusic.MusicFormatsUrlInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.myClass.myVar;
import com.zensalin.musicApi.WyAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WyJsonPars {
    public static void showLog(String msg) {
        Log.d("test", msg);
    }

    public static MusicListInfo MusicSeachJsonPars(String result) {
        // The total keeps the songCount the service reports, even though the loop below keeps only
        // some songs, so it can exceed the list size.
        MusicListInfo listInfo = new MusicListInfo();
        int total = 0;
        try {
            JSONObject resultObject = new JSONObject(result).getJSONObject("result");
            // A missing songs key, an empty array or any JSON error yields a new empty
            // MusicListInfo. An error partway through the loop drops the songs already added.
            if (!resultObject.has("songs")) {
                return new MusicListInfo();
            }
            JSONArray jsonArray = resultObject.getJSONArray("songs");
            total = resultObject.getInt("songCount");
            listInfo.setTotal(total);

            int length = jsonArray.length();
            if (length == 0) {
                return new MusicListInfo();
            }
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String fee = object.getString("fee");
                // Only songs with fee 0 or 8 are kept; all others are skipped without notice.
                if (fee.equals("0") || fee.equals("8")) {
                    String songid = object.getString("id");
                    // Quotes and | become spaces and / becomes -, so A/B|C becomes A-B C.
                    String song = object.getString("name").replace("\"", " ").replace("/", "-").replace("|", " ");
                    String album = "";
                    String albumid = "";
                    // A null or absent album leaves both album fields empty.
                    if (!object.isNull("album")) {
                        JSONObject album_object = object.getJSONObject("album");
                        album = album_object.getString("name").replace("\"", " ");
                        albumid = album_object.getString("id");
                    }
                    String duration = object.getString("duration");

                    StringBuilder artist = new StringBuilder();
                    StringBuilder artistid = new StringBuilder();
                    JSONArray artistsArray = object.getJSONArray("artists");
                    // Names and ids are joined with myVar.separateLine between entries but not
                    // after the last, so artists X and Y give X, separator, Y.
                    for (int j = 0; j < artistsArray.length(); j++) {
                        String separator = "";
                        if (artistsArray.length() - 1 != j) {
                            separator = myVar.separateLine;
                        }
                        artist.append(artistsArray.getJSONObject(j).getString("name"));
                        artist.append(separator);
                        artistid.append(artistsArray.getJSONObject(j).getString("id"));
                        artistid.append(separator);
                    }

                    String hasmv = String.valueOf(object.getInt("mvid"));
                    if (hasmv.equals("0")) {
                        hasmv = "0";
                    }

                    // The play and lyric URLs are built from the song id alone. The cover is left
                    // empty here and is set later by MusicDetailJsonPars.
                    String mp3url = WyAPI.Music_url(songid);
                    String lrcurl = WyAPI.LrcGet_url(songid);

                    MusicInfov2 info = new MusicInfov2();

                    info.setSongid(songid);

                    info.setCopyrightId(songid);
                    info.setSong(song);
                    info.setArtist(artist.toString());
                    info.setArtistid(artistid.toString());
                    info.setAlbum(album);
                    info.setAlbumid(albumid);
                    info.setDuration(duration);

                    info.setImgurl("");
                    info.setMp3url(mp3url);
                    info.setLrcurl(lrcurl);

                    info.setHasmv(hasmv);
                    info.setHasloss("0");
                    // WY matches the name of MusicRequest.FROM.WY, which MusicRequest compares
                    // against to pick the WY branch for this song.
                    info.setFrom("WY");
                    listInfo.getMusicList().add(info);
                }
            }
            return listInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());

        }
        return new MusicListInfo();
    }

    public static MusicInfov2 MusicUrlJsonPars(MusicInfov2 info) {
        return info;
    }

    public static MusicInfov2 MusicDetailJsonPars(String result, MusicInfov2 info) {
        try {
            // Reads only the first song's album. The info passed in is updated in place and
            // returned, unchanged if parsing fails before its fields are set.
            JSONObject resultObject = new JSONObject(result).getJSONArray("songs").getJSONObject(0).getJSONObject("album");

            String imgurl = "";

            // Falls back to blurPicUrl when picUrl is null or absent.
            if (!resultObject.isNull("picUrl")) {
                imgurl = resultObject.getString("picUrl");
            } else imgurl = resultObject.getString("blurPicUrl");

            List<MusicFormatsUrlInfo> list = new ArrayList<>();
            // Builds one PQ mp3 entry from the mp3url already on info, replacing any earlier
            // format list.
            MusicFormatsUrlInfo PQ = new MusicFormatsUrlInfo();
            PQ.setUrl(info.getMp3url());
            PQ.setFormatType("PQ");
            PQ.setExtType("mp3");
            list.add(PQ);
            info.setFormatsUrlList(list);
            info.setImgurl(imgurl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String MusicMvJsonPars(String result) {
        JSONObject resultObject = null;
        try {
            JSONObject dataObject = new JSONObject(result).getJSONObject("data");
            resultObject = dataObject.getJSONObject("brs");
            // Picks the highest of 1080, 720, 480 and 240 that is present, so brs with 720 and 480
            // gives the 720 URL. Returns an empty string when none is present or on a JSON error.
            if (resultObject.has("1080")) {
                return resultObject.getString("1080");
            } else if (resultObject.has("720")) {
                return resultObject.getString("720");
            } else if (resultObject.has("480")) {
                return resultObject.getString("480");
            } else if (resultObject.has("240")) {
                return resultObject.getString("240");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String LrcGet(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // A missing lrc key, or a parse error, gives an empty string.
            if (!object.has("lrc")) {
                return "";
            }
            return object.getJSONObject("lrc").getString("lyric");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

    }
}
