/*
 * Stops the activity's media player, if one exists, whenever the tone dialog closes, whether
 * through OK, back or a tap outside.
 */
package com.obberio.view;

import android.content.DialogInterface;

class ToneDismissListener implements DialogInterface.OnDismissListener {

    final MenuClickListener menu;

    ToneDismissListener(MenuClickListener menuClickListener) {
        menu = menuClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (menu.activity.mMediaPlayer != null) {
            menu.activity.mMediaPlayer.stop();
        }
    }

}
