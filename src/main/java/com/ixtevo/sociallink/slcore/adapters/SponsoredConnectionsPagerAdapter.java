/*
 * Builds the horizontally paged cards of suggested connections, each either a profile card with a
 * connect toggle or a narrower view-all card. instantiateItem inflates a page and bindView fills
 * it from the list entry at that position, tinting text and icons with the hyperlink colour from
 * the session's branding options. Clicks are passed to an optional handler set after construction,
 * and until one is set, connect, profile and view-all taps have no effect. The list, and the
 * requestSent flag on each entry, belong to the caller and are changed in place when connect is
 * tapped.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.graphics.PorterDuff;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.models.ConnectionData;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import java.util.List;

public class SponsoredConnectionsPagerAdapter extends PagerAdapter {


    /**
     * Kept by reference rather than copied, so getCount, bindView and getPageWidth always read the
     * caller's current list.
     */
    private List<ConnectionData> connectionList;

    private UserSessionManager userSessionManager;

    /**
     * Null until setSponsoredConnectionClickHandler is called, and every click path checks for
     * null before using it.
     */
    private SponsoredConnectionClickHandler sponsoredConnectionClickHandler;


    public SponsoredConnectionsPagerAdapter(List<ConnectionData> connList, UserSessionManager sessionManager) {


        connectionList = connList;
        userSessionManager = sessionManager;

    }

    @Override
    public int getCount() {
        return connectionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return (view == object);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key object is the view added in instantiateItem, so it can be removed directly.
        container.removeView((View) object);


    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // The view is not attached here because it is added to the pager just below.
        View parent = LayoutInflater.from(container.getContext()).inflate(R.layout.sponsored_connection_item_view, container, false);


        bindView(parent, position);

        ((ViewPager) container).addView(parent, 0);

        // Returns the same view that was added, which is what isViewFromObject and destroyItem
        // expect.
        return parent;
    }


    public void bindView(View parent, final int position) {

        // The position comes from the pager and must lie within the list, or get throws.
        final ConnectionData connection = connectionList.get(position);

        View contentContainer = parent.findViewById(R.id.sponsored_connection_item_content_container);
        View actionContainer = parent.findViewById(R.id.sponsored_connection_item_action_container);
        TextView actionBtn = (TextView) parent.findViewById(R.id.sponsored_connection_item_action_view_all);

        ImageView profileImage = (ImageView) parent.findViewById(R.id.sponsored_connection_item_profile_image);
        TextView name = (TextView) parent.findViewById(R.id.sponsored_connection_item_name);
        TextView title = (TextView) parent.findViewById(R.id.sponsored_connection_item_title);
        TextView location = (TextView) parent.findViewById(R.id.sponsored_connection_item_location);
        final Button connectBtn = (Button) parent.findViewById(R.id.sponsored_connection_item_connect_btn);
        final ImageView connectIcon = (ImageView) parent.findViewById(R.id.sponsored_connection_item_connect_icon);


        // Sets the label and icon from the entry's current requestSent flag before any tap.
        updateConnectionBtnUI(connectBtn, connectIcon, connection);


        // Read on each bind, so a changed branding colour reaches a page only when that page is
        // instantiated again.
        int colour = userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor);

        connectBtn.setTextColor(colour);

        connectIcon.clearColorFilter();
        // SRC_IN keeps the icon's shape but replaces its pixels with the colour, so both the grey
        // and the white drawables show in the hyperlink colour.
        connectIcon.setColorFilter(colour, PorterDuff.Mode.SRC_IN);

        // Button and icon share the same behaviour: toggle the request, then refresh this page's
        // label and icon through the captured final views.
        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendConnectionReq(connection, position);

                updateConnectionBtnUI(connectBtn, connectIcon, connection);


            }
        });

        connectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendConnectionReq(connection, position);

                updateConnectionBtnUI(connectBtn, connectIcon, connection);


            }
        });


        name.setTextColor(colour);
        actionBtn.setTextColor(colour);


        // A view-all card hides the profile content and the action row and shows only the action
        // button.
        if (connection.isViewAllCard) {

            //show view all button

            actionBtn.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);

            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (sponsoredConnectionClickHandler != null) {
                        sponsoredConnectionClickHandler.viewAllSponsoredConnectionsBtnClicked();
                    }
                }
            });

        } else {
            actionBtn.setVisibility(View.GONE);

            actionContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.VISIBLE);


            // Taps on the content area report only the connection id.
            contentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (sponsoredConnectionClickHandler != null) {
                        sponsoredConnectionClickHandler.profileClicked(connection.connectionId);
                    }
                }
            });


            name.setText(connection.fullName);

            // Joins work title and employer with ", ", skipping null or empty parts. For example,
            // "Nurse" and "City Hospital" give "Nurse, City Hospital", an employer alone gives
            // just the employer, and neither hides the title view.
            String titleAndEmployer = null;
            if (connection.workTitle != null && !connection.workTitle.isEmpty()) {
                titleAndEmployer = connection.workTitle;
            }

            if (connection.employer != null && !connection.employer.isEmpty()) {
                if (titleAndEmployer != null) {
                    titleAndEmployer += ", " + connection.employer;
                } else {
                    titleAndEmployer = connection.employer;
                }
            }

            if (titleAndEmployer != null) {
                title.setText(titleAndEmployer);
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }


            location.setText(connection.location);

            // The headshot path is appended to the site URL as is, with no separator added between
            // them.
            String profileImageUrl = userSessionManager.getSiteUrl() + connection.headshotUrl;

            // Loads asynchronously and crops the image to fill the view.
            Glide.with(parent.getContext())
                    .load(profileImageUrl)
                    .centerCrop()
                    .into(profileImage);
        }

    }


    private void updateConnectionBtnUI(Button connectBtn, ImageView connectIcon, ConnectionData connectionData) {
        // When requestSent is true, shows the sent label with a done icon; otherwise, shows the
        // connect label with an add-person icon.
        if (connectionData.requestSent) {
            connectBtn.setText(R.string.connect_sent_lower);
            connectIcon.setImageResource(R.drawable.ic_done_white_24dp);

        } else {
            connectBtn.setText(R.string.connect_lower);
            connectIcon.setImageResource(R.drawable.ic_person_add_grey_24dp);
        }
    }


    private void sendConnectionReq(ConnectionData connectionData, int position) {
        if (connectionData != null && sponsoredConnectionClickHandler != null) {

            // The handler is called before the flag flips, so it sees the state from before the
            // tap: false for a new request, true when one is being withdrawn.
            sponsoredConnectionClickHandler.connectBtnClicked(connectionData);
            connectionData.requestSent = !connectionData.requestSent;
        }


    }


    @Override
    public float getPageWidth(int position) {

        // A null list or an out-of-range position falls back to the default width. Only a view-all
        // card gets half the default width, for example 1.0 becomes 0.5.
        if (connectionList != null && position >= 0 && position < connectionList.size() && connectionList.get(position).isViewAllCard) {
            return super.getPageWidth(position) / 2; //show the view more button smaller
        } else {
            return super.getPageWidth(position);
        }

    }


    /**
     * Can be set after pages are bound, since every listener reads the field when it is clicked.
     */
    public void setSponsoredConnectionClickHandler(SponsoredConnectionClickHandler handler) {
        sponsoredConnectionClickHandler = handler;
    }


}
