/*
 * Exercises MusicRequest and myXutils against the HTTP server that TestEnv.device starts. Search
 * URLs and headers follow the static myVar.searchFrom, so each search sets it first and tearDown
 * puts it back to FROM.MIGU for later tests. Answers arrive as callbacks on the main looper, so
 * every helper collects them into a list or array and waits with TestEnv.waitFor, which runs that
 * looper. The tests check each source's formats from a detail request and MIGU's lyric file. They
 * also check that getRequestCache reads the disk cache only when asked, and that an unknown id
 * yields an empty format list.
 */
package com.zensalin.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zensalin.OnlineMusic.MusicFormatsUrlInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.TestEnv;
import com.zensalin.channel.MusicRequest.FROM;
import com.zensalin.http.myXutils;
import com.zensalin.myClass.myVar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.cache.DiskCacheEntity;
import org.xutils.cache.LruDiskCache;
import org.xutils.http.RequestParams;

/** The request layer against the stand-in sites: details in all four sources, Migu's lyrics, and unknown songs. */
@RunWith(RobolectricTestRunner.class)
public class MusicRequestTest {
    /**
     * One timed lyric line in .lrc form, [mm:ss.xx] then the text, including its newline; the
     * expected lyric must contain it whole.
     */
    private static final String LINE = "[00:12.40]窗外的天一点点亮起来\n";

    @Before
    public void setUp() {
        TestEnv.device();
    }

    @After
    public void tearDown() {
        myVar.searchFrom = FROM.MIGU;
    }

    /** One search page as SearchListFragment asks for it: the source's URL and headers, its parser. */
    private static MusicListInfo search(FROM from, String key, int page) {
        myVar.searchFrom = from;
        String url = MusicRequest.getFromSearchUrl(key, page);
        Map<String, String> headers = MusicRequest.getFromParams();
        // One-element array so the callback can write it; null means no answer yet, and an error
        // stores "" so the wait ends and the parser receives an empty body.
        String[] body = {null};
        myXutils.getInstance().getRequest(url, headers, new myXutils.XCallBack() {
            public void onResponse(String response) {
                body[0] = response;
            }

            public void onError(Throwable ex, boolean isOnCallbac) {
                body[0] = "";
            }
        });
        assertTrue(from + " search", TestEnv.waitFor(() -> body[0] != null, 10000));
        return MusicRequest.getSearchJsonPars(body[0]);
    }

    private static MusicInfov2 detail(MusicInfov2 song) {
        List<MusicInfov2> out = new ArrayList<>();
        // The callback receives the detail; the result is taken from it, not from the song passed
        // in.
        MusicRequest.getMusicDetail(song, out::add);
        assertTrue(song.getFrom() + " detail", TestEnv.waitFor(() -> !out.isEmpty(), 10000));
        return out.get(0);
    }

    private static List<String> lyrics(MusicInfov2 song) {
        List<String> out = new ArrayList<>();
        MusicRequest.getMusicLrc(song, new MusicRequest.RequestCallBack() {
            public void onResponse(String result) {
                out.add(result);
            }

            public void onError() {
                out.add("error");
            }
        });
        TestEnv.waitFor(() -> !out.isEmpty(), 10000);
        // Idles after the first answer so that a second callback, if one came, would be counted in
        // out.
        TestEnv.idle(200); // a second answer would show here
        return out;
    }

    @Test
    public void aSongsDetailGivesItsFormatsAndItsLyricsParse() {
        // Indexed by ordinal, so the order must follow FROM's declaration order; each string is
        // that source's format types joined by single spaces.
        String[] formats = {"PQ HQ SQ", "HQ", "PQ", "PQ"};
        for (FROM from : FROM.values()) {
            MusicInfov2 found = search(from, "晨光", 1).getMusicList().get(0);
            MusicInfov2 song = detail(found);
            StringBuilder types = new StringBuilder();
            for (MusicFormatsUrlInfo f : song.getFormatsUrlList()) {
                types.append(types.length() > 0 ? " " : "").append(f.getFormatType());
                assertTrue(from + " " + f.getUrl(), f.getUrl().startsWith("http"));
            }
            assertEquals(from.toString(), formats[from.ordinal()], types.toString());
            // The play URL a detail sets is always its first format's URL.
            assertEquals(from + " play url", song.getFormatsUrlList().get(0).getUrl(), song.getMp3url());
            assertNotEquals(from + " copyrightId", "", song.getCopyrightId());
            if (from != FROM.MIGU) continue; // the player test reads the other sources' lyrics
            // Migu's answer is the .lrc file itself.
            List<String> lrc = lyrics(song);
            assertEquals(from + " one answer", 1, lrc.size());
            assertTrue(from + " lyric: " + lrc, lrc.get(0).contains(LINE));
        }
    }

    @Test
    public void aRequestReadsTheCacheOnlyWhenAsked() {
        myVar.searchFrom = FROM.MIGU;
        String url = MusicRequest.getFromSearchUrl("晨光", 1);
        // Seeds the disk cache under this request's key with an entry that never expires and has
        // "{}" as its text.
        DiskCacheEntity old = new DiskCacheEntity();
        old.setKey(new RequestParams(url).toString());
        old.setTextContent("{}");
        old.setExpires(Long.MAX_VALUE);
        old.setLastModify(new Date(0));
        LruDiskCache.getDiskCache(new RequestParams(url).getCacheDirName()).put(old);
        List<String> out = new ArrayList<>();
        myXutils.XCallBack callBack = new myXutils.XCallBack() {
            public void onResponse(String response) {
                out.add(response);
            }

            public void onError(Throwable ex, boolean isOnCallbac) {
                out.add("error");
            }
        };
        // With false the seeded "{}" is ignored and the site's answer, which contains the search
        // key, arrives instead.
        myXutils.getInstance().getRequestCache(url, null, false, callBack);
        assertTrue(TestEnv.waitFor(() -> !out.isEmpty(), 10000));
        assertTrue(out.toString(), out.get(0).contains("晨光"));

        out.clear(); // the site's answer is cached now, and is the one answer
        // With true the cache is read, and exactly one callback arrives, not a cached one followed
        // by a network one.
        myXutils.getInstance().getRequestCache(url, null, true, callBack);
        assertTrue(TestEnv.waitFor(() -> !out.isEmpty(), 10000));
        TestEnv.idle(200);
        assertEquals(1, out.size());
        assertTrue(out.toString(), out.get(0).contains("晨光"));
    }

    @Test
    public void anUnknownSongGivesTheEmptyResultCallersCheckFor() {
        for (FROM from : FROM.values()) {
            MusicInfov2 unknown = new MusicInfov2();
            unknown.setFrom(from.getName());
            // KUWO ids take the MUSIC_ prefix and the others plain digits; id 999 has no song on
            // the server.
            unknown.setCopyrightId(from == FROM.KUWO ? "MUSIC_999" : "999");
            // MusicService.startPlay plays only a detail that has formats.
            assertTrue(from + " formats", detail(unknown).getFormatsUrlList().isEmpty());
        }
    }
}
