package com.example.cfitd.sag_movil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.cfitd.sag_movil.Models.Alumnos;
import com.example.cfitd.sag_movil.Models.CatalogoData;
import com.example.cfitd.sag_movil.Models.Evaluaciones.CatalogoEvaluacionesMaster;
import com.example.cfitd.sag_movil.Models.LoginModel;
import com.example.cfitd.sag_movil.Models.PaseLista.Asistencias;
import com.example.cfitd.sag_movil.Models.PlaneacionData.Bloques;
import com.example.cfitd.sag_movil.util_cfitd.database_cfitd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import sag.standin.SagServer;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private SagServer server;

    @Before
    public void start() throws Exception {
        server = Sag.start();
    }

    private static String text(SyncData s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    @Test
    public void syncStoresUserCatalogsStudentsPlansAndContentThenCloses() throws Exception {
        SyncData s = Sag.sync();

        assertEquals("¡Sincronización completa!", text(s, R.id.txtLabel));
        assertEquals(100, ((ProgressBar) s.findViewById(R.id.progressBar2)).getProgress());
        assertEquals(Sag.MAIL + "~" + Sag.PASSWORD, Util.readFromFile(s, SyncData.FILENAME));
        assertEquals("7", LoginModel.getCurrentUser(s).getUsuario().get(0).getId_usuario());
        assertEquals(3, CatalogoData.GetItemsFromDb(s, "escuela", "").size());
        assertEquals(7, Alumnos.getAlumnosByGrupo(s, "1", "1", "11").size());
        // The two entries SyncProcessHelper drops are gone from the five metodologías left.
        assertEquals(5, CatalogoEvaluacionesMaster.getCatalogsItemsByName(s, "metodologia").size());
        assertEquals(2, Bloques.GetItemsFrom(s, "1,1,1").get(0).getPlan_sesion().size());
        assertEquals(Util.getDateYYYmmDD(), server.lastSync.get("7"));
        SyncData again = Robolectric.buildActivity(SyncData.class).setup().get();
        assertEquals(Sag.MAIL, text(again, R.id.txtMail));
        assertTrue(text(again, R.id.txtSync).startsWith("Última Conexión:20"));

        // With data synced, a new start of menu stays on menu.
        Sag.start();
        menu m = Robolectric.buildActivity(menu.class).setup().get();
        assertNull(shadowOf(m).getNextStartedActivity());

        // After an update the lock file sends the user to sync again; a sync has run, so it goes.
        File lock = new File(SyncProcessHelper.FilenameLockForUpdate);
        lock.getParentFile().mkdirs();
        lock.createNewFile();
        ReflectionHelpers.setStaticField(menu.class, "numOcurrInCalls", 0);
        m = Robolectric.buildActivity(menu.class).setup().get();
        assertEquals(SyncData.class.getName(), Sag.lastStarted(m).getComponent().getClassName());
        assertFalse(lock.exists());
    }

    @Test
    public void theNewestListedContentZipIsInstalledAsTheContentDatabase() throws Exception {
        File databases = RuntimeEnvironment.getApplication().getDatabasePath(Util.CFITD_DATABASE_NAME).getParentFile();
        databases.mkdirs();
        File older = new File(databases, "cfitd_20250101.zip");
        older.createNewFile();

        SyncData s = Sag.sync();

        assertFalse(older.exists());
        assertTrue(new File(databases, "cfitd_20261201.zip").exists());
        assertTrue(Util.FULL_CFITD_DATABASE_NAME.endsWith("cfitd_20261201.db/cfitd.sqlite"));
        assertEquals("Preescolar", new database_cfitd(s).getNivel().get(0).getValue());
    }

    @Test
    public void aContentZipThatFailsToDownloadIsFetchedAgainAtTheNextSync() {
        File databases = RuntimeEnvironment.getApplication().getDatabasePath(Util.CFITD_DATABASE_NAME).getParentFile();
        server.breakPath("/disciplinas/cfitd_20261201.zip", 500, "Error del servidor");
        Sag.wifi(true);
        SyncData s = Sag.openSyncAndPress(Sag.MAIL, Sag.PASSWORD);
        Sag.pump(s::isFinishing, 30000);
        assertFalse(new File(databases, "cfitd_20261201.zip").exists());

        server.clear();
        Sag.sync();
        assertTrue(new File(databases, "cfitd_20261201.zip").exists());
    }

    @Test
    public void savedAttendanceReachesTheStandInAndComesBack() {
        Sag.sync();
        SyncData first = Robolectric.buildActivity(SyncData.class).setup().get();
        DatabaseHelper db = new DatabaseHelper(first);
        Asistencias a = new Asistencias();
        a.setId(101); a.setEsc(1); a.setGra(1); a.setGru(11); a.setAsistio(3); a.setObservaciones("Llegó \"tarde\""); a.setFecha("2026-12-14");
        ArrayList<Asistencias> list = new ArrayList<>();
        list.add(a);
        db.insertDataAsistencia(list, true);

        SyncData second = Sag.sync();

        assertEquals("Llegó \"tarde\"", server.stored("7", "asistencias").get(0).get("observaciones").getAsString());
        CatalogoData grupo = new CatalogoData();
        grupo.setId("11");
        Alumnos ana = new Alumnos();
        ana.setId("101");
        assertEquals("3", Asistencias.getAsistenciaFromAlumno(second, ana, grupo, "2026-12-14").getId());
    }

    @Test
    public void newerPublishedVersionDownloadsTheApkAndOpensTheInstaller() throws Exception {
        server.publishVersion("1.6");
        Sag.wifi(true);
        SyncData s = Sag.openSyncAndPress(Sag.MAIL, Sag.PASSWORD);
        Sag.pump(() -> shadowOf(s).peekNextStartedActivity() != null, 15000);

        Intent install = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Stand-in placeholder"));
        assertTrue(new File(SyncProcessHelper.FilenameLockForUpdate).exists());
        assertEquals("Lanzando Instalador de nueva versión.", text(s, R.id.txtLabel));
    }

    @Test
    public void withoutWifiAWrongPasswordOrAnAnswerThatIsNoJsonNothingIsSynced() {
        Sag.wifi(false);
        SyncData offline = Sag.openSyncAndPress(Sag.MAIL, Sag.PASSWORD);
        assertEquals("¡Para poder sincronizar, conectate a internet!)", text(offline, R.id.txtLabel));

        Sag.wifi(true);
        SyncData s = Sag.openSyncAndPress(Sag.MAIL, "otra");
        Sag.pump(() -> text(s, R.id.txtLabel).equals("Usuario o contraseña incorrectos"), 15000);
        assertTrue(s.findViewById(R.id.btnSync).isEnabled());
        assertFalse(s.isFinishing());
        assertNull(LoginModel.getCurrentUser(s));
        assertEquals("", Util.readFromFile(s, SyncData.FILENAME));

        server.breakPath("/apk/apk-version.php", 200, "<html>En mantenimiento</html>");
        server.breakPath("/server/sv", 200, "");
        SyncData broken = Sag.openSyncAndPress(Sag.MAIL, Sag.PASSWORD);
        Sag.pump(() -> broken.findViewById(R.id.btnSync).isEnabled(), 15000);
        assertEquals("Error descargando los datos: respuesta no válida del servidor", text(broken, R.id.txtLabel));
        assertNull(LoginModel.getCurrentUser(broken));
    }
}
