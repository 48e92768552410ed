/*
 * One cell of a LockPatternView grid, holding its id and whether it is selected. setActive
 * switches between the owner's normal and selected backgrounds, plays or clears the owner's select
 * animation, and may vibrate. All of these settings are read from the owner at the time of the
 * call. The centre getters give the cell's midpoint in its parent's coordinates.
 */
package com.obberio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class PatternCellView extends View {

    final LockPatternView owner;

    private final int cellId;

    private boolean active = false;

    public PatternCellView(LockPatternView view, Context context, int i)
    {
        super(context);
        owner = view;
        cellId = i;
        @SuppressWarnings("deprecation")
        Drawable drawable = view.cellBackground;
        setBackgroundDrawable(drawable);
    }

    public void setActive(boolean activate, boolean quiet)
    {
        // A call with the current state does nothing, so an active cell neither animates nor
        // vibrates again.
        if(active != activate)
        {
            active = activate;
            Drawable drawable;
            // Without a selected background, the cell keeps its current drawable.
            if(owner.selectedBackground != null)
            {
                drawable = activate ? owner.selectedBackground : owner.cellBackground;
                @SuppressWarnings("deprecation")
                Drawable background = drawable;
                setBackgroundDrawable(background);
            }
            // An animation id of 0 means none. When the cell is deactivated, any running animation
            // is cleared.
            if(owner.selectAnimation != 0)
            {
                if(activate)
                {
                    Animation animation = AnimationUtils.loadAnimation(getContext(), owner.selectAnimation);
                    startAnimation(animation);
                } else
                {
                    clearAnimation();
                }
            }
            // Vibration happens only when the cell becomes active and quiet is false.
            if(owner.vibrateOnSelect && !quiet && activate)
                owner.vibrator.vibrate(owner.vibrateDuration);
        }
    }

    public boolean isActive()
    {
        return active;
    }

    public int getCenterX()
    {
        // This is an integer average; for example, left 100 and right 151 give 125.
        return (getLeft() + getRight()) / 2;
    }

    public int getCenterY()
    {
        return (getTop() + getBottom()) / 2;
    }

    public int getCellId()
    {
        return cellId;
    }
}
