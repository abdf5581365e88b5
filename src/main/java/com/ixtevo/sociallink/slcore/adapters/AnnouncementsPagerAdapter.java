/*
 * Supplies ViewPager pages from a list of announcements, inflating one announcement_item_view per
 * page and filling it from the announcement at that position. A page is either a close card,
 * showing only a close link at half the pager width, or a full-width announcement with its text
 * and an optional action link. Both links take the hyperlink color from the session's branding
 * options. Both pass the tapped announcement to the handler given to setAnnouncementClickHandler.
 * The listeners read that field when tapped, so the handler can be set before or after pages are
 * built.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.Announcement;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import java.util.List;

/**
 * A pager adapter for viewing multiple announcements in a horizontally scrolling pager view
 */
public class AnnouncementsPagerAdapter extends PagerAdapter {

    /**
     * Held by reference from the constructor. getCount reads its size on every call, so a null
     * list fails there even though getPageWidth tolerates null.
     */
    private List<Announcement> announcements;
    private UserSessionManager userSessionManager;
    private AnnouncementClickHandler announcementClickHandler;

    public AnnouncementsPagerAdapter(List<Announcement> announcements, UserSessionManager userSessionManager) {
        this.announcements = announcements;
        this.userSessionManager = userSessionManager;
    }

    @Override
    public int getCount() {
        return announcements.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are matched by identity because instantiateItem returns the inflated view itself
        // as the page key.
        return view == o;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        // Inflated without attaching, because the view is added to the pager explicitly just after
        // binding.
        View view = inflater.inflate(R.layout.announcement_item_view, container, false);

        bindView(view, position);

        ((ViewPager) container).addView(view, 0);

        return view;
    }

    /**
     * Each branch sets the visibility of every region it uses, so a view rebound from a close card
     * to a normal announcement, or back, shows no leftovers.
     */
    public void bindView(View view, int position) {
        final Announcement announcement = announcements.get(position);

        TextView announcementText = (TextView) view.findViewById(R.id.announcement_item_content_textview);
        TextView actionText       = (TextView) view.findViewById(R.id.announcement_item_action_textview);
        LinearLayout actionContainer = (LinearLayout) view.findViewById(R.id.announcement_item_action_container);
        TextView closeText = (TextView) view.findViewById(R.id.announcement_item_action_close);

        // Looked up on each bind, so a branding change only appears on pages bound after it.
        int hyperlinkColor = userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor);
        actionText.setTextColor(hyperlinkColor);
        closeText.setTextColor(hyperlinkColor);

        // A close card hides both the text and the action area, leaving only the close link.
        if (announcement.isCloseAnnouncementCard()) {
            closeText.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.GONE);
            announcementText.setVisibility(View.GONE);

            closeText.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Taps that happen before a handler is set are ignored rather than
                            // failing.
                            if (announcementClickHandler != null) {
                                announcementClickHandler.onAnnouncementActionClicked(announcement);
                            }
                        }
                    }
            );
        } else {
            closeText.setVisibility(View.GONE);
            announcementText.setVisibility(View.VISIBLE);
            announcementText.setText(announcement.getAnnouncementText());

            String actionButtonText = announcement.getActionText();
            // A null or empty action text means the announcement has no action, so no listener is
            // attached.
            if ((actionButtonText != null && !actionButtonText.isEmpty())) {
                actionContainer.setVisibility(View.VISIBLE);
                actionText.setText(announcement.getActionText());
                actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (announcementClickHandler != null) {
                            announcementClickHandler.onAnnouncementActionClicked(announcement);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the action container's space, so pages with and
                // without an action lay out the same height.
                actionContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public float getPageWidth(int position) {
        // If the item is an announcement (not a close card), the entire width of the layout can be used for display.
        // If the item is a close card, only 1/2 the layout width should be used to display it.

        float pageWidth;
        // The base width is 1.0, so a close card gets 0.5 and takes half the pager. A null list or
        // an out-of-range position falls back to full width instead of throwing.
        if (announcements == null || position < 0 || position >= announcements.size() || !announcements.get(position).isCloseAnnouncementCard()) {
            pageWidth = super.getPageWidth(position);
        } else {
            pageWidth = super.getPageWidth(position) / 2.0f;
        }

        return pageWidth;
    }

    public void setAnnouncementClickHandler(AnnouncementClickHandler announcementClickHandler) {
        this.announcementClickHandler = announcementClickHandler;
    }
}
