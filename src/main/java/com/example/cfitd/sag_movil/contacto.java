/*
 * Saves a contact message, a title and a body typed by the user, to the local database under the
 * current user's id, then closes the screen. The button is disabled while a save runs and enabled
 * again whenever the save does not complete, so the user can retry.
 */
package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.cfitd.sag_movil.Models.LoginModel;

public class contacto extends Activity {
    private Button btn_contacto;
    private EditText txtTitle, txtBody;
    /**
     * Inside the click listener this is the listener, not the activity, so the activity is kept
     * here.
     */
    private contacto cntx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacto);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        btn_contacto = findViewById(R.id.btn_contacto);
        txtTitle = findViewById(R.id.txtTitle);
        txtBody = findViewById(R.id.txtBody);
        cntx = this;
        setupBtnContacto();

    }

    private void setupBtnContacto() {
        btn_contacto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Disabled first so repeated taps cannot store the same message twice while
                    // this runs.
                    btn_contacto.setEnabled(false);

                    DatabaseHelper db = new DatabaseHelper(cntx);

                    LoginModel mod = LoginModel.getCurrentUser(cntx);
                    // With no current user, nothing is saved and the screen stays open for another try.
                    if(mod != null){
                      // Uses the id of the first entry in the user's usuario list. Title and body
                      // are stored as typed, even when empty.
                      db.insertComentario(mod.getUsuario().get(0).getId_usuario(), txtTitle.getText().toString(), txtBody.getText().toString());

                        Toast.makeText(contacto.this, "Mensaje guardado." , Toast.LENGTH_SHORT).show();
                        cntx.finish();
                    }
                    else
                        btn_contacto.setEnabled(true);

                } catch (Exception e) {
                    // Any failure, including one in the insert, is logged and reported, and the
                    // button is enabled again for another try.
                    Log.e("Salvando datos", e.getMessage());
                    Toast.makeText(contacto.this, "No se pudo guardar el mensaje.", Toast.LENGTH_SHORT).show();
                    btn_contacto.setEnabled(true);
                }
            }
        });
    }
}
