/*
 * These tests cover the settings sheet opened by the settings button, plus the rate-us button.
 * Each sheet item should open the right page, link, chooser or dialog, and the network-dependent
 * items should show the no-internet dialog when offline. They also cover locking the password
 * change behind the saved locker, picking and previewing a ringtone, and toggling device admin,
 * which needs the purchase. start() builds a PIN-locked activity and discards the activities it
 * launched on start, so next() sees only what the menu starts. pick() reopens the sheet before
 * every choice.
 */
package com.obberio.view;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingStore;
import com.obberio.AppCase;
import com.obberio.findmyphonepro.R;
import com.obberio.utils.DeviceAdmin;
import com.obberio.utils.WebTranslate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class SettingsMenuTest extends AppCase {

    private FMPActivity a;

    private void start() {
        prefs().setEulaAgreed(true).setPasswordSet(true).setPasswordMode(0);
        a = Robolectric.buildActivity(FMPActivity.class).setup().get();
        // With a password set, starting the activity launches the saved locker. That launch is
        // cleared so it is not read back as a menu result.
        shadowOf(a).clearNextStartedActivities(); // the saved locker at start
    }

    private AlertDialog sheet() {
        a.findViewById(R.id.settings).performClick();
        idle();
        return latestDialog();
    }

    /** Picks item i of the sheet: 0 help, 1 find us, 2 more apps, 3 share, 4 password, 5 tone, 6 translate, 7 contact, 8 admin. */
    private AlertDialog pick(int i) {
        // The sheet is reopened on every call, so each pick works on a fresh sheet. The dialog
        // returned is whatever the item opened, or the sheet itself if it opened no dialog.
        shadowOf(sheet()).clickOnItem(i);
        idle();
        return latestDialog();
    }

    private Intent next() {
        return shadowOf(a).getNextStartedActivity();
    }

    private String text(int res) {
        return a.getString(res);
    }

    private static String item(AlertDialog d, int i) {
        return d.getListView().getAdapter().getItem(i).toString();
    }

    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    @Test
    public void sheetItemsOpenTheirPagesAndLinks() {
        start();
        AlertDialog help = pick(0);
        // The help text sits in the first child of the help dialog's custom view, and the positive
        // button closes the dialog.
        assertEquals(text(R.string.help_text), ((TextView) ((ViewGroup) shadowOf(help).getView()).getChildAt(0)).getText().toString());
        click(help, BUTTON_POSITIVE);
        assertFalse(help.isShowing());

        AlertDialog findUs = pick(1);
        // With no Facebook app to resolve, the four items open these web links in order.
        int[] links = {R.string.fb_web_uri, R.string.twitter_uri, R.string.google_plus_uri, R.string.web_uri};
        for (int i = 0; i < 4; i++) {
            shadowOf(findUs).clickOnItem(i);
            assertEquals(text(links[i]), next().getDataString());
        }
        Uri fb = Uri.parse(text(R.string.fb_app_uri));
        ResolveInfo fbApp = new ResolveInfo();
        fbApp.activityInfo = new android.content.pm.ActivityInfo();
        // Once an activity resolves the fb_app_uri, item 0 opens that URI instead of the web page.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, fb), fbApp);
        shadowOf(findUs).clickOnItem(0);
        assertEquals(fb, next().getData());

        // Without the store package installed, "more apps" opens the publisher URI followed by
        // "Obberio". With com.android.vending installed, it opens the market search instead.
        pick(2);
        assertEquals(text(R.string.publisher_uri) + "Obberio", next().getDataString());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(a.getPackageManager()).installPackage(store);
        pick(2);
        assertEquals(text(R.string.market_search), next().getDataString());

        pick(3);
        // Share starts a chooser. The wrapped intent's text is a newline, the store link and this
        // package name.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("\n" + text(R.string.play_store_link) + a.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        pick(7);
        Intent mail = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(R.string.developer_feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(text(R.string.developer_feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Translate starts WebTranslate. Its WebView, the first child of the content view, loads
        // translate_url.
        pick(6);
        WebTranslate page = Robolectric.buildActivity(WebTranslate.class, next()).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(text(R.string.translate_url), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void offlineItemsShowTheNoInternetDialogAndOpenNothing() {
        start();
        offline();
        // Find us, more apps, translate and admin each show the no-internet dialog instead of
        // acting.
        for (int i : new int[]{1, 2, 6, 8}) {
            assertEquals(text(R.string.no_internet_content), message(pick(i)));
            latestDialog().dismiss();
        }
        a.findViewById(R.id.rateUs).performClick();
        idle();
        assertEquals(text(R.string.no_internet_content), message(latestDialog()));
        // Offline, nothing is started, no toast appears, and billing stays off.
        assertNull(next());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(prefs().getInAppBillingState());
    }

    @Test
    public void changePasswordUnlocksTheSavedLockFirst() {
        start();
        String[] actions = {PINLocker.ACTION_COMPARE_PIN, PatternLocker.ACTION_COMPARE_PATTERN};
        // PIN mode uses request code 528 and pattern mode uses 275.
        int[] codes = {528, 275};
        for (int mode = 0; mode < 2; mode++) {
            prefs().setPasswordMode(mode);
            // The sheet is still the latest dialog, because item 4 launches the locker first. An
            // OK result from the locker then opens the choice dialog, which lists "PIN" then
            // "Pattern".
            assertEquals("Help", item(pick(4), 0));
            IntentForResult lock = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(actions[mode], lock.intent.getAction());
            assertEquals(codes[mode], lock.requestCode);
            shadowOf(a).receiveResult(lock.intent, FMPActivity.RESULT_OK, null);
            idle();
            assertEquals("PIN", item(latestDialog(), 0));
        }
        // With no password set, the choice dialog opens directly and no locker is launched.
        prefs().setPasswordSet(false);
        assertEquals("Pattern", item(pick(4), 1));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void toneChangeSavesPlaysAndStopsThePreview() {
        // Gives every media source empty info, so the shadow player can prepare and play raw
        // resources.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        prefs().setSelectedRingtone(1);
        start();
        AlertDialog tones = pick(5);
        ListView list = tones.getListView();
        assertEquals(5, list.getCount());
        // The list has five tones, and the saved index 1 is pre-checked.
        assertEquals(1, list.getCheckedItemPosition());
        // Choosing index 3 saves both the index and R.raw.horror_effects as the tone id, and
        // starts playing that resource as a preview.
        shadowOf(tones).clickOnItem(3);
        idle();
        assertEquals(3, (int) prefs().getSelectedRingtone());
        assertEquals(R.raw.horror_effects, (int) prefs().getRingToneId());
        assertEquals(R.raw.horror_effects, shadowOf(a.mMediaPlayer).getSourceResId());
        assertTrue(a.mMediaPlayer.isPlaying());
        // The positive button stops the preview.
        click(tones, BUTTON_POSITIVE);
        assertFalse(a.mMediaPlayer.isPlaying());
    }

    @Test
    public void deviceAdminAfterPurchaseAddsAndRemovesTheAdmin() {
        BillingStore.recordPurchase("com.obberio.findmyphone.buy");
        start();
        // The admin item's label depends on whether the admin is active.
        assertEquals(text(R.string.admin_enable), item(sheet(), 8));
        AlertDialog dialog = pick(8);
        assertEquals(text(R.string.admin_perm_warning), message(dialog));
        // After the warning, the positive button requests ACTION_ADD_DEVICE_ADMIN for DeviceAdmin
        // under request code 534.
        click(dialog, BUTTON_POSITIVE);
        IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(534, add.requestCode);
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, add.intent.getAction());
        ComponentName admin = add.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        assertEquals(DeviceAdmin.class.getName(), admin.getClassName());

        DevicePolicyManager dpm = a.getSystemService(DevicePolicyManager.class);
        // Once the admin is active, the item switches to disable. Confirming the uninstall message
        // removes the admin.
        shadowOf(dpm).setActiveAdmin(admin);
        assertEquals(text(R.string.admin_disable), item(sheet(), 8));
        dialog = pick(8);
        assertEquals(text(R.string.admin_app_uninstall), message(dialog));
        click(dialog, BUTTON_POSITIVE);
        assertFalse(dpm.isAdminActive(admin));
    }

    @Test
    public void deviceAdminUnpaidRunsThePurchaseFlowAndStaysLite() {
        start();
        // Unpaid, the admin item starts no activity and runs the purchase flow. The layout stays
        // lite until a purchase is recorded, and the next pick then switches to pro.
        pick(8);
        assertNull(next());
        assertFalse(prefs().getInAppBillingState());
        assertEquals(ViewGroup.GONE, a.findViewById(R.id.phone2LayoutHolder).getVisibility());
        BillingStore.recordPurchase("com.obberio.findmyphone.buy");
        pick(8);
        assertEquals(ViewGroup.VISIBLE, a.findViewById(R.id.phone2LayoutHolder).getVisibility());
    }

    @Test
    public void rateUsShowsAToastAndOpensTheRatingPage() {
        start();
        a.findViewById(R.id.rateUs).performClick();
        // Rate us shows its pitch toast and opens the rating page for this package.
        assertEquals(text(R.string.rate_us_pitch), ShadowToast.getTextOfLatestToast());
        assertEquals(text(R.string.market_app_rating) + a.getPackageName(), next().getDataString());
    }
}
