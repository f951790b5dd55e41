/*
 * Drives MusicService under Robolectric and checks playback end to end. Each test first resets the
 * static playback state in myVar, PlayInfoVar and Music_SP. It then starts the service and
 * registers an observer that records every isPlaying value broadcast through ObserverManager. Song
 * lists come from the app's own search request and parser, and ShadowMediaPlayer is told which
 * URLs the device can load, so a song starts only when the service resolves exactly that URL.
 * Playback is steered through the service's public methods, the player's completion callback, the
 * foreground notification's buttons and media-button broadcasts. Results are checked by waiting on
 * the shadow player's data source and state while TestEnv runs the main looper.
 */
package com.zensalin.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.dirror.lyricviewx.LyricViewX;
import com.zensalin.ObserverListener.ObserverListener;
import com.zensalin.ObserverListener.ObserverManager;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.channel.MusicRequest;
import com.zensalin.http.myXutils;
import com.zensalin.main.MainActivity;
import com.zensalin.myClass.Music_SP;
import com.zensalin.myClass.PlayInfoVar;
import com.zensalin.myClass.myVar;
import com.zensalin.value.Setup_SP;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Playback through MusicService, its notification receiver and media buttons; the like. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private static final String MG_FILE = "https://freetyst.nf.migu.cn/public/";
    private Application app;
    private ServiceController<MusicService> controller;
    private MusicService service;
    /**
     * Shadow of the newest MediaPlayer, set by the create listener in setUp; it is replaced
     * whenever the service builds another player, so assertions always read the latest one.
     */
    private ShadowMediaPlayer player;
    /**
     * Every isPlaying value the observer received, in arrival order; tests clear it or read its
     * last element to see the most recent broadcast.
     */
    private final List<Boolean> told = new ArrayList<>();
    private final ObserverListener observer = (state, isPlaying) -> told.add(isPlaying);

    @Before
    public void setUp() {
        app = TestEnv.device();
        // These statics outlive a single test in the same JVM, so every field the service reads is
        // reset; PlayingPosition starts at -1, below any list index.
        myVar.PlayingList_List = new ArrayList();
        myVar.PlayingListNum = 0;
        myVar.PlayingPosition = -1;
        myVar.PlayHistory_List = new ArrayList<>();
        myVar.MyHeart_List = new ArrayList<>();
        myVar.PlayQualityItem = "";
        PlayInfoVar.PlayMode = 0;
        PlayInfoVar.isPlayLocalMusic = false;
        PlayInfoVar.isPlaying = false;
        // Empties the saved playing list and history; the restart test shows that a newly created
        // service restores from these, so stale data from an earlier test would leak in.
        Music_SP.setPlayingList(app, "", 0);
        Music_SP.setPlayHistory("", app);
        // Must be set before the service is built so the player the service creates is captured.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
        // Start id 1 with no flags; the second-start test reuses this controller with id 2.
        controller = Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
        service = controller.get();
        ObserverManager.getInstance().add(observer);
    }

    @After
    public void tearDown() {
        // ObserverManager is reached through getInstance and outlives the test, so the observer is
        // removed to stop it collecting broadcasts from later tests.
        ObserverManager.getInstance().remove(observer);
    }

    /** The songs a search page hands on: the app's own search request and parsing, no formats yet. */
    private List<MusicInfov2> search(MusicRequest.FROM from, String key) {
        // getFromSearchUrl and getFromParams take no source argument and follow myVar.searchFrom,
        // so the source is set before they are called.
        myVar.searchFrom = from;
        List<MusicInfov2> found = new ArrayList<>();
        // Only page 1 is requested; onError is empty, so a failed request shows up as the waitFor
        // timeout below rather than as an exception.
        myXutils.getInstance().getRequest(MusicRequest.getFromSearchUrl(key, 1), MusicRequest.getFromParams(), new myXutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                found.addAll(MusicRequest.getSearchJsonPars(result).getMusicList());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });
        // The callback is delivered through the main looper, which waitFor runs for up to 15 s.
        assertTrue("search " + from, TestEnv.waitFor(() -> !found.isEmpty(), 15000));
        // Search rows carry no format URLs, so any URL played later must come from the detail
        // request the service makes itself.
        for (MusicInfov2 m : found) assertTrue(m.getFormatsUrlList().isEmpty());
        return found;
    }

    /** The device has these files. */
    private static void onDevice(String... urls) {
        // MediaInfo(200000, 0) gives each file a 200000 ms duration and a 0 ms preparation delay,
        // so preparing completes at once.
        for (String url : urls)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
    }

    private static String mgPQ(MusicInfov2 m) {
        return MG_FILE + m.getCopyrightId() + "/PQ.mp3";
    }

    /** Waits until the media player plays url. */
    private void assertPlays(String url) {
        DataSource ds = DataSource.toDataSource(url);
        // All three conditions must hold together: checking only isPlaying would also pass on the
        // previous song, and checking only the source would pass before start().
        assertTrue("plays " + url + " (has " + (player == null ? null : player.getDataSource()) + ")",
                TestEnv.waitFor(() -> PlayInfoVar.isPlaying && player != null && ds.equals(player.getDataSource())
                        && player.getState() == ShadowMediaPlayer.State.STARTED, 15000));
    }

    private List<MusicInfov2> mguList() {
        List<MusicInfov2> list = search(MusicRequest.FROM.MIGU, "林远");
        // At least three songs keep index 1 and the last index distinct, which the next/previous
        // and wrap checks rely on.
        assertTrue(list.size() >= 3);
        for (MusicInfov2 m : list) onDevice(mgPQ(m));
        return list;
    }

    /** Presses a button of the notification the service shows. */
    private void press(int id) {
        // The notification's RemoteViews are inflated into a throwaway FrameLayout; performClick
        // returns false when the view has no click handler, which fails the assertion.
        Notification shown = shadowOf(service).getLastForegroundNotification();
        View bar = shown.contentView.apply(app, new FrameLayout(app));
        assertTrue(bar.findViewById(id).performClick());
        // Gives the receiver time on the main looper to act on the click before the caller
        // asserts.
        TestEnv.idle(100);
    }

    private void key(int code) {
        // Sends DOWN then UP like a real key press; setPackage keeps the broadcast inside the app
        // so only its own receiver gets it.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
    }

    @Test
    public void playsASongOfEachSourceAfterFetchingItsDetail() {
        // Flac is asked for every source, yet the expected URLs are MIGU's SQ flac and a single
        // mp3 for the others, the formats those sources' details offer.
        myVar.PlayQualityItem = "Flac";
        String[][] cases = {
                {"MIGU", MG_FILE + "60058830101/SQ.flac"},
                {"KUWO", "http://sycdn.kuwo.cn/resource/3310101.mp3"},
                {"WY", "http://music.163.com/song/media/outer/url?id=1890101.mp3"},
                {"KG", "http://fs.open.kugou.com/5E2F8A1C9B3D4E60718293A4B5C6D701.mp3"}};
        for (String[] c : cases) {
            // Takes each source's first row for the same key; the name assertions below rely on
            // that row being titled with the key.
            List<MusicInfov2> list = search(MusicRequest.FROM.valueOf(c[0]), "晨光");
            onDevice(c[1]);
            // Cleared so that the last element can only come from this play.
            told.clear();
            service.onPlayingItemClick(list, 0);
            assertPlays(c[1]);
            assertEquals(Boolean.TRUE, told.get(told.size() - 1));
            assertEquals("晨光", PlayInfoVar.CurrentSongName);
            assertEquals("晨光", myVar.PlayHistory_List.get(0).getSong());
            // The played URL is persisted both in the saved history and in the first entry of the
            // saved playing list.
            assertTrue(Music_SP.getPlayHistory(app).contains(c[1]));
            assertTrue(Music_SP.getPlayingList(app).get(0).contains(c[1]));
        }
        // Four different songs played once each give exactly four history entries.
        assertEquals("one history entry a song", 4, myVar.PlayHistory_List.size());
    }

    @Test
    public void nextPreviousAndTheFourLoopModes() {
        List<MusicInfov2> list = mguList();
        int last = list.size() - 1;
        service.onPlayingItemClick(list, 0);
        assertPlays(mgPQ(list.get(0)));
        service.NextSong();
        assertPlays(mgPQ(list.get(1)));
        service.PreviousSong();
        // From index 1 the first PreviousSong goes to 0 and the second wraps round to the last
        // index.
        service.PreviousSong();
        assertEquals(last, myVar.PlayingPosition);
        assertPlays(mgPQ(list.get(last)));

        // 0: in order, wrapping to the first song at the end
        player.invokeCompletionListener();
        assertPlays(mgPQ(list.get(0)));
        // 1: the same song again
        PlayInfoVar.PlayMode = 1;
        // In mode 1 completion first stops playback, so isPlaying is false at once, and then the
        // same URL loads again.
        player.invokeCompletionListener();
        assertFalse(PlayInfoVar.isPlaying);
        assertPlays(mgPQ(list.get(0)));
        assertEquals(0, myVar.PlayingPosition);
        // Songs 0, 1 and last have played; replaying song 0 leaves the count at three instead of
        // adding a fourth.
        assertEquals("a replayed song moves to the top of the history", 3, myVar.PlayHistory_List.size());
        // 3: to the end of the list, then stop
        PlayInfoVar.PlayMode = 3;
        player.invokeCompletionListener();
        assertPlays(mgPQ(list.get(1)));
        // A null list keeps the current playing list and only jumps to the given position.
        service.onPlayingItemClick(null, last);
        assertPlays(mgPQ(list.get(last)));
        player.invokeCompletionListener();
        // Idles long enough that any queued next song would already have started; IDLE means the
        // player was reset, not merely paused.
        TestEnv.idle(300);
        assertFalse(PlayInfoVar.isPlaying);
        assertEquals(last, myVar.PlayingPosition);
        assertEquals(ShadowMediaPlayer.State.IDLE, player.getState());
        // 2: a song of the list at random, also for next
        PlayInfoVar.PlayMode = 2;
        service.NextSong();
        // Mode 2 chooses at random, so only the range of the new position can be checked.
        int p = myVar.PlayingPosition;
        assertTrue(p >= 0 && p <= last);
        assertPlays(mgPQ(list.get(p)));
    }

    @Test
    public void aRestartedServicePlaysTheSavedListInTheChosenQuality() {
        List<MusicInfov2> list = mguList();
        service.onPlayingItemClick(list, 1);
        assertPlays(mgPQ(list.get(1)));

        controller.destroy();// the next run of the app starts with nothing in memory
        // Only the in-memory mirrors are cleared; Music_SP keeps the saved list, so the new
        // service can only get position 1 back from storage.
        myVar.PlayingList_List = new ArrayList();
        myVar.PlayingListNum = 0;
        myVar.PlayingPosition = -1;
        PlayInfoVar.CurrentSongName = "";
        service = Robolectric.buildService(MusicService.class).create().startCommand(0, 1).get();
        assertEquals(1, myVar.PlayingPosition);
        assertEquals(list.size(), myVar.PlayingListNum);
        assertEquals(list.get(1).getSong(), PlayInfoVar.CurrentSongName);
        // Quality is changed after the restore and before playClick; the HQ file expected below
        // shows the quality is read when playing starts.
        myVar.PlayQualityItem = "320k";
        String hq = MG_FILE + list.get(1).getCopyrightId() + "/HQ.mp3";
        onDevice(hq);
        service.playClick();
        assertPlays(hq);
    }

    @Test
    public void aSecondStartKeepsControlOfThePlayingSong() {
        List<MusicInfov2> list = mguList();
        service.onPlayingItemClick(list, 0);
        assertPlays(mgPQ(list.get(0)));
        // Keeps the player from the first start to compare with after the second start.
        ShadowMediaPlayer playing = player;

        controller.startCommand(0, 2);// MainActivity made again (a turned screen) starts the service again
        service.playClick();
        TestEnv.idle(200);
        // playClick pauses the original player, and assertSame shows the second start built no new
        // one.
        assertEquals(ShadowMediaPlayer.State.PAUSED, playing.getState());
        assertSame(playing, player);
    }

    @Test
    public void aDestroyedServiceTakesItsDeskLyricAway() {
        Setup_SP.setShowDeskLrc(true, app);
        // MainActivity's static lyric view is filled before the service starts, as it is once the
        // main screen has run.
        MainActivity.lyricViewX02 = new LyricViewX(app);
        // A separate service from the one setUp starts, so destroying it leaves the shared service
        // running.
        ServiceController<MusicService> desk = Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
        TestEnv.idle(100);
        FrameLayout lyric = desk.get().lrc_framelayout;
        assertTrue(lyric.isAttachedToWindow());

        desk.destroy();
        TestEnv.idle(100);
        assertFalse(lyric.isAttachedToWindow());
        ObserverManager.getInstance().notifyObserver(1, false);// the overlay's play button no longer follows playback
        // The play button keeps the pause icon it showed before the broadcast, so the destroyed
        // overlay no longer reacts.
        assertEquals(R.drawable.ic_pause_black_24dp, shadowOf(desk.get().imageButton_play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void notificationButtonsReachTheService() {
        List<MusicInfov2> list = mguList();
        service.onPlayingItemClick(list, 0);
        assertPlays(mgPQ(list.get(0)));
        TextView title = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app))
                .findViewById(R.id.musicTitleTextView);
        // The notification title is the song name and the artist joined by " - ".
        assertEquals(list.get(0).getSong() + " - " + list.get(0).getArtist(), title.getText().toString());

        // The stop button toggles: the first press pauses the same player, the second resumes the
        // same URL.
        press(R.id.stopImageView);
        assertFalse(PlayInfoVar.isPlaying);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        press(R.id.stopImageView);
        assertPlays(mgPQ(list.get(0)));
        press(R.id.nextImageView);
        assertPlays(mgPQ(list.get(1)));
        press(R.id.lastImageView);
        assertPlays(mgPQ(list.get(0)));

        press(R.id.likeImageView);
        // Liking adds the song asynchronously; isHeart then returns its index 0, and it returns -1
        // once the second press removes it.
        assertTrue(TestEnv.waitFor(() -> MusicService.isHeart(list.get(0)) == 0, 10000));
        assertTrue(PlayInfoVar.isLike);
        press(R.id.likeImageView);
        assertEquals(-1, MusicService.isHeart(list.get(0)));
        assertFalse(PlayInfoVar.isLike);
    }

    @Test
    public void headsetClicksAndBluetoothKeys() {
        List<MusicInfov2> list = mguList();
        service.onPlayingItemClick(list, 0);
        assertPlays(mgPQ(list.get(0)));

        key(KeyEvent.KEYCODE_HEADSETHOOK);
        // The 700 ms idle lets a burst of clicks be counted: one click toggles play, two go to the
        // next song and three go back.
        TestEnv.idle(700);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        key(KeyEvent.KEYCODE_HEADSETHOOK);
        TestEnv.idle(700);
        assertPlays(mgPQ(list.get(0)));
        key(KeyEvent.KEYCODE_HEADSETHOOK);
        key(KeyEvent.KEYCODE_HEADSETHOOK);
        TestEnv.idle(700);
        assertPlays(mgPQ(list.get(1)));
        key(KeyEvent.KEYCODE_HEADSETHOOK);
        key(KeyEvent.KEYCODE_HEADSETHOOK);
        key(KeyEvent.KEYCODE_HEADSETHOOK);
        // No idle is needed before assertPlays, since it runs the looper while it waits.
        assertPlays(mgPQ(list.get(0)));

        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertPlays(mgPQ(list.get(1)));
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertPlays(mgPQ(list.get(0)));
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        TestEnv.idle(100);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    }

    @Test
    public void aSongTheDeviceCannotLoadShowsTheLoadError() {
        MusicInfov2 song = search(MusicRequest.FROM.KUWO, "夜航").get(0);
        // The KUWO detail for this search resolves to this URL; the registered IOException makes
        // setDataSource fail for it.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://sycdn.kuwo.cn/resource/3310104.mp3"), new IOException("no file"));
        service.onPlayingItemClick(Collections.singletonList(song), 0);
        String error = app.getString(R.string.load_media_error);
        assertTrue(TestEnv.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(PlayInfoVar.isPlaying);
        // The last broadcast reports not playing, so listeners see the failure as well.
        assertEquals(Boolean.FALSE, told.get(told.size() - 1));
    }
}
