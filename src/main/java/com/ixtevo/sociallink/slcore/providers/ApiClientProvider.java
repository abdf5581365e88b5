/*
 * Interface through which callers obtain the shared ApiClient that builds the Retrofit services.
 */
package com.ixtevo.sociallink.slcore.providers;

import com.ixtevo.sociallink.slcore.rest.ApiClient;

public interface ApiClientProvider {
    ApiClient getApiClient();
}
