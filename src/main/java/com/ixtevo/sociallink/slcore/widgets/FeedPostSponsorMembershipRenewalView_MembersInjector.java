/*
 * Fills the userSessionManager field of a FeedPostSponsorMembershipRenewalView from a Provider
 * kept since construction. create only wraps the constructor. injectMembers throws on a null view,
 * then takes a fresh value from the provider each time. injectUserSessionManager assigns the same
 * field from a provider passed by the caller, without that null check.
 */
package com.ixtevo.sociallink.slcore.widgets;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedPostSponsorMembershipRenewalView_MembersInjector
    implements MembersInjector<FeedPostSponsorMembershipRenewalView> {
  private final Provider<UserSessionManager> userSessionManagerProvider;

  public FeedPostSponsorMembershipRenewalView_MembersInjector(
      Provider<UserSessionManager> userSessionManagerProvider) {
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  public static MembersInjector<FeedPostSponsorMembershipRenewalView> create(
      Provider<UserSessionManager> userSessionManagerProvider) {
    return new FeedPostSponsorMembershipRenewalView_MembersInjector(userSessionManagerProvider);
  }

  @Override
  public void injectMembers(FeedPostSponsorMembershipRenewalView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The view reads this manager later, when it draws link colours, so this assignment must
    // happen before any message with links is drawn.
    instance.userSessionManager = userSessionManagerProvider.get();
  }

  public static void injectUserSessionManager(
      FeedPostSponsorMembershipRenewalView instance,
      Provider<UserSessionManager> userSessionManagerProvider) {
    instance.userSessionManager = userSessionManagerProvider.get();
  }
}
