/*
 * Draws each page dot as an oval GradientDrawable set as the background of a plain child View, and
 * recolours those drawables in place. createIndicators builds the row and then paints it through
 * select, which the pager listener also calls on each page change. setViewPager only attaches that
 * listener, so createIndicators has to be called separately with the page count, and again
 * whenever the count changes.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A centred row of dots, one per page, with the current page's dot filled dark; it follows the
 * ViewPager given to setViewPager.
 */
public class CircleIndicator extends LinearLayout {

    private static final int DOT_SIZE_DP = 6;
    private static final int DOT_MARGIN_DP = 4;
    private static final int SELECTED_COLOR = Color.DKGRAY;
    private static final int UNSELECTED_COLOR = Color.LTGRAY;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * Replaces the dots with count new ones and marks currentPosition.
     */
    public void createIndicators(int count, int currentPosition) {
        removeAllViews();
        // Turns dp into pixels; at density 2.0 the 6 dp dot becomes 12 px with 8 px on each side,
        // so dot centres sit 28 px apart.
        float density = getResources().getDisplayMetrics().density;
        int size = Math.round(DOT_SIZE_DP * density);
        int margin = Math.round(DOT_MARGIN_DP * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Each dot needs its own drawable because select recolours every child separately; a
            // shared drawable would paint all the dots one colour.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(dot, params);
        }
        select(currentPosition);
    }

    /**
     * A position outside 0 to count-1 leaves every dot in the unselected colour. The cast relies
     * on createIndicators having given every child a GradientDrawable background.
     */
    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) getChildAt(i).getBackground();
            shape.setColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
    }
}
