/*
 * PIN lock activity with two modes chosen by intent action. Mode 100 takes four digits, asks for
 * them again and saves them to preferences on a match. Mode 101 checks four digits against the
 * stored PIN; each wrong entry starts the alarm and a flash loop that PinFlashTask reposts on
 * handler. onResume restarts that loop and onStop removes it. The boot alarm action enters mode
 * 101 with the alarm already on and shows the owner's contact details.
 */
package com.obberio.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obberio.core.AlarmPlayer;
import com.obberio.findmyphonepro.R;
import com.obberio.utils.AppPreferences;

public class PINLocker extends Activity implements View.OnClickListener
{
    private static final String CLASS_NAME = PINLocker.class.getName();
    /**
     * These intent actions select mode 100 or 101 in onCreate. Both are prefixed with this class's
     * name.
     */
    public static final String ACTION_CREATE_PIN = CLASS_NAME + ".create_pin";
    public static final String ACTION_COMPARE_PIN = CLASS_NAME + ".compare_pin";
    private EditText passwordField;
    private AppPreferences prefs;
    /**
     * Holds the digits typed so far, capped at four by appendDigit, and is copied into
     * passwordField after each change.
     */
    private final StringBuilder pinBuffer = new StringBuilder();
    /**
     * Holds the first entry in create mode; the second entry is compared with it once confirming
     * is true.
     */
    private String firstPin;
    /**
     * 100 means create and 101 means verify. The mode stays 0 if the intent action matches
     * neither, and then OK does nothing.
     */
    private int mode;
    TextView statusText;
    private AlarmPlayer lockManager;
    /**
     * True while the alarm and flash loop run. The boot action sets it directly, so onResume
     * starts the loop.
     */
    private boolean flashing;
    private TextView okButton;
    LinearLayout passwordLayout;
    /**
     * A new Handler is created in startFlashing and in onResume. PinFlashTask reposts on whichever
     * one is current, and onStop removes flashTask from it.
     */
    Handler handler;
    /**
     * False until the first four digits are accepted in create mode. After that, OK compares the
     * entry instead of storing it.
     */
    private boolean confirming = false;
//Flash the pin layout colours if alarm is triggered
    private final Runnable flashTask = new PinFlashTask(this);
//Function to intitiate contact dialog
    private void showContactDialog()
    {
        // The message is the contact_owner text, the user name and three phone numbers from
        // preferences, one per line. The dialog ignores outside touches and can't be cancelled, so
        // only its OK button closes it.
        new MaterialDialog.Builder(PINLocker.this).title(getResources().getString(android.R.string.dialog_alert_title)).content(this.getString(R.string.contact_owner)+
                " "+prefs.getUserName()+"\n"+prefs.getPhoneNumberOne()+"\n"+prefs.getPhoneNumberTwo()+"\n"+prefs.getPhoneNumberThree())
                .positiveText(getString(android.R.string.ok)).positiveColor(ContextCompat.getColor(this, R.color.primary_color_light)).cancelable(false).canceledOnTouchOutside(false)
                .theme(Theme.LIGHT).callback(new PinAlertCallback(this)).show();
    }
//Function to take in pin value
    private void appendDigit(int digitInput)
    {
        // Presses past four digits are ignored; for example, tapping 1, 2, 3, 4, 5 leaves 1234.
        if (pinBuffer != null && pinBuffer.length() < 4) {
            pinBuffer.append(digitInput);
            passwordField.setText(pinBuffer.toString());
        }
    }

//Function to set flashing to true anf pass the strt method to the lockmanager object
    private void startFlashing() {
        // The guard keeps a repeated wrong PIN from restarting the alarm or posting a second flash
        // loop.
        if (!flashing) {
        	lockManager.start();
            flashing = true;
            handler = new Handler();
            handler.post(flashTask);
        }
    }

//Initializing the disabling of keys
    @Override
    public boolean dispatchKeyEvent(KeyEvent e)
    {
        // Returns true for the power, volume, home, menu and search key codes, so they are
        // consumed here. Every other key goes through normal dispatch.
        return e.getKeyCode() == KeyEvent.KEYCODE_POWER ||
                e.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || e.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN ||
                e.getKeyCode() == KeyEvent.KEYCODE_HOME || e.getKeyCode() == KeyEvent.KEYCODE_MENU ||
                e.getKeyCode() == KeyEvent.KEYCODE_SEARCH || super.dispatchKeyEvent(e);
    }

//Override the back key press to check if pin compare activity is on
    @Override
    public void onBackPressed() {
        // Back leaves the screen only once a password is set and the mode is not verify. With no
        // password set, the press is ignored without any message.
        if (prefs.getPasswordSet()) {
            if (mode != 101) {
                super.onBackPressed();
            } else {
                Toast.makeText(this, R.string.verify_pass, Toast.LENGTH_SHORT).show();
            }
        }
    }

//Buttons click event listener
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_1:
            appendDigit(1);
            break;
        case R.id.btn_2:
            appendDigit(2);
            break;
        case R.id.btn_3:
            appendDigit(3);
            break;
        case R.id.btn_4:
        	appendDigit(4);
        	break;
        case R.id.btn_5:
        	appendDigit(5);
        	break;
        case R.id.btn_6:
        	appendDigit(6);
        	break;
        case R.id.btn_7:
        	appendDigit(7);
        	break;
        case R.id.btn_8:
        	appendDigit(8);
        	break;
        case R.id.btn_9:
        	appendDigit(9);
        	break;
        case R.id.btn_clr:
            // Clear removes only the last digit. On an empty buffer it just writes the empty text
            // again.
            if (pinBuffer.length() > 0) {
            	pinBuffer.deleteCharAt(pinBuffer.length() - 1);
            }
            passwordField.setText(pinBuffer.toString());
            break;
        case R.id.btn_0:
            appendDigit(0);
            break;
        case R.id.btn_ok:
            // Create mode needs exactly four digits; with fewer, OK has no effect.
            if (mode == 100){
	            if (pinBuffer != null && pinBuffer.length() == 4) {
	            	// The first pass stores the PIN, empties the field and switches to the confirm
	            	// prompt.
	            	if (!confirming) {
	            		firstPin = pinBuffer.toString();
	            		passwordField.setText("");
	            		pinBuffer.delete(0, pinBuffer.length());
	            		okButton.setText(android.R.string.ok);
	            		statusText.setText(R.string.pin_confirm);
	            		confirming = true;
	            	} else {
	            		// A match saves the PIN and finishes with RESULT_OK. A mismatch clears
	            		// only the second entry and keeps firstPin and confirming, so the next
	            		// four digits are compared with firstPin again. Only digits can be typed,
	            		// so equalsIgnoreCase acts like equals here.
	            		if (firstPin.equalsIgnoreCase(pinBuffer.toString())) {
	            			prefs.setPinLockPass(firstPin);
	                        setResult(RESULT_OK);
	                        finish();
	            		} else {
	            			setResult(RESULT_CANCELED);
                            passwordField.setText("");
                            pinBuffer.delete(0, pinBuffer.length());
                            statusText.setText(R.string.password_do_not_match);
                            // The mismatch text stays for one second before the retype prompt
                            // replaces it.
                            new Handler().postDelayed(new PinRetypeReminder(this), 1000);
	            		}
	            	}
	            }
	            }
            // Separate if: mode never changes after onCreate, so at most one of the two blocks
            // runs.
            if (mode == 101){
	            if (pinBuffer != null && pinBuffer.length() == 4) {
	            	// The entry is checked against the PIN stored in preferences.
	            	if (prefs.getPinLockPass().equalsIgnoreCase(pinBuffer.toString())) {
	            		// The alarm and flash loop are stopped only when flashing is true; this
	            		// covers both a wrong PIN and the boot trigger.
	            		if (flashing) {
	            			lockManager.stop();
	            			handler.removeCallbacks(flashTask);
	            		}
	            		setResult(RESULT_OK);
	            		finish();
	            	} else  {
	            		setResult(RESULT_CANCELED);
                        passwordField.setText("");
                        pinBuffer.delete(0, pinBuffer.length());
                        statusText.setText(R.string.password_do_not_match);
                        // A wrong PIN clears the entry, shows the mismatch text with the retype
                        // prompt one second later, and starts the alarm unless it is already
                        // running.
                        new Handler().postDelayed(new PinRetypeReminderAgain(this), 1000);
	            		startFlashing();
	            	}
	            }
	            }
            break;
        default:
            break;
        }
    }

//Method called at creation of activity
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // These flags turn the screen on, keep it on, and show this activity over the lock screen
        // while dismissing the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		setContentView(R.layout.activity_pin_locker);
		prefs = AppPreferences.getInstance(this);
		statusText = (TextView) findViewById(R.id.pinStatusInfo);
		TextView one_button = (TextView)findViewById(R.id.btn_1);
		TextView two_button = (TextView)findViewById(R.id.btn_2);
		TextView three_button = (TextView)findViewById(R.id.btn_3);
		TextView four_button = (TextView)findViewById(R.id.btn_4);
		TextView five_button = (TextView)findViewById(R.id.btn_5);
		TextView six_button = (TextView)findViewById(R.id.btn_6);
		TextView seven_button = (TextView)findViewById(R.id.btn_7);
		TextView eight_button = (TextView)findViewById(R.id.btn_8);
		TextView nine_button = (TextView)findViewById(R.id.btn_9);
		TextView zero_button = (TextView)findViewById(R.id.btn_0);
		TextView ctr_button = (TextView)findViewById(R.id.btn_clr);
		okButton = (TextView)findViewById(R.id.btn_ok);
        passwordField = (EditText) findViewById(R.id.password_field);
        passwordLayout = (LinearLayout) findViewById(R.id.pin_password_layout);

        one_button.setOnClickListener(this);
        two_button.setOnClickListener(this);
        three_button.setOnClickListener(this);
        four_button.setOnClickListener(this);
        five_button.setOnClickListener(this);
        six_button.setOnClickListener(this);
        seven_button.setOnClickListener(this);
        eight_button.setOnClickListener(this);
        nine_button.setOnClickListener(this);
        zero_button.setOnClickListener(this);
        ctr_button.setOnClickListener(this);
        okButton.setOnClickListener(this);

        if (ACTION_CREATE_PIN.equals(getIntent().getAction())) {
            mode = 100;
            okButton.setText(R.string.pin_next);
            statusText.setText(R.string.pin_four_digit);
        }

        if (ACTION_COMPARE_PIN.equals(getIntent().getAction())) {
            mode = 101;
            okButton.setText(android.R.string.ok);
            statusText.setText(R.string.pin_verify);
        }
        // The AlarmPlayer is created in every mode, so startFlashing can use it after a wrong PIN.
        lockManager = new AlarmPlayer(this);
        // Boot trigger: the mode becomes verify, the alarm starts and flashing is set. The flash
        // loop itself starts in onResume, which runs after onCreate.
        if( "action_trigger_alarm_on_boot".equals(getIntent().getAction()) ) {
            flashing = true;
            mode = 101;
            okButton.setText(android.R.string.ok);
            statusText.setText(R.string.pin_verify);
            lockManager.start();
            showContactDialog();
        }
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the flash loop that onStop removed, using a new handler each time.
        if (flashing) {
            handler = new Handler();
            handler.post(flashTask);
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        // handler stays null until flashing first starts. Only the flash loop is removed here;
        // lockManager is not stopped.
        if (handler != null) {
        	handler.removeCallbacks(flashTask);
        }

    }
}
