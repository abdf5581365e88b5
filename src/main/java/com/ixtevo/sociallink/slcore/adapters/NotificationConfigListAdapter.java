/*
 * Lists notification settings, each row a label and a switch that shows the item's current status.
 * Rows are recycled through a holder kept in the view's tag. A tap on a switch goes, with the item
 * and its position, to a listener set after construction. The adapter never changes the item; the
 * shown state comes from the item at each bind.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.NotificationConfigItem;

import java.util.List;

public class NotificationConfigListAdapter extends ArrayAdapter<NotificationConfigItem> {

    private Context context;
    private List<NotificationConfigItem> notificationConfigItem;
    /**
     * Null until setNotificationConfigListener is called; until then a switch tap only flips the
     * switch on screen.
     */
    private NotificationConfigListener notificationConfigListener;
    private LayoutInflater mInflater;

    public interface NotificationConfigListener {
        void onNotificationConfigToggled(NotificationConfigItem object, int position);
    }

    public NotificationConfigListAdapter(Context context, int resource, List<NotificationConfigItem> notificationConfigItem) {
        super(context, resource, notificationConfigItem);
        this.context= context;
        this.notificationConfigItem = notificationConfigItem;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ConfigRowHolder holder;

        if (convertView==null){
            // This layout is inflated whatever resource id was passed to the constructor.
            convertView = mInflater.inflate(R.layout.notification_config_item, null);
            holder = new ConfigRowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.notification_config_item_textView);
            holder.toggle = (Switch) convertView.findViewById(R.id.notification_config_item_switch);

            convertView.setTag(holder);
        } else {
            holder = (ConfigRowHolder) convertView.getTag();
        }

        holder.label.setText(notificationConfigItem.get(position).getDisplayName());
        // Set on every bind so a recycled row shows this item's state and not the previous one's.
        holder.toggle.setChecked(notificationConfigItem.get(position).status());

        // A click listener, not a checked-change listener, so the setChecked call above does not
        // report a toggle.
        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(notificationConfigListener != null) {
                    // The item is read from the list at tap time, at the position this row was
                    // last bound to.
                    notificationConfigListener.onNotificationConfigToggled(notificationConfigItem.get(position), position);
                }
            }
        });

        return convertView;
    }

    private static class ConfigRowHolder {
        public TextView label;
        public Switch toggle;
    }

    public void setNotificationConfigListener(NotificationConfigListener notificationConfigListener) {
        this.notificationConfigListener = notificationConfigListener;
    }
}
