package com.example.cfitd.sag_movil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (not a test): Robolectric is the host that calls the launcher activity menu, with
 * the SAG server stand-in on this machine. Prints which screen comes to the front and its texts.
 * Run with: mvn -q -B test -Dtest=StartMenu
 */
@RunWith(RobolectricTestRunner.class)
public class StartMenu {

    @Test
    public void start() throws Exception {
        System.out.println("SAG server stand-in: " + Sag.start().url());
        Activity front = Robolectric.buildActivity(menu.class).setup().get();
        Intent next = Sag.lastStarted(front);
        if (next != null) {
            front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen in front: " + front.getClass().getSimpleName() + " (" + front.getTitle() + ")");
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Message: " + ShadowToast.getTextOfLatestToast());
        print(front.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
