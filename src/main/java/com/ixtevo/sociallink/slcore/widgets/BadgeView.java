/*
 * Provides a small layout holding an image above or beside a text, exposed through getters so
 * callers can fill them in. Every constructor sets the inflater and then inflates and binds the
 * layout, so both child views are set once construction ends.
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

import com.ixtevo.sociallink.slcore.R;

public class BadgeView extends LinearLayout {

    /**
     * Bound in init(); both fields stay null if the layout lacks either id, because the bind call
     * would throw first.
     */
    @BindView(R.id.badge_view_image)
    ImageView imageView;

    @BindView(R.id.badge_view_text)
    TextView textView;

    private LayoutInflater mInflater;

    private View mainView;

    /**
     * The constructors differ only in where the inflater comes from: the context or the caller.
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init();

    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
    }

    public BadgeView(Context context, LayoutInflater mInflater) {
        super(context);
        this.mInflater = mInflater;
        init();
    }

    public BadgeView(Context context, AttributeSet attrs, LayoutInflater mInflater) {
        super(context, attrs);
        this.mInflater = mInflater;
        init();
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr, LayoutInflater mInflater) {
        super(context, attrs, defStyleAttr);
        this.mInflater = mInflater;
        init();
    }

    public void init(){
        // Attaches the badge layout to this view; inflate returns this view as the root, so the
        // bind call works on it.
        mainView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.badge_view,this,true);
        ButterKnife.bind(mainView);
    }

    /**
     * Returns the bound child directly, so callers change the view itself and not a copy.
     */
    public ImageView getImageView(){
        return this.imageView;
    }

    public TextView getTextView(){
        return this.textView;
    }
}
