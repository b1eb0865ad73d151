/*
 * Checks the menu on a fresh start with no synced data. Creating menu shows the version, starts
 * SyncData at once and shows a toast asking for a sync. After that, each of the six buttons starts
 * its own screen. Sag.start clears the local server and deletes the update lock file, so every run
 * begins as a new install.
 */
package com.example.cfitd.sag_movil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void start() throws Exception {
        // Must run before any app class loads, because those classes read the sag.server property
        // when they are first loaded.
        Sag.start();
    }

    @Test
    public void menuShowsItsVersionOpensEachScreenAndSendsToSyncWithoutData() {
        menu m = Robolectric.buildActivity(menu.class).setup().get();
        assertEquals("v 1.5", ((TextView) m.findViewById(R.id.txtVersion)).getText().toString());
        // getNextStartedActivity removes the intent it returns. Popping the sync redirect here
        // leaves the queue empty for the clicks below.
        assertEquals(SyncData.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Debes de sincronizar los datos", ShadowToast.getTextOfLatestToast());

        // buttons and screens are parallel arrays: button i must start screen i. Each click's
        // intent is read right after the click, so only one intent is ever queued.
        int[] buttons = {R.id.btn_lista, R.id.btn_evaluacion, R.id.btn_planeacion, R.id.btn_cfitd, R.id.btn_sinc, R.id.btn_contacto};
        Class<?>[] screens = {pasar_lista.class, evaluacion.class, planeacion.class, cfitd.class, SyncData.class, contacto.class};
        for (int i = 0; i < buttons.length; i++) {
            m.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
