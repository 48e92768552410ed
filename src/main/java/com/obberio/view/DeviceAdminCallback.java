/*
 * Handles the OK button of the device-admin dialog by toggling admin status. When admin is
 * inactive it requests admin rights, gated by a purchase on non-pro builds; when admin is active
 * it removes it.
 */
package com.obberio.view;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obberio.findmyphonepro.R;

class DeviceAdminCallback extends MaterialDialog.ButtonCallback {

    final MenuClickListener menu;

    DeviceAdminCallback(MenuClickListener menuClickListener) {
        super();
        menu = menuClickListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        if (!menu.activity.mDpManager.isAdminActive(menu.activity.mDeviceAdmin)) { // Device Admin is not active
            // The pro check compares the pro_package resource with the fixed package name. When
            // they match, admin is requested with no purchase check.
            if (!"com.obberio.findmyphonepro".equalsIgnoreCase(menu.activity.getString(R.string.pro_package))) { // Not the pro package
                if (menu.activity.mPreferences.getInAppBillingState()) {
                    menu.activity.requestDeviceAdmin();
                } else if (menu.activity.isNetworkAvailable(false) && menu.activity.mLicensingChecker != null) {
                    menu.activity.mLicensingChecker.launchPurchaseFlow(menu.activity, "com.obberio.findmyphone.buy", 1325, menu.activity.purchaseFinshedListener);
                }
            } else { // Pro package
                menu.activity.requestDeviceAdmin();
            }
        } else { // Already active as Device Admin
            menu.activity.mDpManager.removeActiveAdmin(menu.activity.mDeviceAdmin);
        }
    }

}
