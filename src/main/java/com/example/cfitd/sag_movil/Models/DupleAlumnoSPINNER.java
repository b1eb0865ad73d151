/*
 * Holds, with no behavior, the ids and views of one student's table row: its spinners, their text
 * views, an average text view and the row itself.
 */
package com.example.cfitd.sag_movil.Models;

import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class DupleAlumnoSPINNER {

    public String alumnID = "";
    public String usuarioID = "";
    public ArrayList<Spinner> spinnersInRow = new ArrayList<>();
    public ArrayList<TextView> textViewsInRow = new ArrayList<>();
    public TextView promediosTxtArray;
    public TableRow row;
}
