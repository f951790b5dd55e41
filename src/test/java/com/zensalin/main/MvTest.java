/*
 * Robolectric tests that play or list a song, press its MV button, and check the video screen that
 * the button starts. Each test builds the list activity and waits for its rows through
 * PlayerTestSupport. It then goes through open to start the video screen, and through url to read
 * the address the video player was given. setUp resets the shared static state and starts the
 * music service before every test. tearDown ends any video screen and then stops the shared media
 * player, so one test's screen and playback do not carry into the next.
 */
package com.zensalin.main;

import static com.zensalin.main.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.myClass.PlayInfoVar;
import com.zensalin.myClass.myVar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A song's MV button opens PlayVideoActivity, which finds the MV's address by its source's chain and plays it. */
@RunWith(RobolectricTestRunner.class)
public class MvTest {
    @Before
    public void setUp() {
        PlayerTestSupport.start();
    }

    /**
     * The video screen built by the last open call. tearDown uses it to pause, stop and destroy
     * that screen, and it stays null in a test that never opened one.
     */
    private ActivityController<PlayVideoActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        PlayerTestSupport.stop();
    }

    /**
     * The row is an adapter position, and row scrolls to it first. The started intent is read from
     * Robolectric's record of the list activity, and the video screen is built from that same
     * intent, so whatever extras the button put there reach it.
     */
    private PlayVideoActivity open(playerBottomControlActivity pages, RecyclerView rv, int row) {
        View button = row(rv, row).findViewById(R.id.bt_mv);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent next = shadowOf(pages).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(PlayVideoActivity.class, next).setup();
        return screen.get();
    }

    private static String url(PlayVideoActivity video) {
        JzvdStd player = video.findViewById(R.id.jz_video);
        // The player's data source may not be set when setup() returns, so it is polled for up to
        // 8000 ms rather than read at once.
        assertTrue(TestEnv.waitFor(() -> player.jzDataSource != null, 8000));
        // started: it waits for its surface, which only a device's renderer gives
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        return player.jzDataSource.getCurrentUrl().toString();
    }

    @Test
    public void miguMvPlaysByItsThreeStepChain() {
        myVar.SongRankID = "27186466"; // 热歌榜, 晨光 first
        myVar.PageIndex = 1;
        // The page the activity shows follows the static myVar fields set just above, so they must
        // be set before it is built.
        playerBottomControlActivity pages = Robolectric.buildActivity(playerBottomControlActivity.class).setup().get();
        RecyclerView rank = filled(pages.findViewById(R.id.list_MusicRank), 4);
        // Registers the Migu audio address for this song with the shadow media player. Without it
        // the tap below would never reach the playing state that the test waits for.
        audio(migu("60058830101"));
        tap(rank, 0);
        playing("晨光");
        PlayVideoActivity video = open(pages, rank, 0);
        assertEquals("晨光", ((TextView) video.findViewById(R.id.name)).getText().toString());
        assertFalse(PlayInfoVar.isPlaying); // the music pauses for the MV
        // The expected address is a different path from the audio address registered above, so a
        // pass shows the video screen resolved an address of its own rather than reusing the
        // song's.
        assertEquals("https://freetyst.nf.migu.cn/mv/600570Y0101.mp4", url(video));
    }

    @Test
    public void kuwoMvPlaysByItsSongId() {
        myVar.PageIndex = 0; // today's picks (Kuwo): 回声, 雨后, 山歌, 晨光
        playerBottomControlActivity pages = Robolectric.buildActivity(playerBottomControlActivity.class).setup().get();
        // Row 3 is 晨光 on this page. Unlike the Migu test, nothing is played first, so the MV
        // button here works straight from the list.
        PlayVideoActivity video = open(pages, filled(pages.findViewById(R.id.list_RecomMusic), 4), 3);
        assertEquals("http://sycdn.kuwo.cn/mv/3310101.mp4", url(video));
    }
}
