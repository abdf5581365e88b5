/*
 * Draws a button whose text, fill, border and icon tint come from the session's branding colours.
 * The constructor injects the session manager; setActive() then builds a new rounded background,
 * picking the active or normal colour set. setCornerRadus and setColors are separate steps so
 * subclasses can change the shape or the palette.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import javax.inject.Inject;

public class BrandedButton extends AppCompatButton {

    /**
     * Set by the app component during construction and read on every setActive() call.
     */
    @Inject
    UserSessionManager userSessionManager;

    /**
     * Chooses between the active and normal colour sets; protected so subclasses can read it in
     * their own setColors.
     */
    protected boolean active = false;

    public BrandedButton(Context context) {
        super(context);
        init();
    }

    public BrandedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs in every constructor, so the injected field is set before any setActive() call.
     */
    private void init() {
        ((SocialLink) getContext().getApplicationContext()).getComponent().inject(this);
    }



    /**
     * Builds a fresh GradientDrawable on each call, so no colours from the previous state carry
     * over; corners and colours must be set before it becomes the background.
     */
    public void setActive(boolean active) {
        this.active = active;

        GradientDrawable shape =  new GradientDrawable();
        setCornerRadus(shape);
        setColors(shape);
        setBackground(shape);
    }

    public void setCornerRadus(GradientDrawable shape) {
        // The radius is in pixels, not dp, so the same 8 px looks smaller on denser screens.
        shape.setCornerRadius(8);
    }

    /**
     * Each branch sets three colours: text, fill and a 2 px border.
     */
    protected void setColors(GradientDrawable shape) {
        if (active) {
            setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonActiveTextColor));
            shape.setColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonActiveBackgroundColor));
            shape.setStroke(2, userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonActiveBorderColor));
        } else {
            setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonTextColor));
            shape.setColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonBackgroundColor));
            shape.setStroke(2, userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonBorderColor));
        }

        //update color options for drawables
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            for (int i = 0 ; i < drawables.length ; i++) {
                Drawable drawable = drawables[i];
                if (drawable != null) {
                    // The old filter is cleared before the new one is applied, so only the current
                    // state's tint is used.
                    drawable.clearColorFilter();
                    if (active) {
                        // SRC_IN keeps each icon's shape and alpha but paints it in the text
                        // colour, so icons match the label.
                        drawable.setColorFilter(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonActiveTextColor), PorterDuff.Mode.SRC_IN);
                    } else {
                        drawable.setColorFilter(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.ButtonTextColor), PorterDuff.Mode.SRC_IN);
                    }
                }
            }
        }

        // getCompoundDrawables returns left, top, right and bottom; setting them again applies the
        // tinted drawables to the view.
        if (drawables != null && drawables.length == 4) {
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

}
