/*
 * Shows the user's groups as a pinned-section list, where wrapper items of type 1 are section
 * headers and all others are group rows. getView switches each row between header and group
 * display. For groups, the status and join option decide whether the row shows a pending label, a
 * join or request button, or an arrow. Row taps and join taps go through private handlers that
 * check the group's state before calling the callback. The pinned list keeps the header type on
 * top.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.Group;
import com.ixtevo.sociallink.slcore.models.GroupDataWrapper;
import com.ixtevo.sociallink.slcore.widgets.BrandedButton;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

public class MyGroupsAdapter extends ArrayAdapter<GroupDataWrapper>
        implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * May be null, in which case taps on rows and join buttons do nothing.
     */
    MyGroupAdapterCallback callback;

    static final class ViewHolder {

        /**
         * Kept so getView can set a click listener on the whole row.
         */
        View itemView;

        @BindView(R.id.groups_list_section_header)
        TextView sectionHeader;

        @BindView(R.id.groups_list_item_name)
        TextView name;

        @BindView(R.id.groups_list_arrow)
        ImageView arrow;

        @BindView(R.id.groups_list_status)
        TextView status;

        @BindView(R.id.groups_list_join_button)
        BrandedButton joinButton;

        public ViewHolder(View v) {
            itemView = v;
            ButterKnife.bind(this, v);

            // Visibility and text of the join button are set per row in getView; here it only gets
            // its fixed setup.
            joinButton.setActive(false);
            // turn off the press animation
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setStateListAnimator exists only from API 21, hence the version check.
                joinButton.setStateListAnimator(null);
            }
        }
    }

    private Context context;
    private List<GroupDataWrapper> groups;
    private LayoutInflater layoutInflater;

    public MyGroupsAdapter(Context context, List<GroupDataWrapper> groups, String accessKey, MyGroupAdapterCallback callback) {
        super(context, R.layout.groups_list_item, groups);
        this.context = context;
        this.groups = groups;
        this.callback = callback;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;

        if (view == null) {
            view = layoutInflater.inflate(R.layout.groups_list_item, null);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // With a null list or an out-of-range position the view is returned without rebinding, so
        // a recycled row keeps its old content.
        if(groups != null) {
            // The check for size >= 0 is always true; only the upper bound limits position.
            if (groups.size() >= 0 && position < groups.size()) {

                final GroupDataWrapper wrapper = groups.get(position);
                final Group mSocialLinkGroup = wrapper.group;
                final String sectionTitle = wrapper.groupTypeName;

                //Section Header Label
                if (wrapper.type == 1) {
                    vh.name.setVisibility(View.GONE);
                    vh.arrow.setVisibility(View.GONE);
                    vh.joinButton.setVisibility(View.GONE);
                    vh.status.setVisibility(View.GONE);
                    vh.sectionHeader.setVisibility(View.VISIBLE);
                    vh.sectionHeader.setText(sectionTitle);

                } else { //Row Item
                    // Status and join button are set in each branch below, because a recycled row
                    // may still carry the previous group's state.
                    vh.name.setVisibility(View.VISIBLE);
                    vh.arrow.setVisibility(View.VISIBLE);
                    vh.sectionHeader.setVisibility(View.GONE);

                    //Setting the name
                    if (mSocialLinkGroup != null) {
                        vh.name.setText(mSocialLinkGroup.name);
                    } else {
                        // Clears the name so a recycled row does not show the previous group's.
                        vh.name.setText("");
                    }

                    //entire row is clickable
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleGroupClicked(wrapper);
                        }
                    });

                    //Invitation is pending
                    if (mSocialLinkGroup != null && "Pending".equals(mSocialLinkGroup.status)) {
                        vh.arrow.setVisibility(View.GONE);
                        vh.status.setVisibility(View.VISIBLE);
                        vh.status.setText("Pending");
                        vh.joinButton.setVisibility(View.GONE);

                    } else if (mSocialLinkGroup != null && "NotJoined".equals(mSocialLinkGroup.status)) {
                        vh.arrow.setVisibility(View.GONE);
                        vh.status.setVisibility(View.GONE);
                        // Only this branch sets the join listener; handleGroupJoinClicked checks
                        // the status again at tap time.
                        vh.joinButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                handleGroupJoinClicked(wrapper);
                            }
                        });

                        if ("CanJoin".equals(mSocialLinkGroup.joinOption)) {
                            vh.joinButton.setVisibility(View.VISIBLE);
                            vh.joinButton.setText(R.string.group_join);

                        } else if ("CanRequest".equals(mSocialLinkGroup.joinOption)) {
                            vh.joinButton.setVisibility(View.VISIBLE);
                            vh.joinButton.setText(R.string.group_request);

                        } else {
                            vh.arrow.setVisibility(View.VISIBLE);
                            vh.joinButton.setVisibility(View.GONE);
                        }

                    } else {
                        //row clickable by default
                        vh.arrow.setVisibility(View.VISIBLE);
                        vh.status.setVisibility(View.GONE);
                        vh.joinButton.setVisibility(View.GONE);
                    }
                }
            }
        }

        return view;
    }

    //PinnedSectionListAdapter override methods
    @Override
    public int getViewTypeCount() {
        // Type 0 is a group row and type 1 a header; getItemViewType must stay in this range so
        // ListView can recycle rows by type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions report type 0; position -1 and a position equal to the count both
        // give 0 instead of reading an item.
        return (position < 0 || position >= getCount()) ? 0 :getItem(position).type;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // The pinned list keeps views of this type stuck at the top while scrolling.
        return viewType == 1; //every section header is of type 1
    }
    //End of PinnedSectionListAdapter override methods

    private void handleGroupClicked(GroupDataWrapper wrapper){
        // Only a Joined group is opened through the callback; any other status, including null,
        // shows a toast. A null callback, wrapper or group skips both.
        if(callback != null && wrapper != null && wrapper.group != null) {

            //Open Group
            if("Joined".equals(wrapper.group.status)) {
                callback.handleGroupClicked(wrapper);

            } else {
                //alert user does not have privileges to view group
                Toast.makeText(context, context.getResources().getString(R.string.group_request_msg),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rechecks NotJoined at tap time, so the callback gets only groups the user has not joined.
     */
    private void handleGroupJoinClicked(GroupDataWrapper wrapper){
        if(callback != null && wrapper != null && wrapper.group != null &&
                "NotJoined".equals(wrapper.group.status)) {
            callback.handleGroupJoinClicked(wrapper);
        }
    }

    /**
     * Receives the wrapper of a tapped group to open or join, after the adapter has checked its
     * status.
     */
    public interface MyGroupAdapterCallback {
        public void handleGroupClicked(GroupDataWrapper wrapper);
        public void handleGroupJoinClicked(GroupDataWrapper wrapper);
    }
}
