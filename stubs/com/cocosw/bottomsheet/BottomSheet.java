// Stand-in for the cocosw BottomSheet library: a menu's titles as a bottom-aligned platform AlertDialog list.
package com.cocosw.bottomsheet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

public class BottomSheet {

    public static class Builder {
        final Activity activity;
        int menuRes;
        DialogInterface.OnClickListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder sheet(int menu) {
            menuRes = menu;
            return this;
        }

        public Builder listener(DialogInterface.OnClickListener l) {
            listener = l;
            return this;
        }

        public AlertDialog build() {
            final Menu menu = new PopupMenu(activity, new View(activity)).getMenu();
            activity.getMenuInflater().inflate(menuRes, menu);
            CharSequence[] titles = new CharSequence[menu.size()];
            for (int i = 0; i < titles.length; i++) {
                titles[i] = menu.getItem(i).getTitle();
            }
            AlertDialog dialog = new AlertDialog.Builder(activity).setItems(titles, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onClick(d, menu.getItem(which).getItemId());
                }
            }).create();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            return dialog;
        }
    }
}
