/*
 * Dagger-style members injector for MainActivity: it stores four providers and, for each activity
 * passed to injectMembers, assigns one fresh get() from each provider to the service, session,
 * alert and connection manager fields. Instances are obtained through the static create() factory.
 */
package com.ixtevo.sociallink.slcore.activities;

import com.ixtevo.sociallink.slcore.managers.AlertDataManager;
import com.ixtevo.sociallink.slcore.managers.ConnectionDataManager;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {

  private final Provider<DataService> serviceProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<AlertDataManager> alertDataManagerProvider;

  private final Provider<ConnectionDataManager> connectionDataManagerProvider;

  /**
   * The non-null checks are Java assert statements, so they only run when assertions are enabled.
   * Otherwise a null provider is stored and fails later, on its first get().
   */
  public MainActivity_MembersInjector(
      Provider<DataService> serviceProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<AlertDataManager> alertDataManagerProvider,
      Provider<ConnectionDataManager> connectionDataManagerProvider) {
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert alertDataManagerProvider != null;
    this.alertDataManagerProvider = alertDataManagerProvider;
    assert connectionDataManagerProvider != null;
    this.connectionDataManagerProvider = connectionDataManagerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DataService> serviceProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<AlertDataManager> alertDataManagerProvider,
      Provider<ConnectionDataManager> connectionDataManagerProvider) {
    return new MainActivity_MembersInjector(
        serviceProvider,
        userSessionManagerProvider,
        alertDataManagerProvider,
        connectionDataManagerProvider);
  }

  /**
   * Each injection calls get() on every provider. Whether activities share an instance depends on
   * how each provider is scoped.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.service = serviceProvider.get();
    instance.userSessionManager = userSessionManagerProvider.get();
    instance.alertDataManager = alertDataManagerProvider.get();
    instance.connectionDataManager = connectionDataManagerProvider.get();
  }
}
