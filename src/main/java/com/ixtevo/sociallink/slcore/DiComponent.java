/*
 * Declares the injection entry points: each inject overload fills the injected members of one
 * activity, fragment, service or view type from AppModule's objects.
 */
package com.ixtevo.sociallink.slcore;

import com.ixtevo.sociallink.slcore.activities.BaseActivity;
import com.ixtevo.sociallink.slcore.activities.MainActivity;
import com.ixtevo.sociallink.slcore.fragments.BaseDialogFragment;
import com.ixtevo.sociallink.slcore.fragments.BaseFragment;
import com.ixtevo.sociallink.slcore.service.InstanceIDListenerService;
import com.ixtevo.sociallink.slcore.widgets.ActionView;
import com.ixtevo.sociallink.slcore.widgets.AnnouncementsView;
import com.ixtevo.sociallink.slcore.widgets.BrandedButton;
import com.ixtevo.sociallink.slcore.widgets.FeedPostHeaderView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostSponsorConnectionsView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostSponsorMembershipRenewalView;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The Singleton scope lets this component hold AppModule's Singleton-scoped bindings; without it
 * Dagger rejects those scoped provides.
 */
@Singleton
@Component(modules = {AppModule.class})
public interface DiComponent {
    // Overloads are chosen by the argument's compile-time type, so callers must pass the object as
    // the exact declared type whose members they want filled.
    void inject(MainActivity mainActivity);
    void inject(BaseActivity baseActivity);
    void inject(InstanceIDListenerService instanceIDListenerService);
    void inject(BaseFragment baseFragment);
    void inject(BrandedButton brandedButton);
    void inject(ActionView actionView);
    void inject(FeedPostHeaderView feedPostHeaderView);
    void inject(AnnouncementsView announcementsView);
    void inject(FeedPostSponsorConnectionsView feedPostSponsorConnectionsView);
    void inject(FeedPostSponsorMembershipRenewalView feedPostSponsorMembershipRenewalView);
    void inject(BaseDialogFragment baseDialogFragment);
}
