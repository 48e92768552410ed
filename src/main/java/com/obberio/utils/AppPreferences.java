/*
 * Stores and reads the app's settings through one process-wide instance built on the default
 * shared preferences. Each setter opens a new PrefsEditor, writes a single key and calls apply(),
 * so a set is never batched with others, and it returns this for chaining. Each getter checks
 * contains(key) first and returns a fixed default when the key is absent, so the fallback passed
 * to the typed read is used only when the key exists. The key strings here must match those in
 * PrefsEditor exactly, including the capitalisation of "emailIDOne" and "ringToneID".
 */
package com.obberio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obberio.findmyphonepro.R;

public class AppPreferences extends c.b.a.a.b_2 {

    /**
     * Set once by getInstance and then reused; the constructor is public, so other instances over
     * any SharedPreferences can also exist.
     */
    private static AppPreferences instance;

    // Lazily creates the shared instance backed by the default preferences
    public static AppPreferences getInstance(Context ctx) {
        // Only the first call's Context is used; later calls return the existing instance whatever
        // Context they pass.
        if (instance == null) {
            SharedPreferences prefs = getDefaultPreferences(ctx);
            instance = new AppPreferences(prefs);
        }
        return instance;
    }

    protected static SharedPreferences getDefaultPreferences(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public AppPreferences(SharedPreferences prefs) {
        super(prefs);
    }

    /**
     * Builds a new wrapper around the base class's editor on each call; edit() is routed here too.
     */
    public PrefsEditor openEditor() {
        return new PrefsEditor(super.edit());
    }

    public AppPreferences setInAppBillingState(Boolean value) {
        // Writes one key and applies it at once; a null value is handed to PrefsEditor's null
        // branch instead of being stored as a value.
        openEditor().setInAppBillingState(value).apply();
        return this;
    }

    public AppPreferences setPasswordMode(Integer value) {
        openEditor().setPasswordMode(value).apply();
        return this;
    }

    public AppPreferences setUserName(String value) {
        openEditor().setUserName(value).apply();
        return this;
    }

    public AppPreferences setEulaAgreed(Boolean value) {
        openEditor().setEulaAgreed(value).apply();
        return this;
    }

    public AppPreferences setSelectedRingtone(Integer value) {
        openEditor().setSelectedRingtone(value).apply();
        return this;
    }

    public AppPreferences setPhoneNumberOne(String value) {
        openEditor().setPhoneNumberOne(value).apply();
        return this;
    }

    public String getUserName() {
        return contains("userName") ? getString("userName", null) : null;
    }

    public AppPreferences setPasswordSet(Boolean value) {
        openEditor().setPasswordSet(value).apply();
        return this;
    }

    public AppPreferences setRingToneId(Integer value) {
        openEditor().setRingToneId(value).apply();
        return this;
    }

    public AppPreferences setPhoneNumberTwo(String value) {
        openEditor().setPhoneNumberTwo(value).apply();
        return this;
    }

    public String getPhoneNumberOne() {
        return contains("phoneNumberOne") ? getString("phoneNumberOne", null) : null;
    }

    public AppPreferences setTestDoneBefore(Boolean value) {
        openEditor().setTestDoneBefore(value).apply();
        return this;
    }

    public AppPreferences setPhoneNumberThree(String value) {
        openEditor().setPhoneNumberThree(value).apply();
        return this;
    }

    public String getPhoneNumberTwo() {
        return contains("phoneNumberTwo") ? getString("phoneNumberTwo", null) : null;
    }

    public AppPreferences setEmailIdOne(String value) {
        openEditor().setEmailIdOne(value).apply();
        return this;
    }

    public String getPhoneNumberThree() {
        return contains("phoneNumberThree") ? getString("phoneNumberThree", null) : null;
    }

    /**
     * Returns a PrefsEditor typed as SharedPreferences.Editor, so generic code that calls edit()
     * gets the same key setters.
     */
    @Override
    public SharedPreferences.Editor edit() {
        return openEditor();
    }

    public AppPreferences setEmailIdTwo(String value) {
        openEditor().setEmailIdTwo(value).apply();
        return this;
    }

    public String getEmailIdOne() {
        return contains("emailIDOne") ? getString("emailIDOne", null) : null;
    }

    public AppPreferences setEmailIdThree(String value) {
        openEditor().setEmailIdThree(value).apply();
        return this;
    }

    public String getEmailIdTwo() {
        return contains("emailIDTwo") ? getString("emailIDTwo", null) : null;
    }

    public AppPreferences setSimDetails(String value) {
        openEditor().setSimDetails(value).apply();
        return this;
    }

    public String getEmailIdThree() {
        return contains("emailIDThree") ? getString("emailIDThree", null) : null;
    }

    public AppPreferences setPatternLockPass(String value) {
        openEditor().setPatternLockPass(value).apply();
        return this;
    }

    public Boolean getInAppBillingState() {
        return contains("inAppBillingState") ? getBoolean("inAppBillingState", false) : false;
    }

    public AppPreferences setPinLockPass(String value) {
        openEditor().setPinLockPass(value).apply();
        return this;
    }

    public String getSimDetails() {
        return contains("simDetails") ? getString("simDetails", null) : null;
    }

    public String getPatternLockPass() {
        // With no stored pattern the result is the literal "14789"; once the key exists, its
        // stored string is returned and the null fallback goes unused.
        return !contains("patternLockPass")?"14789":getString("patternLockPass", null) ;
    }

    public String getPinLockPass() {
        // Same scheme as the pattern: "1234" until a pin is stored.
        return !contains("pinLockPass")?"1234":getString("pinLockPass", null);
    }

    public Boolean getEulaAgreed() {
        return contains("eulaAgreed") ? getBoolean("eulaAgreed", false) : false;
    }

    public Boolean getPasswordSet() {
        return contains("passwordSet") ? getBoolean("passwordSet", false) : false;
    }

    public Integer getPasswordMode() {
        // An absent key gives 1, not the 0 passed as fallback; for example, a fresh install reads
        // mode 1, and 0 is returned only if 0 was stored.
        return contains("passwordMode") ? getInt("passwordMode", 0) : 1;
    }

    public Integer getSelectedRingtone() {
        // Returns 2 while unset.
        return contains("selectedRingtone") ? getInt("selectedRingtone", 0) : 2;
    }

    public Integer getRingToneId() {
        // While unset this returns the resource id of R.raw.fire_engine; a stored value is
        // returned as saved.
        return contains("ringToneID") ? getInt("ringToneID", 0) : R.raw.fire_engine;
    }

    public Boolean getTestDoneBefore() {
        return contains("testDoneBefore") ? getBoolean("testDoneBefore", false) : false;
    }
}
