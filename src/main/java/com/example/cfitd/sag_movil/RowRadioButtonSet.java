/*
 * Inflates the row layout for one evaluation item with a number, a name, three radio buttons and a
 * text field, and also adds two kinds of header rows. The constructor keeps references to each
 * child view and then empties the inflated container, so callers can place those views into their
 * own parents.
 */
package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

public class RowRadioButtonSet {

    public TextView txtNum, txtNombre;
    public RadioButton r1,r2, r3;
    public EditText editTxt;

    public LinearLayout linearLay;
    public TableRow tblRow;

    public static void AddHeadertablePDN(Activity acr, LinearLayout view) {
        LayoutInflater layoutInflater = (LayoutInflater) acr.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout attributes on the inflated root element are not applied;
        // the caller's container decides the sizing.
        LinearLayout newView = (LinearLayout) layoutInflater.inflate(R.layout.rd_cabeceras_pdn, null);
        view.addView(newView);
    }

    public static void AddHeadertableAF(Activity acr, LinearLayout view) {
        LayoutInflater layoutInflater = (LayoutInflater) acr.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout newView = (LinearLayout) layoutInflater.inflate(R.layout.rd_cabeceras, null);
        view.addView(newView);
    }

    public RowRadioButtonSet(Activity acr){

        LayoutInflater layoutInflater = (LayoutInflater) acr.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout newView = (LinearLayout) layoutInflater.inflate(R.layout.row_eval_radiobuttons, null);

        linearLay = newView;

        tblRow = newView.findViewById(R.id.tblRow);
        txtNum = newView.findViewById(R.id.txtNum);
        txtNombre = newView.findViewById(R.id.txtNombre);
        r1 = newView.findViewById(R.id.r1);
        r2 = newView.findViewById(R.id.r2);
        r3 = newView.findViewById(R.id.r3);
        editTxt = newView.findViewById(R.id.editTxt);

        // A view that already has a parent cannot be added to another one, so the children are
        // detached here. The fields keep their references, but linearLay is left empty.
        newView.removeAllViews();

    }
}
