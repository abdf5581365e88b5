/*
 * Shows pending connection requests as rows with a name, a Glide-loaded headshot and accept and
 * deny buttons. Rows are reused through a ViewHolder in the view's tag. The buttons hand the row's
 * connection to a ConnectionActionCallback, and tapping elsewhere on the row opens ProfileActivity
 * for that connection. The adapter does not remove a row itself after accept or deny; any list
 * change is left to the callback's owner.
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
import com.ixtevo.sociallink.slcore.widgets.BrandedButton;

import java.util.List;

public class ConnectionRequestAdapter extends ArrayAdapter<Connection> {

    private Context                    context;
    private List<Connection>           connections;
    private LayoutInflater             layoutInflater;
    /**
     * May be null; the button listeners then do nothing when tapped.
     */
    private ConnectionActionCallback   connectionActionCallback;
    private String                     siteUrl;

    public interface ConnectionActionCallback {
        void acceptConnection(Connection conn);
        void denyConnection(Connection conn);
    }

    public ConnectionRequestAdapter(Context context, List<Connection> connections, String siteUrl, ConnectionActionCallback connectionActionCallback) {
        super(context, R.layout.connection_request_list_item, connections);
        this.context                    = context;
        this.connections                = connections;
        this.siteUrl                    = siteUrl;
        this.connectionActionCallback   = connectionActionCallback;
        this.layoutInflater             = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            // A new row gets a holder whose constructor also sets the buttons' active state, which
            // is done once per row, not on every bind.
            view   = layoutInflater.inflate(R.layout.connection_request_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.name.setText(connections.get(position).getConnectionName());
        // Listeners are reattached on every bind, so a recycled row acts on its current position.
        // The connection is read from the list when tapped, so if the list changed in between, the
        // item now at that index is the one passed.
        holder.acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connectionActionCallback != null)
                    connectionActionCallback.acceptConnection(connections.get(position));
            }
        });
        holder.denyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connectionActionCallback != null)
                    connectionActionCallback.denyConnection(connections.get(position));
            }
        });

        // No separator is added between siteUrl and the headshot path; a null path appends the
        // text "null".
        String headshotUrl = siteUrl + connections.get(position).getHeadshotUrl();
        Glide.with(context).load(headshotUrl).placeholder(R.drawable.profile_image_placeholder).centerCrop().into(holder.headshot);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getContext returns the context passed to the ArrayAdapter constructor, which is
                // the same object held in the context field.
                Intent intent = new Intent(getContext(), ProfileActivity.class);
                intent.putExtra("EXTRAS_PROFILE_ID",
                        connections.get(position).getConnectionId());
                getContext().startActivity(intent);
            }
        });

        return view;
    }

    static class ViewHolder {

        @BindView(R.id.profile_image)          ImageView     headshot;
        @BindView(R.id.profile_name)           TextView      name;
        @BindView(R.id.accept_connection)      BrandedButton acceptBtn;
        @BindView(R.id.deny_connection)        BrandedButton denyBtn;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The accept button gets setActive(true) and the deny button setActive(false), so the
            // two show different states.
            acceptBtn.setActive(true);
            denyBtn.setActive(false);
        }
    }
}
