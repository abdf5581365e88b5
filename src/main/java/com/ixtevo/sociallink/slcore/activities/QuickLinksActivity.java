/*
 * Lists the site's quick links, sorted by their order number. onCreate hands one list instance to
 * the adapter and starts the first load. The loader clears or appends to that same instance and
 * then asks the adapter to redraw, so the adapter is never replaced. Callbacks that arrive after
 * the activity is finishing or destroyed are logged and ignored.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.adapters.QuickLinksAdapter;
import com.ixtevo.sociallink.slcore.models.GetQuickLinksResponse;
import com.ixtevo.sociallink.slcore.models.QuickLink;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class QuickLinksActivity extends BaseActivity {
  private QuickLinksAdapter adapter;
  
  @BindView(R.id.progress_bar)
  ProgressBar progressbar;
  
  @BindView(R.id.quick_links_list)
  ListView quickLinkListView;
  
  @BindView(R.id.toolbar)
  Toolbar toolbar = null;
  
  /**
   * Only ever cleared or appended to, never reassigned, because the adapter was given this exact
   * object in onCreate.
   */
  private List<QuickLink> quickLinks = new ArrayList<>();
  
  private void loadQuickLinks(int page) {
    this.progressbar.setVisibility(View.VISIBLE);
    // Page 0 starts over: with links A and B already loaded and a response of C, page 0 leaves
    // only C, while any other page gives A, B, C.
    if (page == 0)
      this.quickLinks.clear(); 
    try {
      getDataService().getQuickLinks(this, new ResponseHandler() {
            @Override
            public void handleResponse(boolean success, Object result) {
              handleQuickLinksResponse(success, (GetQuickLinksResponse) result);
            }
            
            public void handleQuickLinksResponse(boolean success, GetQuickLinksResponse response) {
              if (!QuickLinksActivity.this.isDestroyed() && !QuickLinksActivity.this.isFinishing()) {
                if (success) {
                  if (response != null && response.quickLinks != null && response.quickLinks.size() > 0) {
                    List<QuickLink> list = response.quickLinks;
                    // Sorts ascending by orderNumber: order numbers 3, 1, 2 in the response are
                    // appended as 1, 2, 3 after any links already held. Relies on every link
                    // having an orderNumber.
                    Collections.sort(list, new Comparator<QuickLink>() {
                          @Override
                          public int compare(QuickLink first, QuickLink second) {
                            return compareLinks(first, second);
                          }
                          
                          public int compareLinks(QuickLink first, QuickLink second) {
                            return first.orderNumber.compareTo(second.orderNumber);
                          }
                        });
                    QuickLinksActivity.this.quickLinks.addAll(list);
                  } 
                  // Runs on any successful response, including an empty one. After a page-0 load
                  // this shows the emptied list. A failed response leaves the cleared list without
                  // a redraw.
                  QuickLinksActivity.this.updateUI();
                } 
                // Hidden after any response, including a failed one.
                QuickLinksActivity.this.progressbar.setVisibility(View.GONE);
              } else {
                Timber.v("Return, isFinishing or destroyed...");
              } 
            }
          });
    } catch (Exception exception) {
      Timber.d(exception);
      // Reached if the request cannot be issued; hidden here because no callback will arrive to
      // hide it.
      this.progressbar.setVisibility(View.GONE);
    } 
  }
  
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(com.ixtevo.sociallink.slcore.R.layout.activity_quick_links);
    ButterKnife.bind(this);
    setSupportActionBar(this.toolbar);
    this.actionBar = getSupportActionBar();
    if (this.actionBar != null) {
      this.actionBar.setDisplayHomeAsUpEnabled(true);
      this.actionBar.setHomeAsUpIndicator(com.ixtevo.sociallink.slcore.R.drawable.ic_arrow_back);
      this.actionBar.setDisplayShowTitleEnabled(true);
    } 
    setTitle(getTitle());
    // The adapter keeps the quickLinks list, which must be created before this line; loading
    // starts only after the adapter is attached.
    this.adapter = new QuickLinksAdapter(this, this.quickLinks, getUserSessionManager().getSiteUrl(), this.userSessionManager);
    this.quickLinkListView.setAdapter(this.adapter);
    loadQuickLinks(0);
  }
  
  private void updateUI() {
    // Posted to the list view so the refresh runs on the UI thread's queue after the current work
    // finishes.
    this.quickLinkListView.post(new Runnable() {
          @Override
          public void run() {
            QuickLinksActivity.this.adapter.notifyDataSetChanged();
          }
        });
  }
}
