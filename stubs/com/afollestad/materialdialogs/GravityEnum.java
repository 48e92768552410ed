// Stand-in for material-dialogs' GravityEnum: title alignment, mapped to platform Gravity.
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum GravityEnum {
    START(Gravity.START);

    final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }
}
