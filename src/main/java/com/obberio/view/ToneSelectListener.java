package com.obberio.view;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Saves the chosen tone index and sound and plays a preview; returning true keeps the choice
 * selected.
 */
class ToneSelectListener implements MaterialDialog.ListCallbackSingleChoice {

    final MenuClickListener menu;

    ToneSelectListener(MenuClickListener menuClickListener) {
        super();
        menu = menuClickListener;
    }

    @Override
    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        menu.activity.mPreferences.setSelectedRingtone(which);
        // which indexes soundAlerts directly, so that array needs at least as many entries as the
        // dialog lists.
        menu.activity.mPreferences.setRingToneId(menu.activity.soundAlerts[which]);
        menu.activity.playAlarm(menu.activity.soundAlerts[which]);
        return true;
    }

}
