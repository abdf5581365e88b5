/*
 * Binds one feed item to the inherited action bar and routes each user action to a callback, along
 * with that item. load stores the item and passes its like, comment and share counts, liked state
 * and share permission to ActionView's load. The overridden hooks then forward to the registered
 * FeedPostActionsCallback. load must run before any action arrives, or the hooks pass a null item;
 * while no callback is set, every action is ignored.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.feed.FeedItem;

public class FeedPostActionView extends ActionView {

	private FeedPostActionsCallback feedPostActionsCallback;

	private FeedItem feedItem;

	public FeedPostActionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FeedPostActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedPostActionView(Context context, LayoutInflater inflater) {
		super(context, inflater);
	}

	public FeedPostActionView(Context context, AttributeSet attrs, LayoutInflater inflater) {
		super(context, attrs, inflater);
	}

	public FeedPostActionView(Context context, AttributeSet attrs, int defStyleAttr, LayoutInflater inflater) {
		super(context, attrs, defStyleAttr, inflater);
	}

	public void load(FeedItem feedItem, int feedPosition, boolean isDummy) {
		// Kept so the action hooks below can hand the same item to the callback.
		this.feedItem = feedItem;
		boolean canShare = feedItem.isCanShare();
		// feedPosition and isDummy are passed through unchanged.
		load(feedItem.getLikes(), feedItem.getCmntCount(), feedItem.getShareCount(), feedItem.isLiked(), feedPosition, isDummy, canShare);
	}

	@Override
	protected void viewLikes() {
		// The null check makes each action a no-op until setFeedPostActionsCallback has been
		// called.
		if (feedPostActionsCallback != null) {
			feedPostActionsCallback.viewLikes(feedItem);
		}
	}

	@Override
	protected void viewShares() {
		if (feedPostActionsCallback != null) {
			feedPostActionsCallback.viewShares(feedItem);
		}
	}

	@Override
	protected void viewComments() {
		if (feedPostActionsCallback != null) {
			feedPostActionsCallback.viewComments(feedItem);
		}
	}

	@Override
	protected void like(int feedPosition) {
		if (feedPostActionsCallback != null) {
			// The position received from ActionView is forwarded alongside the item.
			feedPostActionsCallback.like(feedItem, feedPosition);
		}
	}

	@Override
	protected void share(View shareBtn) {
		if (feedPostActionsCallback != null) {
			// The tapped share button view is handed to the receiver together with the item.
			feedPostActionsCallback.share(feedItem, shareBtn);
		}
	}

	@Override
	protected void doComments() {
		if (feedPostActionsCallback != null) {
			feedPostActionsCallback.doComments(feedItem);
		}
	}

	public void setFeedPostActionsCallback(FeedPostActionsCallback feedPostActionsCallback) {
		this.feedPostActionsCallback = feedPostActionsCallback;
	}

	/**
	 * Receiver for the actions on a post; each method gets the item last given to load.
	 */
	public interface FeedPostActionsCallback {

		void viewLikes(FeedItem feedItem);

		void viewShares(FeedItem feedItem);

		void viewComments(FeedItem feedItem);

		void share(FeedItem feedItem, View shareBtn);

		void doComments(FeedItem feedItem);

		void like(FeedItem feedItem, int feedPosition);
	}


	/**
	 * Answers ActionView's hooks: branded colors are always on, and the default text color is read
	 * from the feed_txt_color_dark resource.
	 */
	@Override
	protected boolean isBrandedColors() {
		return true;
	}

	@Override
	protected int getDefaultTextColor() {
		return getResources().getColor(R.color.feed_txt_color_dark);
	}
}
