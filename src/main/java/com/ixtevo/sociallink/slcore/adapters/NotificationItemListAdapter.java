/*
 * Shows notifications as rows with a headshot, a headline whose first link is bold, and a display
 * date, with unread rows on a tinted background. Each item's image path is prefixed with the site
 * URL given at construction and loaded with Glide. Rows are recycled through a holder stored in
 * the view's tag.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.HeadlineLink;
import com.ixtevo.sociallink.slcore.models.NotificationItem;
import com.ixtevo.sociallink.slcore.utils.Utility;

import java.util.List;

public class NotificationItemListAdapter extends ArrayAdapter<NotificationItem> {

    /**
     * Joined to each headshot path by plain concatenation, with no separator added.
     */
    private String siteUrl;
    private Context context;
    private LayoutInflater mInflater;

    public NotificationItemListAdapter(Context context, int resource, List<NotificationItem> notificationItem, String siteUrl) {
        super(context, resource, notificationItem);
        this.context= context;
        this.siteUrl = siteUrl;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final NotificationRowHolder holder;

        if (convertView==null){
            convertView = mInflater.inflate(R.layout.notification_item, null);
            holder = new NotificationRowHolder();
            holder.profileImage = (ImageView) convertView.findViewById(R.id.notification_item_item_profile_imageview);
            holder.messageText = (TextView) convertView.findViewById(R.id.notification_item_message_textView);
            holder.dateTimeText = (TextView) convertView.findViewById(R.id.notification_item_datetime_textView);
            holder.container = (LinearLayout) convertView.findViewById(R.id.notification_item_container);

            convertView.setTag(holder);
        } else {
            holder = (NotificationRowHolder) convertView.getTag();
        }

        // Out-of-range positions and null items leave a recycled row showing its previous content.
        if (position >= 0 && position < getCount()) {
            final NotificationItem notificationItem = getItem(position);

            if (notificationItem != null) {

                // Utility turns the raw creation date into display text.
                holder.dateTimeText.setText(Utility.getInstance().getDateTextToDisplay(notificationItem.getDateCreated()));

                final String profileImageUrl = siteUrl + notificationItem.getHeadshotImage();
                // Glide shows the placeholder until the image loads, then crops it to fill the
                // view.
                Glide.with(context)
                        .load(profileImageUrl)
                        .placeholder(R.drawable.profile_image_placeholder)
                        .centerCrop()
                        .into(holder.profileImage);

                // Only the first headline link is bolded. A headline without links shows as plain
                // text, so a recycled row never keeps the previous row's text.
                if(notificationItem.getHeadline() != null && notificationItem.getHeadline().getHeadlineLinks() != null && notificationItem.getHeadline().getHeadlineLinks().size() > 0) {

                    HeadlineLink headlineLink = notificationItem.getHeadline().getHeadlineLinks().get(0);
                    // The link's start and end must lie within this text, or setSpan throws.
                    SpannableStringBuilder sb = new SpannableStringBuilder(notificationItem.getHeadline().getHeadlineText());
                    StyleSpan b = new StyleSpan(Typeface.BOLD); // Span to make text bold
                    // end is exclusive, as setSpan takes it; for start 0 and end 5 this bolds
                    // characters 0 through 4.
                    sb.setSpan(b, headlineLink.start, headlineLink.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE); // set text bold

                    holder.messageText.setText(sb, TextView.BufferType.SPANNABLE);

                } else {
                    // A null headline gives null text, which the TextView shows as empty.
                    holder.messageText.setText(notificationItem.getHeadline() == null ? null : notificationItem.getHeadline().getHeadlineText());
                }

                // Both branches set a color, so a recycled row never keeps another item's read
                // state. The color goes on the container's parent, so the layout must place the
                // container inside another view.
                if(notificationItem.isRead()) {
                    ((View)holder.container.getParent()).setBackgroundColor(context.getResources().getColor(R.color.white));

                } else {
                    ((View)holder.container.getParent()).setBackgroundColor(context.getResources().getColor(R.color.notification_item_unread));
                }
            }

        }

        return convertView;
    }

    /**
     * Caches the row's subviews so getView looks them up only when a row is first inflated.
     */
    private static class NotificationRowHolder {
        public ImageView profileImage;
        public TextView messageText;
        public TextView dateTimeText;
        public LinearLayout container;
    }
}
