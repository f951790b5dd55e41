/*
 * Robolectric tests of the settings on MainActivity's My tab. The first test changes each setting,
 * checks the stored value in Setup_SP and any mirror in myVar or the service, then starts
 * MainActivity again and checks that the widgets show what was stored. The second starts a
 * one-minute sleep countdown, recreates the screen, and checks that no sleep prompt follows. The
 * private helpers toggle switches, read switch state and text, and send a down, move and up touch
 * sequence for drags.
 */
package com.zensalin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.lichfaker.scaleview.HorizontalScaleScrollView;
import com.suke.widget.SwitchButton;
import com.zensalin.R;
import com.zensalin.TestEnv;
import com.zensalin.myClass.myVar;
import com.zensalin.value.Setup_SP;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowSettings;

/** Settings: every setting on the My tab is stored when changed and shown again on the next start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void eachSettingIsStoredAndReadBack() {
        MainActivity main = MainSteps.start();
        // The user allows the overlay that desk lyrics ask for.
        ShadowSettings.setCanDrawOverlays(true);

        // Lyric and cover download are on at first; keep playing on focus loss is off.
        tap(main, R.id.lrc_switch);
        // Each toggle flips the switch from its starting state, so download lyrics and download
        // cover end off and keep playing on focus loss ends on.
        tap(main, R.id.pic_switch);
        tap(main, R.id.onPause_switch);
        assertFalse(Setup_SP.getState_downLrc(main));
        assertFalse(Setup_SP.getState_downPic(main));
        assertTrue(Setup_SP.getOnPause(main));

        // Quality: pick 320k from the spinner's list.
        main.findViewById(R.id.quality_sp).performClick();
        TestEnv.idle(100);
        ListView items = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Position 1 in the spinner's popup list is 320k. It is passed as both the position and
        // the id.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        // Both the stored preference and the in-memory myVar.PlayQualityItem must change.
        assertEquals("320k", Setup_SP.getPlayPuality(main));
        assertEquals("320k", myVar.PlayQualityItem);

        // Desk lyrics on, then locked.
        tap(main, R.id.ShowDeskLrc_switch);
        assertTrue(Setup_SP.getShowDeskLrc(main));
        // The lock row appears only once desk lyrics are on.
        assertEquals(View.VISIBLE, main.findViewById(R.id.LockDeskLrc_Layout).getVisibility());
        tap(main, R.id.LockDeskLrc_switch);
        assertTrue(Setup_SP.getLockDeskLrc(main));
        // Locking reaches the running service, which sets isLocklrc and hides its lyric frame as
        // INVISIBLE.
        assertTrue(MainSteps.service.isLocklrc);
        assertEquals(View.INVISIBLE, MainSteps.service.lrc_framelayout.getVisibility());

        // Sleep timer: drag the scale to 20 minutes and start.
        main.findViewById(R.id.btn_setSleep).performClick();
        Dialog sleep = MainSteps.waitShowing("设置睡眠倒计时", 2000);
        HorizontalScaleScrollView scale = MainSteps.find(sleep.getWindow().getDecorView(), HorizontalScaleScrollView.class, s -> true);
        // tick is 10 dp converted to pixels, so the drags below move the scale in whole steps of
        // that size.
        float tick = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, main.getResources().getDisplayMetrics());
        // Dragging left 20 ticks from x=300 sets 20 minutes.
        drag(scale, 300, 300 - 20 * tick);
        MainSteps.tap(sleep, "开始");
        assertEquals(20, Setup_SP.getSleepTime(main));
        assertTrue(((SwitchButton) main.findViewById(R.id.sleep_switch)).isChecked());
        // A new time while it runs counts down from the new time.
        main.findViewById(R.id.btn_setSleep).performClick();
        // Dragging right 10 ticks lowers the value by 10, so 20 - 10 = 10 minutes.
        drag(scale, 300, 300 + 10 * tick);
        MainSteps.tap(sleep, "开始");
        assertEquals(10, Setup_SP.getSleepTime(main));
        TestEnv.idle(1500);
        // After 1.5 s the label reads 09:xx. The countdown restarted from 10:00, not from what was
        // left of the 20 minutes.
        assertTrue(text(main, R.id.btn_setSleep).startsWith("09:"));

        // Download folder: the picker opens at shared storage; choose it.
        main.findViewById(R.id.btn_changePath).performClick();
        TestEnv.idle(100);
        // The positive button accepts the folder the picker opened at.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestEnv.idle(100);
        assertEquals("/storage/emulated/0", Setup_SP.getDownPath(main));
        assertEquals("/storage/emulated/0", text(main, R.id.downPathText));

        // The next start shows what was stored.
        MainActivity again = MainSteps.start();
        assertFalse(checked(again, R.id.lrc_switch));
        assertFalse(checked(again, R.id.pic_switch));
        assertTrue(checked(again, R.id.onPause_switch));
        assertEquals("320k", text(again, R.id.quality_sp));
        assertEquals("320k", myVar.PlayQualityItem);
        assertTrue(checked(again, R.id.ShowDeskLrc_switch));
        assertEquals(View.VISIBLE, again.findViewById(R.id.LockDeskLrc_Layout).getVisibility());
        assertTrue(checked(again, R.id.LockDeskLrc_switch));
        // After the restart the label shows the full stored 10:00, not a remaining time.
        assertEquals("10:00", text(again, R.id.btn_setSleep));
        assertEquals("/storage/emulated/0", text(again, R.id.downPathText));
        assertEquals("版本：3.0", text(again, R.id.tv_version));
    }

    @Test
    public void aRunningSleepCountdownEndsWithItsScreen() {
        MainActivity main = MainSteps.start();
        main.findViewById(R.id.btn_setSleep).performClick();
        Dialog sleep = MainSteps.waitShowing("设置睡眠倒计时", 2000);
        HorizontalScaleScrollView scale = MainSteps.find(sleep.getWindow().getDecorView(), HorizontalScaleScrollView.class, s -> true);
        // One tick left gives a one-minute countdown.
        drag(scale, 300, 300 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, main.getResources().getDisplayMetrics()));
        MainSteps.tap(sleep, "开始");
        assertEquals(1, Setup_SP.getSleepTime(main));
        // The screen turns: its countdown ends with it, and no sleep prompt comes from the old screen.
        main.recreate();
        // Two minutes of looper time pass the one-minute mark, so a prompt from the old screen
        // would have appeared by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertNull(MainSteps.showing("睡眠时间到"));
    }

    private static void tap(MainActivity main, int id) {
        ((SwitchButton) main.findViewById(id)).toggle();
        TestEnv.idle(600);
    }

    private static boolean checked(MainActivity main, int id) {
        return ((SwitchButton) main.findViewById(id)).isChecked();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The three events share a start time and keep y at 10, ending 150 ms later at toX. Only the
     * horizontal distance decides the value the scale picks.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, 10, 0));
    }
}
