/*
 * Lists suggested connections and sends or cancels requests for them. onCreate builds a
 * SponsoredConnectionAdapter over the connections list, passing itself as the callback, and loads
 * one batch of suggestions whose rows are added when the reply comes. The adapter calls
 * requestOrCancelConnectionClicked, which makes the matching server call and, on failure, restores
 * the row's status and redraws.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.adapters.SponsoredConnectionAdapter;
import com.ixtevo.sociallink.slcore.models.Connection;
import com.ixtevo.sociallink.slcore.models.GetConnectionSuggestionsResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * All the members suggested as new connections, opened from the feed's sponsored card; each row
 * sends or cancels a connection request.
 */
public class SponsoredConnectionsActivity extends BaseActivity implements SponsoredConnectionAdapter.SponsoredConnectionsActivityCallback {

    /**
     * Filled once from the suggestions reply; the adapter and the failure path both read and
     * change these objects in place.
     */
    private final List<Connection> connections = new ArrayList<>();
    private SponsoredConnectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sponsored_connections);

        setUpToolbar();
        setTitle(R.string.text_available_connections);

        final ListView listView = (ListView) findViewById(R.id.sponsored_connections_list);
        // The activity is passed twice: as the Context and as the callback for request clicks.
        adapter = new SponsoredConnectionAdapter(this, connections, getUserSessionManager().getSiteUrl(), this, getUserSessionManager());
        listView.setAdapter(adapter);

        getDataService().getConnectionSuggestions(getApplicationContext(), Constants.CONNECTIONS_PAGE_SIZE, 1, 0,
                new ResponseHandler<GetConnectionSuggestionsResponse>() {
                    @Override
                    public void handleResponse(boolean success, GetConnectionSuggestionsResponse response) {
                        // Drops replies that arrive after the screen started closing, so no view
                        // of a finished activity is touched.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        findViewById(R.id.sponsored_connections_progress).setVisibility(View.GONE);
                        if (success && response != null && response.getConnections() != null) {
                            connections.addAll(response.getConnections());
                            adapter.notifyDataSetChanged();
                        }
                        // Set only after the reply so the empty text does not show during the
                        // first load.
                        listView.setEmptyView(findViewById(R.id.sponsored_connections_empty));
                    }
                });
    }

    /**
     * The adapter has already flipped the row's status; a request the server refuses flips it back.
     */
    @Override
    public void requestOrCancelConnectionClicked(final Connection connection, final boolean isConnectionRequestRemove) {
        ResponseHandler<ResponseBody> handler = new ResponseHandler<ResponseBody>() {
            @Override
            public void handleResponse(boolean success, ResponseBody body) {
                // Also guards request replies: if the screen is gone, neither the toast nor the
                // rollback happens.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (success) {
                    Toast.makeText(SponsoredConnectionsActivity.this, isConnectionRequestRemove
                            ? R.string.connection_req_canceled : R.string.connection_req_sent, Toast.LENGTH_SHORT).show();
                } else {
                    // Restores the status from before the click: a failed cancel puts back "Sent",
                    // and a failed send clears it to null.
                    connection.setConnectionStatus(isConnectionRequestRemove ? "Sent" : null);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // The flag picks the server call; both calls share this one handler, which reads the same
        // flag to pick the message or the rollback.
        if (isConnectionRequestRemove) {
            getDataService().denyOrCancelConnectionRequest(getApplicationContext(), connection.getConnectionId(), handler);
        } else {
            getDataService().sendConnectionRequestToMember(getApplicationContext(), connection.getConnectionId(), handler);
        }
    }
}
