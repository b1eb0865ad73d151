/*
 * Activity that lists didactic content for the unit, grade, level and methodology chosen
 * elsewhere. It reads the matching catalog items from the local database and adds one bold-title
 * and content pair per entry to a vertical container.
 */
package com.example.cfitd.sag_movil;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cfitd.sag_movil.util_cfitd.CatalogItem;
import com.example.cfitd.sag_movil.util_cfitd.database_cfitd;

import java.util.ArrayList;

public class ShowDialogDisciplinas extends AppCompatActivity {

    LinearLayout layContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_show_data_disciplinas);
        layContent = findViewById(R.id.layContent);
        database_cfitd dt = new database_cfitd(this);

        // The selections are read from static fields on cfitd, so they must be set before this
        // activity starts; a null grade, level or methodology fails on getId().
        ArrayList<CatalogItem> tareas = dt.getEstructuraContent(
                cfitd.VALUEOFUnidadDidacticaSelected,cfitd.gradosSelected.getId(),
                cfitd.nivelSelected.getId(),
                cfitd.metodologiaSelected.getId());

        for (CatalogItem it:tareas) {
            ArrayList<String> contents = it.getContents();
            ArrayList<String> titles = it.getTitles();
            // Titles and contents are parallel lists indexed together, so each item needs at least
            // as many titles as contents.
            for (int i = 0;i<contents.size();i++) {

                addContentInLayout(titles.get(i),contents.get(i));
            }

        }

    }

    private void addContentInLayout(String titulo,String content){
        LinearLayout lay = new LinearLayout(this);

        TextView ti = new TextView(this);
        ti.setTypeface(null, Typeface.BOLD);
        ti.setText(titulo+":  ");
        ti.setTextSize(22);
        lay.addView(ti);

        TextView ti1 = new TextView(this);
        ti1.setText(content);
        ti1.setTextSize(22);
        lay.addView(ti1);

        layContent.addView(lay);
        // The margins are set after addView; setLayoutParams makes the parent lay the row out
        // again with the 10-pixel margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10,10,10,10);
        lay.setLayoutParams(layoutParams);
    }
}
