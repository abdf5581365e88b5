/*
 * Renders an article preview made of a title, an optional description, source and image, and
 * reports a tap on any shown part as the article's action URL. Every constructor stores an
 * inflater and calls init, which inflates the article_content layout into this view and binds the
 * annotated fields. load then fills those fields for one ArticleData. The touch callback is read
 * at tap time, so it may be set before or after load. The nested gallery view is only exposed
 * through its getter and is not filled here.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.models.feed.ArticleData;
import com.ixtevo.sociallink.slcore.utils.LinkClickHandler;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.R;

public class FeedPostArticleView extends LinearLayout {

    @BindView(R.id.article_card)
    CardView cardView;

    @BindView(R.id.article_title_tv)
    TextView mArticleTitle;

    @BindView(R.id.article_post_iv)
    ImageView mArticleImage;

    @BindView(R.id.article_description_tv)
    TextView mArticleDescription;

    @BindView(R.id.article_source_tv)
    TextView mArticleSource;

    /**
     * Not touched by load; callers reach it through getPhotoGalleryContent.
     */
    @BindView(R.id.article_photo_gallery_content_container)
    FeedPostGalleryView photoGallery;

    private View mainView;

    /**
     * Receives the action URL when a shown part of the article is tapped; while it is null, taps
     * do nothing.
     */
    ArticleTouchedCallback articleTouchedCallback;

    public FeedPostArticleView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        // Must be assigned before init, which uses it to inflate the layout.
        mInflater = LayoutInflater.from(context);
        init();
    }

    public FeedPostArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public FeedPostArticleView(Context context, LayoutInflater inflater) {
        super(context);
        mInflater = inflater;
        init();
    }

    public FeedPostArticleView(Context context, AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs);
        mInflater = inflater;
        init();
    }

    public FeedPostArticleView(Context context, AttributeSet attrs, int style, LayoutInflater inflater) {
        super(context, attrs, style);
        mInflater = inflater;
        init();
    }

    /**
     * Declared without an initializer, so the value set in the constructors before init is kept.
     */
    private LayoutInflater mInflater;

    public void init() {
        // With attachToRoot true, inflate adds the layout's views as children of this view and
        // returns this view, so the binding below finds them.
        mainView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.article_content, this, true);
        ButterKnife.bind(mainView);
    }

    public void load (final ArticleData article, UserSessionManager userSessionManager) {

        // The title is always set and clickable; description, source and image are hidden when
        // their values are null or empty.
        mArticleTitle.setText(article.getTitle());

        // One listener is shared by the title, description, source and image, so a tap on any of
        // them reports the same action URL.
        OnClickListener onArticleClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (articleTouchedCallback != null){
                    articleTouchedCallback.articleTouched(article.getActionUrl());
                }
            }
        };

        mArticleTitle.setOnClickListener(onArticleClickListener);

        if (article.getDescription() != null && !article.getDescription().isEmpty()) {
            mArticleDescription.setText(article.getDescription());
            mArticleDescription.setVisibility(View.VISIBLE);
            mArticleDescription.setOnClickListener(onArticleClickListener);
            // Link handling is set up after the click listener and text are in place, and only
            // when a description is shown.
            LinkClickHandler.setupUrlLinks(mArticleDescription, userSessionManager);
        } else {
            // GONE rather than INVISIBLE, so the missing description takes no space in the layout.
            mArticleDescription.setVisibility(View.GONE);
        }

        if (article.getSource() != null && !article.getSource().isEmpty()) {
            mArticleSource.setText(article.getSource());
            mArticleSource.setVisibility(View.VISIBLE);
            mArticleSource.setOnClickListener(onArticleClickListener);
        } else {
            mArticleSource.setVisibility(View.GONE);
        }

        String url = article.getImageUrl();
        if (url != null && !url.isEmpty()) {
            // Relative image paths are resolved against the site URL
            if (url.indexOf("/") == 0) {
                // For example, "/img/a.jpg" becomes the site URL followed by "/img/a.jpg", while
                // "img/a.jpg" or a full URL is left as is.
                url = userSessionManager.getSiteUrl() + url;
            }
            // Token replacement runs after the site prefix, so it applies to relative and absolute
            // image URLs alike.
            String finalUrl = Utility.getInstance().replaceToken(url, userSessionManager);
            // thumbnail(0.1f) first shows a copy at a tenth of the full size while the full image
            // loads, and fitCenter scales it to fit the view without cropping.
            Glide.with(this.getContext())
                    .load(finalUrl)
                    .thumbnail(0.1f)
                    .fitCenter()
                    .into(mArticleImage);
            mArticleImage.setVisibility(VISIBLE);
            mArticleImage.setOnClickListener(onArticleClickListener);
        } else {
            // With no image URL the image view is hidden and takes no space.
            mArticleImage.setVisibility(GONE);
        }
    }

    public void setArticleTouchedCallback(ArticleTouchedCallback articleTouchedCallback) {
        this.articleTouchedCallback = articleTouchedCallback;
    }

    public interface ArticleTouchedCallback {
        void articleTouched(String redirectUrl);
    }

    public FeedPostGalleryView getPhotoGalleryContent(){
        return photoGallery;
    }

}
