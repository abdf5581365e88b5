/*
 * Callbacks for a sponsored connections view: opening a profile by id, connecting, and viewing
 * all.
 */
package com.ixtevo.sociallink.slcore.adapters;

import com.ixtevo.sociallink.slcore.models.ConnectionData;

public interface SponsoredConnectionClickHandler {
    void profileClicked(int id);
    void connectBtnClicked(ConnectionData connection);
    void viewAllSponsoredConnectionsBtnClicked();

}
