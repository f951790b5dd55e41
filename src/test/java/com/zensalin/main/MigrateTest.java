/*
 * Checks that MachFavoriteMusicActivity copies favourites from tables in the old format into the
 * LitePal v2 models. setUp starts the player environment, marks the user as activated and creates
 * the old MusicInfo, LocalCardInfo and CardMusicInfo tables with raw SQL, holding two liked songs
 * and one list of two songs; tearDown stops the environment. Each test builds MainActivity first
 * so current likes and lists are loaded into memory, then opens the sync page. It reads the page's
 * counts and drives its two sync buttons through dialog choices, polling the database because
 * saving finishes later.
 */
package com.zensalin.main;

import static com.zensalin.main.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.favorite.CardMusicInfov2;
import com.zensalin.favorite.LocalCardInfov2;
import com.zensalin.myClass.myVar;
import com.zensalin.value.Setup_SP;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MachFavoriteMusicActivity copies the old version's favourites (MusicInfo, LocalCardInfo + CardMusicInfo) into the new tables. */
@RunWith(RobolectricTestRunner.class)
public class MigrateTest {
    /**
     * Column list shared by both old song tables; "from" is quoted because FROM is an SQL keyword.
     */
    private static final String SONG_COLUMNS = "songid TEXT, song TEXT, artist TEXT, album TEXT, albumid TEXT, duration TEXT,"
            + " imgurl TEXT, mp3url TEXT, lrcurl TEXT, hasmv TEXT, hasloss TEXT, \"from\" TEXT";
    private static final String SONG_INSERT = "songid, song, artist, album, albumid, duration, imgurl, mp3url, lrcurl, hasmv, hasloss, \"from\"";

    @Before
    public void setUp() {
        PlayerTestSupport.start();
        Setup_SP.setActivat("1", RuntimeEnvironment.getApplication()); // a user who activated
        // the old version's rows: two liked songs, and one song list with two songs
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL("CREATE TABLE \"MusicInfo\" (id INTEGER PRIMARY KEY AUTOINCREMENT, " + SONG_COLUMNS + ")");
        db.execSQL("CREATE TABLE \"LocalCardInfo\" (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, uname TEXT, imgurl TEXT)");
        db.execSQL("CREATE TABLE \"CardMusicInfo\" (id INTEGER PRIMARY KEY AUTOINCREMENT, cardid INTEGER, artistid TEXT, " + SONG_COLUMNS + ")");
        db.execSQL("INSERT INTO \"MusicInfo\" (" + SONG_INSERT + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", song("3310101", "晨光", "KUWO"));
        db.execSQL("INSERT INTO \"MusicInfo\" (" + SONG_INSERT + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", song("3310104", "夜航", "KUWO"));
        db.execSQL("INSERT INTO \"LocalCardInfo\" (name, uname, imgurl) VALUES (?,?,?)", new Object[]{"老歌单", "me", ""});
        // Both list songs carry cardid 1, which is the AUTOINCREMENT id of the only LocalCardInfo
        // row inserted just above.
        db.execSQL("INSERT INTO \"CardMusicInfo\" (cardid, artistid, " + SONG_INSERT + ") VALUES (1,'1102',?,?,?,?,?,?,?,?,?,?,?,?)",
                song("60058830105", "雨后", "MIGU"));
        db.execSQL("INSERT INTO \"CardMusicInfo\" (cardid, artistid, " + SONG_INSERT + ") VALUES (1,'1104',?,?,?,?,?,?,?,?,?,?,?,?)",
                song("3310108", "山歌", "KUWO"));
    }

    @After
    public void tearDown() {
        PlayerTestSupport.stop();
    }

    /**
     * Builds the twelve values in SONG_INSERT order; only id, title and source vary, and the mp3
     * and lrc urls are empty.
     */
    private static Object[] song(String id, String title, String from) {
        return new Object[]{id, title, "singer", "album", "1", "200", "https://img.example/" + id + ".png", "", "", "0", "0", from};
    }

    /**
     * Liked titles in id order, so an append shows up as existing songs first.
     */
    private static List<String> liked() {
        List<String> titles = new ArrayList<>();
        for (MusicInfov2 m : LitePal.order("id").find(MusicInfov2.class)) titles.add(m.getSong());
        return titles;
    }

    @Test
    public void oldFavouritesAreAppendedAndOldListsOverwriteMine() {
        MusicInfov2 mine = new MusicInfov2(); // liked in this version already
        mine.setCopyrightId("60058830103");
        mine.setSong("回声");
        mine.setArtist("林远");
        mine.setFrom("MIGU");
        mine.save();
        LocalCardInfov2 myList = new LocalCardInfov2();
        myList.setName("新歌单");
        myList.save();
        Robolectric.buildActivity(MainActivity.class).setup(); // reads both, as at start
        TestEnv.idle(300);

        MachFavoriteMusicActivity sync = Robolectric.buildActivity(MachFavoriteMusicActivity.class).setup().get();
        // total_tv counts the two old liked songs and total2_tv the one old list; total2msuic_tv
        // shows 1 of that list's 2 songs.
        assertEquals("2", ((TextView) sync.findViewById(R.id.total_tv)).getText().toString());
        assertEquals("1", ((TextView) sync.findViewById(R.id.total2_tv)).getText().toString());
        assertEquals("1", ((TextView) sync.findViewById(R.id.total2msuic_tv)).getText().toString()); // Migu songs not counted

        sync.findViewById(R.id.btn_sync).performClick();
        // 叠加 appends: 回声 stays first and the two old songs follow in the reverse of their old
        // insertion order, for three in all.
        press("叠加");
        TestEnv.waitFor(() -> liked().size() == 3 && Setup_SP.getMatchedFavorite(sync) == 6, 5000); // marked done once all are saved
        assertEquals(List.of("回声", "夜航", "晨光"), liked());
        assertEquals(6, Setup_SP.getMatchedFavorite(sync));

        // 覆盖 needs a confirmation and replaces my lists: 新歌单 is gone and only 老歌单 remains, with
        // both songs, the MIGU one included.
        sync.findViewById(R.id.btn_sync2).performClick();
        press("覆盖");
        press("确定");
        TestEnv.waitFor(() -> LitePal.order("id").find(CardMusicInfov2.class).size() == 2, 5000);
        List<LocalCardInfov2> lists = LitePal.order("id").find(LocalCardInfov2.class);
        assertEquals(1, lists.size());
        assertEquals("老歌单", lists.get(0).getName());
        assertEquals(2, LitePal.where("cardid=?", String.valueOf(lists.get(0).getId())).find(CardMusicInfov2.class).size());
        // The in-memory myVar.SongsCard_List is replaced too, and its songs fill later, hence the
        // wait on kept.
        assertEquals("老歌单", myVar.SongsCard_List.get(0).getName());
        List<MusicInfov2> kept = myVar.SongsCard_List.get(0).getMySongsMusicInfo();
        assertTrue(TestEnv.waitFor(() -> kept.size() == 2, 5000));
        for (MusicInfov2 m : kept) // the list's songs go by the ids the store holds
            assertEquals(1, LitePal.where("copyrightId=?", m.getCopyrightId()).find(CardMusicInfov2.class).size());
    }

    @Test
    public void oldListsAreSyncedWithoutOldFavourites() {
        // Emptying MusicInfo leaves only the old list, so list sync has to work with no old
        // favourites at all.
        LitePal.getDatabase().execSQL("DELETE FROM \"MusicInfo\"");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.idle(300);
        MachFavoriteMusicActivity sync = Robolectric.buildActivity(MachFavoriteMusicActivity.class).setup().get();
        assertEquals("1", ((TextView) sync.findViewById(R.id.total2_tv)).getText().toString());
        sync.findViewById(R.id.btn_sync2).performClick();
        // Appending onto the lists asks for no confirmation, unlike 覆盖 above, and saves both old
        // songs.
        press("叠加");
        assertTrue(TestEnv.waitFor(() -> LitePal.order("id").find(CardMusicInfov2.class).size() == 2, 5000));
    }
}
