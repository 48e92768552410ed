/*
 * Checks the first start of a fresh install. The launcher activity must be FMPActivity, and the
 * terms dialog shows the eula text word for word. Accepting saves the agreement and opens the
 * password choice with PIN as its first item. Cancelling finishes the activity and saves no
 * agreement.
 */
package com.obberio.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obberio.AppCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.util.Scanner;

public class AppStartTest extends AppCase {

    private FMPActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails before building the activity if the manifest's launcher is not FMPActivity.
        assertEquals(FMPActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(FMPActivity.class, launch).setup().get();
    }

    @Test
    public void freshInstallShowsTermsThenThePasswordChoice() throws Exception {
        FMPActivity activity = launch();
        AlertDialog terms = latestDialog();
        InputStream eula = app.getResources().openRawResource(com.obberio.findmyphonepro.R.raw.eula);
        // The \A delimiter makes Scanner return the whole raw resource as one token, which is
        // compared with the dialog message verbatim.
        assertEquals(new Scanner(eula).useDelimiter("\\A").next(), shadowOf(terms).getMessage().toString());

        click(terms, DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs().getEulaAgreed());
        AlertDialog choice = latestDialog();
        assertTrue(choice.isShowing());
        assertEquals("PIN", choice.getListView().getAdapter().getItem(0).toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancellingTheTermsClosesTheApp() {
        FMPActivity activity = launch();
        click(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertFalse(prefs().getEulaAgreed());
    }
}
