/*
 * Callback for a tap on a sponsored membership renewal link, given its id.
 */
package com.ixtevo.sociallink.slcore.adapters;

public interface SponsoredMembershipRenewalClickHandler {
    public void linkedClicked(String linkedId);
}
