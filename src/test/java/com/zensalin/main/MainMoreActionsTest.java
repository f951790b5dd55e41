/*
 * Covers main-screen behaviour that spans more than one start or leaves the app. Each test calls
 * MainSteps.start and reads dialogs, toasts and started intents through Robolectric shadows. The
 * news test starts twice to show that the read flag stored on the first start keeps the popup away
 * on the second. The back test sends press pairs and checks the home intent, and the button test
 * follows intents into FeedbackActivity and its WebView history. The uninstall test installs a
 * package into the shadow PackageManager before a second start.
 */
package com.zensalin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.value.Setup_SP;
import com.zensalin.view.main.FeedbackActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Main actions: news popup, back twice to leave, website / feedback / my song lists, old-version uninstall prompt. */
@RunWith(RobolectricTestRunner.class)
public class MainMoreActionsTest {
    /**
     * Matched as a substring by MainSteps.showing, both to find the popup and to prove it is gone.
     */
    private static final String NEWS = "欢迎使用魔音";

    @Test
    public void newsShowsOnceAndNotAgainOnTheNextStart() {
        MainSteps.start();
        Dialog news = MainSteps.waitShowing(NEWS, 10000);
        assertNotNull(news);
        assertNotNull(MainSteps.find(news.getWindow().getDecorView(), TextView.class, t -> t.getText().toString().equals("公告")));
        // The read flag is already stored while the popup shows, before 知道了 is tapped.
        assertNotNull(Setup_SP.getNewsReaded(RuntimeEnvironment.getApplication()));
        MainSteps.tap(news, "知道了");
        assertFalse(news.isShowing());

        // Dismissing everything from the first start keeps showing() on the second start from
        // matching a leftover popup.
        for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
        MainSteps.start();
        // The activation check asks after the news; once its prompt is up the news has had its answer too.
        assertNotNull(MainSteps.waitShowing("激活服务不发放激活码", 10000));
        // The extra idle gives a late news popup time to appear before asserting there is none.
        TestEnv.idle(300);
        assertNull(MainSteps.showing(NEWS));
    }

    @Test
    public void backOnceWarnsAndStaysTwiceWithinTwoSecondsGoesHome() {
        MainActivity main = MainSteps.start();
        // The first press only shows the toast and starts nothing; the second, straight after and
        // so within two seconds, starts the home intent while the activity keeps running.
        back(main);
        assertEquals("再按一次返回桌面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        back(main);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void websiteFeedbackAndMySongListsButtonsOpenTheirPages() {
        MainActivity main = MainSteps.start();
        main.findViewById(R.id.btn_www).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(main.getString(R.string.www), web.getDataString());

        main.findViewById(R.id.btn_feed).performClick();
        Intent feed = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feed.getComponent().getClassName());
        // resolveActivity finding the intent shows FeedbackActivity is registered with the package
        // manager, so the button's intent can really start it.
        assertNotNull(main.getPackageManager().resolveActivity(feed, 0));
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, feed).setup().get();
        WebView form = page.findViewById(R.id.webview);
        assertNotNull(shadowOf(form).getLastLoadedUrl());
        // The start page leads on to another address; back there leaves the page.
        shadowOf(form).pushEntryToHistory("https://support.qq.com/embed/phone/PRODUCT_ID/new-post");
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());

        main.findViewById(R.id.btn_mySongs).performClick();
        Intent songs = shadowOf(main).getNextStartedActivity();
        assertEquals(MySongsCard.class.getName(), songs.getComponent().getClassName());
        assertNotNull(main.getPackageManager().resolveActivity(songs, 0));
    }

    @Test
    public void oldVersionPromptShowsOnlyWithAnOldAppAndOkAsksToUninstallIt() {
        MainSteps.start();
        assertNull(MainSteps.showing("旧版失效"));

        // A package with this name in the shadow PackageManager is what makes the next start show
        // the prompt; the first start above, without it, shows none.
        PackageInfo old = new PackageInfo();
        old.packageName = "com.auto.sun";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(old);
        MainActivity main = MainSteps.start();
        Dialog prompt = MainSteps.showing("旧版失效");
        assertNotNull(prompt);
        MainSteps.tap(prompt, "确定");
        assertFalse(prompt.isShowing());
        // OK starts one ACTION_DELETE intent for that package, and the null after it shows nothing
        // else was started.
        Intent uninstall = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.auto.sun", uninstall.getDataString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Sends both halves of a key press, down then up, as a real back press delivers them.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
