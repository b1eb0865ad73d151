/*
 * Records attendance for one grupo on one chosen date. The user picks an escuela, then a grado,
 * then a grupo through spinners that cascade: each level is read from the local catalog and
 * filtered by a parent-id pattern in its json_data. Choosing a grupo builds one table row per
 * student, with an attendance-type spinner and an observation field, prefilled from any attendance
 * already stored for the selected date. Saving turns every row into an Asistencias record for
 * DatabaseHelper. The listeners share the current date string, the selected catalog entries, the
 * row list and flags for the progress dialog and the back-press guard. A calendar change reloads
 * the rows when a grupo is already loaded.
 */
package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cfitd.sag_movil.Models.Alumnos;
import com.example.cfitd.sag_movil.Models.CatalogoData;
import com.example.cfitd.sag_movil.Models.PaseLista.Asistencias;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class pasar_lista extends Activity {

    /**
     * Students of the current grupo, replaced on each load.
     */
    private ArrayList<Alumnos> alumnosArrayCollection = new ArrayList<>();
    /**
     * One Triplete per student row, in table order; the save reads only this list, so every level
     * change resets it together with the table.
     */
    private ArrayList<Triplete> allData = new ArrayList<>();
    /**
     * Holds the activity so the anonymous listeners can pass it as a Context, since `this` inside
     * them is the listener.
     */
    private pasar_lista instanceActual;
    private TableLayout table;
    private Button btnSave;
    private Spinner cmbEscuela, cmbGrado, cmbGrupo;
    /**
     * Date as yyyy-MM-dd, set to today by SetupCalendar and changed by the calendar; both the
     * stored-attendance lookup and the save use it.
     */
    private String selectedDateStr = "";
    /**
     * When true, back leaves at once; otherwise the first press only warns.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Set true by setValControlsAndDB when any student of the loaded grupo has stored attendance
     * for the date; it picks the status label.
     */
    private boolean thisDayHaveData = false;
    /**
     * Mirrors whether showProgress or hideProgress ran last, so handlers don't show the dialog
     * twice.
     */
    private boolean dialogIsVisible = false;
    /**
     * -1 means no grupo is loaded, and the calendar listener then skips reloading rows.
     */
    private int selectdPositionInCmbGrupo = -1;
    /**
     * Attendance types; the save maps each row spinner's position straight back into this list, so
     * it relies on the adapter keeping the same order.
     */
    private ArrayList<CatalogoData> catalogosAsistencia;
    private TextView txPase;

    private CatalogoData catalogEscuelaSelected, catalogGradoSelected, catalogGrupoSelected;
    private ArrayList<CatalogoData> gradosCollection, grupoCollection, escuelasCollection;
    /**
     * One adapter shared by every row spinner.
     */
    private ArrayAdapter<String> asistenciasAdapter;

    /**
     * Created in SetupCombos; showProgress and hideProgress need it to exist first.
     */
    private ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Any exception during setup ends in the sync message and closes the screen.
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.pasar_lista);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            cmbEscuela = findViewById(R.id.spinEscuela);
            cmbGrado = findViewById(R.id.spinGrado);
            cmbGrupo = findViewById(R.id.spinGrupo);
            table = findViewById(R.id.tblAlumnos);
            btnSave = findViewById(R.id.btnSave);
            instanceActual = this;
            CalendarView cal = findViewById(R.id.calendarView);
            cal.setDate(System.currentTimeMillis(),true,true);
            CatalogoData c = new CatalogoData();
            // Loaded before SetupCombos because the student rows use this catalog and its adapter.
            catalogosAsistencia =  c.GetItemsFromDb(instanceActual,"asistencia","");
            asistenciasAdapter = Util.getAdapterFromCollection(instanceActual,catalogosAsistencia);
            txPase = findViewById(R.id.lblPaseListaRealizado);
            // The calendar runs first so selectedDateStr holds today before any rows are built
            // from it.
            SetupCalendar();
            SetupCombos();
            SetupButtonSave();
            setupBtnBorrarAsistencias();
        }
        catch (Exception exc)
        {
            Toast.makeText(this,"Debes de sincronizar para poder trabajar con el modulo",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setupBtnBorrarAsistencias() {
        Button btnResetAsistencis = findViewById(R.id.btnResetAsistencis);
        btnResetAsistencis.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only the stored data is handed to Asistencias here; the rows on screen keep
                // their current values.
                Asistencias.resetAllData(instanceActual);
            }
        });
    }

    private void  SetupButtonSave(){
        btnSave.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // The selected day parses to its midnight. Today's midnight is before now and
                    // passes; tomorrow's is after now and blocks the save. If parsing fails, the
                    // check is skipped and saving goes on.
                    Date d = new Date();
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date result = formatter.parse(selectedDateStr);
                    if(result.after(d))
                    {
                        Toast.makeText(pasar_lista.this,"No se puede salvar pase de lista en días futuros",Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception exc) {}
                Toast.makeText(pasar_lista.this,"Guardando",Toast.LENGTH_SHORT).show();
                DatabaseHelper help = new DatabaseHelper(instanceActual);
                ArrayList<Asistencias> dats = new ArrayList<>();
                // One record per row. Each id goes through Integer.parseInt, so the catalog ids
                // must be numeric strings. The escuela, grado and grupo are set whenever rows
                // exist, because rows come only from loadAlumnosInTable.
                for(Triplete t : allData)
                {
                    Asistencias ac = new Asistencias();
                    ac.setGru(Integer.parseInt(catalogGrupoSelected.getId()));
                    ac.setId(Integer.parseInt(t.al.getId()));
                    // The row spinner's position picks the attendance type, and that type's id is
                    // what gets stored.
                    CatalogoData c = catalogosAsistencia.get(t.sp.getSelectedItemPosition());
                    ac.setAsistio(Integer.parseInt(c.getId()));
                    ac.setEsc(Integer.parseInt(catalogEscuelaSelected.getId()));
                    ac.setFecha(selectedDateStr);
                    ac.setGra(Integer.parseInt(catalogGradoSelected.getId()));
                    ac.setObservaciones(t.txt.getText().toString());
                    dats.add(ac);
                }
                help.insertDataAsistencia(dats,true);
                help.close();
                Toast.makeText(pasar_lista.this,"Se guardó Correctamente.",Toast.LENGTH_LONG).show();
                // After a save, back leaves without the lost-changes warning.
                showMsgLabelAsistenciaPassed(true);
                doubleBackToExitPressedOnce = true;
            }
        });
    }

    private void SetupCombos() {
        //--------Llenar Combo Escuela
        CatalogoData catalogoData = new CatalogoData();
        escuelasCollection = catalogoData.GetItemsFromDb(this,"escuela","");
        // Keeps the first child, the header row, and drops any student rows.
        table.removeViews(1, table.getChildCount() - 1);
        thisDayHaveData = false;
        // With no escuelas, the screen closes before the dialog is created, so no listener ever
        // runs.
        if (escuelasCollection.size() <= 0)
        {
            Toast.makeText(this,"Debes de sincronizar para poder trabajar con el modulo",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The dialog stays up until a level turns out empty or the student table finishes loading.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Cargando información...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        showProgress();
        ArrayAdapter<String> adapterEscuela = Util.getAdapterFromCollection(this,escuelasCollection);
        cmbEscuela.setAdapter(adapterEscuela);
        cmbGrado.setVisibility(View.GONE);
        cmbGrupo.setVisibility(View.GONE);

        cmbEscuela.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Clears the loaded grupo so a calendar change can't reload students from the
                // previous selection.
                selectdPositionInCmbGrupo = -1;
                thisDayHaveData = false;
                catalogEscuelaSelected = escuelasCollection.get(i);
                // The students of the previous grupo go, so a save never files them under this
                // escuela; the grupo list shows again once a grado has grupos.
                allData = new ArrayList<Triplete>();
                table.removeViews(1, table.getChildCount() - 1);
                cmbGrupo.setVisibility(View.GONE);
                CatalogoData catalogoDataTemporal = new CatalogoData();
                String idEscuelaSelected = catalogEscuelaSelected.getId();
                // Grados belong to an escuela when json_data contains "parentsIDs":"<id>" with
                // quotes on both sides. For escuela 7 this matches "7" but not "17".
                gradosCollection = catalogoDataTemporal.GetItemsFromDb(instanceActual,"grado","json_data like '%\"parentsIDs\":\""+idEscuelaSelected+"\"%'");
                if(!dialogIsVisible)
                    showProgress();
                // An empty level ends the chain here, so the dialog is hidden now.
                if(gradosCollection == null || gradosCollection.size() <= 0)
                    hideProgress();
                ArrayAdapter<String> adapterGrado = Util.getAdapterFromCollection(instanceActual, gradosCollection);
                cmbGrado.setAdapter(adapterGrado);
                // The grado spinner shows only when there is something to pick.
                if(gradosCollection.size() > 0)
                    cmbGrado.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cmbGrado.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                selectdPositionInCmbGrupo = -1;
                thisDayHaveData = false;
                // Changing grado clears the rows of the grupo shown before.
                catalogGradoSelected = gradosCollection.get(i);
                allData = new ArrayList<Triplete>();
                table.removeViews(1, table.getChildCount() - 1);
                CatalogoData catalogoDataTemporal = new CatalogoData();
                // A grupo's parent key joins escuela and grado ids with a comma. For escuela 7 and
                // grado 3 it must read "parentsIDs":"7,3".
                grupoCollection = catalogoDataTemporal.GetItemsFromDb(instanceActual,"grupo","json_data like '%\"parentsIDs\":\""+catalogEscuelaSelected.getId() + "," + catalogGradoSelected.getId() +"\"%'");
                ArrayAdapter<String> adapterGrupo = Util.getAdapterFromCollection(instanceActual,grupoCollection);
                cmbGrupo.setAdapter(adapterGrupo);
                if(grupoCollection.size() > 0)
                    cmbGrupo.setVisibility(View.VISIBLE);
                if(!dialogIsVisible)
                    showProgress();
                // No grupos means no grupo selection will follow to hide the dialog, so it is
                // hidden here.
                if(grupoCollection == null || grupoCollection.size() <= 0)
                    hideProgress();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        cmbGrupo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Every grupo selection rebuilds the table for the current date.
                loadAlumnosInTable(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void loadAlumnosInTable(int cmbPositionIndex)
    {
        thisDayHaveData = false;
        // Position is kept so the calendar listener can reload this grupo for another date.
        catalogGrupoSelected = grupoCollection.get(cmbPositionIndex);
        selectdPositionInCmbGrupo = cmbPositionIndex;

        alumnosArrayCollection = Alumnos.getAlumnosByGrupo(instanceActual, catalogEscuelaSelected.getId(), catalogGradoSelected.getId(), catalogGrupoSelected.getId());

        if(!dialogIsVisible)
            showProgress();
        // An empty grupo hides the dialog early; it is hidden again after the loop in any case.
        if(alumnosArrayCollection == null || alumnosArrayCollection.size() <= 0)
            hideProgress();
        // Rows are rebuilt from scratch and numbered from 1.
        allData = new ArrayList<Triplete>();
        table.removeViews(1, table.getChildCount() - 1);
        int i = 1;
        for(Alumnos al : alumnosArrayCollection)
        {
            setupTable(al, i++);
        }
        // The label reads Realizado if at least one student had attendance stored for the date.
        showMsgLabelAsistenciaPassed(thisDayHaveData);
        hideProgress();
    }

    private void hideProgress() {
        // The flag is cleared together with hiding so later handlers may show the dialog again.
        dialogIsVisible = false;
        dialog.hide();
    }

    private void showProgress() {
        dialogIsVisible = true;
        dialog.show();
    }

    /**
     * Builds one row of number, name, attendance spinner and observation field, then registers its
     * controls in allData in the same order as the table.
     */
    private void setupTable(Alumnos alObj, int number) {
        TableRow rowHeader = new TableRow(this);
        TableRow.LayoutParams lp = new TableRow.LayoutParams();
        lp.gravity = Gravity.BOTTOM;

        TextView tbNum = new TextView(this);
        tbNum.setText(Integer.toString(number));
        tbNum.setTextSize(24);
        tbNum.setLayoutParams(lp);

        TextView tb = new TextView(this);
        tb.setText(alObj.getNombre());
        tb.setTextSize(24);
        tb.setLayoutParams(lp);

        Spinner sp = new Spinner(this);
        sp.setAdapter(asistenciasAdapter);

        EditText txt = new EditText(this);
        txt.setLayoutParams(lp);
        txt.setMinWidth(250);
        txt.setGravity(Gravity.BOTTOM);

        // Prefills the controls from storage before the row is shown.
        setValControlsAndDB(sp, txt, alObj);

        rowHeader.addView(tbNum);
        rowHeader.addView(tb);
        rowHeader.addView(sp);
        rowHeader.addView(txt);
        Triplete t = new Triplete();
        t.al = alObj;
        t.sp = sp;
        t.txt = txt;
        allData.add(t);
        table.addView(rowHeader);
    }

    /**
     * Looks up the student's stored attendance for the grupo and date; an id of "-1" means none,
     * leaving the spinner at its first item and the text empty.
     */
    private void setValControlsAndDB(Spinner sp, EditText txt, Alumnos alObj){

        CatalogoData vt = Asistencias.getAsistenciaFromAlumno(this,alObj,catalogGrupoSelected,selectedDateStr);

        if (vt.getId().equals("-1")) {
            return;
        }
        thisDayHaveData = true;
        // idx counts up to the position of the first type whose id matches. With type ids 1, 2, 3
        // and stored id 2, idx ends at 1.
        int idx = -1;
        for(CatalogoData catalogo: catalogosAsistencia)
        {
            idx++;
            if(catalogo.getId().equals(vt.getId()))
                break;
        }
        sp.setSelection(idx);
        // The stored value is the observation text.
        txt.setText(vt.getValor());
    }

    /**
     * Fills the header labels with today's weekday, day, month and year, makes today the selected
     * date and reacts to date picks.
     */
    private void SetupCalendar() {
        ///cargar la fecha de hoy desde intrucciones de sistema
        CalendarView myCalendar = findViewById(R.id.calendarView);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String now = df.format(new Date());
        TextView lbDay = findViewById(R.id.lbDay);
        TextView lbAno = findViewById(R.id.lbAno);
        TextView lbmes = findViewById(R.id.lbmes);
        TextView lbDayName = findViewById(R.id.lbDayName);
        DateFormat df2 = new SimpleDateFormat("yyyy");
        DateFormat df3 = new SimpleDateFormat("dd");
        lbDayName.setText(obtenerDiaSemana());
        lbAno.setText(df2.format(new Date()));
        lbmes.setText(dateMonth(new Date()));
        lbDay.setText(df3.format(new Date()));
        selectedDateStr = now;

        CalendarView.OnDateChangeListener myCalendarListener =
                new CalendarView.OnDateChangeListener()
                {
                    @Override
                    public void onSelectedDayChange(CalendarView view, int year, int month, int day)
                    {
                        // CalendarView months start at 0, and both parts are padded to two digits
                        // to match yyyy-MM-dd. Month 2 and day 5 become "03" and "05".
                        String mStr = Integer.toString(month + 1);
                        if(month + 1 < 10)
                            mStr = "0" + mStr;
                        String sStr = Integer.toString(day);
                        if(day < 10)
                            sStr = "0" + sStr;
                        selectedDateStr = year + "-"+ mStr +"-" + sStr;
                        // Rows reload only once a grupo has been chosen.
                        if(selectdPositionInCmbGrupo != -1)
                            loadAlumnosInTable(selectdPositionInCmbGrupo);
                        Log.d("NEW_DATE", selectedDateStr);
                    }
                };
        myCalendar.setOnDateChangeListener(myCalendarListener);
    }

    /**
     * Blue "Realizado" when attendance exists for the date, red "Pendiente" otherwise.
     */
    private void showMsgLabelAsistenciaPassed(boolean hasData)
    {
        if(hasData) {
            txPase.setText("Pase de lista Realizado");
            txPase.setTextColor(Color.BLUE);
        }
        else{
            txPase.setText("Pase de lista Pendiente");
            txPase.setTextColor(Color.RED);
        }
    }

    private String obtenerDiaSemana()
    {
        String[] dias = {"Domingo","Lunes","Martes","Miércoles","Jueves","Viernes","Sábado"};
        Date hoy = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(hoy);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes the array from Domingo.
        return dias[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Calendar.MONTH runs 0 to 11 and maps to a three-letter Spanish abbreviation; "Error" stays
     * only if no case matches.
     */
    private String dateMonth(Date date)
    {
        String month = "Error";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int mes = 0;
        try {
            mes = calendar.get(Calendar.MONTH);
        }
        catch(Exception exc) {
        }
        switch (mes)
        {
            case 0: month="Ene"; break;
            case 1: month="Feb"; break;
            case 2: month="Mar"; break;
            case 3: month="Abr"; break;
            case 4: month="May"; break;
            case 5: month="Jun"; break;
            case 6: month="Jul"; break;
            case 7: month="Ago"; break;
            case 8: month="Sep"; break;
            case 9: month="Oct"; break;
            case 10: month="Nov"; break;
            case 11: month="Dic"; break;
        }
        return month;
    }

    /**
     * Ties a student to the spinner and text field of its row so the save can read them back.
     */
    private class Triplete {
        public Alumnos al;
        public Spinner sp;
        public EditText txt;
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing the dialog before destroy keeps its window from outliving the activity.
        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // The first press warns and arms the flag for 2000 ms; a second press within that time
        // leaves.
        if (doubleBackToExitPressedOnce)
            super.onBackPressed();
        else
        {
            doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Se perderán todos los cambios si no guardó. Presione otra vez <atrás> para salir", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce =false;
                }
            }, 2000);
        }
    }
}
