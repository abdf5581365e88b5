package com.ixtevo.sociallink.slcore.activities;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.GetLikesResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;

/**
 * The members who liked a comment (EXTRAS_COMMENT_ID).
 */
public class CommentLikesHistoryActivity extends ItemHistoryActivity {

    public static final String EXTRAS_COMMENT_ID = "EXTRAS_COMMENT_ID";

    @Override
    protected String getIdExtraKey() {
        return EXTRAS_COMMENT_ID;
    }

    @Override
    protected CharSequence getHistoryTitle() {
        return getString(R.string.title_activity_likes);
    }

    @Override
    protected void loadData(int commentId) {
        getDataService().getCommentLikes(getApplicationContext(), commentId, Constants.POST_HISTORY_PAGE_SIZE, 1, 0,
                new ResponseHandler<GetLikesResponse>() {
                    @Override
                    public void handleResponse(boolean success, GetLikesResponse response) {
                        showItems(success, response != null ? response.memberList : null);
                    }
                });
    }
}
