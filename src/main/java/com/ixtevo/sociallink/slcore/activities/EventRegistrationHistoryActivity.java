/*
 * Plugs the event registrants into ItemHistoryActivity: the base class reads the int event id
 * under getIdExtraKey, calls loadData once from onCreate, and showItems adds the response's list.
 */
package com.ixtevo.sociallink.slcore.activities;

import com.ixtevo.sociallink.slcore.models.GetEventRegistrantsResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;

/**
 * The members registered for an event (EXTRAS_EVENT_ID).
 */
public class EventRegistrationHistoryActivity extends ItemHistoryActivity {

    public static final String EXTRAS_EVENT_ID = "EXTRAS_EVENT_ID";

    @Override
    protected String getIdExtraKey() {
        return EXTRAS_EVENT_ID;
    }

    @Override
    protected CharSequence getHistoryTitle() {
        return "Registered";
    }

    @Override
    protected void loadData(int eventId) {
        getDataService().getEventRegistrants(getApplicationContext(), eventId,
                new ResponseHandler<GetEventRegistrantsResponse>() {
                    @Override
                    public void handleResponse(boolean success, GetEventRegistrantsResponse response) {
                        // A null response passes null, so showItems adds nothing and only swaps
                        // the progress for the empty view.
                        showItems(success, response != null ? response.list : null);
                    }
                });
    }
}
