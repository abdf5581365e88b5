/*
 * Implements DiComponent by wiring AppModule's four shared objects into the members of activities,
 * fragments, a service and custom views. The builder takes the module. initialize wraps each
 * module factory in a caching provider, then builds one members injector per injectable type from
 * those providers. Each inject method hands its target to the matching injector. All state is set
 * once in initialize and only read afterwards, and a component is obtained only through
 * builder().appModule(...).build().
 */
package com.ixtevo.sociallink.slcore;

import com.ixtevo.sociallink.slcore.activities.BaseActivity;
import com.ixtevo.sociallink.slcore.activities.BaseActivity_MembersInjector;
import com.ixtevo.sociallink.slcore.activities.MainActivity;
import com.ixtevo.sociallink.slcore.activities.MainActivity_MembersInjector;
import com.ixtevo.sociallink.slcore.fragments.BaseDialogFragment;
import com.ixtevo.sociallink.slcore.fragments.BaseDialogFragment_MembersInjector;
import com.ixtevo.sociallink.slcore.fragments.BaseFragment;
import com.ixtevo.sociallink.slcore.fragments.BaseFragment_MembersInjector;
import com.ixtevo.sociallink.slcore.managers.AlertDataManager;
import com.ixtevo.sociallink.slcore.managers.ConnectionDataManager;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.service.InstanceIDListenerService;
import com.ixtevo.sociallink.slcore.service.InstanceIDListenerService_MembersInjector;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.widgets.ActionView;
import com.ixtevo.sociallink.slcore.widgets.ActionView_MembersInjector;
import com.ixtevo.sociallink.slcore.widgets.AnnouncementsView;
import com.ixtevo.sociallink.slcore.widgets.AnnouncementsView_MembersInjector;
import com.ixtevo.sociallink.slcore.widgets.BrandedButton;
import com.ixtevo.sociallink.slcore.widgets.BrandedButton_MembersInjector;
import com.ixtevo.sociallink.slcore.widgets.FeedPostHeaderView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostHeaderView_MembersInjector;
import com.ixtevo.sociallink.slcore.widgets.FeedPostSponsorConnectionsView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostSponsorConnectionsView_MembersInjector;
import com.ixtevo.sociallink.slcore.widgets.FeedPostSponsorMembershipRenewalView;
import com.ixtevo.sociallink.slcore.widgets.FeedPostSponsorMembershipRenewalView_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDiComponent implements DiComponent {
        /**
         * Each of these four providers is wrapped by DoubleCheck, so the module method is called
         * at most once per component and later gets return that cached object.
         */
        private Provider<DataService> getDataServiceProvider;
        private Provider<UserSessionManager> getUserSessionManagerProvider;
        private Provider<AlertDataManager> getAlertDataManagerProvider;
        private Provider<ConnectionDataManager> getConnectionDataManagerProvider;
        /**
         * One injector per type listed in DiComponent; each holds the providers passed to its
         * create call in initialize.
         */
        private MembersInjector<MainActivity> mainActivityMembersInjector;
        private MembersInjector<BaseActivity> baseActivityMembersInjector;
        private MembersInjector<InstanceIDListenerService>
                instanceIDListenerServiceMembersInjector;
        private MembersInjector<BaseFragment> baseFragmentMembersInjector;
        private MembersInjector<BrandedButton> brandedButtonMembersInjector;
        private MembersInjector<ActionView> actionViewMembersInjector;
        private MembersInjector<FeedPostHeaderView> feedPostHeaderViewMembersInjector;
        private MembersInjector<AnnouncementsView> announcementsViewMembersInjector;
        private MembersInjector<FeedPostSponsorConnectionsView>
                feedPostSponsorConnectionsViewMembersInjector;
        private MembersInjector<FeedPostSponsorMembershipRenewalView>
                feedPostSponsorMembershipRenewalViewMembersInjector;
        private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;

    /**
     * The assert only runs when the JVM has assertions enabled; build already rejects a missing
     * module before reaching here.
     */
    private DaggerDiComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Providers must be assigned before the injectors, because each injector's create call
     * receives the provider fields' current values; moving an injector line above the provider
     * lines would hand it null.
     */
    private void initialize(final Builder builder) {
            // DoubleCheck.provider memoizes with double-checked locking, so concurrent first calls
            // still yield one instance; since the module already returns one stored object, the
            // caching mainly saves repeated calls and null checks.
            this.getDataServiceProvider =
                    DoubleCheck.provider(AppModule_GetDataServiceFactory.create(builder.appModule));
            this.getUserSessionManagerProvider =
                    DoubleCheck.provider(
                            AppModule_GetUserSessionManagerFactory.create(builder.appModule));
            this.getAlertDataManagerProvider =
                    DoubleCheck.provider(AppModule_GetAlertDataManagerFactory.create(builder.appModule));
            this.getConnectionDataManagerProvider =
                    DoubleCheck.provider(
                            AppModule_GetConnectionDataManagerFactory.create(builder.appModule));
            // The MainActivity, BaseActivity and BaseFragment injectors each receive all four
            // providers in the order data service, session manager, alert manager, connection
            // manager, which has to match each create method's parameter order.
            this.mainActivityMembersInjector =
                    MainActivity_MembersInjector.create(
                            getDataServiceProvider,
                            getUserSessionManagerProvider,
                            getAlertDataManagerProvider,
                            getConnectionDataManagerProvider);
            this.baseActivityMembersInjector =
                    BaseActivity_MembersInjector.create(
                            getDataServiceProvider,
                            getUserSessionManagerProvider,
                            getAlertDataManagerProvider,
                            getConnectionDataManagerProvider);
            // Order differs here: session manager first, then data service, matching this
            // injector's create signature; the provider types differ, so swapping them would not
            // compile.
            this.instanceIDListenerServiceMembersInjector =
                    InstanceIDListenerService_MembersInjector.create(
                            getUserSessionManagerProvider, getDataServiceProvider);
            this.baseFragmentMembersInjector =
                    BaseFragment_MembersInjector.create(
                            getDataServiceProvider,
                            getUserSessionManagerProvider,
                            getAlertDataManagerProvider,
                            getConnectionDataManagerProvider);
            // The six view injectors and the dialog fragment injector below get the session
            // manager provider; of these, only the dialog fragment also gets the data service.
            this.brandedButtonMembersInjector =
                    BrandedButton_MembersInjector.create(getUserSessionManagerProvider);
            this.actionViewMembersInjector =
                    ActionView_MembersInjector.create(getUserSessionManagerProvider);
            this.feedPostHeaderViewMembersInjector =
                    FeedPostHeaderView_MembersInjector.create(getUserSessionManagerProvider);
            this.announcementsViewMembersInjector =
                    AnnouncementsView_MembersInjector.create(getUserSessionManagerProvider);
            this.feedPostSponsorConnectionsViewMembersInjector =
                    FeedPostSponsorConnectionsView_MembersInjector.create(getUserSessionManagerProvider);
            this.feedPostSponsorMembershipRenewalViewMembersInjector =
                    FeedPostSponsorMembershipRenewalView_MembersInjector.create(
                            getUserSessionManagerProvider);
            this.baseDialogFragmentMembersInjector =
                    BaseDialogFragment_MembersInjector.create(
                            getUserSessionManagerProvider, getDataServiceProvider);
    }

    /**
     * Each inject method only forwards to its injector; injecting the same object twice sets its
     * members again with the same cached instances.
     */
    @Override
    public void inject(MainActivity mainActivity) {
        mainActivityMembersInjector.injectMembers(mainActivity);
    }

    /**
     * Fills only the members known to BaseActivity's injector, so an object passed here through a
     * BaseActivity-typed reference gets none of a subclass's extra injected members.
     */
    @Override
    public void inject(BaseActivity baseActivity) {
            baseActivityMembersInjector.injectMembers(baseActivity);
        }

    @Override
    public void inject(InstanceIDListenerService instanceIDListenerService) {
        instanceIDListenerServiceMembersInjector.injectMembers(instanceIDListenerService);
    }

    @Override
    public void inject(BaseFragment baseFragment) {
        baseFragmentMembersInjector.injectMembers(baseFragment);
    }

    /**
     * View injectors hold only the session manager provider, so injecting a view never calls the
     * other three module methods.
     */
    @Override
    public void inject(BrandedButton brandedButton) {
        brandedButtonMembersInjector.injectMembers(brandedButton);
    }

    @Override
    public void inject(ActionView actionView) {
        actionViewMembersInjector.injectMembers(actionView);
    }

    @Override
    public void inject(FeedPostHeaderView feedPostHeaderView) {
        feedPostHeaderViewMembersInjector.injectMembers(feedPostHeaderView);
    }

    @Override
    public void inject(AnnouncementsView announcementsView) {
        announcementsViewMembersInjector.injectMembers(announcementsView);
    }

    @Override
    public void inject(FeedPostSponsorConnectionsView feedPostSponsorConnectionsView) {
        feedPostSponsorConnectionsViewMembersInjector.injectMembers(feedPostSponsorConnectionsView);
    }

    @Override
    public void inject(FeedPostSponsorMembershipRenewalView feedPostSponsorMembershipRenewalView) {
        feedPostSponsorMembershipRenewalViewMembersInjector.injectMembers(
                feedPostSponsorMembershipRenewalView);
    }

    @Override
    public void inject(BaseDialogFragment baseDialogFragment) {
        baseDialogFragmentMembersInjector.injectMembers(baseDialogFragment);
    }

    /**
     * build may be called more than once; each call creates a separate component with its own
     * caching providers, all reading the same module objects.
     */
    public static final class Builder {
        private AppModule appModule;

        private Builder() {}

        public DiComponent build() {
            // A builder left without appModule fails here with IllegalStateException naming
            // AppModule's canonical class name.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerDiComponent(this);
        }

        /**
         * Passing null throws NullPointerException at once instead of leaving the field unset; a
         * second call replaces the module set earlier.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
