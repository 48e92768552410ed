// Stand-in for material-dialogs' Theme enum under its shrunk name, mapped to a platform alert theme.
package com.afollestad.materialdialogs;

public enum ag {
    LIGHT(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

    final int style;

    ag(int style) {
        this.style = style;
    }
}
