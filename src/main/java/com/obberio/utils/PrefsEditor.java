/*
 * Wraps a SharedPreferences.Editor and adds one chainable setter per settings key. Every setter
 * has the same shape: a null value sends the key to k, any other value goes to a with the key, and
 * the editor itself is returned. Nothing is saved until the chain is applied or committed;
 * AppPreferences' setters call apply() after a single setter.
 */
package com.obberio.utils;

import android.content.SharedPreferences;

public class PrefsEditor extends c.b.a.a.a_2 {

    /**
     * The wrapped editor comes from AppPreferences.openEditor and is passed unchanged to the base
     * class.
     */
    public PrefsEditor(SharedPreferences.Editor wrapped) {
        super(wrapped);
    }

    /**
     * Takes Boolean rather than boolean so that null can be passed and routed to k instead of
     * being written as a value.
     */
    public PrefsEditor setInAppBillingState(Boolean value) {
        if (value == null) {
            k("inAppBillingState");
        } else {
            a("inAppBillingState", value);
        }
        return this;
    }

    /**
     * AppPreferences reads passwordMode back and returns 1 whenever this key is absent.
     */
    public PrefsEditor setPasswordMode(Integer value) {
        if (value == null) {
            k("passwordMode");
        } else {
            a("passwordMode", value);
        }
        return this;
    }

    public PrefsEditor setUserName(String value) {
        if (value == null) {
            k("userName");
        } else {
            a("userName", value);
        }
        return this;
    }

    public PrefsEditor setEulaAgreed(Boolean value) {
        if (value == null) {
            k("eulaAgreed");
        } else {
            a("eulaAgreed", value);
        }
        return this;
    }

    public PrefsEditor setSelectedRingtone(Integer value) {
        if (value == null) {
            k("selectedRingtone");
        } else {
            a("selectedRingtone", value);
        }
        return this;
    }

    public PrefsEditor setPhoneNumberOne(String value) {
        if (value == null) {
            k("phoneNumberOne");
        } else {
            a("phoneNumberOne", value);
        }
        return this;
    }

    public PrefsEditor setPasswordSet(Boolean value) {
        if (value == null) {
            k("passwordSet");
        } else {
            a("passwordSet", value);
        }
        return this;
    }

    /**
     * The stored key is "ringToneID", spelled differently from the method;
     * AppPreferences.getRingToneId reads the same spelling.
     */
    public PrefsEditor setRingToneId(Integer value) {
        if (value == null) {
            k("ringToneID");
        } else {
            a("ringToneID", value);
        }
        return this;
    }

    public PrefsEditor setPhoneNumberTwo(String value) {
        if (value == null) {
            k("phoneNumberTwo");
        } else {
            a("phoneNumberTwo", value);
        }
        return this;
    }

    public PrefsEditor setTestDoneBefore(Boolean value) {
        if (value == null) {
            k("testDoneBefore");
        } else {
            a("testDoneBefore", value);
        }
        return this;
    }

    public PrefsEditor setPhoneNumberThree(String value) {
        if (value == null) {
            k("phoneNumberThree");
        } else {
            a("phoneNumberThree", value);
        }
        return this;
    }

    /**
     * Keys for the three email ids use the "emailID" capitalisation that AppPreferences' getters
     * also read.
     */
    public PrefsEditor setEmailIdOne(String value) {
        if (value == null) {
            k("emailIDOne");
        } else {
            a("emailIDOne", value);
        }
        return this;
    }

    public PrefsEditor setEmailIdTwo(String value) {
        if (value == null) {
            k("emailIDTwo");
        } else {
            a("emailIDTwo", value);
        }
        return this;
    }

    public PrefsEditor setEmailIdThree(String value) {
        if (value == null) {
            k("emailIDThree");
        } else {
            a("emailIDThree", value);
        }
        return this;
    }

    public PrefsEditor setSimDetails(String value) {
        if (value == null) {
            k("simDetails");
        } else {
            a("simDetails", value);
        }
        return this;
    }

    /**
     * AppPreferences.getPatternLockPass reads this key and returns "14789" only while the key is
     * absent.
     */
    public PrefsEditor setPatternLockPass(String value) {
        if (value == null) {
            k("patternLockPass");
        } else {
            a("patternLockPass", value);
        }
        return this;
    }

    /**
     * Likewise, getPinLockPass falls back to "1234" only while this key is absent.
     */
    public PrefsEditor setPinLockPass(String value) {
        if (value == null) {
            k("pinLockPass");
        } else {
            a("pinLockPass", value);
        }
        return this;
    }
}
