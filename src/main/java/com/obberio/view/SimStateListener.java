/*
 * Watches the phone's service state to trigger a SIM change check. Losing service sets the
 * activity's unusedFlag; the next return to service runs SimChangeMonitor, but only if SIM details
 * are stored. Other states change nothing.
 */
package com.obberio.view;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.text.TextUtils;

import com.obberio.helpers.SimChangeMonitor;

class SimStateListener extends PhoneStateListener{

    final FMPActivity activity;

    SimStateListener(FMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceStateChanged (ServiceState ss){
        super.onServiceStateChanged(ss);
        switch (ss.getState()) {
            case ServiceState.STATE_OUT_OF_SERVICE:
                activity.unusedFlag = true;
                break;
            case ServiceState.STATE_IN_SERVICE:
                // The flag is cleared before the check, so repeated in-service events run it only
                // once per outage.
                if (!TextUtils.isEmpty(activity.mPreferences.getSimDetails()) && activity.unusedFlag) {
                    activity.unusedFlag = false;
                    new SimChangeMonitor(activity).checkSimChange();
                }
                break;
        }
    }
}
