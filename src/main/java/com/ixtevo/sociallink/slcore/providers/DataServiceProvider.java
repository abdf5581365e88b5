/*
 * Interface through which callers obtain the app's shared DataService instance.
 */
package com.ixtevo.sociallink.slcore.providers;

import com.ixtevo.sociallink.slcore.service.DataService;

public interface DataServiceProvider {
    DataService getDataService();
}
