/*
 * Shows each Image as a square grid cell whose thumbnail Glide loads from the image path, with a
 * placeholder until it arrives. Selected images get a half-transparent overlay plus the
 * ic_done_white drawable as the cell's foreground. Cells are inflated once and then reused through
 * a holder kept in the view's tag. The list, inflater, context and cell size all come from
 * CustomGenericAdapter.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.Image;

import java.util.ArrayList;

public class CustomImageSelectAdapter extends CustomGenericAdapter<Image> {

    public CustomImageSelectAdapter(Context context, ArrayList<Image> images) {
        super(context, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ImageSelectViewHolder imageSelectViewHolder;

        // A null convertView means there is no recycled cell, so the layout is inflated and both
        // child views are looked up once; recycled cells reuse that holder and skip findViewById.
        if (convertView == null ) {
            convertView = layoutInflater.inflate(R.layout.grid_view_item_image_select, null);
            imageSelectViewHolder = new ImageSelectViewHolder();
            imageSelectViewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image);
            imageSelectViewHolder.alphaView = convertView.findViewById(R.id.view_alpha);

            // Tag the view for future re-use.
            convertView.setTag(imageSelectViewHolder);
        } else {
            imageSelectViewHolder = (ImageSelectViewHolder) convertView.getTag();
        }

        // Assign the models to views.
        imageSelectViewHolder.imageView.getLayoutParams().width = size;
        imageSelectViewHolder.imageView.getLayoutParams().height = size;

        // The overlay gets the same square size as the image, so it covers the thumbnail exactly.
        imageSelectViewHolder.alphaView.getLayoutParams().width = size;
        imageSelectViewHolder.alphaView.getLayoutParams().height = size;

        // Both branches set the alpha and the foreground, because a recycled cell may still show
        // the other state from its previous position; 0.0f hides the overlay completely.
        if (list.get(position).isSelected) {
            imageSelectViewHolder.alphaView.setAlpha(0.5f);
            ((FrameLayout) convertView).setForeground(context.getResources().getDrawable(R.drawable.ic_done_white));

        } else {
            imageSelectViewHolder.alphaView.setAlpha(0.0f);
            ((FrameLayout) convertView).setForeground(null);
        }

        Glide.with(context)
                .load(list.get(position).path)
                .placeholder(R.drawable.image_placeholder)
                .into(imageSelectViewHolder.imageView);

        return convertView;
    }

    /**
     * The holder is static, so it keeps no reference to the adapter.
     */
    private static class ImageSelectViewHolder {
        public ImageView imageView;
        public View alphaView;
    }
}
