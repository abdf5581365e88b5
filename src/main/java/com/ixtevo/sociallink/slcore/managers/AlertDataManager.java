/*
 * Wraps the DataService calls for notifications: fetching one page, clearing all of them, and
 * marking a single item read. Each method passes the Context stored at construction plus an
 * anonymous ResponseHandler to DataService. Only getNotifications hands the outcome back to a
 * caller. The two clear methods ignore the response and only log exceptions thrown while the
 * request is being issued. The methods need the three-argument constructor, because the
 * no-argument one leaves dataService null.
 */
package com.ixtevo.sociallink.slcore.managers;

import android.content.Context;

import com.ixtevo.sociallink.slcore.models.ClearNotificationsResponse;
import com.ixtevo.sociallink.slcore.models.GetNotificationsResponse;
import com.ixtevo.sociallink.slcore.models.NotificationItem;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import timber.log.Timber;

public class AlertDataManager {
    private Context context;
    private DataService dataService;
    private UserSessionManager userSessionManager;


    /**
     * Only logs, so context, dataService and userSessionManager all stay null.
     */
    public AlertDataManager() {
        Timber.d("AlertDataManager() ");
    }

    public AlertDataManager(Context context, DataService dataService, UserSessionManager userSessionManager) {
        this.context = context;
        this.dataService = dataService;
        this.userSessionManager = userSessionManager;
    }



    /**
     * Forwards pageSize, currentPage and offset to DataService unchanged, then passes the success
     * flag and response object straight through to the caller's handler.
     */
    public void getNotifications(int pageSize,int currentPage,int offset,final ResponseHandler<GetNotificationsResponse> handler){
        this.dataService.getNotifications(context, pageSize, currentPage, offset, new ResponseHandler<GetNotificationsResponse>() {
            @Override
            public void handleResponse(boolean success, GetNotificationsResponse data) {
                onNotificationsResponse(success, data);
            }

            void onNotificationsResponse(boolean success, GetNotificationsResponse getNotificationsResponse){
                // A null handler is allowed, and the result is then dropped, so callers can fire
                // the request without listening.
                if(handler != null){
                    handler.handleResponse(success, getNotificationsResponse);
                }
            }
        });
    }



    /**
     * Gives the caller no result. The callback body is empty, so a reply with success false is
     * neither reported nor logged.
     */
    public void clearNotifications(){
        try{
            this.dataService.clearNotifications(context, new ResponseHandler<ClearNotificationsResponse>() {
                @Override
                public void handleResponse(boolean success, ClearNotificationsResponse data) {
                    onClearNotificationsResponse(success, data);
                }

                void onClearNotificationsResponse(boolean success, ClearNotificationsResponse clearNotificationsResponse){
                    //Do nothing for now.
                }
            });
        }catch (Exception error){
            // Only exceptions thrown before dataService.clearNotifications returns reach this
            // catch, and they are logged at debug level and swallowed.
            Timber.d("Error clearing notifications...");
        }
    }


    /**
     * Sends clearNotification with the item's id. A null notificationItem makes getId throw inside
     * the try, and that is logged with the same message as clearNotifications.
     */
    public void markAsRead(NotificationItem notificationItem){
        try{
            this.dataService.clearNotification(context, notificationItem.getId(), new ResponseHandler<ClearNotificationsResponse>() {
                @Override
                public void handleResponse(boolean success, ClearNotificationsResponse data) {
                    onMarkAsReadResponse(success, data);
                }

                void onMarkAsReadResponse(boolean success, ClearNotificationsResponse clearNotificationsResponse){
                }

            });
        }catch (Exception error){
            Timber.d("Error clearing notifications...");
        }
    }


}
