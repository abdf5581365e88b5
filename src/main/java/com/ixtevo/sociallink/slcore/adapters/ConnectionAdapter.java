/*
 * Shows a list of connections as rows with name, work title and a headshot loaded by Glide. Row
 * views are reused through a ViewHolder kept in each view's tag. The headshot address is siteUrl
 * followed by the connection's headshot path. Tapping a row starts ProfileActivity with that
 * connection's id.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.models.Connection;

import java.util.List;

public class ConnectionAdapter extends ArrayAdapter<Connection> {

    private Context            context;
    private List<Connection> connections;
    private LayoutInflater     layoutInflater;
    private String             siteUrl;

    public ConnectionAdapter(Context context, List<Connection> connections, String siteUrl) {
        super(context, R.layout.connection_list_item, connections);
        this.context        = context;
        this.connections    = connections;
        this.siteUrl        = siteUrl;
        // Fetched once here and reused for every new row in getView.
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            view   = layoutInflater.inflate(R.layout.connection_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // Only valid because every view this adapter creates has its holder set as the tag
            // just above.
            holder = (ViewHolder) view.getTag();
        }

        holder.name.setText(connections.get(position).getConnectionName());
        holder.workTitle.setText(connections.get(position).getWorkTitle());

        // Plain string concatenation: no separator is added, and a null path appends the text
        // "null".
        String headshotUrl = siteUrl + connections.get(position).getHeadshotUrl();
        Glide.with(context).load(headshotUrl).placeholder(R.drawable.profile_image_placeholder).centerCrop().into(holder.headshot);

        // The listener is replaced on every bind, so a recycled row opens the profile of its
        // current position. The connection is looked up when tapped, not when bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("EXTRAS_PROFILE_ID",
                        connections.get(position).getConnectionId());
                context.startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Static so that held rows keep no reference to the adapter.
     */
    static class ViewHolder {

        @BindView(R.id.connection_list_item_connection_image)         ImageView headshot;
        @BindView(R.id.connection_list_item_connection_name)          TextView  name;
        @BindView(R.id.connection_list_item_work_title)              TextView  workTitle;

        public ViewHolder(View view) {
            // Fills the three @BindView fields from the row view.
            ButterKnife.bind(this, view);
        }
    }
}
