package com.ixtevo.sociallink.slcore.widgets;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets userSessionManager on a BrandedButton from a provider.
 */
public final class BrandedButton_MembersInjector implements MembersInjector<BrandedButton> {
  private final Provider<UserSessionManager> userSessionManagerProvider;

  public BrandedButton_MembersInjector(Provider<UserSessionManager> userSessionManagerProvider) {  
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  public static MembersInjector<BrandedButton> create(Provider<UserSessionManager> userSessionManagerProvider) {
      return new BrandedButton_MembersInjector(userSessionManagerProvider);
  }

  @Override
  public void injectMembers(BrandedButton instance) {
    // A null button is rejected before any field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userSessionManager = userSessionManagerProvider.get();
  }

  /**
   * This static form skips the null check on the instance.
   */
  public static void injectUserSessionManager(BrandedButton instance, Provider<UserSessionManager> userSessionManagerProvider) {
    instance.userSessionManager = userSessionManagerProvider.get();
  }
}
