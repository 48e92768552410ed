/*
 * Button handler for the help page dialog opened from the settings menu; pressing OK closes that
 * dialog.
 */
package com.obberio.view;

import com.afollestad.materialdialogs.MaterialDialog;

class HelpDialogCallback extends MaterialDialog.ButtonCallback {

    final MenuClickListener menu;

    HelpDialogCallback(MenuClickListener menuClickListener) {
        super();
        menu = menuClickListener;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        dialog.dismiss();
    }

}
