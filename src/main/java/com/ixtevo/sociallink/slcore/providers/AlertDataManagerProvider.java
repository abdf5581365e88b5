/*
 * Interface through which callers obtain the app's shared AlertDataManager instance.
 */
package com.ixtevo.sociallink.slcore.providers;

import com.ixtevo.sociallink.slcore.managers.AlertDataManager;

public interface AlertDataManagerProvider {
    AlertDataManager getAlertDataManager();
}
