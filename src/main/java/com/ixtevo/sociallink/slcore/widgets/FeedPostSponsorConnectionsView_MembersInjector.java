/*
 * Fills the userSessionManager field of a FeedPostSponsorConnectionsView from a Provider kept
 * since construction. create only wraps the constructor. injectMembers rejects a null view, then
 * asks the provider for a value on every call. injectUserSessionManager makes the same assignment
 * with a provider passed in, without the null check.
 */
package com.ixtevo.sociallink.slcore.widgets;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedPostSponsorConnectionsView_MembersInjector
    implements MembersInjector<FeedPostSponsorConnectionsView> {
  private final Provider<UserSessionManager> userSessionManagerProvider;

  public FeedPostSponsorConnectionsView_MembersInjector(
      Provider<UserSessionManager> userSessionManagerProvider) {
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  public static MembersInjector<FeedPostSponsorConnectionsView> create(
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new FeedPostSponsorConnectionsView_MembersInjector(userSessionManagerProvider);
  }

  @Override
  public void injectMembers(FeedPostSponsorConnectionsView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs once per injection, so whether views share one manager depends on how the
    // provider is scoped.
    instance.userSessionManager = userSessionManagerProvider.get();
  }

  public static void injectUserSessionManager(
      FeedPostSponsorConnectionsView instance,
      Provider<UserSessionManager> userSessionManagerProvider) {
    instance.userSessionManager = userSessionManagerProvider.get();
  }
}
