package com.zensalin.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.zensalin.Service.MusicService;
import com.zensalin.TestEnv;
import com.zensalin.myClass.myVar;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The start as a user has it (splash, then the main screen and its service), and what the tests read off dialogs. */
final class MainSteps {
    /**
     * These are kept static so tests can rebuild MainActivity from splashStarted and reach the
     * service.
     */
    static SplashAdActivity splash;
    static Intent splashStarted;
    static Intent serviceStarted;
    static MusicService service;

    private MainSteps() {
    }

    /** Runs the launcher activity until it hands over, shows MainActivity and starts the service it asks for. */
    static MainActivity start() {
        // myVar fields are static, so they are reset here and each test starts from the same
        // values.
        myVar.homeIndex = 0;
        myVar.xyADInfo = null;
        myVar.isOpenad = true;
        myVar.isShowedXp = false;
        myVar.PageIndex = -1;
        Application app = TestEnv.device();
        splash = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda. If the splash does not hand over within
        // 15 s, splashStarted stays null.
        TestEnv.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, 15000);
        splashStarted = next[0];
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splashStarted).setup().get();
        serviceStarted = shadowOf(app).getNextStartedService();
        // Runs onStartCommand with flags 0 and startId 1.
        service = Robolectric.buildService(MusicService.class, serviceStarted).create().startCommand(0, 1).get();
        return main;
    }

    /** The dialog on screen with a text that holds these words, or null. */
    static Dialog showing(String words) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are still showing count.
            if (d.isShowing() && find(d.getWindow().getDecorView(), TextView.class, t -> t.getText().toString().contains(words)) != null) {
                return d;
            }
        }
        return null;
    }

    static Dialog waitShowing(String words, long ms) {
        Dialog[] d = new Dialog[1];
        // Returns null if no such dialog shows within ms.
        TestEnv.waitFor(() -> (d[0] = showing(words)) != null, ms);
        return d[0];
    }

    /** Taps the dialog's button that reads exactly this. */
    static void tap(Dialog dialog, String button) {
        find(dialog.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equals(button)).performClick();
        TestEnv.idle(100);
    }

    static EditText input(Dialog dialog) {
        return find(dialog.getWindow().getDecorView(), EditText.class, e -> true);
    }

    static <T extends View> T find(View v, Class<T> type, Predicate<T> which) {
        // Only the view's own visibility is checked, so children of a hidden group are still
        // searched. The walk is pre-order and the first match wins, so a matching parent beats its
        // children.
        if (v.getVisibility() == View.VISIBLE && type.isInstance(v) && which.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, which);
                if (found != null) return found;
            }
        }
        return null;
    }
}
