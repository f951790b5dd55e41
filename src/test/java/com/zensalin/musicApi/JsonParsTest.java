/*
 * Feeds each source's parser (Kuwo, Netease, Kugou, Migu) hand-written JSON shaped like that
 * source's answers, then checks the MusicInfov2 and MusicListInfo fields it fills. The j helper
 * lets the JSON be written with single quotes. The types helper flattens a song's format list into
 * "type:ext" pairs, so one assertEquals checks both order and content. Many checks join several
 * fields with '|' or spaces, so a single string comparison covers them all. One test swaps the
 * shared myVar.CurrentSingerInfo and puts the old value back.
 */
package com.zensalin.musicApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensalin.OnlineMusic.MusicFormatsUrlInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.MusicListInfo;
import com.zensalin.OnlineMusic.SingerInfo;
import com.zensalin.myClass.myVar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four sources' parsers on answers written in each source's shape. */
@RunWith(RobolectricTestRunner.class)
public class JsonParsTest {

    /** JSON written with ' for readability. */
    private static String j(String s) {
        // Every single quote becomes a double quote, so {'a':1} turns into {"a":1}; text that
        // needs a real apostrophe cannot be written through this helper.
        return s.replace('\'', '"');
    }

    private static String types(MusicInfov2 m) {
        StringBuilder b = new StringBuilder();
        // Each format appends "formatType:extType " in list order, and trim drops the last space:
        // PQ mp3 then SQ flac gives "PQ:mp3 SQ:flac", and an empty list gives "".
        for (MusicFormatsUrlInfo f : m.getFormatsUrlList()) b.append(f.getFormatType()).append(':').append(f.getExtType()).append(' ');
        return b.toString().trim();
    }

    @Test
    public void searchPagesGiveTheSongsEachSourceLetsPlay() {
        MusicListInfo kw = KwJsonPars.MusicSeachJsonPars(j("{'code':200,'data':{'total':'31','list':[{'musicrid':'MUSIC_42',"
                + "'name':'晨光','album':'第一束光','albumid':'5101','duration':215,'albumpic':'http://p/120/5101.png',"
                + "'artist':'林远','artistid':'1101','hasLossless':true,'hasmv':1}]}}"));
        MusicInfov2 k = kw.getMusicList().get(0);
        assertEquals(31, kw.getTotal());
        // MUSIC_42 loses its MUSIC_ prefix, hasLossless true becomes 1, and the 120 size segment
        // of albumpic is replaced by 500.
        assertEquals("42|KUWO|1|http://p/500/5101.png", k.getCopyrightId() + "|" + k.getFrom() + "|" + k.getHasloss() + "|" + k.getImgurl());
        assertEquals(KwAPI.LrcGet_url("42"), k.getLrcurl());
        // A non-200 code gives an empty list rather than an exception.
        assertTrue(KwJsonPars.MusicSeachJsonPars("{\"code\":-1}").getMusicList().isEmpty());

        // Netease and Kugou keep only free songs (fee / privilege 0 or 8); total stays the site's count.
        MusicListInfo wy = WyJsonPars.MusicSeachJsonPars(j("{'result':{'songCount':2,'songs':[{'fee':1,'id':7},"
                + "{'fee':8,'id':1890106,'name':'远方来信','album':{'id':5105,'name':'远方来信'},'duration':256000,"
                + "'artists':[{'id':1101,'name':'林远'},{'id':1102,'name':'周夏'}],'mvid':14310106}]}}"));
        MusicInfov2 w = wy.getMusicList().get(0);
        // The fee 1 song is dropped, yet total stays at the site's songCount of 2 rather than the
        // 1 song kept.
        assertEquals(2, wy.getTotal());
        assertEquals(1, wy.getMusicList().size());
        // Artist names and ids are each joined with '|', and the mvid value itself is stored as
        // hasmv.
        assertEquals("林远|周夏 1101|1102 14310106", w.getArtist() + " " + w.getArtistid() + " " + w.getHasmv());
        // The play url is built from the song id, not read from the answer.
        assertEquals(WyAPI.Music_url("1890106"), w.getMp3url());
        // An answer with no songs array gives an empty list.
        assertTrue(WyJsonPars.MusicSeachJsonPars(j("{'result':{'songCount':0}}")).getMusicList().isEmpty());

        MusicListInfo kg = KgJsonPars.MusicSeachJsonPars(j("{'data':{'total':2,'info':[{'privilege':10,'hash':'H1'},"
                + "{'privilege':8,'hash':'H2','songname':'A/B|C','album_name':'X','album_id':'1','duration':200,"
                + "'singername':'S','album_audio_id':7,'mvhash':''}]}}"));
        MusicInfov2 g = kg.getMusicList().get(0);
        assertEquals(1, kg.getMusicList().size());
        // '/' in the song name becomes '-' and '|' becomes a space, so 'A/B|C' gives "A-B C"; an
        // empty mvhash gives hasmv 0.
        assertEquals("H2|A-B C|0|KG", g.getCopyrightId() + "|" + g.getSong() + "|" + g.getHasmv() + "|" + g.getFrom());
        assertEquals(KgAPI.SearchLrc_url("H2"), g.getLrcurl());

        MusicListInfo mg = MgJsonPars.MusicSeachJsonPars(j("{'data':{'songsData':{'total':9,'items':[{'copyrightId':'600',"
                + "'name':'雨后','album':null,'smallPic':'//pic/5104.png','singers':[{'id':'1','name':'A'},{'id':'2','name':'B'}],"
                + "'mv':null,'sq':{'formatType':'SQ'}},{'copyrightId':'601','name':'晨光','album':{'albumId':'5101','albumName':'第一束光'},"
                + "'smallPic':'','singers':[]}]}}}"));
        MusicInfov2 m = mg.getMusicList().get(0);
        // The second item's album object fills album and albumid, while the first item's album is
        // null and must parse without failing.
        assertEquals("第一束光 5101", mg.getMusicList().get(1).getAlbum() + " " + mg.getMusicList().get(1).getAlbumid());
        assertEquals(9, mg.getTotal());
        // The protocol-relative smallPic gains "https:", a null mv gives hasmv 0, and the presence
        // of an sq entry gives hasloss 1.
        assertEquals("600|A|B|https://pic/5104.png|0|1|MIGU",
                m.getCopyrightId() + "|" + m.getArtist() + "|" + m.getImgurl() + "|" + m.getHasmv() + "|" + m.getHasloss() + "|" + m.getFrom());
        assertTrue(MgJsonPars.MusicSeachJsonPars("{\"data\":null}").getMusicList().isEmpty());
    }

    @Test
    public void miguSingerSongsKeepTheirAlbum() {
        SingerInfo was = myVar.CurrentSingerInfo; // the singer page sets it; other tests' pages read it
        // A fresh SingerInfo is in place for the parse, and the old one is restored afterwards, so
        // other tests that read it see no change.
        myVar.CurrentSingerInfo = new SingerInfo();
        MusicListInfo songs = MgJsonPars.SingerMusicInfoJsonPars(j("{'data':{'song':{'total':1,'items':[{'id':'11','copyrightId':'600',"
                + "'name':'晨光','album':{'albumId':'5101','albumName':'第一束光'},'smallPic':'','singers':[]}]},"
                + "'album':{'total':1},'mv':{'total':0}}}"));
        // Restored before the asserts run, so a failing assertion does not leave this test's
        // singer in place.
        myVar.CurrentSingerInfo = was;
        MusicInfov2 m = songs.getMusicList().get(0);
        assertEquals("晨光 第一束光 5101", m.getSong() + " " + m.getAlbum() + " " + m.getAlbumid());
    }

    @Test
    public void detailsGiveTheFormatsAndThePlayUrl() {
        // Migu: every rate format, url or androidUrl, moved onto MgUrlHost; z3dCode last; more than two means lossless.
        MusicInfov2 m = MgJsonPars.MusicDetailJsonPars(j("{'resource':[{'songName':'晨光','singer':'林远','singerId':'1101',"
                + "'album':'第一束光','albumId':'5101','albumImgs':[{'img':'https://pic/5101.png'}],'songId':'11','copyrightId':'600',"
                + "'newRateFormats':[{'formatType':'PQ','url':'http://a.cdn/p/PQ.mp3','fileType':'mp3'},"
                + "{'formatType':'SQ','androidUrl':'https://b.cdn/p/SQ.flac','androidFileType':'flac'}],"
                + "'z3dCode':{'formatType':'Z3D','androidUrl':'https://c.cdn/p/Z.wav','androidFileType':'wav'},"
                + "'hasMv':'1','lrcUrl':'https://pic/600.lrc'}]}"));
        // newRateFormats keep their order and z3dCode comes last; SQ and Z3D carry only
        // androidFileType, which supplies their ext.
        assertEquals("PQ:mp3 SQ:flac Z3D:wav", types(m));
        assertEquals(myVar.MgUrlHost + "/p/PQ.mp3", m.getMp3url());
        assertEquals(myVar.MgUrlHost + "/p/SQ.flac", m.getFormatsUrlList().get(1).getUrl());
        // Three formats, which is more than two, give hasloss 1.
        assertEquals("1|MIGU|https://pic/600.lrc", m.getHasloss() + "|" + m.getFrom() + "|" + m.getLrcurl());
        assertEquals("", MgJsonPars.MusicDetailJsonPars("{\"resource\":[]}").getCopyrightId());

        MusicInfov2 k = KwJsonPars.MusicUrlJsonPars(j("{'code':200,'data':{'url':'http://kw/1.mp3'}}"), new MusicInfov2());
        // A Kuwo url answer adds one HQ mp3 format with that url and also sets mp3url from it.
        assertEquals("HQ:mp3 http://kw/1.mp3", types(k) + " " + k.getMp3url());
        assertEquals("", KwJsonPars.MusicUrlJsonPars(j("{'code':-1}"), song("42")).getCopyrightId());

        MusicInfov2 w = song("1890101");
        w.setMp3url(WyAPI.Music_url("1890101"));
        // Because picUrl is null, blurPicUrl becomes the image; the one PQ format reuses the
        // mp3url set just before.
        w = WyJsonPars.MusicDetailJsonPars(j("{'songs':[{'album':{'picUrl':null,'blurPicUrl':'http://wy/b.png'}}]}"), w);
        assertEquals("PQ:mp3 http://wy/b.png", types(w) + " " + w.getImgurl());
        assertEquals(WyAPI.Music_url("1890101"), w.getFormatsUrlList().get(0).getUrl());

        MusicInfov2 g = KgJsonPars.MusicDetailJsonPars(j("{'url':'http://kg/H.mp3','album_img':'http://kg/{size}/5101.png'}"), song("H"));
        // {size} in album_img is filled with 400, and the url becomes both mp3url and the single
        // PQ mp3 format.
        assertEquals("PQ:mp3 http://kg/H.mp3 http://kg/400/5101.png", types(g) + " " + g.getMp3url() + " " + g.getImgurl());
    }

    /**
     * A bare song carrying only its id, which is what the url and detail parsers are given.
     */
    private static MusicInfov2 song(String id) {
        MusicInfov2 s = new MusicInfov2();
        s.setCopyrightId(id);
        return s;
    }

    @Test
    public void answersWithoutLyricsGiveEmptyText() {
        // The player test reads each source's lyrics; these are the answers that carry none.
        assertEquals("", KwJsonPars.LrcGet(j("{'data':null}")));
        // Both Kugou lyric parsers, the candidate search and the fetch, give "" for an empty or
        // 404 answer, like the other sources.
        assertEquals("", KgJsonPars.SearchLrc(j("{'candidates':[]}")));
        assertEquals("", KgJsonPars.LrcGet(j("{'status':404}")));
        assertEquals("", WyJsonPars.LrcGet(j("{'code':200}")));
    }
}
