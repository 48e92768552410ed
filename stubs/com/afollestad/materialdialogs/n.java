// Stand-in for material-dialogs' MaterialDialog.Builder under its shrunk name.
package com.afollestad.materialdialogs;

import android.content.Context;

public class n extends MaterialDialog.Builder {

    public n(Context context) {
        super(context);
    }
}
