/*
 * Plugs a post's likers into ItemHistoryActivity: onCreate reads the int post id under
 * getIdExtraKey and calls loadData once, and the callback hands the response's memberList to
 * showItems.
 */
package com.ixtevo.sociallink.slcore.activities;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.GetLikesResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;

/**
 * The members who liked a feed post (EXTRAS_POST_ID).
 */
public class FeedPostLikesHistoryActivity extends ItemHistoryActivity {

    @Override
    protected String getIdExtraKey() {
        return Constants.EXTRAS_POST_ID;
    }

    @Override
    protected CharSequence getHistoryTitle() {
        return getString(R.string.title_activity_likes);
    }

    @Override
    protected void loadData(int postId) {
        // The page size comes from Constants; the reply is shown as it arrives, and no later
        // request asks for more rows.
        getDataService().getLikes(getApplicationContext(), postId, Constants.POST_HISTORY_PAGE_SIZE, 1, 0,
                new ResponseHandler<GetLikesResponse>() {
                    @Override
                    public void handleResponse(boolean success, GetLikesResponse response) {
                        showItems(success, response != null ? response.memberList : null);
                    }
                });
    }
}
