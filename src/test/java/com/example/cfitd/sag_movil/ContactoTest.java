/*
 * Robolectric tests of the contacto screen. A message is stored in the comentarios table under the
 * synced user "7". The next sync uploads it and empties the list. A failed upload leaves the
 * message for a later sync. With no synced user, nothing is stored and the screen stays open.
 */
package com.example.cfitd.sag_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import sag.standin.SagServer;

@RunWith(RobolectricTestRunner.class)
public class ContactoTest {
    /**
     * Records what each sync sends, such as messages and lastSync, and can make a path fail.
     */
    private SagServer server;

    @Before
    public void start() throws Exception {
        server = Sag.start();
    }

    /**
     * Fills a subject with quotes and a body, then presses send, so each test checks that the
     * quotes survive JSON.
     */
    private contacto open() {
        contacto c = Sag.openFromMenu(R.id.btn_contacto, contacto.class);
        ((EditText) c.findViewById(R.id.txtTitle)).setText("Material \"deportivo\"");
        ((EditText) c.findViewById(R.id.txtBody)).setText("Faltan balones");
        c.findViewById(R.id.btn_contacto).performClick();
        return c;
    }

    @Test
    public void aMessageIsKeptForTheUserAndSentAtTheNextSync() {
        Sag.sync();
        contacto c = open();
        assertEquals("Mensaje guardado.", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
        // The stored message carries the synced user's id "7".
        assertTrue(new DatabaseHelper(c).getJsonTableCommentarios(c).contains("\"usuario\": \"7\""));

        Sag.sync();
        assertEquals("Faltan balones", server.messages.get(0).get("mensaje").getAsString());
        assertEquals("Material \"deportivo\"", server.messages.get(0).get("asunto").getAsString());
        // After a successful upload the list is empty again.
        assertEquals("\"contactanos\":[]", new DatabaseHelper(c).getJsonTableCommentarios(c));
    }

    @Test
    public void aMessageWhoseUploadFailsIsKeptForTheNextSync() {
        Sag.sync();
        contacto c = open();
        server.clear();
        // From here, /server/contactanos answers 500, so the sync runs but the message upload
        // fails.
        server.breakPath("/server/contactanos", 500, "Error del servidor");
        SyncData s = Sag.openSyncAndPress(Sag.MAIL, Sag.PASSWORD);
        // Waits up to 15000 ms until the server has recorded user 7's sync and the sync button is
        // enabled again.
        Sag.pump(() -> server.lastSync.containsKey("7") && s.findViewById(R.id.btnSync).isEnabled(), 15000);
        assertTrue(new DatabaseHelper(c).getJsonTableCommentarios(c).contains("Faltan balones"));

        server.clear();
        Sag.sync();
        assertEquals("Faltan balones", server.messages.get(0).get("mensaje").getAsString());
    }

    @Test
    public void withoutASyncedUserNothingIsKept() {
        // No sync has run, so there is no user to tie the message to.
        contacto c = open();
        assertFalse(c.isFinishing());
        assertEquals("\"contactanos\":[]", new DatabaseHelper(c).getJsonTableCommentarios(c));
    }
}
