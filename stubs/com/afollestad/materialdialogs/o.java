// Stand-in for material-dialogs' ButtonCallback under its shrunk name, taking the dialog as an h.
package com.afollestad.materialdialogs;

public abstract class o extends MaterialDialog.ButtonCallback {

    public void b(h dialog) {
    }

    public void c(h dialog) {
    }

    @Override
    public void b(MaterialDialog dialog) {
        b((h) dialog);
    }

    @Override
    public void c(MaterialDialog dialog) {
        c((h) dialog);
    }
}
