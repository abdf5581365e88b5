/*
 * Paints toolbars, action bars, search fields, icons and link text in the session's branding
 * colors, and can enlarge a view's touch area. Colors come from the UserSessionManager stored by
 * init, which must run before any apply method, because each one reads that static field without a
 * null check. The top-bar background color fills backgrounds, the top-bar text color sets text and
 * tints icons with SRC_IN, and the hyperlink color styles links. Apply methods skip null views.
 */
package com.ixtevo.sociallink.slcore.widgets;

import static com.ixtevo.sociallink.slcore.models.BrandingConfigOptions.BrandingOptionKey.HyperlinkColor;
import static com.ixtevo.sociallink.slcore.models.BrandingConfigOptions.BrandingOptionKey.TopBarBackgroundColor;
import static com.ixtevo.sociallink.slcore.models.BrandingConfigOptions.BrandingOptionKey.TopBarTextColor;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

public class WidgetUtils
{
    /**
     * Process-wide state set by init and read on every apply call; calling init again replaces it
     * for all later calls.
     */
    private static UserSessionManager userSessionManager;

    public static void init(UserSessionManager mgr)
    {
        userSessionManager = mgr;
    }
    /**
     * The bar and its title both get the background color, so the title's own background blends
     * with the bar.
     */
    public static void applyBrandingToToolbar(View toolbarView, TextView titleView)
    {
        applyBrandingToToolbar(toolbarView);
        applyBrandingToToolbarTitle(titleView);
    }

    public static void applyBrandingToToolbar(View toolbarView, ImageView backButton)
    {
        // Passes null as the second icon, which applyBrandingToToolbarIcon ignores.
        applyBrandingToToolbar(toolbarView, backButton, null);
    }

    public static void applyBrandingToToolbar(View toolbarView, ImageView backButton, ImageView someOtherButton)
    {
        applyBrandingToToolbar(toolbarView);
        applyBrandingToToolbarIcon(backButton);
        applyBrandingToToolbarIcon(someOtherButton);
    }

    public static void applyBrandingToToolbarIcon(ImageView icon)
    {
        if(icon != null) {
            icon.setColorFilter(userSessionManager.getBrandingConfigOptions().getColorOption(TopBarTextColor),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The search field takes the bar background, and both typed text and hint use the text color,
     * so the two share a color. The separator line is filled with the text color too.
     */
    public static void applyBrandingToToolbar(View toolbarView, EditText searchView, ImageView backButton, View seperator)
    {
        applyBrandingToToolbar(toolbarView);
        if(searchView != null) {
            searchView.setBackgroundColor(
                    userSessionManager.getBrandingConfigOptions().getColorOption(TopBarBackgroundColor));
            searchView.setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(TopBarTextColor));
            searchView.setHintTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(TopBarTextColor));
        }
        if(backButton != null) {
            backButton.setColorFilter(userSessionManager.getBrandingConfigOptions().getColorOption(TopBarTextColor),
                PorterDuff.Mode.SRC_IN);
        }
        if(seperator != null)
        {
            seperator.setBackgroundColor(
                    userSessionManager.getBrandingConfigOptions().getColorOption(TopBarTextColor));
        }
    }

    private static int getDarkerColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only brightness is scaled; hue and saturation stay. For example, a value of 0.5 becomes
        // 0.4, and pure white at value 1.0 becomes a light gray at 0.8.
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }
    public static void applyBrandingToActionBar(ActionBar actionBar, TextView title)
    {
        if(actionBar != null) {
            // getCustomView returns null when no custom view is set, and the overload skips null,
            // so only the background below is applied then.
            applyBrandingToToolbar(actionBar.getCustomView());
            // A fresh drawable with a solid fill in the top-bar background color replaces the
            // action bar's background.
            GradientDrawable colorDrawable = new GradientDrawable();
            colorDrawable.setColor(userSessionManager.getBrandingConfigOptions().getColorOption(TopBarBackgroundColor));
            actionBar.setBackgroundDrawable(colorDrawable);
        }
        // The title is styled even when actionBar is null.
        applyBrandingToToolbarTitle(title);
    }

    public static void applyBrandingToToolBar(Toolbar toolbar)
    {
        if(toolbar != null) {
            toolbar.setTitleTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(TopBarTextColor));
            // Looks up an optional custom title TextView inside the toolbar. If there is none,
            // only the built-in title color set above applies.
            View titleView = toolbar.findViewById(R.id.toolbar_title);
            if(titleView != null && titleView instanceof TextView) {
                applyBrandingToToolbarTitle((TextView) titleView);
            }
            if(toolbar.getNavigationIcon() != null){
                // Any earlier filter is removed before the branding tint is applied.
                toolbar.getNavigationIcon()
                        .clearColorFilter();
                toolbar.getNavigationIcon()
                        .setColorFilter(userSessionManager.getBrandingConfigOptions().getColorOption(TopBarTextColor), PorterDuff.Mode.SRC_IN);
            }
            // An optional inner frame gets the bar background. Toolbars without this id keep their
            // current background.
            View toolbarFrame = toolbar.findViewById(R.id.custom_toolbar_frame);
            if(toolbarFrame != null){
                toolbarFrame.setBackgroundColor(
                        userSessionManager.getBrandingConfigOptions().getColorOption(TopBarBackgroundColor));
            }
        }
    }

    public static void applyBrandingToToolbar(View actionBarView)
    {
        if(actionBarView != null) {
            actionBarView.setBackgroundColor(
                    userSessionManager.getBrandingConfigOptions().getColorOption(TopBarBackgroundColor));
        }
    }

    public static void applyBrandingToToolbarTitle(TextView title)
    {
        if(title != null) {
            title.setBackgroundColor(
                    userSessionManager.getBrandingConfigOptions().getColorOption(TopBarBackgroundColor));
            title.setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(TopBarTextColor));
        }
    }

    public static void applyBrandingToHyperlink(TextView hyperlink)
    {
        if(hyperlink != null)
        {
            hyperlink.setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(HyperlinkColor));
        }
    }

    public static void applyBrandingToHyperlink(ImageView hyperlink)
    {
        if(hyperlink != null)
        {
            // Any earlier filter is removed so only the hyperlink tint remains.
            hyperlink.clearColorFilter();
            hyperlink.setColorFilter(userSessionManager.getBrandingConfigOptions().getColorOption(HyperlinkColor),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    public static void applyBrandingToToolbarMenuButtonText(View menuButton)
    {
        // Only TextView instances are changed; other view types, such as icon buttons, are left as
        // they are.
        if(menuButton != null && menuButton instanceof TextView)
        {
            ((TextView)menuButton).setTextColor(
                    userSessionManager.getBrandingConfigOptions().getColorOption(TopBarTextColor));
        }
    }

    public static void applyBrandingToToolBarIcon(Drawable icon)
    {
        if(icon != null) {
            // Tints the drawable itself rather than a view, for icons such as menu items that are
            // supplied as drawables.
            icon.setColorFilter(userSessionManager.getBrandingConfigOptions().getColorOption(TopBarTextColor),
                    PorterDuff.Mode.SRC_IN);
        }
    }

    // Enlarges the child's touch area via a TouchDelegate on its parent, once layout has run
    public static void increaseTouchArea(final View childThatNeedsTouchIncrease,
                                             final View childParent, final int top,
                                             final int left, final int bottom, final int right) {
        // Posting defers the work until after the pending layout pass, so the child's hit rect
        // holds its real bounds rather than zeros.
        childParent.post( new Runnable() {
            @Override
            public void run() {
                final Rect rect = new Rect();
                // The hit rect is in the coordinates of the child's direct parent.
                childThatNeedsTouchIncrease.getHitRect(rect);

                // Each edge moves outwards by its offset.
                rect.right += right;
                rect.bottom += bottom;
                // For example, a hit rect of (100,40,140,80) with every offset 24 becomes
                // (76,16,164,104).
                rect.top -= top;
                rect.left -= left;

                final TouchDelegate touchDelegate = new TouchDelegate( rect , childThatNeedsTouchIncrease);

                // The delegate is set on the child's actual parent, whose coordinates the rect
                // uses, and not on childParent. A View holds a single TouchDelegate, so this
                // replaces any earlier one on that parent. If the parent is null or not a View,
                // nothing is set.
                if (View.class.isInstance(childThatNeedsTouchIncrease.getParent())) {
                    ((View) childThatNeedsTouchIncrease.getParent()).setTouchDelegate(touchDelegate);
                }

            }
        });
    }
}
