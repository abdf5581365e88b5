/*
 * Lists quick links by their text and opens a tapped link's URL in the in-app web view screen.
 * getView recycles rows through a ButterKnife-bound holder kept in the view's tag, reads the link
 * from the list passed to the constructor, and attaches a row click listener that hands the link
 * to handleQuickLinkClicked, which builds and starts the WebViewActivity intent.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.models.QuickLink;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import java.util.List;

public class QuickLinksAdapter extends ArrayAdapter<QuickLink> {
    private Context context;
    private List<QuickLink> quickLinks;
    private String siteUrl;
    private LayoutInflater layoutInflater;
    private UserSessionManager userSessionManager;

    public QuickLinksAdapter(Context context, List<QuickLink> objects, String siteUrl, UserSessionManager userSessionManager) {
        super(context, R.layout.quick_links_list_item, objects);
        this.context = context;
        this.quickLinks = objects;
        this.siteUrl = siteUrl;
        this.userSessionManager = userSessionManager;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View layoutView;
        ViewHolder viewHolder;


        if(convertView == null) {
            layoutView = this.layoutInflater.inflate(R.layout.quick_links_list_item, null);
            viewHolder = new ViewHolder(layoutView);
            layoutView.setTag(viewHolder);
        } else {
            layoutView = convertView;
            viewHolder = (ViewHolder) layoutView.getTag();
        }

        // Reads the constructor's list directly rather than through getItem; a position past its
        // end leaves a recycled row unchanged.
        if(this.quickLinks.size() >= 0 && position < this.quickLinks.size()) {
            final QuickLink quickLink = this.quickLinks.get(position);
            viewHolder.name.setText(quickLink.text);

            // Set on the whole row and replaced on every bind, so a recycled row always opens the
            // link it currently shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleQuickLinkClicked(quickLink);
                }
            });
        }
        return layoutView;
    }

    /**
     * A null link or one without a URL is ignored; otherwise the intent from
     * WebViewActivity.createIntent is started from the adapter's context.
     */
    private void handleQuickLinkClicked(QuickLink quickLink) {

        if(quickLink != null && quickLink.url != null) {
            Intent myIntent = WebViewActivity.createIntent(getContext(), quickLink.url);
            getContext().startActivity(myIntent);
        }
    }

    /**
     * itemView keeps the row's root so getView can attach the click listener to the whole row.
     */
    static class ViewHolder {
        View itemView;
        // name:
        @BindView(R.id.quick_links_list_item_name)
        TextView name;

        public ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, view);
        }
    }
}
