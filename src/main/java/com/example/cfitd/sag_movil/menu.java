/*
 * Runs the app's landscape main menu: each of its six buttons opens another activity, and on most
 * creations the screen also checks whether local data is ready. It reads the schools from the
 * database through CatalogoData and looks for the lock file named by SyncProcessHelper; unless
 * there is no lock file and at least one school, it opens SyncData with a toast. A static counter,
 * shared by all instances in the process, skips that check on exactly the second creation.
 */
package com.example.cfitd.sag_movil;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cfitd.sag_movil.Models.CatalogoData;

import java.io.File;
import java.util.ArrayList;

public class menu extends AppCompatActivity {

    private TextView txtVersion;
    private Button btn_lista, btn_evaluacion, btn_planeacion, btn_cfitd, btn_sinc, btn_contacto;
    /**
     * Counts onCreate calls in this process; being static it survives new menu instances but
     * resets when the process restarts.
     */
    private static int numOcurrInCalls = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        //crear el menu y sus definiciones
        txtVersion = findViewById(R.id.txtVersion);
        btn_lista = findViewById(R.id.btn_lista);
        btn_evaluacion = findViewById(R.id.btn_evaluacion);
        btn_planeacion = findViewById(R.id.btn_planeacion);
        btn_cfitd = findViewById(R.id.btn_cfitd);
        btn_sinc = findViewById(R.id.btn_sinc);
        btn_contacto = findViewById(R.id.btn_contacto);

        // Float.toString(1.5F) gives "1.5", so the label reads "v 1.5".
        txtVersion.setText("v "+Float.toString(1.5F));

        //aqui se está definiendo el onclick que tendrá cada botón del menu
        btn_lista.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(menu.this, pasar_lista.class);
                startActivity(intent);
            }
        });

        btn_evaluacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(menu.this, evaluacion.class);
                startActivity(intent);
            }
        });

        btn_planeacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(menu.this, planeacion.class);
                startActivity(intent);
            }
        });

        btn_cfitd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(menu.this, cfitd.class);
                startActivity(intent);
            }
        });

        btn_sinc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(menu.this, SyncData.class);
                startActivity(intent);
            }
        });

        btn_contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(menu.this, contacto.class);
                startActivity(intent);
            }
        });

        // Compares the value before the increment: the first call (0) checks, the second (1)
        // skips, and every later call (2, 3, ...) checks again.
        if (numOcurrInCalls++ != 1) {
            CatalogoData catalogo = new CatalogoData();
            // Any returned escuela row counts as existing data for the check below.
            ArrayList<CatalogoData> escuelasCollection = catalogo.GetItemsFromDb(this, "escuela", "");

            //Verificar si ya existe datos o no, si no es asi mandarlo a la ventana de sincronizar
            File archivo_default = new File( SyncProcessHelper.FilenameLockForUpdate );

            // Data counts as ready only when the lock file is absent and at least one school
            // exists, and then nothing happens; a present lock file or an empty school list both
            // go to sync.
            if (!archivo_default.exists() && escuelasCollection.size() > 0) {

            } else {
                Intent intent = new Intent(this, SyncData.class);
                startActivity(intent);
                Toast.makeText(this, "Debes de sincronizar los datos", Toast.LENGTH_LONG).show();

                // The lock file is removed only when SyncProcessHelper reports an update during
                // sync; otherwise it stays and the next check sends the user to sync again.
                // delete's boolean result is ignored.
                if (SyncProcessHelper.HasbeenUpdateOnSync) {
                    archivo_default.delete();
                }
            }
        }
    }
}
