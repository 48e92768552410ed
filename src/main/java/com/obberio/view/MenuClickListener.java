/*
 * Dispatches settings-menu clicks by comparing the which value with menu item ids. Each id gets
 * one action: dialogs for help, find-us links, tone choice and device admin; intents for the
 * store, sharing, translation and feedback; and the lock flow for the password. Several actions
 * need network and do nothing without it. Follow-up handlers receive this listener and reach the
 * activity through its package-visible activity field.
 */
package com.obberio.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Html;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import com.obberio.findmyphonepro.R;
import com.obberio.utils.WebTranslate;

class MenuClickListener implements DialogInterface.OnClickListener {

    final FMPActivity activity;

    MenuClickListener(FMPActivity fmpActivity) {
        super();
        activity = fmpActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case R.id.help: {
                // Help closes the menu dialog before opening the help page; the other cases do not
                // dismiss it here.
                dialog.dismiss();
                // The help page is a custom layout, and the true argument wraps it in a scroll
                // view.
                new MaterialDialog.Builder(activity).title(R.string.help_page)
                        .customView(R.layout.help_page, true)
                        .positiveText(android.R.string.ok)
                        .callback(new HelpDialogCallback(this))
                        .build().show();
                break;
            }
            case R.id.findUs: {
                // Without network no list is shown and the click does nothing.
                if (activity.isNetworkAvailable(false)) {
                    MaterialSimpleListAdapter items = new MaterialSimpleListAdapter(activity);
                    // Item order matters, because ShareListCallback maps positions 0 to 3 to these
                    // four entries in this order.
                    items.add(new MaterialSimpleListItem.Builder(activity).content(R.string.facebook).icon(R.drawable.ic_facebook).build());
                    items.add(new MaterialSimpleListItem.Builder(activity).content(R.string.twitter).icon(R.drawable.ic_twitter).build());
                    items.add(new MaterialSimpleListItem.Builder(activity).content(R.string.google_plus).icon(R.drawable.ic_google_plus).build());
                    items.add(new MaterialSimpleListItem.Builder(activity).content(R.string.website).icon(R.drawable.ic_web).build());

                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.title(R.string.settings_find_us)
                            .adapter(items, new ShareListCallback(this));
                    builder.show();
                }
                break;
            }
            case R.id.moreApps: {
                if (activity.isNetworkAvailable(false)) {
                    String publisher = activity.getString(R.string.publisher_name);
                    // url always gets a value: the lookup either succeeds or throws
                    // NameNotFoundException, and each path assigns it.
                    String url = null;
                    // Use the market search link if the Play Store app is installed, else the publisher link
                    try {
                        // getPackageInfo serves only as an existence test for the store app, and
                        // its result is discarded.
                        activity.getPackageManager().getPackageInfo("com.android.vending", 0);
                        url = activity.getResources().getString(R.string.market_search);
                    } catch (PackageManager.NameNotFoundException e) {
                        // The fallback link is publisher_uri with publisher_name appended.
                        url = activity.getString(R.string.publisher_uri) + publisher;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Opens the link in a new task
                    activity.startActivity(intent);
                }
                break;
            }
            case R.id.shareApp: {
                // Sharing has no network check; the text goes to whichever app the user picks in
                // the chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.share_app));

                StringBuilder shareBody = new StringBuilder();
                // The store link ends with the pro package when pro_package equals the fixed
                // package name, else with the lite package. Html.fromHtml parses markup in the
                // resource, and appending the result to the StringBuilder keeps only its text.
                shareBody.append("\n").append("com.obberio.findmyphonepro".equalsIgnoreCase(activity.getString(R.string.pro_package)) ? Html.fromHtml(activity.getString(R.string.play_store_link) + activity.getString(R.string.pro_package)) : Html.fromHtml(activity.getString(R.string.play_store_link) + activity.getString(R.string.lite_package)));

                share.putExtra(Intent.EXTRA_TEXT, shareBody.toString());

                // createChooser asks the user to pick an app each time instead of using a default.
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_chooser)));
                break;
            }
            case R.id.changePassword: {
                // With a saved lock, the user must unlock it before changing it; mIsLocking is
                // cleared first so the locker treats it as a change.
                if (activity.mPreferences.getPasswordSet()) {
                    activity.mIsLocking = false;
                    activity.openSavedLocker();
                } else {
                    // With no saved lock there is nothing to verify, so the password dialog opens
                    // directly.
                    activity.showPasswordDialog();
                }
                break;
            }
            // The tone dialog preselects the saved tone index. alwaysCallSingleChoiceCallback
            // makes ToneSelectListener run on every tap, so each choice is saved and previewed at
            // once, and ToneDismissListener stops playback when the dialog closes.
            case R.id.changeTone: {
                // The five tone names must stay in the same order as activity.soundAlerts, because
                // the chosen index selects the sound.
                new MaterialDialog.Builder(activity)
                        .title(R.string.alarm_tone_change)
                        .items(new String[]{
                                activity.getString(R.string.tone_air_horn),
                                activity.getString(R.string.tone_car_alarm),
                                activity.getString(R.string.tone_fire_engine),
                                activity.getString(R.string.tone_horror_effect),
                                activity.getString(R.string.tone_nuclear_siren)
                        })
                        .positiveText(android.R.string.ok)
                        .alwaysCallSingleChoiceCallback()
                        .itemsCallbackSingleChoice(activity.mPreferences.getSelectedRingtone().intValue(), new ToneSelectListener(this))
                        .dismissListener(new ToneDismissListener(this))
                        .build().show();
                break;
            }
            case R.id.translateApp: {
                // The translation screen needs network; without it the click does nothing.
                if (activity.isNetworkAvailable(false)) {
                    Intent intent = new Intent(activity, WebTranslate.class);
                    activity.startActivity(intent);
                }
                break;
            }
            case R.id.contactUs: {
                // The recipient, subject, body and MIME type all come from string resources, and
                // the body ends with a newline.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string.developer_feedback_email)});
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.developer_feedback_subject));
                sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.developer_feedback_body) + "\n");
                sendIntent.setType(activity.getString(R.string.developer_feedback_message_type));
                activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.developer_feedback_activity_chooser)));
                break;
            }
            case R.id.enableDeviceAdmin: {
                // Device admin is offered only after the purchase. Without it, the purchase flow
                // starts when network and a licensing checker exist; otherwise nothing happens.
                if (activity.mPreferences.getInAppBillingState()) {
                    // The text depends on the current state: an uninstall note when admin is
                    // already active, a permission warning when it is not. DeviceAdminCallback
                    // then toggles that state.
                    new MaterialDialog.Builder(activity)
                            .title(android.R.string.dialog_alert_title)
                            .content(activity.mDpManager.isAdminActive(activity.mDeviceAdmin) ? R.string.admin_app_uninstall : R.string.admin_perm_warning)
                            .contentLineSpacing(1F)
                            .positiveText(android.R.string.ok)
                            .negativeText(android.R.string.cancel)
                            .positiveColor(ContextCompat.getColor(activity, R.color.primary_color_light))
                            .negativeColor(ContextCompat.getColor(activity, R.color.primary_color_light))
                            .callback(new DeviceAdminCallback(this))
                            .build().show();
                } else if (activity.isNetworkAvailable(false) && activity.mLicensingChecker != null) {
                    activity.mLicensingChecker.launchPurchaseFlow(activity, "com.obberio.findmyphone.buy", 1325, activity.purchaseFinshedListener);
                }
                break;
            }
            // Unknown ids are ignored.
            default:
                break;
        }
    }

}
