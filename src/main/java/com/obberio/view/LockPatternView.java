/*
 * Lays out nine PatternCellView children as a centred square 3x3 grid and turns touches into a
 * pattern string. Down and move events, batched points included, activate each idle cell under the
 * finger and append its id. Lifting the finger passes the collected ids to the callback.
 * clearPattern resets the cells, the string and the input lock that disableInput sets.
 */
package com.obberio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obberio.findmyphonepro.R;

/**
 * A 3x3 grid of PatternCellView cells with ids 1 to 9. A finger activates each cell it crosses;
 * on release the ids in order go to the PatternCompleteListener.
 */
public class LockPatternView extends ViewGroup {

    /**
     * Drawables for idle and active cells; the tests compare a cell's background against these by
     * identity.
     */
    final Drawable cellBackground;
    final Drawable selectedBackground;
    final int selectAnimation = 0;
    final boolean vibrateOnSelect = true;
    final Vibrator vibrator;
    final long vibrateDuration = 30;
    /**
     * Ids of the activated cells in drawing order, one digit each. A cell is appended only while
     * inactive, and it stays active until clearPattern, so no id repeats.
     */
    private final StringBuilder pattern = new StringBuilder();
    private PatternCompleteListener callBack;
    private boolean inputDisabled;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cellBackground = context.getDrawable(R.drawable.pattern_cell);
        selectedBackground = context.getDrawable(R.drawable.pattern_cell_selected);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Ids start at 1, so child index i holds cell id i+1.
        for (int i = 1; i <= 9; i++) {
            addView(new PatternCellView(this, context, i));
        }
    }

    public void setCallBack(PatternCompleteListener listener) {
        callBack = listener;
    }

    public void disableInput() {
        inputDisabled = true;
    }

    public void clearPattern() {
        for (int i = 0; i < getChildCount(); i++) {
            ((PatternCellView) getChildAt(i)).setActive(false, true);
        }
        pattern.setLength(0);
        // Clearing also re-enables input, so disableInput lasts only until the next clear.
        inputDisabled = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each slot is a third of the shorter side, and the grid is centred along the longer side.
        // For example, a 600x900 view gives size 200, left 0 and top 150.
        int size = Math.min(r - l, b - t) / 3;
        int left = (r - l - 3 * size) / 2;
        int top = (b - t - 3 * size) / 2;
        // Each cell is inset by a sixth of its slot on every side, so with size 200 the pad is 33
        // and a cell is 134 px square with gaps between neighbours.
        int pad = size / 6;
        for (int i = 0; i < getChildCount(); i++) {
            // Row-major placement: i%3 is the column and i/3 the row, so index 4 (id 5) is the
            // centre cell.
            int x = left + (i % 3) * size;
            int y = top + (i / 3) * size;
            getChildAt(i).layout(x + pad, y + pad, x + size - pad, y + size - pad);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (inputDisabled) {
            // Touches are still consumed while disabled, so the grid keeps the gesture but records
            // nothing.
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The batched points of a fast move are checked too, so no crossed cell is missed.
            for (int h = 0; h <= event.getHistorySize(); h++) {
                // Index historySize stands for the current point, after the batched ones.
                float x = h < event.getHistorySize() ? event.getHistoricalX(h) : event.getX();
                float y = h < event.getHistorySize() ? event.getHistoricalY(h) : event.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    PatternCellView cell = (PatternCellView) getChildAt(i);
                    // Right and bottom edges are exclusive, so a point on a boundary falls in at
                    // most one cell.
                    if (!cell.isActive() && x >= cell.getLeft() && x < cell.getRight() && y >= cell.getTop() && y < cell.getBottom()) {
                        cell.setActive(true, false);
                        pattern.append(cell.getCellId());
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP && pattern.length() > 0 && callBack != null) {
            // Only a release after at least one cell reports. The string is not reset here, so a
            // new drawing appends to it unless clearPattern runs first.
            callBack.onPatternComplete(pattern.toString());
        }
        // Every event is consumed, including ACTION_CANCEL, which leaves the pattern as it was.
        return true;
    }
}
