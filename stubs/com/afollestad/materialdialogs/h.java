// Stand-in for material-dialogs' MaterialDialog under its shrunk name; every dialog the Builder makes is one.
package com.afollestad.materialdialogs;

public class h extends MaterialDialog {

    h(Builder b) {
        super(b);
    }
}
