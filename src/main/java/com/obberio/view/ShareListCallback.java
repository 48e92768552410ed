/*
 * Opens the link for the tapped entry of the find-us list built by MenuClickListener. Positions 0
 * to 3 are the four entries in the order they were added, and any other position does nothing.
 */
package com.obberio.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obberio.findmyphonepro.R;

class ShareListCallback implements MaterialDialog.ListCallback {

    final MenuClickListener menu;

    ShareListCallback(MenuClickListener menuClickListener) {
        menu = menuClickListener;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        switch (position) {
            case 0: { // Facebook page, in the app if one can open it, else on the web
                String facebookUrl = menu.activity.getString(R.string.fb_web_uri);
                String facebookScheme = menu.activity.getString(R.string.fb_app_uri);
                Intent facebookIntent = new Intent();
                facebookIntent.setAction(Intent.ACTION_VIEW);
                // The app scheme URI is tried first. An empty result from queryIntentActivities
                // means no installed app can open it, so the web URI replaces it.
                facebookIntent.setData(Uri.parse(facebookScheme));
                if (menu.activity.getPackageManager().queryIntentActivities(facebookIntent, PackageManager.MATCH_DEFAULT_ONLY).size() == 0) {
                    facebookIntent.setData(Uri.parse(facebookUrl));
                }
                // The same intent object is started in both cases, now holding whichever URI was
                // chosen.
                menu.activity.startActivity(facebookIntent);
                break;
            }
            case 1: { // Twitter
                // The other entries open their web URIs directly, with no app check.
                menu.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menu.activity.getString(R.string.twitter_uri))));
                break;
            }
            case 2: { // G+
                menu.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menu.activity.getString(R.string.google_plus_uri))));
                break;
            }
            case 3: { // Website
                menu.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(menu.activity.getString(R.string.web_uri))));
                break;
            }
        }
    }

}
