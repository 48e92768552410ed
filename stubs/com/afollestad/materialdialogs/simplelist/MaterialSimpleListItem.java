// Stand-in for material-dialogs' MaterialSimpleListItem: a text with an icon for a dialog list.
package com.afollestad.materialdialogs.simplelist;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MaterialSimpleListItem {

    final Drawable icon;
    final CharSequence text;

    MaterialSimpleListItem(Drawable icon, CharSequence text) {
        this.icon = icon;
        this.text = text;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }

    public static class Builder {
        final Context context;
        Drawable icon;
        CharSequence text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder content(int stringRes) {
            text = context.getText(stringRes);
            return this;
        }

        public Builder icon(int drawableRes) {
            icon = context.getDrawable(drawableRes);
            return this;
        }

        public MaterialSimpleListItem build() {
            return new MaterialSimpleListItem(icon, text);
        }
    }
}
