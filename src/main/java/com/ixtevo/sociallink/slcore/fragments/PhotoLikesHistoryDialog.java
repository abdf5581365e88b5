/*
 * Lists who liked a photo, as a PhotoHistoryDialogFragment that receives its photo id and
 * back-button flag as arguments from newInstance. loadData asks the data service for one page of
 * likes. When the response arrives and the activity is still alive, it hides the spinner and
 * appends the returned members to the shared list.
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

public class PhotoLikesHistoryDialog extends PhotoHistoryDialogFragment {

	public static final String TAG = "PhotoLikesHistoryDialog";
	public static final String EXTRAS_PHOTO_ID = "EXTRAS_PHOTO_ID";

	/**
	 * Pass a positive id, since loadData makes no request for zero or a negative value.
	 */
	public static PhotoLikesHistoryDialog newInstance(int id, boolean showBackBtn) {
		PhotoLikesHistoryDialog dialogFragment = new PhotoLikesHistoryDialog();
		Bundle args = new Bundle();
		args.putInt(EXTRAS_PHOTO_ID, id);
		args.putBoolean(EXTRAS_SHOW_BACK_BUTTON, showBackBtn);
		dialogFragment.setArguments(args);
		return dialogFragment;
	}

	@Override
	protected void loadData(int page) throws Exception {
		adapter.setShowCarrot(true);
		final int id = getArguments().getInt(EXTRAS_PHOTO_ID);
		if(id > 0) {
			// The list is emptied before the first page only, so later pages are appended.
			if (page == 1) {
				itemHistory.clear();
			}
			getDataService().getPhotoLikes(getContext().getApplicationContext(), id, Constants.POST_HISTORY_PAGE_SIZE,
					page, 0, false, new ResponseHandler() {
						@Override
						public void handleResponse(boolean successful, Object result) {
							handleLikesResponse(successful, (GetLikesResponse) result);
						}

						public void handleLikesResponse(boolean success, GetLikesResponse resultObj) {

							// The callback can arrive after the dialog has left its activity.
							// Views are touched only while the activity exists, the fragment is
							// not detached, and the activity is neither finishing nor destroyed.
							if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
								progressBar.setVisibility(View.GONE);
								// On failure the spinner still hides, and the list keeps the rows it had.
								if (success && resultObj != null) {
									ArrayList<ItemHistory> items = resultObj.memberList;
									itemHistory.addAll(items);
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
