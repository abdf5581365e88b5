/*
 * Renders a list of photo comments as rows, each showing the poster's headshot, name, text,
 * display time, like count, like toggle and, when allowed, a delete icon. getView reuses a
 * recycled row through the holder stored in its tag, then populateCommentView fills that row from
 * the comment at the position. Every user action is passed to the ActionsCallback given at
 * construction, identified by ids read from the row's comment, and is not carried out here. The
 * photo id and owner flag are fixed per adapter, while the current member id, site URL and
 * branding colour come from the UserSessionManager. Row decoration depends on position: the first
 * row hides its top line and the last row shows a bottom spacer.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.models.PhotoComment;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;

import java.util.List;

public class PhotoCommentsAdapter extends ArrayAdapter<PhotoComment>{
    /**
     * Not read while binding; only passed on to deleteCommentButtonClicked so the host knows which
     * photo the comment belongs to.
     */
    private int photoId;
    private Context context;
    /**
     * Read once in the constructor and prefixed to headshot paths that begin with a slash.
     */
    private String siteUrl;

    private UserSessionManager userSessionManager;
    private LayoutInflater mInflater;

    private ActionsCallback actionsCallback;

    /**
     * When true the delete icon shows on every comment, not only on the member's own comments.
     */
    private boolean isPhotoOwner = false;
    /**
     * Implemented by the host to do the navigation or request work; the adapter only reports ids
     * taken from the comment bound to the tapped row.
     */
    public interface ActionsCallback{
        void onProfileImageClick(int cdbid);
        void displayCommentLikeHistory(int commentId);
        void callLikeComment(int commentId);
        void callUnLikeComment(int commentId, int likeId);
        void deleteCommentButtonClicked(int photoId,int commentId, View deleteBtn);
    }

    /**
     * The session manager must be non-null because its site URL is read here at once. The objects
     * list backs the ArrayAdapter, so getCount and getItem read from it.
     */
    public PhotoCommentsAdapter(Context context, int photoId, boolean isPhotoOwner, List<PhotoComment> objects, UserSessionManager userSessionManager, ActionsCallback callback) {
        super(context, R.layout.photo_comment_item, objects);
        this.context         = context;
        this.siteUrl         = userSessionManager.getSiteUrl();
        this.userSessionManager = userSessionManager;
        this.actionsCallback = callback;
        this.isPhotoOwner  = isPhotoOwner;
        this.photoId        = photoId;
        mInflater            = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    /**
     * A row is inflated only when no recycled view is offered; otherwise the holder comes from the
     * tag set at inflation, so that tag must always hold a PhotoCommentViewHolder. A position
     * outside the current count leaves a recycled row showing whatever it last displayed.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View layoutView;
        PhotoCommentViewHolder viewHolder;

        if(convertView == null) {
            layoutView = mInflater.inflate(R.layout.comments_list_item, null);
            viewHolder = new PhotoCommentViewHolder(layoutView, this.context);
            layoutView.setTag(viewHolder);
        } else {
            layoutView = convertView;
            viewHolder = (PhotoCommentViewHolder) layoutView.getTag();
        }

        int size = getCount();

        if(size > 0 && position < size) {
            PhotoComment item = getItem(position);
            populateCommentView(viewHolder,parent, item, position);
        }
        return layoutView;
    }
    /**
     * Every listener is set again on each bind because a recycled holder still carries listeners
     * that capture the comment it showed before. Example: a row first bound to comment 7 and
     * reused for comment 9 would otherwise report taps on 9 with id 7.
     */
    private void populateCommentView(final PhotoCommentViewHolder viewHolder, final ViewGroup parent, final PhotoComment comment, int position) {
        viewHolder.headshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsCallback.onProfileImageClick(comment.cdbID);
            }
        });

        viewHolder.author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionsCallback.onProfileImageClick(comment.cdbID);
            }
        });


        // increase click area of the textview but only where it matters:
        WidgetUtils.increaseTouchArea(viewHolder.author, parent, 10, 10, 10, 20);

        // A leading slash marks a path on the site: "/img/a.jpg" becomes siteUrl followed by
        // "/img/a.jpg", while any other value is loaded as given.
        String mugShotUrl = comment.postedByMugshot;
        if( comment.postedByMugshot.startsWith("/")) {
            mugShotUrl = siteUrl + comment.postedByMugshot;
        }

        // Glide is given the application context, so the request is tied to the application rather
        // than to the context the adapter was built with.
        Glide.with(context.getApplicationContext())
                .load(mugShotUrl)
                .centerCrop()
                .into(viewHolder.headshot);


        viewHolder.comment.setText(comment.comment);
        // postedUTC is turned into display text by the shared Utility instance.
        viewHolder.time.setText(Utility.getInstance().getDateTextToDisplay(comment.postedUTC));
        viewHolder.author.setText(comment.postedBy);

        // The count and its like-history link appear only for a positive count; a count of zero
        // hides the whole container.
        if(comment.likeCount > 0) {
            viewHolder.likeCountContainer.setVisibility(View.VISIBLE);
            viewHolder.likeCountText.setText(Integer.toString(comment.likeCount));

            viewHolder.likeCountContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionsCallback.displayCommentLikeHistory(comment.commentID);
                }
            });
        } else {
            viewHolder.likeCountContainer.setVisibility(View.GONE);
        }

        // A liked comment gets the filled icon tinted with the branding hyperlink colour;
        // otherwise the outline icon has its tint cleared, which a recycled row still carrying the
        // tint needs.
        if(comment.likedComment) {
            viewHolder.likeActionImage.setImageResource(R.drawable.star_sel);
            viewHolder.likeActionImage.setColorFilter(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor),PorterDuff.Mode.SRC_IN);
            viewHolder.likeActionText.setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));
        } else {
            viewHolder.likeActionImage.setImageResource(R.drawable.like_holo);
            viewHolder.likeActionImage.clearColorFilter();
            viewHolder.likeActionText.setTextColor(this.context.getResources().getColor(R.color.feed_txt_color_dark));
        }

        // The like or unlike choice is made at tap time from likedComment; the adapter never
        // changes that flag itself, so the host has to update the model and rebind for the icon
        // and the next tap to follow.
        viewHolder.likeActionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(comment.likedComment) {
                    actionsCallback.callUnLikeComment(comment.commentID, comment.likeID);
                } else {
                    actionsCallback.callLikeComment(comment.commentID);
                }
            }
        });

        // make sure the left click doesn't have to touch
        // exactly the icon or text:
        WidgetUtils.increaseTouchArea(viewHolder.likeActionContainer, parent, 10, 10, 10, 10);



        // show / render delete icon if it's my own comment or if its my photo:
        boolean isSameUser = (comment.cdbID == this.userSessionManager.getMemberId()) ? true : false;
        // Example: member 5 sees the icon on a comment by member 5 on any photo, and on a comment
        // by member 8 only when isPhotoOwner is true. The icon view itself is handed to the
        // callback along with the ids.
        if(!isSameUser && !this.isPhotoOwner ) {
            viewHolder.deleteCommentIcon.setVisibility(View.GONE);
        } else {
            viewHolder.deleteCommentIcon.setVisibility(View.VISIBLE);
            viewHolder.deleteCommentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionsCallback.deleteCommentButtonClicked(photoId, comment.commentID, viewHolder.deleteCommentIcon);
                }
            });
        }

        // if top item then invisible top line:
        if(position == 0)  {
            viewHolder.topLine.setVisibility(View.GONE);
        } else {
            viewHolder.topLine.setVisibility(View.VISIBLE);
        }

        // render spacer only if last item:
        if(getCount() - 1 == position) {
            viewHolder.bottomSpacer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomSpacer.setVisibility(View.GONE);
        }
    }

    /**
     * Caches each inflated row's child views so binding avoids repeated lookups; the delete icon's
     * grey tint is set once here because binding never changes it.
     */
    private static class PhotoCommentViewHolder {
        ImageView    headshot          = null;
        TextView     comment           = null;
        TextView     author            = null;
        TextView     time              = null;

        LinearLayout likeCountContainer = null;
        TextView     likeCountText      = null;

        LinearLayout likeActionContainer = null;
        ImageView    likeActionImage     = null;
        TextView     likeActionText      = null;

        ImageView   deleteCommentIcon  = null;

        View topLine     = null;
        View bottomSpacer =  null;

        public PhotoCommentViewHolder(View view, Context context) {
            this.headshot = (ImageView) view.findViewById(R.id.headshot);
            this.comment  = (TextView) view.findViewById(R.id.comment);
            this.author   = (TextView) view.findViewById(R.id.author);
            this.time     = (TextView) view.findViewById(R.id.time);

            WidgetUtils.applyBrandingToHyperlink(this.author);


            this.likeCountContainer = (LinearLayout) view.findViewById(R.id.comment_likes_count_container);
            // Looked up inside the count container, so the layout must place this text view within
            // it.
            this.likeCountText      = (TextView) this.likeCountContainer.findViewById(R.id.comment_likes_count_text);

            this.likeActionContainer = (LinearLayout) view.findViewById(R.id.comment_like_action_container);
            this.likeActionImage     = (ImageView) view.findViewById(R.id.comment_like_action_image);
            this.likeActionText      = (TextView) view.findViewById(R.id.comment_like_action_text);

            this.deleteCommentIcon = (ImageView) view.findViewById(R.id.delete_comment_iv);

            WidgetUtils.applyBrandingToHyperlink(this.author);

            this.deleteCommentIcon.setColorFilter(context.getResources().getColor(R.color.feed_txt_color_dark), PorterDuff.Mode.SRC_IN);

            this.topLine = view.findViewById(R.id.comment_list_item_top_line);
            this.bottomSpacer = view.findViewById(R.id.comment_list_item_bottom_spacer);
        }


    }
}
