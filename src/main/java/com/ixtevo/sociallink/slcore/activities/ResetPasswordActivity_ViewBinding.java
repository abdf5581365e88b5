/*
 * Connects ResetPasswordActivity to its layout. The constructors look up each required view by id
 * and store it in the activity's fields. Clicks on the submit button are routed to resetPassword,
 * and unbind reverses all of this.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder
{
    private ResetPasswordActivity target;

    /**
     * Kept so that unbind can detach the click listener from the submit button.
     */
    private View submitButton;

    @UiThread public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target)
    {
        // Searches under the window's decor view, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source)
    {
        this.target = target;

        View view;
        target.username_et = Utils.findRequiredViewAsType(source, R.id.username_edt, "field 'username_et'", EditText.class);
        target.email_et = Utils.findRequiredViewAsType(source, R.id.email_edtx, "field 'email_et'", EditText.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.submit_btn, "method 'resetPassword'");
        submitButton = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled on the main thread, so rapid taps do not send several reset requests.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.resetPassword();
            }
        });
    }

    @Override
    @CallSuper public void unbind()
    {
        ResetPasswordActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.username_et = null;
        target.email_et = null;
        target.pbProgress = null;

        submitButton.setOnClickListener(null);
        submitButton = null;
    }
}
