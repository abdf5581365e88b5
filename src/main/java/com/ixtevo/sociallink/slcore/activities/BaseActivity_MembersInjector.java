package com.ixtevo.sociallink.slcore.activities;

import com.ixtevo.sociallink.slcore.managers.AlertDataManager;
import com.ixtevo.sociallink.slcore.managers.ConnectionDataManager;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for BaseActivity. Each call to injectMembers sets the four fields from their
 * providers.
 */
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {

  private final Provider<DataService> serviceProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<AlertDataManager> alertDataManagerProvider;

  private final Provider<ConnectionDataManager> connectionDataManagerProvider;

  public BaseActivity_MembersInjector(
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

  public static MembersInjector<BaseActivity> create(
      Provider<DataService> serviceProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<AlertDataManager> alertDataManagerProvider,
      Provider<ConnectionDataManager> connectionDataManagerProvider) {
    return new BaseActivity_MembersInjector(
        serviceProvider,
        userSessionManagerProvider,
        alertDataManagerProvider,
        connectionDataManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.service = serviceProvider.get();
    instance.userSessionManager = userSessionManagerProvider.get();
    instance.alertDataManager = alertDataManagerProvider.get();
    instance.connectionDataManager = connectionDataManagerProvider.get();
  }
}
