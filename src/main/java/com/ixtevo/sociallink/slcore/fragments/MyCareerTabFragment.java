/*
 * Runs a career tab with three sub-tabs (jobs, job alerts and saved jobs) that share one list
 * view, one swipe-refresh layout and one empty view. The header's three buttons set selectedIndex
 * and start a load. onRefresh sends the call to the loader for the current selectedIndex, and
 * search reloads only the jobs list. Each loader sends a request through the data service. Its
 * callback checks that the activity is still alive and that the sub-tab (and, for jobs, the search
 * text) is still current before it swaps the list adapter, empty text and image, and title. The
 * header may be built in onAttach or getHeader, before the view exists.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.adapters.JobAdapter;
import com.ixtevo.sociallink.slcore.adapters.JobAlertAdapter;
import com.ixtevo.sociallink.slcore.models.GetJobAlertsResponse;
import com.ixtevo.sociallink.slcore.models.GetJobsResponse;
import com.ixtevo.sociallink.slcore.models.GetSavedJobsResponse;
import com.ixtevo.sociallink.slcore.models.Job;
import com.ixtevo.sociallink.slcore.models.JobAlert;
import com.ixtevo.sociallink.slcore.models.SavedJob;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.widgets.BrandedTabButton;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;
import com.ixtevo.sociallink.slcore.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MyCareerTabFragment extends SearchableTabFragment implements
    SwipeRefreshLayout.OnRefreshListener {

  /**
   * Sub-tab indices stored in selectedIndex; onRefresh, refreshButtonUIPressedState and each
   * loader's staleness check compare against them.
   */
  private static final int JOBS_INDEX = 0;
  private static final int ALERTS_INDEX = 1;
  private static final int SAVED_INDEX = 2;

  @BindView(R.id.fragment_my_career_swipe_refresh_layout)
  SwipeRefreshLayout mSwipeRefreshLayout = null;

  @BindView(R.id.jobs)
  ListView jobsList;

  @BindView(R.id.listview_title)
  TextView title;

  @BindView(R.id.empty)
  LinearLayout emptyLayout;

  @BindView(R.id.empty_text)
  TextView emptyText;

  @BindView(R.id.empty_image)
  ImageView emptyImage;

  private LayoutInflater inflater;

  /**
   * Looked up from subHeaderSearch the first time hideSearch can find it, then cached; stays null
   * until subHeaderSearch exists.
   */
  RelativeLayout searchContentWrapper = null;

  /**
   * Starts on jobs, matching the button that createHeader marks active.
   */
  private int selectedIndex = JOBS_INDEX;

  /**
   * Set true only when a loader installs an adapter; cleared by onPause and by failures, so
   * onSelected knows to reload.
   */
  boolean dataLoaded = false;
  /**
   * isLoading is one guard shared by all three loaders. While any request is in flight, a refresh
   * for a different sub-tab or search is dropped, not queued; the earlier reply, when it comes,
   * then loads the sub-tab and search shown instead of filling the list.
   */
  boolean isLoading = false;
  private View mView;

  /**
   * Built once, by whichever of onAttach or getHeader runs first; createHeader also fills the
   * three button fields below.
   */
  private View header;
  private BrandedTabButton jobs;
  private BrandedTabButton alerts;
  private BrandedTabButton saved;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    mView = inflater.inflate(R.layout.fragment_my_career, container, false);

    SocialLink app = (SocialLink) getContext().getApplicationContext();
    // Dependencies are injected from the application's component before any loader can use them.
    app.getComponent().inject(this);

    this.inflater = inflater;
    // Binding fills the @BindView fields, so it must run before the listener and empty view below
    // are set on them.
    ButterKnife.bind(this, mView);
    mSwipeRefreshLayout.setOnRefreshListener(this);
    // The list shows emptyLayout whenever its adapter is null or empty; each loader rewrites
    // emptyText and emptyImage for its own sub-tab.
    jobsList.setEmptyView(emptyLayout);
    // Brings the buttons and search box in line with selectedIndex when the view is recreated.
    refreshButtonUIPressedState();
    return mView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (header == null) {
      header = createHeader(getContext());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    refreshButtonUIPressedState();
  }

  /**
   * Does nothing until createHeader has set header and the buttons. Only the jobs sub-tab keeps
   * the search box visible.
   */
  private void refreshButtonUIPressedState() {
    if (header != null && jobs != null) {
      switch (selectedIndex) {
        case JOBS_INDEX:
          jobs.setActive(true);
          alerts.setActive(false);
          saved.setActive(false);

          hideSearch(false);
          break;
        case ALERTS_INDEX:
          jobs.setActive(false);
          alerts.setActive(true);
          saved.setActive(false);

          hideSearch(true);
          break;
        case SAVED_INDEX:
          jobs.setActive(false);
          alerts.setActive(false);
          saved.setActive(true);

          hideSearch(true);
          break;
        default:
          break;
      }
      header.invalidate();
    }
  }

  /**
   * GONE rather than INVISIBLE, so the hidden search box takes no layout space.
   */
  private void hideSearch(boolean hide) {
    if (searchContentWrapper == null && subHeaderSearch != null) {
      searchContentWrapper = (RelativeLayout) subHeaderSearch
          .findViewById(R.id.search_content_wrapper);
    }

    if (searchContentWrapper != null) {
      searchContentWrapper.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (subHeaderSearch != null) {
      super.closeKeyboard(subHeaderSearch);
    }
    // Clearing this makes the next onSelected fetch the current sub-tab again.
    dataLoaded = false;
  }

  /**
   * The text is kept for every sub-tab but reloads only on jobs; on alerts or saved it takes
   * effect the next time jobs load.
   */
  @Override
  protected void search(String search) {
    searchText = search;
    if (selectedIndex == JOBS_INDEX) {
      refreshJobs();
    }

  }

  @Override
  public void onRefresh() {
    try {
      switch (selectedIndex) {
        case JOBS_INDEX:
          refreshJobs();
          break;
        case ALERTS_INDEX:
          refreshAlerts();
          break;
        case SAVED_INDEX:
          refreshSaved();
          break;
        default:
          break;
      }
    } catch (Exception e) {
      // Only exceptions thrown while starting a request land here; each loader also catches its
      // own and resets isLoading.
      dataLoaded = false;
      e.printStackTrace();
      showProgressBar(false);
    }
  }

  /**
   * Asks for results 0 to 100 for the current searchText, with one request at a time under
   * isLoading.
   */
  private void refreshJobs() {
    if (isLoading) {
      return;
    }
    showProgressBar(true);
    try {
      int lowerBounds = 0;
      int upperBounds = 100;
      isLoading = true;
      // Snapshot for the reply. Example: search "a" starts a load; typing "ab" before the reply is
      // dropped by isLoading; the reply then sees "a" is not "ab" and calls onRefresh, which
      // fetches "ab".
      final String query = searchText;
      getDataService().searchJobs(getContext(), searchText, lowerBounds, upperBounds,
          new ResponseHandler() {
            @Override
            public void handleResponse(boolean succeed, Object result) {
              onJobsLoaded(succeed, (GetJobsResponse) result);
            }

            public void onJobsLoaded(boolean succeed, GetJobsResponse jobsResponse) {
              // When the fragment or activity is gone, only the guard is released and no view is
              // touched.
              if (getActivity() == null || isDetached() ||
                  getActivity().isDestroyed() ||
                  getActivity().isFinishing()) {
                isLoading = false;
                return;
              }
              if (selectedIndex != JOBS_INDEX || !query.equals(searchText)) {
                // The user switched sub-tabs or changed the search while this loaded; that load
                // was dropped.
                isLoading = false;
                onRefresh();
                return;
              }
              if (getActivity() != null) {
                emptyText.setText(R.string.no_available_jobs);
                emptyImage.setImageResource(R.drawable.ic_briefcase);
                title.setVisibility(View.VISIBLE);
                List<Job> jobs = new ArrayList<>();
                // On failure, or with no job list in the reply, jobs stays an empty list, so the
                // adapter is still replaced and the empty view shows.
                if (succeed && jobsResponse.getJobsResponse().getJobs() != null) {
                  jobs = jobsResponse.getJobsResponse().getJobs();
                }

                title.setVisibility(View.VISIBLE);
                // With search text, the title shows it; without, a generic title that is hidden
                // when the list is empty.
                if (searchText != null && !searchText.isEmpty()) {
                  title.setText(Utility.getInstance()
                      .getSearchTextToDisplay(getContext(), searchText));
                } else {
                  title.setText(getString(R.string.text_job_available));

                  if (jobs.size() == 0) {
                    title.setVisibility(View.GONE);
                  }
                }
                if (jobs != null && getContext() != null) {
                  // The last argument is true here and false in refreshSaved.
                  JobAdapter adapter =
                      new JobAdapter(getContext(), jobs, getUserSessionManager(), getDataService(),
                          true);

                  jobsList.setAdapter(adapter);
                  dataLoaded = true;
                }
                showProgressBar(false);
              }
              // Released after the UI update, so a refresh fired from within it would still be
              // dropped.
              isLoading = false;
            }
          });
    } catch (Exception e) {
      showProgressBar(false);
      Timber.e(e);
      dataLoaded = false;
      isLoading = false;
    }
  }

  /**
   * Takes no search text; the fixed arguments go to the data service unchanged.
   */
  private void refreshAlerts() {
    if (isLoading) {
      return;
    }
    try {
      isLoading = true;
      showProgressBar(true);
      // Only a null list clears the adapter. The empty view is set up for alerts either way, so an
      // empty non-null list shows "no alerts" too.
      getDataService().getJobAlerts(getContext(), 0, 0, 100, new ResponseHandler() {
        @Override
        public void handleResponse(boolean succeed, Object result) {
          onJobAlertsLoaded(succeed, (GetJobAlertsResponse) result);
        }

        public void onJobAlertsLoaded(boolean succeed, GetJobAlertsResponse jobAlertsResponse) {
          if (getActivity() == null || isDetached() || getActivity().isDestroyed()
              || getActivity().isFinishing()) {
            isLoading = false;
            return;
          }
          if (selectedIndex != ALERTS_INDEX) {
            // The user switched sub-tabs while this loaded; that sub-tab's load was dropped.
            isLoading = false;
            onRefresh();
            return;
          }
          // On failure, only the spinner and guard are reset; the list, title and empty view keep
          // what they showed before.
          if (succeed == true) {
            // Alerts show no title row.
            title.setVisibility(View.GONE);

            List<JobAlert> jobAlerts =
                jobAlertsResponse.getJobAlerts();

            emptyText.setText(R.string.no_job_alerts);
            emptyImage.setImageResource(R.drawable.ic_no_job_alerts);
            if (jobAlerts == null) {
              jobsList.setAdapter(null);
            } else {
              if (getContext() != null) {
                JobAlertAdapter jobAdapter =
                    new JobAlertAdapter(getContext(), jobAlerts, getUserSessionManager(),
                        getDataService());
                jobsList.setAdapter(jobAdapter);
                dataLoaded = true;
              }
            }
          }
          showProgressBar(false);

          isLoading = false;
        }
      });
    } catch (Exception ex) {
      Timber.d(ex);
      showProgressBar(false);
      dataLoaded = false;
      isLoading = false;
    }
  }

  /**
   * Fetches up to 100 saved jobs and unwraps each SavedJob to its Job, so the same JobAdapter type
   * as the jobs sub-tab can show them.
   */
  private void refreshSaved() {
    if (isLoading) {
      return;
    }
    isLoading = true;
    showProgressBar(true);
    try {
      getDataService().getSavedJobs(getContext(), 0, 100, new ResponseHandler() {
        @Override
        public void handleResponse(boolean succeed, Object result) {
          onSavedJobsLoaded(succeed, (GetSavedJobsResponse) result);
        }

        public void onSavedJobsLoaded(boolean succeed, GetSavedJobsResponse savedJobsResponse) {
          if (getActivity() == null || isDetached() || getActivity().isDestroyed() ||
              getActivity().isFinishing()) {
            isLoading = false;
            return;
          }
          if (selectedIndex != SAVED_INDEX) {
            // The user switched sub-tabs while this loaded; that sub-tab's load was dropped.
            isLoading = false;
            onRefresh();
            return;
          }
          if (succeed == true) {
            emptyText.setText(R.string.no_saved_jobs);
            emptyImage.setImageResource(R.drawable.ic_save);
            title.setText(getString(R.string.saved_jobs));
            title.setVisibility(View.VISIBLE);
            List<SavedJob> savedJobs = savedJobsResponse.getJobsResponse().getJobs();
            // Starts empty so a null reply list still yields an adapter and the empty view.
            List<Job> jobs = new ArrayList<>();
            if (savedJobs != null) {
              for (SavedJob savedJob : savedJobs) {
                jobs.add(savedJob.getJob());
              }
            }
            if (getContext() != null) {
              JobAdapter adapter =
                  new JobAdapter(getContext(), jobs, getUserSessionManager(), getDataService(),
                      false);
              jobsList.setAdapter(adapter);
              dataLoaded = true;
            }
            // Hiding the title leaves the empty view alone on screen.
            if (jobs.size() == 0) {
              title.setVisibility(View.GONE);
            }
          }
          showProgressBar(false);
          isLoading = false;
        }
      });
    } catch (Exception ex) {
      showProgressBar(false);
      Timber.d(ex);
      dataLoaded = false;
      isLoading = false;
    }
  }

  /**
   * Reuses the cached header; with a null context and no header yet, returns null.
   */
  @Override
  public View getHeader(Context context, String title) {
    if (header == null && context != null) {
      header = createHeader(context);
    }
    return header;
  }

  private View createHeader(Context context) {
    // Inflated without a parent because the hosting code places the header itself.
    View view = LayoutInflater.from(context).inflate(R.layout.my_career_header, null);
    WidgetUtils.applyBrandingToToolbar(view);

    jobs = (BrandedTabButton) view.findViewById(R.id.jobs);
    alerts = (BrandedTabButton) view.findViewById(R.id.alerts);
    saved = (BrandedTabButton) view.findViewById(R.id.saved);

    jobs.setRadii(BrandedTabButton.LEFT_RADIUS);
    alerts.setRadii(BrandedTabButton.MIDDLE_RADIUS);
    saved.setRadii(BrandedTabButton.RIGHT_RADIUS);

    // Matches the default selectedIndex; refreshButtonUIPressedState corrects this later if it
    // differs.
    jobs.setActive(true);
    alerts.setActive(false);
    saved.setActive(false);

    // Acting on ACTION_DOWN switches the sub-tab as soon as it is touched. Returning true consumes
    // every event for the button. Pressing the active button reloads it unless a load is in
    // flight.
    jobs.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          saved.setActive(false);
          alerts.setActive(false);

          hideSearch(false);

          jobs.setActive(true);
          selectedIndex = JOBS_INDEX;
          refreshJobs();
        }

        return true;
      }
    });

    alerts.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

          saved.setActive(false);
          jobs.setActive(false);

          hideSearch(true);

          alerts.setActive(true);
          selectedIndex = ALERTS_INDEX;
          refreshAlerts();
        }

        return true;
      }
    });

    saved.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

          jobs.setActive(false);
          alerts.setActive(false);

          hideSearch(true);

          saved.setActive(true);
          selectedIndex = SAVED_INDEX;
          refreshSaved();
        }

        return true;
      }
    });

    return view;
  }

  @Override
  public void onReselected() {
    super.onReselected();
  }

  /**
   * Loads only on first show or after onPause cleared dataLoaded; otherwise the existing list
   * stays.
   */
  @Override
  public void onSelected() {
    super.onSelected();
    if (!dataLoaded) {
      onRefresh();
    }
  }

  /**
   * Showing posts after 1 ms and hiding after 500 ms. Example: show at 0 ms runs at 1 ms; hide
   * called at 100 ms runs at 600 ms, so the spinner stays for at least half a second after a
   * reply.
   */
  protected void showProgressBar(final boolean show) {
    int delayMilliseconds = show ? 1 : 500;

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // The delayed run may come after unbind has nulled the field.
        if (mSwipeRefreshLayout != null) {
          mSwipeRefreshLayout.setRefreshing(show);
        }
      }
    }, delayMilliseconds);
  }

  /**
   * Drawable for this tab's icon.
   */
  @Override
  public int getIconDrawableResourceId() {
    return R.drawable.career;
  }
}
