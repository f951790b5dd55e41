/*
 * Turns JSON response strings from a music service into the app's model objects: song details with
 * per-format stream URLs, playlist cards, song lists with totals, rank menus, singer data, search
 * results, hot-search words, lyrics and MV details. Each parser walks a fixed key path and
 * normalises display text, mostly by turning double quotes into spaces and, in song titles,
 * slashes into dashes and pipes into spaces. Most parsers return an empty object or list when a
 * JSONException is thrown. Stream URLs have their scheme and host replaced by myVar.MgUrlHost.
 * Several methods write shared state in myVar instead of returning it: SingerRankJsonPars refills
 * myVar.SingerInfo, SingerInfoJsonPars sets myVar.CurrentSingerInfo, SingerMusicInfoJsonPars then
 * updates that object, and RankType fills rows of myVar.RankMenuInfoStore.
 */
package com.zensalin.musicApi;

import android.util.Log;

import com.zensalin.OnlineMusic.MusicFormatsUrlInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.OnlineMusic.MvDetailInfo;
import com.zensalin.OnlineMusic.RankMenuInfo;
import com.zensalin.OnlineMusic.SingerInfo;
import com.zensalin.OnlineMusic.SongsCardInfo;
import com.zensalin.Uitl.ConvertorTime;
import com.zensalin.myClass.myVar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MgJsonPars {
    /**
     * Writes text to the Android debug log under the tag "test"; most catch blocks below report
     * the exception message, and sometimes the raw JSON, through it.
     */
    public static void showLog(String text) {
        Log.d("test", text);
    }

    /**
     * Builds one full song record from the first entry of the "resource" array, including every
     * playable format, lyric URL and MV flag. On any JSONException it returns a new, unfilled
     * MusicInfov2, so callers get an object either way and must check its fields to tell success
     * from failure.
     */
    public static MusicInfov2 MusicDetailJsonPars(String json) {
        try {
            JSONArray RESOURCE = new JSONObject(json).getJSONArray("resource");
            // An empty resource array is not an error: it yields an unfilled MusicInfov2 without
            // logging.
            if (RESOURCE.length() == 0) {
                return new MusicInfov2();
            }
            JSONObject item = RESOURCE.getJSONObject(0);
            // Double quotes in the title become spaces, so the text can later sit inside quoted
            // strings without breaking them.
            String song = item.getString("songName").replace("\"", " ");
            // Besides the quote replacement, a literal "u0026" sequence left in the singer text is
            // turned back into "&".
            String artist = item.getString("singer").replace("\"", " ").replace("u0026", "&");
            String artistid = item.getString("singerId");
            String album = "";
            String albumid = "";
            // Album is optional; when the key is JSON null both album name and id stay empty
            // strings rather than null.
            if (!item.isNull("album")) {
                album = item.getString("album").replace("\"", " ");
                albumid = item.getString("albumId");
            }
            // Only the first album image is used; an empty albumImgs array throws a JSONException
            // and the whole song comes back unfilled.
            String imgurl = item.getJSONArray("albumImgs").getJSONObject(0).getString("img");
            String songid = item.getString("songId");
            String copyrightId = item.getString("copyrightId");

            List<MusicFormatsUrlInfo> formatsUrlList = new ArrayList<>();
            JSONArray newRateFormats = item.getJSONArray("newRateFormats");
            for (int j = 0; j < newRateFormats.length(); j++) {
                MusicFormatsUrlInfo mMusicFormatsUrlInfo = new MusicFormatsUrlInfo();
                JSONObject onerate = newRateFormats.getJSONObject(j);
                String url;
                // Each format entry may carry its address under "url" or, failing that,
                // "androidUrl"; "url" wins when both exist, and the same preference applies to
                // fileType over androidFileType below.
                if (onerate.has("url")) {
                    url = onerate.getString("url");
                } else {
                    url = onerate.getString("androidUrl");
                }
                String httpHead1 = url.split("/", 4)[0] + "//";
                String httpHead2 = url.split("/", 4)[2];
                url = url.replace(httpHead1 + httpHead2, myVar.MgUrlHost);
                mMusicFormatsUrlInfo.setUrl(url);
                if (onerate.has("fileType")) {
                    mMusicFormatsUrlInfo.setExtType(onerate.getString("fileType"));
                } else {
                    mMusicFormatsUrlInfo.setExtType(onerate.getString("androidFileType"));
                }
                mMusicFormatsUrlInfo.setFormatType(onerate.getString("formatType"));
                formatsUrlList.add(mMusicFormatsUrlInfo);
            }

            // The z3dCode format, when present, is appended after all newRateFormats entries, so
            // it is always last in the list and never the default mp3url.
            if (!item.isNull("z3dCode")) {
                JSONObject z3dCode = item.getJSONObject("z3dCode");
                MusicFormatsUrlInfo mMusicFormatsUrlInfo = new MusicFormatsUrlInfo();
                String url = z3dCode.getString("androidUrl");
                String httpHead1 = url.split("/", 4)[0] + "//";
                String httpHead2 = url.split("/", 4)[2];
                url = url.replace(httpHead1 + httpHead2, myVar.MgUrlHost);
                mMusicFormatsUrlInfo.setUrl(url);
                mMusicFormatsUrlInfo.setExtType(z3dCode.getString("androidFileType"));
                mMusicFormatsUrlInfo.setFormatType(z3dCode.getString("formatType"));
                formatsUrlList.add(mMusicFormatsUrlInfo);
            }
            String hasLoss = "0";
            // The lossless flag counts formats rather than reading a field: two rate formats plus
            // a z3dCode entry makes three, which sets hasLoss to "1"; two or fewer leave it "0".
            if (formatsUrlList.size() > 2) {
                hasLoss = "1";
            }

            String hasmv = item.getString("hasMv");
            // The first format's rewritten URL doubles as the default play URL; with no formats at
            // all, get(0) throws IndexOutOfBoundsException, which is not a JSONException and
            // leaves this method.
            String mp3url = formatsUrlList.get(0).getUrl();
            String lrcurl = item.getString("lrcUrl");

            MusicInfov2 mMusicInfov2 = new MusicInfov2();
            mMusicInfov2.setSongid(songid);
            mMusicInfov2.setCopyrightId(copyrightId);
            mMusicInfov2.setSong(song);
            mMusicInfov2.setArtist(artist);
            mMusicInfov2.setArtistid(artistid);
            mMusicInfov2.setAlbum(album);
            mMusicInfov2.setAlbumid(albumid);
            mMusicInfov2.setImgurl(imgurl);
            mMusicInfov2.setMp3url(mp3url);
            mMusicInfov2.setLrcurl(lrcurl);
            mMusicInfov2.setFormatsUrlList(formatsUrlList);
            mMusicInfov2.setHasmv(hasmv);
            mMusicInfov2.setHasloss(hasLoss);
            mMusicInfov2.setFrom("MIGU");
            return mMusicInfov2;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            return new MusicInfov2();
        }
    }

    /**
     * Maps data.items of a playlist listing into SongsCardInfo cards; a null items value returns
     * an empty list, as does any JSONException.
     */
    public static List<SongsCardInfo> SonglistJsonPars(String json) {
        try {
            List<SongsCardInfo> mSonglistInfolist = new ArrayList<>();
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.getJSONObject("data");
            if (data.isNull("items")) {
                return new ArrayList<>();
            }
            JSONArray arry = data.getJSONArray("items");
            for (int i = 0; i < arry.length(); i++) {
                JSONObject item = arry.getJSONObject(i);
                String id = item.getString("playListId");
                String name = item.getString("playListName").replace("\"", " ");
                String uname = item.getString("createUserName");
                String listencnt = item.getString("playCount");
                // playCount must be an integer string; Integer.valueOf throws
                // NumberFormatException otherwise, and that is not caught here.
                int testListencnt = Integer.valueOf(listencnt);
                // Counts above 100000 are shown in units of ten thousand with the "万" suffix and
                // integer division: 250000 becomes "25万", while exactly 100000 stays "100000".
                if (testListencnt > 100000) {
                    listencnt = testListencnt / 10000 + "万";
                }
                String imgurl = item.getString("image").replace("//", "https://");

                SongsCardInfo mSonglistInfo = new SongsCardInfo();
                mSonglistInfo.setCardid(id);
                mSonglistInfo.setName(name);
                mSonglistInfo.setUname(uname);
                mSonglistInfo.setListencnt(listencnt);
                mSonglistInfo.setImgurl(imgurl);
                mSonglistInfolist.add(mSonglistInfo);
            }
            return mSonglistInfolist;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Same card building as SonglistJsonPars but for the home-page response shape, with different
     * key names and items taken from data[0].
     */
    public static List<SongsCardInfo> HomeSonglistJsonPars(String json) {
        try {
            List<SongsCardInfo> mSonglistInfolist = new ArrayList<>();
            JSONObject obj = new JSONObject(json);
            // Only the first group in the data array is read; any further groups are ignored.
            JSONArray arry = obj.getJSONArray("data").getJSONObject(0).getJSONArray("items");
            for (int i = 0; i < arry.length(); i++) {
                JSONObject item = arry.getJSONObject(i);
                String id = item.getString("id");
                String name = item.getString("title").replace("\"", " ");
                // The card's user field gets the creator id here, not a display name as in
                // SonglistJsonPars.
                String uname = item.getString("createUserId");
                String listencnt = item.getString("playTimes");
                int testListencnt = Integer.valueOf(listencnt);
                if (testListencnt > 100000) {
                    listencnt = testListencnt / 10000 + "万";
                }
                String imgurl = item.getString("image").replace("//", "https://");
                SongsCardInfo mSonglistInfo = new SongsCardInfo();
                mSonglistInfo.setCardid(id);
                mSonglistInfo.setName(name);
                mSonglistInfo.setUname(uname);
                mSonglistInfo.setListencnt(listencnt);
                mSonglistInfo.setImgurl(imgurl);
                mSonglistInfolist.add(mSonglistInfo);
            }
            return mSonglistInfolist;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Parses one page of a playlist's songs into a MusicListInfo holding the page's songs and the
     * response's total count. These records carry no play URL or format list; a detail parse such
     * as MusicDetailJsonPars must supply those later.
     */
    public static MusicListInfo SonglistInfoJsonPars(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.getJSONObject("data");
            // total is read from the response on its own, separate from the number of items on
            // this page, so callers can use it for paging.
            int total = data.getInt("total");
            JSONArray arry = data.getJSONArray("items");
            int count = arry.length();
            List<MusicInfov2> mMusicInfolist = new ArrayList<>();
            for (int r = 0; r < count; r++) {
                JSONObject item = data.getJSONArray("items").getJSONObject(r);
                String songid = item.getString("id");
                String copyrightId = item.getString("copyrightId");
                // Slashes become dashes and pipes spaces in the title as well as quotes,
                // presumably so the title can be used where those characters have meaning.
                String song = item.getString("name").replace("\"", " ").replace("/", "-").replace("|", " ");
                String album = "";
                String albumid = "";
                if (!item.isNull("album")) {
                    album = item.getJSONObject("album").getString("albumName").replace("\"", " ");
                    albumid = item.getJSONObject("album").getString("albumId").replace("\"", " ");
                }
                String duration = item.getString("duration");
                String imgurl = item.getString("mediumPic").replace("//", "http://");

                StringBuilder artist = new StringBuilder();
                StringBuilder artistid = new StringBuilder();
                JSONArray singers = item.getJSONArray("singers");
                // Singers are joined with myVar.separateLine between entries and none after the
                // last: two singers A and B give "A" + separateLine + "B", and the ids are joined
                // the same way so positions line up.
                for (int j = 0; j < singers.length(); j++) {
                    String separator = "";
                    if (singers.length() - 1 != j) {
                        separator = myVar.separateLine;
                    }
                    artist.append(singers.getJSONObject(j).getString("name")).append(separator);
                    artistid.append(singers.getJSONObject(j).getString("id")).append(separator);
                }
                String hasMv = "0";
                // hasMv and hasLoss only test whether the "mv" and "sq" fields are non-null; their
                // contents are not read.
                if (!item.isNull("mv")) {
                    hasMv = "1";
                }
                String hasLoss = "0";
                if (!item.isNull("sq")) {
                    hasLoss = "1";
                }
                MusicInfov2 mMusicInfov2 = new MusicInfov2();
                mMusicInfov2.setSongid(songid);
                mMusicInfov2.setCopyrightId(copyrightId);
                mMusicInfov2.setSong(song);
                mMusicInfov2.setArtist(artist.toString());
                mMusicInfov2.setArtistid(artistid.toString());
                mMusicInfov2.setAlbum(album);
                mMusicInfov2.setAlbumid(albumid);
                mMusicInfov2.setDuration(duration);
                mMusicInfov2.setImgurl(imgurl);
                mMusicInfov2.setHasmv(hasMv);
                mMusicInfov2.setHasloss(hasLoss);
                mMusicInfov2.setFrom("MIGU");
                mMusicInfolist.add(mMusicInfov2);
            }
            MusicListInfo mMusicListInfo = new MusicListInfo();
            mMusicListInfo.setTotal(total);
            mMusicListInfo.setMusicList(mMusicInfolist);
            return mMusicListInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            // The raw JSON is appended to the logged message to help trace which response failed.
            showLog(e.getMessage() + json);
            return new MusicListInfo();
        }
    }

    /**
     * Parses a chart's columnInfo.contents into full song records, each with its format URLs built
     * exactly as in MusicDetailJsonPars. Any JSONException, including one from a single malformed
     * entry, discards the whole chart and returns an empty list.
     */
    public static List<MusicInfov2> SongRankJsonPars(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject columnInfo = obj.getJSONObject("columnInfo");
            JSONArray arry = columnInfo.getJSONArray("contents");
            int length = arry.length();
            List<MusicInfov2> mMusicInfolist = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject item = arry.getJSONObject(i);
                JSONObject objectInfo = item.getJSONObject("objectInfo");
                if (!objectInfo.isNull("songId")) {
                    objectInfo.getString("songId");
                }
                String copyrightId = objectInfo.getString("copyrightId");
                String song = objectInfo.getString("songName").replace("\"", " ").replace("/", "-").replace("|", " ");

                String album = "";
                String albumid = "";
                if (!objectInfo.isNull("album")) {
                    album = objectInfo.getString("album").replace("\"", " ");
                    albumid = objectInfo.getString("albumId");
                }
                // The chart response names the duration field "length".
                String duration = objectInfo.getString("length");
                String imgurl = objectInfo.getJSONArray("albumImgs").getJSONObject(0).getString("img");

                // Singer name and id are taken as single strings here, with no joining and no
                // "u0026" replacement.
                String artist = objectInfo.getString("singer");
                String artistid = objectInfo.getString("singerId");

                String hasMv = objectInfo.getString("hasMv");
                List<MusicFormatsUrlInfo> formatsUrlList = new ArrayList<>();
                JSONArray newRateFormats = objectInfo.getJSONArray("newRateFormats");
                for (int j = 0; j < newRateFormats.length(); j++) {
                    MusicFormatsUrlInfo mMusicFormatsUrlInfo = new MusicFormatsUrlInfo();
                    JSONObject onerate = newRateFormats.getJSONObject(j);
                    String url;
                    if (onerate.has("url")) {
                        url = onerate.getString("url");
                    } else {
                        url = onerate.getString("androidUrl");
                    }
                    String httpHead1 = url.split("/", 4)[0] + "//";
                    String httpHead2 = url.split("/", 4)[2];
                    url = url.replace(httpHead1 + httpHead2, myVar.MgUrlHost);
                    mMusicFormatsUrlInfo.setUrl(url);
                    if (onerate.has("fileType")) {
                        mMusicFormatsUrlInfo.setExtType(onerate.getString("fileType"));
                    } else {
                        mMusicFormatsUrlInfo.setExtType(onerate.getString("androidFileType"));
                    }
                    mMusicFormatsUrlInfo.setFormatType(onerate.getString("formatType"));
                    formatsUrlList.add(mMusicFormatsUrlInfo);
                }
                if (!objectInfo.isNull("z3dCode")) {
                    JSONObject z3dCode = objectInfo.getJSONObject("z3dCode");
                    MusicFormatsUrlInfo mMusicFormatsUrlInfo = new MusicFormatsUrlInfo();
                    String url = z3dCode.getString("androidUrl");
                    String httpHead1 = url.split("/", 4)[0] + "//";
                    String httpHead2 = url.split("/", 4)[2];
                    url = url.replace(httpHead1 + httpHead2, myVar.MgUrlHost);
                    mMusicFormatsUrlInfo.setUrl(url);
                    mMusicFormatsUrlInfo.setExtType(z3dCode.getString("androidFileType"));
                    mMusicFormatsUrlInfo.setFormatType(z3dCode.getString("formatType"));
                    formatsUrlList.add(mMusicFormatsUrlInfo);
                }
                // Same rule as in MusicDetailJsonPars: more than two formats marks the song
                // lossless.
                String hasLoss = "0";
                if (formatsUrlList.size() > 2) {
                    hasLoss = "1";
                }
                // An entry with no formats throws IndexOutOfBoundsException at get(0), which
                // escapes this method.
                String mp3url = formatsUrlList.get(0).getUrl();
                String lrcurl = objectInfo.getString("lrcUrl");
                MusicInfov2 mMusicInfov2 = new MusicInfov2();
                mMusicInfov2.setSongid("");
                mMusicInfov2.setCopyrightId(copyrightId);
                mMusicInfov2.setSong(song);
                mMusicInfov2.setArtist(artist);
                mMusicInfov2.setArtistid(artistid);
                mMusicInfov2.setAlbum(album);
                mMusicInfov2.setAlbumid(albumid);
                mMusicInfov2.setDuration(duration);
                mMusicInfov2.setImgurl(imgurl);
                mMusicInfov2.setMp3url(mp3url);
                mMusicInfov2.setLrcurl(lrcurl);
                mMusicInfov2.setFormatsUrlList(formatsUrlList);
                mMusicInfov2.setHasmv(hasMv);
                mMusicInfov2.setHasloss(hasLoss);
                mMusicInfov2.setFrom("MIGU");
                mMusicInfolist.add(mMusicInfov2);
            }
            return mMusicInfolist;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            showLog(json);
            return new ArrayList<>();
        }
    }

    /**
     * Builds the rank menu list from two fixed groups of data.contentItemList. Unlike the other
     * parsers it is an instance method, so callers need an MgJsonPars object.
     */
    public List<RankMenuInfo> RankMenuJsonPars(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.getJSONObject("data");
            JSONArray contentItemList = data.getJSONArray("contentItemList");
            List<RankMenuInfo> mRankMenuInfo = new ArrayList<>();

            // Only positions 1 and 3 of contentItemList are read; fewer than four groups throws a
            // JSONException and the whole result becomes an empty list.
            int[] groupIndexes = {1, 3};
            for (int i = 0; i < groupIndexes.length; i++) {
                JSONArray itemList = contentItemList.getJSONObject(groupIndexes[i]).getJSONArray("itemList");
                for (int j = 0; j < itemList.length(); j++) {
                    RankMenuInfo rankMenuInfo = new RankMenuInfo();
                    JSONObject onerank = itemList.getJSONObject(j);
                    // Items without pressedLogId carry no rank parameters and are skipped.
                    if (!onerank.has("pressedLogId")) {
                        continue;
                    }
                    JSONObject param = onerank.getJSONObject("pressedLogId").getJSONObject("param");
                    // One fixed word is removed from every rank name before filtering and display.
                    String RankName = param.getString("rankName").replace("尖叫", "");
                    // Ranks whose name contains any of these four words are dropped from the menu.
                    if (RankName.contains("内地") //--去除一些榜单不显示
                            || RankName.contains("彩铃")
                            || RankName.contains("MV")
                            || RankName.contains("新专辑")
                    ) {
                        continue;
                    }
                    String RankId = param.getString("rankId");
                    String ImageUrl = onerank.getString("imageUrl");
                    List<String> MSong = new ArrayList<>();
                    // When title exists, subTitle and subTitle1 must exist too, otherwise
                    // getString throws and the whole menu fails; without title MSongs stays an
                    // empty list.
                    if (onerank.has("title")) {
                        // Each preview line has one fixed font markup prefix and the closing font
                        // tag stripped, leaving plain text.
                        String s1 = onerank.getString("title").replace("<font color=skin_MGLightTextColor size=14>", "").replace("</font>", "");
                        String s2 = onerank.getString("subTitle").replace("<font color=skin_MGLightTextColor size=14>", "").replace("</font>", "");
                        String s3 = onerank.getString("subTitle1").replace("<font color=skin_MGLightTextColor size=14>", "").replace("</font>", "");

                        MSong.add(s1);
                        MSong.add(s2);
                        MSong.add(s3);
                    }

                    rankMenuInfo.setRankId(RankId);
                    rankMenuInfo.setRankName(RankName);
                    rankMenuInfo.setImageUrl(ImageUrl);
                    rankMenuInfo.setMSongs(MSong);

                    mRankMenuInfo.add(rankMenuInfo);
                }
            }
            return mRankMenuInfo;

        } catch (JSONException e) {
            showLog("json错误：" + e.getMessage());
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public static void RecomJsonPars(String json) {

    }

    /**
     * Copies the rank menus from the list of group i into myVar.RankMenuInfoStore[0], starting at
     * row n, as four columns: source id, name, picture URL and intro. JSONExceptions go to the
     * caller.
     */
    public static void RankType(JSONArray arry, int i, int n) throws JSONException {
        JSONArray arry_list = arry.getJSONObject(i).getJSONArray("list");
        int length = arry_list.length();
        // Only groups 0 and 2 have their item counts recorded in myVar; other values of i write
        // rows without saving a count.
        if (i == 0) {
            myVar.RankMenuNum_0 = length;
        }
        if (i == 2) {
            myVar.RankMenuNum_2 = length;
        }
        for (int j = 0; j < length; j++) {
            JSONObject RankMenu = arry_list.getJSONObject(j);

            String sourceid = RankMenu.getString("sourceid");
            String name = RankMenu.getString("name").replace("\"", " ");
            // Picture URLs have one image host swapped for another; the rest of the address is
            // kept.
            String pic = RankMenu.getString("pic").replace("img1.kuwo.cn/", "img1.kwcdn.kuwo.cn/");
            String intro = RankMenu.getString("intro").replace("\"", " ");
            // Rows are placed at j + n, so with n = 10 the first menu lands in row 10; callers
            // must choose offsets that do not overlap and fit the array, or an
            // ArrayIndexOutOfBoundsException is thrown.
            myVar.RankMenuInfoStore[0][j + n][0] = sourceid;
            myVar.RankMenuInfoStore[0][j + n][1] = name;
            myVar.RankMenuInfoStore[0][j + n][2] = pic;
            myVar.RankMenuInfoStore[0][j + n][3] = intro;
        }
    }

    /**
     * Rebuilds the shared myVar.SingerInfo list from a singer ranking response instead of
     * returning a value. Song, album and MV counts are set to 0, since this response does not
     * carry them.
     */
    public static void SingerRankJsonPars(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.getJSONObject("data");
            JSONArray contents = data.getJSONArray("contents");
            int count = contents.length();

            // The list is cleared before parsing, so a JSONException partway through leaves it
            // holding only the singers read so far.
            myVar.SingerInfo.clear();
            for (int i = 0; i < count; i++) {
                JSONObject artistInfo = contents.getJSONObject(i);
                String artistid = artistInfo.getString("resId");
                String artist = artistInfo.getString("txt").replace("\"", " ").replace("/", "-").replace("|", " ");
                // aartist matches artist except that a literal "u0026" sequence becomes "&".
                String aartist = artistInfo.getString("txt").replace("\"", " ").replace("/", "-").replace("|", " ").replace("u0026", "&");
                // The txt4 value is doubled before display: "60000" gives 120000, which is above
                // 100000 and so shows as "12万". A non-numeric value throws NumberFormatException,
                // which is not caught.
                int artistFans_Int = Integer.parseInt(artistInfo.getString("txt4")) * 2;
                String artistFans = String.valueOf(artistFans_Int);
                if (artistFans_Int > 100000) {
                    artistFans = artistFans_Int / 10000 + "万";
                }
                String picurl = artistInfo.getString("img");
                SingerInfo mSingerInfo = new SingerInfo();
                mSingerInfo.setArtistId(artistid);
                mSingerInfo.setArtist(artist);
                mSingerInfo.setAArtist(aartist);
                mSingerInfo.setArtistFans(artistFans);
                mSingerInfo.setMusicNum(0);
                mSingerInfo.setAlbumNum(0);
                mSingerInfo.setMvNum(0);
                mSingerInfo.setPicUrl(picurl);
                myVar.SingerInfo.add(mSingerInfo);
            }
        } catch (JSONException e) {
            showLog(e.getMessage());
            e.printStackTrace();
            showLog("json:" + json);
        }
    }

    /**
     * Parses one singer's profile into myVar.CurrentSingerInfo; a null "data" returns early and
     * leaves the previous singer in place.
     */
    public static void SingerInfoJsonPars(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.isNull("data")) {
                return;
            }
            JSONObject data = obj.getJSONObject("data");
            String artistid = data.getString("id");
            String artist = data.getString("name").replace("\"", " ").replace("/", "-").replace("|", " ");
            String aartist = data.getString("aartist").replace("\"", " ").replace("/", "-").replace("|", " ").replace("u0026", "&");
            // The fan count is multiplied by 22: "5000" gives 110000, shown as "11万". A
            // non-numeric value throws NumberFormatException, which is not caught.
            int artistFans_Int = Integer.parseInt(data.getString("artistFans")) * 22;
            String artistFans = String.valueOf(artistFans_Int);
            if (artistFans_Int > 100000) {
                artistFans = artistFans_Int / 10000 + "万";
            }
            int musicNum = data.getInt("musicNum");
            int albumNum = data.getInt("albumNum");
            int mvNum = data.getInt("mvNum");
            String picurl = data.getString("pic").replace("img1.kuwo.cn/", "img1.kwcdn.kuwo.cn/");
            SingerInfo mSingerInfo = new SingerInfo();
            mSingerInfo.setArtistId(artistid);
            mSingerInfo.setArtist(artist);
            mSingerInfo.setAArtist(aartist);
            mSingerInfo.setArtistFans(artistFans);
            mSingerInfo.setMusicNum(musicNum);
            mSingerInfo.setAlbumNum(albumNum);
            mSingerInfo.setMvNum(mvNum);
            mSingerInfo.setPicUrl(picurl);
            // The new object replaces the shared current singer; SingerMusicInfoJsonPars later
            // writes its totals into this same object.
            myVar.CurrentSingerInfo = mSingerInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            showLog("json:" + json);
        }
    }

    /**
     * Parses a singer's song page into a MusicListInfo and, as a side effect, updates the song,
     * album and MV totals on myVar.CurrentSingerInfo.
     */
    public static MusicListInfo SingerMusicInfoJsonPars(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.getJSONObject("data");
            if (data.isNull("song")) {
                return new MusicListInfo();
            }
            JSONObject song = data.getJSONObject("song");
            // When "song" is present, "album" and "mv" must be objects too; otherwise a
            // JSONException turns the whole result into an empty MusicListInfo.
            JSONObject album = data.getJSONObject("album");
            JSONObject mv = data.getJSONObject("mv");

            int TotalByMusic = song.getInt("total");
            int TotalByAlbum = album.getInt("total");
            int TotalByMv = mv.getInt("total");

            // These writes need SingerInfoJsonPars to have stored the current singer first, and
            // they happen before the songs are read, so a later parse failure still leaves the new
            // totals applied.
            myVar.CurrentSingerInfo.setMusicNum(TotalByMusic);
            myVar.CurrentSingerInfo.setAlbumNum(TotalByAlbum);
            myVar.CurrentSingerInfo.setMvNum(TotalByMv);
            List<MusicInfov2> mSongInfoList = new ArrayList<>();
            int length = song.getJSONArray("items").length();
            for (int i = 0; i < length; i++) {
                JSONObject mSingerMusicsInfo = song.getJSONArray("items").getJSONObject(i);
                String songid = mSingerMusicsInfo.getString("id");
                String copyrightId = mSingerMusicsInfo.getString("copyrightId");
                String song_title = mSingerMusicsInfo.getString("name").replace("\"", " ").replace("/", "-").replace("|", " ");
                String album_title = "";
                String albumid = "";
                if (!mSingerMusicsInfo.isNull("album")) {
                    album_title = mSingerMusicsInfo.getJSONObject("album").getString("albumName").replace("\"", " ");
                    albumid = mSingerMusicsInfo.getJSONObject("album").getString("albumId");
                }

                // The small picture URL is stored as given, with no scheme added.
                String imgurl = mSingerMusicsInfo.getString("smallPic");
                StringBuilder artist_name = new StringBuilder();
                StringBuilder artist_id = new StringBuilder();

                JSONArray arry = mSingerMusicsInfo.getJSONArray("singers");
                for (int j = 0; j < arry.length(); j++) {
                    String separator;
                    if (arry.length() - 1 != j) {
                        separator = myVar.separateLine;
                    } else {
                        separator = "";
                    }
                    artist_name.append(arry.getJSONObject(j).getString("name")).append(separator);
                    artist_id.append(arry.getJSONObject(j).getString("id")).append(separator);
                }
                String hasMv = "0";
                if (!mSingerMusicsInfo.isNull("mv")) {
                    hasMv = "1";
                }

                String hasLoss = "0";
                if (!mSingerMusicsInfo.isNull("sq")) {
                    hasLoss = "1";
                }
                MusicInfov2 mSongInfo = new MusicInfov2();
                mSongInfo.setSongid(songid);
                mSongInfo.setCopyrightId(copyrightId);
                mSongInfo.setSong(song_title);
                mSongInfo.setArtist(artist_name.toString());
                mSongInfo.setArtistid(artist_id.toString());
                mSongInfo.setAlbum(album_title);
                mSongInfo.setAlbumid(albumid);
                mSongInfo.setImgurl(imgurl);
                mSongInfo.setHasmv(hasMv);
                mSongInfo.setHasloss(hasLoss);
                mSongInfo.setFrom("MIGU");
                mSongInfoList.add(mSongInfo);
            }
            MusicListInfo mMusicListInfo = new MusicListInfo();
            // The list's total is the singer's song count, not the number of items on this page.
            mMusicListInfo.setTotal(TotalByMusic);
            mMusicListInfo.setMusicList(mSongInfoList);
            return mMusicListInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage() + json);
            return new MusicListInfo();
        }
    }


    /**
     * Turns a song search response into a MusicListInfo; a missing or null "data" or "songsData"
     * gives an empty result without logging.
     */
    public static MusicListInfo MusicSeachJsonPars(String json) {
        try {
            List<MusicInfov2> mSongInfoList = new ArrayList<>();
            JSONObject obj = new JSONObject(json);
            if (!obj.has("data") || obj.isNull("data")) {
                return new MusicListInfo();
            }

            JSONObject data = obj.getJSONObject("data");
            if (data.isNull("songsData")) {
                return new MusicListInfo();
            }
            JSONObject songsData = data.getJSONObject("songsData");
            JSONArray items = songsData.getJSONArray("items");
            // total is the number of matches reported by the search, used for paging, and is read
            // separately from this page's item count.
            int total = songsData.getInt("total");
            int length = items.length();
            for (int i = 0; i < length; i++) {
                JSONObject oneSongInfor = items.getJSONObject(i);
                if (!oneSongInfor.isNull("id")) {
                    oneSongInfor.getString("id");
                }
                String copyrightId = oneSongInfor.getString("copyrightId");
                String song_title = oneSongInfor.getString("name").replace("\"", " ").replace("/", "-").replace("|", " ");
                String album_title = "";
                String albumid = "";
                if (!oneSongInfor.isNull("album")) {
                    album_title = oneSongInfor.getJSONObject("album").getString("albumName").replace("\"", " ");
                    albumid = oneSongInfor.getJSONObject("album").getString("albumId");
                }
                String imgurl = oneSongInfor.getString("smallPic").replace("//", "https://");
                StringBuilder artist_name = new StringBuilder();
                StringBuilder artist_id = new StringBuilder();

                JSONArray singers = oneSongInfor.getJSONArray("singers");
                for (int j = 0; j < singers.length(); j++) {
                    String separator;
                    if (singers.length() - 1 != j) {
                        separator = myVar.separateLine;
                    } else {
                        separator = "";
                    }
                    artist_name.append(singers.getJSONObject(j).getString("name")).append(separator);
                    artist_id.append(singers.getJSONObject(j).getString("id")).append(separator);
                }

                String hasMv = "0";
                if (!oneSongInfor.isNull("mv")) {
                    hasMv = "1";
                }

                String hasLoss = "0";
                if (!oneSongInfor.isNull("sq")) {
                    hasLoss = "1";
                }
                MusicInfov2 mSongInfo = new MusicInfov2();
                mSongInfo.setSongid("");
                mSongInfo.setCopyrightId(copyrightId);
                mSongInfo.setSong(song_title);
                mSongInfo.setArtist(artist_name.toString());
                mSongInfo.setArtistid(artist_id.toString());
                mSongInfo.setAlbum(album_title);
                mSongInfo.setAlbumid(albumid);
                mSongInfo.setImgurl(imgurl);
                mSongInfo.setHasmv(hasMv);
                mSongInfo.setHasloss(hasLoss);
                mSongInfo.setFrom("MIGU");
                mSongInfoList.add(mSongInfo);
            }

            MusicListInfo mMusicListInfo = new MusicListInfo();
            mMusicListInfo.setTotal(total);
            mMusicListInfo.setMusicList(mSongInfoList);
            return mMusicListInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            showLog(json);
            return new MusicListInfo();
        }
    }

    /**
     * Collects the hot search words from the first hotword group only, in response order; any
     * JSONException yields an empty list.
     */
    public static List<String> HotSearchJsonPars(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.getJSONObject("data");
            JSONArray hotwords = data.getJSONArray("hotwords").getJSONObject(0).getJSONArray("hotwordList");
            int length = hotwords.length();
            List<String> HotSearchData = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                String key = hotwords.getJSONObject(i).getString("word");
                HotSearchData.add(key);
            }
            return HotSearchData;
        } catch (JSONException e) {
            e.printStackTrace();
            showLog("HotSearchJsonPars:" + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Rebuilds LRC-style lyric text from data.lrclist, one line per entry: a bracketed time tag,
     * the lyric words, then a newline.
     */
    public static String LrcGet(String json) {
        String lrc = "";
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject data = obj.getJSONObject("data");
            JSONArray lrclist = data.getJSONArray("lrclist");
            int size = lrclist.length();
            for (int i = 0; i < size; i++) {
                // time arrives as a numeric string; parseDouble throws NumberFormatException on
                // anything else, which is not caught here.
                double time = Double.parseDouble(lrclist.getJSONObject(i).getString("time"));
                String words = lrclist.getJSONObject(i).getString("lineLyric");
                // The time string inside the brackets is whatever ConvertorTime.msecToTime
                // produces for the parsed value.
                String timeTag = "[" + ConvertorTime.msecToTime(time) + "]";
                lrc = lrc + timeTag + words + "\n";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return lrc;
    }

    public static String MvCopyrightIdJsonGet(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONArray items = root.getJSONArray("items");
            JSONArray mvList = items.getJSONObject(0).getJSONArray("mvList");
            JSONObject mv = mvList.getJSONObject(0);
            String CopyrightIdHS = mv.getString("copyrightId");
            // "ABC12D01" gives "ABC12". An id with no "D" makes lastIndexOf return -1, so
            // substring throws StringIndexOutOfBoundsException, which is not caught.
            return CopyrightIdHS.substring(0,CopyrightIdHS.lastIndexOf("D"));
        } catch (JSONException e) {
            e.printStackTrace();
            showLog(e.getMessage());
            return "";
        }
    }

    /**
     * Collects the MV product id, name, picture and singer from "data"; a JSONException returns an
     * unfilled MvDetailInfo.
     */
    public static MvDetailInfo MvProductIdJsonGet(String json) {
        try {
            MvDetailInfo mMvDetailInfo = new MvDetailInfo();
            JSONObject root = new JSONObject(json);
            JSONObject data = root.getJSONObject("data");
            String ProductId = data.getString("productId");
            String mvName = data.getString("mvName");
            // Only the first listed artist is kept as the singer.
            String Singer = data.getJSONArray("artistList").getJSONObject(0).getString("artistName");
            String mvPic = data.getString("mvPic").replace("//", "https://");

            mMvDetailInfo.setProductId(ProductId);
            mMvDetailInfo.setMvName(mvName);
            mMvDetailInfo.setSinger(Singer);
            mMvDetailInfo.setMvPic(mvPic);

            return mMvDetailInfo;
        } catch (JSONException e) {
            showLog(e.getMessage());
            e.printStackTrace();
            return new MvDetailInfo();
        }
    }

    /**
     * Returns data.playUrl as given, or an empty string when the key path is missing or the JSON
     * is malformed.
     */
    public static String MvUrlJsonGet(String json) {
        try {
            JSONObject root = new JSONObject(json);
            JSONObject data = root.getJSONObject("data");
            return data.getString("playUrl");
        } catch (JSONException e) {
            showLog(e.getMessage());
            e.printStackTrace();
            return "";
        }
    }



}
