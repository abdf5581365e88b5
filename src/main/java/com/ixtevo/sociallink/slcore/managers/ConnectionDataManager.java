/*
 * Fetches incoming connection requests and caches them. refreshData asks DataService for the first
 * page of up to 100 connections with the "Received" filter. On success it stores the list, saves
 * its size in UserSessionManager and sends an app-wide broadcast. The isRefreshing flag makes
 * overlapping calls return at once until the pending request's callback or a thrown exception
 * clears it. getPendingConnections returns whatever the last successful response left.
 */
package com.ixtevo.sociallink.slcore.managers;

import android.content.Context;
import android.content.Intent;

import com.ixtevo.sociallink.slcore.models.Connection;
import com.ixtevo.sociallink.slcore.models.GetConnectionsResponse;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import java.util.List;

import timber.log.Timber;

public class ConnectionDataManager {
    private Context context;
    private DataService dataService;
    private UserSessionManager userSessionManager;


    /**
     * Null until the first successful response. A failed or null response keeps the previous list.
     */
    protected List<Connection> pendingConnections = null;
    /**
     * Set before the request and cleared in the callback or the catch. While it is true,
     * refreshData returns immediately and that call's handler is never invoked.
     */
    boolean isRefreshing = false;


    public ConnectionDataManager() {
        Timber.d("ConnectionDataManager() ");
    }

    public ConnectionDataManager(Context context, DataService dataService, UserSessionManager userSessionManager) {
        this.context = context;
        this.dataService = dataService;
        this.userSessionManager = userSessionManager;
    }


    public void refreshData() {
        refreshData(null);
    }

    /**
     * The handler receives the success flag and the cached list, not the response object. After a
     * failed call that list may be one from an earlier refresh, or null.
     */
    public void refreshData( final ResponseHandler handler){

        if(isRefreshing) return;
        isRefreshing = true;
        try {
            // Arguments are page size 100, page 1, offset 0 and the "Received" filter, so at most
            // one page is ever loaded.
            this.dataService.getConnections(context, 100, 1, 0, "Received", new ResponseHandler<GetConnectionsResponse>() {
                @Override
                public void handleResponse(boolean success, GetConnectionsResponse data) {
                    onConnectionsResponse(success, data);
                }

                void onConnectionsResponse(boolean success, GetConnectionsResponse getConnectionsResponse) {

                    if (success) {
                        if (getConnectionsResponse != null) {
                            pendingConnections = getConnectionsResponse.getConnections();
                             // A response whose list is null gives a count of 0. For example, 7
                             // connections give 7.
                             int count = pendingConnections != null ? pendingConnections.size() : 0;
                            userSessionManager.setPendingConnectionsCount(count);
                            Intent intent = new Intent();
                            // The count is stored before the broadcast goes out, so a receiver
                            // that reads it from the session manager sees the new value.
                            intent.setAction("com.ixtevo.sociallink.slcore.PENDING_CONNECTIONS_DATA_INTENT");
                            context.getApplicationContext().sendBroadcast(intent);

                        }
                    }
                    // Cleared before the handler runs, so a handler may start another refresh.
                    isRefreshing = false;

                    if (handler != null) {
                        handler.handleResponse(success, pendingConnections);
                    }

                }
            });
        } catch (Exception ex) {
            Timber.e(ex);
            // Resets the flag when the request itself throws. The handler is not called in this
            // case.
            isRefreshing = false;
        }
    }

    public List<Connection> getPendingConnections() {
        return pendingConnections;
    }
}
