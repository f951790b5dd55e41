/*
 * Drives the local music page under Robolectric with real files in a temporary folder: each test
 * stores scan folders in preferences, opens the page by building playerBottomControlActivity with
 * PageIndex 5, and reads the rows back by laying out its RecyclerView. setUp clears the saved scan
 * path and the static myVar lists, points the download folder at a fresh temporary directory and
 * builds MainActivity, so each test begins with no folder choices left over. The scan test checks
 * recursion into subfolders, the skipping of a non-audio file and of a missing folder, then the
 * info dialog, the name filter and deletion. The other two tests cover reading a GBK text file and
 * which default folders are offered.
 */
package com.zensalin.main;

import static com.zensalin.main.PlayerTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.zensalin.LocalMusic.ScanningPathInfo;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.myClass.Music_SP;
import com.zensalin.myClass.myVar;
import com.zensalin.value.Setup_SP;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Local music: the chosen folders scanned into the local music page, the name filter, song info and deleting a file. */
@RunWith(RobolectricTestRunner.class)
public class LocalMusicScanTest {
    /**
     * TemporaryFolder gives each test its own directory and deletes it afterwards, so files
     * written by audio() never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File down;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.device();
        down = tmp.newFolder("down");
        // Points the download path at the temp folder; defaultFoldersKeptOnlyIfTheyExist relies on
        // down/Music being the only default folder that exists.
        Setup_SP.setDownPath(down.getPath(), app);
        // An empty saved scan path, together with the fresh static lists below, means nothing
        // chosen or scanned in an earlier test survives, since myVar fields outlive a single test.
        Music_SP.setScanningPath("", app);
        myVar.ScanningPath_List = new ArrayList<>();
        myVar.LocalMusic_List = new ArrayList();
        myVar.needRefreshLocalMusic = false;
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Creates missing parents such as songs/sub, then writes four arbitrary bytes: the scan tells
     * files apart by name, as cover.jpg with the same content is left out, so the content only has
     * to exist.
     */
    private static File audio(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        return f;
    }

    /** Opens the local music page as the main screen's entry does. */
    private RecyclerView openLocalPage() {
        // PageIndex 5 makes the built playerBottomControlActivity show the local music page; the
        // 300 ms idle gives the scan time to fill the list before it is read.
        myVar.PageIndex = 5;
        Robolectric.buildActivity(playerBottomControlActivity.class).setup();
        TestEnv.idle(300);
        return playerBottomControlActivity.getInstace().findViewById(R.id.list_localMusic);
    }

    private static List<String> rows(RecyclerView rv) {
        // Measures and lays out the list at 480x2000 so the RecyclerView binds its rows; without
        // this getChildCount() stays 0.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        // Sorted with natural order because row order is not what the tests check; for example the
        // m4a name comes first, since the Latin letter P sorts before the Chinese titles.
        names.sort(null);
        return names;
    }

    /**
     * Returns the bound row whose tv_name matches exactly, so rows() must have laid out the list
     * first; with no match it throws AssertionError to fail the test.
     */
    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++)
            if (((TextView) rv.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(name)) return rv.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    @Test
    public void scansChosenFoldersFiltersShowsInfoAndDeletes() throws Exception {
        File folder = tmp.newFolder("songs");
        audio(folder, "晨光 - 林远.mp3");
        File boats = audio(folder, "Paper Boats - Mira Stone.m4a");
        audio(new File(folder, "sub"), "雨后 - 周夏.flac");
        audio(folder, "cover.jpg");
        // Two selected folders are saved as JSON: the real one and a path under the temp root that
        // is never created, so the scan has to get past a folder that does not exist.
        ScanningPathInfo chosen = new ScanningPathInfo();
        chosen.setName("自定义");
        chosen.setPath(folder.getPath());
        chosen.setSelect(true);
        ScanningPathInfo gone = new ScanningPathInfo();
        gone.setName("自定义");
        gone.setPath(new File(tmp.getRoot(), "gone").getPath());
        gone.setSelect(true);
        Music_SP.setScanningPath(new Gson().toJson(Arrays.asList(chosen, gone)), app);

        RecyclerView rv = openLocalPage();
        // Three rows: the two top-level audio files plus the flac from sub, with cover.jpg left
        // out.
        assertEquals(Arrays.asList("Paper Boats - Mira Stone.m4a", "晨光 - 林远.mp3", "雨后 - 周夏.flac"), rows(rv));

        // The row's more button opens a menu; 歌曲信息 shows the song's details, and the assert
        // expects the artist, the extension and the title split out of the "title - artist" file
        // name.
        row(rv, "晨光 - 林远.mp3").findViewById(R.id.bt_more).performClick();
        shown("歌曲信息").performClick();
        TestEnv.idle(100);
        assertTrue(shown("林远") != null && shown("mp3") != null && shown("晨光") != null);
        shown("返回").performClick();

        // The search button, field and clear button sit in the page around the list, so they are
        // looked up from the list's root view.
        View page = playerBottomControlActivity.getInstace().findViewById(R.id.list_localMusic).getRootView();
        // Typing 晨 narrows the rows to the one title that contains it; the clear button then
        // brings all three back.
        page.findViewById(R.id.bt_searchr2).performClick();
        ((EditText) page.findViewById(R.id.et_search)).setText("晨");
        TestEnv.idle(100);
        assertEquals(Arrays.asList("晨光 - 林远.mp3"), rows(rv));
        page.findViewById(R.id.bt_clear2).performClick();
        TestEnv.idle(100);
        assertEquals(3, rows(rv).size());

        // Deleting through the more menu and confirming removes the file from disk as well as its
        // row from the list.
        row(rv, "Paper Boats - Mira Stone.m4a").findViewById(R.id.bt_more).performClick();
        shown("删除").performClick();
        shown("确定").performClick();
        TestEnv.idle(300);
        assertFalse(boats.exists());
        assertEquals(Arrays.asList("晨光 - 林远.mp3", "雨后 - 周夏.flac"), rows(rv));
    }

    @Test
    public void readsATextFileWhole() throws Exception {
        File txt = tmp.newFile("paths.txt");
        // The file is written in GBK, and the test expects readTxtFile2 to decode it and end every
        // line, the last one included, with a newline.
        Files.write(txt.toPath(), "第一行\nsecond".getBytes("GBK"));
        assertEquals("第一行\nsecond\n", Music_SP.readTxtFile2(txt.getPath()));
    }

    @Test
    public void defaultFoldersKeptOnlyIfTheyExist() throws Exception {
        // Only down/Music is created, so both the scanned list and the default-folder menu can
        // reflect just that folder.
        audio(new File(down, "Music"), "夜航 - 陈默.mp3");

        RecyclerView rv = openLocalPage();
        assertEquals(Arrays.asList("夜航 - 陈默.mp3"), rows(rv));

        playerBottomControlActivity.getInstace().findViewById(R.id.bt_local_more).performClick();
        // The more button shows a PopupWindow whose content view is the ListView of menu entries;
        // item 0 leads to the list of scan folders.
        ListView menu = (ListView) org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        TestEnv.idle(100);
        assertTrue(shown("魔音下载") != null);
        // The download entry is listed with its path ending in "/", while the other default
        // entries are absent because their folders do not exist here.
        assertTrue(shown(new File(down, "Music").getPath() + "/") != null);
        assertTrue(shown("QQ音乐") == null && shown("网易云") == null);
    }
}
