/*
 * Pattern lock activity with a create mode (153) and a verify mode (275), chosen by intent action.
 * PatternInputHandler judges each drawing; this activity registers it on the LockPatternView, and
 * it reads this activity's package-private fields. In create mode, the left and right buttons
 * drive a draw, continue, redraw and confirm sequence keyed on their current text. Verify mode
 * hides the buttons, and a wrong pattern starts the alarm and a flash loop posted on handler. The
 * boot alarm action enters verify mode with the alarm on and shows the owner's contact details.
 */
package com.obberio.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.obberio.core.AlarmPlayer;
import com.obberio.findmyphonepro.R;
import com.obberio.utils.AppPreferences;

public class PatternLocker extends Activity implements View.OnClickListener
{
	private static final String CLASS_NAME = PatternLocker.class.getName();
    /**
     * These intent actions select mode 153 or 275 in onCreate. Both are prefixed with this class's
     * name.
     */
    public static final String ACTION_CREATE_PATTERN = CLASS_NAME + ".create_pattern";
    public static final String ACTION_COMPARE_PATTERN = CLASS_NAME + ".compare_pattern";
    /**
     * Holds the first drawing in create mode; the next drawing is compared with it once
     * patternConfirmed is set.
     */
    String lastPattern;
    /**
     * False while the first pattern is being drawn. Continue sets it, and both Clear and a
     * mismatch reset it.
     */
    boolean patternConfirmed = false;
    LockPatternView patternView;
    /**
     * Stays 0 unless onCreate matches an action, and PatternInputHandler ignores drawings in mode
     * 0.
     */
    int mode = 0;
    AlarmPlayer lockManager;
    /**
     * True while the alarm and flash loop run. The boot action sets it directly, so onResume
     * starts the loop.
     */
    boolean flashing;
    /**
     * A new Handler is created in startFlashing and in onResume. PatternFlashTask reposts on the
     * current one, and onStop removes flashTask from it.
     */
    Handler handler;
    RelativeLayout mainLayout;
    private TextView statusText;
    private Button cButton;
    Button bButton;
    private final Runnable flashTask = new PatternFlashTask(this);
    AppPreferences settings;

    private void showContactDialog() {
    	
    	// The message lists the user name and three phone numbers from preferences, one per line.
    	// The dialog ignores outside touches and can't be cancelled, so only OK closes it.
    	new MaterialDialog.Builder(PatternLocker.this).title(getResources().getString(android.R.string.dialog_alert_title)).content(getString(R.string.contact_owner)+
    			" "+settings.getUserName()+"\n"+settings.getPhoneNumberOne()+"\n"+settings.getPhoneNumberTwo()+"\n"+
                settings.getPhoneNumberThree())
                .positiveText(getString(android.R.string.ok)).positiveColor(ContextCompat.getColor(this, R.color.primary_color_light)).cancelable(false).canceledOnTouchOutside(false)
                .theme(Theme.LIGHT).callback(new PatternAlertCallback(this)).show();
    }
    
    final void startFlashing() {
        // The guard keeps a repeated wrong pattern from restarting the alarm or posting a second
        // flash loop.
        if (!flashing) {
        	lockManager.start();
            flashing = true;
            handler = new Handler();
            handler.post(flashTask);
        }
    }

    /**
     * The prompt helpers set the status text and its colour; only the wrong-pattern prompt uses
     * the error colour.
     */
    final void showDrawPrompt() {
        statusText.setText(R.string.draw_new_pattern);
        statusText.setTextColor(ContextCompat.getColor(this, R.color.primary_color_light));
    }
    
    private void showRedrawPrompt() {
    	statusText.setText(R.string.redraw_pattern);
    	statusText.setTextColor(ContextCompat.getColor(this, R.color.primary_color_light));
    }

    private void showConfirmPrompt() {
        statusText.setText(R.string.confirm_saved_pattern);
        statusText.setTextColor(ContextCompat.getColor(this, R.color.primary_color_light));
    }
    
    final void showWrongPrompt() {
        statusText.setText(R.string.wrong_pattern);
        statusText.setTextColor(ContextCompat.getColor(this, R.color.wrong_password));
    }
    
    final void showTryAgainPrompt() {
    	statusText.setText(R.string.try_again_pattern);
    	statusText.setTextColor(ContextCompat.getColor(this, R.color.primary_color_light));
    }
    
    final void showRecordedPrompt() {
    	statusText.setText(R.string.pattern_recorded);
    	statusText.setTextColor(ContextCompat.getColor(this, R.color.primary_color_light));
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
//Override the back key press to check if pattern compare activity is on
    @Override
    public void onBackPressed() {
    	// Back leaves the screen only when a password is set and the mode is not verify.
    	// RESULT_CANCELED is set on every press, whether or not the activity leaves.
    	if (settings.getPasswordSet()) {
    		if (mode != 275) {
    			super.onBackPressed();
    		} else {
    			Toast.makeText(this, R.string.verify_pass, Toast.LENGTH_SHORT).show();
    		}
    	}
    	setResult(RESULT_CANCELED);
    }

//Button click listener
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonLeft:
                // Both buttons choose their action by their current label rather than by a state
                // field.
                if (cButton.getText().toString().equalsIgnoreCase(getString(R.string.pattern_clear))) {
                    // Clear goes back to the first drawing: prompt and confirmation reset, drawing
                    // wiped after 250 ms, right button reset to a disabled Continue.
                    showDrawPrompt();
                    patternConfirmed = false;
                    new Handler().postDelayed(new PatternClearDelayed(this), 250);
                    bButton.setEnabled(false);
                    bButton.setText(R.string.pattern_continue);
                    bButton.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
                }
            	break;
            case R.id.buttonRight:
                // Continue wipes the first drawing after 250 ms, asks for a redraw and sets
                // patternConfirmed so the next drawing is compared. Confirm stays disabled until a
                // matching redraw.
                if (bButton.getText().toString().equalsIgnoreCase(getString(R.string.pattern_continue))) {
                    new Handler().postDelayed(new PatternClearDelayedAgain(this), 250);
                    showRedrawPrompt();
                    patternConfirmed = true;
                    bButton.setText(R.string.pattern_confirm);
                    bButton.setEnabled(false);
                    bButton.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
                } else if (bButton.getText().toString().equalsIgnoreCase(getString(R.string.pattern_confirm))) {
                    new Handler().postDelayed(new PatternLockerTask(this), 250);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

//Method invoked on creation of activity
    @Override
    protected void onCreate(Bundle state)
    {
        super.onCreate(state);
        
        // These flags turn the screen on, keep it on, and show this activity over the lock screen
        // while dismissing the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        
        setContentView(R.layout.pattern_locker);
        
        settings = AppPreferences.getInstance(this);
        patternView = (LockPatternView) findViewById(R.id.lockPattern);
        statusText = (TextView) findViewById(R.id.pattern_lock_status);
        mainLayout = (RelativeLayout) findViewById(R.id.rlMainLayout);
        cButton = (Button) findViewById(R.id.buttonLeft);
        bButton = (Button) findViewById(R.id.buttonRight);
        cButton.setOnClickListener(this);
        bButton.setOnClickListener(this);

        // Create mode starts with a grey, disabled Continue until a valid first pattern is drawn.
        if (ACTION_CREATE_PATTERN.equals(getIntent().getAction())) {
        	showDrawPrompt();
        	mode = 153;
        	bButton.setText(R.string.pattern_continue);
        	bButton.setTextColor(ContextCompat.getColor(this, android.R.color.darker_gray));
        	bButton.setEnabled(false);
        }
        
        // Verify mode hides both buttons, so only the drawn pattern decides the result.
        if (ACTION_COMPARE_PATTERN.equals(getIntent().getAction())) {
        	showConfirmPrompt();
        	mode = 275;
        	findViewById(R.id.buttonsLayout).setVisibility(View.INVISIBLE);
        }
        
        // The AlarmPlayer is created in every mode, so startFlashing can use it after a wrong
        // pattern.
        lockManager = new AlarmPlayer(this);
        // Boot trigger: the mode becomes verify, the alarm starts, flashing is set and the buttons
        // are hidden. The flash loop itself starts in onResume.
        if( "action_trigger_alarm_on_boot".equals(getIntent().getAction()) ) {
        	showConfirmPrompt();
        	flashing = true;
        	mode = 275;
        	lockManager.start();
            findViewById(R.id.buttonsLayout).setVisibility(View.INVISIBLE);
            showContactDialog();
        }
        // The listener is registered after mode is set, because it reads mode for each completed
        // pattern.
        patternView.setCallBack(new PatternInputHandler(this));
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Restarts the flash loop that onStop removed, using a new handler.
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
