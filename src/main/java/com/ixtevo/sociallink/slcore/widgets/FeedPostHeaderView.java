/*
 * Draws the header of a feed post: the member photo, a headline with bold or tappable spans, an
 * optional top-line headline, the post time, an ambassador badge and a drop-down arrow for extra
 * post actions. init inflates the layout, has the session manager injected from the application
 * component and binds the views; load then fills them for one post. At most one of the three
 * arrows is shown, and only to the post's own author when the post can be deleted. Taps on the
 * photo, the arrow and linked headline spans go to the callback set at tap time.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.models.HeadlineLink;
import com.ixtevo.sociallink.slcore.models.PostHeadline;
import com.ixtevo.sociallink.slcore.models.feed.FeedItem;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.R;

import javax.inject.Inject;

import timber.log.Timber;

public class FeedPostHeaderView extends LinearLayout {

    /**
     * Injected during init and read for the signed-in member id and the branding hyperlink colour;
     * it stays null until injection runs.
     */
    @Inject
    UserSessionManager userSessionManager;

    // UI
    @BindView(R.id.profile_image) ImageView profileImage;
    @BindView(R.id.profile_name) TextView profileTitle;
    @BindView(R.id.profile_time) TextView profileTime;
    @BindView(R.id.feed_post_header_dropdown_arrow) ImageView dropDownArrow;
    @BindView(R.id.feed_post_header_dropdown_arrow_ambassador) ImageView dropDownArrowAmbassador;
    @BindView(R.id.feedpost_header_ambassador_badge_container) LinearLayout ambassadorBadge;

    @BindView(R.id.top_line_container) LinearLayout topLineContainer;
    @BindView(R.id.top_line) TextView topLineTextView;
    @BindView(R.id.feed_post_header_dropdown_arrow_top_line) ImageView downArrowTopLine;

    // STATE
    private LayoutInflater mInflater;
    private View mainView;
    private FeedPostHeaderCallback feedPostHeaderCallback;

    public FeedPostHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        this.init();
    }

    public FeedPostHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        this.init();
    }

    public FeedPostHeaderView(Context context, LayoutInflater layoutInflater) {
        super(context);
        mInflater = layoutInflater;
        this.init();
    }

    public FeedPostHeaderView(Context context, AttributeSet attrs, LayoutInflater layoutInflater) {
        super(context, attrs);
        mInflater = layoutInflater;
        this.init();
    }

    public FeedPostHeaderView(Context context, AttributeSet attrs, int defStyleAttr, LayoutInflater layoutInflater) {
        super(context, attrs, defStyleAttr);
        mInflater = layoutInflater;
        this.init();
    }

    public void init() {
        // Inflates into this view. Injection happens before binding, and both happen before the
        // arrows below are tinted.
        mainView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.feed_post_header, this, true);
        ((SocialLink)getContext().getApplicationContext()).getComponent().inject(this);
        ButterKnife.bind(mainView);
        // Tints two of the arrow icons with the dark feed text colour; the top-line arrow keeps
        // its drawable's own colour.
        dropDownArrow.setColorFilter(getContext().getResources().getColor(com.ixtevo.sociallink.slcore.R.color.feed_txt_color_dark), PorterDuff.Mode.SRC_IN);
        dropDownArrowAmbassador.setColorFilter(getContext().getResources().getColor(com.ixtevo.sociallink.slcore.R.color.feed_txt_color_dark), PorterDuff.Mode.SRC_IN);
    }

    /**
     * feedItem must be non-null, because its id is read when the arrow is wired. memberImageURL is
     * relative to basePath. headline may be null, which leaves the name blank.
     */
    public void load(final FeedItem feedItem, String createdDate,
                     final int memberId, String memberImageURL, PostHeadline headline, PostHeadline topLineHeadline,
                     String basePath, boolean showAmbassadorIcon, boolean cannotBeDeleted) {
        // Format the name
        decorateHeadlineText(headline, profileTitle);

        boolean topLineFound = false;
        // The top line shows only when its text is non-empty, and whether it shows decides which
        // arrow may appear.
        if(topLineHeadline != null && topLineHeadline.getHeadlineText() != null && !topLineHeadline.getHeadlineText().isEmpty()) {
            topLineFound = true;
            topLineContainer.setVisibility(VISIBLE);

            decorateHeadlineText(topLineHeadline, topLineTextView);
        } else {
            topLineContainer.setVisibility(GONE);
        }

        profileTime.setText(createdDate);

        Glide.with(getContext()).load(basePath + memberImageURL).centerCrop().into(profileImage);

        // A member id of 0 or below produces no profile callback.
        profileImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(feedPostHeaderCallback != null) {
                    if(memberId > 0) {
                        feedPostHeaderCallback.profileTouched(memberId);
                    }
                }
            }
        });

        // Everything is hidden first, so nothing from an earlier load stays visible on a reused
        // header.
        dropDownArrowAmbassador.setVisibility(GONE);
        dropDownArrow.setVisibility(GONE);
        downArrowTopLine.setVisibility(GONE);
        ambassadorBadge.setVisibility(GONE);
        // Ambassador posts use the arrow next to the badge. Other posts use the top-line arrow
        // when a top line exists, and otherwise the arrow beside the name.
        if(showAmbassadorIcon) {
            ambassadorBadge.setVisibility(VISIBLE);
            initExtraPostActionsButton(dropDownArrowAmbassador, memberId, feedItem.getId(), cannotBeDeleted);
        } else {
            if (topLineFound) {
                initExtraPostActionsButton(downArrowTopLine, memberId, feedItem.getId(), cannotBeDeleted);
            } else {
                initExtraPostActionsButton(dropDownArrow, memberId, feedItem.getId(), cannotBeDeleted);
            }
        }
    }

    private void initExtraPostActionsButton(final ImageView arrow, final int memberId, final int postId, boolean cannotBeDeleted) {
        // The arrow appears only when the post is deletable and its member id is nonzero and
        // matches the session's member. Otherwise it stays hidden from load's reset.
        if(!cannotBeDeleted) {
            if (memberId != 0 && (memberId == userSessionManager.getMemberId())) {
                arrow.setVisibility(VISIBLE);
                arrow.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (feedPostHeaderCallback != null) {
                            if (memberId > 0) {
                                // The arrow view itself is passed along with the post id.
                                feedPostHeaderCallback.extraFeedPostActionButtonTouched(postId, arrow);
                            }
                        }
                    }
                });

                // Widens the arrow's tap target by 15 on each side, within this header.
                WidgetUtils.increaseTouchArea(arrow, this, 15, 15, 15, 15);
            }
        }
    }

    /**
     * Builds spans for each of the headline's links. A link that fails is skipped by the inner
     * catch, while a failure building the string logs the post id and falls back to plain text.
     */
    private void decorateHeadlineText(final PostHeadline headline, TextView headlineTextView) {
        // Spans are only built when the headline has links. With no links, the plain text is shown.
        if(headline != null && (headline.getHeadlineLink() != null && headline.getHeadlineLink().size() > 0)) {
            try {
                SpannableString workingString = new SpannableString(headline.getHeadlineText());
                for(final HeadlineLink headlineLink : headline.getHeadlineLink()) {
                    try {
                        decorateHeadlineLink(headline, headlineLink, workingString);
                    } catch(Exception e) {}
                }

                headlineTextView.setText(workingString, TextView.BufferType.SPANNABLE);
                // LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
                headlineTextView.setMovementMethod(LinkMovementMethod.getInstance());
            } catch(Exception ex) {
                Timber.e("Error setting spans on headline link for postId=" + headline.getPostId() + " " + ex.getMessage());
                Timber.e(ex);
                headlineTextView.setText(headline.getHeadlineText());
            }
        } else {
            // A null headline clears the text; a headline without links shows its text unstyled.
            headlineTextView.setText(headline == null ? null : headline.getHeadlineText());
        }

    }

    /**
     * Marks one range of the working string. Links and bold-only ranges both get a ClickableSpan
     * for their colour, but only links call the callback; ranges with neither flag stay plain. For
     * example, start 0 and end 5 cover the first five characters.
     */
    private void decorateHeadlineLink(final PostHeadline headline, final HeadlineLink headlineLink, final SpannableString workingString) {
        final boolean bold = headlineLink.isBold();
        final boolean isLink = headlineLink.isLink();

        if(bold || isLink) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    if(isLink && feedPostHeaderCallback != null) {
                        feedPostHeaderCallback.headlineLinkTouched(headline, headlineLink);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {// override updateDrawState
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false); // set to false to remove underline

                    if(isLink) {
                        // The link colour is read from the session's branding options each time
                        // the span is drawn.
                        int hyperLinkColor = userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor);
                        ds.setColor(hyperLinkColor);
                    } else {
                        // Set it to black
                        ds.setColor(Color.BLACK);
                    }
                }
            };
            // The range ends at end, one past the link's last index, as setSpan takes it. A range
            // outside the text throws, and that exception is swallowed by the caller.
            workingString.setSpan(clickableSpan, headlineLink.start, headlineLink.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if(bold) {
                // The bold style goes on the string before the text view copies it.
                workingString.setSpan(new StyleSpan(Typeface.BOLD), headlineLink.start, headlineLink.end, 0);
            }
        }
    }

    /**
     * The callback can be set at any time, because each listener reads it when tapped.
     */
    public void setFeedPostHeaderCallback(FeedPostHeaderCallback feedPostHeaderCallback) {
        this.feedPostHeaderCallback = feedPostHeaderCallback;
    }

    /**
     * Receives a profile tap with a positive member id, an extra-actions tap with the post id and
     * the arrow, and a tap on a linked headline span with its headline and link.
     */
    public interface FeedPostHeaderCallback {
        void profileTouched(int memberId);
        void extraFeedPostActionButtonTouched(int postId, View view);
        void headlineLinkTouched(PostHeadline parentHeadline, HeadlineLink headlineLink);
    }
}
