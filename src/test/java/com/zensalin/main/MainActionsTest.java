/*
 * Starts the app through MainSteps before each test and checks four main-screen actions against
 * dialogs, preferences and MediaStore. These are the activation prompt refusing a code, the update
 * dialog shown at start and again from its button, saving the sponsor image to the gallery, and
 * the VIP code dialog refusing wrong and empty input. Dialogs are waited for by their text with
 * timeouts because these checks come up some time after start.
 */
package com.zensalin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.myClass.myVar;
import com.zensalin.value.Setup_SP;
import java.io.InputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Main actions: activation check, update check, sponsor image, VIP code. */
@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        main = MainSteps.start();
    }

    @Test
    public void activationServerRefusesAndTheAppStaysUnactivated() {
        // The activation prompt appears some time after start, hence the 10 s wait; tapping 激活
        // with a code must leave the prompt open, show the error and store no activation.
        Dialog prompt = MainSteps.waitShowing("激活服务不发放激活码", 10000);
        assertNotNull(prompt);
        MainSteps.input(prompt).setText("1234");
        MainSteps.tap(prompt, "激活");
        assertNotNull(MainSteps.showing("激活码错误"));
        assertTrue(prompt.isShowing());
        assertNull(Setup_SP.getActivat(main));
    }

    @Test
    public void updateCheckShowsTheStandInsNewerVersion() {
        // The start checks once; the button checks again.
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        // The dialog from the start-up check is dismissed and kept, so the wait below can tell the
        // button's new dialog from it by identity.
        AlertDialog atStart = ShadowAlertDialog.getLatestAlertDialog();
        atStart.dismiss();
        main.findViewById(R.id.btn_updateVersion).performClick();
        TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != atStart, 10000);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新版本 3.1", shadowOf(update).getTitle().toString());
    }

    @Test
    public void sponsorImageIsSavedToTheGallery() throws Exception {
        main.findViewById(R.id.btn_sponsor).performClick();
        MainSteps.tap(MainSteps.waitShowing("先保存到相册", 2000), "保存到相册");
        assertNotNull(MainSteps.showing("已保存到相册"));

        // Exactly one image row in MediaStore, with a non-empty content stream, shows the saved
        // image really holds data.
        ContentResolver resolver = main.getContentResolver();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (Cursor row = resolver.query(images, new String[]{MediaStore.Images.Media._ID}, null, null, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            try (InputStream image = resolver.openInputStream(ContentUris.withAppendedId(images, row.getLong(0)))) {
                assertTrue(image.readAllBytes().length > 0);
            }
        }
    }

    @Test
    public void wrongAndEmptyVipCodesAreRefused() {
        // A long press on the logo opens the VIP dialog, found by the prompt text in
        // R.string.vip_tip.
        main.findViewById(R.id.logo_img).performLongClick();
        Dialog ask = MainSteps.waitShowing(main.getString(R.string.vip_tip), 2000);
        // Each input keeps the dialog open with its own message: an empty code gets 输入不能为空, a
        // wrong one 输入不正确. Either way VIP stays off and isOpenad stays true, as MainSteps.start
        // set it.
        for (String code : new String[]{"12345678", ""}) {
            MainSteps.input(ask).setText(code);
            MainSteps.tap(ask, "确定");
            assertTrue(ask.isShowing());
            assertNotNull(MainSteps.showing(code.isEmpty() ? "输入不能为空" : "输入不正确"));
            assertFalse(Setup_SP.getVIP(main));
            assertTrue(myVar.isOpenad);
        }
    }
}
