/*
 * Lists the members who liked a photo comment, in the paged history dialog it extends. newInstance
 * stores the comment id and back-button flag as arguments. loadData fetches one page of likes for
 * that id, adds them to the inherited itemHistory and calls updateUI.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.os.Bundle;
import android.view.View;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.GetLikesResponse;
import com.ixtevo.sociallink.slcore.models.ItemHistory;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;

import java.util.ArrayList;

public class PhotoCommentLikesHistoryDialog extends PhotoHistoryDialogFragment {

    public static final String TAG = "PhotoCommentLikesHistoryDialog";

    /**
     * Argument key for the comment whose likes are listed.
     */
    public static final String EXTRAS_PHOTO_COMMENT_ID = "EXTRAS_PHOTO_COMMENT_ID";


    /**
     * The comment id is stored as the argument that loadData reads back.
     */
    public static PhotoCommentLikesHistoryDialog newInstance(int commentId, boolean showBackButton) {
        PhotoCommentLikesHistoryDialog photoCommentLikesHistoryDialog = new PhotoCommentLikesHistoryDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRAS_PHOTO_COMMENT_ID, commentId);
        args.putBoolean(EXTRAS_SHOW_BACK_BUTTON, showBackButton);
        photoCommentLikesHistoryDialog.setArguments(args);
        return photoCommentLikesHistoryDialog;
    }

    @Override
    protected void loadData(int nextPage) throws Exception {
        adapter.setShowCarrot(true);

        int commentId = getArguments().getInt(EXTRAS_PHOTO_COMMENT_ID);
        // A missing argument reads as 0, so no request is sent and the rows are not cleared.
        if (commentId > 0) {
            // The history is cleared before the first page only, so later pages add to the rows.
            if (nextPage == 1) {
                itemHistory.clear();
            }

            // Asks for page nextPage, with POST_HISTORY_PAGE_SIZE likes per page.
            getDataService().getPhotoCommentLikes(getContext().getApplicationContext(), commentId, Constants.POST_HISTORY_PAGE_SIZE, nextPage, 0, false, new ResponseHandler<GetLikesResponse>() {
                @Override
                public void handleResponse(boolean success, GetLikesResponse likesResponse) {
                    // Responses that arrive after the dialog's activity is gone are ignored.
                    if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {


                        // The spinner is hidden on failure too. A failed page leaves the rows as
                        // they were.
                        progressBar.setVisibility(View.GONE);

                        if (success && likesResponse != null) {
                            ArrayList<ItemHistory> pagedHistory = likesResponse.memberList;
                            itemHistory.addAll(pagedHistory);
                            updateUI();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.title_activity_likes);
    }
}
