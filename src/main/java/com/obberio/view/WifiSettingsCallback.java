package com.obberio.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obberio.findmyphonepro.R;

import java.util.List;

/**
 * Opens Wi-Fi settings, falling back to wireless settings; declining shows a no-internet toast.
 */
class WifiSettingsCallback extends MaterialDialog.ButtonCallback {

    final FMPActivity activity;

    WifiSettingsCallback(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        Intent defaultIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        PackageManager manager = activity.getPackageManager();
        // Resolving first avoids ActivityNotFoundException on devices without a Wi-Fi settings
        // screen.
        ResolveInfo resolveInfo = manager.resolveActivity(defaultIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.activityInfo != null) { // A suitable Wi-Fi setting page was found, activity can be resolved
            activity.startActivity(defaultIntent);
        } else { // Wi-Fi specific setting page was not found, fall back to the wireless settings
            Intent genericIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            List<ResolveInfo> appList = manager.queryIntentActivities(genericIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // If neither screen can be resolved, nothing is opened and the user gets no message.
            if (appList.size() != 0) { // Open it only if some app can handle this request
                activity.startActivity(genericIntent);
            }
        }
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        Toast.makeText(activity, R.string.no_internet, Toast.LENGTH_SHORT).show();
    }

}
