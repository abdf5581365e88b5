/*
 * Stores each of WallPostActivity's composer views in its field by looking it up by id under a
 * root view and casting it, then nulls the same nineteen fields and the target in unbind. The
 * fields cover the header and its title, the text entry and status line, the footer with camera
 * and profile images, the grid of selected images, and the link preview card. A missing id or a
 * view of another class throws at bind time.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

/**
 * Binds the post composer's views, including the link preview card; every one is required.
 */
public class WallPostActivity_ViewBinding implements Unbinder {
  private WallPostActivity target;

  @UiThread
  public WallPostActivity_ViewBinding(WallPostActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView or every
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WallPostActivity_ViewBinding(WallPostActivity target, View source) {
    this.target = target;

    // Bound without a cast, so pbProgress may be any View and the layout can change its class
    // freely.
    target.pbProgress = Utils.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.status_text_field, "field 'statusTextView'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header_rl, "field 'header'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_wallpost_header_title_tv, "field 'title'", TextView.class);
    // The layout must declare this id as an ImageView or a subclass, or the type check throws.
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'cancelBtn'", ImageView.class);
    target.tvWallPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tvWallPost'", TextView.class);
    target.etWallText = Utils.findRequiredViewAsType(source, R.id.et_post, "field 'etWallText'", EditText.class);
    target.cameraPhoto = Utils.findRequiredViewAsType(source, R.id.camera_photo, "field 'cameraPhoto'", ImageView.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.wall_post_footer, "field 'footer'", LinearLayout.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", ImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.wall_post_grid_view_selected_images, "field 'gridView'", GridView.class);
    // The link preview card spans these eight fields; all are required at bind time, so the card's
    // views must stay in the layout and be hidden rather than removed.
    target.articleContainer = Utils.findRequiredViewAsType(source, R.id.wall_post_article_container, "field 'articleContainer'", LinearLayout.class);
    target.articleSubContainer = Utils.findRequiredViewAsType(source, R.id.wall_post_article_sub_container, "field 'articleSubContainer'", RelativeLayout.class);
    target.articleImage = Utils.findRequiredViewAsType(source, R.id.wall_post_article_image, "field 'articleImage'", ImageView.class);
    target.articleTitle = Utils.findRequiredViewAsType(source, R.id.wall_post_article_title, "field 'articleTitle'", TextView.class);
    target.articleDescr = Utils.findRequiredViewAsType(source, R.id.wall_post_article_description, "field 'articleDescr'", TextView.class);
    target.articleSource = Utils.findRequiredViewAsType(source, R.id.wall_post_article_source, "field 'articleSource'", TextView.class);
    target.articleClipboardHeader = Utils.findRequiredViewAsType(source, R.id.wall_post_article_clipboard_header, "field 'articleClipboardHeader'", TextView.class);
    target.removeArticleContainerBtn = Utils.findRequiredViewAsType(source, R.id.wall_post_article_remove_image_container_btn, "field 'removeArticleContainerBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WallPostActivity target = this.target;
    // A second unbind throws rather than passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound above is cleared here; a new field has to be added to both lists.
    target.pbProgress = null;
    target.statusTextView = null;
    target.header = null;
    target.title = null;
    target.cancelBtn = null;
    target.tvWallPost = null;
    target.etWallText = null;
    target.cameraPhoto = null;
    target.footer = null;
    target.profileImage = null;
    target.gridView = null;
    target.articleContainer = null;
    target.articleSubContainer = null;
    target.articleImage = null;
    target.articleTitle = null;
    target.articleDescr = null;
    target.articleSource = null;
    target.articleClipboardHeader = null;
    target.removeArticleContainerBtn = null;
  }
}
