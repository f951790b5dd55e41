// Stand-in server: the answers of the four music sites, the program's backend (cdn.example) and the feedback page.
package standin;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.Json.arr;
import static standin.Json.obj;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import standin.Catalogue.Rank;
import standin.Catalogue.Singer;
import standin.Catalogue.Song;
import standin.Catalogue.SongList;
import standin.Catalogue.Work;

final class Answers {
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** Hosts the answers name for covers, lyrics, audio and MVs (besides the sites' own hosts). */
    static final String MG_PIC = "d.musicapp.migu.cn", MG_FILE = "freetyst.nf.migu.cn",
            KW_PIC = "img1.kuwo.cn", KW_PIC_CDN = "img1.kwcdn.kuwo.cn", KW_FILE = "sycdn.kuwo.cn",
            WY_PIC = "p1.music.126.net", WY_MV = "vod.music.126.net",
            KG_PIC = "imge.kugou.com", KG_FILE = "fs.open.kugou.com";

    private static final Reply NOT_FOUND = new Reply(404, "text/plain;charset=utf-8", "not found".getBytes(UTF_8));

    private final Catalogue c;

    Answers(Catalogue c) {
        this.c = c;
    }

    Reply answer(String host, String path, Map<String, String> q) throws IOException {
        switch (host + path) {
            // ---- Migu (MgAPI)
            case "c.musicapp.migu.cn/MIGUM2.0/v1.0/content/resourceinfo.do": return json(mgResource(q));
            case "m.music.migu.cn/migumusic/h5/playlist/list": return json(mgSongLists(q));
            case "m.music.migu.cn/migumusic/h5/playlist/songsInfo": return json(mgSongListSongs(q));
            case "m.music.migu.cn/migumusic/h5/singer/getSingerSAM": return json(mgSingerSongs(q));
            case "m.music.migu.cn/migumusic/h5/search/all": return json(mgSearch(q));
            case "m.music.migu.cn/migumusic/h5/mv/info": return json(mgMvInfo(q));
            case "app.c.nf.migu.cn/MIGUM2.0/v1.0/content/querycontentbyId.do": return json(mgRank(q));
            case "app.c.nf.migu.cn/MIGUM3.0/v1.0/template/rank-list/release": return json(mgRankMenu());
            case "app.c.nf.migu.cn/MIGUM3.0/bmw/singer-index/list/v1.0": return json(mgSingers(q));
            case "app.c.nf.migu.cn/MIGUM3.0/strategy/mvplayinfo/by-priority/v1.0": return json(mgMvUrl(q));
            case "music.migu.cn/v3/api/music/audioPlayer/songs": return json(mgMvOfSong(q));
            case "music.migu.cn/v3/api/search/hotwords": return json(mgHotWords());
            // ---- Kuwo (KwAPI)
            case "www.kuwo.cn/api/www/search/searchMusicBykeyWord": return json(kwSearch(q));
            case "www.kuwo.cn/api/v1/www/music/playUrl": return json(kwPlayUrl(q));
            case "www.kuwo.cn/api/www/artist/artist": return json(kwArtist(q));
            case "m.kuwo.cn/newh5/singles/songinfoandlrc": return json(kwLyric(q));
            case "mobi.kuwo.cn/mobiweb.s": return "rcm_discover".equals(q.get("type")) ? json(kwTodayPicks(q)) : NOT_FOUND;
            // ---- Netease (WyAPI)
            case "music.163.com/api/search/get/web": return json(wySearch(q));
            case "music.163.com/api/song/detail": return json(wyDetail(q));
            // The real endpoint answers with a redirect to the audio file; this stub returns the
            // audio bytes directly with status 200.
            case "music.163.com/song/media/outer/url": return c.song("WY", strip(q.get("id"), ".mp3")) == null
                    ? NOT_FOUND : new Reply(200, "audio/mpeg", Media.mp3());
            case "music.163.com/api/mv/detail": return json(wyMv(q));
            case "music.163.com/api/song/lyric": return json(wyLyric(q));
            // ---- Kugou (KgAPI)
            case "mobilecdn.kugou.com/api/v3/search/song": return json(kgSearch(q));
            case "m.kugou.com/app/i/getSongInfo.php": return json(kgSongInfo(q));
            case "m.kugou.com/app/i/mv.php": return json(kgMv(q));
            case "lyrics.kugou.com/search": return json(kgLyricSearch(q));
            case "lyrics.kugou.com/download": return json(kgLyric(q));
            default:
        }
        if (host.equals("cdn.example") && (path.equals("/") || path.startsWith("/morin/") && path.endsWith(".json"))) {
            return file(path.equals("/") ? "index.html" : path.substring(1));
        }
        if (host.equals("support.qq.com") && path.startsWith("/embed/phone/")) return file("feedback.html");
        if (host.equals(MG_PIC) && path.startsWith("/lrc/") && path.endsWith(".lrc")) {
            Song s = c.song("MIGU", strip(path.substring(5), ".lrc"));
            return s == null ? NOT_FOUND : new Reply(200, "text/plain;charset=utf-8", s.work.lrcText().getBytes(UTF_8));
        }
        if (path.endsWith(".png")) return new Reply(200, "image/png", Media.png(host + path));
        if (path.endsWith(".mp3")) return new Reply(200, "audio/mpeg", Media.mp3());
        if (path.endsWith(".flac")) return new Reply(200, "audio/flac", Media.flac());
        if (path.endsWith(".mp4")) return new Reply(200, "video/mp4", Media.mp4());
        if (path.endsWith(".apk")) return new Reply(200, "application/vnd.android.package-archive", Media.apk());
        return NOT_FOUND;
    }

    // ------------------------------------------------------------------ Migu

    private Map<String, Object> mgResource(Map<String, String> q) {
        Song s = c.song("MIGU", q.getOrDefault("copyrightId", ""));
        return obj("code", "000000", "info", "成功", "resource", s == null ? arr() : arr(mgSong(s)));
    }

    /** A song as resourceinfo.do and the rank columns give it (formats, cover, lyric URL). */
    private Map<String, Object> mgSong(Song s) {
        List<Object> rates = new ArrayList<>();
        for (String f : s.formats) {
            boolean lossless = f.equals("SQ") || f.equals("ZQ");
            String url = "https://" + MG_FILE + "/public/" + s.id + "/" + f + (lossless ? ".flac" : ".mp3");
            rates.add(lossless ? obj("formatType", f, "androidUrl", url, "androidFileType", "flac")
                    : obj("formatType", f, "url", url, "fileType", "mp3"));
        }
        Work w = s.work;
        return obj("resourceType", "2", "songId", s.extra, "copyrightId", s.id, "songName", w.title,
                "singer", w.names("|"), "singerId", w.ids("|"), "album", w.album, "albumId", w.albumId,
                "albumImgs", arr(obj("imgSizeType", "03", "img", "https:" + mgCover(s))),
                "length", String.format("00:%02d:%02d", w.seconds / 60, w.seconds % 60),
                "newRateFormats", rates, "z3dCode", null, "hasMv", s.hasMv() ? "1" : "0",
                "lrcUrl", "https://" + MG_PIC + "/lrc/" + s.id + ".lrc");
    }

    private static String mgCover(Song s) {
        return "//" + MG_PIC + "/cover/album/" + s.work.albumId + ".png";
    }

    /** A song as the h5 pages give it; pic is the cover URL in the form that page uses. */
    private static Map<String, Object> mgH5Song(Song s, String pic) {
        Work w = s.work;
        List<Object> singers = arr();
        for (Singer g : w.singers) singers.add(obj("id", g.id, "name", g.name));
        return obj("id", s.extra, "copyrightId", s.id, "name", w.title,
                "album", obj("albumId", w.albumId, "albumName", w.album),
                "duration", String.format("%02d:%02d", w.seconds / 60, w.seconds % 60),
                "mediumPic", pic, "smallPic", pic, "singers", singers,
                "mv", s.hasMv() ? obj("copyrightId", s.mv) : null,
                "sq", s.formats.contains("SQ") ? obj("formatType", "SQ", "fileType", "flac") : null);
    }

    private static List<Object> mgH5Songs(List<Song> songs, boolean fullPicUrl) {
        List<Object> items = arr();
        for (Song s : songs) items.add(mgH5Song(s, fullPicUrl ? "https:" + mgCover(s) : mgCover(s)));
        return items;
    }

    /** Song lists of a tag (columnId 15127272), or all recommended lists when no tag is given (columnId 38199588). */
    private Map<String, Object> mgSongLists(Map<String, String> q) {
        String tag = q.get("tagId");
        List<SongList> found = new ArrayList<>();
        for (SongList l : c.lists) if (tag == null || l.tags.contains(tag)) found.add(l);
        List<Object> items = arr();
        for (SongList l : Catalogue.page(found, num(q, "pageNum", 1), num(q, "pageSize", 10))) {
            items.add(obj("playListId", l.id, "playListName", l.name, "createUserName", l.creator,
                    "playCount", String.valueOf(l.plays), "image", "//" + MG_PIC + "/cover/list/" + l.id + ".png"));
        }
        return obj("code", "200", "data", obj("total", found.size(), "items", items));
    }

    private Map<String, Object> mgSongListSongs(Map<String, String> q) {
        List<Song> songs = new ArrayList<>();
        for (SongList l : c.lists) if (l.id.equals(q.get("palylistId"))) songs = c.on("MIGU", l.works);
        List<Song> page = Catalogue.page(songs, num(q, "pageNo", 1), num(q, "pageSize", 20));
        return obj("code", "200", "data", obj("total", songs.size(), "items", mgH5Songs(page, false)));
    }

    private Map<String, Object> mgSingerSongs(Map<String, String> q) {
        Singer singer = c.singer(q.getOrDefault("singerId", ""));
        if (singer == null) return obj("code", "200", "data", obj("song", null, "album", null, "mv", null));
        List<Song> songs = c.bySinger("MIGU", singer);
        Set<String> albums = new HashSet<>();
        int mvs = 0;
        for (Song s : songs) {
            albums.add(s.work.albumId);
            if (s.hasMv()) mvs++;
        }
        List<Song> page = Catalogue.page(songs, num(q, "pageNo", 1), num(q, "pageSize", 20));
        return obj("code", "200", "data", obj(
                "song", obj("total", songs.size(), "items", mgH5Songs(page, true)),
                "album", obj("total", albums.size()),
                "mv", obj("total", mvs)));
    }

    private Map<String, Object> mgSearch(Map<String, String> q) {
        List<Song> found = c.search("MIGU", q.get("text"));
        List<Song> page = Catalogue.page(found, num(q, "pageNo", 1), num(q, "pageSize", 20));
        return obj("code", "200", "data", obj("songsData", obj("total", found.size(), "items", mgH5Songs(page, false))));
    }

    private Song mgByMv(String mv) {
        for (Song s : c.songs) if (s.site.equals("MIGU") && s.mv.equals(mv)) return s;
        return null;
    }

    /** audioPlayer/songs: the song's MVs; their copyrightId carries a "D" suffix the program cuts off. */
    private Map<String, Object> mgMvOfSong(Map<String, String> q) {
        Song s = c.song("MIGU", q.getOrDefault("copyrightId", ""));
        if (s == null) return obj("returnCode", "000000", "items", arr());
        return obj("returnCode", "000000", "items", arr(obj("copyrightId", s.id, "songName", s.work.title,
                "mvList", s.hasMv() ? arr(obj("copyrightId", s.mv + "D", "mvName", s.work.title)) : arr())));
    }

    private Map<String, Object> mgMvInfo(Map<String, String> q) {
        Song s = mgByMv(q.getOrDefault("copyrightId11", ""));
        if (s == null) return obj("code", "200", "data", null);
        List<Object> artists = arr();
        for (Singer g : s.work.singers) artists.add(obj("artistId", g.id, "artistName", g.name));
        return obj("code", "200", "data", obj("productId", s.mv, "mvName", s.work.title, "artistList", artists,
                "mvPic", "//" + MG_PIC + "/cover/mv/" + s.mv + ".png"));
    }

    private Map<String, Object> mgMvUrl(Map<String, String> q) {
        Song s = mgByMv(q.getOrDefault("contentId", ""));
        return obj("code", "000000", "data", s == null ? null
                : obj("playUrl", "https://" + MG_FILE + "/mv/" + s.mv + ".mp4"));
    }

    private Map<String, Object> mgRank(Map<String, String> q) {
        List<Object> contents = arr();
        for (Rank r : c.ranks) {
            if (!r.id.equals(q.get("columnId"))) continue;
            for (Song s : c.on("MIGU", r.works)) contents.add(obj("objectInfo", mgSong(s)));
        }
        return obj("code", "000000", "info", "成功", "columnInfo", obj("columnId", q.get("columnId"), "contents", contents));
    }

    /** The rank menu: the program reads entries 1 and 3 of contentItemList (the two groups); 0 and 2 are their headings. */
    private Map<String, Object> mgRankMenu() {
        List<Object> groups = arr();
        for (int g = 1; g <= 2; g++) {
            groups.add(obj("title", g == 1 ? "巅峰榜" : "特色榜"));
            List<Object> items = arr();
            for (Rank r : c.ranks) {
                if (r.group != g) continue;
                Map<String, Object> item = obj("imageUrl", "https://" + MG_PIC + "/cover/rank/" + r.id + ".png",
                        "pressedLogId", obj("param", obj("rankId", r.id, "rankName", r.name)));
                if (g == 1) { // the cards show their top three lines; the grid's entries are pictures only
                    List<Song> top = c.on("MIGU", r.works);
                    item.put("title", topLine(top, 0));
                    item.put("subTitle", topLine(top, 1));
                    item.put("subTitle1", topLine(top, 2));
                }
                items.add(item);
            }
            groups.add(obj("itemList", items));
        }
        return obj("code", "000000", "data", obj("contentItemList", groups));
    }

    private static String topLine(List<Song> top, int i) {
        return i < top.size() ? (i + 1) + " " + top.get(i).work.title + " - " + top.get(i).work.names("/") : "";
    }

    private Map<String, Object> mgSingers(Map<String, String> q) {
        List<Object> contents = arr();
        for (Singer s : c.singers) {
            if (!s.tab.equals(q.get("tab"))) continue;
            contents.add(obj("resId", s.id, "txt", s.name, "txt4", String.valueOf(s.fans),
                    "img", "https://" + MG_PIC + "/cover/singer/" + s.id + ".png"));
        }
        return obj("code", "000000", "data", obj("contents", contents));
    }

    private Map<String, Object> mgHotWords() {
        List<Object> words = arr();
        for (String w : c.hotWords) words.add(obj("word", w));
        return obj("code", "000000", "data", obj("hotwords", arr(obj("hotwordList", words))));
    }

    // ------------------------------------------------------------------ Kuwo

    private Map<String, Object> kwSearch(Map<String, String> q) {
        List<Song> found = c.search("KUWO", q.get("key"));
        List<Object> list = arr();
        for (Song s : Catalogue.page(found, num(q, "pn", 1), num(q, "rn", 30))) {
            Work w = s.work;
            list.add(obj("musicrid", "MUSIC_" + s.id, "rid", s.id, "name", w.title, "artist", w.names("&"),
                    "artistid", w.singers.get(0).id, "album", w.album, "albumid", w.albumId,
                    "albumpic", "http://" + KW_PIC + "/star/albumcover/120/" + w.albumId + ".png",
                    "duration", w.seconds, "hasLossless", s.formats.contains("SQ"), "hasmv", s.hasMv() ? 1 : 0));
        }
        return obj("code", 200, "data", obj("total", String.valueOf(found.size()), "list", list));
    }

    /** playUrl: type=convert_url3 gives the song's audio, type=mv its MV; an unknown id gets no "data". */
    private Map<String, Object> kwPlayUrl(Map<String, String> q) {
        Song s = c.song("KUWO", q.getOrDefault("mid", ""));
        String type = q.getOrDefault("type", "");
        if (s != null && type.equals("convert_url3")) {
            return obj("code", 200, "msg", "success", "data", obj("url", "http://" + KW_FILE + "/resource/" + s.id + ".mp3"));
        }
        if (s != null && type.equals("mv") && s.hasMv()) {
            return obj("code", 200, "msg", "success", "data", obj("url", "http://" + KW_FILE + "/mv/" + s.id + ".mp4"));
        }
        return obj("code", -1, "msg", "资源不存在");
    }

    private Map<String, Object> kwArtist(Map<String, String> q) {
        Singer g = c.singer(q.getOrDefault("artistid", ""));
        if (g == null) return obj("code", 200, "data", null);
        List<Song> songs = c.bySinger("KUWO", g);
        Set<String> albums = new HashSet<>();
        int mvs = 0;
        for (Song s : songs) {
            albums.add(s.work.albumId);
            if (s.hasMv()) mvs++;
        }
        return obj("code", 200, "data", obj("id", g.id, "name", g.name, "aartist", g.alias,
                "artistFans", g.fans, "musicNum", songs.size(), "albumNum", albums.size(), "mvNum", mvs,
                "pic", "http://" + KW_PIC + "/star/starheads/300/" + g.id + ".png"));
    }

    private Map<String, Object> kwLyric(Map<String, String> q) {
        Song s = c.song("KUWO", q.getOrDefault("musicId", ""));
        if (s == null) return obj("status", 200, "data", null);
        List<Object> lines = arr();
        for (String[] l : s.work.lrc) {
            double seconds = Integer.parseInt(l[0].substring(0, 2)) * 60 + Double.parseDouble(l[0].substring(3));
            lines.add(obj("lineLyric", l[1], "time", String.format(Locale.ROOT, "%.2f", seconds)));
        }
        return obj("status", 200, "data", obj("lrclist", lines,
                "songinfo", obj("songName", s.work.title, "artist", s.work.names("&"), "album", s.work.album)));
    }

    private Map<String, Object> kwTodayPicks(Map<String, String> q) {
        List<Object> songs = arr();
        for (Song s : Catalogue.page(c.on("KUWO", c.picks), 1, num(q, "num", 40))) {
            Work w = s.work;
            StringBuilder minfo = new StringBuilder();
            for (String f : s.formats) {
                minfo.append(minfo.length() == 0 ? "" : ";").append(f.equals("PQ") ? "level:p,bitrate:128,format:mp3"
                        : f.equals("HQ") ? "level:h,bitrate:320,format:mp3" : "level:ff,bitrate:2000,format:flac");
            }
            songs.add(obj("data", obj("rid", "MUSIC_" + s.id, "name", w.title, "artist", w.names("&"),
                            "artistid", w.singers.get(0).id, "album", w.album, "albumid", w.albumId,
                            "img", "http://" + KW_PIC + "/star/albumcover/300/" + w.albumId + ".png",
                            "duration", String.valueOf(w.seconds)),
                    "musicdata", obj("hasmv", s.hasMv() ? "1" : "0", "pay", "0", "minfo", minfo.toString())));
        }
        return obj("child", arr(obj("label", "每日推荐", "child", songs)));
    }

    // ------------------------------------------------------------------ Netease

    private Map<String, Object> wySong(Song s) {
        Work w = s.work;
        List<Object> artists = arr();
        for (Singer g : w.singers) artists.add(obj("id", Long.parseLong(g.id), "name", g.name));
        String pic = "http://" + WY_PIC + "/album/" + w.albumId + ".png";
        return obj("id", Long.parseLong(s.id), "name", w.title, "artists", artists,
                "album", obj("id", Long.parseLong(w.albumId), "name", w.album, "picUrl", pic, "blurPicUrl", pic),
                "duration", w.seconds * 1000, "mvid", s.hasMv() ? Long.parseLong(s.mv) : 0, "fee", 0);
    }

    /** search/get/web pages by offset and limit; a page past the end has no "songs". */
    private Map<String, Object> wySearch(Map<String, String> q) {
        List<Song> found = c.search("WY", q.get("s"));
        int offset = num(q, "offset", 0), limit = num(q, "limit", 30);
        Map<String, Object> result = obj();
        if (offset < found.size() && limit > 0) {
            List<Object> songs = arr();
            for (Song s : found.subList(Math.max(offset, 0), Math.min(found.size(), Math.max(offset, 0) + limit))) {
                songs.add(wySong(s));
            }
            result.put("songs", songs);
        }
        result.put("songCount", found.size());
        return obj("result", result, "code", 200);
    }

    private Map<String, Object> wyDetail(Map<String, String> q) {
        Song s = c.song("WY", q.getOrDefault("id", ""));
        return obj("songs", s == null ? arr() : arr(wySong(s)), "code", 200);
    }

    private Map<String, Object> wyMv(Map<String, String> q) {
        for (Song s : c.songs) {
            if (!s.site.equals("WY") || !s.mv.equals(q.get("id"))) continue;
            String url = "http://" + WY_MV + "/mv/" + s.mv + "_";
            return obj("code", 200, "data", obj("id", Long.parseLong(s.mv), "name", s.work.title,
                    "artistName", s.work.names("/"), "brs", obj("240", url + "240.mp4", "480", url + "480.mp4", "720", url + "720.mp4")));
        }
        return obj("code", 404, "message", "MV不存在");
    }

    private Map<String, Object> wyLyric(Map<String, String> q) {
        Song s = c.song("WY", q.getOrDefault("id", ""));
        return s == null ? obj("code", 200) : obj("lrc", obj("version", 1, "lyric", s.work.lrcText()), "code", 200);
    }

    // ------------------------------------------------------------------ Kugou

    private Song kgSong(String hash) {
        return c.song("KG", hash == null ? "" : hash.toUpperCase(Locale.ROOT));
    }

    private Map<String, Object> kgSearch(Map<String, String> q) {
        List<Song> found = c.search("KG", q.get("keyword"));
        List<Object> info = arr();
        for (Song s : Catalogue.page(found, num(q, "page", 1), num(q, "pagesize", 30))) {
            Work w = s.work;
            info.add(obj("hash", s.id, "songname", w.title, "singername", w.names("、"),
                    "filename", w.names("、") + " - " + w.title, "album_name", w.album, "album_id", w.albumId,
                    "album_audio_id", Long.parseLong(s.extra), "duration", w.seconds,
                    "mvhash", s.hasMv() ? s.mv : "", "privilege", 0));
        }
        return obj("status", 1, "errcode", 0, "error", "", "data", obj("total", found.size(), "info", info));
    }

    private Map<String, Object> kgSongInfo(Map<String, String> q) {
        Song s = kgSong(q.get("hash"));
        if (s == null || !"playInfo".equals(q.get("cmd"))) return obj("status", 0, "errcode", 30020, "error", "歌曲不存在");
        Work w = s.work;
        return obj("status", 1, "errcode", 0, "hash", s.id, "songName", w.title, "singerName", w.names("、"),
                "fileName", w.names("、") + " - " + w.title, "extName", "mp3", "bitRate", 128, "timeLength", w.seconds,
                "url", "http://" + KG_FILE + "/" + s.id + ".mp3",
                "album_img", "http://" + KG_PIC + "/stdmusic/{size}/" + w.albumId + ".png");
    }

    private Map<String, Object> kgMv(Map<String, String> q) {
        for (Song s : c.songs) {
            if (!s.site.equals("KG") || !s.mv.equalsIgnoreCase(q.getOrDefault("hash", ""))) continue;
            String url = "http://" + KG_FILE + "/mv/" + s.mv + "_";
            return obj("status", 1, "songname", s.work.title, "singer", s.work.names("、"), "mvdata", obj(
                    "le", obj("downurl", url + "le.mp4"), "sq", obj("downurl", url + "sq.mp4"), "rq", obj("downurl", url + "rq.mp4")));
        }
        return obj("status", 0, "error", "MV不存在");
    }

    private Map<String, Object> kgLyricSearch(Map<String, String> q) {
        Song s = kgSong(q.get("hash"));
        if (s == null) return obj("status", 200, "info", "OK", "candidates", arr());
        return obj("status", 200, "info", "OK", "candidates", arr(obj("id", s.extra, "accesskey", kgAccessKey(s.extra),
                "song", s.work.title, "singer", s.work.names("、"), "duration", s.work.seconds * 1000)));
    }

    private Map<String, Object> kgLyric(Map<String, String> q) {
        for (Song s : c.songs) {
            if (s.site.equals("KG") && s.extra.equals(q.get("id")) && kgAccessKey(s.extra).equals(q.get("accesskey"))) {
                return obj("status", 200, "info", "OK", "charset", "utf8", "fmt", "lrc",
                        "content", Base64.getEncoder().encodeToString(s.work.lrcText().getBytes(UTF_8)));
            }
        }
        return obj("status", 404, "info", "no lyric");
    }

    /** The lyric access key the search hands out with a lyric id and the download checks. */
    private static String kgAccessKey(String lyricId) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(("lyric " + lyricId).getBytes(UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static Reply json(Map<String, Object> body) {
        return new Reply(200, "application/json;charset=utf-8", Json.write(body).getBytes(UTF_8));
    }

    private static Reply file(String name) throws IOException {
        if (name.contains("..")) return NOT_FOUND;
        byte[] body = Catalogue.read("www/" + name);
        if (body == null) return NOT_FOUND;
        return new Reply(200, name.endsWith(".json") ? "application/json;charset=utf-8" : "text/html;charset=utf-8", body);
    }

    private static int num(Map<String, String> q, String name, int fallback) {
        try {
            return Integer.parseInt(q.getOrDefault(name, "").strip());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String strip(String s, String suffix) {
        if (s == null) return "";
        return s.endsWith(suffix) ? s.substring(0, s.length() - suffix.length()) : s;
    }
}
