/*
 * Runs the main setup screen: the owner fills in a name, phone numbers and email addresses, which
 * are checked, stored in AppPreferences and shown back as a card. onCreate binds the views,
 * restores saved fields and reads SIM details when request 16's permissions are held. Then
 * checkSetup walks the EULA, password and unlock steps, and setupAds loads the banner and
 * interstitial ads. The in-app billing flag shared through mPreferences decides whether the extra
 * phone and email fields are shown and how many fields validateForm requires. The back key walks
 * the owner through validation, the test, saving and a purchase offer, in that order.
 */
package com.obberio.view;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obberio.FMPApp;
import com.obberio.billing.LicenseChecker;
import com.obberio.billing.LicenseListener;
import com.obberio.billing.PurchaseFinishedListener;
import com.obberio.billing.SetupFinishedListener;
import com.obberio.findmyphonepro.R;
import com.obberio.helpers.LocationFinder;
import com.obberio.helpers.SimChangeMonitor;
import com.obberio.utils.AppPreferences;
import com.obberio.utils.DeviceAdmin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FMPActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * The second and third email and phone fields count in validateForm only while the billing
	 * flag is set; in the lite layout they are hidden.
	 */
	EditText mEmail3;
	EditText mPhone1;
	EditText mPhone2;
	EditText mPhone3;
	private EditText mOwnerName;
	/**
	 * Created and loaded in setupAds, and shown from the loading dialog's dismiss listener once it
	 * has loaded.
	 */
	InterstitialAd mInterstitialAd;
	/**
	 * Created once by initLicense, then disposed and set back to null in onStop, so every use
	 * checks for null first.
	 */
	LicenseChecker mLicensingChecker;
	private LocationManager mLocationManager;
	/**
	 * Built by setupAds only when ads are allowed and stays null otherwise; onResume treats null
	 * as the signal to try setupAds again.
	 */
	MaterialDialog mLoadingDialog;
	/**
	 * Holds the card dialog that sendContactInfo builds after a save.
	 */
	MaterialDialog mCardInfoDialog;
	// for enabling sound alarms
	MediaPlayer mMediaPlayer;
	TextView mBtnSave;
	private TextView mTextSerialNo;
	private TextView mTextOperatorName;
	private TextView mTextCountryIsoCode;
	private TextView mTextIMEI;
	/**
	 * Test mail body built by loadPhoneInfo from SIM and device details plus the owner name as it
	 * was at that moment.
	 */
	String mTestMailText;
	String mTestSms;
	String emailIds;
	boolean unusedFlag;
	AppPreferences mPreferences;
	TelephonyManager mTelephonyManager;
	private Tracker mTracker;
	boolean mTestMailStatus;
	/**
	 * Set by setupAds when ads are not allowed. After that showInterstitialAd does nothing, and
	 * the buy dialog's negative button reads exit instead of remind later.
	 */
	boolean mAdDisabled;
	// billing related variables
	boolean mAdsLoaded;
	/**
	 * Set once the owner answers the GPS prompt, so runTest moves on to the network check on the
	 * next press even if GPS stays off.
	 */
	boolean mGpsNotificationShown;
	/**
	 * Set by saveFields, or by sendContactInfo when no SIM serial is readable; onBackPressed then
	 * stops asking to save.
	 */
	private boolean mSaved;
	// the pick request (535 to 537) of the Pick button that asked for the contacts permission
	private int mPendingPick = 535;
	/**
	 * Checked by onBackPressed; while it is false, the back key offers to run the test.
	 */
	boolean mTestDone;
	/**
	 * Set by checkSetup when it opens the saved lock screen at start; while it is true, a
	 * successful unlock does not reopen the password chooser.
	 */
	boolean mIsLocking;
	/**
	 * One request object shared by the banner load and the interstitial load.
	 */
	AdRequest mRequest;
	AdView mAdView;
	// device administrator
	ComponentName mDeviceAdmin;
	private ConnectivityManager mConnectivityManager;
	/**
	 * This and mDeviceAdmin are filled only when the settings button is tapped.
	 */
	DevicePolicyManager mDpManager;
	EditText mEmail1;
	EditText mEmail2;
	// list of sound alerts
	final int[] soundAlerts = new int[]{
			R.raw.air_horn,
			R.raw.car_alarm,
			R.raw.fire_engine,
			R.raw.horror_effects,
			R.raw.nuclear_siren
	};

	/**
	 * Receives the result of queryPurchases. A purchased state switches to the pro layout and
	 * persists the billing flag; false changes nothing.
	 */
	final LicenseListener mLicenseListener = new LicenseListener() {

		@Override
		public void onLicenseStateChanged(boolean purchased) {
			if (purchased) {
				showProLayout();
			}
		}
	};

	/**
	 * Result 0 from the purchase flow counts as success and unlocks the pro layout; any other code
	 * leaves the screen as it is.
	 */
	final PurchaseFinishedListener purchaseFinshedListener = new PurchaseFinishedListener() {
		@Override
		public void onPurchaseFinished(int result, String productId) {
			if (result == 0) {
				showProLayout();
			}
		}
	};

	/**
	 * check if every field is empty. if not invoke the test procedure
	 *
	 */
	private boolean validateForm() {
		// Starts from the number of required fields and takes one off for each field that fails,
		// so the form is valid only when the count is untouched. For example, in lite mode with an
		// empty owner name and a bad first email, 3 becomes 1 and false is returned. Every field
		// is checked without stopping at the first error, so all failing fields show their error
		// at once.
		int lTotalCount;
		if (!mPreferences.getInAppBillingState()) {
			lTotalCount = 3;
		} else {
			lTotalCount = 7;
		}
		int lCount = lTotalCount;
		if (!android.text.TextUtils.isEmpty(mOwnerName.getText().toString())) {
			mOwnerName.setError(null);
		} else {
			mOwnerName.setError(getString(R.string.owner_hint));
			--lCount;
		}

		// Phone fields are checked only for being non-empty; no number format is enforced.
		if (!android.text.TextUtils.isEmpty(mPhone1.getText().toString())) {
			mPhone1.setError(null);
		} else {
			mPhone1.setError(getString(R.string.invalid_phone_number));
			--lCount;
		}

		// An empty email and a malformed one get the same error, and each costs one from the
		// count.
		if (!android.text.TextUtils.isEmpty(mEmail1.getText().toString())) {
			if (isValidEmail(mEmail1.getText().toString())) {
				mEmail1.setError(null);
			} else {
				mEmail1.setError(getString(R.string.invalid_email_id));
				--lCount;
			}
		} else {
			mEmail1.setError(getString(R.string.invalid_email_id));
			--lCount;
		}

		// The other four fields are checked only in pro mode, matching the total of 7 chosen
		// above; in lite mode their error state is not touched.
		if (mPreferences.getInAppBillingState()) {
			if (!android.text.TextUtils.isEmpty(mEmail2.getText().toString())) {
				if (isValidEmail(mEmail2.getText().toString())) {
					mEmail2.setError(null);
				} else {
					mEmail2.setError(getString(R.string.invalid_email_id));
					--lCount;
				}
			} else {
				mEmail2.setError(getString(R.string.invalid_email_id));
				--lCount;
			}

			if (!android.text.TextUtils.isEmpty(mEmail3.getText().toString())) {
				if (isValidEmail(mEmail3.getText().toString())) {
					mEmail3.setError(null);
				} else {
					mEmail3.setError(getString(R.string.invalid_email_id));
					--lCount;
				}
			} else {
				mEmail3.setError(getString(R.string.invalid_email_id));
				--lCount;
			}

			if (!android.text.TextUtils.isEmpty(mPhone2.getText().toString())) {
				mPhone2.setError(null);
			} else {
				mPhone2.setError(getString(R.string.invalid_phone_number));
				--lCount;
			}

			if (!android.text.TextUtils.isEmpty(mPhone3.getText().toString())) {
				mPhone3.setError(null);
			} else {
				mPhone3.setError(getString(R.string.invalid_phone_number));
				--lCount;
			}
		}

		return lCount == lTotalCount;
	}

	/**
	 * Builds the billing helper and starts its setup asynchronously. On success, mAdsLoaded
	 * records that the helper is ready and owned purchases are queried, which may switch to the
	 * pro layout through mLicenseListener.
	 */
	private void initLicense() {
		// set up the billing helper only once
		if (!mAdsLoaded && mLicensingChecker == null) {
			// The key is chosen by whether this build's lite package resource names this package.
			mLicensingChecker = new LicenseChecker(this, "com.obberio.findmyphonepro".equalsIgnoreCase(getString(R.string.lite_package)) ? "YOUR_LITE_LICENSE_KEY" : "YOUR_PRO_LICENSE_KEY");
			mLicensingChecker.startSetup(new SetupFinishedListener() {
				@Override
				public void onSetupFinished(boolean success) {
					mAdsLoaded = success;
					// The null check matters because onStop may have disposed of the helper and
					// cleared it before setup finished.
					if (success && mLicensingChecker != null) {
						mLicensingChecker.queryPurchases(mLicenseListener);
					}
				}
			});
		}
	}

	/**
	 * The behaviour to execute upon invocation of the 'Test' button.
	 *
	 */
	final void runTest() {
		// do pre-test procedure
		if (validateForm()) {
			// Three gates in order: the form must be valid, GPS must be on unless its prompt was
			// already answered once, and a network must be up. Each press stops at the first gate
			// that fails, so a fresh GPS prompt ends this press even if the owner then turns GPS
			// on.
			if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !mGpsNotificationShown) {
				new MaterialDialog.Builder(FMPActivity.this)
						.title(R.string.location_title)
						.content(R.string.location_content)
						.positiveText(getString(android.R.string.ok))
						.positiveColor(ContextCompat.getColor(this, R.color.primary_color_light))
						.negativeText(getString(android.R.string.cancel))
						.negativeColor(ContextCompat.getColor(this, R.color.primary_color_light))
						.cancelable(false)
						.canceledOnTouchOutside(false)
						.onAny(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								// open gps setting
								if (which == DialogAction.POSITIVE) {
									Intent lSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
									startActivity(lSettingsIntent);
								}

								// Recorded for either button, so cancelling also lets the next
								// press skip the GPS check.
								mGpsNotificationShown = true;
							}
						}).show();
			} else if (isNetworkAvailable(false)) {
				// Without all four permissions of request 16, requestPermissions is called
				// instead; onRequestPermissionsResult calls runTest again once all four are
				// granted.
				if (hasPermissions(16)) {
					// The owner must confirm the carrier-charge warning; only the positive button
					// starts the report, with SMS enabled.
					new MaterialDialog.Builder(FMPActivity.this)
							.title(getString(android.R.string.dialog_alert_title))
							.content(R.string.carrier_charges)
							.positiveText(getString(android.R.string.ok))
							.positiveColor(ContextCompat.getColor(this, R.color.primary_color_light))
							.negativeText(getString(android.R.string.cancel))
							.negativeColor(ContextCompat.getColor(this, R.color.primary_color_light))
							.cancelable(false)
							.onAny(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									if (which == DialogAction.POSITIVE) {
										// start test procedure
										sendReport(true);
									}
								}
							}).show();
				} else {
					requestPermissions(16);
				}
			}
		}
	}

	/**
	 * Any previous player is stopped, reset and released before a new one is created, so only one
	 * alarm sound plays at a time. MediaPlayer.create returns null when the resource cannot be
	 * prepared; then nothing plays and the field stays null.
	 */
	final void playAlarm(int alarmId) {
		if (mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = MediaPlayer.create(this, alarmId);
		if (mMediaPlayer != null) {
			// start the music now
			mMediaPlayer.start();
		}
	}

	/**
	 * Skipped when ads were disabled, the pro flag is on or no network is connected; the network
	 * check here is silent. If the loading dialog does not exist yet, setupAds is called instead
	 * of showing it.
	 */
	final void showInterstitialAd() {
		if (!mAdDisabled && !mPreferences.getInAppBillingState() && isNetworkAvailable(true)) {
			if (mLoadingDialog != null) {
				mLoadingDialog.show();
			} else {
				setupAds();
			}

			// One second later the loading dialog is dismissed. Its dismiss listener from setupAds
			// shows the interstitial only if loading has finished, so an ad still loading at that
			// point is not shown.
			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// dismissing the loading dialog shows the interstitial if it is ready
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
				}
			}, 1000);
		}
	}

	/**
	 * Copies the raw EULA resource byte by byte into memory and decodes it with the platform
	 * default charset through ByteArrayOutputStream.toString. On an IOException the stack trace is
	 * printed and whatever was read so far is returned, which may be an empty string.
	 */
	private String readEulaText() {
		final InputStream inputStream = getResources().openRawResource(R.raw.eula);
		final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		try {
			int i = inputStream.read();
			while (i != -1) {
				byteStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteStream.toString();
	}

	/**
	 * Only GSM phones get the details: the test mail text and the four SIM labels are filled from
	 * TelephonyManager, and two service-state listeners are registered. Other phone types get a
	 * toast, but mTelephonyManager is still assigned, and onCreate and onResume use that as the
	 * sign that this already ran.
	 */
	private void loadPhoneInfo() {
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (TelephonyManager.PHONE_TYPE_GSM == mTelephonyManager.getPhoneType()) {
			// The owner name is read now, so later edits to the name field reach mTestMailText
			// only when this runs again.
			String lMailText = getString(R.string.test_mail) + "\n" +
					getString(R.string.play_store_link) + "com.obberio.findmyphonepro" + "\n" +
					getString(R.string.imei_no) + " " + mTelephonyManager.getDeviceId() + "\n" +
					getString(R.string.country_iso_code) + " " + mTelephonyManager.getSimCountryIso() + "\n" +
					getString(R.string.operator_name) + " " + mTelephonyManager.getSimOperatorName() + "\n" +
					String.format(getString(R.string.test_mail_UX_text), mOwnerName.getText().toString());
			mTestMailText = lMailText;
			// An empty or null serial is shown as a blank after the label.
			mTextSerialNo.setText(getString(R.string.sim_serial_no) + " " + (TextUtils.isEmpty(mTelephonyManager.getSimSerialNumber()) ? "" :
					mTelephonyManager.getSimSerialNumber()));
			mTextOperatorName.setText(getString(R.string.operator_name) + " " + mTelephonyManager.getSimOperatorName());
			mTextCountryIsoCode.setText(getString(R.string.country_iso_code) + " " + mTelephonyManager.getSimCountryIso());
			mTextIMEI.setText(getString(R.string.imei_no) + " " + mTelephonyManager.getDeviceId());
			startPhoneStateListener();
			// SimStateListener receives this activity and listens for service-state changes
			// alongside the anonymous listener registered just before.
			mTelephonyManager.listen(new SimStateListener(this), PhoneStateListener.LISTEN_SERVICE_STATE);
		} else {
			Toast.makeText(this, R.string.cdma_type_detected, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Refreshes the operator label on every service-state change, so the label follows later
	 * changes instead of keeping the value read at start.
	 */
	private void startPhoneStateListener() {
		mTelephonyManager.listen(new PhoneStateListener() {
			@Override
			public void onServiceStateChanged(ServiceState serviceState) {
				super.onServiceStateChanged(serviceState);
				mTextOperatorName.setText(getString(R.string.operator_name) + " " + mTelephonyManager.getSimOperatorName());
			}
		}, PhoneStateListener.LISTEN_SERVICE_STATE);
	}

	/**
	 * Returns the field's text, or the Google Play string when the field is empty. sendContactInfo
	 * searches the card for this string to make those spots clickable.
	 */
	private String textOrDefault(EditText field) {
		return TextUtils.isEmpty(field.getText().toString()) ? getString(R.string.get_on_google_play) : field.getText().toString();
	}

	/**
	 * Logs an analytics event, shows a progress dialog that cannot be cancelled, and starts a
	 * Timer that adds 1 to the progress every 190 ms starting at once, so the 100 steps take about
	 * 19 seconds. Nothing here cancels the timer or dismisses the dialog, so both are passed, with
	 * the send flag, to LocationReceiver for the location request.
	 */
	void sendReport(Boolean mSend) {
		final Timer lTimer = new Timer();
		mTracker.a(new HitBuilders.EventBuilder()
						.a(("com.obberio.findmyphonepro".equals(getString(R.string.lite_package)) ? getString(R.string.analytics_category_lite) : getString(R.string.analytics_category_pro)) + "onTesting")
						.b(getString(R.string.analytics_action_Sms_Email))
						.a()

		);
		// The title uses the pro name when the pro package resource names this package and the
		// lite name otherwise; the text depends on whether SMS is sent too.
		final MaterialDialog lAlertDialog = new MaterialDialog.Builder(FMPActivity.this)
				.progress(false, 100)
				.title("com.obberio.findmyphonepro".equalsIgnoreCase(getString(R.string.pro_package)) ? R.string.app_name_pro : R.string.app_name_lite)
				.content(mSend ? getString(R.string.sms_email_progress) : getString(R.string.only_email_progress))
				.canceledOnTouchOutside(false)
				.cancelable(false).show();
		lTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own background thread, not the main thread.
				lAlertDialog.incrementProgress(1);
			}
		}, 0, 190);
		LocationFinder locationFinder = new LocationFinder();
		locationFinder.requestLocation(FMPActivity.this, new LocationReceiver(this, lAlertDialog, lTimer, mSend));
	}

	/**
	 * check if the string mEmail is a standard mailTo id format or not
	 *
	 * @param mEmail the input string
	 * @return true if matches else false
	 */
	private boolean isValidEmail(String mEmail) {
		String EMAIL_PATTERN =
				"^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(mEmail);
		return matcher.matches();
	}

	/**
	 * Opens the PIN or pattern locker in create mode; 0 and 1 match the order of choices in
	 * showPasswordDialog. Results come back under 538 for PIN and 153 for pattern, where
	 * onActivityResult stores the mode; any other value does nothing.
	 */
	void launchLockScreen(int lockState) {
		switch (lockState) {
			case 0:
				// launch activity for specified intent and return the result in 'mode'.
				startActivityForResult(new Intent(PINLocker.ACTION_CREATE_PIN, null, this, PINLocker.class),
						538);
				break;
			case 1:
				startActivityForResult(new Intent(PatternLocker.ACTION_CREATE_PATTERN, null, this, PatternLocker.class),
						153);
				break;
			default:
				break;
		}
	}

	/**
	 * Counts the device as online when any network whose type name is WIFI or MOBILE reports
	 * connected; other type names are ignored. With major set to true the check is silent; with
	 * false, an offline result also shows a dialog offering the system settings.
	 */
	boolean isNetworkAvailable(boolean major) {
		NetworkInfo[] networkInfos = mConnectivityManager.getAllNetworkInfo();
		boolean isWifiOn = false;
		boolean isMobileOn = false;
		for (NetworkInfo info : networkInfos) {
			if (info.getTypeName().equalsIgnoreCase("WIFI") && info.isConnected()) {
				isWifiOn = true;
			}
			if (info.getTypeName().equalsIgnoreCase("MOBILE") && info.isConnected()) {
				isMobileOn = true;
			}
		}

		if (!isWifiOn && !isMobileOn) {
			if (!major) {
				new MaterialDialog.Builder(FMPActivity.this)
						.title(android.R.string.dialog_alert_title)
						.content(R.string.no_internet_content)
						.positiveText(getString(android.R.string.ok))
						.positiveColor(ContextCompat.getColor(this, R.color.primary_color_light))
						.negativeText(getString(android.R.string.cancel))
						.negativeColor(ContextCompat.getColor(this, R.color.primary_color_light))
						.cancelable(true)
						.onAny(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog lDialog, DialogAction which) {
								if (which == DialogAction.POSITIVE) {
									Intent lIntent = new Intent(Settings.ACTION_SETTINGS);
									startActivity(lIntent);
								}
							}
						}).show();
			}
			return false;
		}

		return true;
	}

	/**
	 * Clears the matching phone field's error and opens a phone-number picker whose result comes
	 * back under the same code: 535, 536 and 537 for the first, second and third number. Codes
	 * outside that range do nothing.
	 */
	private void pickContact(int which) {
		Intent intent;
		switch (which) {
			case 535:
				// add the first phone number
				intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// Picking by phone content type is what lets onActivityResult read the
				// Phone.NUMBER column from the returned URI.
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				mPhone1.setError(null);
				startActivityForResult(intent, 535);
				break;
			case 536:
				// add the second phone number
				intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				mPhone2.setError(null);
				startActivityForResult(intent, 536);
				break;
			case 537:
				// add the third phone number
				intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
				mPhone3.setError(null);
				startActivityForResult(intent, 537);
				break;
			default:
				break;
		}
	}

	/**
	 * Check for specified permissions and returns accordingly.
	 *
	 * @param requestCode The permission to check
	 * @return true if permission granted, false otherwise
	 */
	private boolean hasPermissions(int requestCode) {
		// Request 16 covers fine location, accounts, phone state and SMS; request 17 covers
		// contacts, and any other code returns false. The || sits outside the chain of &&, so
		// either a version below Android M alone or all grants together give true.
		boolean lPermReq = false;
		switch (requestCode) {
			case 16:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
						|| ContextCompat.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED
						&& ContextCompat.a(this, "android.permission.GET_ACCOUNTS")
						== PackageManager.PERMISSION_GRANTED
						&& ContextCompat.a(this, "android.permission.READ_PHONE_STATE")
						== PackageManager.PERMISSION_GRANTED
						&& ContextCompat.a(this, "android.permission.SEND_SMS")
						== PackageManager.PERMISSION_GRANTED) {
					lPermReq = true;
				}
				break;
			case 17:
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
						|| ContextCompat.a(this, Manifest.permission.READ_CONTACTS)
						== PackageManager.PERMISSION_GRANTED) {
					lPermReq = true;
				}
				break;
			default:
		}
		return lPermReq;
	}

	/**
	 * Request the system for specified permission.
	 *
	 * @param mRequestCode The permission to check
	 */
	private void requestPermissions(int mRequestCode) {
		// When ActivityCompat.a returns false for all four permissions, ActivityCompat.a is called
		// with the array right away. Otherwise a dialog is shown first, and its OK button makes
		// that same call with code 16.
		switch (mRequestCode) {
			case 16:
				if (!ActivityCompat.a(this, Manifest.permission.ACCESS_FINE_LOCATION)
						&& !ActivityCompat.a(this, "android.permission.GET_ACCOUNTS")
						&& !ActivityCompat.a(this, "android.permission.READ_PHONE_STATE")
						&& !ActivityCompat.a(this, "android.permission.SEND_SMS")) {
					ActivityCompat.a(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
							"android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE", Manifest.permission.SEND_SMS}, mRequestCode);
				} else {
					new MaterialDialog.Builder(FMPActivity.this)
							.title(R.string.request_permission)
							.content(R.string.allow_access)
							.positiveText(getString(android.R.string.ok))
							.positiveColor(ContextCompat.getColor(this, R.color.primary_color_light))
							.cancelable(false)
							.canceledOnTouchOutside(false)
							.onAny(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog lDialog, DialogAction which) {
									if (which == DialogAction.POSITIVE) {
										ActivityCompat.a(FMPActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
												"android.permission.GET_ACCOUNTS", "android.permission.READ_PHONE_STATE", Manifest.permission.SEND_SMS}, 16);
									}
								}
							}).show();
				}
				break;
			// For contacts the branches are the other way round: a true result from the check
			// shows the dialog first, and false calls straight through with code 17.
			case 17:
				if (ActivityCompat.a(this, Manifest.permission.READ_CONTACTS)) {
					new MaterialDialog.Builder(FMPActivity.this)
							.title(R.string.request_permission)
							.content(R.string.read_contacts)
							.positiveText(getString(android.R.string.ok))
							.positiveColor(ContextCompat.getColor(this, R.color.primary_color_light))
							.cancelable(false)
							.canceledOnTouchOutside(false)
							.onAny(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog lDialog, DialogAction which) {
									if (which == DialogAction.POSITIVE) {
										ActivityCompat.a(FMPActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 17);
									}
								}
							}).show();
				} else {
					ActivityCompat.a(this, new String[]{Manifest.permission.READ_CONTACTS}, 17);
				}
				break;
			default:
		}
	}

	/**
	 * Persists the pro flag, reveals the extra phone and email fields, and hides the ads and the
	 * add-recipient buttons. showLiteLayout reverses the field changes but leaves the ad views
	 * alone.
	 */
	final void showProLayout() {
		mPreferences.setInAppBillingState(true);
		mAdView.setVisibility(View.GONE);
		findViewById(R.id.adLayoutBorder).setVisibility(View.GONE);
		findViewById(R.id.phone2LayoutHolder).setVisibility(View.VISIBLE);
		findViewById(R.id.phone3LayoutHolder).setVisibility(View.VISIBLE);
		findViewById(R.id.etEmail2).setVisibility(View.VISIBLE);
		findViewById(R.id.etEmail3).setVisibility(View.VISIBLE);
		findViewById(R.id.addRecipientsPhone).setVisibility(View.GONE);
		findViewById(R.id.addRecipientsEmail).setVisibility(View.GONE);
	}

	/**
	 * Must run right after setContentView, since nearly every other method reads these fields. All
	 * tappable views send their clicks to this activity's onClick, which switches on the view id.
	 */
	private void bindViews() {
		mAdView = (AdView) findViewById(R.id.adView);
		mOwnerName = (EditText) findViewById(R.id.etOwnerInfo);
		mPhone1 = (EditText) findViewById(R.id.etMob1);
		mPhone2 = (EditText) findViewById(R.id.etMob2);
		mPhone3 = (EditText) findViewById(R.id.etMob3);
		TextView btnMob1 = (TextView) findViewById(R.id.btnMob1);
		TextView btnMob2 = (TextView) findViewById(R.id.btnMob2);
		TextView btnMob3 = (TextView) findViewById(R.id.btnMob3);
		mEmail1 = (EditText) findViewById(R.id.etEmail1);
		mEmail2 = (EditText) findViewById(R.id.etEmail2);
		mEmail3 = (EditText) findViewById(R.id.etEmail3);
		TextView btnTest = (TextView) findViewById(R.id.btnTest);
		mBtnSave = (TextView) findViewById(R.id.btnSave);
		ImageButton rateUs = (ImageButton) findViewById(R.id.rateUs);
		mTextSerialNo = (TextView) findViewById(R.id.tvSerialNo);
		mTextOperatorName = (TextView) findViewById(R.id.tvOperatorName);
		mTextCountryIsoCode = (TextView) findViewById(R.id.tvCountryISOCode);
		mTextIMEI = (TextView) findViewById(R.id.tvIMEIDetails);
		ImageButton lBtnSettings = (ImageButton) findViewById(R.id.settings);
		LinearLayout addRecipientsEmail = (LinearLayout) findViewById(R.id.addRecipientsEmail);
		LinearLayout addRecipientsPhone = (LinearLayout) findViewById(R.id.addRecipientsPhone);

		// on click listeners bind to UI
		btnMob1.setOnClickListener(this);
		btnMob2.setOnClickListener(this);
		btnMob3.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		btnTest.setOnClickListener(this);
		lBtnSettings.setOnClickListener(this);
		rateUs.setOnClickListener(this);
		addRecipientsEmail.setOnClickListener(this);
		addRecipientsPhone.setOnClickListener(this);
	}

	/**
	 * Ads are set up only when a network is connected, the pro flag is off and Build.DEVICE is
	 * neither of the two listed names; otherwise both ad views are hidden and mAdDisabled is set.
	 * The loading dialog is built here but not shown; showInterstitialAd shows it, and dismissing
	 * it is what displays a loaded interstitial.
	 */
	private void setupAds() {
		if (isNetworkAvailable(true) && !mPreferences.getInAppBillingState() && !android.os.Build.DEVICE.equalsIgnoreCase("vbox86p") && !android.os.Build.DEVICE.equalsIgnoreCase("vbox86tp")) {
			mLoadingDialog = new MaterialDialog.Builder(FMPActivity.this)
					.title(R.string.app_name_lite)
					.customView(R.layout.dialog_loading, true)
					.canceledOnTouchOutside(false)
					.cancelable(false).build();

			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
			mRequest = new AdRequest.Builder().build();

			mAdView.loadAd(mRequest);
			mAdView.setAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Only a network error hides the banner; other failure codes leave it visible.
					if (AdRequest.ERROR_CODE_NETWORK_ERROR == errorCode) {
						if (mLoadingDialog != null) {
							mLoadingDialog.dismiss();
						}
						mAdView.setVisibility(View.GONE);
						findViewById(R.id.adLayoutBorder).setVisibility(View.GONE);
					}
				}
			});

			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// If the loading dialog is showing, dismissing it fires the listener below,
					// which then shows the interstitial that just loaded.
					if (FMPActivity.this.mLoadingDialog != null)
						FMPActivity.this.mLoadingDialog.dismiss();
				}

				@Override
				public void onAdClosed() {
					if (FMPActivity.this.mLoadingDialog != null)
						FMPActivity.this.mLoadingDialog.dismiss();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Only a no-fill failure closes the loading dialog early; other errors wait
					// for the one-second timeout in showInterstitialAd.
					if (errorCode == AdRequest.ERROR_CODE_NO_FILL) {
						if (FMPActivity.this.mLoadingDialog != null)
							FMPActivity.this.mLoadingDialog.dismiss();
					}
				}
			});

			mInterstitialAd.loadAd(mRequest);

			// The dialog is not shown yet at this point, so this listener can only fire from a
			// later dismiss.
			mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
				}
			});
		} else {
			mAdView.setVisibility(View.GONE);
			findViewById(R.id.adLayoutBorder).setVisibility(View.GONE);
			mAdDisabled = true;
		}
	}

	/**
	 * Decides the first screen. A pro build shows the pro layout. On first run the EULA appears,
	 * where accepting leads to the password chooser and cancelling finishes the activity. After
	 * that, a missing password opens the chooser; a set one opens the saved locker and, when
	 * permissions and stored SIM details exist, checks for a SIM change.
	 */
	private void checkSetup() {
		// update views
		if ("com.obberio.findmyphonepro".equalsIgnoreCase(getString(R.string.pro_package))) {
			showProLayout();
		}
		if (!mPreferences.getEulaAgreed()) {
			new MaterialDialog.Builder(FMPActivity.this)
					.title(getResources().getString(R.string.terms_condition))
					.content(readEulaText())
					.positiveText(getString(android.R.string.ok))
					.positiveColor(ContextCompat.getColor(this, R.color.primary_color_light))
					.negativeText(getString(android.R.string.cancel))
					.negativeColor(ContextCompat.getColor(this, R.color.primary_color_light))
					.cancelable(false)
					.canceledOnTouchOutside(false)
					.onAny(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							if (which == DialogAction.POSITIVE) {
								mPreferences.setEulaAgreed(true);
								showPasswordDialog();
							} else {
								finish();
							}
						}
					}).show();
		} else {
			// allow to test only if password was set before
			if (!mPreferences.getPasswordSet()) {
				showPasswordDialog();
			} else {
				openSavedLocker();
				// Set after the locker starts, so the unlock result in onActivityResult does not
				// reopen the password chooser.
				mIsLocking = true;
				// check for a sim change against the saved sim details
				if (hasPermissions(16) && !TextUtils.isEmpty(mPreferences.getSimDetails())) {
					new SimChangeMonitor(FMPActivity.this).checkSimChange();
				}
			}
		}
	}

	/**
	 * Restores all seven fields, including the pro-only ones even while they are hidden, so an
	 * upgrade shows them already filled.
	 */
	private void loadSavedFields() {
		mOwnerName.setText(mPreferences.getUserName());
		mPhone1.setText(mPreferences.getPhoneNumberOne());
		mPhone2.setText(mPreferences.getPhoneNumberTwo());
		mPhone3.setText(mPreferences.getPhoneNumberThree());
		mEmail1.setText(mPreferences.getEmailIdOne());
		mEmail2.setText(mPreferences.getEmailIdTwo());
		mEmail3.setText(mPreferences.getEmailIdThree());
	}

	private void showLiteLayout() {
		mPreferences.setInAppBillingState(false);
		findViewById(R.id.phone2LayoutHolder).setVisibility(View.GONE);
		findViewById(R.id.phone3LayoutHolder).setVisibility(View.GONE);
		findViewById(R.id.etEmail2).setVisibility(View.GONE);
		findViewById(R.id.etEmail3).setVisibility(View.GONE);
		findViewById(R.id.addRecipientsEmail).setVisibility(View.VISIBLE);
		findViewById(R.id.addRecipientsPhone).setVisibility(View.VISIBLE);
	}

	/**
	 * Offers PIN at index 0 or pattern at index 1 and passes the choice to launchLockScreen. Until
	 * a password has been set, the dialog has no OK button and its cancelable flag is false.
	 */
	final void showPasswordDialog() {
		MaterialDialog.Builder lDialog = new MaterialDialog.Builder(FMPActivity.this)
				.title(R.string.change_password)
				.items(new String[]{getString(R.string.password_pin), getString(R.string.password_pattern)});
		if (mPreferences.getPasswordSet()) {
			lDialog.positiveText(getString(android.R.string.ok));
		}

		lDialog.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
					@Override
					public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
						if (which == 0) {
							// PIN based password launch PIN activity
							launchLockScreen(0);
						} else {
							// Pattern based password
							// launch pattern activity
							launchLockScreen(1);
						}
						// Returning true accepts the selection.
						return true;
					}
				})
				.canceledOnTouchOutside(true)
				.cancelable(mPreferences.getPasswordSet().booleanValue())
				.build()
				.show();
	}

	/**
	 * Needs a connection and shows the no-internet dialog otherwise. It opens the rating link
	 * built from the market resource plus this package name, then logs a Buttons event.
	 */
	final void openRatingPage() {
		if (isNetworkAvailable(false)) {
			Toast.makeText(FMPActivity.this, R.string.rate_us_pitch, Toast.LENGTH_LONG).show();
			Intent lJumpToRatingPage = new Intent(Intent.ACTION_VIEW);
			lJumpToRatingPage.setData(Uri.parse(getString(R.string.market_app_rating) + "com.obberio.findmyphonepro"));
			startActivity(lJumpToRatingPage);
			mTracker.a(
					new HitBuilders.EventBuilder()
							.a("Buttons")
							.b(getString(R.string.analytics_buttons_rate))
							.a());
		}
	}

	/**
	 * Asks the system to activate the DeviceAdmin receiver, with an explanation text. mDeviceAdmin
	 * must already be set, which happens when the settings button is tapped. The outcome comes
	 * back under 534 and is only logged.
	 */
	final void requestDeviceAdmin() {
		Intent mIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		mIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
				mDeviceAdmin);
		mIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
				getString(R.string.admin_perm_desc));
		startActivityForResult(mIntent, 534);
	}

	/**
	 * Opens the locker for the stored password mode in compare mode; results come back under 528
	 * for PIN and 275 for pattern. Any other mode opens nothing.
	 */
	final void openSavedLocker() {
		switch (mPreferences.getPasswordMode()) {
			case 0:
				// launch activity for specified intent and return the result in 'mode'.
				startActivityForResult(new Intent(PINLocker.ACTION_COMPARE_PIN, null, this, PINLocker.class),
						528);
				break;
			case 1:
				// launch pattern activity and unlock
				startActivityForResult(new Intent(PatternLocker.ACTION_COMPARE_PATTERN, null, this, PatternLocker.class),
						275);
				break;
			default:
				break;
		}
	}

	/**
	 * Save the details and show them as a card
	 */
	private void sendContactInfo() {
		// Without a readable SIM serial nothing is saved; a toast is shown and mSaved is still
		// set, so the next back press moves on to the buy offer.
		if (!TextUtils.isEmpty(mTelephonyManager.getSimSerialNumber())) {
			if (validateForm()) {
				final CharSequence mMessage;
				// Empty optional fields are filled with the Google Play text by textOrDefault, so
				// the card can show that text up to four times: for phones 2 and 3 and for emails
				// 2 and 3.
				final String lOptionalMessage = getString(R.string.owner) + ": " + mOwnerName.getText().toString() + "\n"
						+ "Phone 1: " + mPhone1.getText().toString() + "\n"
						+ "Phone 2: " + textOrDefault(mPhone2) + "\n"
						+ "Phone 3: " + textOrDefault(mPhone3) + "\n"
						+ "Email 1: " + mEmail1.getText().toString() + "\n"
						+ "Email 2: " + textOrDefault(mEmail2) + "\n"
						+ "Email 3: " + textOrDefault(mEmail3) + "\n"
						+ "Sim Serial: " + (TextUtils.isEmpty(mTelephonyManager.getSimSerialNumber())
						? "" : mTelephonyManager.getSimSerialNumber());

				// Fields are saved before the card is built, so the card shows exactly what was
				// just stored.
				saveFields();
				// try to give a partial link to promote the application in case it is the lite version otherwise use the plain string
				if ("com.obberio.findmyphonepro".equalsIgnoreCase(getString(R.string.lite_package)) && !mPreferences.getInAppBillingState()) {
					// Finds up to four occurrences of the Google Play text, each search starting
					// one past the previous hit. For example, with all four optional fields empty,
					// the indices land on the lines for Phone 2, Phone 3, Email 2 and Email 3, in
					// that order.
					int[] ind = {0, 0, 0, 0};
					for (int i = 0; i < 4; ++i) {
						if (i == 0) {
							ind[i] = lOptionalMessage.indexOf(getString(R.string.get_on_google_play), 0);
						} else {
							// start search from only one index beyond the last found expression
							ind[i] = lOptionalMessage.indexOf(getString(R.string.get_on_google_play), ind[i - 1] + 1);
						}
					}
					SpannableString span = new SpannableString(lOptionalMessage);
					mMessage = span;
					// Each matched span opens the buy dialog when tapped.
					for (int i = 0; i < 4; ++i) {
						span.setSpan(new ClickableSpan() {
							@Override
							public void onClick(View widget) {
								showBuyDialog();
							}

							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
							}
						}, ind[i], ind[i] + getString(R.string.get_on_google_play).length(), 0);
					}
				} else {
					mMessage = lOptionalMessage;
				}
				// The OK button also leads to the buy dialog, which simply finishes the activity
				// when the pro flag is already set.
				mCardInfoDialog = new MaterialDialog.Builder(FMPActivity.this)
						.title(getString(R.string.card_info))
						.content(mMessage)
						.canceledOnTouchOutside(true)
						.contentLineSpacing(1.5f)
						.positiveText(getString(android.R.string.ok))
						.positiveColor(ContextCompat.getColor(this, R.color.primary_color_light))
						.onAny(new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								if (which == DialogAction.POSITIVE) {
									showBuyDialog();
								}
							}
						}).show();
			}
		} else {
			Toast.makeText(this, getString(R.string.cdma_type_detected), Toast.LENGTH_SHORT).show();
			mSaved = true;
		}
	}

	/**
	 * Offered only while the pro flag is off; with it on, the activity simply finishes. Buy starts
	 * the purchase flow with request code 1325 if the billing helper exists. Rate opens the rating
	 * page and then falls through to finish, and the negative button finishes.
	 */
	final void showBuyDialog() {
		if (!mPreferences.getInAppBillingState()) {
			new MaterialDialog.Builder(FMPActivity.this)
					.title(getString(R.string.get_on_google_play))
					.titleColor(ContextCompat.getColor(this, R.color.text_color_primary))
					.titleGravity(GravityEnum.START)
					.iconRes(R.drawable.ic_change_pass)
					.maxIconSize(140)
					.customView(R.layout.buy_dialog, false)
					.positiveText(R.string.iab_buy)
					.negativeText(mAdDisabled ? R.string.btn_exit : R.string.remind_later)
					.neutralText(R.string.rate_us)
					.cancelable(false)
					.onAny(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							switch (which) {
								case POSITIVE:
									// buy the app now
									if (mLicensingChecker != null) {
										mLicensingChecker.launchPurchaseFlow(FMPActivity.this, "com.obberio.findmyphone.buy", 1325, purchaseFinshedListener);
									}
									break;
								case NEUTRAL:
									openRatingPage();
								case NEGATIVE:
									// kill the activity
									finish();
							}
						}
					}).show();
		} else {
			finish();
		}
	}

	/**
	 * Writes all seven fields and the current SIM serial to preferences and sets mSaved. The
	 * stored serial is what lets checkSetup run SimChangeMonitor on later starts.
	 */
	final void saveFields() {
		mPreferences.setUserName(mOwnerName.getText().toString());
		mPreferences.setPhoneNumberOne(mPhone1.getText().toString());
		mPreferences.setPhoneNumberTwo(mPhone2.getText().toString());
		mPreferences.setPhoneNumberThree(mPhone3.getText().toString());
		mPreferences.setEmailIdOne(mEmail1.getText().toString());
		mPreferences.setEmailIdTwo(mEmail2.getText().toString());
		mPreferences.setEmailIdThree(mEmail3.getText().toString());
		mPreferences.setSimDetails(mTelephonyManager.getSimSerialNumber());
		mSaved = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on this screen's request codes: 153 and 538 record a newly created pattern or
		// PIN, 275 and 528 are unlock results, 534 is device admin, and 535 to 537 are contact
		// picks.
		switch (requestCode) {
			case 153:
				switch (resultCode) {
					case RESULT_OK:
						// pattern password was set
						mPreferences.setPasswordMode(1);
						mPreferences.setPasswordSet(true);
						break;
					default:
						break;
				}
				break;
			case 275:
				switch (resultCode) {
					case RESULT_OK:
						// After the start-up lock, mIsLocking is true, so a successful unlock just
						// returns to the form; otherwise the password chooser opens.
						if (!mIsLocking) {
							showPasswordDialog();
						}
						break;
					default:
						break;
				}
				break;
			case 528:
				switch (resultCode) {
					case RESULT_OK:
						if (!mIsLocking) {
							showPasswordDialog();
						}
						break;
					default:
						break;
				}
				break;
			case 534:
				if (resultCode == RESULT_OK) {
					FMPApp.log("Device admin set successfully: ");
				}
				if (resultCode == RESULT_CANCELED) {
					FMPApp.log("Device admin not set: ");
				}
				break;
			case 535:
				if (resultCode == RESULT_OK) {
					// The first row of the picked URI gives the number, which overwrites the first
					// phone field; a cancelled pick or an empty cursor leaves the field unchanged.
					Uri contactData = data.getData();
					Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							String number = cursor
									.getString(cursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							mPhone1.setText(number);
						}
						cursor.close();
					}
				}
				break;
			case 536:
				if (resultCode == RESULT_OK) {
					Uri contactData = data.getData();
					Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							String number = cursor
									.getString(cursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							mPhone2.setText(number);
						}
						cursor.close();
					}
				}
				break;
			case 537:
				if (resultCode == RESULT_OK) {
					Uri contactData = data.getData();
					Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							String number = cursor
									.getString(cursor
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							mPhone3.setText(number);
						}
						cursor.close();
					}
				}
				break;
			case 538:
				switch (resultCode) {
					case RESULT_OK:
						// PIN password was set
						mPreferences.setPasswordMode(0);
						mPreferences.setPasswordSet(true);
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
		// Every result is also offered to the billing helper. The superclass sees a result only
		// when the helper exists and does not handle it, so while the helper is null, super is not
		// called.
		if (mLicensingChecker != null && !mLicensingChecker.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// The back key works as a checklist and stops at the first open step. An invalid form
		// offers to exit anyway, an untested setup offers the test, unsaved details are saved and
		// shown as a card, and a finished setup shows the buy offer before closing.
		if (!validateForm()) {
			// Add confirm exit dialog before finish()
			new MaterialDialog.Builder(FMPActivity.this)
					.title(android.R.string.dialog_alert_title)
					.content(R.string.exit_no_details)
					.positiveText(R.string.btn_exit)
					.positiveColor(ContextCompat.getColor(this, R.color.primary_color_light))
					.negativeText(android.R.string.cancel)
					.negativeColor(ContextCompat.getColor(this, R.color.primary_color_light))
					.onAny(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog mAlertDialog, DialogAction which) {
							if (which == DialogAction.POSITIVE) {
								finish();
							}
						}
					}).show();
		} else if (!mTestDone) {
			// instruct user to run the test first
			new MaterialDialog.Builder(FMPActivity.this)
					.title(getString(android.R.string.dialog_alert_title))
					.content(getString(R.string.test_content))
					.positiveText(getString(R.string.btn_test))
					.negativeText(getString(android.R.string.cancel))
					.positiveColor(ContextCompat.getColor(this, R.color.primary_color_light))
					.negativeColor(ContextCompat.getColor(this, R.color.primary_color_light))
					.onAny(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							if (which == DialogAction.POSITIVE) {
								runTest();
							}
						}
					}).show();
		} else if (!mSaved) {
			// save all settings for future use and then close the application !
			if (hasPermissions(16)) {
				sendContactInfo();
			} else {
				finish();
			}
		} else {
			// everything is saved, offer the upgrade before leaving
			showBuyDialog();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.settings:
				// Both are set before the sheet opens: requestDeviceAdmin reads mDeviceAdmin, and
				// the sheet's menu depends on whether the admin is active.
				mDeviceAdmin = new ComponentName(this, DeviceAdmin.class);
				mDpManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
				new BottomSheet.Builder(FMPActivity.this)
						.sheet(mDpManager.isAdminActive(mDeviceAdmin) ? R.menu.list_admin_on : R.menu.list_admin_off)
						.listener(new MenuClickListener(this))
						.build()
						.show();
				break;
			case R.id.rateUs:
				openRatingPage();
				break;
			case R.id.btnSave:
				// Save does nothing until the permissions of request 16 are held.
				if (hasPermissions(16)) {
					sendContactInfo();
				}
				break;
			case R.id.btnTest:
				runTest();
				break;
			case R.id.btnMob1:
				if (hasPermissions(17)) {
					pickContact(535);
				} else {
					// Remembers which Pick button asked, so the permission result can open the
					// picker for the same slot.
					mPendingPick = 535;
					requestPermissions(17);
				}
				break;
			case R.id.btnMob2:
				if (hasPermissions(17)) {
					pickContact(536);
				} else {
					mPendingPick = 536;
					requestPermissions(17);
				}
				break;
			case R.id.btnMob3:
				if (hasPermissions(17)) {
					pickContact(537);
				} else {
					mPendingPick = 537;
					requestPermissions(17);
				}
				break;
			case R.id.addRecipientsPhone:
			case R.id.addRecipientsEmail:
				// extra recipients need the purchase
				if (mAdsLoaded && isNetworkAvailable(false)) {
					if (mLicensingChecker != null) {
						mLicensingChecker.launchPurchaseFlow(this, "com.obberio.findmyphone.buy", 1325, purchaseFinshedListener);
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fmp);

		// Sends a screen view tagged with the lite or pro category, chosen from the package
		// resources.
		mTracker = ((FMPApp) getApplication()).getDefaultTracker();
		mTracker.a(("com.obberio.findmyphonepro".equals(getString(R.string.lite_package))
				? getString(R.string.analytics_category_lite) : getString(R.string.analytics_category_pro))
				+ getString(R.string.analytics_screen_homepage));
		mTracker.a(new HitBuilders.ScreenViewBuilder().a());

		// bind your services here
		mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connectivity manager and preferences must exist before the later steps, which read
		// mConnectivityManager and mPreferences.
		mPreferences = AppPreferences.getInstance(FMPActivity.this);

		bindViews();
		// load and restore saved fields
		loadSavedFields();
		if (hasPermissions(16)) {
			loadPhoneInfo();
		}

		// setupAds runs here and again from onResume only while mLoadingDialog is still null, so a
		// successful setup is not repeated.
		checkSetup();
		setupAds();

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The save button appears only after an earlier test and only when phone info was read.
		if (mPreferences.getTestDoneBefore() && mTelephonyManager != null) {
			mBtnSave.setVisibility(View.VISIBLE);
		}
		// The location manager is fetched last, so runTest relies on onCreate having completed.
		if (mLocationManager == null) {
			mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 16:
				// With all four grants of request 16, the phone details are loaded and runTest
				// runs again from its first gate.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
						&& grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
					loadPhoneInfo();
					runTest();
				} else {
					// no rationale for any permission: the user chose not to be asked again
					if (!ActivityCompat.a(
							FMPActivity.this,
							Manifest.permission.ACCESS_FINE_LOCATION)
							&& !ActivityCompat.a(
							FMPActivity.this,
							"android.permission.GET_ACCOUNTS")
							&& !ActivityCompat.a(
							FMPActivity.this,
							"android.permission.READ_PHONE_STATE")
							&& !ActivityCompat.a(
							FMPActivity.this,
							Manifest.permission.SEND_SMS)) {
						// The owner is sent to this app's settings page, addressed by the package
						// name, to grant the permissions there.
						Toast.makeText(this, R.string.approve_denied_perms, Toast.LENGTH_LONG).show();

						// open application settings here to allow permissions.
						Intent lStartSettings = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
						Uri mAppPkgUri = Uri.fromParts("package", getPackageName(), null);
						lStartSettings.setData(mAppPkgUri);
						startActivity(lStartSettings);
					} else {
						Toast.makeText(this, R.string.allow_access, Toast.LENGTH_LONG).show();
					}
				}
				break;
			case 17:
				// pickContact gets mPendingPick, which starts at 535 and otherwise holds the slot
				// of the last Pick button that asked.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// resume with the slot of the Pick button that asked
					pickContact(mPendingPick);
				} else {
					Toast.makeText(this, R.string.perm_denied_manual, Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		// Runs after onCreate and on every return. The billing flag picks the layout. In lite
		// mode, with a connection and a Build.DEVICE other than the two listed names, the license
		// check starts, which may switch to pro once purchases are queried.
		super.onResume();
		// first check if the inapp billing mode is enabled or not
		if (!mPreferences.getInAppBillingState()) {
			// hide the extra recipient fields
			showLiteLayout();
			if (isNetworkAvailable(true) && !android.os.Build.DEVICE.equalsIgnoreCase("generic_x86_64") &&
					!android.os.Build.DEVICE.equalsIgnoreCase("vbox86p")) {
				initLicense();
			}
		} else {
			showProLayout();
		}
		// Retries ad setup while no loading dialog exists, for instance when onCreate ran offline.
		if (mLoadingDialog == null)
			setupAds();

		// Loads the SIM details once permissions are granted outside this screen, such as from the
		// app settings page.
		if (hasPermissions(16) && mTelephonyManager == null) {
			loadPhoneInfo();
		}
	}

	@Override
	protected void onStop() {
		// Disposes of the billing helper and clears mAdsLoaded, so the next onResume in lite mode
		// builds the helper and sets it up again.
		super.onStop();
		if (mAdsLoaded && mLicensingChecker != null) {
			mAdsLoaded = false;
			mLicensingChecker.dispose();
			mLicensingChecker = null;
		}
	}
}
