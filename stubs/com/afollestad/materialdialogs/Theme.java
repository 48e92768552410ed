// Stand-in for material-dialogs' Theme enum, mapped to a platform alert theme.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

    final int style;

    Theme(int style) {
        this.style = style;
    }
}
