/*
 * Draws a segment of a tab strip by reusing BrandedButton's setActive() flow with its own corners
 * and colours. The caller picks which corners are rounded through setRadii with one of the three
 * preset arrays; the default is square. Active and inactive states use the top bar colours the
 * other way round.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;

public class BrandedTabButton extends BrandedButton {

    /**
     * Read once, when the static arrays below are built, so changing it later would not change
     * their radii.
     */
    private static float defaultRadius = 8;

    /**
     * Holds x/y radius pairs for top-left, top-right, bottom-right and bottom-left, as
     * GradientDrawable.setCornerRadii expects; this one rounds only the two left corners by 8 px.
     */
    public static final float[] LEFT_RADIUS = new float[] {defaultRadius, defaultRadius, 0, 0, 0, 0, defaultRadius, defaultRadius};

    public static final float[] MIDDLE_RADIUS = new float[] {0,0,0,0,0,0,0,0};

    /**
     * Rounds only the top-right and bottom-right corners.
     */
    public static final float[] RIGHT_RADIUS = new float[] {0, 0, defaultRadius, defaultRadius, defaultRadius, defaultRadius, 0, 0};

    private float[] radii;


    public BrandedTabButton(Context context) {
        super(context);
        init();
    }

    public BrandedTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandedTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }



    /**
     * Runs after the parent constructor has already injected the session manager; the parent's
     * init is private, so both run.
     */
    private void init() {
        radii = MIDDLE_RADIUS;
    }

    @Override
    public void setCornerRadus(GradientDrawable shape) {
        // Uses the per-corner radii in place of the parent's single radius.
        shape.setCornerRadii(getRadii());
    }

    public float[] getRadii() {
        return radii;
    }

    /**
     * Keeps the array reference and changes nothing on screen until the next setActive() builds a
     * new shape.
     */
    public void setRadii(float[] radii) {
        this.radii = radii;
    }

    @Override
    protected void setColors(GradientDrawable shape) {
        // Active flips the top bar colours, with the background colour as text on a text-coloured
        // fill; the border uses the text colour in both states.
        if (active) {
            setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.TopBarBackgroundColor));
            shape.setColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.TopBarTextColor));
            shape.setStroke(2, userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.TopBarTextColor));
        } else {
            // Unlike the parent, this override leaves any compound drawables untinted.
            setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.TopBarTextColor));
            shape.setColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.TopBarBackgroundColor));
            shape.setStroke(2, userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.TopBarTextColor));
        }
    }

}
