/*
 * Binds the ActionView's child views to its fields and later releases them. The constructor looks
 * up each view by id under a source view and stores it on the target. unbind() clears every field
 * and can run only once per binding.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

/**
 * Holds a reference to the target only between construction and unbind(); a null value marks the
 * binding as cleared.
 */
public class ActionView_ViewBinding implements Unbinder {
  private ActionView target;

  @UiThread
  public ActionView_ViewBinding(ActionView target) {
    this(target, target);
  }

  @UiThread
  public ActionView_ViewBinding(ActionView target, View source) {
    this.target = target;

    target.countsLayout = Utils.findRequiredViewAsType(source, R.id.rl_counts, "field 'countsLayout'", LinearLayout.class);
    target.likeCountImage = Utils.findRequiredViewAsType(source, R.id.iv_like_count, "field 'likeCountImage'", ImageView.class);
    target.likeCountText = Utils.findRequiredViewAsType(source, R.id.like_count_txt, "field 'likeCountText'", TextView.class);
    // Two separate comment-count text views exist, one for the layout with a share count and one
    // without, so both ids must be present in the layout.
    target.commentCountTextWithShare = Utils.findRequiredViewAsType(source, R.id.comment_count_txt_with_share, "field 'commentCountTextWithShare'", TextView.class);
    target.commentCountTextWithoutShare = Utils.findRequiredViewAsType(source, R.id.comment_count_txt_without_share, "field 'commentCountTextWithoutShare'", TextView.class);
    target.shareCountText = Utils.findRequiredViewAsType(source, R.id.share_count_txt, "field 'shareCountText'", TextView.class);
    target.likeCountLayout = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCountLayout'", LinearLayout.class);
    target.likeLayout = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'likeLayout'", LinearLayout.class);
    target.likeImage = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'likeImage'", ImageView.class);
    target.likeText = Utils.findRequiredViewAsType(source, R.id.txt_like, "field 'likeText'", TextView.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'commentLayout'", LinearLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'shareLayout'", LinearLayout.class);
    target.commentText = Utils.findRequiredViewAsType(source, R.id.comment_txt, "field 'commentText'", TextView.class);
    target.commentImage = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'commentImage'", ImageView.class);
    target.shareText = Utils.findRequiredViewAsType(source, R.id.share_txt, "field 'shareText'", TextView.class);
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'shareImage'", ImageView.class);
    // The divider is fetched untyped because the field only needs a View, so any view class is
    // accepted under this id.
    target.mainDivider = Utils.findRequiredView(source, R.id.item_actions_main_divider, "field 'mainDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below still has the
    // view to work on.
    ActionView target = this.target;
    // A second unbind() call finds the field already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be released while the ActionView object itself may
    // still be held.
    target.countsLayout = null;
    target.likeCountImage = null;
    target.likeCountText = null;
    target.commentCountTextWithShare = null;
    target.commentCountTextWithoutShare = null;
    target.shareCountText = null;
    target.likeCountLayout = null;
    target.likeLayout = null;
    target.likeImage = null;
    target.likeText = null;
    target.commentLayout = null;
    target.shareLayout = null;
    target.commentText = null;
    target.commentImage = null;
    target.shareText = null;
    target.shareImage = null;
    target.mainDivider = null;
  }
}
