/*
 * Fills the four injected fields of a BaseFragment from Dagger Providers. The constructor, or
 * create, stores the providers once. injectMembers then calls get on each provider in a fixed
 * order (service, user session, alerts, connections) and assigns the result, so whether a fragment
 * receives a shared or a new instance depends on each provider's scope. The static inject methods
 * each set a single field from the provider they are given.
 */
package com.ixtevo.sociallink.slcore.fragments;

import com.ixtevo.sociallink.slcore.managers.AlertDataManager;
import com.ixtevo.sociallink.slcore.managers.ConnectionDataManager;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<DataService> serviceProvider;
  private final Provider<UserSessionManager> userSessionManagerProvider;
  private final Provider<AlertDataManager> alertDataManagerProvider;
  private final Provider<ConnectionDataManager> connectionDataManagerProvider;

  public BaseFragment_MembersInjector(
      Provider<DataService> serviceProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<AlertDataManager> alertDataManagerProvider,
      Provider<ConnectionDataManager> connectionDataManagerProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and the failure shows up at its get call.
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;  
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;  
    assert alertDataManagerProvider != null;
    this.alertDataManagerProvider = alertDataManagerProvider;  
    assert connectionDataManagerProvider != null;
    this.connectionDataManagerProvider = connectionDataManagerProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<DataService> serviceProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<AlertDataManager> alertDataManagerProvider,
      Provider<ConnectionDataManager> connectionDataManagerProvider) {  
      return new BaseFragment_MembersInjector(
          serviceProvider, userSessionManagerProvider, alertDataManagerProvider, connectionDataManagerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // Rejects a null instance up front, before any provider's get is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every provider at each injection, so calling injectMembers twice fetches
    // from all four providers again.
    instance.service = serviceProvider.get();
    instance.userSessionManager = userSessionManagerProvider.get();
    instance.alertDataManager = alertDataManagerProvider.get();
    instance.connectionDataManager = connectionDataManagerProvider.get();
  }

  /**
   * There is no null check on instance here. Java evaluates the right-hand side before the null
   * check on the field target, so serviceProvider.get runs first and only then the
   * NullPointerException is thrown.
   */
  public static void injectService(BaseFragment instance, Provider<DataService> serviceProvider) {
    instance.service = serviceProvider.get();
  }

  public static void injectUserSessionManager(BaseFragment instance, Provider<UserSessionManager> userSessionManagerProvider) {
    instance.userSessionManager = userSessionManagerProvider.get();
  }

  public static void injectAlertDataManager(BaseFragment instance, Provider<AlertDataManager> alertDataManagerProvider) {
    instance.alertDataManager = alertDataManagerProvider.get();
  }

  public static void injectConnectionDataManager(BaseFragment instance, Provider<ConnectionDataManager> connectionDataManagerProvider) {
    instance.connectionDataManager = connectionDataManagerProvider.get();
  }
}
