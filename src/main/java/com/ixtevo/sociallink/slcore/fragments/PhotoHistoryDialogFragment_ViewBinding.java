/*
 * Connects the annotated fields of PhotoHistoryDialogFragment to views found under a source view,
 * and clears them again on unbind. The constructor runs the base binding first and then looks up
 * each view by id and type. unbind nulls this class's fields before the base clears its own.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.ixtevo.sociallink.slcore.R;

public class PhotoHistoryDialogFragment_ViewBinding extends BaseDialogFragment_ViewBinding {
  private PhotoHistoryDialogFragment target;

  @UiThread
  public PhotoHistoryDialogFragment_ViewBinding(PhotoHistoryDialogFragment target, View source) {
    super(target, source);

    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.item_history_list_view, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_history_progressbar, "field 'progressBar'", ProgressBar.class);
    // The toolbar lookup is optional and yields null when the view is absent. The other lookups
    // throw if the id is missing or the view has the wrong type.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.activity_photo_history_back_btn, "field 'backBtn'", ImageView.class);
    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.activity_photo_history_close_btn, "field 'closeBtn'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_photo_history_title, "field 'title'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.activity_photo_history_layout, "field 'mainLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoHistoryDialogFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progressBar = null;
    target.toolbar = null;
    target.backBtn = null;
    target.closeBtn = null;
    target.title = null;
    target.mainLayout = null;

    super.unbind();
  }
}
