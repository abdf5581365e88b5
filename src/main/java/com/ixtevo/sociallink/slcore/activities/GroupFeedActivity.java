package com.ixtevo.sociallink.slcore.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.fragments.MyFeedTabFragment;
import com.ixtevo.sociallink.slcore.models.GroupDataWrapper;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;

/**
 * The feed of one group (EXTRAS_GROUP_DATA_WRAPPER): MyFeedTabFragment in group mode, under the
 * header it makes (group title and back arrow). New posts and photos from it go into the group.
 */
public class GroupFeedActivity extends BaseActivity {

    /**
     * The restored fragment is found again by this tag. Changing it breaks reuse after recreation
     * and adds a second fragment.
     */
    private static final String FEED_FRAGMENT_TAG = "GroupFeedFragment";

    private TextView headerTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_feed);

        GroupDataWrapper group = (GroupDataWrapper) getIntent().getSerializableExtra(Constants.EXTRAS_GROUP_DATA_WRAPPER);

        // A fragment brought back after recreation has lost its group, so it is set again before
        // its view is made.
        MyFeedTabFragment fragment = (MyFeedTabFragment) getSupportFragmentManager().findFragmentByTag(FEED_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new MyFeedTabFragment();
            // commit only schedules the add. The setCurrentGroup below therefore still runs before
            // the fragment's view is made, for new and restored fragments alike.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.group_feed_fragment_container, fragment, FEED_FRAGMENT_TAG)
                    .commit();
        }
        fragment.setCurrentGroup(group);

        // The header is made with no parent and added to this activity's container, not the
        // fragment's.
        View header = fragment.getHeader(this, null);
        headerTitle = (TextView) header.findViewById(R.id.title);
        // Branding is applied before the header is attached and before its text is read as the
        // title.
        WidgetUtils.applyBrandingToToolbar(header, headerTitle);
        ((LinearLayout) findViewById(R.id.group_feed_header_container)).addView(header);
        // The activity's title is shown in the header (see onTitleChanged), so it starts as the
        // header's group title rather than the screen's label.
        setTitle(headerTitle.getText());
    }

    /**
     * The fragment names the group through setTitle once the feed tells it; the header takes that
     * name when only the group id came in (a headline link) and keeps its type and name otherwise.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (headerTitle != null && headerTitle.length() == 0) {
            headerTitle.setText(title);
        }
    }
}
