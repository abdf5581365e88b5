/*
 * Fills a grid with albums using the inflater, context, list and size inherited from
 * CustomGenericAdapter. Each cell is either an album cover loaded by Glide or, for an album
 * flagged as a camera button, a "Take Picture" cell. Cells of either kind are sized size by size,
 * and views are reused through a holder stored in the tag.
 */
package com.ixtevo.sociallink.slcore.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.Album;

import java.util.ArrayList;

public class CustomAlbumSelectAdapter extends CustomGenericAdapter<Album> {

    private static class AlbumViewHolder {
        public ImageView imageView;
        public TextView nameText;
        public LinearLayout takePictureLayout;
    }

    public CustomAlbumSelectAdapter(Context context, ArrayList<Album> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        AlbumViewHolder viewHolder;

        if (view == null) {
            view = layoutInflater.inflate(R.layout.grid_view_item_album_select, null);
            viewHolder = new AlbumViewHolder();
            viewHolder.imageView        = (ImageView) view.findViewById(R.id.image_view_album_image);
            viewHolder.nameText         = (TextView) view.findViewById(R.id.text_view_album_name);
            viewHolder.takePictureLayout = (LinearLayout) view.findViewById(R.id.image_view_take_picture_view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (AlbumViewHolder) view.getTag();
        }

        Album album = list.get(position);

        // Set for every album, then replaced below for the camera cell, so a recycled cell never
        // keeps a previous album's name.
        viewHolder.nameText.setText(album.name);

        if (album.isCameraBtn) {
            viewHolder.imageView.setVisibility(View.GONE);

            viewHolder.takePictureLayout.setVisibility(View.VISIBLE);

            // The cell is square: size is used for both width and height, and the same applies to
            // the cover image below.
            viewHolder.takePictureLayout.getLayoutParams().width = size;
            viewHolder.takePictureLayout.getLayoutParams().height = size;
            viewHolder.nameText.setText("Take Picture");
        } else {
            viewHolder.takePictureLayout.setVisibility(View.GONE);
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.getLayoutParams().width = size;
            viewHolder.imageView.getLayoutParams().height = size;

            // The cover is centre-cropped into the square, with the profile placeholder shown
            // until it loads.
            Glide.with(context).load(list.get(position).cover).placeholder(R.drawable.profile_image_placeholder).centerCrop().into(viewHolder.imageView);
        }

        return view;
    }
}
