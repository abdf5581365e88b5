package com.ixtevo.sociallink.slcore.fragments;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;

import butterknife.BindView;

import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.R;

import javax.inject.Inject;

/**
 * Base of the photo dialogs that the gallery stacks in a container over its pager. The services
 * are injected on attach, before any view is created.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    @Inject
    UserSessionManager userSessionManager;

    @Inject
    DataService dataService;

    /**
     * Bound by the subclass, so it stays null until the subclass binds its views.
     */
    @BindView(R.id.dialog_bg)
    View dialogBackground;

    @Override
    public void onAttach(Context context) {
        // Injection happens right after super.onAttach. Until then the services and their getters
        // are null. The application context must be SocialLink, or the cast fails.
        super.onAttach(context);
        ((SocialLink) context.getApplicationContext()).getComponent().inject(this);
    }

    public DataService getDataService() {
        return dataService;
    }

    public UserSessionManager getUserSessionManager() {
        return userSessionManager;
    }

    /**
     * Called by subclasses once their views are bound. The background takes the taps that miss
     * the dialog, so they do not reach the photo behind it.
     */
    protected void init() {
        // Must run after binding, or dialogBackground is still null here.
        dialogBackground.setClickable(true);
    }

    /**
     * Whether the dialog changed the photo's data, so the host should reload it on close.
     */
    protected abstract boolean wasDataModified();
}
