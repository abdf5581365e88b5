/*
 * Shows a sponsored membership renewal message with an action button inside a feed post. Each
 * constructor stores an inflater and calls init, which inflates the layout into this view, injects
 * userSessionManager from the application's component and binds the child views. load must be
 * called after that with sponsor data. load uses only the first renewal entry, styles parts of its
 * message through decorateMessageText and decorateHeadlineLink, and hides the whole view when
 * there is no entry. Taps on the button and on link spans go to the handler passed to load.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.adapters.SponsoredMembershipRenewalClickHandler;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.models.HeadlineLink;
import com.ixtevo.sociallink.slcore.models.PostHeadline;
import com.ixtevo.sociallink.slcore.models.RenewalData;
import com.ixtevo.sociallink.slcore.models.SimpleHeadline;
import com.ixtevo.sociallink.slcore.models.feed.SponsorData;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.R;

import javax.inject.Inject;

import timber.log.Timber;

public class FeedPostSponsorMembershipRenewalView extends LinearLayout {

    /**
     * Set by every constructor before init, because init needs it to inflate the layout.
     */
    private LayoutInflater mInflater;
    private View mView = null;
    /**
     * Kept by load so that spans built in decorateHeadlineLink can still reach the handler when
     * they are tapped later.
     */
    private SponsoredMembershipRenewalClickHandler clickHandler;

    @Inject
    UserSessionManager userSessionManager;
    @BindView(R.id.feed_post_sponsor_membership_renewal_view_image)
    ImageView mImageView;
    @BindView(R.id.feed_post_sponsor_membership_renewal_view_message_text)
    TextView mMessageText;
    @BindView(R.id.feed_post_sponsor_membership_renewal_view_action_button)
    BrandedButton mActionButton;

    public FeedPostSponsorMembershipRenewalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public FeedPostSponsorMembershipRenewalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public FeedPostSponsorMembershipRenewalView(Context context, AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle);
        mInflater = inflater;
        init();
    }

    public FeedPostSponsorMembershipRenewalView(Context context, AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs);
        mInflater = inflater;
        init();
    }

    public FeedPostSponsorMembershipRenewalView(Context context, LayoutInflater inflater) {
        super(context);
        mInflater = inflater;
        init();
    }

    public void init() {
        // With attachToRoot true, inflate returns the root it was given, so mView is this view and
        // the bind below targets this view.
        mView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.feed_post_sponsor_membership_renewal_content_view, this, true);
        ((SocialLink)getContext().getApplicationContext()).getComponent().inject(this);
        // Binding has to come after inflation because the children it looks up only exist then;
        // until it runs, mActionButton and the other bound fields are null.
        ButterKnife.bind(mView);
        mActionButton.setActive(true);

    }


    /**
     * postHeadline is not read. The button listener captures the renewalData of this call, and a
     * later load replaces the listener instead of sharing that data.
     */
    public void load(PostHeadline postHeadline, final SponsorData sponsorData, final SponsoredMembershipRenewalClickHandler clickHandler) {
        this.clickHandler = clickHandler;
        if (sponsorData != null && sponsorData.getRenewalDataList() != null && sponsorData.getRenewalDataList().size() > 0) {
            final RenewalData renewalData = sponsorData.getRenewalDataList().get(0);
            decorateMessageText(renewalData.message);

            mActionButton.setText(renewalData.actionText);
            mActionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickHandler != null) {
                        clickHandler.linkedClicked(renewalData.actionUrl);
                    }
                }
            });
        } else {
            // A null sponsor, a null renewal list and an empty list all end here and hide the
            // view.
            setVisibility(GONE);
        }
    }

    /**
     * With no links the message shows as plain text.
     */
    private void decorateMessageText(SimpleHeadline headline) {
        if (headline != null && headline.getHeadlineLink() != null && headline.getHeadlineLink().size() > 0) {
            try {
                SpannableString spannableString = new SpannableString(headline.getHeadlineText());
                for (final HeadlineLink headlineLink: headline.getHeadlineLink()) {
                    // Each link is styled separately. One that throws, for example because its
                    // range falls outside the text, is skipped and the others still apply.
                    try {
                        decorateHeadlineLink(headline, headlineLink, spannableString);
                    } catch (Exception ignored) {}
                }
                mMessageText.setText(spannableString, TextView.BufferType.SPANNABLE);
                // LinkMovementMethod is what turns taps on the text into calls to the
                // ClickableSpan onClick methods.
                mMessageText.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception ex) {
                // If building the spanned string fails as a whole, the error is logged and the
                // message falls back to plain text.
                Timber.e(ex);
                mMessageText.setText(headline.getHeadlineText());
            }
        } else {
            mMessageText.setText(headline == null ? null : headline.getHeadlineText());
        }
    }

    /**
     * headline is not read. A link with neither flag set adds no span. Bold-only entries still get
     * a ClickableSpan so that updateDrawState can set their colour, but only real links call the
     * handler.
     */
    private void decorateHeadlineLink(SimpleHeadline headline, final HeadlineLink headlineLink, final SpannableString spannableString) {
        final boolean bold = headlineLink.isBold();
        final boolean isLink = headlineLink.isLink();
        if (bold || isLink) {
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    if (isLink) {
                        if (clickHandler != null) {
                            if (clickHandler != null) {
                                clickHandler.linkedClicked(headlineLink.getUrl());
                            }
                        }
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline
                    if (isLink) {
                        // The link colour is looked up in the session's branding options at draw
                        // time, so userSessionManager must already have been injected in init.
                        ds.setColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));
                    } else {
                        // Bold text that is not a link is drawn black instead of in the text
                        // view's own colour.
                        ds.setColor(Color.BLACK);
                    }
                }
            };
            // The span covers start up to end, exclusive; with start 4 and end 10, characters 4 to 9
            // are styled.
            spannableString.setSpan(clickableSpan, headlineLink.start, headlineLink.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (bold) {
                // The bold span goes on the string before the text view copies it.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), headlineLink.start, headlineLink.end, 0);
            }
        }
    }
}
