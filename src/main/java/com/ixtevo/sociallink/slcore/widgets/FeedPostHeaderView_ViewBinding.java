/*
 * Looks up nine child views of a FeedPostHeaderView by resource id, stores them in its fields, and
 * clears them again on unbind. The constructor fills all of them at once from a source view.
 * unbind may run only once per binding, because it drops the target reference first and a second
 * call throws.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class FeedPostHeaderView_ViewBinding implements Unbinder {
    private FeedPostHeaderView target;

    @UiThread
    public FeedPostHeaderView_ViewBinding(FeedPostHeaderView target) {
        // Uses the header view itself as the root for every lookup, so all the ids must lie inside
        // the header's own hierarchy.
        this(target, target);
    }

    @UiThread
    public FeedPostHeaderView_ViewBinding(FeedPostHeaderView target, View source) {
        this.target = target;

        // Each lookup fails at once with an error naming the field if the id is absent or the view
        // has another type. Field names do not always match ids: profileTitle comes from
        // profile_name, so a rename has to change both.
        target.profileTime = Utils.findRequiredViewAsType(source, R.id.profile_time, "field 'profileTime'", TextView.class);
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
        target.profileTitle = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profileTitle'", TextView.class);
        target.topLineContainer = Utils.findRequiredViewAsType(source, R.id.top_line_container, "field 'topLineContainer'", LinearLayout.class);
        target.topLineTextView = Utils.findRequiredViewAsType(source, R.id.top_line, "field 'topLineTextView'", TextView.class);
        target.downArrowTopLine = Utils.findRequiredViewAsType(source, R.id.feed_post_header_dropdown_arrow_top_line, "field 'downArrowTopLine'", ImageView.class);
        target.ambassadorBadge = Utils.findRequiredViewAsType(source, R.id.feedpost_header_ambassador_badge_container, "field 'ambassadorBadge'", LinearLayout.class);
        target.dropDownArrow = Utils.findRequiredViewAsType(source, R.id.feed_post_header_dropdown_arrow, "field 'dropDownArrow'", ImageView.class);
        target.dropDownArrowAmbassador = Utils.findRequiredViewAsType(source, R.id.feed_post_header_dropdown_arrow_ambassador, "field 'dropDownArrowAmbassador'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedPostHeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so a repeated unbind hits the check above instead of nulling
        // the fields again.
        this.target = null;

        target.profileTime = null;
        target.profileImage = null;
        target.profileTitle = null;
        target.topLineContainer = null;
        target.topLineTextView = null;
        target.downArrowTopLine = null;
        target.ambassadorBadge = null;
        target.dropDownArrow = null;
        target.dropDownArrowAmbassador = null;
    }
}
