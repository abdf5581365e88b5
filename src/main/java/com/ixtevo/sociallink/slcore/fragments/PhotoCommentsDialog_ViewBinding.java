/*
 * Assigns each annotated view field of PhotoCommentsDialog to its view from the inflated layout,
 * after the base class has bound its own fields. unbind later sets them all back to null. The
 * constructor has to run before any of the dialog's view fields are used.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class PhotoCommentsDialog_ViewBinding extends BaseDialogFragment_ViewBinding {
  /**
   * Kept until unbind; null marks that the bindings have already been cleared.
   */
  private PhotoCommentsDialog target;

  @UiThread
  public PhotoCommentsDialog_ViewBinding(PhotoCommentsDialog target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has the
    // wrong type; the quoted field name appears in that error.
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_close_btn, "field 'closeBtn'", TextView.class);
    target.postCommentButton = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_btn_post_comment, "field 'postCommentButton'", TextView.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_et_post_comment, "field 'commentEditText'", EditText.class);
    target.pbProgress = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_progressbar, "field 'pbProgress'", ProgressBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_title, "field 'title'", TextView.class);
    target.commentsListView = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_list_view, "field 'commentsListView'", ListView.class);
    // The container is bound as a plain View, so no type check is applied.
    target.likeAndShareCountContainer = Utils.findRequiredView(source, R.id.activity_photo_comments_comments_like_and_share_count_container, "field 'likeAndShareCountContainer'");
    target.likeCountImage = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_photo_iv_like_count, "field 'likeCountImage'", ImageView.class);
    target.likeCountText = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_photo_like_count_txt, "field 'likeCountText'", TextView.class);
    target.shareCountText = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_photo_share_count_txt, "field 'shareCountText'", TextView.class);
    target.likeCountLayout = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_photo_like_count, "field 'likeCountLayout'", LinearLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_empty_view, "field 'emptyView'", LinearLayout.class);
    target.emptyViewImage = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_no_comments_image, "field 'emptyViewImage'", ImageView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.activity_photo_comments_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoCommentsDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    target.postCommentButton = null;
    target.commentEditText = null;
    target.pbProgress = null;
    target.title = null;
    target.commentsListView = null;
    target.likeAndShareCountContainer = null;
    target.likeCountImage = null;
    target.likeCountText = null;
    target.shareCountText = null;
    target.likeCountLayout = null;
    target.emptyView = null;
    target.emptyViewImage = null;
    target.mainLayout = null;

    // The base class clears its own bindings after this class has cleared its fields.
    super.unbind();
  }
}
