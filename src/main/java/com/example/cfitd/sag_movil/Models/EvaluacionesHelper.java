/*
 * Turns the per-student rows of an evaluation screen into evaluation records. The rows hold
 * spinners or radio buttons. Spinner rows get an average, which is written back into the row's
 * average text view, and the records can be inserted through DatabaseHelper. Each
 * calculate...AndSaveDb method pairs with a setDataToControls... method, which loads stored values
 * back into one row through DatabaseHelper. The school, grade, group and user ids given to the
 * constructor set the scope for the impact and catalog calls. The evaluacion instance is the
 * constructor argument of every DatabaseHelper here, and each method that creates a helper closes
 * it before returning normally. For the impact grid, calculatePromedioSpinnersImpacto must fill
 * the last row before calculateImpactoDataAndSaveDb copies that row's texts.
 */
package com.example.cfitd.sag_movil.Models;

import android.widget.RadioButton;

import com.example.cfitd.sag_movil.DatabaseHelper;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalActivacionFisica;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalAprendizaje;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalDisciplinas;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalImpacto;
import com.example.cfitd.sag_movil.Models.Evaluaciones.EvalPDN;
import com.example.cfitd.sag_movil.evaluacion;

import java.util.ArrayList;

public class EvaluacionesHelper {

    /**
     * The scope ids start as empty strings until the constructor sets them. They go into every
     * impact record and into the ciclo and impact lookups.
     */
    private String idEscuela = "";
    private String idGrado = "";
    private String idGrupo = "";
    private String idUsuario = "";
    /**
     * Passed to every DatabaseHelper this class creates and to getCicloFromCatalogs.
     */
    private evaluacion evaluacionInstance;

    public EvaluacionesHelper (evaluacion e, String escuelaId, String gradoId, String grupoId, String usuarioId){
        idEscuela = escuelaId;
        idGrado = gradoId;
        idGrupo = grupoId;
        idUsuario = usuarioId;
        evaluacionInstance = e;
    }

    /**
     * Builds one EvalImpacto for each row except the last, then one record from the last row. The
     * last row must already hold the group averages. Each processed row gets its average text set.
     * The records are inserted only when saveInDb is true, so with false this only updates the
     * screen.
     */
    public ArrayList<DupleAlumnoSPINNER> calculateImpactoDataAndSaveDb(String idMomento, String now, ArrayList<DupleAlumnoSPINNER> allInfoInSpinner, boolean saveInDb){

        ArrayList<EvalImpacto> evalList = new ArrayList<EvalImpacto>();

        int idx = 0;

        // The last row holds the group averages and is handled after the loop
        for (DupleAlumnoSPINNER item : allInfoInSpinner) {
            // idx is raised before the check, so on the last element it equals size and the loop
            // stops. With 5 rows, the first 4 become records.
            ++idx;
            if(idx >= allInfoInSpinner.size()) break;
            EvalImpacto eval = new EvalImpacto();

            eval.setFecha(now);
            eval.setId_alumno(item.alumnID);
            eval.setId_escuela(idEscuela);
            eval.setId_grado(idGrado);
            eval.setId_grupo(idGrupo);
            eval.setId_momento(idMomento);
            eval.setId_usuario(item.usuarioID);

            // These replace empty ids on the row object itself. The record above was already given
            // the ids as they were, so it keeps an empty id.
            if(item.usuarioID.equals("")) item.usuarioID = "0";
            if(item.alumnID.equals("")) item.alumnID = "0";

            // Each of the first eleven spinners has its selected text parsed as an int, with empty
            // text counted as 0. The row needs at least eleven spinners, and non-numeric text
            // throws NumberFormatException.
            int indicador1  = Integer.parseInt(item.spinnersInRow.get(0).getSelectedItem().toString().equals("") ? "0" : item.spinnersInRow.get(0).getSelectedItem().toString());
            int indicador2  = Integer.parseInt(item.spinnersInRow.get(1).getSelectedItem().toString().equals("") ? "0" : item.spinnersInRow.get(1).getSelectedItem().toString());
            int indicador3  = Integer.parseInt(item.spinnersInRow.get(2).getSelectedItem().toString().equals("") ? "0" : item.spinnersInRow.get(2).getSelectedItem().toString());
            int indicador4  = Integer.parseInt(item.spinnersInRow.get(3).getSelectedItem().toString().equals("") ? "0" : item.spinnersInRow.get(3).getSelectedItem().toString());
            int indicador5  = Integer.parseInt(item.spinnersInRow.get(4).getSelectedItem().toString().equals("") ? "0" : item.spinnersInRow.get(4).getSelectedItem().toString());
            int indicador6  = Integer.parseInt(item.spinnersInRow.get(5).getSelectedItem().toString().equals("") ? "0" : item.spinnersInRow.get(5).getSelectedItem().toString());
            int indicador7  = Integer.parseInt(item.spinnersInRow.get(6).getSelectedItem().toString().equals("") ? "0" : item.spinnersInRow.get(6).getSelectedItem().toString());
            int indicador8  = Integer.parseInt(item.spinnersInRow.get(7).getSelectedItem().toString().equals("") ? "0" : item.spinnersInRow.get(7).getSelectedItem().toString());
            int indicador9  = Integer.parseInt(item.spinnersInRow.get(8).getSelectedItem().toString().equals("") ? "0" : item.spinnersInRow.get(8).getSelectedItem().toString());
            int indicador10  = Integer.parseInt(item.spinnersInRow.get(9).getSelectedItem().toString().equals("") ? "0" : item.spinnersInRow.get(9).getSelectedItem().toString());
            int indicador11  = Integer.parseInt(item.spinnersInRow.get(10).getSelectedItem().toString().equals("") ? "0" : item.spinnersInRow.get(10).getSelectedItem().toString());

            // The record stores the parsed numbers back as strings, so an empty selection is saved
            // as "0".
            eval.setIndicador1(Integer.toString(indicador1));
            eval.setIndicador2(Integer.toString(indicador2));
            eval.setIndicador3(Integer.toString(indicador3));
            eval.setIndicador4(Integer.toString(indicador4));
            eval.setIndicador5(Integer.toString(indicador5));
            eval.setIndicador6(Integer.toString(indicador6));
            eval.setIndicador7(Integer.toString(indicador7));
            eval.setIndicador8(Integer.toString(indicador8));
            eval.setIndicador9(Integer.toString(indicador9));
            eval.setIndicador10(Integer.toString(indicador10));
            eval.setIndicador11(Integer.toString(indicador11));

            evalList.add(eval);

            float promedio;

            // A record whose student id is "0" is averaged over only the first four indicators:
            // 3,4,2,3 sums to 12, and 12 / 4 gives "3.00". Any other record sums all eleven: a
            // total of 33 gives 33 / 11 = "3.00".
            if(eval.getId_alumno().equals("0"))
                promedio = indicador1 + indicador2 + indicador3 + indicador4;
            else
                promedio = indicador1 + indicador2 + indicador3 + indicador4 + indicador5 + indicador6 + indicador7 + indicador8 + indicador9 + indicador10 + indicador11;

            // "%.02f" formats with the default locale, which may use a decimal comma. Replacing
            // "," with "." turns "3,00" into "3.00".
            if (eval.getId_alumno().equals("0"))
                eval.setPromedio(String.format("%.02f",promedio / 4.0f).replace(",","."));
            else
                eval.setPromedio(String.format("%.02f",promedio / 11.0f).replace(",","."));

            item.promediosTxtArray.setText(eval.getPromedio());

        }

        // This row's text views are copied verbatim, so whatever calculatePromedioSpinnersImpacto
        // last wrote there is what gets stored.
        DupleAlumnoSPINNER dpPromedio = allInfoInSpinner.get(allInfoInSpinner.size()-1);

        EvalImpacto eval = new EvalImpacto();

        eval.setFecha(now);
        eval.setId_alumno("0");
        eval.setId_escuela(idEscuela);
        eval.setId_grado(idGrado);
        eval.setId_grupo(idGrupo);
        eval.setId_momento(idMomento);
        eval.setId_usuario("0");
        // Only this record sets Tipo_Promedio, to "1". Its student and user ids are fixed to "0".
        eval.setTipo_Promedio("1");

        // The last row needs at least eleven text views, matching the eleven written by
        // calculatePromedioSpinnersImpacto.
        eval.setIndicador1(dpPromedio.textViewsInRow.get(0).getText().toString());
        eval.setIndicador2(dpPromedio.textViewsInRow.get(1).getText().toString());
        eval.setIndicador3(dpPromedio.textViewsInRow.get(2).getText().toString());
        eval.setIndicador4(dpPromedio.textViewsInRow.get(3).getText().toString());
        eval.setIndicador5(dpPromedio.textViewsInRow.get(4).getText().toString());
        eval.setIndicador6(dpPromedio.textViewsInRow.get(5).getText().toString());
        eval.setIndicador7(dpPromedio.textViewsInRow.get(6).getText().toString());
        eval.setIndicador8(dpPromedio.textViewsInRow.get(7).getText().toString());
        eval.setIndicador9(dpPromedio.textViewsInRow.get(8).getText().toString());
        eval.setIndicador10(dpPromedio.textViewsInRow.get(9).getText().toString());
        eval.setIndicador11(dpPromedio.textViewsInRow.get(10).getText().toString());

        eval.setPromedio(dpPromedio.promediosTxtArray.getText().toString());

        evalList.add(eval);

        // insertDataImpacto receives the student records followed by the group-average record
        // last. The helper is created only in this branch and is closed right after the insert.
        if(saveInDb) {
            DatabaseHelper db = new DatabaseHelper(evaluacionInstance);
            db.insertDataImpacto(evalList, true);
            db.close();
        }

        // Returns the same list it was given, with row averages and possibly empty ids replaced.
        return allInfoInSpinner;
    }

    /**
     * Writes per-indicator means and an overall mean into the last row. Lists of fewer than three
     * rows are left untouched. Only indices 0 to size-3 are averaged, skipping the last two rows:
     * with 5 rows, rows 0, 1 and 2 are summed and numElemToEval is 3.
     */
    public static void calculatePromedioSpinnersImpacto(ArrayList<DupleAlumnoSPINNER> allInfoInSpinner) {

        if(allInfoInSpinner.size() < 3) return;


        float indicador1Promedio = 0.0f;
        float indicador2Promedio = 0.0f;
        float indicador3Promedio = 0.0f;
        float indicador4Promedio = 0.0f;
        float indicador5Promedio = 0.0f;
        float indicador6Promedio = 0.0f;
        float indicador7Promedio = 0.0f;
        float indicador8Promedio = 0.0f;
        float indicador9Promedio = 0.0f;
        float indicador10Promedio = 0.0f;
        float indicador11Promedio = 0.0f;

        for (int i = 0; i < allInfoInSpinner.size()-2; i++) {

            // Empty spinner text counts as 0, so it lowers the mean instead of being left out of
            // the count.
            int indicador1  = Integer.parseInt(allInfoInSpinner.get(i).spinnersInRow.get(0).getSelectedItem().toString().equals("") ? "0" : allInfoInSpinner.get(i).spinnersInRow.get(0).getSelectedItem().toString());
            int indicador2  = Integer.parseInt(allInfoInSpinner.get(i).spinnersInRow.get(1).getSelectedItem().toString().equals("") ? "0" : allInfoInSpinner.get(i).spinnersInRow.get(1).getSelectedItem().toString());
            int indicador3  = Integer.parseInt(allInfoInSpinner.get(i).spinnersInRow.get(2).getSelectedItem().toString().equals("") ? "0" : allInfoInSpinner.get(i).spinnersInRow.get(2).getSelectedItem().toString());
            int indicador4  = Integer.parseInt(allInfoInSpinner.get(i).spinnersInRow.get(3).getSelectedItem().toString().equals("") ? "0" : allInfoInSpinner.get(i).spinnersInRow.get(3).getSelectedItem().toString());
            int indicador5  = Integer.parseInt(allInfoInSpinner.get(i).spinnersInRow.get(4).getSelectedItem().toString().equals("") ? "0" : allInfoInSpinner.get(i).spinnersInRow.get(4).getSelectedItem().toString());
            int indicador6  = Integer.parseInt(allInfoInSpinner.get(i).spinnersInRow.get(5).getSelectedItem().toString().equals("") ? "0" : allInfoInSpinner.get(i).spinnersInRow.get(5).getSelectedItem().toString());
            int indicador7  = Integer.parseInt(allInfoInSpinner.get(i).spinnersInRow.get(6).getSelectedItem().toString().equals("") ? "0" : allInfoInSpinner.get(i).spinnersInRow.get(6).getSelectedItem().toString());
            int indicador8  = Integer.parseInt(allInfoInSpinner.get(i).spinnersInRow.get(7).getSelectedItem().toString().equals("") ? "0" : allInfoInSpinner.get(i).spinnersInRow.get(7).getSelectedItem().toString());
            int indicador9  = Integer.parseInt(allInfoInSpinner.get(i).spinnersInRow.get(8).getSelectedItem().toString().equals("") ? "0" : allInfoInSpinner.get(i).spinnersInRow.get(8).getSelectedItem().toString());
            int indicador10  = Integer.parseInt(allInfoInSpinner.get(i).spinnersInRow.get(9).getSelectedItem().toString().equals("") ? "0" : allInfoInSpinner.get(i).spinnersInRow.get(9).getSelectedItem().toString());
            int indicador11  = Integer.parseInt(allInfoInSpinner.get(i).spinnersInRow.get(10).getSelectedItem().toString().equals("") ? "0" : allInfoInSpinner.get(i).spinnersInRow.get(10).getSelectedItem().toString());

            indicador1Promedio += indicador1;
            indicador2Promedio += indicador2;
            indicador3Promedio += indicador3;
            indicador4Promedio += indicador4;
            indicador5Promedio += indicador5;
            indicador6Promedio += indicador6;
            indicador7Promedio += indicador7;
            indicador8Promedio += indicador8;
            indicador9Promedio += indicador9;
            indicador10Promedio += indicador10;
            indicador11Promedio += indicador11;

        }

        DupleAlumnoSPINNER dpPromedio = allInfoInSpinner.get(allInfoInSpinner.size()-1);

        int numElemToEval = allInfoInSpinner.size() - 2 ;

        ArrayList<String> results = new ArrayList<>();
        // Each mean is rounded to one decimal in the default locale. For example, a sum of 10 over
        // 3 rows gives "3.3", or "3,3" under a comma locale.
        results.add(String.format("%.01f",indicador1Promedio / numElemToEval));
        results.add(String.format("%.01f",indicador2Promedio / numElemToEval));
        results.add(String.format("%.01f",indicador3Promedio / numElemToEval));
        results.add(String.format("%.01f",indicador4Promedio / numElemToEval));
        results.add(String.format("%.01f",indicador5Promedio / numElemToEval));
        results.add(String.format("%.01f",indicador6Promedio / numElemToEval));
        results.add(String.format("%.01f",indicador7Promedio / numElemToEval));
        results.add(String.format("%.01f",indicador8Promedio / numElemToEval));
        results.add(String.format("%.01f",indicador9Promedio / numElemToEval));
        results.add(String.format("%.01f",indicador10Promedio / numElemToEval));
        results.add(String.format("%.01f",indicador11Promedio / numElemToEval));

        float resPromedioGeneral = 0.0f;

        // The comma is replaced both for display and before Float.parseFloat, which accepts only a
        // dot as the decimal point.
        for (int i = 0; i < results.size(); i++) {
            dpPromedio.textViewsInRow.get(i).setText(results.get(i).replace(",","."));
            // The overall mean is built from the rounded one-decimal strings, not from the raw
            // sums. If all eleven are "3.3", 36.3 / 11 shows as "3.30".
            resPromedioGeneral += Float.parseFloat(results.get(i).replace(",","."));
        }

        resPromedioGeneral /= 11.0f;

        dpPromedio.promediosTxtArray.setText(String.format("%.02f",resPromedioGeneral).replace(",","."));

    }

    /**
     * Loads the stored impact values for one row using the constructor's school, grade and group
     * ids. alumno and isProf are passed through unchanged to setValImpactToControl.
     */
    public void setDataToControlsinDBImpacto(DupleAlumnoSPINNER arrayData, String idMomento, String alumno, boolean isProf) {
        DatabaseHelper db = new DatabaseHelper(evaluacionInstance);
        db.setValImpactToControl(arrayData, idEscuela,idGrado,idGrupo,idMomento, alumno, isProf);
        db.close();
    }

    public void setDataToControlsinDBAprendizajes(DupleAlumnoSPINNER arrayData, String idPrendizajeYMetodologia, String idUnidadYBloque) {
        DatabaseHelper db = new DatabaseHelper(evaluacionInstance);
        // The ciclo is resolved from the catalogs by school and grade before the stored learning
        // values are loaded into the row.
        String ciclo = db.getCicloFromCatalogs(evaluacionInstance, idEscuela, idGrado);
        db.setValAprendizajeToControl(arrayData, idPrendizajeYMetodologia,idUnidadYBloque, ciclo);
        db.close();
    }

    /**
     * Builds one EvalAprendizaje for every row, including the last, because there is no
     * group-average row here. Each row's score is scaled to 10 with a floor of 5. The helper is
     * opened up front because it is also needed for the ciclo lookup.
     */
    public ArrayList<DupleAlumnoSPINNER> calculateAprendizajeDataAndSaveDb(String idPrendizajeYMetodologia, String idUnidadYBloque, ArrayList<DupleAlumnoSPINNER> allInfoInSpinner, boolean saveInDb) {
        ArrayList<EvalAprendizaje> evalList = new ArrayList<>();

        DatabaseHelper hp = new DatabaseHelper(evaluacionInstance);
        String ciclo = "";

        for (DupleAlumnoSPINNER item : allInfoInSpinner) {

            EvalAprendizaje val = new EvalAprendizaje();
            val.setUnidad(idUnidadYBloque);
            val.setId_metodologia(idPrendizajeYMetodologia);
            val.setId_alumno(item.alumnID);
            // The ciclo is looked up once, on the first row, and reused. If the lookup returns an
            // empty string, it is retried on every row.
            if(ciclo.equals("")) ciclo = hp.getCicloFromCatalogs(evaluacionInstance, idEscuela, idGrado);
            val.setId_ciclo(ciclo);

            // Unlike the impact records, these keep the raw spinner texts, so an empty selection
            // stays empty in the record.
            val.setIndicador1(item.spinnersInRow.get(0).getSelectedItem().toString());
            val.setIndicador2(item.spinnersInRow.get(1).getSelectedItem().toString());
            val.setIndicador3(item.spinnersInRow.get(2).getSelectedItem().toString());
            val.setIndicador4(item.spinnersInRow.get(3).getSelectedItem().toString());
            val.setIndicador5(item.spinnersInRow.get(4).getSelectedItem().toString());

            float idx = 0.0f;

            idx += Float.parseFloat(val.getIndicador1().equals("") ? "0" : val.getIndicador1());
            idx += Float.parseFloat(val.getIndicador2().equals("") ? "0" : val.getIndicador2());
            idx += Float.parseFloat(val.getIndicador3().equals("") ? "0" : val.getIndicador3());
            idx += Float.parseFloat(val.getIndicador4().equals("") ? "0" : val.getIndicador4());
            idx += Float.parseFloat(val.getIndicador5().equals("") ? "0" : val.getIndicador5());

            // The sum of the five indicators is scaled by 10/25: a sum of 20 gives 10 * 20 / 25 =
            // 8.0. Any result below 5 is raised to 5, so a sum of 10 (4.0) becomes 5.0.
            Float prom = (10 * idx) / 25;

            if(prom < 5)
                prom = 5f;

            val.setPromedio(Float.toString(prom));

            // A row whose indicators are all empty shows a blank average, while its record still
            // carries "5.0" from the floor.
            if(idx == 0.0f)
                item.promediosTxtArray.setText("");
            else
                item.promediosTxtArray.setText(Float.toString(prom));


            evalList.add(val);

        }

        if(saveInDb)
            hp.insertDataAprendizajes(evalList, true);

        // Closed whether or not anything was saved.
        hp.close();

        return allInfoInSpinner;
    }

    public void setDataToControlsInDBDisciplinas(DupleAlumnoSPINNER arrayData, String idPrendizajeYMetodologia, EvalDisciplinas imp) {
        DatabaseHelper db = new DatabaseHelper(evaluacionInstance);
        // The EvalDisciplinas argument is passed through unchanged to setValDiciplinasToControl
        // with the methodology id.
        db.setValDiciplinasToControl(arrayData, idPrendizajeYMetodologia, imp);
        db.close();
    }

    /**
     * Same row-to-record flow as the learning method, but the ciclo comes from the eval argument
     * and the average is the plain mean of five indicators with no floor. For example, 4,5,3,4,4
     * sums to 20, and 20 / 5 = 4.0.
     */
    public ArrayList<DupleAlumnoSPINNER> calculateDisciplinasDataAndSaveDb(String idPrendizajeYMetodologia, String idUnidadYBloque, ArrayList<DupleAlumnoSPINNER> allInfoInSpinner, EvalDisciplinas eval, boolean saveInDb) {
        ArrayList<EvalDisciplinas> evalList = new ArrayList<>();

        DatabaseHelper hp = new DatabaseHelper(evaluacionInstance);

        for (DupleAlumnoSPINNER item : allInfoInSpinner) {

            EvalDisciplinas val = new EvalDisciplinas();
            val.setUnidad(idUnidadYBloque);
            val.setId_metodologia(idPrendizajeYMetodologia);
            val.setId_alumno(item.alumnID);
            // eval must not be null; its ciclo is applied to every record.
            val.setId_ciclo(eval.getId_ciclo());

            val.setIndicador1(item.spinnersInRow.get(0).getSelectedItem().toString());
            val.setIndicador2(item.spinnersInRow.get(1).getSelectedItem().toString());
            val.setIndicador3(item.spinnersInRow.get(2).getSelectedItem().toString());
            val.setIndicador4(item.spinnersInRow.get(3).getSelectedItem().toString());
            val.setIndicador5(item.spinnersInRow.get(4).getSelectedItem().toString());

            float idx = 0.0f;

            idx += Float.parseFloat(val.getIndicador1().equals("") ? "0" : val.getIndicador1());
            idx += Float.parseFloat(val.getIndicador2().equals("") ? "0" : val.getIndicador2());
            idx += Float.parseFloat(val.getIndicador3().equals("") ? "0" : val.getIndicador3());
            idx += Float.parseFloat(val.getIndicador4().equals("") ? "0" : val.getIndicador4());
            idx += Float.parseFloat(val.getIndicador5().equals("") ? "0" : val.getIndicador5());

            Float prom = (idx) / 5;

            val.setPromedio(Float.toString(prom));

            // When all five are empty, the row shows a blank while the record stores "0.0".
            if(idx == 0.0f)
                item.promediosTxtArray.setText("");
            else
                item.promediosTxtArray.setText(Float.toString(prom));


            evalList.add(val);

        }

        if(saveInDb)
            hp.insertDataDisciplinas(evalList, true);

        hp.close();

        return allInfoInSpinner;
    }

    public void setDataToControlsInDBActivacionFisica(DupleAlumnoRADIOBUTTON infoInRADIO, String id_indicador, String id_momento, String id_evaluacion) {
        DatabaseHelper db = new DatabaseHelper(evaluacionInstance);
        db.setValActivacionFisicaToControl(infoInRADIO, id_indicador, id_momento, id_evaluacion);
        db.close();
    }

    /**
     * Builds one EvalActivacionFisica per row. The free-text comment is taken from the row's edit
     * text, and the evaluation id is derived from which radio button is checked. Every record
     * shares the same momento, indicador and date.
     */
    public ArrayList<DupleAlumnoRADIOBUTTON> calculateActivacionFisicaDataAndSaveDb(String id_momento, String id_indicador, String curDate, ArrayList<DupleAlumnoRADIOBUTTON> allInfoInRADIO, boolean saveInDb) {
        ArrayList<EvalActivacionFisica> evalList = new ArrayList<>();

        DatabaseHelper hp = new DatabaseHelper(evaluacionInstance);

        for (DupleAlumnoRADIOBUTTON item : allInfoInRADIO) {

            EvalActivacionFisica evalAF =  new EvalActivacionFisica();

            evalAF.setId_momento(id_momento);
            evalAF.setId_indicador(id_indicador);
            evalAF.setFecha(curDate);
            evalAF.setId_alumno(item.alumnID);
            evalAF.setComentario(item.editTextViewsInRow.getText().toString());

            // i starts at 1 and is raised before each check, so the first radio maps to "2", the
            // second to "3", and so on. If several are checked, the last one wins. If none is
            // checked, the evaluation id is never set.
            int i = 1;

            for (RadioButton rad : item.radiosInRow) {
                ++i;
                if(rad.isChecked())
                {
                    evalAF.setId_evaluacion(Integer.toString(i));
                }
            }

            evalList.add(evalAF);

        }

        if(saveInDb)
            hp.insertDataActivacionFisica(evalList, true);

        // The helper is created and closed even when saveInDb is false and nothing is inserted.
        hp.close();

        return allInfoInRADIO;
    }

    /**
     * Loads a stored PDN result for one row by habilidad and evaluation id.
     */
    public void setDataToControlsInDBPDN(DupleAlumnoRADIOBUTTON infoInRADIO, String id_habilidad, String id_evaluacion) {
        DatabaseHelper db = new DatabaseHelper(evaluacionInstance);
        db.setValPDNToControl(infoInRADIO, id_habilidad, id_evaluacion);
        db.close();
    }

    /**
     * Same row-to-record flow as activación física, keyed by habilidad and date, and inserted with
     * insertDataEvalPDN when saveInDb is true.
     */
    public ArrayList<DupleAlumnoRADIOBUTTON> calculatePDNDataAndSaveDb(String id_habilidad, String curDate, ArrayList<DupleAlumnoRADIOBUTTON> allInfoInRADIO, boolean saveInDb) {
        ArrayList<EvalPDN> evalList = new ArrayList<>();

        DatabaseHelper hp = new DatabaseHelper(evaluacionInstance);

        for (DupleAlumnoRADIOBUTTON item : allInfoInRADIO) {

            EvalPDN evalAF =  new EvalPDN();

            evalAF.setId_habilidad(id_habilidad);
            evalAF.setFecha(curDate);
            evalAF.setId_alumno(item.alumnID);
            evalAF.setComentario(item.editTextViewsInRow.getText().toString());

            // Same mapping as above: the first radio gives "2", and the last checked radio decides
            // the id.
            int i = 1;

            for (RadioButton rad : item.radiosInRow) {
                ++i;
                if(rad.isChecked())
                {
                    evalAF.setId_evaluacion(Integer.toString(i));
                }
            }

            evalList.add(evalAF);

        }

        if(saveInDb)
            hp.insertDataEvalPDN(evalList, true);

        hp.close();

        return allInfoInRADIO;
    }
}
