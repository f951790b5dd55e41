/*
 * Exercises the four pages of the main screen's ViewPager, reached through the fragments of the
 * app's Adapter, after MainSteps.start has run in setUp. Lists are judged by adapter item counts,
 * which fill some time later and so are polled with TestEnv.waitFor. Row texts and taps need the
 * window laid out first, so the RecyclerViews bind their rows. A tap is checked through the static
 * myVar fields it sets, such as PageIndex and the rank, song list and singer ids, and through the
 * playerBottomControlActivity intent it starts. TestEnv.offline and TestEnv.device take the
 * network away and give it back to drive the error paths.
 */
package com.zensalin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.adapter.Adapter;
import com.zensalin.myClass.myVar;
import com.xuexiang.xui.widget.banner.recycler.BannerLayout;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recommend page (with its feed ads), and the menus of rankings, song lists and singers. */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {
    private MainActivity main;
    private ViewPager pages;

    @Before
    public void setUp() {
        main = MainSteps.start();
        pages = main.findViewById(R.id.vp_music);
    }

    @Test
    public void recommendPageFillsFromTheStandInAndSearchOpensTheSearchPage() throws IOException {
        // The banner's pages are counted through the RecyclerView it holds as its first child; the
        // wait needs all three lists filled before the exact counts below.
        View page = page(0);
        RecyclerView songs = page.findViewById(R.id.rv_hotSong);
        RecyclerView lists = page.findViewById(R.id.rv_hotSongList);
        BannerLayout banner = page.findViewById(R.id.bl_horizontal);
        RecyclerView bannerPages = (RecyclerView) banner.getChildAt(0);
        assertTrue(TestEnv.waitFor(() -> count(songs) > 0 && count(lists) > 0 && count(bannerPages) == 2, 15000));

        // Newest songs are the stand-in's 新歌榜, newest song lists its lists, the banner the two of MorinAd.json.
        assertEquals(5, count(songs));
        // Row texts are read from bound views, so only rows on screen after layout can match.
        assertTrue(texts(songs).contains("远方来信"));
        assertEquals(4, count(lists));
        assertTrue(texts(lists).contains("清晨通勤"));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The feed ads bring none, and the page is filled all the same.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.xuilayou_ad)).getChildCount());
        // Empty ad containers alongside full lists show the page does not wait on the ads.
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.feed2_layout)).getChildCount());

        // The search field sends the user to page 2 of playerBottomControlActivity.
        page.findViewById(R.id.musicSearchView).performClick();
        assertOpened(2);

        // With the feed ad off the banner is loaded once: one default picture while the backend is away.
        myVar.xyADInfo.setFeedNativeStatus(0);
        // A second MainActivity is built from the same splash intent while offline, so its banner
        // gets no backend data.
        TestEnv.offline();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, MainSteps.splashStarted).setup().get();
        Adapter againPages = (Adapter) ((ViewPager) again.findViewById(R.id.vp_music)).getAdapter();
        TestEnv.idle(500);
        assertEquals(1, count((RecyclerView) ((BannerLayout) againPages.getItem(0).getView().findViewById(R.id.bl_horizontal)).getChildAt(0)));
        // Switches the network back from offline for the rest of the run.
        TestEnv.device();
    }

    @Test
    public void rankSongListAndSingerPagesFillAndATapOpensTheirPage() {
        // Three rank cards; tapping the first opens page 1 and stores its title and id in myVar.
        RecyclerView ranks = page(1).findViewById(R.id.rv_rankMenu);
        assertTrue(TestEnv.waitFor(() -> count(ranks) == 3, 15000));
        assertTrue(texts(ranks).contains("1 远方来信 - 林远/周夏"));
        tapRow(ranks, 0);
        assertOpened(1);
        assertEquals("新歌榜", myVar.SongRankTitle);
        assertEquals("27553319", myVar.SongRankID);
        // the grid below the cards: picture cards of the second group, each opening its rank's songs
        RecyclerView grid = page(1).findViewById(R.id.rv_rankMenuGrid);
        // Tapping the first grid card changes SongRankTitle, and the intent it started builds the
        // rank page, whose list is read through PlayerTestSupport for its first song.
        assertTrue(TestEnv.waitFor(() -> count(grid) == 3, 15000));
        tapRow(grid, 0);
        assertEquals("音乐风向榜", myVar.SongRankTitle);
        playerBottomControlActivity rank = Robolectric.buildActivity(playerBottomControlActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("海边的风", PlayerTestSupport.song(PlayerTestSupport.filled(rank.findViewById(R.id.list_MusicRank), 3), 0));

        // Each tab switch is followed by a wait on that page's own list, since its fragment loads
        // only once shown.
        tapTab("歌单");
        RecyclerView lists = page(2).findViewById(R.id.rv_hotSongList);
        assertTrue(TestEnv.waitFor(() -> count(lists) > 0, 15000));
        assertEquals(3, count(lists));
        tapRow(lists, 0);
        assertOpened(3);
        assertEquals("3001", myVar.SonglistInfoID);
        assertEquals("清晨通勤", myVar.Songlist_title);

        // The singer tap stores the whole singer object, not just an id, in
        // myVar.CurrentSingerInfo.
        tapTab("艺人");
        RecyclerView singers = page(3).findViewById(R.id.rv_SingerList);
        assertTrue(TestEnv.waitFor(() -> count(singers) > 0, 15000));
        assertEquals(3, count(singers));
        assertTrue(texts(singers).contains("林远"));
        tapRow(singers, 0);
        assertOpened(4);
        assertEquals("林远", myVar.CurrentSingerInfo.getArtist());
    }

    @Test
    public void songListTabLoadsAgainAfterANetworkError() throws IOException {
        TestEnv.offline(); // the first page fails; a pull up once the network is back loads it
        tapTab("歌单");
        RecyclerView lists = page(2).findViewById(R.id.rv_hotSongList);
        SmartRefreshLayout refresh = page(2).findViewById(R.id.refreshLayoutx);
        // 1.5 s offline lets the first request fail before the network comes back. A failed load
        // must leave the layout ready for another pull, which autoLoadMore and the second
        // autoRefresh report by returning true.
        TestEnv.idle(1500);
        TestEnv.device();
        assertTrue(refresh.autoLoadMore());
        assertTrue(TestEnv.waitFor(() -> count(lists) == 3, 8000));
        TestEnv.offline(); // a pull down that fails can be pulled again
        assertTrue(refresh.autoRefresh());
        TestEnv.idle(1500);
        TestEnv.device();
        assertTrue(refresh.autoRefresh());
        assertTrue(TestEnv.waitFor(() -> count(lists) == 3, 8000));
    }

    /**
     * Each page is the view of the Adapter's fragment at that index, so it is null if that
     * fragment has not created its view yet.
     */
    private View page(int index) {
        return ((Adapter) pages.getAdapter()).getItem(index).getView();
    }

    /**
     * Counts adapter items rather than bound rows, and treats a list with no adapter yet as empty
     * so waitFor can poll before data arrives.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Tabs are found by their visible text inside tb_music; the 200 ms idle lets the pager move to
     * the page.
     */
    private void tapTab(String title) {
        MainSteps.find(main.findViewById(R.id.tb_music), TextView.class, t -> t.getText().toString().equals(title)).performClick();
        TestEnv.idle(200);
    }

    /** The texts of the rows on screen. */
    private List<String> texts(RecyclerView list) {
        layout();
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    /**
     * Walks depth-first, so a row's texts come in child order; a RecyclerView only has its bound
     * rows as children, hence texts() lays out first.
     */
    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }

    /**
     * findViewByPosition needs the row bound, hence layout(). The first visible view with a click
     * listener is tapped, root before children, which may be the row itself or a view inside it.
     */
    private void tapRow(RecyclerView list, int position) {
        layout();
        View row = list.getLayoutManager().findViewByPosition(position);
        MainSteps.find(row, View.class, View::hasOnClickListeners).performClick();
    }

    /**
     * getNextStartedActivity also takes the intent off Robolectric's queue, so each tap's intent
     * is checked once and later checks see only newer ones.
     */
    private void assertOpened(int pageIndex) {
        assertEquals(pageIndex, myVar.PageIndex);
        assertEquals(playerBottomControlActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Lays out the whole window at 360x640 so the rows on screen of every list are bound before
     * they are read or tapped.
     */
    private void layout() {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
    }
}
