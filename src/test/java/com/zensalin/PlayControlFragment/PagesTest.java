/*
 * Drives each page of playerBottomControlActivity under Robolectric. A test sets the shared myVar
 * fields a page reads, opens the activity on that page and waits for its list to fill from the
 * test server. It then taps rows and checks what plays, what is stored through LitePal or the
 * preference helpers, and what the page shows. PlayerTestSupport starts and stops the test
 * environment around each test, and the statically imported helpers such as filled, tap and
 * playing come from it. Tests that go offline call online before checking that a pull loads again.
 */
package com.zensalin.PlayControlFragment;

import static com.zensalin.main.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.OnlineMusic.SingerInfo;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.channel.MusicRequest;
import com.zensalin.favorite.CardMusicInfov2;
import com.zensalin.favorite.LocalCardInfov2;
import com.zensalin.main.MainActivity;
import com.zensalin.main.PlayerTestSupport;
import com.zensalin.main.playerBottomControlActivity;
import com.zensalin.myClass.Music_SP;
import com.zensalin.myClass.myVar;
import com.zensalin.value.Setup_SP;
import java.io.IOException;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;

/** The pages of playerBottomControlActivity (by myVar.PageIndex) against the stand-in sites. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * The activity built by the latest open call; each open replaces it with a new instance.
     */
    private playerBottomControlActivity page;

    @Before
    public void setUp() {
        PlayerTestSupport.start();
        // SearchNum is static and one test lowers it to 2, so it is put back to 20 before and
        // after every test.
        myVar.SearchNum = 20;
    }

    @After
    public void tearDown() {
        PlayerTestSupport.stop();
        myVar.SearchNum = 20;
        // Undoes the real spinner selection mode that the channel search test switches on, so
        // other tests keep the default.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private void open(int pageIndex) {
        // The page index is set first so that the activity built next opens on that page.
        myVar.PageIndex = pageIndex;
        page = Robolectric.buildActivity(playerBottomControlActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Finds the refresh layout on the page that holds the given view, used for pulling down with
     * autoRefresh or up with autoLoadMore.
     */
    private static SmartRefreshLayout refresher(View inPage) {
        return onPage(inPage, R.id.refreshLayout);
    }

    @Test
    public void todayPicksFillAndPlay() {
        audio("http://sycdn.kuwo.cn/resource/3310105.mp3");
        open(0);
        RecyclerView rv = filled(page.findViewById(R.id.list_RecomMusic), 4);
        assertEquals("回声", song(rv, 0));
        // Four picks, so the header count reads 4首.
        assertEquals("4首", pageText(rv, R.id.tv_num));
        tap(rv, 1);
        playing("雨后");
        page.findViewById(R.id.bt_back_recom).performClick();
        // The back button on this page starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankFillsAndPlaysAll() {
        audio(migu("60058830104"), migu("60058830106"));
        // SongRankID chooses which rank the rank page asks for.
        myVar.SongRankID = "27553319";
        open(1);
        RecyclerView rv = filled(page.findViewById(R.id.list_MusicRank), 5);
        assertEquals("远方来信", song(rv, 0));
        tap(rv, 2);
        playing("夜航");
        assertEquals("夜航", text(R.id.tv_song_control)); // the mini player
        assertEquals("陈默", text(R.id.tv_singer_control));
        // Play all is expected to start from the rank's first song.
        page.findViewById(R.id.btn_RankAllplay).performClick();
        playing("远方来信");
        ViewPager pager = page.findViewById(R.id.vp_contextPage);
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(2, false); // the page's views are made again and ask for the rank,
        pager.setCurrentItem(3, false); // but go again before it comes
        TestEnv.idle(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog is closed all the same
        // Back on the rank page, the list is filled again with the same first song.
        pager.setCurrentItem(1, false);
        assertEquals("远方来信", song(filled(page.findViewById(R.id.list_MusicRank), 5), 0));
    }

    @Test
    public void songListPagesPlaysAndIsSavedAsMine() {
        audio(migu("60058830107"));
        Setup_SP.setActivat("1", RuntimeEnvironment.getApplication()); // a user who activated
        Robolectric.buildActivity(MainActivity.class).setup();
        myVar.SonglistInfoID = "3001"; // as the song list tab's click sets it
        myVar.Songlist_title = "清晨通勤";
        myVar.Songlist_coverUrl = "https://d.musicapp.migu.cn/cover/list/3001.png";
        open(3);
        RecyclerView rv = filled(page.findViewById(R.id.list_SonglistInfo), 4);
        assertEquals("清晨通勤", pageText(rv, R.id.tv_title));
        SmartRefreshLayout refresh = refresher(rv);
        assertTrue(refresh.autoLoadMore()); // page 2 is empty: the end
        TestEnv.idle(1000);
        assertEquals(4, rv.getAdapter().getItemCount());
        // A further pull up is refused once the end has been reached.
        assertFalse(refresh.autoLoadMore());
        tap(rv, 3);
        playing("Paper Boats");

        page.findViewById(R.id.bt_favoriteSongs).performClick();
        // Saving the list is expected to store one LocalCardInfov2 named after the list and one
        // CardMusicInfov2 per song, linked by cardid. The rows are written in the background, so
        // the test waits up to five seconds.
        assertTrue(TestEnv.waitFor(() -> LitePal.order("id").find(CardMusicInfov2.class).size() == 4, 5000));
        List<LocalCardInfov2> mine = LitePal.where("name=?", "清晨通勤").find(LocalCardInfov2.class);
        assertEquals(1, mine.size());
        assertEquals(4, LitePal.where("cardid=?", String.valueOf(mine.get(0).getId())).find(CardMusicInfov2.class).size());
        // the last song's callback reaches the main thread after its row is stored
        assertTrue(TestEnv.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        page.findViewById(R.id.bt_favoriteSongs).performClick(); // once is enough: the name is taken
        TestEnv.idle(300);
        // Still only one list of that name after the second tap.
        assertEquals(1, LitePal.where("name=?", "清晨通勤").find(LocalCardInfov2.class).size());
    }

    @Test
    public void singerShowsHeaderAndPlays() {
        audio(migu("60058830102"));
        SingerInfo singer = new SingerInfo();
        singer.setArtistId("1101");
        singer.setArtist("林远");
        singer.setArtistFans("13万");
        singer.setPicUrl("https://d.musicapp.migu.cn/singer/1101.png");
        // CurrentSingerInfo is what the singer page shows in its header and uses for its song
        // requests.
        myVar.CurrentSingerInfo = singer;
        open(4);
        RecyclerView rv = filled(page.findViewById(R.id.list_SingerInfo), 4);
        assertEquals("林远", pageText(rv, R.id.tv_title));
        assertEquals("单曲:4", pageText(rv, R.id.tv_musicNum));
        SmartRefreshLayout refresh = refresher(rv);
        assertTrue(refresh.autoLoadMore()); // page 2 is empty: the end
        TestEnv.idle(1000);
        assertEquals(4, rv.getAdapter().getItemCount());
        // As on the song list page, no further pull up is accepted after the empty page.
        assertFalse(refresh.autoLoadMore());
        tap(rv, 1);
        playing("海边的风");
        ViewPager pager = page.findViewById(R.id.vp_contextPage);
        // Going to page 7 and back remakes the singer page's views, and the header must be rebuilt
        // from the same singer.
        pager.setCurrentItem(7, false);
        TestEnv.idle(300);
        pager.setCurrentItem(4, false); // the page's views are made again
        rv = filled(page.findViewById(R.id.list_SingerInfo), 4);
        assertEquals("林远", pageText(rv, R.id.tv_title));
    }

    /** Waits until the search has all of its pages (the last request comes back empty). */
    private static List<String> searched(int count) {
        // Waits for the expected count, then idles so that any further page would land and make
        // the caller's comparison fail.
        assertTrue(TestEnv.waitFor(() -> myVar.MusicSearchInfo_List.size() == count, 8000));
        TestEnv.idle(600);
        List<String> titles = new ArrayList<>();
        for (MusicInfov2 m : myVar.MusicSearchInfo_List) titles.add(m.getSong());
        return titles;
    }

    private List<String> chips() {
        // The history keys are the buttons in flow_view_group, read in child order.
        ViewGroup flow = page.findViewById(R.id.flow_view_group);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) keys.add(((Button) flow.getChildAt(i)).getText().toString());
        return keys;
    }

    @Test
    public void searchEachChannelPagesOnAndKeepsHistory() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // one selection event a pick, as on a device
        myVar.SearchNum = 2; // two a page, so "林远" (four songs) takes two pages and an empty third
        open(2);
        RecyclerView hot = filled(page.findViewById(R.id.list_HotSearch), 6);
        assertEquals("晨光", ((TextView) row(hot, 1).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the second hot key searches it on the default channel, which the next assertion
        // expects to be KUWO.
        row(hot, 1).performClick();
        assertEquals(List.of("晨光"), searched(1));
        assertEquals(MusicRequest.FROM.KUWO, myVar.searchFrom);

        ((EditText) page.findViewById(R.id.et_search)).setText("林远");
        page.findViewById(R.id.bt_startSearch).performClick();
        List<String> all = List.of("晨光", "海边的风", "回声", "远方来信");
        assertTrue(searched(4).containsAll(all));
        Spinner channel = page.findViewById(R.id.spinner);
        // Channels 1 to 3 are picked in turn. Each pick alone must run the search for 林远 again on
        // that channel and give the same four songs.
        for (int i = 1; i < 4; i++) {
            channel.setSelection(i);
            TestEnv.idle(100);
            assertEquals(MusicRequest.getFromChannel(i), myVar.searchFrom);
            // The channel's name from the array serves as the failure message.
            assertTrue(page.getResources().getStringArray(R.array.channel)[i], searched(4).containsAll(all));
        }
        RecyclerView results = page.findViewById(R.id.rv_SearchList);
        assertEquals(4, results.getAdapter().getItemCount());

        open(2); // the page opened again shows the keys searched, newest first, and keeps the channel
        assertEquals(List.of("林远", "晨光"), chips());
        // The channel picked last, index 3, is kept when the page is opened again.
        assertEquals(3, ((Spinner) page.findViewById(R.id.spinner)).getSelectedItemPosition());
        ((ViewGroup) page.findViewById(R.id.flow_view_group)).getChildAt(1).performClick();
        assertEquals(List.of("晨光"), searched(1));
        // Clearing empties the chips and hides the history layout. Reopening the page still shows
        // none, so the clearing was stored.
        page.findViewById(R.id.btn_ClearSearch).performClick();
        assertEquals(List.of(), chips());
        assertEquals(View.GONE, page.findViewById(R.id.searchHistory_layout).getVisibility());
        open(2);
        assertEquals(List.of(), chips());
    }

    @Test
    public void historyListsWhatWasPlayedRemovesAndClears() {
        audio("http://sycdn.kuwo.cn/resource/3310103.mp3", "http://sycdn.kuwo.cn/resource/3310105.mp3",
                "http://sycdn.kuwo.cn/resource/3310108.mp3", "http://music.163.com/song/media/outer/url?id=1890107.mp3");
        Setup_SP.setSearchChannel(1, RuntimeEnvironment.getApplication()); // Netease
        open(2);
        ((EditText) page.findViewById(R.id.et_search)).setText("Paper Boats");
        page.findViewById(R.id.bt_startSearch).performClick();
        // The single result is played so that a Netease entry goes into the play history.
        tap(filled(page.findViewById(R.id.rv_SearchList), 1), 0);
        playing("Paper Boats");
        open(0);
        RecyclerView picks = filled(page.findViewById(R.id.list_RecomMusic), 4);
        tap(picks, 1);
        playing("雨后");
        tap(picks, 0);
        playing("回声");
        tap(picks, 2);
        playing("山歌");

        open(6);
        // Played in the order Paper Boats, 雨后, 回声, 山歌, the history lists the newest first: 山歌, 回声,
        // 雨后, Paper Boats.
        RecyclerView rv = filled(page.findViewById(R.id.list_historyMusic), 4);
        assertEquals("山歌", song(rv, 0));
        assertEquals("雨后", song(rv, 2));
        assertEquals("4首", pageText(rv, R.id.tv_num));
        // Playing 雨后 again moves it to the top without a second entry: 雨后, 山歌, 回声, Paper Boats.
        tap(rv, 2);
        playing("雨后");
        assertEquals("雨后", song(filled(rv, 4), 0));
        ((ViewGroup) row(rv, 1)).getChildAt(0).performLongClick();
        press("确定");
        assertEquals("回声", song(filled(rv, 3), 1));
        assertTrue(Music_SP.getPlayHistory(page).contains("回声") && !Music_SP.getPlayHistory(page).contains("山歌"));
        tap(rv, 2); // the Netease entry left still plays: its stored URL keeps its "="
        playing("Paper Boats");
        // Clearing after confirmation empties both the list and the stored history.
        page.findViewById(R.id.bt_clear_history).performClick();
        press("确定");
        filled(rv, 0);
        assertEquals("0首", pageText(rv, R.id.tv_num));
        assertEquals("", Music_SP.getPlayHistory(page));
    }

    @Test
    public void searchHistoryKeepsTheEightNewestKeysOnce() {
        open(2);
        EditText box = page.findViewById(R.id.et_search);
        // Nine distinct keys, then 五 again. The repeat moves 五 to the front, and only the seven
        // newest of the rest (九 down to 二) fit beside it, so 一 is dropped.
        for (String key : List.of("一", "二", "三", "四", "五", "六", "七", "八", "九", "五")) {
            box.setText(key);
            page.findViewById(R.id.bt_startSearch).performClick();
            TestEnv.idle(100);
        }
        open(2);
        assertEquals(List.of("五", "九", "八", "七", "六", "四", "三", "二"), chips());
    }

    @Test
    public void searchLeftBeforeItsAnswerShowsNoError() {
        open(2);
        ((EditText) page.findViewById(R.id.et_search)).setText("山歌");
        page.findViewById(R.id.bt_startSearch).performClick();
        page.setPageItem(6); // the search page is left, and its view let go, before the answer comes
        // The answer still arrives in the shared results list, and the search error toast must not
        // be the latest one.
        assertEquals(List.of("山歌"), searched(1));
        assertNotEquals("搜索错误，请切换通道重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Starts the test server again, which these tests treat as the network coming back after
     * TestEnv.offline.
     */
    private static void online() {
        StandInServer.start();
    }

    /** A pull down that failed for want of network can be pulled again once it is back. */
    private static void refreshAgainAfterAnError(RecyclerView list) throws IOException {
        TestEnv.offline();
        assertTrue(refresher(list).autoRefresh());
        TestEnv.idle(1500);
        online();
        assertTrue(refresher(list).autoRefresh());
    }

    @Test
    public void pagesLoadAgainAfterANetworkError() throws IOException {
        TestEnv.offline(); // a rank that failed to load is loaded by a pull down once the network is back
        myVar.SongRankID = "23190126";
        open(1);
        RecyclerView rank = page.findViewById(R.id.list_MusicRank);
        TestEnv.idle(1500);
        online();
        // A pull down reloads the rank whose first load failed while offline.
        assertTrue(refresher(rank).autoRefresh());
        assertEquals("Paper Boats", song(filled(rank, 1), 0));

        SingerInfo singer = new SingerInfo();
        singer.setArtistId("1103");
        myVar.CurrentSingerInfo = singer;
        TestEnv.offline(); // a singer that failed to load is loaded by a pull up once the network is back
        open(4);
        RecyclerView songs = page.findViewById(R.id.list_SingerInfo);
        TestEnv.idle(1500);
        online();
        // On the singer page a pull up reloads after the failed first load.
        assertTrue(refresher(songs).autoLoadMore());
        assertEquals("夜航", song(filled(songs, 1), 0));
        TestEnv.offline(); // and so after a pull down that failed
        assertTrue(refresher(songs).autoRefresh());
        TestEnv.idle(1500);
        online();
        assertTrue(refresher(songs).autoLoadMore());
        assertEquals("夜航", song(filled(songs, 1), 0));

        myVar.SonglistInfoID = "3004";
        TestEnv.offline(); // a song list whose first page failed is loaded by a pull up once the network is back
        open(3);
        RecyclerView list = page.findViewById(R.id.list_SonglistInfo);
        TestEnv.idle(1500);
        online();
        assertTrue(refresher(list).autoLoadMore());
        // The reloaded song list then goes through another offline pull down and loads again with
        // the same first song.
        refreshAgainAfterAnError(filled(list, 3));
        assertEquals("海边的风", song(filled(list, 3), 0));

        open(2);
        TestEnv.offline(); // a search that failed is loaded by a pull up once the network is back
        ((EditText) page.findViewById(R.id.et_search)).setText("山歌");
        page.findViewById(R.id.bt_startSearch).performClick();
        RecyclerView found = page.findViewById(R.id.rv_SearchList);
        TestEnv.idle(1500);
        online();
        assertTrue(refresher(found).autoLoadMore());
        refreshAgainAfterAnError(filled(found, 1));
        assertEquals("山歌", song(filled(found, 1), 0));
    }

    private static void like(String copyrightId, String title, String singer) {
        MusicInfov2 song = new MusicInfov2(); // a liked Migu song as the store keeps it
        song.setCopyrightId(copyrightId);
        song.setSong(title);
        song.setArtist(singer);
        song.setFrom("MIGU");
        // save writes the row through LitePal, where the likes page reads it.
        song.save();
    }

    @Test
    public void likesPagePlaysAllUnlikesAndClears() {
        audio(migu("60058830104"));
        like("60058830105", "雨后", "周夏");
        like("60058830104", "夜航", "陈默");
        open(7);
        // 夜航, saved second, is expected at the top of the list.
        RecyclerView rv = filled(page.findViewById(R.id.list_myHeartMusic), 2);
        assertEquals("夜航", song(rv, 0));
        page.findViewById(R.id.btn_myHeartAllplay).performClick();
        playing("夜航");
        ((ViewGroup) row(rv, 1)).getChildAt(0).performLongClick();
        press("确定");
        assertEquals("夜航", song(filled(rv, 1), 0));
        assertEquals(0, LitePal.where("copyrightId=?", "60058830105").find(MusicInfov2.class).size());
        // Clearing removes every stored MusicInfov2 row and shows the empty image.
        page.findViewById(R.id.bt_clear_myHeart).performClick();
        press("确定");
        filled(rv, 0);
        assertEquals(0, LitePal.order("id").find(MusicInfov2.class).size());
        assertEquals(View.VISIBLE, onPage(rv, R.id.null_img).getVisibility());
    }
}
