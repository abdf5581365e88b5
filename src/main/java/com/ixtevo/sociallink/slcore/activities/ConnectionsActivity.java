package com.ixtevo.sociallink.slcore.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.adapters.ConnectionAdapter;
import com.ixtevo.sociallink.slcore.models.Connection;
import com.ixtevo.sociallink.slcore.models.GetConnectionsResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's connections; a row opens that member's profile (in ConnectionAdapter).
 */
public class ConnectionsActivity extends BaseActivity {

    private final List<Connection> connections = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connections);

        setUpToolbar();
        setTitle("Connections");

        final ListView listView = (ListView) findViewById(R.id.connections_list);
        final ConnectionAdapter adapter = new ConnectionAdapter(this, connections, getUserSessionManager().getSiteUrl());
        listView.setAdapter(adapter);

        // No filter: the server's default list is the member's own connections.
        getDataService().getConnections(getApplicationContext(), 100, 1, 0, null, new ResponseHandler<GetConnectionsResponse>() {
            @Override
            public void handleResponse(boolean success, GetConnectionsResponse response) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                findViewById(R.id.connections_progress).setVisibility(View.GONE);
                if (success && response != null && response.getConnections() != null) {
                    connections.addAll(response.getConnections());
                    adapter.notifyDataSetChanged();
                }
                listView.setEmptyView(findViewById(R.id.connections_empty));
            }
        });
    }
}
