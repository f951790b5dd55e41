/*
 * Tests DownDialog downloads started from a real MainActivity. setUp points the download path at a
 * temporary folder, clears myVar.DownMusic_List and the static DownMusicActivity instance, and
 * turns every ad flag on as the splash would. A song built like a MIGU search row goes to
 * showDownDialog, and the test waits for the Flac menu item through PlayerTestSupport.shown and
 * clicks it. It then waits for the list entry to reach the ok state and checks the music, lyric
 * and cover files and the rows DownMusicActivity shows. Other tests cover a URL the site lacks,
 * clearing the list mid-download and the overwrite prompt.
 */
package com.zensalin.main;

import static com.zensalin.main.PlayerTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zensalin.OnlineMusic.MusicFormatsUrlInfo;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.myClass.XyADInfo;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.myClass.DownDialog;
import com.zensalin.myClass.myVar;
import com.zensalin.value.Setup_SP;
import com.zensalin.view.main.DownMusicActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Download: a catalogue song downloaded through DownDialog, with its lyric and cover, shown done in the download list. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSongTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private MainActivity main;
    private File music;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.device();
        File down = tmp.newFolder("down");
        Setup_SP.setDownPath(down.getPath(), app);
        // Music is saved as name - artist with the chosen format's extension, under the Music
        // folder of the download path.
        music = new File(down, "Music/晨光 - 林远.flac");
        myVar.DownMusic_List.clear();
        // Cleared so that an activity left over from an earlier test is not used.
        DownMusicActivity.downMusicActivity = null;
        // The splash stores the ad settings the backend gives (all ads on); the ad stand-in brings none.
        myVar.isOpenad = true;
        XyADInfo ad = new XyADInfo();
        ad.setAllStatus(1);
        ad.setDownDialogStatus(1);
        ad.setDownVideoStatus(1);
        myVar.xyADInfo = ad;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The song as a Migu search row gives it: the detail comes from the site. */
    private static MusicInfov2 song() {
        MusicInfov2 info = new MusicInfov2();
        info.setCopyrightId("60058830101");
        info.setSong("晨光");
        info.setArtist("林远");
        info.setFrom("MIGU");
        return info;
    }

    @Test
    public void downloadsSongLyricAndCoverAndListShowsItDone() throws Exception {
        new DownDialog().showDownDialog(main, song());
        // The format menu appears only after the detail request answers, so the test waits for the
        // Flac entry.
        assertTrue("format menu", TestEnv.waitFor(() -> shown("Flac") != null, 10000));
        shown("Flac").performClick();

        assertTrue("download done", TestEnv.waitFor(() -> myVar.DownMusic_List.size() == 1
                && app.getString(R.string.ok_ui).equals(myVar.DownMusic_List.get(0).getState()), 15000));
        // The download path is two levels above the music file; lyrics go to Lrc and covers to
        // .Pic under it.
        File down = music.getParentFile().getParentFile();
        File lrc = new File(down, "Lrc/晨光 - 林远.lrc");
        File cover = new File(down, ".Pic/晨光 - 林远.jpg");
        assertTrue("lyric and cover", TestEnv.waitFor(() -> lrc.length() > 0 && cover.length() > 0, 10000));
        assertTrue(music.length() > 0);
        assertTrue(new String(Files.readAllBytes(lrc.toPath()), StandardCharsets.UTF_8).contains("窗外的天一点点亮起来"));

        DownMusicActivity list = Robolectric.buildActivity(DownMusicActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.list_downMusic);
        TestEnv.idle(300);
        assertEquals(1, rv.getChildCount());
        assertEquals("晨光 - 林远", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(app.getString(R.string.ok_ui), ((TextView) rv.getChildAt(0).findViewById(R.id.tv_complete)).getText().toString());
        String size = ((TextView) rv.getChildAt(0).findViewById(R.id.size)).getText().toString();
        // The size text is two values split by "/"; when the download is complete both halves are
        // equal.
        assertTrue(size, size.contains("/") && size.split("/")[0].equals(size.split("/")[1]));

        list.onClickedDelete(null);
        TestEnv.idle(300);
        // After deleting, the list shows no rows.
        assertEquals(0, rv.getChildCount());
    }

    @Test
    public void aFailedDownloadIsMarkedFailed() {
        MusicFormatsUrlInfo z3d = new MusicFormatsUrlInfo();
        z3d.setFormatType("Z3D");
        z3d.setExtType("wav");
        z3d.setUrl("https://freetyst.nf.migu.cn/public/60058830101/Z3D.wav"); // the site has no such file
        // Calls startDownlaod directly with a format the site lacks, skipping the dialog and the
        // detail request.
        new DownDialog().startDownlaod(song(), z3d);
        assertTrue("marked failed", TestEnv.waitFor(() -> myVar.DownMusic_List.size() == 1
                && "下载失败".equals(myVar.DownMusic_List.get(0).getState()), 10000));
    }

    @Test
    public void clearingTheListDuringADownloadLetsItFinish() {
        new DownDialog().showDownDialog(main, song());
        assertTrue(TestEnv.waitFor(() -> shown("Flac") != null, 10000));
        shown("Flac").performClick();
        assertTrue(TestEnv.waitFor(() -> myVar.DownMusic_List.size() == 1, 3000));
        // Clearing the shared list while the file is still downloading must not stop the file from
        // being written.
        myVar.DownMusic_List.clear(); // as the download list's clear button does
        assertTrue("downloaded", TestEnv.waitFor(() -> music.length() > 0, 15000));
    }

    @Test
    public void songAlreadyDownloadedAsksBeforeOverwriting() throws Exception {
        music.getParentFile().mkdirs();
        // A 3-byte file, so a length above 3 later proves it was overwritten.
        Files.write(music.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        new DownDialog().showDownDialog(main, song());
        assertTrue(TestEnv.waitFor(() -> shown("Flac") != null, 10000));
        shown("Flac").performClick();
        assertTrue("asks", TestEnv.waitFor(() -> shown("已下载过这首歌,要不要覆盖它？") != null, 3000));
        shown("我不").performClick();
        TestEnv.idle(300);
        assertEquals(0, myVar.DownMusic_List.size());
        // Declining leaves the list empty and the old 3-byte file untouched.
        assertEquals(3, music.length());

        new DownDialog().showDownDialog(main, song());
        assertTrue(TestEnv.waitFor(() -> shown("Flac") != null, 10000));
        shown("Flac").performClick();
        assertTrue(TestEnv.waitFor(() -> shown("覆盖") != null, 3000));
        shown("覆盖").performClick();
        assertTrue("overwritten", TestEnv.waitFor(() -> myVar.DownMusic_List.size() == 1
                && app.getString(R.string.ok_ui).equals(myVar.DownMusic_List.get(0).getState()), 15000));
        assertTrue(music.length() > 3);
    }
}
