/*
 * Shows an event card in a feed post: a title, an optional description, a location line built from
 * name, city and state, a formatted date, an optional image and an action button. Every
 * constructor sets the inflater and then runs init, which inflates the layout into this view and
 * binds the fields. Only after that can load fill the views from one EventData. A tap on the
 * action button passes the event's action URL to whatever callback is set at tap time.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.models.feed.EventData;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FeedPostEventView extends LinearLayout {

    // UI
    @BindView(R.id.event_title_tv) TextView mEventTitle;
    @BindView(R.id.event_desc_tv) TextView mEventDescription;

    @BindView(R.id.event_location_container) LinearLayout mEventLocationContainer;
    @BindView(R.id.event_location_tv) TextView mEventLocation;
    @BindView(R.id.event_date_tv) TextView mEventDate;

    @BindView(R.id.event_image_iv) ImageView mEventImage;
    @BindView(R.id.event_action_tv) BrandedButton mEventAction;

    // STATE
    private LayoutInflater mInflater;
    private View mainView;
    private EventTouchedCallback eventTouchedCallback;
    /**
     * Formats dates as month/day/two-digit year without zero padding, always with US rules
     * whatever the device locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("M/d/yy", Locale.US);

    public FeedPostEventView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        this.init();
    }

    public FeedPostEventView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        this.init();
    }

    public FeedPostEventView(Context context, AttributeSet attrs, int defStyle, LayoutInflater layoutInflater) {
        super(context, attrs, defStyle);
        mInflater = layoutInflater;
        this.init();
    }
    
    public FeedPostEventView(Context context, AttributeSet attrs, LayoutInflater layoutInflater) {
        super(context, attrs);
        mInflater = layoutInflater;
        this.init();
    }
        
    public FeedPostEventView(Context context, LayoutInflater layoutInflater) {
        super(context);
        mInflater = layoutInflater;
        this.init();
    }

    public void init() {
        mainView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.event_content, this, true);
        // With attachToRoot true, the inflater returns this view itself, so binding mainView fills
        // this object's fields.
        ButterKnife.bind(mainView);

        mEventAction.setActive(true);
    }

    public void load(final EventData eventData, String basePath) {
        mEventTitle.setText(eventData.getTitle());

        if(eventData.getDescription() != null && !eventData.getDescription().isEmpty()) {
            mEventDescription.setText(eventData.getDescription());
            mEventDescription.setVisibility(TextView.VISIBLE);
        } else {
            mEventDescription.setVisibility(TextView.GONE);
        }

        String location = "";
        boolean hasAlreadyAdded = false;
        // getLocationInfo() must not return null, because it is read before any check. Parts are
        // joined as name - city, state: name Hall, city Austin and state TX give Hall - Austin,
        // TX.
        if(eventData.getLocationInfo().getName() != null && !eventData.getLocationInfo().getName().isEmpty()) {
            location = eventData.getLocationInfo().getName();
        }

        if(eventData.getLocationInfo().getCity() != null && !eventData.getLocationInfo().getCity().isEmpty()) {
            if(location.isEmpty()) {
                location = eventData.getLocationInfo().getCity();
                hasAlreadyAdded = true;
            } else {
                location += " - " + eventData.getLocationInfo().getCity();
                hasAlreadyAdded = true;
            }
        }

        // hasAlreadyAdded records that a city was written, so the state follows it after a comma.
        // With a name but no city, the state follows a dash (Hall - TX), and with neither it
        // stands alone.
        if(eventData.getLocationInfo().getState() != null && !eventData.getLocationInfo().getState().isEmpty()) {
            if(location.isEmpty()) {
                location = eventData.getLocationInfo().getState();
            } else if(hasAlreadyAdded) {
                location += ", " + eventData.getLocationInfo().getState();
            } else {
                location += " - " + eventData.getLocationInfo().getState();
            }
        }

        if(location != null && !location.isEmpty()) {
            mEventLocation.setText(location);
            mEventLocation.setVisibility(TextView.VISIBLE);
            mEventLocationContainer.setVisibility(LinearLayout.VISIBLE);
        } else {
            mEventLocation.setVisibility(TextView.GONE);
            mEventLocationContainer.setVisibility(LinearLayout.GONE);
        }

        // The raw event date goes through Utility's converter before formatting; the date line is
        // always set and never hidden.
        mEventDate.setText(sdf.format(Utility.getInstance().toDate(eventData.getEventDate())));

        if(eventData.getImageUrl() != null && ! eventData.getImageUrl().isEmpty()) {
            mEventImage.setVisibility(ImageView.VISIBLE);
            // basePath is prepended to the relative image URL. A tenth-size thumbnail shows while
            // the full image loads, cropped to fill the view.
            Glide.with(getContext()).load(basePath + eventData.getImageUrl()).thumbnail(0.1f).centerCrop().into(mEventImage);
        } else {
            mEventImage.setVisibility(ImageView.GONE);
        }

        mEventAction.setText(eventData.getActionText());
        // Each load replaces the listener, which captures this eventData, so a reused view reports
        // the URL of the event it loaded last.
        mEventAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at tap time, so it may be set before or after load; with
                // none set, taps do nothing.
                if(eventTouchedCallback != null) {
                    eventTouchedCallback.eventTouched(eventData.getActionUrl());
                }
            }
        });
    }

    public void setEventTouchedCallback(EventTouchedCallback eventTouchedCallback) {
        this.eventTouchedCallback = eventTouchedCallback;
    }

    public interface EventTouchedCallback {
        void eventTouched(String url);
    }
}
