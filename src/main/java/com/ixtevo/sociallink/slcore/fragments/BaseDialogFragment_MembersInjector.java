/*
 * Fills the user session manager and data service fields of a BaseDialogFragment from two
 * providers. injectMembers sets both fields at once and rejects a null instance, while each static
 * method sets one field. Every call asks its provider again, so whether instances are shared
 * depends on how the provider is scoped.
 */
package com.ixtevo.sociallink.slcore.fragments;

import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector
    implements MembersInjector<BaseDialogFragment> {
  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<DataService> dataServiceProvider;

  public BaseDialogFragment_MembersInjector(
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<DataService> dataServiceProvider) {
    // Null providers are caught here only when Java assertions are enabled; otherwise they fail at
    // the first get() call.
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert dataServiceProvider != null;
    this.dataServiceProvider = dataServiceProvider;
  }

  public static MembersInjector<BaseDialogFragment> create(
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<DataService> dataServiceProvider) {
    return new BaseDialogFragment_MembersInjector(userSessionManagerProvider, dataServiceProvider);
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userSessionManager = userSessionManagerProvider.get();
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectUserSessionManager(
      BaseDialogFragment instance, Provider<UserSessionManager> userSessionManagerProvider) {
    instance.userSessionManager = userSessionManagerProvider.get();
  }

  public static void injectDataService(
      BaseDialogFragment instance, Provider<DataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }
}
