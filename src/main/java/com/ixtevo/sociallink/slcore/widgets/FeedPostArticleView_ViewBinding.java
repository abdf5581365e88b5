/*
 * Wires a FeedPostArticleView's title, description, source, image, card and gallery fields to
 * views found by id, and clears them again on unbind. Construction does every lookup at once, and
 * unbind may run only once per binding.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class FeedPostArticleView_ViewBinding implements Unbinder {
  private FeedPostArticleView target;

  @UiThread
  public FeedPostArticleView_ViewBinding(FeedPostArticleView target) {
    // Uses the view itself as the search root, so each id must be found inside the view's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public FeedPostArticleView_ViewBinding(FeedPostArticleView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or its view has another type. A
    // layout that drops one of these ids therefore breaks construction.
    target.mArticleTitle = Utils.findRequiredViewAsType(source, R.id.article_title_tv, "field 'mArticleTitle'", TextView.class);
    target.mArticleDescription = Utils.findRequiredViewAsType(source, R.id.article_description_tv, "field 'mArticleDescription'", TextView.class);
    target.mArticleSource = Utils.findRequiredViewAsType(source, R.id.article_source_tv, "field 'mArticleSource'", TextView.class);
    target.mArticleImage = Utils.findRequiredViewAsType(source, R.id.article_post_iv, "field 'mArticleImage'", ImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.article_card, "field 'cardView'", CardView.class);
    target.photoGallery = Utils.findRequiredViewAsType(source, R.id.article_photo_gallery_content_container, "field 'photoGallery'", FeedPostGalleryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedPostArticleView target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArticleTitle = null;
    target.mArticleDescription = null;
    target.mArticleSource = null;
    target.mArticleImage = null;
    target.cardView = null;
    target.photoGallery = null;
  }
}
