package com.ixtevo.sociallink.slcore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.adapters.ItemHistoryAdapter;
import com.ixtevo.sociallink.slcore.models.IItemHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that list the members who acted on something (liked, shared, registered),
 * as the photo history dialogs do; subclasses name the id extra and load the rows, and a row opens
 * the member's profile.
 */
public abstract class ItemHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final ArrayList<IItemHistory> itemHistory = new ArrayList<>();
    private ItemHistoryAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_history);

        setUpToolbar();
        setTitle(getHistoryTitle());

        // The adapter holds itemHistory itself, so showItems only adds to that list and notifies.
        adapter = new ItemHistoryAdapter(getApplicationContext(), getUserSessionManager().getSiteUrl(),
                R.layout.item_history, itemHistory, R.layout.photo_history_item);
        listView = (ListView) findViewById(R.id.item_history_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // A missing id extra reads as 0 and is still loaded.
        loadData(getIntent().getIntExtra(getIdExtraKey(), 0));
    }

    protected abstract String getIdExtraKey();

    protected abstract CharSequence getHistoryTitle();

    /**
     * Asks the server for the rows of the given id and hands them to showItems.
     */
    protected abstract void loadData(int id);

    /**
     * Shows a loaded page; a failed load, or one arriving after the screen closed, shows nothing.
     */
    protected void showItems(boolean success, List<? extends IItemHistory> items) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // The progress bar is hidden on failure too, so it never spins forever.
        findViewById(R.id.item_history_progress).setVisibility(View.GONE);
        if (success && items != null) {
            // Rows are appended, not replaced. A second call to showItems would add its rows after
            // the first.
            itemHistory.addAll(items);
            adapter.notifyDataSetChanged();
        }
        // The empty view is set only after the load. Otherwise the empty text would show beside
        // the progress bar while loading.
        listView.setEmptyView(findViewById(R.id.item_history_empty));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ProfileActivity.class);
        // The position indexes itemHistory directly. This holds only while the list has no header
        // or footer rows.
        intent.putExtra(ProfileActivity.EXTRAS_PROFILE_ID, itemHistory.get(position).getConnectionId());
        startActivity(intent);
    }
}
