// Stand-in for material-dialogs' ListCallbackSingleChoice under its shrunk name, taking the dialog as an h.
package com.afollestad.materialdialogs;

import android.view.View;

public interface t extends MaterialDialog.ListCallbackSingleChoice {

    boolean a(h dialog, View itemView, int which, CharSequence text);

    @Override
    default boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        return a((h) dialog, itemView, which, text);
    }
}
