/*
 * Interface through which callers obtain the app's shared ConnectionDataManager instance.
 */
package com.ixtevo.sociallink.slcore.providers;

import com.ixtevo.sociallink.slcore.managers.ConnectionDataManager;

public interface ConnectionDataManagerProvider {
    ConnectionDataManager getConnectionDataManager();
}
