/*
 * Abstract row of like, comment and share controls with their counts, inflated into itself from
 * item_actions. Every constructor ends in init, which inflates, injects the session manager
 * through the application's component, binds the views and tints them with the subclass's colors.
 * load then fills the counts, visibility and click handlers for one item, and needs the fields
 * bound in init. Subclasses supply the colors and the actions behind each click.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.R;

import javax.inject.Inject;

public abstract class ActionView extends RelativeLayout {
    /**
     * Inflated layout root; because inflate attaches to this view, it refers to this ActionView
     * itself.
     */
    protected View mainView;

    @BindView( R.id.ll_like ) LinearLayout likeLayout;
    @BindView( R.id.ll_comment ) LinearLayout commentLayout;
    @BindView( R.id.ll_share ) LinearLayout shareLayout;
    @BindView( R.id.like_count ) LinearLayout likeCountLayout;
    @BindView( R.id.rl_counts ) LinearLayout countsLayout;
    @BindView( R.id.like_count_txt) TextView likeCountText;
    @BindView( R.id.comment_count_txt_without_share ) TextView commentCountTextWithoutShare;
    @BindView( R.id.comment_count_txt_with_share ) TextView commentCountTextWithShare;
    @BindView( R.id.share_count_txt ) TextView shareCountText;
    @BindView( R.id.item_actions_main_divider) View mainDivider;
    @BindView( R.id.txt_like ) TextView likeText;
    @BindView( R.id.share_txt ) TextView shareText;
    @BindView( R.id.comment_txt ) TextView commentText;
    @BindView( R.id.iv_like_count ) ImageView likeCountImage;
    @BindView( R.id.iv_like ) ImageView likeImage;
    @BindView( R.id.comment_image ) ImageView commentImage;
    @BindView( R.id.share_image ) ImageView shareImage;


    /**
     * Filled during init from the application component. load reads its branding options only for
     * a liked item when branded colors are on.
     */
    @Inject UserSessionManager userSessionManager;

    /**
     * Either built from the context or passed in by the caller. Each constructor assigns it before
     * calling init, which needs it.
     */
    protected LayoutInflater mInflater;

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public ActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init();
    }

    /**
     * @param Inflater pass the Inflater to use when creating the widget
     */
    public ActionView(Context context, LayoutInflater Inflater) {
        super(context);
        mInflater = Inflater;
        init();
    }

    /**
     * @param Inflater pass the Inflater to use when creating the widget
     */
    public ActionView(Context context, AttributeSet attrs, LayoutInflater Inflater) {
        super(context, attrs);
        mInflater = Inflater;
        init();
    }

    /**
     * @param Inflater pass the Inflater to use when creating the widget
     */
    public ActionView(Context context, AttributeSet attrs, int defStyleAttr, LayoutInflater Inflater) {
        super(context, attrs, defStyleAttr);
        mInflater = Inflater;
        init();
    }

    /**
     * Runs from every constructor, so getDefaultTextColor and getDividerColor are called while the
     * subclass is still being constructed and must not depend on subclass fields. Injection comes
     * before binding and tinting. The application context must be a SocialLink for the cast to
     * succeed.
     */
    protected void init() {
        // With attachToRoot true, inflate returns the root, so mainView is this view and
        // ButterKnife binds the fields above from its children.
        mainView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.item_actions, this, true);
        ((SocialLink) getContext().getApplicationContext()).getComponent().inject(this);
        ButterKnife.bind(mainView);
        // Enlarges the hit areas of the tappable rows and counters within mainView; the share
        // counter gets 15 on each side, the rest 10.
        WidgetUtils.increaseTouchArea(likeCountLayout, mainView, 10,10,10,10);
        WidgetUtils.increaseTouchArea(commentCountTextWithShare, mainView, 10, 10, 10, 10);
        WidgetUtils.increaseTouchArea(commentCountTextWithoutShare, mainView, 10, 10, 10, 10);
        WidgetUtils.increaseTouchArea(shareCountText, mainView, 15, 15, 15, 15);
        WidgetUtils.increaseTouchArea(likeLayout, mainView, 10, 10, 10, 10);
        WidgetUtils.increaseTouchArea(shareLayout, mainView, 10, 10, 10, 10);
        WidgetUtils.increaseTouchArea(commentLayout, mainView, 10, 10, 10, 10);

        likeCountImage.setColorFilter(getDefaultTextColor(), PorterDuff.Mode.SRC_IN);
        likeCountText.setTextColor(getDefaultTextColor());
        commentCountTextWithShare.setTextColor(getDefaultTextColor());
        commentCountTextWithoutShare.setTextColor(getDefaultTextColor());
        shareCountText.setTextColor(getDefaultTextColor());

        likeImage.setColorFilter(getDefaultTextColor(), PorterDuff.Mode.SRC_IN);
        likeText.setTextColor(getDefaultTextColor());

        commentText.setTextColor(getDefaultTextColor());
        commentImage.setColorFilter(getDefaultTextColor(), PorterDuff.Mode.SRC_IN);

        shareText.setTextColor(getDefaultTextColor());
        shareImage.setColorFilter(getDefaultTextColor(), PorterDuff.Mode.SRC_IN);

        mainDivider.setBackgroundColor(getDividerColor());
    }



    protected abstract int getDefaultTextColor();
    protected abstract boolean isBrandedColors();
    protected abstract void like(int miContentId);
    protected abstract void share(View v);
    protected abstract void doComments();
    protected abstract void viewLikes();
    protected abstract void viewComments();
    protected abstract void viewShares();
    /**
     * Fixed light gray by default; subclasses may override it.
     */
    protected int getDividerColor() {
        return  Color.parseColor("#f2f2f2");
    }

    /**
     * Hides each counter first and shows it only for a positive count, so a reused view keeps no
     * counts from an earlier item. Click listeners are assigned again on every call.
     */
    protected void load(int likeCount, int commentCount, int shareCount, boolean bLiked, int miContentId,  boolean bHidePlus, boolean bShowShare) {

        boolean bActionSet = false;

        likeCountText.setVisibility(View.GONE);
        likeCountLayout.setVisibility(View.GONE);
        likeCountImage.setVisibility(View.GONE);
        if(likeCount > 0) {
            likeCountText.setVisibility(View.VISIBLE);
            likeCountLayout.setVisibility(View.VISIBLE);
            likeCountImage.setVisibility(View.VISIBLE);
            bActionSet = true;
            likeCountText.setText(String.valueOf(likeCount));
            likeCountLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewLikes();
                }
            });
        }

        commentCountTextWithoutShare.setVisibility(View.GONE);
        commentCountTextWithShare.setVisibility(View.GONE);
        if(commentCount > 0){
            // With shares present the comment count goes in the with-share text view, otherwise in
            // the without-share one. The other view stays hidden.
            TextView updateText;
            if(shareCount > 0) {
                commentCountTextWithShare.setVisibility(View.VISIBLE);
                updateText = commentCountTextWithShare;
            } else {
                commentCountTextWithoutShare.setVisibility(View.VISIBLE);
                updateText = commentCountTextWithoutShare;
            }
            bActionSet = true;
            // A count of 1 gives "1 Comment" and 3 gives "3 Comments"; the count is already known
            // to be positive here.
            if(commentCount == 1){
                updateText.setText(String.valueOf(commentCount) + " Comment");
            }else if(commentCount > 1){
                updateText.setText(String.valueOf(commentCount) + " Comments");
            }

            updateText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewComments();
                }
            });
        }

        shareCountText.setVisibility(View.GONE);
        if(shareCount > 0) {
            shareCountText.setVisibility(View.VISIBLE);
            bActionSet = true;
            if (shareCount == 1) {
                shareCountText.setText(String.valueOf(shareCount) + " Share");
            } else if (shareCount > 1) {
                shareCountText.setText(String.valueOf(shareCount) + " Shares");
            }

            shareCountText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewShares();
                }
            });
        }

        // The counts row shows if any of the three counts is positive. For example, 0 likes, 2
        // comments and 0 shares show it with only "2 Comments" in the without-share view.
        if(bActionSet){
            countsLayout.setVisibility(View.VISIBLE);
        } else {
            countsLayout.setVisibility(View.GONE);
        }

        // A top padding of 20 pixels applies only when the row is visible and bHidePlus is set.
        if(bActionSet && bHidePlus) {
            countsLayout.setPadding(0, 20, 0, 0);
        } else {
            countsLayout.setPadding(0, 0, 0, 0);
        }

        // A liked item gets the selected star, tinted with the branding hyperlink color or
        // ym_blue. Otherwise the outline icon and default color are restored, which undoes an
        // earlier liked state on a reused view.
        if(bLiked){
            likeImage.setImageResource(com.ixtevo.sociallink.slcore.R.drawable.star_sel);
            if(isBrandedColors()){
                likeImage.setColorFilter(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor), PorterDuff.Mode.SRC_IN);
                likeText.setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));
            } else {
                likeImage.setColorFilter(getResources().getColor(com.ixtevo.sociallink.slcore.R.color.ym_blue), PorterDuff.Mode.SRC_IN);
                likeText.setTextColor(getResources().getColor(com.ixtevo.sociallink.slcore.R.color.ym_blue));
            }

        } else {
            likeImage.clearColorFilter();
            likeImage.setColorFilter(getDefaultTextColor(), PorterDuff.Mode.SRC_IN);
            likeImage.setImageResource(com.ixtevo.sociallink.slcore.R.drawable.like_holo);
            likeText.setTextColor(getDefaultTextColor());

        }

        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                like(miContentId);
            }
        });
        // Enlarges the like row's touch area again, now against this view, which is the same view
        // init used as mainView.
        WidgetUtils.increaseTouchArea(likeLayout, ActionView.this, 10, 10, 10, 10);

        if(!bShowShare){
            // INVISIBLE keeps the share button's space in the layout, and an invisible view
            // receives no taps.
            shareLayout.setVisibility(View.INVISIBLE);
        } else {
            shareLayout.setVisibility(View.VISIBLE);
            shareLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(shareLayout);
                }
            });
        }

        commentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doComments();
            }
        });
    }

    /**
     * Applies the same visibility to both comment counters, skipping either one that is null.
     */
    public void setCommentsCountVisible(int visible) {
        if (commentCountTextWithShare != null) {
            commentCountTextWithShare.setVisibility(visible);
        }
        if (commentCountTextWithoutShare != null) {
            commentCountTextWithoutShare.setVisibility(visible);
        }
    }
}
