/*
 * Robolectric tests drive FMPActivity's owner form through its main paths. They cover loading
 * saved fields, the field errors raised by Test and Back, and the contacts picker behind the
 * READ_CONTACTS request. They also cover Save with its SIM-serial check and card dialog, and the
 * ad area before and after a purchase. Each test seeds prefs, then builds the activity through
 * start(), which stores EULA agreement first. buy() records the in-app purchase and replays the
 * lifecycle up to a fresh resume, after which the form counts all seven fields and hides the ads.
 */
package com.obberio.view;

import static android.Manifest.permission.READ_CONTACTS;
import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;

import com.android.vending.billing.BillingStore;
import com.obberio.AppCase;
import com.obberio.findmyphonepro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class OwnerFormTest extends AppCase {

    /** The contacts app's answer to a pick: one phone row. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER});
            c.addRow(new Object[]{"+4917055"});
            return c;
        }
        /**
         * The write methods return null or 0 and change nothing.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The EULA flag is stored before setup(), which runs create, start and resume, so it is in
     * place from the first callback.
     */
    private ActivityController<FMPActivity> start() {
        prefs().setEulaAgreed(true);
        return Robolectric.buildActivity(FMPActivity.class).setup();
    }

    /**
     * The purchase is recorded first, then the controller runs pause through resume so the
     * activity sees a resume after it. PurchaseTest shows that a recorded purchase is picked up on
     * the next resume. idle() then runs whatever the resume posted.
     */
    private static void buy(ActivityController<FMPActivity> c) {
        BillingStore.recordPurchase("com.obberio.findmyphone.buy");
        c.pause().stop().restart().start().resume();
        idle();
    }

    private String text(int id) {
        return app.getString(id);
    }

    /**
     * String.valueOf turns a null message into "null", so a dialog without a message fails the
     * assertEquals instead of throwing.
     */
    private static String msg(AlertDialog d) {
        return String.valueOf(shadowOf(d).getMessage());
    }

    /**
     * Puts valid values into the three fields a lite form needs (owner, phone 1, email 1). It
     * returns the activity so a Back press can be chained onto it.
     */
    private static FMPActivity filled(FMPActivity a) {
        ((EditText) a.findViewById(R.id.etOwnerInfo)).setText("Owner");
        a.mPhone1.setText("0170111");
        a.mEmail1.setText("o@mail.de");
        return a;
    }

    @Test
    public void formLoadsSavedFieldsAndMarksEachBadOneThenNeedsAllSevenAfterPurchase() {
        prefs().setPhoneNumberOne("0170111").setEmailIdOne("owner@mail").setEmailIdTwo("b@x.org");
        ActivityController<FMPActivity> c = start();
        FMPActivity a = c.get();
        EditText owner = a.findViewById(R.id.etOwnerInfo);
        assertEquals("0170111", a.mPhone1.getText().toString());
        assertEquals("b@x.org", a.mEmail2.getText().toString());

        // The empty owner field gets the owner hint as its error, and the saved "owner@mail" gets
        // the invalid-email error. Phone 1 "0170111" passes.
        a.findViewById(R.id.btnTest).performClick();
        assertEquals(text(R.string.owner_hint), String.valueOf(owner.getError()));
        assertNull(a.mPhone1.getError());
        assertEquals(text(R.string.invalid_email_id), String.valueOf(a.mEmail1.getError()));

        // Once the lite fields are valid their errors clear, and Back offers the test dialog
        // instead of the exit warning.
        filled(a).onBackPressed();
        assertNull(a.mEmail1.getError());
        assertEquals(text(R.string.test_content), msg(latestDialog()));

        buy(c);
        a.onBackPressed();
        assertEquals(text(R.string.exit_no_details), msg(latestDialog()));
        assertEquals(text(R.string.invalid_phone_number), String.valueOf(a.mPhone2.getError()));
        assertEquals(text(R.string.invalid_phone_number), String.valueOf(a.mPhone3.getError()));
        assertEquals(text(R.string.invalid_email_id), String.valueOf(a.mEmail3.getError()));
        assertNull(a.mEmail2.getError());

        // Even a one-digit number like "2" clears the phone check here, which makes the form
        // complete again.
        a.mPhone2.setText("2");
        a.mPhone3.setText("3");
        a.mEmail3.setText("c@y.com");
        a.onBackPressed();
        assertEquals(text(R.string.test_content), msg(latestDialog()));
    }

    @Test
    public void pickButtonAsksForContactsThenFillsThePickedNumber() {
        // Must run before the pick so the URI returned by the picker resolves to the Contacts
        // provider above.
        Robolectric.setupContentProvider(Contacts.class, "picked");
        // Recorded before start, so the pro phone 2 row is visible from the first resume.
        BillingStore.recordPurchase("com.obberio.findmyphone.buy");
        FMPActivity a = start().get();
        ShadowActivity s = shadowOf(a);
        View pick2 = a.findViewById(R.id.btnMob2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.phone2LayoutHolder).getVisibility());

        pick2.performClick();
        ShadowActivity.PermissionsRequest asked = s.getLastRequestedPermission();
        // 17 is the request code the pick buttons use for READ_CONTACTS.
        assertEquals(17, asked.requestCode);
        assertEquals(READ_CONTACTS, asked.requestedPermissions[0]);
        // A denial is answered with a toast asking for the number to be typed in by hand.
        a.onRequestPermissionsResult(17, new String[]{READ_CONTACTS}, new int[]{PERMISSION_DENIED});
        assertEquals(text(R.string.perm_denied_manual), ShadowToast.getTextOfLatestToast());

        // asked again with the rationale, granted: the picked number goes into phone 2
        a.mPhone1.setText("+436601111111");
        // With the rationale flag set, the next pick first shows the read_contacts explanation.
        // Its positive button issues a new request, which is a different object from the first.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_CONTACTS, true);
        pick2.performClick();
        assertEquals(text(R.string.read_contacts), msg(latestDialog()));
        click(latestDialog(), BUTTON_POSITIVE);
        assertNotSame(asked, s.getLastRequestedPermission());
        // The grant is applied in both places: the app's permission state and the result callback.
        shadowOf(app).grantPermissions(READ_CONTACTS);
        a.onRequestPermissionsResult(17, new String[]{READ_CONTACTS}, new int[]{PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = s.getNextStartedActivityForResult();
        // Picking for phone 2 uses request code 536, and picking for phone 3 uses 537 (checked
        // below).
        assertEquals(536, picker.requestCode);
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // The result points at the Contacts provider, so phone 2 receives "+4917055". Phone 1
        // keeps the number typed before the pick.
        s.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/1")));
        assertEquals("+4917055", a.mPhone2.getText().toString());
        assertEquals("+436601111111", a.mPhone1.getText().toString());

        // with the permission there, Pick opens the picker at once
        a.findViewById(R.id.btnMob3).performClick();
        assertEquals(537, s.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void saveNeedsTheSimSerialThenShowsTheCardWithBuyLinks() {
        grantAll();
        // With an empty SIM serial, Save is refused with the CDMA toast. The saved phone stays
        // "0170111" and no serial is stored.
        sim("");
        // A test recorded as done is what makes the Save button visible at start here.
        prefs().setUserName("Owner").setPhoneNumberOne("0170111").setEmailIdOne("o@mail.de").setTestDoneBefore(true);
        FMPActivity a = start().get();
        assertEquals(View.VISIBLE, a.mBtnSave.getVisibility());
        a.mPhone1.setText("0170222");
        a.mBtnSave.performClick();
        assertEquals(text(R.string.cdma_type_detected), ShadowToast.getTextOfLatestToast());
        assertEquals("0170111", prefs().getPhoneNumberOne());
        assertNull(prefs().getSimDetails());

        // With serial "8949" present, Save stores the edited phone 1 and the serial, then shows
        // the card dialog.
        sim("8949");
        a.mBtnSave.performClick();
        idle();
        assertEquals("0170222", prefs().getPhoneNumberOne());
        assertEquals("8949", prefs().getSimDetails());
        AlertDialog card = latestDialog();
        assertEquals(text(R.string.card_info), String.valueOf(shadowOf(card).getTitle()));
        String gp = text(R.string.get_on_google_play);
        Spanned m = (Spanned) shadowOf(card).getMessage();
        // The card lists all seven fields plus the serial. In lite, each of the four pro-only
        // slots shows the Google Play text instead of a value.
        assertEquals("Owner: Owner\nPhone 1: 0170222\nPhone 2: " + gp + "\nPhone 3: " + gp
                + "\nEmail 1: o@mail.de\nEmail 2: " + gp + "\nEmail 3: " + gp + "\nSim Serial: 8949", m.toString());
        // There are exactly four links, and each one spans exactly one Google Play text.
        ClickableSpan[] links = m.getSpans(0, m.length(), ClickableSpan.class);
        assertEquals(4, links.length);
        for (ClickableSpan link : links) {
            assertEquals(gp, m.subSequence(m.getSpanStart(link), m.getSpanEnd(link)).toString());
        }
        // Clicking the last link opens a dialog titled with that text. Closing the card with its
        // positive button opens another one, a different dialog from the first.
        links[3].onClick(null);
        AlertDialog buy = latestDialog();
        assertEquals(gp, String.valueOf(shadowOf(buy).getTitle()));
        click(card, BUTTON_POSITIVE);
        assertNotSame(buy, latestDialog());
        assertEquals(gp, String.valueOf(shadowOf(latestDialog()).getTitle()));
    }

    @Test
    public void backAsksToExitThenOffersTestThenSavesThenOffersTheBuy() {
        grantAll();
        sim("8949");
        FMPActivity a = start().get();
        // On an empty form, Back asks whether to exit, and its positive button finishes the
        // activity. resetIsFinishing clears that flag so the later checks start fresh.
        a.onBackPressed();
        assertEquals(text(R.string.exit_no_details), msg(latestDialog()));
        click(latestDialog(), BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        shadowOf(a).resetIsFinishing();

        // On a filled form, Back offers the test. Accepting the offer replaces it with a new
        // dialog.
        filled(a).onBackPressed();
        AlertDialog offer = latestDialog();
        assertEquals(text(R.string.test_content), msg(offer));
        click(offer, BUTTON_POSITIVE);
        assertNotSame(offer, latestDialog());

        // With mTestDone forced, Back skips the offer, saves (the serial "8949" lands in prefs)
        // and shows the card.
        a.mTestDone = true;
        a.onBackPressed();
        assertEquals(text(R.string.card_info), String.valueOf(shadowOf(latestDialog()).getTitle()));
        assertEquals("8949", prefs().getSimDetails());

        // The next Back shows the buy dialog. Its neutral button opens the pro listing on the
        // store and finishes the activity, and its negative button finishes it as well.
        a.onBackPressed();
        click(latestDialog(), BUTTON_NEUTRAL);
        assertEquals("market://details?id=com.obberio.findmyphonepro", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
        shadowOf(a).resetIsFinishing();
        a.onBackPressed();
        click(latestDialog(), BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void liteAdsFindNoAdAndTheAppGoesOnWhileProHidesThem() {
        ActivityController<FMPActivity> c = start();
        FMPActivity a = c.get();
        idle();
        // In lite the ad view is visible but holds no child.
        assertEquals(View.VISIBLE, a.mAdView.getVisibility());
        assertEquals(0, a.mAdView.getChildCount());
        // The interstitial shows a loading dialog. It is gone after one second of looper time, and
        // the activity keeps running.
        a.showInterstitialAd();
        assertTrue(a.mLoadingDialog.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(a.mLoadingDialog.isShowing());
        assertFalse(a.isFinishing());

        // After the purchase, both the ad view and its border are GONE.
        buy(c);
        assertEquals(View.GONE, a.mAdView.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.adLayoutBorder).getVisibility());
    }
}
