/*
 * Shows the user's groups in two tabs, one for groups the user has joined or is pending in and one
 * for groups not yet joined, as a sectioned list with one header row per group type. onCreate
 * wires the views and starts two group-type requests; once each arrives, its spinner gets an 'All'
 * entry plus the types and a selection listener that reloads page 1 of groups. Tab touches, type
 * selections, search actions and clearing the search box all empty the shared groups list and call
 * loadGroups(1), which reads the selected tab, type and search text at call time. Later pages come
 * from an endless-scroll listener installed after a successful page 1, and groupsLoadCount drops
 * responses that belong to a superseded load. Tapping a group opens its feed; tapping join shows a
 * confirmation and sends a join request.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.adapters.MyGroupsAdapter;
import com.ixtevo.sociallink.slcore.models.GetGroupsResponse;
import com.ixtevo.sociallink.slcore.models.Group;
import com.ixtevo.sociallink.slcore.models.GroupDataWrapper;
import com.ixtevo.sociallink.slcore.models.GroupJoinRequest;
import com.ixtevo.sociallink.slcore.models.GroupType;
import com.ixtevo.sociallink.slcore.models.GroupTypesResponse;
import com.ixtevo.sociallink.slcore.models.JoinGroupResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.widgets.BrandedTabButton;
import com.ixtevo.sociallink.slcore.widgets.EndlessScrollListener;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;
import com.ixtevo.sociallink.slcore.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MyGroupsActivity extends BaseActivity {
  /**
   * Membership status strings passed to the data service; getCurrentStatus picks one from the
   * selected tab.
   */
  private static final String STATUS_JOINED_OR_PENDING = "JoinedOrPending";
  private static final String STATUS_NOT_JOINED = "NotJoined";
  /**
   * Values held in selectedTab; any value other than AVAILABLE_GROUPS_TAB is treated as the
   * my-groups tab.
   */
  private static final int MY_GROUPS_TAB = 0;
  private static final int AVAILABLE_GROUPS_TAB = 1;
  @BindView(R.id.activity_my_groups_list) PinnedSectionListView groupsList;
  @BindView(R.id.activity_my_groups_header) RelativeLayout header = null;
  @BindView(R.id.activity_my_groups_header_back_button) ImageView backBtn = null;
  @BindView(R.id.progress_bar) ProgressBar progressbar = null;
  @BindView(R.id.activity_my_groups_my_groups_tab) BrandedTabButton myGroupsTab;
  @BindView(R.id.activity_my_groups_all_groups_tab) BrandedTabButton allGroupsTab;
  @BindView(R.id.activity_my_groups_types_spinner_my) android.widget.Spinner typesSpinnerMy;
  @BindView(R.id.activity_my_groups_types_spinner_available) android.widget.Spinner typesSpinnerAvailable;
  @BindView(R.id.activity_my_groups_empty) View emptyView;
  @BindView(R.id.activity_my_groups_empty_spacer) View emptyViewSpacer;
  @BindView(R.id.activity_my_groups_empty_text) TextView emptyTextView;
  @BindView(R.id.activity_my_groups_empty_image) ImageView emptyImageView;
  @BindView(R.id.activity_my_groups_tab_header_container) LinearLayout tabContainer;
  @BindView(R.id.search_content_wrapper) View searchContentWrapper;
  @BindView(R.id.search_icon) ImageView searchIcon;
  @BindView(R.id.search_text) EditText searchText;
  @BindView(R.id.search_text_underline) LinearLayout searchUnderline;
  @BindView(R.id.activity_my_groups_types_spinner_wrapper) RelativeLayout spinnerWrapper;
  @BindView(R.id.activity_my_groups_types_spinner_dropdown) ImageView dropdownImage;
  private int selectedTab = MY_GROUPS_TAB;
  private MyGroupsAdapter adapter;
  /**
   * Backing list shared with the list adapter, holding header rows and group rows in display
   * order; every reload clears it before asking for page 1.
   */
  private List<GroupDataWrapper> groups = new ArrayList<>();
  /**
   * Type lists owned by the two spinner adapters; they stay empty until their group-type response
   * arrives.
   */
  private List<GroupType> myGroupTypesList = new ArrayList<>();
  private List<GroupType> availableGroupTypesList = new ArrayList<>();
  private GroupTypeAdapter typesAdapterMy;
  private GroupTypeAdapter typesAdapterAvailable;
  // Counts the page-1 loads; a response from an earlier load no longer belongs in the list.
  private int groupsLoadCount = 0;

  /**
   * Sets up views, adapters and listeners, then starts both group-type requests; no groups are
   * requested here directly, the first list comes from a spinner selection event.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.ixtevo.sociallink.slcore.R.layout.activity_my_groups);
    ButterKnife.bind(this);
    backBtn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    applyBrandingToTopbar();

    adapter =
        new MyGroupsAdapter(this, groups, getUserSessionManager().getSiteUrl(), new MyGroupsAdapter.MyGroupAdapterCallback() {
          @Override public void handleGroupClicked(GroupDataWrapper clickedItem) {
            groupClicked(clickedItem);
          }

          @Override public void handleGroupJoinClicked(GroupDataWrapper clickedItem) {
            groupJoinClicked(clickedItem);
          }
        });

    groupsList.setAdapter(adapter);
    groupsList.setShadowVisible(false);
    groupsList.setFastScrollEnabled(false);
    // Keeps the soft keyboard closed when the screen opens even though the search box is present.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    typesAdapterMy = createSpinnerAdapter(myGroupTypesList);
    typesSpinnerMy.setAdapter(typesAdapterMy);
    typesAdapterAvailable = createSpinnerAdapter(availableGroupTypesList);
    typesSpinnerAvailable.setAdapter(typesAdapterAvailable);

    dropdownImage.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        handleSpinnerWrapperClicked();
      }
    });
    spinnerWrapper.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        handleSpinnerWrapperClicked();
      }
    });
    //load reference data
    loadGroupTypes(false, STATUS_NOT_JOINED, availableGroupTypesList, typesAdapterAvailable, typesSpinnerAvailable);
    loadGroupTypes(true, STATUS_JOINED_OR_PENDING, myGroupTypesList, typesAdapterMy, typesSpinnerMy);
    searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      // A keyboard action comes with a null keyEvent and searches at once; a hardware Enter
      // searches on ACTION_DOWN. Returning false lets the editor go on with its default handling.
      @Override public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (keyEvent == null || keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
          closeKeyboard(searchText);
          // Clearing before the load makes the new results replace the old list instead of being
          // appended to it.
          groups.clear();
          loadGroups(1);
        }
        return false;
      }
    });
    searchText.setCursorVisible(false);
    searchText.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // Emptying the search box reloads page 1 with no search term, so the unfiltered list comes
      // back without a keyboard action.
      @Override public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
          groups.clear();
          loadGroups(1);
        }
      }
    });
    searchText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        searchText.setCursorVisible(true);
      }
    });

    WidgetUtils.applyBrandingToToolbar(tabContainer);
    myGroupsTab.setRadii(BrandedTabButton.LEFT_RADIUS);
    allGroupsTab.setRadii(BrandedTabButton.RIGHT_RADIUS);
    myGroupsTab.setActive(true);
    allGroupsTab.setActive(false);

    // Both tab listeners act only on ACTION_DOWN and return true for every event, so the tab
    // switches on press and the buttons receive no click.
    myGroupsTab.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          allGroupsTab.setActive(false);
          searchText.setHint(com.ixtevo.sociallink.slcore.R.string.my_groups_search_hint);
          myGroupsTab.setActive(true);
          // selectedTab must be set before setGroupTypes, since loadGroups reads it for the
          // status, the spinner to query and the empty-view text.
          selectedTab = MY_GROUPS_TAB;
          groups.clear();
          setGroupTypes(MY_GROUPS_TAB);
        }
        return true;
      }
    });

    allGroupsTab.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
          myGroupsTab.setActive(false);
          searchText.setHint(com.ixtevo.sociallink.slcore.R.string.all_groups_search_hint);
          allGroupsTab.setActive(true);
          selectedTab = AVAILABLE_GROUPS_TAB;
          groups.clear();
          setGroupTypes(AVAILABLE_GROUPS_TAB);
        }
        return true;
      }
    });
  }

  /**
   * The wrapper and dropdown icon open whichever spinner belongs to the current tab, as only that
   * one is visible.
   */
  private void handleSpinnerWrapperClicked() {
    if (selectedTab == AVAILABLE_GROUPS_TAB) {
      typesSpinnerAvailable.performClick();
    } else {
      typesSpinnerMy.performClick();
    }
  }

  /**
   * Builds an adapter over the given list; it does not copy it, so items added later to that list
   * show after notifyDataSetChanged.
   */
  private GroupTypeAdapter createSpinnerAdapter(List<GroupType> groupTypes) {
    GroupTypeAdapter groupTypeAdapter = new GroupTypeAdapter(this, com.ixtevo.sociallink.slcore.R.layout.group_type_spinner_item, groupTypes) {
      @Override public boolean isEnabled(int position) {
        return true; //the 'All' type item stays selectable too
      }

      @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView tv = (TextView) view;
        // Position 0 is the 'All' entry inserted first by loadGroupTypes, so it is drawn gray in
        // the drop-down and every real type in black.
        if (position == 0) {
          // first item ('All' types) in gray
          tv.setTextColor(Color.GRAY);
        } else {
          tv.setTextColor(Color.BLACK);
        }
        return view;
      }
    };

    groupTypeAdapter.setDropDownViewResource(com.ixtevo.sociallink.slcore.R.layout.group_type_spinner_item);
    return groupTypeAdapter;
  }

  /**
   * Shows only the spinner for the given tab and loads page 1; the type filter comes from that
   * tab's own spinner, so each tab keeps its own type choice.
   */
  private void setGroupTypes(int selectedTab) {
    if (selectedTab == MY_GROUPS_TAB) {
      typesSpinnerMy.setVisibility(View.VISIBLE);
      typesSpinnerAvailable.setVisibility(View.GONE);
    } else {
      typesSpinnerMy.setVisibility(View.GONE);
      typesSpinnerAvailable.setVisibility(View.VISIBLE);
    }

    loadGroups(1);
  }

  /**
   * Loads available Group Types and populates the spinner selector
   */
  private void loadGroupTypes(final boolean isMyGroupTypes, String status, final List<GroupType> groupTypes, final GroupTypeAdapter adapter,
                              final android.widget.Spinner typesSpinner) {
    // A failed or unsuccessful request leaves the spinner empty and with no selection listener, so
    // type changes on that tab never trigger a load.
    try {
      getDataService().getGroupTypes(this, status, new ResponseHandler() {
        @SuppressWarnings("unused")
        public void handleResponse(boolean success, Object result) {
          handleGroupTypesResponse(success, (GroupTypesResponse) result);
        }

        public void handleGroupTypesResponse(boolean success, GroupTypesResponse result) {
          if (success) {
            // Responses that arrive after the activity is closing are ignored rather than touching
            // its views.
            if (!isDestroyed() && !isFinishing()) {
              if (result != null) {
                if (result.groupTypeList != null) {
                  // My-groups types get false so the first selection event after loading runs a
                  // load, which gives the initial list; available types get true so their first
                  // event is skipped while that tab is hidden.
                  adapter.ignoreNextSelection = !isMyGroupTypes;
                  // The 'All' entry goes in first with a null id, making it position 0;
                  // getSelectedTypeId then returns null for it, so no type filter is sent.
                  groupTypes.add(new GroupType(getResources().getString(com.ixtevo.sociallink.slcore.R.string.all_group_types_filter), null));
                  groupTypes.addAll(result.groupTypeList);
                  adapter.notifyDataSetChanged();
                }
              }

              typesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                  // Skips one event only and resets the flag, so every later user choice clears
                  // the list and loads page 1.
                  if (adapter.ignoreNextSelection) {
                    adapter.ignoreNextSelection = false;
                  } else {
                    groups.clear();
                    loadGroups(1);
                  }
                }

                @Override public void onNothingSelected(AdapterView<?> parent) {
                }
              });
            }

          }
        }
      });
    } catch (Exception e) {
      Timber.e(e);
    }
  }

  protected void applyBrandingToTopbar() {
    WidgetUtils.applyBrandingToToolbar(searchContentWrapper, searchText, searchIcon, searchUnderline);
    WidgetUtils.applyBrandingToToolbar(header);
  }

  /**
   * Returns the id of the selected type on the current tab's spinner, or null when nothing is
   * selected or the 'All' entry is chosen.
   */
  private Integer getSelectedTypeId() {
    Object objectType = null;
    if (selectedTab == AVAILABLE_GROUPS_TAB) {
      objectType = typesSpinnerAvailable.getSelectedItem();
    } else {
      objectType = typesSpinnerMy.getSelectedItem();
    }
    if (objectType != null) {
      if (objectType instanceof GroupType) {
        return ((GroupType) objectType).id;
      }
    }
    return null;
  }

  /**
   * Loads a page of groups for the selected type, search text and membership status, populates the adapter and updates the UI
   */
  private void loadGroups(int pageNumberToShow) {
    progressbar.setVisibility(View.VISIBLE);
    // Example: with the count at 3, a tab switch calls loadGroups(1) and raises it to 4; a page 2
    // request made earlier carries 3 and is dropped when it returns.
    final int groupsLoad = pageNumberToShow == 1 ? ++groupsLoadCount : groupsLoadCount;
    // If the group selector has a selected item, use its id, otherwise use null
    Integer selectedTypeIdValue = getSelectedTypeId();
    String searchTextContent = searchText.getText().toString();

    // Whitespace-only text becomes null so no search term is sent; otherwise the text is trimmed,
    // so "  chess " is sent as "chess".
    if ((searchTextContent != null) && (searchTextContent.trim().isEmpty())) {
      searchTextContent = null;
    }else{
      searchTextContent = searchTextContent.trim();
    }

    try {
      getDataService().getGroups(this, selectedTypeIdValue, searchTextContent, getCurrentStatus(), Constants.GROUPS_PAGE_SIZE, pageNumberToShow,
          0, new ResponseHandler() {
            public void handleResponse(boolean success, Object result) {
              handleGroupsResponse(success, (GetGroupsResponse) result);
            }

            public void handleGroupsResponse(boolean success, GetGroupsResponse result) {
              // A tab switch, filter change or search since this request cleared the list for
              // another load, so this late page is dropped.
              if (groupsLoad != groupsLoadCount) {
                return;
              }
              if (success) {
                if (!isDestroyed() && !isFinishing()) {
                  // An empty or missing type list adds nothing, and the list then shows whatever
                  // it already holds, or the empty view if that is nothing.
                  if ((result != null) && (result.groupTypeList != null) && (result.groupTypeList.size() > 0)) {
                    for (GroupType gt : result.groupTypeList) {
                      GroupDataWrapper wrapper = null;

                      // A header is added only for a type name not yet in the list, so when page 1
                      // ends inside a type and page 2 starts with that same type its groups
                      // continue under the existing header.
                      if (!containsSectionHeader(gt.typeName)) {
                        // The wrapper built with 1 and no group is the section row for the type;
                        // the ones built with 0 below carry one group each.
                        wrapper = new GroupDataWrapper(1, gt.typeName, null);
                        groups.add(wrapper);
                      }

                      for (Group grp : gt.groups) {
                        wrapper = new GroupDataWrapper(0, gt.typeName, grp);
                        groups.add(wrapper);
                      }
                    }

                    // The scroll listener is replaced only on a successful non-empty page 1, so
                    // each new search, tab or filter gets a fresh paging state.
                    if (pageNumberToShow == 1) {
                      groupsList.setOnScrollListener(new EndlessScrollListener(Constants.GROUPS_PAGING_THRESHOLD, 0) {
                        @Override
                        public boolean onLoadMore(int page, int totalItemsCount) {
                          try {
                            // Only pages after the first are fetched here, and only once the list
                            // holds at least the threshold count of rows, headers included.
                            if(page > 1 && groups.size() >= Constants.GROUPS_PAGING_THRESHOLD){
                              loadGroups(page);
                            }
                          } catch (Exception e) {
                            e.printStackTrace();
                          }

                          return true;
                        }
                      });
                    }
                  }
                } else {
                  // When the activity is closing, the UI is left untouched and the progress bar is
                  // not hidden.
                  return;
                }
              }
              // Reached on both success and failure responses, so a failed load still refreshes
              // the list and may show the empty view.
              updateUI();
              progressbar.setVisibility(View.GONE);
            }
          });
    } catch (Exception e) {
      // If the request cannot even be started, the progress bar is hidden and the empty view is
      // shown at once, without waiting for a response.
      Timber.e(e);
      progressbar.setVisibility(View.GONE);
      showEmptyView(true);
    }
  }

  /**
   * The empty message follows the current tab.
   */
  private void showEmptyView(boolean showEmptyView) {
    // Switches between the list and the empty view, which takes the text for the current tab.
    if (showEmptyView) {
      groupsList.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
      emptyViewSpacer.setVisibility(View.VISIBLE);
      emptyTextView.setVisibility(View.VISIBLE);
      emptyImageView.setVisibility(View.VISIBLE);
      if (selectedTab == MY_GROUPS_TAB) {
        emptyTextView.setText(getResources().getString(com.ixtevo.sociallink.slcore.R.string.empty_groups_current));
      } else {
        emptyTextView.setText(getResources().getString(com.ixtevo.sociallink.slcore.R.string.empty_groups_available));
      }
    } else {
      groupsList.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
      emptyViewSpacer.setVisibility(View.GONE);
      emptyTextView.setVisibility(View.GONE);
      emptyImageView.setVisibility(View.GONE);
    }
  }

  /**
   * Checks the type name of every row, header or group, with a linear scan; any row of that type
   * counts as its header already being present.
   */
  private boolean containsSectionHeader(String title) {
    boolean result = false;

    for (GroupDataWrapper w : groups) {
      if (w.groupTypeName.equals(title)) {
        result = true;
        break;
      }
    }

    return result;
  }

  private void updateUI() {
    // The adapter refresh is posted to the list's message queue rather than run inline.
    groupsList.post(new Runnable() {
      @Override
      public void run() {
        adapter.notifyDataSetChanged();
      }
    });

    // The empty check runs 100 ms later and reads the size of groups at that moment, not when
    // updateUI was called.
    emptyView.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (groups.size() < 1) {
          showEmptyView(true);
        } else {
          showEmptyView(false);
        }
      }
    }, 100);
    searchText.setCursorVisible(false);
  }

  /**
   * Maps the current tab to the status string sent with each groups request.
   */
  public String getCurrentStatus() {
    return selectedTab == AVAILABLE_GROUPS_TAB ? STATUS_NOT_JOINED : STATUS_JOINED_OR_PENDING;
  }

  private void groupJoinClicked(GroupDataWrapper clickedItem) {
    if ((clickedItem != null) && (clickedItem.group != null)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      // Only groups whose join option is "CanJoin" or "CanRequest" get a dialog; for any other
      // value the tap does nothing.
      if ("CanJoin".equals(clickedItem.group.joinOption)) {
        builder.setMessage(getResources().getString(com.ixtevo.sociallink.slcore.R.string.group_join_msg));
        builder.setTitle(getResources().getString(com.ixtevo.sociallink.slcore.R.string.group_join_title));
      } else if ("CanRequest".equals(clickedItem.group.joinOption)) {
        builder.setMessage(getResources().getString(com.ixtevo.sociallink.slcore.R.string.group_request_msg));
        builder.setTitle(getResources().getString(com.ixtevo.sociallink.slcore.R.string.group_request_title));
      } else {
        return;
      }

      // setCancelable(false) means the dialog closes only through its buttons.
      builder.setCancelable(false).setNegativeButton(getResources().getString(com.ixtevo.sociallink.slcore.R.string.text_cancel), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
        }
      }).setPositiveButton(getResources().getString(com.ixtevo.sociallink.slcore.R.string.text_yes), new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // The request is sent and the dialog closed straight after, without waiting; the outcome
          // is reported later through a toast.
          getDataService().joinGroup(MyGroupsActivity.this, new GroupJoinRequest(clickedItem.group.groupId), new ResponseHandler() {
            @SuppressWarnings("unused")
            public void handleResponse(boolean success, Object serviceResponse) {
              handleJoinGroupResponse(success, (JoinGroupResponse) serviceResponse);
            }

            public void handleJoinGroupResponse(boolean success, JoinGroupResponse serviceResponse) {
              if (!isDestroyed() && !isFinishing()) {
                boolean joinSuccess = false;
                if (success) {
                  if ((serviceResponse != null) && (serviceResponse.groupType != null)) {
                    if ((serviceResponse.groupType.groups != null) && (serviceResponse.groupType.groups.size() > 0)) {
                      // Success means the response lists the clicked group's id with status
                      // "Joined" or "Pending"; the loop stops at the first matching id either way.
                      int groupId = clickedItem.group.groupId;

                      for (Group group : serviceResponse.groupType.groups) {
                        if (groupId == group.groupId) {
                          if (("Joined".equals(group.status)) || ("Pending".equals(group.status))) {
                            joinSuccess = true;
                            String msg = "";
                            if ("CanJoin".equals(clickedItem.group.joinOption)) {
                              msg = getResources().getString(com.ixtevo.sociallink.slcore.R.string.group_join_success_msg);
                            } else if ("CanRequest".equals(clickedItem.group.joinOption)) {
                              msg = getResources().getString(com.ixtevo.sociallink.slcore.R.string.group_requested_success_msg);
                            }

                            Toast.makeText(MyGroupsActivity.this, msg, Toast.LENGTH_LONG).show();
                            // On the available tab the joined or requested group is taken off the
                            // list; on the my-groups tab the list is left as it is.
                            if (selectedTab == AVAILABLE_GROUPS_TAB) {
                              //If joined/pending successfully from Available groups tabs remove it from list (should not be available for request)
                              adapter.remove(clickedItem);
                              adapter.notifyDataSetChanged();
                            }
                          }

                          break;
                        }
                      }
                    }
                  }
                }

                // Reached when the call failed, the response or its group list is missing, the
                // group is not listed, or its status is something else.
                if (!joinSuccess) {
                  String msg = "";
                  if ("CanJoin".equals(clickedItem.group.joinOption)) {
                    msg = getResources().getString(com.ixtevo.sociallink.slcore.R.string.group_join_fail_msg);
                  } else if ("CanRequest".equals(clickedItem.group.joinOption)) {
                    msg = getResources().getString(com.ixtevo.sociallink.slcore.R.string.group_requested_fail_msg);
                  }

                  Toast.makeText(MyGroupsActivity.this, msg, Toast.LENGTH_LONG).show();
                }
              }
            }
          });
          dialog.cancel();
        }
      });
      AlertDialog alert = builder.create();
      alert.show();
    }
  }

  private void groupClicked(GroupDataWrapper clickedItem) {
    if ((clickedItem != null) && (clickedItem.group != null)) {
      Intent intent = new Intent(this, GroupFeedActivity.class);
      // The wrapper is passed whole as an extra, so GroupDataWrapper must be Serializable or
      // Parcelable for putExtra to accept it.
      intent.putExtra("EXTRAS_GROUP_DATA_WRAPPER", clickedItem);
      startActivity(intent);
    }
  }

  //inner class of type adapter
  class GroupTypeAdapter extends ArrayAdapter<GroupType> {
    /**
     * Starts true and is set per spinner by loadGroupTypes; while true, the next selection event
     * is consumed without reloading groups.
     */
    public boolean ignoreNextSelection = true;

    public GroupTypeAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<GroupType> objects) {
      super(context, resource, objects);
    }
  }

}
