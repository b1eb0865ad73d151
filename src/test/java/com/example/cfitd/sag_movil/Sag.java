package com.example.cfitd.sag_movil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import sag.standin.SagServer;

/**
 * Test support: the SAG server stand-in on this machine (the app reaches it through sag.server),
 * a new start of the app's process, and a sync done as a teacher does it, from menu.
 */
final class Sag {
    static final String MAIL = "maestra@sag.example";
    static final String PASSWORD = "educacion2026";

    private static SagServer server;

    /** Call before the app's classes are touched: they read sag.server when first loaded. */
    static SagServer start() throws Exception {
        if (server == null) {
            server = new SagServer(0, new File("stubs/data"));
            System.setProperty("sag.server", server.url());
        }
        server.clear();
        server.publishVersion("1.5");
        // A new install in a new process: no update lock file, and menu counts its creations in a
        // static field.
        new File(SyncProcessHelper.FilenameLockForUpdate).delete();
        ReflectionHelpers.setStaticField(menu.class, "numOcurrInCalls", 0);
        return server;
    }

    static void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    /** Opens a screen from menu with its button, as a teacher does. */
    static <T extends Activity> T openFromMenu(int button, Class<T> screen) {
        menu m = Robolectric.buildActivity(menu.class).setup().get();
        m.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, lastStarted(m)).setup().get();
    }

    /** Opens Sincronizar from menu and presses "Sincronizar" with the given mail and password. */
    static SyncData openSyncAndPress(String mail, String password) {
        SyncData s = openFromMenu(R.id.btn_sinc, SyncData.class);
        ((TextView) s.findViewById(R.id.txtMail)).setText(mail);
        ((TextView) s.findViewById(R.id.txtPass)).setText(password);
        s.findViewById(R.id.btnSync).performClick();
        return s;
    }

    /** The screen the activity started last; the ones before it are dropped. */
    static Intent lastStarted(Activity act) {
        Intent last = null;
        for (Intent i = shadowOf(act).getNextStartedActivity(); i != null; i = shadowOf(act).getNextStartedActivity()) last = i;
        return last;
    }

    /** A whole sync: it ends when the screen closes and the content database is in place. */
    static SyncData sync() {
        wifi(true);
        SyncData s = openSyncAndPress(MAIL, PASSWORD);
        File content = s.getDatabasePath(Util.CFITD_DATABASE_NAME);
        pump(() -> s.isFinishing() && content.exists(), 30000);
        return s;
    }

    /** Lets the screen lay out and its spinners report their selections. */
    static void settle() {
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Picks an entry of a spinner and lets the screen follow. The two-argument setSelection reports
     * the choice once, as a device does; Robolectric's one-argument form reports it twice.
     */
    static void pick(Activity act, int spinnerId, int position) {
        ((Spinner) act.findViewById(spinnerId)).setSelection(position, false);
        settle();
    }

    /** Runs the main looper, where the app's server replies arrive, until the condition holds. */
    static void pump(BooleanSupplier until, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (until.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
