/*
 * Shows the push-notification settings as a list of toggles and sends each toggle to the server.
 * On every resume, loadData() requests the settings and, on success, updateUI() builds a new
 * adapter for the list. Flipping a toggle sends an update. A successful update triggers loadData()
 * again, so the list is rebuilt from the server's reply. All callbacks first check that the
 * activity is neither destroyed nor finishing before touching its views.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.adapters.NotificationConfigListAdapter;
import com.ixtevo.sociallink.slcore.models.GetNotificationsConfigResponse;
import com.ixtevo.sociallink.slcore.models.NotificationConfigItem;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.R;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import timber.log.Timber;

public class PushNotificationConfigActivity extends BaseActivity {
  @BindView(R.id.notification_config_list_view)
  ListView listView = null;
  
  @BindView(R.id.notification_config_progress_bar)
  ProgressBar progressBar = null;
  
  @BindView(R.id.toolbar)
  Toolbar toolbar = null;
  
  /**
   * Replaced wholesale by each successful load; the adapter built in updateUI() receives whatever
   * list is held here at that moment.
   */
  protected ArrayList<NotificationConfigItem> notificationConfigItems = null;
  
  protected int postId;
  
  protected void loadData() throws Exception {
    // The platform string selects which settings the service returns. Results arrive only through
    // the handler, so nothing after this call may assume data is loaded.
    getDataService().getPushNotificationsConfig(getApplicationContext(), "Android", new ResponseHandler() {
          @Override
          public void handleResponse(boolean success, Object result) {
            handleConfigResponse(success, (GetNotificationsConfigResponse) result);
          }
          
          public void handleConfigResponse(boolean success, GetNotificationsConfigResponse response) {
            if (!PushNotificationConfigActivity.this.isDestroyed() && !PushNotificationConfigActivity.this.isFinishing()) {
              // The spinner is hidden whether or not the request succeeded.
              PushNotificationConfigActivity.this.progressBar.setVisibility(View.GONE);
              if (success && response != null) {
                // The response's list replaces the old one and is not merged into it.
                PushNotificationConfigActivity.this.notificationConfigItems = response.getNotificationConfigItems();
                // A fresh adapter and listener are created on every successful load, including the
                // reload that follows each toggle update.
                PushNotificationConfigActivity.this.updateUI();
              } 
            } 
          }
        });
  }
  
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setContentView(com.ixtevo.sociallink.slcore.R.layout.activity_notification_config);
    setView(findViewById(com.ixtevo.sociallink.slcore.R.id.layout_notification_config));
    // Runs after setContentView so the annotated fields find their views; the toolbar must be
    // bound before it is installed as the action bar.
    ButterKnife.bind(this);
    setSupportActionBar(this.toolbar);
    this.actionBar = getSupportActionBar();
    if (this.actionBar != null) {
      this.actionBar.setDisplayHomeAsUpEnabled(true);
      this.actionBar.setHomeAsUpIndicator(com.ixtevo.sociallink.slcore.R.drawable.ic_arrow_back);
      this.actionBar.setDisplayShowTitleEnabled(true);
    } 
    setTitle(getTitle());
  }
  
  @Override
  protected void onResume() {
    super.onResume();
    try {
      // Placed in onResume rather than onCreate, so the settings are fetched again each time the
      // screen returns to the foreground.
      loadData();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
  }
  
  protected void updateUI() {
    NotificationConfigListAdapter notificationConfigListAdapter = new NotificationConfigListAdapter(getApplicationContext(), com.ixtevo.sociallink.slcore.R.layout.notification_config_item, this.notificationConfigItems);
    this.listView.setAdapter(notificationConfigListAdapter);
    // The listener captures this particular adapter instance, so a failed toggle refreshes the
    // adapter that showed it even if a later load has replaced it.
    notificationConfigListAdapter.setNotificationConfigListener(new NotificationConfigListAdapter.NotificationConfigListener() {
          @Override
          public void onNotificationConfigToggled(NotificationConfigItem item, int position) {
            // The item is flipped locally before the request is sent. If the update fails, the
            // local state stays flipped until the next successful reload; if the request can't be
            // sent, the flip is undone.
            item.setStatus(!item.status());
            try {
              PushNotificationConfigActivity.this.updateNotificationConfigItem(item, position);
            } catch (Exception exception) {
              // Undoes the earlier flip; one more negation returns the status to its value before
              // the tap.
              item.setStatus(!item.status());
              notificationConfigListAdapter.notifyDataSetChanged();
              Timber.e(exception, "Error updating Notification Config");
            } 
          }
        });
  }
  
  private void updateNotificationConfigItem(NotificationConfigItem item, int position) throws Exception {
    // Sends the item's already-flipped status, so the server receives the new value the user
    // chose.
    getDataService().updatePushNotificationsConfig(getApplicationContext(), item.getNotificationID(), item.status(), new ResponseHandler() {
          @Override
          public void handleResponse(boolean success, Object result) {
            handleUpdateResponse(success, (ResponseBody) result);
          }
          
          public void handleUpdateResponse(boolean success, ResponseBody body) {
            if (!PushNotificationConfigActivity.this.isDestroyed() && !PushNotificationConfigActivity.this.isFinishing()) {
              PushNotificationConfigActivity.this.progressBar.setVisibility(View.GONE);
              // Only a successful update with a non-null body triggers a reload; after a failed
              // update the list still shows the flipped value.
              if (success && body != null)
                try {
                  PushNotificationConfigActivity.this.loadData();
                } catch (Exception exception) {
                  Timber.e(exception, "Error updating Notification Config");
                }  
            } 
          }
        });
  }
}
