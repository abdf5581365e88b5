/*
 * Shows a simple feed post body: an optional title, an optional link-aware description, and an
 * optional action button that opens a URL in WebViewActivity. Every constructor inflates
 * simple_content into this view and binds the three children through init. load then sets each
 * child's text and visibility from its arguments. It can be called again on the same instance,
 * replacing the earlier content and click listener.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.utils.LinkClickHandler;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.R;

public class FeedPostSimpleView extends LinearLayout {
    @BindView(R.id.simple_title_tv)
    TextView mSimpleTitle;
    @BindView(R.id.simple_desc_tv)
    TextView mSimpleDescription;
    @BindView(R.id.btn_action)
    BrandedButton mActionButton;
    private View mainView;
    private LayoutInflater mInflater;

    public FeedPostSimpleView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        this.mInflater = LayoutInflater.from(context);
        init();
    }

    public FeedPostSimpleView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mInflater = LayoutInflater.from(context);
        init();
    }

    public FeedPostSimpleView(Context context, LayoutInflater inflater) {
        super(context);
        this.mInflater = inflater;
        init();
    }

    public FeedPostSimpleView(android.content.Context context, android.util.AttributeSet attrs, LayoutInflater inflater) {
        super(context, attrs);
        this.mInflater = inflater;
        init();
    }

    public FeedPostSimpleView(android.content.Context context, android.util.AttributeSet attrs, int defStyle, LayoutInflater inflater) {
        super(context, attrs, defStyle);
        this.mInflater = inflater;
        init();
    }

    public void init() {
        mainView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.simple_content, this, true);
        ButterKnife.bind(mainView);
        // Done once at construction, so load never touches the button's active state.
        mActionButton.setActive(true);
    }

    /**
     * Null and empty strings hide the title and the description. The button is hidden only when
     * buttonText is null, so an empty string still shows an empty button.
     */
    public void load(String titleStr, String descStr, String buttonText, final String actionUrl, UserSessionManager userSessionManager) {
        if (titleStr != null && !titleStr.isEmpty()) {
            mSimpleTitle.setVisibility(VISIBLE);
            mSimpleTitle.setText(titleStr);
        } else {
            mSimpleTitle.setVisibility(GONE);
        }

        if (descStr != null && !descStr.isEmpty()) {
            mSimpleDescription.setVisibility(VISIBLE);
            mSimpleDescription.setText(descStr);
            // Link handling is set up after the text is assigned and only when the description is
            // shown, so an empty description gets no link setup.
            LinkClickHandler.setupUrlLinks(mSimpleDescription, userSessionManager);
        } else {
            mSimpleDescription.setVisibility(GONE);
        }

        if(buttonText != null) {
            mActionButton.setText(buttonText);
            mActionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // actionUrl is checked on every click, not when the listener is set. With a
                    // null URL the button still shows and can be clicked, but the click does
                    // nothing.
                    if(actionUrl != null) {
                        getContext().startActivity(WebViewActivity.createIntent(getContext(), actionUrl));
                    }
                }
            });

            mActionButton.setVisibility(VISIBLE);
        } else {
            mActionButton.setVisibility(GONE);
        }
    }
}
