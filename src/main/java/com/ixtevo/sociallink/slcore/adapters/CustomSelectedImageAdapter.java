/*
 * Shows the Image list as square grid cells using the delete layout, with thumbnails loaded by
 * Glide from each path and a placeholder until they load. Selected entries get the platform delete
 * icon as the cell's foreground. Cells are reused through a holder stored in the view tag. The
 * list, inflater, context and size come from CustomGenericAdapter.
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

public class CustomSelectedImageAdapter extends CustomGenericAdapter<Image> {

    public CustomSelectedImageAdapter(Context context, ArrayList<Image> images) {
        super(context, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectedImageViewHolder selectedImageViewHolder;

        // The layout is inflated only when there is no recycled cell, and only the image view
        // needs a lookup, since the foreground is set on the root FrameLayout itself.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.grid_view_item_image_delete, null);
            selectedImageViewHolder = new SelectedImageViewHolder();
            selectedImageViewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view_image);

            // Tag the view for future re-use.
            convertView.setTag(selectedImageViewHolder);
        } else {
            selectedImageViewHolder = (SelectedImageViewHolder) convertView.getTag();
        }

        // Assign the models to views.
        selectedImageViewHolder.imageView.getLayoutParams().width = size;
        selectedImageViewHolder.imageView.getLayoutParams().height = size;

        // Unselected images clear the foreground; selected ones get the layout's remove mark back,
        // since a recycled cell may have had it cleared.
        if (!list.get(position).isSelected) {
            ((FrameLayout) convertView).setForeground(null);
        } else {
            ((FrameLayout) convertView).setForeground(context.getResources().getDrawable(android.R.drawable.ic_delete));
        }

        // Glide loads into the reused ImageView, so a recycled cell shows the placeholder until
        // this position's image arrives.
        Glide.with(context)
                .load(list.get(position).path)
                .placeholder(R.drawable.image_placeholder)
                .into(selectedImageViewHolder.imageView);

        return convertView;
    }

    /**
     * The holder is static, so it keeps no reference to the adapter.
     */
    private static class SelectedImageViewHolder {
        public ImageView imageView;
    }
}
