/*
 * Interface through which callers obtain the shared UserSessionManager that stores session
 * cookies.
 */
package com.ixtevo.sociallink.slcore.providers;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

public interface UserSessionManagerProvider {
    UserSessionManager getUserSessionManager();
}
