/*
 * Binds ShareActivity's view fields to its layout. Each id is looked up as a required view and
 * assigned to the matching field, and unbind sets every field back to null. No listeners are wired
 * here, because ShareActivity attaches its own in init.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class ShareActivity_ViewBinding implements Unbinder
{
    private ShareActivity target;

    @UiThread public ShareActivity_ViewBinding(ShareActivity target)
    {
        // Searches under the window's decor view, so setContentView must run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public ShareActivity_ViewBinding(ShareActivity target, View source)
    {
        this.target = target;

        // Every lookup is required, so a layout missing any of these ids makes binding throw.
        target.tvWallPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvWallPost'", TextView.class);
        target.etWallText = Utils.findRequiredViewAsType(source, R.id.et_post, "field 'etWallText'", EditText.class);
        target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelBtn'", ImageView.class);
        target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header_rl, "field 'header'", RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        // Looked up without a type cast because the field is declared as a plain View.
        target.pbProgress = Utils.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ShareActivity target = this.target;
        // target is cleared on the first call, so calling unbind a second time throws.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvWallPost = null;
        target.etWallText = null;
        target.cancelBtn = null;
        target.profileImage = null;
        target.header = null;
        target.title = null;
        target.pbProgress = null;
    }
}
