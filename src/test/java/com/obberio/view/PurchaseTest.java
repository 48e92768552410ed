/*
 * These tests cover how FMPActivity switches between the lite and pro layouts. In the pro layout,
 * phone rows 2 and 3 and emails 2 and 3 are shown, the add-recipients button is hidden, and
 * getInAppBillingState is true. start() seeds a pattern-locked profile with one phone and one
 * email. The tests then check that a recorded purchase is found on resume or through the
 * add-recipients flow, and that stray activity results do not unlock pro.
 */
package com.obberio.view;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;

import android.content.Intent;

import com.android.vending.billing.BillingStore;
import com.obberio.AppCase;
import com.obberio.findmyphonepro.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PurchaseTest extends AppCase {

    private static final String SKU = "com.obberio.findmyphone.buy";
    /**
     * The four views that are visible only in the pro layout.
     */
    private static final int[] PRO = {R.id.phone2LayoutHolder, R.id.phone3LayoutHolder, R.id.etEmail2, R.id.etEmail3};

    private ActivityController<FMPActivity> start() {
        prefs().setEulaAgreed(true).setPasswordSet(true).setPasswordMode(1)
                .setUserName("Ann").setPhoneNumberOne("5551234").setEmailIdOne("ann@example.com");
        return Robolectric.buildActivity(FMPActivity.class).setup();
    }

    /**
     * Expects pro to be VISIBLE or GONE. The add-recipients button must show the opposite state,
     * and the stored billing state must agree.
     */
    private void assertLayout(FMPActivity a, int pro) {
        for (int id : PRO) {
            assertEquals(pro, a.findViewById(id).getVisibility());
        }
        assertEquals(pro == VISIBLE ? GONE : VISIBLE, a.findViewById(R.id.addRecipientsPhone).getVisibility());
        assertEquals(pro == VISIBLE, prefs().getInAppBillingState());
    }

    @Test
    public void aRecordedPurchaseIsFoundOnTheNextResume() {
        ActivityController<FMPActivity> c = start();
        FMPActivity a = c.get();
        assertNotNull(a.mLicensingChecker);
        assertLayout(a, GONE);
        BillingStore.recordPurchase(SKU);
        // Stopping drops mLicensingChecker. Resuming creates a new one, and it finds the purchase
        // recorded above.
        c.pause().stop();
        assertNull(a.mLicensingChecker);
        c.restart().resume();
        assertNotNull(a.mLicensingChecker);
        assertLayout(a, VISIBLE);
        assertEquals(GONE, a.mAdView.getVisibility());
        // In pro, Test also checks phone 3 and email 2. Those are empty here and get errors, while
        // the saved phone 1 passes.
        a.findViewById(R.id.btnTest).performClick();
        assertNull(a.mPhone1.getError());
        assertNotNull(a.mPhone3.getError());
        assertNotNull(a.mEmail2.getError());
    }

    @Test
    public void addRecipientsRunsThePurchaseFlowAndAnUnpaidOneStaysLite() {
        FMPActivity a = start().get();
        a.findViewById(R.id.addRecipientsPhone).performClick();
        // The purchase flow runs, but nothing has been bought yet, so the layout stays lite.
        idle();
        assertLayout(a, GONE);
        BillingStore.recordPurchase(SKU);
        a.findViewById(R.id.addRecipientsPhone).performClick();
        assertLayout(a, VISIBLE);
    }

    @Test
    public void onlyTheFlowsOwnResultIsClaimed() {
        FMPActivity a = start().get();
        // The result looks paid: response code 0 and the SKU. Delivered under code 1325 before any
        // flow starts, after the email flow starts, or under 538, it leaves the layout lite.
        Intent paid = new Intent().putExtra(BillingStore.RESPONSE_CODE, 0).putExtra(BillingStore.PRODUCT_ID, SKU);
        a.onActivityResult(1325, FMPActivity.RESULT_OK, paid);
        a.findViewById(R.id.addRecipientsEmail).performClick();
        a.onActivityResult(1325, FMPActivity.RESULT_OK, paid);
        a.onActivityResult(538, FMPActivity.RESULT_OK, paid);
        assertEquals(0, (int) prefs().getPasswordMode());
        assertLayout(a, GONE);
    }
}
