/*
 * Sets the session manager on an AnnouncementsView from a Dagger provider. The view's init()
 * triggers this through the app component, and a fresh provider get() runs on each injection.
 */
package com.ixtevo.sociallink.slcore.widgets;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnnouncementsView_MembersInjector implements MembersInjector<AnnouncementsView> {
  /**
   * Supplies the value on demand; whether each get() returns the same instance depends on the
   * provider's scope.
   */
  private final Provider<UserSessionManager> userSessionManagerProvider;

  public AnnouncementsView_MembersInjector(Provider<UserSessionManager> userSessionManagerProvider) {  
    // The assert only fires when JVM assertions are enabled; otherwise a null provider fails
    // later, at get().
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
  }

  public static MembersInjector<AnnouncementsView> create(Provider<UserSessionManager> userSessionManagerProvider) {
      return new AnnouncementsView_MembersInjector(userSessionManagerProvider);
  }

  @Override
  public void injectMembers(AnnouncementsView instance) {
    // Rejects a null view with a clear message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userSessionManager = userSessionManagerProvider.get();
  }

  /**
   * Static variant that sets the same field without the null check on the instance.
   */
  public static void injectUserSessionManager(AnnouncementsView instance, Provider<UserSessionManager> userSessionManagerProvider) {
    instance.userSessionManager = userSessionManagerProvider.get();
  }
}
