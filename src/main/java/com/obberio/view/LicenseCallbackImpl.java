/*
 * Reacts to a finished purchase query. If the inventory holds the pro purchase, the user sees a
 * restored toast and the activity switches to its pro layout.
 */
package com.obberio.view;

import android.widget.Toast;

import com.obberio.FMPApp;
import com.obberio.billing.LicenseListener;
import com.obberio.billing.PurchaseInventory;
import com.obberio.billing.PurchaseResult;
import com.obberio.findmyphonepro.R;

class LicenseCallbackImpl implements LicenseListener{
    final FMPActivity activity;

    LicenseCallbackImpl(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQueryFinished(PurchaseResult result, PurchaseInventory inv) {
        // A null inventory, or one without this product id, leaves the screen unchanged and logs
        // nothing.
        if (inv != null && inv.hasPurchase("com.obberio.findmyphone.buy")) {
            Toast.makeText(activity, activity.getString(R.string.purchase_restored),
                    Toast.LENGTH_LONG).show();
            activity.showProLayout();
            FMPApp.log("Purchase restored");
        }
    }
}
