/*
 * Callback that receives a finished pattern as a string. PatternLocker registers one on its
 * LockPatternView.
 */
package com.obberio.view;

public interface PatternCompleteListener
{
    public void onPatternComplete(String pattern);
}
