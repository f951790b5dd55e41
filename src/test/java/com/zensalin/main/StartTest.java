package com.zensalin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.zensalin.R;
import com.zensalin.OnlineMusic.MusicInfov2;
import com.zensalin.Service.MusicService;
import com.zensalin.TestEnv;
import com.zensalin.adapter.Adapter;
import com.zensalin.myClass.myVar;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start, with its splash and interstitial ads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesMainWithServiceInForegroundAndNoAdStopsIt() {
        MainActivity main = MainSteps.start();

        // The splash read the ad config from the backend, asked for its ad, got none and handed over.
        assertNotNull(myVar.xyADInfo);
        // A config read from the backend sets xyADInfo; status 1 is what the splash gets here.
        assertEquals(1, myVar.xyADInfo.getSplashStatus());
        // The splash finishes after handing over to MainActivity.
        assertTrue(MainSteps.splash.isFinishing());
        assertEquals(MainActivity.class.getName(), MainSteps.splashStarted.getComponent().getClassName());

        // The main screen with its two tabs.
        PagerAdapter tabs = ((ViewPager) main.findViewById(R.id.mainviewPager)).getAdapter();
        assertEquals(2, tabs.getCount());
        assertEquals("音乐圈", tabs.getPageTitle(0));
        assertEquals("我的", tabs.getPageTitle(1));

        // The playback service it starts runs in the foreground with its notification.
        assertEquals(MusicService.class.getName(), MainSteps.serviceStarted.getComponent().getClassName());
        // A last foreground notification with no stop means the service is still in the
        // foreground.
        assertNotNull(shadowOf(MainSteps.service).getLastForegroundNotification());
        assertFalse(shadowOf(MainSteps.service).isForegroundStopped());

        // Two seconds on, the interstitial is asked for once, none comes, and the main screen stays.
        TestEnv.idle(2500);
        // 2.5 s passes the two-second delay. isShowedXp shows the interstitial was asked for; no
        // started activity and no finishing means nothing replaced the main screen.
        assertTrue(myVar.isShowedXp);
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theMusicTabHasItsFourPagesAgainWhenItsViewIsMadeAgain() {
        MainActivity main = MainSteps.start();
        Fragment music = ((Adapter) ((ViewPager) main.findViewById(R.id.mainviewPager)).getAdapter()).getItem(0);
        // The tab's view goes and is made again, as a pager does with a page it lets go.
        main.getSupportFragmentManager().beginTransaction().detach(music).commitNow();
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view but
        // keeps the fragment, so the new inner pager must be given its 4 pages again.
        main.getSupportFragmentManager().beginTransaction().attach(music).commitNow();
        ViewPager pages = music.getView().findViewById(R.id.vp_music);
        assertEquals(4, pages.getAdapter().getCount());
        // The recommend page shows in the new pager.
        assertNotNull(MainSteps.find(pages, View.class, v -> v.getId() == R.id.musicSearchView));
    }

    @Test
    public void favouritesLoadOnceFileAccessIsGrantedInTheSettings() {
        MainSteps.start();
        Application app = TestEnv.device();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies all-files access, so the main screen sends the user to the settings
        // instead of loading favourites.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        List<MusicInfov2> before = new ArrayList<>();
        myVar.MyHeart_List = before;
        // Built from the intent the splash started, as on a real start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainSteps.splashStarted).setup().get();
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        // The same list instance means favourites were not loaded.
        assertSame(before, myVar.MyHeart_List);

        // The user allows it there and comes back.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // RESULT_CANCELED is what comes back from the settings screen; the list is still replaced,
        // so the permission is checked again rather than the result code.
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertNotSame(before, myVar.MyHeart_List);
    }

    @Test
    public void aFailedAdConfigOpensTheMainScreenOnce() throws IOException {
        Application app = TestEnv.device();
        myVar.homeIndex = 0;
        TestEnv.offline(); // the backend does not answer
        Robolectric.buildActivity(SplashAdActivity.class).setup();
        // Up to 15 s for the offline request to fail and the main screen to be started.
        assertTrue(TestEnv.waitFor(() -> shadowOf(app).getNextStartedActivity() != null, 15000));
        // The fallback timer runs out after the ad's error has already opened the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The fallback timer must not open the main screen a second time.
        assertNull(shadowOf(app).getNextStartedActivity());
        TestEnv.device();
    }

    @Test
    public void backOnTheSplashOpensNoMainScreen() {
        Application app = TestEnv.device();
        myVar.homeIndex = 1; // between ad cycles the splash waits a second
        // Start time now, so the one-second wait between ad cycles applies.
        myVar.homeStartTime = new Date();
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Two seconds pass the one-second wait; a main screen would have been started by then if
        // back had not stopped it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
