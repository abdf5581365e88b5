/*
 * Lays out a post's photos in up to two grid rows, showing at most five images. loadImages numbers
 * every photo by its position and builds full-list URL, thumbnail URL and id lists. Each row then
 * gets its own adapter, holding that row's photos plus the full lists. A row's cell width is the
 * screen width split by that row's column count. The touch callback is handed to the adapters when
 * they are built.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.adapters.CustomFeedImageAdapter;
import com.ixtevo.sociallink.slcore.models.feed.PhotoGallery;
import com.ixtevo.sociallink.slcore.R;

import java.util.ArrayList;
import java.util.List;

public class FeedPostGalleryView extends RelativeLayout {

    @BindView(R.id.photo_gallery_gridview1) GridView galleryView1;
    @BindView(R.id.photo_gallery_gridview2) GridView galleryView2;

    // STATE
    private LayoutInflater mInflater;
    private View mainView;
    private GalleryImageTouchedCallback galleryImageTouchedCallback;

    public FeedPostGalleryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        this.init();
    }

    public FeedPostGalleryView(Context context, AttributeSet attrs) { super(context, attrs); mInflater = LayoutInflater.from(context); this.init(); }
    public FeedPostGalleryView(Context context, LayoutInflater layoutInflater) { super(context); this.mInflater = layoutInflater; this.init();  }
    public FeedPostGalleryView(Context context, AttributeSet attrs, LayoutInflater layoutInflater) { super(context, attrs); this.mInflater = layoutInflater; this.init();  }
    public FeedPostGalleryView(Context context, AttributeSet attrs, int defStyle, LayoutInflater layoutInflater) { super(context, attrs, defStyle); this.mInflater = layoutInflater; this.init(); }

    public void init() {
        mainView = mInflater.inflate(com.ixtevo.sociallink.slcore.R.layout.photo_gallery_content, this, true);
        ButterKnife.bind(mainView);
    }

    /**
     * The list must not be null, since its size is read after re-indexing. One to three photos
     * fill one row of that many; four photos give two rows of 2; five or more give a first row of
     * 3.
     */
    public void loadImages(List<PhotoGallery> photoGalleryList, String basePath) {
        reIndexImages(photoGalleryList);

        int listSize = photoGalleryList.size();
        int maxItemsOnRow = photoGalleryList.size() == 4 ? 2 : 3;
        int columns = listSize > 3 ? maxItemsOnRow : listSize;

        // Both adapters get these full lists, not row slices, in the same order as the indexes
        // reIndexImages assigned.
        ArrayList<String> photoUrlList = new ArrayList<>();
        for (PhotoGallery photoGallery : photoGalleryList) {
            photoUrlList.add(basePath + photoGallery.getUrl());
        }

        ArrayList<String> photoThumbUrlList = new ArrayList<>();
        for (PhotoGallery photoGallery : photoGalleryList) {
            photoThumbUrlList.add(basePath + photoGallery.getThumbUrl());
        }

        ArrayList<Integer> photoIdList = new ArrayList<>();
        for (PhotoGallery photoGallery : photoGalleryList) {
            photoIdList.add(photoGallery.getID());
        }

        // The first row takes the first columns photos. With an empty list, columns is 0, the row
        // stays empty and the second grid is hidden.
        ArrayList<PhotoGallery> firstRowList = new ArrayList<>();
        for(int i = 0; i < columns; i++) {
            firstRowList.add(photoGalleryList.get(i));
        }
        CustomFeedImageAdapter adapter1 = new CustomFeedImageAdapter(getContext(), basePath, firstRowList, photoUrlList, photoThumbUrlList, photoIdList);
        // The callback's current value is passed here, so setGalleryImageTouchedCallback has to
        // come before loadImages to reach these adapters.
        adapter1.setGalleryImageTouchedCallback(galleryImageTouchedCallback);
        // The cell width is set on the adapter before the adapter is attached to the grid.
        orientationBasedUI(getResources().getConfiguration().orientation, adapter1, galleryView1, columns);
        galleryView1.setAdapter(adapter1);
        galleryView1.setNumColumns(columns);

        if(columns < listSize) {
            galleryView2.setVisibility(GridView.VISIBLE);
            int column = 0;

            ArrayList<PhotoGallery> secondRowList = new ArrayList<>();
            // Trace: 4 photos give maxItemsOnRow 2 and add indexes 2 and 3. With 7 photos it is 3,
            // and the loop stops when column reaches 2, since 2 + 3 is not below 5, so only
            // indexes 3 and 4 are added.
            int startIdx = columns;
            // The second row fills up to one row's worth, showing at most 5 images overall
            while(startIdx < listSize && column < maxItemsOnRow && (column + maxItemsOnRow < 5)) {
                secondRowList.add(photoGalleryList.get(startIdx));
                startIdx++;
                column++;
            }
            CustomFeedImageAdapter adapter2 = new CustomFeedImageAdapter(getContext(), basePath, secondRowList, photoUrlList, photoThumbUrlList, photoIdList);
            adapter2.setGalleryImageTouchedCallback(galleryImageTouchedCallback);
            orientationBasedUI(getResources().getConfiguration().orientation, adapter2, galleryView2, column);
            galleryView2.setAdapter(adapter2);
            // column is the number of photos actually placed in this row; it sets both the cell
            // width and the column count.
            galleryView2.setNumColumns(column);
        } else {
            galleryView2.setVisibility(GridView.GONE);
        }
    }

    /**
     * Each cell's width is the screen width divided by the column count, e.g. 1080 px / 3 = 360
     * px. With no columns (no images) the cell width is left as it was. The orientation argument
     * is not read; only the current screen width counts.
     */
    private void orientationBasedUI(int orientation, CustomFeedImageAdapter imageAdapter, GridView galleryView, int columns) {
        // Reads the whole display's width through the application context, not the width of this
        // view.
        WindowManager windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        if (imageAdapter != null && columns > 0) {
            int width = metrics.widthPixels / columns;
            imageAdapter.setLayoutParams(width);
        }
    }

    /**
     * Stores each photo's list position on the photo itself; a null list is left alone.
     */
    private void reIndexImages(List<PhotoGallery> photoGalleryList) {
        if(photoGalleryList != null) {
            int size = photoGalleryList.size();
            for (int i = 0; i < size; i++) {
                PhotoGallery photoGallery = photoGalleryList.get(i);
                photoGallery.setIndex(i);
            }
        }
    }

    public void setGalleryImageTouchedCallback(GalleryImageTouchedCallback galleryImageTouchedCallback) {
        this.galleryImageTouchedCallback = galleryImageTouchedCallback;
    }

    public interface GalleryImageTouchedCallback {
        void imageTouched(ArrayList<Integer> photoIdList, ArrayList<String> photoGalleryThumbURLList,
                          ArrayList<String> photoGalleryURLList, int selectedImageIndex);
    }
}
