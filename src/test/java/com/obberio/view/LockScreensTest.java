/*
 * Drives the PIN and pattern lockers as a user would. It covers setting a password from
 * FMPActivity's password choice, rejecting mismatches and short patterns, and verifying at a later
 * start, where wrong entries start a looping alarm and a flashing background until the right entry
 * closes the locker. MediaPlayer is shadowed, so every player the code creates is collected and
 * its tone, looping and state can be checked. started ties each locker start to its request code
 * and class.
 */
package com.obberio.view;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obberio.AppCase;
import com.obberio.findmyphonepro.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class LockScreensTest extends AppCase {

    /**
     * Filled in creation order by the create listener, so players.get(0) is the first player made.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void speaker() {
        // Every data source gets an empty media info, so create succeeds for any raw resource
        // without decoding it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    private FMPActivity start() {
        return Robolectric.buildActivity(FMPActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    /** FMPActivity after the terms, with "PIN" (0) or "Pattern" (1) picked in the password choice. */
    private FMPActivity choose(int item) {
        FMPActivity fmp = start();
        // Accepts the terms first, which makes the password choice the newest dialog.
        click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        shadowOf(latestDialog()).clickOnItem(item);
        // Runs the work posted by the item click, so the locker start is recorded before started
        // reads it.
        idle();
        return fmp;
    }

    private ShadowActivity.IntentForResult started(Activity from, int code, Class<?> locker) {
        // Takes the oldest unread start from the shadow's queue, so each call sees the next one.
        ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(code, next.requestCode);
        assertEquals(locker.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T open(Class<T> locker, Intent intent) {
        return Robolectric.buildActivity(locker, intent).setup().get();
    }

    private void pin(PINLocker locker, String digits) {
        for (char digit : digits.toCharArray()) {
            // Digit buttons are looked up by id name; for example, '1' finds btn_1.
            locker.findViewById(app.getResources().getIdentifier("btn_" + digit, "id", app.getPackageName())).performClick();
        }
        locker.findViewById(R.id.btn_ok).performClick();
    }

    /** Drags a finger over the centres of the given cells (1 to 9) and lifts it. */
    private static void draw(PatternLocker locker, int... cells) {
        LockPatternView grid = locker.patternView;
        PatternCellView cell = null;
        for (int i = 0; i < cells.length; i++) {
            // Cell ids run 1 to 9 and child indexes run 0 to 8.
            cell = (PatternCellView) grid.getChildAt(cells[i] - 1);
            // A zero width would mean the grid was never laid out, and every touch would miss.
            assertTrue(cell.getWidth() > 0);
            // Event time i keeps the events in order; the first is a press and the rest are moves.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? ACTION_DOWN : ACTION_MOVE, cell.getCenterX(), cell.getCenterY(), 0));
        }
        // Lifting at the last cell's centre sends ACTION_UP, which hands the drawn ids to the
        // locker.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, cells.length, ACTION_UP, cell.getCenterX(), cell.getCenterY(), 0));
    }

    private static void later(int ms) {
        // Advances the main looper's clock and runs the delayed tasks that fall due within ms,
        // such as the lockers' 250 ms resets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(int id) {
        return app.getString(id);
    }

    private static String shown(TextView view) {
        return view.getText().toString();
    }

    private void assertAlarm(int tone) {
        // Exactly one player, so a restarted or doubled alarm would fail here.
        assertEquals(1, players.size());
        MediaPlayer player = players.get(0);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(tone, shadowOf(player).getSourceResId());
    }

    private static void assertFlashing(View layout) {
        idle();
        int colour = ((ColorDrawable) layout.getBackground()).getColor();
        // Any of the three colours passes, since the check cannot know which step of the flash it
        // lands on.
        assertTrue(colour == Color.RED || colour == Color.BLUE || colour == Color.WHITE);
    }

    private void assertClosed(Activity locker) {
        assertTrue(locker.isFinishing());
        // A locker reports success by finishing with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(locker).getResultCode());
    }

    @Test
    public void pinIsSetFromThePasswordChoice() {
        FMPActivity fmp = choose(0);
        ShadowActivity.IntentForResult request = started(fmp, 538, PINLocker.class);
        PINLocker locker = open(PINLocker.class, request.intent);
        assertEquals(text(R.string.pin_four_digit), shown(locker.statusText));

        pin(locker, "1357");
        assertEquals(text(R.string.pin_confirm), shown(locker.statusText));
        pin(locker, "1357");
        assertClosed(locker);
        assertEquals("1357", prefs().getPinLockPass());

        // Handing the result back is what makes FMPActivity save the mode and the set flag; the
        // locker stores only the PIN.
        shadowOf(fmp).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(0, (int) prefs().getPasswordMode());
        assertTrue(prefs().getPasswordSet());
    }

    @Test
    public void pinConfirmMismatchAsksToRetypeAndClearRemovesTheLastDigit() {
        PINLocker locker = open(PINLocker.class, new Intent(PINLocker.ACTION_CREATE_PIN));
        TextView field = locker.findViewById(R.id.password_field);
        pin(locker, "1357");
        pin(locker, "1358");
        assertEquals(text(R.string.password_do_not_match), shown(locker.statusText));
        assertFalse(locker.isFinishing());
        // The failed confirm leaves the stored PIN at the fresh-install value 1234.
        assertEquals("1234", prefs().getPinLockPass());
        // After one second the prompt changes to ask for the PIN again.
        later(1000);
        assertEquals(text(R.string.retype_password), shown(locker.statusText));

        locker.findViewById(R.id.btn_1).performClick();
        locker.findViewById(R.id.btn_2).performClick();
        // Clear drops only the last digit, so 12 becomes 1.
        locker.findViewById(R.id.btn_clr).performClick();
        assertEquals("1", shown(field));
        locker.findViewById(R.id.btn_clr).performClick();
        // The first PIN is still held, so a single matching entry now finishes the locker.
        pin(locker, "1357");
        assertClosed(locker);
        assertEquals("1357", prefs().getPinLockPass());
    }

    @Test
    public void patternIsSetFromThePasswordChoice() {
        FMPActivity fmp = choose(1);
        ShadowActivity.IntentForResult request = started(fmp, 153, PatternLocker.class);
        PatternLocker locker = open(PatternLocker.class, request.intent);
        // Continue stays disabled until a pattern is drawn.
        assertFalse(locker.bButton.isEnabled());

        draw(locker, 3, 5, 7, 8);
        LockPatternView grid = locker.patternView;
        // Child 4 is cell 5, which is in the pattern; child 0 is cell 1, which is not, so it keeps
        // the idle drawable.
        assertSame(grid.selectedBackground, grid.getChildAt(4).getBackground());
        assertSame(grid.cellBackground, grid.getChildAt(0).getBackground());
        assertTrue(locker.bButton.isEnabled());
        locker.bButton.performClick();
        // Waits out the grid's delayed clear before drawing the confirmation.
        later(250);
        draw(locker, 3, 5, 7, 8);
        assertEquals(text(R.string.pattern_recorded), shown(locker.findViewById(R.id.pattern_lock_status)));
        assertEquals(text(R.string.pattern_confirm), shown(locker.bButton));
        locker.bButton.performClick();
        assertClosed(locker);
        // The pattern is stored as the cell ids in drawing order.
        assertEquals("3578", prefs().getPatternLockPass());

        shadowOf(fmp).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(1, (int) prefs().getPasswordMode());
        assertTrue(prefs().getPasswordSet());
    }

    @Test
    public void patternUnderFourCellsIsRefusedAndAMismatchingRedrawStartsOver() {
        PatternLocker locker = open(PatternLocker.class, new Intent(PatternLocker.ACTION_CREATE_PATTERN));
        TextView status = locker.findViewById(R.id.pattern_lock_status);
        // Three cells are below the four-cell minimum.
        draw(locker, 1, 2, 3);
        assertEquals(text(R.string.try_again_pattern), shown(status));
        assertFalse(locker.bButton.isEnabled());
        later(250);
        // The refused pattern is cleared from the grid after 250 ms.
        assertFalse(((PatternCellView) locker.patternView.getChildAt(0)).isActive());

        draw(locker, 1, 2, 3, 6);
        locker.bButton.performClick();
        later(250);
        // A five-cell redraw does not match 1236, so the locker drops back to asking for a new
        // first pattern with Continue disabled.
        draw(locker, 1, 2, 3, 6, 9);
        assertEquals(text(R.string.draw_new_pattern), shown(status));
        assertEquals(text(R.string.pattern_continue), shown(locker.bButton));
        assertFalse(locker.bButton.isEnabled());
        assertFalse(locker.patternConfirmed);
        later(250);
        draw(locker, 1, 2, 3, 6, 9);
        // lastPattern now holds a fresh first drawing, not a confirmation.
        assertEquals("12369", locker.lastPattern);
        assertTrue(locker.bButton.isEnabled());

        // Clear after Continue starts over: the next drawing is a new first one
        locker.bButton.performClick();
        locker.findViewById(R.id.buttonLeft).performClick();
        later(250);
        draw(locker, 1, 4, 7, 8);
        assertEquals("1478", locker.lastPattern);
        assertTrue(locker.bButton.isEnabled());
    }

    @Test
    public void wrongPinAtTheNextStartSoundsTheAlarmOnceAndTheRightOneStopsIt() {
        prefs().setEulaAgreed(true);
        // The setters chain; air_horn replaces the default tone, so assertAlarm proves the saved
        // tone is the one played.
        prefs().setPinLockPass("1357").setPasswordMode(0).setPasswordSet(true).setRingToneId(R.raw.air_horn);
        FMPActivity fmp = start();
        PINLocker locker = open(PINLocker.class, started(fmp, 528, PINLocker.class).intent);
        assertEquals(text(R.string.pin_verify), shown(locker.statusText));
        // Opening the verify screen sounds nothing by itself.
        assertTrue(players.isEmpty());

        // Three wrong entries; assertAlarm's count of one then shows that repeated failures never
        // start a second player.
        for (int i = 0; i < 3; i++) {
            pin(locker, "0000");
            assertEquals(text(R.string.password_do_not_match), shown(locker.statusText));
        }
        assertFalse(locker.isFinishing());
        assertAlarm(R.raw.air_horn);
        assertFlashing(locker.passwordLayout);

        pin(locker, "1357");
        assertClosed(locker);
        // END is the shadow state after release, so the player was stopped and freed.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        // With the background removed, advancing the clock shows that no flash task is still
        // repainting it.
        locker.passwordLayout.setBackground(null);
        later(100);
        assertNull(locker.passwordLayout.getBackground());
    }

    @Test
    public void wrongPatternAtTheNextStartSoundsTheAlarmAndTheRightOneStopsIt() {
        prefs().setEulaAgreed(true);
        // No tone is saved, so the alarm uses the default fire_engine.
        prefs().setPatternLockPass("14789").setPasswordMode(1).setPasswordSet(true);
        FMPActivity fmp = start();
        PatternLocker locker = open(PatternLocker.class, started(fmp, 275, PatternLocker.class).intent);

        // 1478 differs from the saved 14789 only by the missing last cell.
        draw(locker, 1, 4, 7, 8);
        assertEquals(text(R.string.wrong_pattern), shown(locker.findViewById(R.id.pattern_lock_status)));
        later(250);
        draw(locker, 1, 4, 7, 8);
        assertFalse(locker.isFinishing());
        assertAlarm(R.raw.fire_engine);
        assertFlashing(locker.mainLayout);

        later(250);
        draw(locker, 1, 4, 7, 8, 9);
        assertClosed(locker);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void triggerActionOpensTheCheckWithTheAlarmAndTheOwnersContacts() {
        prefs().setUserName("Ann").setPhoneNumberOne("111").setPhoneNumberTwo("222").setPhoneNumberThree("333");
        prefs().setPinLockPass("1357");
        // The same action SimChangeMonitor sends: the verify screen opens with the alarm on and a
        // dialog listing the owner's name and numbers.
        PINLocker locker = open(PINLocker.class, new Intent("action_trigger_alarm_on_boot", null, app, PINLocker.class));
        assertEquals(text(R.string.pin_verify), shown(locker.statusText));
        assertAlarm(R.raw.fire_engine);
        assertFlashing(locker.passwordLayout);
        // The owner's name follows the contact_owner text, then each number appears on its own
        // line.
        assertEquals(text(R.string.contact_owner) + " Ann\n111\n222\n333",
                shadowOf(latestDialog()).getMessage().toString());

        pin(locker, "1357");
        assertClosed(locker);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }
}
