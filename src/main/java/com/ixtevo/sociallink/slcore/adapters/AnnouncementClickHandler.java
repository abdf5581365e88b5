package com.ixtevo.sociallink.slcore.adapters;

import com.ixtevo.sociallink.slcore.models.Announcement;

/**
 * An interface defining how to handle click events that occur within the announcement banner area
 */
public interface AnnouncementClickHandler {

    /**
     * Invoked when the action button on the announcement page is tapped
     * @param announcement The announcement whose action is being handled
     */
    void onAnnouncementActionClicked(Announcement announcement);
}
