/*
 * Lists history entries as rows, each with a connection name and a headshot that Glide loads from
 * siteUrl joined to the entry's image path. An optional carrot image can be turned on or off for
 * all rows at once. Rows use a caller-supplied layout and are recycled through a ViewHolder stored
 * in the view tag.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.IItemHistory;

import java.util.List;

public class ItemHistoryAdapter extends ArrayAdapter<IItemHistory> {

    private LayoutInflater mInflater;
    private Context context;
    private String siteUrl;
    private List<IItemHistory> feedPostHistories;
    /**
     * Applies to every row at its next getView call; rows show the carrot until this is set to
     * false.
     */
    private boolean isShowCarrot = true;
    /**
     * Layout inflated for each new row. It must contain the profile image and name views, while
     * the carrot view may be absent.
     */
    private int itemLayout = 0;

    public ItemHistoryAdapter(Context context, String siteUrl, int viewId, List<IItemHistory> feedPostHistories, int layout) {
        // viewId is passed only to the superclass; this adapter's getView inflates itemLayout
        // instead.
        super(context, viewId, feedPostHistories);
        this.context = context;
        this.siteUrl = siteUrl;
        this.feedPostHistories = feedPostHistories;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemLayout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so layout params on the layout's root are not applied.
            convertView = mInflater.inflate(itemLayout, null);
            holder = new ViewHolder();
            holder.profileImage = (ImageView) convertView.findViewById(R.id.item_history_profile_imageview);
            holder.connectionName = (TextView) convertView.findViewById(R.id.item_history_connection_name_textView);
            holder.carrot = (ImageView) convertView.findViewById(R.id.item_history_carrot);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.connectionName.setText(feedPostHistories.get(position).getConnectionName());
        // The headshot path is appended to siteUrl as is, with no separator inserted between them.
        String imageUrl = siteUrl + feedPostHistories.get(position).getHeadShotImage();
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.profile_image_placeholder)
                .centerCrop()
                .into(holder.profileImage);

        // Layouts without a carrot view are handled. Visibility is set on every bind because a
        // recycled row may carry the previous state.
        if (holder.carrot != null) {

            if (isShowCarrot()) {
                holder.carrot.setVisibility(View.VISIBLE);
            } else {
                holder.carrot.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public boolean isShowCarrot() {
        return isShowCarrot;
    }

    public void setShowCarrot(boolean showCarrot) {
        isShowCarrot = showCarrot;
    }

    private static class ViewHolder {
        public ImageView profileImage;
        public TextView connectionName;
        public ImageView carrot;
    }
}
