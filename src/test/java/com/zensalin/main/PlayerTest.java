/*
 * Robolectric tests of playerActivity and the screens around it: the title and lyrics following
 * the seek bar, play and pause, liking stored through LitePal, the queue bottom sheet, the state
 * before any song, destroyed screens no longer updating, and lyrics fetched for each search
 * channel or read from a local .lrc file. setUp resets the shared state and registers four Migu
 * audio addresses with the shadow media player. Most tests reach the player through
 * playAndOpenPlayer, which plays a rank row and opens the player from the mini bar. The field
 * pages holds the latest list activity built.
 */
package com.zensalin.main;

import static com.zensalin.main.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dirror.lyricviewx.LyricViewX;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.myClass.DownDialog;
import com.zensalin.myClass.myVar;
import com.zensalin.value.Setup_SP;
import com.zensalin.view.dialog.BottomSheetDialogFragment;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The player screen, liking from it, and the queue sheet, with a Migu rank playing. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Replaced by each call to playAndOpenPlayer or searchAndPlay, so it always refers to the most
     * recently built list screen.
     */
    private playerBottomControlActivity pages;

    @Before
    public void setUp() {
        PlayerTestSupport.start();
        // 热歌榜: 晨光, 海边的风, 远方来信, 回声
        audio(migu("60058830101"), migu("60058830102"), migu("60058830106"), migu("60058830103"));
    }

    @After
    public void tearDown() {
        PlayerTestSupport.stop();
    }

    /** Plays a row of the rank page and opens the player from the mini player, as a user does. */
    private playerActivity playAndOpenPlayer(int row, String song) {
        // Set before the activity is built because the page it opens on is read from these static
        // fields.
        myVar.SongRankID = "27186466";
        myVar.PageIndex = 1;
        pages = Robolectric.buildActivity(playerBottomControlActivity.class).setup().get();
        // Waits until all four rank rows are bound before tapping, since the list fills
        // asynchronously.
        tap(filled(pages.findViewById(R.id.list_MusicRank), 4), row);
        playing(song);
        // layout_bottom is the mini player bar. Its click starts playerActivity, and the intent
        // for it is taken from the started-activity record.
        pages.findViewById(R.id.layout_bottom).performClick();
        Intent next = shadowOf(pages).getNextStartedActivity();
        assertEquals(playerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(playerActivity.class, next).setup().get();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Reads LyricViewX's private int field current by reflection. It gives the index, in
     * getLyricEntryList, of the highlighted line. If the library renames that field, this throws
     * NoSuchFieldException.
     */
    private static int lyricLine(LyricViewX view) throws Exception {
        Field current = LyricViewX.class.getDeclaredField("current");
        current.setAccessible(true);
        return current.getInt(view);
    }

    /**
     * Mimics a user drag: start tracking, set the progress in milliseconds, then stop tracking.
     * The main looper is then advanced 1100 ms so that posted progress and lyric updates run
     * before anything is asserted.
     */
    private static void drag(SeekBar seek, int ms) {
        shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
        seek.setProgress(ms);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    @Test
    public void playerShowsTheSongAndItsLyricsFollowPlayback() throws Exception {
        playerActivity player = playAndOpenPlayer(0, "晨光");
        assertEquals("晨光", text(player.tv_title));
        assertEquals("林远", text(player.tv_singer));
        assertEquals(player.getString(R.string.pause_ui), text(player.bt_play));
        assertTrue(player.bt_mv.isEnabled()); // 晨光 has an MV on Migu
        LyricViewX lyrics = player.lyricViewX;
        // Lyrics load after the screen opens, so the count of five entries is polled.
        assertTrue(TestEnv.waitFor(() -> lyrics.getLyricEntryList().size() == 5, 8000));

        SeekBar seek = player.sk_SeekBar; // the user drags the bar to 0:11, just before the first sung line
        drag(seek, 11000);
        // At 11000 ms the highlighted entry is still the heading line "晨光 - 林远", because the first
        // sung line starts later.
        assertEquals("晨光 - 林远", lyrics.getLyricEntryList().get(lyricLine(lyrics)).getText());
        // Two seconds of looper time move playback from 11000 to about 13000 ms. That is why the
        // progress is at least 12400, the clock reads 00:13 and the first sung line is now
        // current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("窗外的天一点点亮起来", lyrics.getLyricEntryList().get(lyricLine(lyrics)).getText());
        assertTrue(seek.getProgress() >= 12400);
        assertEquals("00:13", text(player.tv_timeStart));
        drag(seek, 26000);
        assertEquals("晨光落在你的肩膀", lyrics.getLyricEntryList().get(lyricLine(lyrics)).getText());

        // bt_play toggles playback. After the click its label reads play_ui, which marks the
        // paused state.
        player.findViewById(R.id.bt_play).performClick();
        TestEnv.idle(100);
        assertEquals(player.getString(R.string.play_ui), text(player.bt_play));
    }

    @Test
    public void likeFromPlayerShowsOnLikesPageAndUnlikeRemovesItFromTheStore() {
        playerActivity player = playAndOpenPlayer(1, "海边的风");
        assertFalse(player.bt_mv.isEnabled()); // 海边的风 has none
        player.findViewById(R.id.bt_like).performClick();
        assertTrue(TestEnv.waitFor(() -> player.getString(R.string.like_ui).equals(text(player.bt_like)), 5000));
        assertEquals(1, LitePal.where("copyrightId=?", "60058830102").find(MusicInfov2.class).size());

        // PageIndex 7 opens the likes page, built here while the player screen is still alive.
        myVar.PageIndex = 7;
        pages = Robolectric.buildActivity(playerBottomControlActivity.class).setup().get();
        RecyclerView likes = filled(pages.findViewById(R.id.list_myHeartMusic), 1);
        assertEquals("海边的风", song(likes, 0));

        player.findViewById(R.id.bt_like).performClick();
        TestEnv.idle(200);
        assertEquals(0, LitePal.where("copyrightId=?", "60058830102").find(MusicInfov2.class).size());
        assertEquals(player.getString(R.string.nolike_ui), text(player.bt_like));
        // The likes list built earlier drops to zero rows without being rebuilt, so that page
        // follows the unlike.
        filled(likes, 0);
    }

    @Test
    public void queueSheetPlaysAnItemGoesToCurrentAndPlaysAll() {
        playerActivity player = playAndOpenPlayer(0, "晨光");
        player.findViewById(R.id.bt_list).performClick();
        TestEnv.idle(300);
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) player.getSupportFragmentManager()
                .findFragmentByTag(BottomSheetDialogFragment.class.getSimpleName());
        assertTrue(sheet.getDialog().isShowing());
        View root = sheet.getDialog().getWindow().getDecorView();
        // The queue holds all four rank songs because playing one rank row queued the whole rank;
        // tv_num shows that count.
        RecyclerView queue = filled(root.findViewById(R.id.rv_PlayingList), 4);
        assertEquals("4首", text(root.findViewById(R.id.tv_num)));
        tap(queue, 2);
        playing("远方来信");
        // Going to the current song marks the row of 远方来信, queue position 2, with its visible avi
        // indicator.
        root.findViewById(R.id.btn_goCurrentPlay).performClick();
        TestEnv.idle(300);
        assertEquals(View.VISIBLE, row(queue, 2).findViewById(R.id.avi).getVisibility());
        // Play-all restarts from the first queue item, so 晨光 plays again.
        root.findViewById(R.id.btn_allPlay).performClick();
        playing("晨光");
        root.findViewById(R.id.btn_close).performClick();
        // After closing, the fragment may have dropped its dialog, so a null dialog also counts as
        // closed.
        assertTrue(TestEnv.waitFor(() -> sheet.getDialog() == null || !sheet.getDialog().isShowing(), 3000));
    }

    @Test
    public void beforeAnySongTheMvButtonDoesNothingAndTheQueueSheetToastsFromAnyThread() throws Exception {
        // Built with no intent and no song played, since setUp cleared the playing list.
        playerActivity player = Robolectric.buildActivity(playerActivity.class).setup().get();
        player.findViewById(R.id.bt_mv).performClick();
        assertNull(shadowOf(player).getNextStartedActivity());
        player.findViewById(R.id.bt_list).performClick();
        TestEnv.idle(300);
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) player.getSupportFragmentManager()
                .findFragmentByTag(BottomSheetDialogFragment.class.getSimpleName());
        // a toast asked for off the main thread shows without holding that thread
        Thread other = new Thread(() -> sheet.showToast("队列"));
        // The worker thread must end within 3 s. The looper is then idled so the toast it asked
        // for is posted and shown on the main thread.
        other.start();
        other.join(3000);
        assertFalse(other.isAlive());
        TestEnv.idle(100);
        assertEquals("队列", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedScreensStopFollowingPlayback() {
        myVar.SongRankID = "27186466";
        myVar.PageIndex = 1;
        // The old list screen and old player are built before any song plays, so both follow the
        // first song.
        ActivityController<playerBottomControlActivity> oldPages = Robolectric.buildActivity(playerBottomControlActivity.class).setup();
        ActivityController<playerActivity> oldPlayer = Robolectric.buildActivity(playerActivity.class).setup();
        tap(filled(oldPages.get().findViewById(R.id.list_MusicRank), 4), 0);
        playing("晨光");
        // pause and play again: the cover turns from here on
        oldPages.get().findViewById(R.id.bt_play_bottom).performClick();
        oldPages.get().findViewById(R.id.bt_play_bottom).performClick();
        List<Animator> cancelled = new ArrayList<>();
        // Records cancellations of the cover animator that is current now. Building a new list
        // screen below must cancel it exactly once.
        myVar.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled.add(animation);
            }
        });
        pages = Robolectric.buildActivity(playerBottomControlActivity.class).setup().get();
        assertEquals("the replaced cover animation stops", 1, cancelled.size());

        oldPages.pause().stop().destroy();
        oldPlayer.pause().stop().destroy();
        // The old player's clock is read after it is destroyed, so later playback can be checked
        // not to move it.
        String time = text(oldPlayer.get().tv_timeStart);
        tap(filled(pages.findViewById(R.id.list_MusicRank), 4), 1);
        playing("海边的风");
        // 2500 ms of idle gives the clock and title updates time to run. Both old screens still
        // show 晨光 and the old time, so they stopped following the service.
        TestEnv.idle(2500);
        assertEquals("晨光", text(oldPages.get().findViewById(R.id.tv_song_control)));
        assertEquals("晨光", text(oldPlayer.get().tv_title));
        assertEquals(time, text(oldPlayer.get().tv_timeStart));
    }

    /** Searches title on a channel of the search page and plays the first result. */
    private void searchAndPlay(int channel, String title) {
        // The search channel is stored as a preference, and PageIndex 2 opens the search page. The
        // search must give exactly one result before it is tapped.
        Setup_SP.setSearchChannel(channel, RuntimeEnvironment.getApplication());
        myVar.PageIndex = 2;
        pages = Robolectric.buildActivity(playerBottomControlActivity.class).setup().get();
        ((EditText) pages.findViewById(R.id.et_search)).setText(title);
        pages.findViewById(R.id.bt_startSearch).performClick();
        tap(filled(pages.findViewById(R.id.rv_SearchList), 1), 0);
        playing(title);
    }

    /**
     * Checks entry 1, the first line after the heading. Its time is in milliseconds, so
     * "[00:05.00]" reads as 5000.
     */
    private static void shows(LyricViewX lyrics, String line, long ms) {
        assertTrue(line, TestEnv.waitFor(() -> lyrics.getLyricEntryList().size() > 1
                && lyrics.getLyricEntryList().get(1).getText().equals(line), 8000));
        assertEquals(ms, lyrics.getLyricEntryList().get(1).getTime());
    }

    @Test
    public void lyricsComeFromEachSourceAndALocalLrcFirst() throws Exception {
        // One audio address for each search below, so every channel's first result can reach the
        // playing state.
        audio("http://sycdn.kuwo.cn/resource/3310104.mp3", "http://music.163.com/song/media/outer/url?id=1890107.mp3",
                "http://fs.open.kugou.com/5E2F8A1C9B3D4E60718293A4B5C6D708.mp3", migu("60058830105"));
        LyricViewX lyrics = Robolectric.buildActivity(playerActivity.class).setup().get().lyricViewX;
        searchAndPlay(0, "夜航");
        shows(lyrics, "舷窗外是睡着的城市", 11600);
        searchAndPlay(1, "Paper Boats");
        shows(lyrics, "We folded paper boats at noon", 8500);
        searchAndPlay(3, "山歌");
        shows(lyrics, "一声山歌过了河", 12100);
        // a downloaded .lrc beside the music is read before the site's
        File lrc = new File(DownDialog.getMusicLrcPath() + "/雨后 - 周夏.lrc");
        lrc.getParentFile().mkdirs();
        Files.write(lrc.toPath(), "[00:00.00]雨后\n[00:05.00]本地的歌词\n".getBytes(StandardCharsets.UTF_8));
        // Only the local file has "本地的歌词" at 5000 ms. A pass therefore shows the file was read
        // instead of the site's lyric for 雨后.
        searchAndPlay(2, "雨后");
        shows(lyrics, "本地的歌词", 5000);
    }
}
