/*
 * A Robolectric walk through the user's own song lists on MySongsCard: create a list, add a song
 * to it from a list page's more menu, open it, remove the song, rename the list and delete it,
 * plus a test that a rename to a taken name is refused. Dialogs are found and pressed by the text
 * they show, through PlayerTestSupport. The stored state is checked in LitePal: LocalCardInfov2
 * rows are the lists and CardMusicInfov2 rows are the songs in them. setUp resets playback state,
 * stores an activation value and builds MainActivity once before any list screen.
 */
package com.zensalin.main;

import static com.zensalin.main.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.favorite.CardMusicInfov2;
import com.zensalin.favorite.LocalCardInfov2;
import com.zensalin.myClass.myVar;
import com.zensalin.value.Setup_SP;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My song lists (MySongsCard): create, add a song from a song's more menu, open, remove the song, rename, delete. */
@RunWith(RobolectricTestRunner.class)
public class SongListTest {
    @Before
    public void setUp() {
        PlayerTestSupport.start();
        Setup_SP.setActivat("1", RuntimeEnvironment.getApplication()); // a user who activated
        // The 300 ms idle lets work that MainActivity posts at start run before a test begins.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.idle(300);
    }

    @After
    public void tearDown() {
        PlayerTestSupport.stop();
    }

    /**
     * Joins a cell's title and count into one string, such as "通勤 0首", so one assert checks both.
     */
    private static String card(RecyclerView grid, int position) {
        View cell = row(grid, position);
        return ((TextView) cell.findViewById(R.id.tv_title)).getText() + " " + ((TextView) cell.findViewById(R.id.tv_num)).getText();
    }

    /**
     * Ordered by id, so get(0) is the oldest row.
     */
    private static <T> List<T> rows(Class<T> table) {
        return LitePal.order("id").find(table);
    }

    @Test
    public void songListIsCreatedFilledOpenedEmptiedRenamedAndDeleted() {
        ActivityController<MySongsCard> cards = Robolectric.buildActivity(MySongsCard.class).setup();
        MySongsCard mine = cards.get();
        RecyclerView grid = mine.findViewById(R.id.list_mySongs);
        mine.findViewById(R.id.bt_add_songs).performClick();
        // Confirming with an empty name shows the error while the name box stays open, and no list
        // row is written.
        press("确定"); // no name yet: refused, the box stays open
        assertNotNull(dialog("歌单名字不能为空"));
        assertNotNull(dialog("输入歌单名字"));
        assertEquals(0, rows(LocalCardInfov2.class).size());
        type("输入歌单名字", "通勤");
        press("确定");
        assertEquals("通勤 0首", card(filled(grid, 1), 0));
        assertEquals(1, LitePal.where("name=?", "通勤").find(LocalCardInfov2.class).size());
        mine.findViewById(R.id.bt_add_songs).performClick();
        // A second list with the same name is refused. Cancel closes the box and still only one
        // row exists.
        type("输入歌单名字", "通勤"); // a name already taken: refused
        press("确定");
        assertNotNull(dialog("歌单名字已经存在"));
        press("取消");
        assertEquals(1, rows(LocalCardInfov2.class).size());

        // a song's more menu on the rank page: add to song list, pick 通勤
        myVar.SongRankID = "27186466";
        myVar.PageIndex = 1;
        playerBottomControlActivity pages = Robolectric.buildActivity(playerBottomControlActivity.class).setup().get();
        row(filled(pages.findViewById(R.id.list_MusicRank), 4), 1).findViewById(R.id.bt_more).performClick();
        press("添加到歌单");
        // The add-to-list dialog is found by its 新建歌单 text, and its list shows the single card
        // created above.
        RecyclerView lists = dialog("新建歌单").findViewById(R.id.rv_SongsCardList);
        row(filled(lists, 1), 0).performClick();
        // The song row is written after the click returns, so the count is polled.
        assertTrue(TestEnv.waitFor(() -> rows(CardMusicInfov2.class).size() == 1, 5000));
        assertEquals("海边的风", rows(CardMusicInfov2.class).get(0).getSong());
        row(filled(pages.findViewById(R.id.list_MusicRank), 4), 1).findViewById(R.id.bt_more).performClick();
        press("添加到歌单"); // the same song again: refused
        // Picking the same list for the same song shows the duplicate message, and the song count
        // stays at one.
        row(filled(dialog("新建歌单").findViewById(R.id.rv_SongsCardList), 1), 0).performClick();
        assertNotNull(dialog("这首歌已经存在歌单中"));
        TestEnv.idle(300);
        assertEquals(1, rows(CardMusicInfov2.class).size());

        // The grid shows the new count of 1首 only after the screen is paused and resumed.
        cards.pause().resume(); // back on my song lists
        assertEquals("通勤 1首", card(filled(grid, 1), 0));
        row(grid, 0).performClick();
        Intent open = shadowOf(mine).getNextStartedActivity();
        // Opening a list sets PageIndex 8 before the list screen is built from the started intent.
        assertEquals(8, myVar.PageIndex);
        playerBottomControlActivity list = Robolectric.buildActivity(playerBottomControlActivity.class, open).setup().get();
        RecyclerView songs = filled(list.findViewById(R.id.list_SonglistInfo), 1);
        // pageText searches only the pager page that holds songs, because the neighbouring pages
        // reuse the same view ids.
        assertEquals("通勤", pageText(songs, R.id.tv_title));
        assertEquals("海边的风", song(songs, 0));

        row(songs, 0).findViewById(R.id.bt_more).performClick();
        // Removing the song empties both the shown list and the CardMusicInfov2 table.
        press("从歌单移除");
        filled(songs, 0);
        assertEquals(0, rows(CardMusicInfov2.class).size());
        list.findViewById(R.id.bt_back_songs).performClick(); // back from a song list of mine goes to my song lists
        assertEquals(MySongsCard.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        cards.pause().resume();
        // A long click opens the card's menu with rename and delete.
        row(filled(grid, 1), 0).performLongClick();
        press("重命名");
        type("输入歌单名字", "晨跑");
        press("确定");
        assertEquals("晨跑 0首", card(filled(grid, 1), 0));
        assertEquals(1, LitePal.where("name=?", "晨跑").find(LocalCardInfov2.class).size());

        row(grid, 0).performLongClick();
        // Delete asks again, and confirming removes the row and shows the empty-state image.
        press("删除");
        press("确定");
        filled(grid, 0);
        assertEquals(0, rows(LocalCardInfov2.class).size());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.null_img).getVisibility());
    }

    @Test
    public void songListIsNotRenamedToAnotherListsName() {
        MySongsCard mine = Robolectric.buildActivity(MySongsCard.class).setup().get();
        for (String name : new String[]{"通勤", "晨跑"}) {
            mine.findViewById(R.id.bt_add_songs).performClick();
            type("输入歌单名字", name);
            press("确定");
        }
        // Renaming a list to a name another list already has is refused, so only one 通勤 row
        // remains.
        row(filled(mine.findViewById(R.id.list_mySongs), 2), 0).performLongClick();
        press("重命名");
        type("输入歌单名字", "通勤");
        press("确定");
        assertNotNull(dialog("歌单名字已经存在"));
        assertEquals(1, LitePal.where("name=?", "通勤").find(LocalCardInfov2.class).size());
    }
}
