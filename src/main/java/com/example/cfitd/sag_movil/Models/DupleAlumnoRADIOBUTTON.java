/*
 * Makes the radio buttons of one student row act as a single exclusive choice. setupListener gives
 * each button a click handler that reads the row object from the clicked button's tag and unchecks
 * every other button in that row. Each button's tag must be this object, and buttons added after
 * setupListener runs get no handler.
 */
package com.example.cfitd.sag_movil.Models;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.ArrayList;

public class DupleAlumnoRADIOBUTTON {


    public String alumnID = "";
    public String usuarioID = "";
    public ArrayList<RadioButton> radiosInRow = new ArrayList<>();
    public EditText editTextViewsInRow;


    public void setupListener(){
        for (RadioButton rdBtn: radiosInRow) {
            rdBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DupleAlumnoRADIOBUTTON dup = (DupleAlumnoRADIOBUTTON) v.getTag();

                    for (RadioButton rdBtn: dup.radiosInRow) {
                        if (!rdBtn.equals(v)) rdBtn.setChecked(false);
                    }

                }
            });
        }
    }
}
