/*
 * Fills a feed post's image grid from the visible PhotoGallery items. It also keeps the full
 * address, thumbnail and id lists for every photo in the post. The image quality chosen depends on
 * how many photos the post has and how many cells are shown. Tapping a cell passes all the lists
 * and that photo's index to a GalleryImageTouchedCallback. When the post has more than five
 * photos, the fifth cell gets a "+N" overlay for the photos that are not shown.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.feed.PhotoGallery;
import com.ixtevo.sociallink.slcore.widgets.FeedPostGalleryView;

import java.util.ArrayList;

public class CustomFeedImageAdapter extends CustomGenericAdapter<PhotoGallery> {

    private static class FeedImageViewHolder {
        public ImageView imageView;
        public TextView overlayText;
        public LinearLayout overlayLayout;
    }

    private FeedPostGalleryView.GalleryImageTouchedCallback galleryImageTouchedCallback;
    /**
     * Prefixed to every relative image path loaded here.
     */
    private String mSiteUrl = null;
    private ArrayList<String> thumbs = null;
    private ArrayList<Integer> allPhotoIds;
    private ArrayList<String> allUrls;
    private ArrayList<PhotoGallery> images;

    public CustomFeedImageAdapter(Context context, String siteUrl, ArrayList<PhotoGallery> images, ArrayList<String> urls, ArrayList<String> thumbs, ArrayList<Integer> allPhotoIds) {
        super(context, images);
        this.mSiteUrl = siteUrl;
        this.thumbs = thumbs;
        this.allUrls = urls;
        this.images = images;
        this.allPhotoIds = allPhotoIds;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        FeedImageViewHolder viewHolder;

        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_view_feed_post_image, null);
            viewHolder = new FeedImageViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.grid_view_post_image_image_view);
            viewHolder.overlayText = (TextView) view.findViewById(R.id.grid_view_post_image_overlay_text_view);
            viewHolder.overlayLayout = (LinearLayout) view.findViewById(R.id.grid_view_post_image_overlay);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FeedImageViewHolder) view.getTag();
        }

        // Image, overlay and overlay text are all forced to size by size, so the overlay covers
        // the image exactly.
        viewHolder.imageView.getLayoutParams().width = size;
        viewHolder.imageView.getLayoutParams().height = size;
        viewHolder.overlayLayout.getLayoutParams().width = size;
        viewHolder.overlayLayout.getLayoutParams().height = size;
        viewHolder.overlayText.getLayoutParams().width = size;
        viewHolder.overlayText.getLayoutParams().height = size;

        PhotoGallery gallery = list.get(position);

        boolean useThumb = true;
        // A post with a single photo loads its full address, fit-centred, with a half-size
        // thumbnail request shown first.
        if (allUrls.size() == 1) {
            DrawableRequestBuilder<String> thumbnailRequest = Glide
                    .with(context)
                    .load(mSiteUrl + gallery.getThumbUrl())
                    .fitCenter()
                    .thumbnail(0.5f);

            Glide
                    .with(context)
                    .load(mSiteUrl + gallery.getUrl())
                    .thumbnail(thumbnailRequest)
                    .fitCenter()
                    .into(viewHolder.imageView);
        } else {
            String url;
            // Three cells load only the thumbnail, with no preview. One cell with several post
            // photos loads the full address. Any other count loads the medium address with a
            // thumbnail preview. For example, four cells load medium images.
            if (list.size() == 3) {
                url = gallery.getThumbUrl();
                useThumb = false;
            } else if (list.size() == 1) {
                url = gallery.getUrl();
            } else {
                url = gallery.getMediumUrl();
            }

            if (useThumb) {

                DrawableRequestBuilder<String> thumbnailRequest = Glide
                        .with(context)
                        .load(mSiteUrl + gallery.getThumbUrl())
                        .centerCrop()
                        .thumbnail(0.5f);

                Glide
                        .with(context)
                        .load(mSiteUrl + url)
                        .thumbnail(thumbnailRequest)
                        .centerCrop()
                        .into(viewHolder.imageView);
            } else {
                Glide.with(context).load(mSiteUrl + url).centerCrop().into(viewHolder.imageView);
            }
        }

        // Copied into finals so the anonymous listener can capture them; index is the photo's
        // position within the whole post, not within this grid.
        final int index = gallery.getIndex();
        final ArrayList<String> urls = allUrls;
        final ArrayList<Integer> photoIds = allPhotoIds;
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (galleryImageTouchedCallback != null) {
                    galleryImageTouchedCallback.imageTouched(photoIds, thumbs, urls, index);
                }
            }
        });

        // For example, 8 photos give overlay 3, so the cell whose index is 4 (the fifth photo)
        // shows "+3". With 5 or fewer photos, overlay is at most zero and no cell shows it.
        int overlay = allUrls.size() - 5;

        if (overlay <= 0 || list.get(position).getIndex() + 1 != 5) {
            // Hidden explicitly in every other case, so a recycled cell never keeps an overlay
            // from an earlier bind.
            viewHolder.overlayText.setVisibility(View.GONE);
            viewHolder.overlayLayout.setVisibility(View.GONE);
        } else {
            viewHolder.overlayText.setText("+" + overlay);
            viewHolder.overlayText.setVisibility(View.VISIBLE);
            viewHolder.overlayLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setGalleryImageTouchedCallback(FeedPostGalleryView.GalleryImageTouchedCallback callback) {
        this.galleryImageTouchedCallback = callback;
    }
}
