/*
 * Shows a dialog that lists a photo's comments, offers a field for posting a new one, and shows
 * the photo's like and share counts. The photo comes from the arguments built by newInstance.
 * receivePhotoData renders it into the adapter and the count views. A successful post or delete,
 * and any like or unlike response, calls refreshPhotoData, which fetches the photo again and
 * passes the result back through receivePhotoData. The wasDataModified flag records any change,
 * and the close button broadcasts it so receivers can force a refresh.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.adapters.PhotoCommentsAdapter;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.models.DeleteCommentResponse;
import com.ixtevo.sociallink.slcore.models.LikeResponse;
import com.ixtevo.sociallink.slcore.models.PhotoCommentReq;
import com.ixtevo.sociallink.slcore.models.PhotoCommentRes;
import com.ixtevo.sociallink.slcore.models.PhotoData;
import com.ixtevo.sociallink.slcore.models.UnLikeResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.widgets.PopupWindowUtils;
import com.ixtevo.sociallink.slcore.R;

import java.util.ArrayList;

import timber.log.Timber;

public class PhotoCommentsDialog extends BaseDialogFragment {
	public static final String TAG = "PhotoCommentsDialog";
	/**
	 * Argument keys written by newInstance and read back by onCreateView and isShowKeyboard.
	 */
	public static final String EXTRAS_PHOTO_DATA = "EXTRAS_PHOTO_DATA";
	public static final String EXTRAS_SHOW_KEYBOARD = "EXTRAS_SHOW_KEYBOARD";

	/**
	 * The bundle carries the photo as a Parcelable and the keyboard flag. onCreateView reads
	 * photoData.photoId straight away, so EXTRAS_PHOTO_DATA must hold a non-null photo.
	 */
	public static PhotoCommentsDialog newInstance(PhotoData photoData,
			boolean showKeyboard) {
		final PhotoCommentsDialog dialog = new PhotoCommentsDialog();
		Bundle bundle = new Bundle();
		bundle.putParcelable(EXTRAS_PHOTO_DATA, photoData);
		bundle.putBoolean(EXTRAS_SHOW_KEYBOARD, showKeyboard);
		dialog.setArguments(bundle);
		return dialog;
	}

	@BindView(R.id.activity_photo_comments_et_post_comment)
	EditText commentEditText;
	@BindView(R.id.activity_photo_comments_btn_post_comment)
	TextView postCommentButton;
	@BindView(R.id.activity_photo_comments_close_btn)
	TextView closeBtn = null;
	@BindView(R.id.activity_photo_comments_progressbar)
	ProgressBar pbProgress;
	@BindView(R.id.activity_photo_comments_title)
	TextView title;
	@BindView(R.id.activity_photo_comments_list_view)
	ListView commentsListView;
	@BindView(R.id.activity_photo_comments_comments_like_and_share_count_container)
	View likeAndShareCountContainer;
	@BindView(R.id.activity_photo_comments_photo_iv_like_count)
	ImageView likeCountImage;
	@BindView(R.id.activity_photo_comments_photo_like_count_txt)
	TextView likeCountText;
	@BindView(R.id.activity_photo_comments_photo_share_count_txt)
	TextView shareCountText;
	@BindView(R.id.activity_photo_comments_photo_like_count)
	LinearLayout likeCountLayout;
	@BindView(R.id.activity_photo_comments_empty_view)
	LinearLayout emptyView;
	@BindView(R.id.activity_photo_comments_no_comments_image)
	ImageView emptyViewImage;
	@BindView(R.id.activity_photo_comments_layout)
	LinearLayout mainLayout;

	/**
	 * Captured once from the arguments. Post, like and unlike requests and their refreshes use it,
	 * even after receivePhotoData replaces photoData.
	 */
	private int photoId;

	private PhotoData photoData;
	/**
	 * Set to true by posting, confirming a delete, liking or unliking, and never set back to
	 * false. It is sent with the close broadcast and returned by wasDataModified().
	 */
	private boolean wasDataModified = false;

	/**
	 * Holds the rendered comments; receivePhotoData clears it and refills it on every render.
	 */
	private PhotoCommentsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = inflater.inflate(com.ixtevo.sociallink.slcore.R.layout.dialog_photo_comments_wrapper,
				container, false);

		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		ButterKnife.bind(this, v);

		// Pins the input to 65% of the screen width for both minimum and maximum. For example, a
		// 1080 px wide screen gives 702 px.
		commentEditText.setMinimumWidth((int) (screenWidth * 0.65));
		commentEditText.setMaxWidth((int) (screenWidth * 0.65));

		photoData = getArguments().getParcelable(EXTRAS_PHOTO_DATA);
		photoId = photoData.photoId;

		// Must run after ButterKnife.bind, because init styles the bound postCommentButton; the
		// button starts out disabled.
		init();

		closeBtn.setTextColor(userSessionManager.getBrandingConfigOptions()
				.getColorOption(
						BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));

		// The close button does not dismiss this fragment itself. It broadcasts an action carrying
		// whether anything changed and leaves dismissal to the receiver.
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.ixtevo.sociallink.slcore.DISMISS_ALL_DIALOGS_INTENT");

				final boolean wasDataModified = PhotoCommentsDialog.this
						.wasDataModified();
				intent.putExtra("EXTRAS_FORCE_REFRESH",
						wasDataModified);

				getActivity().sendBroadcast(intent);
			}
		});

		emptyViewImage.setColorFilter(getResources().getColor(
				com.ixtevo.sociallink.slcore.R.color.feed_txt_color), PorterDuff.Mode.SRC_IN);

		title.setText(getResources().getString(
				com.ixtevo.sociallink.slcore.R.string.title_activity_photo_comments));

		// Enables the post button only when the trimmed text is non-empty. For example, "   "
		// keeps it disabled and " hi" enables it.
		commentEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				// Check Empty Conditions
				if (getActivity() == null || getActivity().isDestroyed()
						|| getActivity().isFinishing()) {
					return;
				}
				if (commentEditText.getText().toString().trim().length() > 0) {
					postCommentButton.setTextColor(userSessionManager
							.getBrandingConfigOptions()
							.getColorOption(
									BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));
					postCommentButton.setAlpha(1.0f);
					postCommentButton.setClickable(true);
					postCommentButton.setEnabled(true);
				} else {
					// Empty
					postCommentButton.setTextColor(getResources().getColor(
							com.ixtevo.sociallink.slcore.R.color.dark_gray));
					postCommentButton.setAlpha(0.2f);
					postCommentButton.setClickable(false);
					postCommentButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable text) {
			}
		});
		postCommentButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doCommentsPost();
			}
		});

		// Replaces a null comments list with an empty list before the first render.
		if (photoData.comments == null) {
			photoData.comments = new ArrayList<>();
		}
		final boolean isOwner = photoData.isOwner;
		// The adapter starts empty and receivePhotoData fills it. The callbacks route row actions
		// such as profile taps, likes, unlikes, deletes and like history back into this dialog.
		adapter = new PhotoCommentsAdapter(getActivity(), photoData.photoId,
				isOwner, new ArrayList<>(), userSessionManager,
				new PhotoCommentsAdapter.ActionsCallback() {

					@Override
					public void onProfileImageClick(int profileId) {
						Intent intent = new Intent(getActivity(),
								ProfileActivity.class);
						intent.putExtra("EXTRAS_PROFILE_ID",
								profileId);
						getActivity().startActivity(intent);
					}

					@Override
					public void callUnLikeComment(int photoId, int commentId) {
						PhotoCommentsDialog.this.callUnLikeComment(photoId,
								commentId);
					}

					@Override
					public void callLikeComment(int commentId) {
						PhotoCommentsDialog.this.callLikeComment(commentId);
					}

					@Override
					public void deleteCommentButtonClicked(int photoId,
							int commentId, View v) {
						callDeletePhotoComment(photoId, commentId, v);
					}

					@Override
					public void displayCommentLikeHistory(int commentId) {
						Intent intent = new Intent();
						intent.setAction("com.ixtevo.sociallink.slcore.SHOW_PHOTO_COMMENTS_LIKES_HISTORY_INTENT");
						intent.putExtra(
								"EXTRAS_PHOTO_COMMENT_ID",
								commentId);

						getActivity().sendBroadcast(intent);
					}

				});
		commentsListView.setAdapter(adapter);

		// First render from the arguments, scrolling to the newest (last) comment.
		receivePhotoData(photoData, true);

		setCancelable(true);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs here rather than in onCreateView so the fragment is attached to its activity before
		// focus and the keyboard are requested.
		showKeyboardIfNeeded();
	}

	/**
	 * The listener is installed before requestFocus so that the focus change triggers it.
	 * showSoftInput is posted to the edit text's queue so it runs after the view is attached, and
	 * it is skipped if the activity has started finishing by then.
	 */
	private void showKeyboardIfNeeded() {
		if (isShowKeyboard()) {
			commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						commentEditText.post(new Runnable() {
							@Override
							public void run() {
								if (commentEditText != null
										&& getActivity() != null
										&& !getActivity().isFinishing()) {
									InputMethodManager imm = (InputMethodManager) getActivity()
											.getSystemService(
											Context.INPUT_METHOD_SERVICE);
									imm.showSoftInput(commentEditText,
											InputMethodManager.SHOW_IMPLICIT);
								}
							}
						});
					}
				}
			});
			commentEditText.requestFocus();
		}
	}

	/**
	 * Defaults to false when the argument is absent.
	 */
	protected boolean isShowKeyboard() {
		return getArguments().getBoolean(EXTRAS_SHOW_KEYBOARD, false);
	}

	/**
	 * First hides every count view, then shows the like row when likeCount > 0 and the share text
	 * when shareCount > 0. The container is visible only if at least one of them is shown. For
	 * example, 0 likes and 3 shares shows only "3 Shares".
	 */
	private void setupLikesAndShareCounts(int likeCount, int shareCount,
			boolean iLikedThis, boolean showCounts) {
		// Like Count
		likeCountText.setVisibility(View.GONE);
		likeCountLayout.setVisibility(View.GONE);
		likeCountImage.setVisibility(View.GONE);
		boolean controlsActive = false;
		if (likeCount > 0) {
			likeCountText.setVisibility(View.VISIBLE);
			likeCountLayout.setVisibility(View.VISIBLE);
			likeCountImage.setVisibility(View.VISIBLE);
			likeCountText.setText(String.valueOf(likeCount));

			// Set Click
			likeCountLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewLikes();
				}
			});
			controlsActive = true;
		}

		// Share Count
		shareCountText.setVisibility(View.GONE);
		if (shareCount > 0) {
			shareCountText.setVisibility(View.VISIBLE);
			if (shareCount == 1) {
				// A count of 1 gives "1 Share"; 2 gives "2 Shares".
				shareCountText.setText(String.valueOf(shareCount) + " Share");
			} else if (shareCount > 1) {
				shareCountText.setText(String.valueOf(shareCount) + " Shares");
			}

			// Set Click
			shareCountText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewShares();
				}
			});
			controlsActive = true;
		}

		if (controlsActive) {
			likeAndShareCountContainer.setVisibility(View.VISIBLE);
		} else {
			likeAndShareCountContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the id of the latest photoData received, not the photoId field.
	 */
	private void viewLikes() {
		Intent intent = new Intent();
		intent.setAction("com.ixtevo.sociallink.slcore.SHOW_PHOTO_LIKES_HISTORY_INTENT");
		intent.putExtra("EXTRAS_PHOTO_ID", photoData.photoId);

		getActivity().sendBroadcast(intent);
	}

	private void viewShares() {
		Intent intent = new Intent();
		intent.setAction("com.ixtevo.sociallink.slcore.SHOW_PHOTO_SHARE_HISTORY_INTENT");
		intent.putExtra("EXTRAS_PHOTO_ID", photoData.photoId);

		getActivity().sendBroadcast(intent);
	}

	@Override
	protected void init() {
		super.init();
		// keep the post comment button disabled until user types something
		postCommentButton.setTextColor(getResources().getColor(
				com.ixtevo.sociallink.slcore.R.color.dark_gray));
		postCommentButton.setAlpha(0.2f);
		postCommentButton.setClickable(false);
		postCommentButton.setEnabled(false);
	}

	// Making Comment Post
	protected void doCommentsPost() {
		// hide post comment button and show progress
		postCommentButton.setVisibility(View.GONE);
		pbProgress.setVisibility(View.VISIBLE);

		// instantiate the model and fill it with the data
		PhotoCommentReq photoCommentReq = new PhotoCommentReq();
		// The text is trimmed, so the watcher's non-empty check means at least one non-space
		// character is sent.
		photoCommentReq.comment = commentEditText.getText().toString().trim();
		photoCommentReq.postedBy = userSessionManager.getMemberName();

		ResponseHandler onPostCommentResponse = new ResponseHandler() {
			@Override
			public void handleResponse(boolean isResponseOk, Object response) {
				onPostCommentResponse(isResponseOk, (PhotoCommentRes) response);
			}

			public void onPostCommentResponse(boolean isResponseOk,
					PhotoCommentRes photoCommentRes) {
				// When the activity is gone, this returns before the button is restored.
				if (getActivity() == null || isDetached()
						|| getActivity().isDestroyed()
						|| getActivity().isFinishing()) {
					return;
				}
				pbProgress.setVisibility(View.GONE);
				postCommentButton.setVisibility(View.VISIBLE);

				// If the request fails, the button comes back but the typed text is kept so it can
				// be resent.
				if (isResponseOk) {
					if (getActivity() == null
							|| getActivity().isDestroyed()
							|| getActivity().isFinishing()) {
						return;
					}
					closeKeyboard();
					// Clearing the text fires the watcher, which disables the post button again.
					commentEditText.setText("");
					Toast.makeText(
							getActivity().getApplicationContext(),
							"Comment Posted Successfully",
							Toast.LENGTH_SHORT).show();

					// Refresh Data
					refreshPhotoData(photoId, true);
				}
			}
		};
		getDataService().postPhotoComment(getActivity()
				.getApplicationContext(), photoId, photoCommentReq,
				onPostCommentResponse);

		wasDataModified = true;
	}

	/**
	 * Refresh without scrolling, used after a delete, like or unlike.
	 */
	protected void refreshPhotoData(int photoId) {
		refreshPhotoData(photoId, false);
	}

	/**
	 * toScroll is passed through to receivePhotoData. Exceptions thrown while starting the request
	 * are logged, and the current data stays on screen.
	 */
	protected void refreshPhotoData(int photoId, final boolean toScroll) {
		try {
			ResponseHandler onPhotoDataResponse = new ResponseHandler() {
				@Override
				public void handleResponse(boolean isResponseOk, Object response) {
					onPhotoDataResponse(isResponseOk, (PhotoData) response);
				}

				public void onPhotoDataResponse(boolean isOk,
						PhotoData photoData) {
					if (getActivity() == null || isDetached()
							|| getActivity().isDestroyed()
							|| getActivity().isFinishing()) {
						return;
					}
					// Failed responses are ignored, so the previous comments stay displayed.
					if (isOk) {
						receivePhotoData(photoData, toScroll);
					}
				}
			};
			getDataService()
					.getPhotoData(getActivity().getApplicationContext(),
							photoId, false, onPhotoDataResponse);
		} catch (Exception ex) {
			Timber.e(ex, "Error getting photo data");
		}
	}

	/**
	 * A null photo is ignored and the current display and photoData are kept. Otherwise it redraws
	 * the counts, refills the adapter, toggles the empty view and stores the photo as the current
	 * one.
	 */
	private void receivePhotoData(PhotoData photoData,
			final boolean toScroll) {
		if (photoData != null) {
			int likeCount = photoData.likeCount;
			int shareCount = photoData.shareCount;
			boolean likedPhoto = photoData.likedPhoto;

			setupLikesAndShareCounts(likeCount, shareCount, likedPhoto,
					!photoData.isOwner);

			// Clearing before every refill keeps repeated refreshes from duplicating rows.
			adapter.clear();
			if (photoData.comments == null || photoData.comments.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
				commentsListView.setVisibility(View.GONE);
				adapter.addAll(new ArrayList<>());
			} else {
				emptyView.setVisibility(View.GONE);
				commentsListView.setVisibility(View.VISIBLE);
				adapter.addAll(photoData.comments);

				// Scroll
				if (toScroll) {
					// Posted so that setSelection runs after the list has taken in the new items.
					// For example, with 5 comments it selects index 4.
					commentsListView.post(new Runnable() {

						@Override
						public void run() {
							try {
								// Select the last row so it will scroll into
								// view...
								commentsListView.setSelection(adapter
										.getCount() - 1);
							} catch (Exception ex) {
								Timber.e(ex, "Error scrolling");
							}
						}
					});
				}
			}

			// Set it
			this.photoData = photoData;
		}
	}

	// For deleting comments
	private void callDeletePhotoComment(final int finalPhotoId,
			final int commentId, final View v) {

		View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marked as modified on confirmation, before the outcome is known.
				wasDataModified = true;
				try {
					ResponseHandler onDeleteCommentResponse = new ResponseHandler() {
						@Override
						public void handleResponse(boolean isResponseOk,
								Object response) {
							onDeleteCommentResponse(isResponseOk,
									(DeleteCommentResponse) response);
						}

						public void onDeleteCommentResponse(boolean isResponseOk,
								DeleteCommentResponse deleteCommentResponse) {
							if (getActivity() == null
									|| isDetached()
									|| getActivity().isDestroyed()
									|| getActivity().isFinishing()) {
								return;
							}
							if (isResponseOk) {
								Toast toast = Toast.makeText(getContext(), "Comment was deleted.", Toast.LENGTH_SHORT);
								toast.show();

								if (isResponseOk) {
									refreshPhotoData(finalPhotoId);
								}
							}
						}
					};
					getDataService().deletePhotoComment(
							getActivity().getApplicationContext(), finalPhotoId,
							commentId, onDeleteCommentResponse);
				} catch (Exception ex) {
				}
			}

		};
		PopupWindow pw = PopupWindowUtils.showDeleteCommentPopup(getActivity(), onConfirmClickListener);
		pw.setAnimationStyle(com.ixtevo.sociallink.slcore.R.style.animationName);
		pw.showAsDropDown(v, 0, 0, Gravity.BOTTOM);
	}

	// For calling to like function
	private void callLikeComment(int commentId) {
		try {
			wasDataModified = true;

			ResponseHandler onLikeResponse = new ResponseHandler() {
				@Override
				public void handleResponse(boolean isResponseOk, Object response) {
					onLikeResponse(isResponseOk, (LikeResponse) response);
				}

				public void onLikeResponse(boolean isResponseOk,
						LikeResponse likeResponse) {
					if (getActivity() == null || isDetached()
							|| getActivity().isDestroyed()
							|| getActivity().isFinishing()) {
						return;
					}
					refreshPhotoData(photoId);
				}
			};
			getDataService().likePhotoComment(
					getActivity().getApplicationContext(), photoId, commentId,
					onLikeResponse);
		} catch (Exception e) {
			Timber.e(e);
		}
	}

	// For calling to unlike function
	private void callUnLikeComment(int photoId, int commentId) {
		try {
			wasDataModified = true;

			ResponseHandler onUnLikeResponse = new ResponseHandler() {
				@Override
				public void handleResponse(boolean isResponseOk, Object response) {
					onUnLikeResponse(isResponseOk, (UnLikeResponse) response);
				}

				public void onUnLikeResponse(boolean isResponseOk,
						UnLikeResponse unlikeResponse) {
					if (getActivity() == null || isDetached()
							|| getActivity().isDestroyed()
							|| getActivity().isFinishing()) {
						return;
					}
					refreshPhotoData(PhotoCommentsDialog.this.photoId);
				}
			};
			getDataService().unLikePhotoComment(
					getActivity().getApplicationContext(), commentId,
					onUnLikeResponse);
		} catch (Exception e) {
			Timber.e(e);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard whenever the dialog loses the foreground.
		closeKeyboard();
	}

	// Closing Keyboard
	public void closeKeyboard() {
		if (commentEditText != null) {
			try {
				if (getContext() != null) {
					InputMethodManager imm = (InputMethodManager) getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
				}
			} catch (Exception ex) {

			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);

		final FragmentActivity activity = getActivity();
		// Forwards the dismiss event to the host activity only when it implements
		// OnDismissListener.
		if (activity instanceof DialogInterface.OnDismissListener) {
			((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
		}
	}

	@Override
	protected boolean wasDataModified() {
		return wasDataModified;
	}

}
