/*
 * Plugs a post's sharers into ItemHistoryActivity, which reads the int post id from the Intent
 * under getIdExtraKey and passes it to loadData once in onCreate.
 */
package com.ixtevo.sociallink.slcore.activities;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.GetSharesResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;

/**
 * The members who shared a feed post (EXTRAS_POST_ID).
 */
public class FeedPostSharesHistoryActivity extends ItemHistoryActivity {

    @Override
    protected String getIdExtraKey() {
        // Shares its key with FeedPostLikesHistoryActivity, so both screens read the post id from
        // the same extra.
        return Constants.EXTRAS_POST_ID;
    }

    @Override
    protected CharSequence getHistoryTitle() {
        return getString(R.string.title_activity_shares);
    }

    @Override
    protected void loadData(int postId) {
        getDataService().getShares(getApplicationContext(), postId, Constants.POST_HISTORY_PAGE_SIZE, 1, 0,
                new ResponseHandler<GetSharesResponse>() {
                    @Override
                    public void handleResponse(boolean success, GetSharesResponse response) {
                        // A failure or null response leaves the list empty and shows the empty
                        // view.
                        showItems(success, response != null ? response.memberList : null);
                    }
                });
    }
}
