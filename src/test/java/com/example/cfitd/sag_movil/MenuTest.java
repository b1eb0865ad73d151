package com.example.cfitd.sag_movil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void menuShowsVersionAndSendsToSyncWithoutData() {
        menu act = Robolectric.buildActivity(menu.class).setup().get();
        assertEquals("v 1.5", ((TextView) act.findViewById(R.id.txtVersion)).getText().toString());
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(SyncData.class.getName(), next.getComponent().getClassName());
    }
}
