/*
 * Binds the title, description and action button of a FeedPostSimpleView by id and clears them on
 * unbind, which may be called only once.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class FeedPostSimpleView_ViewBinding implements Unbinder {
    private FeedPostSimpleView target;

    @UiThread
    public FeedPostSimpleView_ViewBinding(FeedPostSimpleView target) {
        // Lookups start from the view itself, so the ids must be inside the simple_content layout
        // it inflates.
        this(target, target);
    }

    @UiThread
    public FeedPostSimpleView_ViewBinding(FeedPostSimpleView target, View source) {
        this.target = target;

        target.mSimpleTitle = Utils.findRequiredViewAsType(source, R.id.simple_title_tv, "field 'mSimpleTitle'", TextView.class);
        target.mSimpleDescription = Utils.findRequiredViewAsType(source, R.id.simple_desc_tv, "field 'mSimpleDescription'", TextView.class);
        // Fails here if btn_action is missing or is not a BrandedButton.
        target.mActionButton = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'mActionButton'", BrandedButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedPostSimpleView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the target first turns a second unbind into an IllegalStateException.
        this.target = null;

        target.mSimpleTitle = null;
        target.mSimpleDescription = null;
        target.mActionButton = null;
    }
}
