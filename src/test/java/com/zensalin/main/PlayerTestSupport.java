package com.zensalin.main;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.zensalin.R;
import com.zensalin.Service.MusicService;
import com.zensalin.TestEnv;
import com.zensalin.myClass.Music_SP;
import com.zensalin.myClass.PlayInfoVar;
import com.zensalin.myClass.myVar;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** What the player and page tests share: the running service, the audio a device would have, taps on rows and dialogs. */
public final class PlayerTestSupport {
    /**
     * Only static helpers; the class is never instantiated.
     */
    private PlayerTestSupport() {
    }

    /** The device, an empty history and playing list, and the playback service as MainActivity starts it. */
    public static void start() {
        TestEnv.device();
        // The stored history and playing list are emptied before the service is built, so its
        // create reads nothing left from an earlier test. The -1 matches the empty stored list.
        Music_SP.setPlayHistory("", RuntimeEnvironment.getApplication());
        Music_SP.setPlayingList(RuntimeEnvironment.getApplication(), "", -1);
        // The myVar and PlayInfoVar fields are static and outlive a test, so each one a test can
        // change is reset here.
        myVar.PlayHistory_List.clear();
        myVar.MyHeart_List.clear();
        myVar.SongsCard_List.clear();
        myVar.PlayingList_List.clear();
        myVar.PlayingPosition = -1;
        myVar.PlayQualityItem = "";
        PlayInfoVar.isPlayLocalMusic = false;
        PlayInfoVar.isPlaying = false;
        PlayInfoVar.isLike = false;
        // The service is created and then handed one start command with flags 0 and start id 1.
        Robolectric.buildService(MusicService.class).create().startCommand(0, 1);
    }

    public static void stop() {
        // A test that never played anything may leave the service without a player, so stop only
        // when one exists.
        if (MusicService.mMediaPlayer != null) MusicService.mMediaPlayer.stop();
    }

    /** Audio files the stand-in serves, known to the media player as a device would know them. */
    public static void audio(String... urls) {
        // ShadowMediaPlayer has no media info for a source it was not told about. Each url gets a
        // length of 200000 ms (200 s) and no preparation delay.
        for (String url : urls)
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(200000, 0));
    }

    public static String migu(String copyrightId) {
        return "https://freetyst.nf.migu.cn/public/" + copyrightId + "/PQ.mp3";
    }

    public static RecyclerView filled(RecyclerView rv, int rows) {
        // Waits up to 8 s for exactly rows items, so a list that fills in steps passes once its
        // count matches. The 150 ms idle lets layout bind the rows.
        assertTrue("rows: " + rows, TestEnv.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows, 8000));
        TestEnv.idle(150);
        return rv;
    }

    public static View row(RecyclerView rv, int position) {
        // A row off screen has no view holder. Scroll and idle first, or the lookup below returns
        // null.
        rv.scrollToPosition(position);
        TestEnv.idle(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String song(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tv_song)).getText().toString();
    }

    /** A tap on a song row (OnListAdapter listens on the row's first child). */
    public static void tap(RecyclerView rv, int position) {
        ((ViewGroup) row(rv, position)).getChildAt(0).performClick();
    }

    public static void playing(String song) {
        // Both the flag and the name must match, since the flag alone can still be set by the song
        // before.
        assertTrue("plays " + song, TestEnv.waitFor(() -> PlayInfoVar.isPlaying && song.equals(PlayInfoVar.CurrentSongName), 8000));
        assertTrue(MusicService.mMediaPlayer.hasVideoPlay());
    }

    /** The view with id on the pager page that holds inPage (the pages beside it have views with the same ids). */
    public static <T extends View> T onPage(View inPage, int id) {
        // inPage must sit inside a ViewPager; otherwise the walk runs off the top of the view
        // tree.
        View v = inPage;
        while (!(v.getParent() instanceof ViewPager)) v = (View) v.getParent();
        return v.findViewById(id);
    }

    public static String pageText(View inPage, int id) {
        return ((TextView) onPage(inPage, id)).getText().toString();
    }

    /** The newest dialog on screen that shows text. */
    public static Dialog dialog(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so a message dialog over an input box is found before the box. The shown
        // list keeps dismissed dialogs, hence the isShowing check.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && showing(shown.get(i).getWindow().getDecorView(), text) != null) return shown.get(i);
        }
        return null;
    }

    /** The view showing exactly text in the newest dialog that shows it, or null. */
    public static View shown(String text) {
        Dialog dialog = dialog(text);
        return dialog == null ? null : showing(dialog.getWindow().getDecorView(), text);
    }

    /** Clicks what shows text in the newest dialog showing it. */
    public static void press(String text) {
        View view = shown(text);
        assertTrue("no \"" + text + "\" on screen", view != null);
        view.performClick();
        TestEnv.idle(100);
    }

    /** Types into the text box of the newest dialog showing title. */
    public static void type(String title, String text) {
        Dialog dialog = dialog(title);
        assertTrue("no \"" + title + "\" on screen", dialog != null);
        MainSteps.input(dialog).setText(text);
    }

    private static View showing(View v, String text) {
        // Only an exact text match on a view that is shown counts, so hidden views with the same
        // text are skipped.
        return MainSteps.find(v, TextView.class, t -> text.contentEquals(t.getText()) && t.isShown());
    }
}
