package com.ixtevo.sociallink.slcore.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.adapters.ConnectionRequestAdapter;
import com.ixtevo.sociallink.slcore.models.Connection;
import com.ixtevo.sociallink.slcore.models.GetConnectionsResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The members who asked to connect. Accept and Deny answer the server; an answered request leaves
 * the list and the pending count (badge) is refreshed.
 */
public class ConnectionsRequestActivity extends BaseActivity implements ConnectionRequestAdapter.ConnectionActionCallback {

    private final List<Connection> connections = new ArrayList<>();
    private ConnectionRequestAdapter adapter;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connections_request);

        setUpToolbar();
        setTitle("Connection requests");

        progress = findViewById(R.id.connections_request_progress);
        final ListView listView = (ListView) findViewById(R.id.connections_request_list);
        adapter = new ConnectionRequestAdapter(this, connections, getUserSessionManager().getSiteUrl(), this);
        listView.setAdapter(adapter);

        // The same request as ConnectionDataManager's, whose single-refresh guard could drop this
        // screen's handler while another refresh runs.
        getDataService().getConnections(getApplicationContext(), 100, 1, 0, "Received", new ResponseHandler<GetConnectionsResponse>() {
            @Override
            public void handleResponse(boolean success, GetConnectionsResponse response) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                progress.setVisibility(View.GONE);
                if (success && response != null && response.getConnections() != null) {
                    connections.addAll(response.getConnections());
                    adapter.notifyDataSetChanged();
                }
                listView.setEmptyView(findViewById(R.id.connections_request_empty));
            }
        });
    }

    @Override
    public void acceptConnection(Connection conn) {
        progress.setVisibility(View.VISIBLE);
        getDataService().acceptConnection(getApplicationContext(), conn.getConnectionId(), createAnswerHandler(conn));
    }

    @Override
    public void denyConnection(Connection conn) {
        progress.setVisibility(View.VISIBLE);
        getDataService().denyOrCancelConnectionRequest(getApplicationContext(), conn.getConnectionId(), createAnswerHandler(conn));
    }

    private ResponseHandler<ResponseBody> createAnswerHandler(final Connection conn) {
        return new ResponseHandler<ResponseBody>() {
            @Override
            public void handleResponse(boolean success, ResponseBody body) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                progress.setVisibility(View.GONE);
                if (success) {
                    connections.remove(conn);
                    adapter.notifyDataSetChanged();
                    connectionDataManager.refreshData();
                } else {
                    Toast.makeText(ConnectionsRequestActivity.this, "Could not answer the request. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
