/*
 * Fills the userSessionManager field of a FeedPostHeaderView from a Provider held since
 * construction. create only wraps the constructor, injectMembers takes whatever instance the
 * stored provider supplies on each call, and the static injectUserSessionManager does the same
 * with a provider passed in per call.
 */
package com.ixtevo.sociallink.slcore.widgets;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedPostHeaderView_MembersInjector implements MembersInjector<FeedPostHeaderView> {
    private final Provider<UserSessionManager> userSessionManagerProvider;

    public FeedPostHeaderView_MembersInjector(Provider<UserSessionManager> provider) {
        // Checked only when Java assertions are enabled at run time.
        assert provider != null;
        this.userSessionManagerProvider = provider;
    }

    public static MembersInjector<FeedPostHeaderView> create(Provider<UserSessionManager> provider) {
        return new FeedPostHeaderView_MembersInjector(provider);
    }

    @Override
    public void injectMembers(FeedPostHeaderView feedPostHeaderView) {
        if (feedPostHeaderView == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        feedPostHeaderView.userSessionManager = this.userSessionManagerProvider.get();
    }

    public static void injectUserSessionManager(FeedPostHeaderView feedPostHeaderView, Provider<UserSessionManager> provider) {
        // Writes the field directly, without the null check made in injectMembers.
        feedPostHeaderView.userSessionManager = provider.get();
    }
}
