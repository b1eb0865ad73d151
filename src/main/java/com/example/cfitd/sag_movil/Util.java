package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.example.cfitd.sag_movil.Models.CatalogoData;
import com.example.cfitd.sag_movil.Models.Evaluaciones.CatalogoEvaluacionesMaster;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalDisciplinas;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalPDN;
import com.example.cfitd.sag_movil.util_cfitd.CatalogItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Names shared by the local databases, small file and date helpers, and the adapters that fill the
 * spinners of every screen.
 */
public class Util {

    public static final String DATABASE_NAME = "sag_movil.db";
    /**
     * The content database copied in by DownloaderFile. Its name must not start with "cfitd_",
     * since those files mark the installed version and are deleted on an update.
     */
    public static final String CFITD_DATABASE_NAME = "cfitd.db";
    /**
     * Where the last downloaded content database was extracted; set by DownloaderFile.
     */
    public static String FULL_CFITD_DATABASE_NAME = "";

    public static final String TABLE_USER_INFO = "user_info";
    public static final String TABLE_BLOQUES = "bloques";
    public static final String TABLE_EVALUACIONES_CATALOGO = "evaluaciones_catalogo";
    public static final String TABLE_PASE_LISTA = "pase_lista";
    public static final String TABLE_CONTENIDOS = "contenidos";
    public static final String TABLE_CATALOGOS = "catalogos";
    public static final String TABLE_ALUMNOS = "alumnos";
    public static final String TABLE_ASISTECIAS_SYNC = "asistencias_sync";
    public static final String TABLE_EVAL_IMPACTO_SYNC = "eval_impacto_sync";
    public static final String TABLE_EVAL_APRENDIZAJES_SYNC = "eval_aprendizajes_sync";
    public static final String TABLE_EVAL_ACTIVACION_FISICA_SYNC = "eval_activacion_fisica_sync";
    public static final String TABLE_EVAL_PDN_SYNC = "eval_pdn_sync";
    public static final String TABLE_COMENTARIOS = "comentarios";

    /**
     * Reads a file of the app's private folder; "" when it does not exist.
     */
    public static String readFromFile(Context context, String fileName) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput(fileName), "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (text.length() > 0) text.append("\n");
                text.append(line);
            }
        } catch (Exception e) {
            return "";
        }
        return text.toString();
    }

    /**
     * Replaces a file of the app's private folder with the given text.
     */
    public static void writeToFile(Context context, String fileName, String data) {
        try (OutputStreamWriter out = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE), "UTF-8")) {
            out.write(data);
        } catch (Exception e) {
            Log.e("SAG ERROR", "No se pudo escribir " + fileName + ": " + e.getMessage());
        }
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getDateYYYmmDD() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static int GetScreenWidth(Activity act) {
        DisplayMetrics metrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Turns the server's "yyyy-MM-dd HH:mm:ss" into "dd/MM/yyyy" for display; text in another form
     * is returned as it came.
     */
    public static String DateFormat(String serverDate) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverDate);
            return new SimpleDateFormat("dd/MM/yyyy").format(d);
        } catch (Exception e) {
            return serverDate;
        }
    }

    private static ArrayAdapter<String> getAdapter(Context context, ArrayList<String> values) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    public static ArrayAdapter<String> getAdapterFromCollection(Context context, ArrayList<CatalogoData> items) {
        ArrayList<String> values = new ArrayList<>();
        for (CatalogoData item : items) values.add(item.getValor());
        return getAdapter(context, values);
    }

    public static ArrayAdapter<String> getAdapterFromCollectionItem(Context context, ArrayList<CatalogItem> items) {
        ArrayList<String> values = new ArrayList<>();
        for (CatalogItem item : items) values.add(item.getValue());
        return getAdapter(context, values);
    }

    public static ArrayAdapter<String> getAdapterFromCollectionEval(Context context, ArrayList<CatalogoEvaluacionesMaster> items) {
        ArrayList<String> values = new ArrayList<>();
        for (CatalogoEvaluacionesMaster item : items) values.add(item.getDescripcion());
        return getAdapter(context, values);
    }

    public static ArrayAdapter<String> getAdapterFromCollectionEvalIndicador(Context context, ArrayList<CatalogoEvaluacionesMaster> items) {
        ArrayList<String> values = new ArrayList<>();
        for (CatalogoEvaluacionesMaster item : items) values.add(item.getIndicador());
        return getAdapter(context, values);
    }

    public static ArrayAdapter<String> getAdapterFromCollectionEvalDisciplinas(Context context, ArrayList<EvalDisciplinas> items) {
        ArrayList<String> values = new ArrayList<>();
        for (EvalDisciplinas item : items) values.add(item.getNombre_unidad());
        return getAdapter(context, values);
    }

    /**
     * The escala values in catalog order, after a blank entry when withBlank is set. The blank is
     * position 0, the position DatabaseHelper.getIndexFromDataScalaArray gives an empty value.
     */
    public static ArrayAdapter<String> getAdapterFromEvalCalif(Context context, ArrayList<CatalogoEvaluacionesMaster> items, boolean withBlank) {
        ArrayList<String> values = new ArrayList<>();
        if (withBlank) values.add("");
        for (CatalogoEvaluacionesMaster item : items) values.add(item.getEscala());
        return getAdapter(context, values);
    }

    /**
     * The distinct periodos of the PDN catalog, in the order they first appear.
     */
    public static ArrayAdapter<String> getAdapterFilteredPeriodo(Context context, ArrayList<EvalPDN> items) {
        ArrayList<String> values = new ArrayList<>();
        for (EvalPDN item : items) {
            if (!values.contains(item.getPeriodo())) values.add(item.getPeriodo());
        }
        return getAdapter(context, values);
    }

    /**
     * The distinct sesiones of one periodo.
     */
    public static ArrayAdapter<String> getAdapterFilteredSesiones(Context context, ArrayList<EvalPDN> items, String periodo) {
        ArrayList<String> values = new ArrayList<>();
        for (EvalPDN item : items) {
            if (item.getPeriodo().equals(periodo) && !values.contains(item.getSesiones())) values.add(item.getSesiones());
        }
        return getAdapter(context, values);
    }

    /**
     * The catalog items of one periodo and sesión; callers index the result by spinner position.
     */
    public static ArrayList<EvalPDN> getAdapterFilteredHabilidades(Context context, ArrayList<EvalPDN> items, String periodo, String sesion) {
        ArrayList<EvalPDN> selected = new ArrayList<>();
        for (EvalPDN item : items) {
            if (item.getPeriodo().equals(periodo) && item.getSesiones().equals(sesion)) selected.add(item);
        }
        return selected;
    }

    public static ArrayAdapter<String> getAdapterFilteredHabilidadesStrings(Context context, ArrayList<EvalPDN> items) {
        ArrayList<String> values = new ArrayList<>();
        for (EvalPDN item : items) values.add(item.getHabilidad());
        return getAdapter(context, values);
    }
}
