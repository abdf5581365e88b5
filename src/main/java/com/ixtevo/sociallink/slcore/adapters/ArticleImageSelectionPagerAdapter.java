package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.ScraperImage;

import java.util.List;

/**
 * The pager adapter used to select image from an article which has been scraped, and should be used for an articles featured image
 */
public class ArticleImageSelectionPagerAdapter extends PagerAdapter {

    private List<ScraperImage> scraperImages;
    private Context context;
    private ArticleImageClickHandler articleImageClickHandler;

    /**
     * The list is held by reference; selection flags are written back into these same ScraperImage
     * objects.
     */
    public ArticleImageSelectionPagerAdapter(Context context, List<ScraperImage> scraperImages) {
        this.scraperImages = scraperImages;
        this.context = context;
    }

    @Override
    public int getCount() {
        return scraperImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        View view = inflater.inflate(R.layout.article_image_item_view, container, false);

        bindView(view, position);

        ((ViewPager) container).addView(view, 0);

        return view;
    }

    public void bindView(View view, final int position) {
        // The position is captured final so the click listener reports the page it was bound for.
        final ScraperImage scraperImage = scraperImages.get(position);

        // Get a reference to the image view overlay
        View overlay = view.findViewById(R.id.article_image_item_view_image_overlay);

        // Set image
        ImageView articleImage = (ImageView) view.findViewById(R.id.article_image_item_view_image);
        articleImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleImageClick(position);
                    }
                }
        );

        String imageSrc = scraperImage.getSrc();
        // A null or empty source leaves the image view without a new load.
        if (imageSrc != null && !imageSrc.isEmpty()) {
            Glide.with(context)
                    .load(imageSrc)
                    .centerCrop()
                    .into(articleImage);
        }

        // Set overlay visibility if the image is selected or not
        if (scraperImage.isSelected()) {
            overlay.setVisibility(View.VISIBLE);
        } else {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the ui reaction to when an image is selected. The currently selected image should be highlighted, all others should appear normal.
     * @param position The position of the selected image.
     */
    private void handleImageClick(int position) {
        // Selection is exclusive: every image is cleared before one is set, so at most one overlay
        // shows.
        if (scraperImages != null && position >= 0 && position < scraperImages.size()) {
            for (ScraperImage scraperImage : scraperImages) {
                // Set all images to unselected
                scraperImage.setSelected(false);
            }

            // Set the selected image
            scraperImages.get(position).setSelected(true);

            // Works together with getItemPosition returning POSITION_NONE, which forces every page
            // to be rebuilt so overlays reflect the new selection.
            notifyDataSetChanged();
        }

        // The handler is called even when the position was out of range and no selection changed.
        if (articleImageClickHandler != null) {
            articleImageClickHandler.onArticleImageClick(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 1/3.5 of the pager, so about three and a half thumbnails are visible at
        // once; with default width 1.0 this is about 0.286.
        return super.getPageWidth(position) / 3.5f;
    }

    /**
     * Allows you to attach an ArticleImageClickHandler to handle clicks
     * @param articleImageClickHandler The handler to attach
     */
    public void setArticalImageClickHandler(ArticleImageClickHandler articleImageClickHandler) {
        this.articleImageClickHandler = articleImageClickHandler;
    }

    public interface ArticleImageClickHandler {
        void onArticleImageClick(int position);
    }
}
