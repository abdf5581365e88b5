/*
 * Pages through full-screen photos. setDrawables supplies parallel arrays of thumbnail and large
 * image URLs plus the Context used for loading. Each page becomes a zoomable PhotoView that shows
 * the thumbnail while Glide loads the large image. Taps, long presses, and scale and matrix
 * changes on every page are forwarded with the page position to an optional GalleryPagerListener.
 * setDrawables must be called before the pager asks for a count or a page, since both read the
 * arrays.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import timber.log.Timber;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * ViewPages Adapter for Gallery full screen view.
 */
public class GalleryPagerAdapter extends PagerAdapter {

    /**
     * Large image URLs indexed by page; the length of this array is the page count.
     */
    private String[] largeImageUrls;
    /**
     * Thumbnail URLs indexed by page position; expected to be at least as long as largeImageUrls or
     * instantiateItem goes out of bounds.
     */
    private String[] thumbs;
    /**
     * Context for Glide requests, taken from setDrawables rather than from the page container.
     */
    private Context mContext;
    /**
     * May be null. Each forwarding listener checks it when the event fires, so it can be set or
     * replaced after pages already exist.
     */
    private GalleryPagerListener galleryPagerListener;

    public void setDrawables(String[] thumbnailUrlList, String[] largeImageUrlList, Context context) {
        largeImageUrls = largeImageUrlList;
        thumbs = thumbnailUrlList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return largeImageUrls.length;
    }

    @Override
    public View instantiateItem(ViewGroup view, final int position) {
        // A new PhotoView is created for every page and never reused; destroyItem removes it from
        // the container.
        final PhotoView photoView = new PhotoView(view.getContext());
        Timber.v("onScaleChanged photoView.getDisplayRect()--->:" + photoView.getDisplayRect());
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (galleryPagerListener != null) {
                    galleryPagerListener.onPhotoClicked(view, position);
                }
            }
        });

        photoView.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                if (galleryPagerListener != null) {
                    // Along with the scale, the listener receives the view's minimum scale and
                    // current display rectangle, read at the moment of the event.
                    galleryPagerListener.onScaleChanged(scaleFactor, focusX, focusY, position, photoView.getMinimumScale(), photoView.getDisplayRect());
                }
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Timber.v("Override");
                if (galleryPagerListener != null) {
                    galleryPagerListener.onPhotoLongClicked(view, position);

                }
                // Returning false leaves the long press unconsumed after the listener has run.
                return false;
            }
        });

        photoView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                if (galleryPagerListener != null) {
                    galleryPagerListener.onMatrixChanged(rect, position);
                }
            }
        });

        // Loads thumbs[position] at half size; this is shown until the large image at the same
        // position replaces it with a cross-fade.
        DrawableRequestBuilder<String> thumbnailRequest = Glide
                .with(mContext)
                .load(thumbs[position])
                .thumbnail(0.5f);

        Glide
            .with(mContext)
            .load(largeImageUrls[position])
            .crossFade()
            .thumbnail(thumbnailRequest)
            .listener(new RequestListener() {
                // Both callbacks return false, which in Glide lets the request's default handling
                // still put the resource or error onto the PhotoView.
                @Override
                public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                    return handleException(e, (String) model, target, isFirstResource);
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return handleResourceReady((GlideDrawable) resource, (String) model, target, isFromMemoryCache, isFirstResource);
                }

                public boolean handleResourceReady(GlideDrawable resource,
                                                   String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                    PhotoViewAttacher attacher = null;
                    if (attacher != null) {
                        Timber.d("resourceReady");
                        attacher.update();
                    }
                    return false;
                }

                public boolean handleException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }
            })
            .into(photoView);
        // The page is added filling the container, and the view itself is returned as the page key
        // that isViewFromObject compares by identity.
        view.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because instantiateItem returned the view itself as the page object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Sets a listener
     *
     * @param listener A listener
     */
    public void setGalleryPagerListener(GalleryPagerListener listener) {
        galleryPagerListener = listener;
    }

    public interface GalleryPagerListener {
        void onPhotoClicked(View v, int position);

        void onPhotoLongClicked(View v, int position);

        void onScaleChanged(float scaleFactor, float focusX, float focusY, int position, float min, RectF rect);

        void onMatrixChanged(RectF rect, int position);
    }
}
