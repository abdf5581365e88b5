package com.ixtevo.sociallink.slcore.activities;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.adapters.CustomAlbumSelectAdapter;
import com.ixtevo.sociallink.slcore.adapters.CustomGenericAdapter;
import com.ixtevo.sociallink.slcore.adapters.CustomImageSelectAdapter;
import com.ixtevo.sociallink.slcore.models.Album;
import com.ixtevo.sociallink.slcore.models.Image;
import com.ixtevo.sociallink.slcore.utils.CameraUtils;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Picks photos from the device: first its albums (MediaStore buckets, with a "Take Picture" tile
 * where there is a camera), then an album's photos. Up to "image_limit" photos, together with those
 * passed in as "images", go back as "images"; EXTRAS_GROUP_DATA_WRAPPER is passed back unchanged.
 */
public class AlbumSelectActivity extends BaseActivity {

    private static final int TAKE_PICTURE_REQUEST_CODE = 4600;
    private static final String CAMERA_IMAGE_URI_STATE = "CAMERA_IMAGE_URI_STATE";

    private GridView gridView;
    private TextView doneButton;
    private ArrayList<Image> selectedImages;
    private int imageLimit;
    /**
     * The album whose photos are shown, or null while the albums are shown.
     */
    private String openAlbum;
    /**
     * The MediaStore row the camera app writes the new photo into.
     */
    private Uri cameraImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);

        setUpToolbar();

        imageLimit = getIntent().getIntExtra(Constants.INTENT_EXTRA_IMAGE_LIMIT, Constants.IMAGE_SELECTION_LIMIT);
        selectedImages = getIntent().getParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES);
        if (selectedImages == null) {
            selectedImages = new ArrayList<>();
        }
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable(CAMERA_IMAGE_URI_STATE);
        }

        doneButton = (TextView) findViewById(R.id.album_select_done);
        WidgetUtils.applyBrandingToToolbarTitle(doneButton);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelection();
            }
        });
        updateDoneButton();

        gridView = (GridView) findViewById(R.id.album_select_grid);
        checkPermission(new Runnable() {
            @Override
            public void run() {
                showAlbums();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CAMERA_IMAGE_URI_STATE, cameraImageUri);
    }

    private void showAlbums() {
        openAlbum = null;
        setTitle("Select album");

        final ArrayList<Album> albums = new ArrayList<>();
        if (CameraUtils.checkCameraHardware(this)) {
            Album camera = new Album();
            camera.isCameraBtn = true;
            albums.add(camera);
        }
        // Newest photo first, so each album's cover is its latest photo.
        Map<String, String> covers = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (name != null && !covers.containsKey(name)) {
                    covers.put(name, cursor.getString(1));
                }
            }
            cursor.close();
        }
        for (Map.Entry<String, String> entry : covers.entrySet()) {
            Album album = new Album();
            album.name = entry.getKey();
            album.cover = entry.getValue();
            albums.add(album);
        }

        showGrid(new CustomAlbumSelectAdapter(this, albums), 2, covers.isEmpty());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (albums.get(position).isCameraBtn) {
                    takePicture();
                } else {
                    showImages(albums.get(position).name);
                }
            }
        });
    }

    private void showImages(String albumName) {
        openAlbum = albumName;
        setTitle(albumName);

        final ArrayList<Image> images = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{albumName},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(toImage(cursor));
            }
            cursor.close();
        }

        final CustomImageSelectAdapter adapter = new CustomImageSelectAdapter(this, images);
        showGrid(adapter, 3, images.isEmpty());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = images.get(position);
                if (image.isSelected) {
                    image.isSelected = false;
                    selectedImages.remove(image);
                } else if (selectedImages.size() < imageLimit) {
                    image.isSelected = true;
                    selectedImages.add(image);
                } else {
                    Toast.makeText(AlbumSelectActivity.this, "You can pick up to " + imageLimit + " photos.", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
                updateDoneButton();
            }
        });
    }

    /**
     * Builds the photo of the cursor's row (_ID, DISPLAY_NAME, DATA), marked when already picked.
     */
    private Image toImage(Cursor cursor) {
        long imageId = cursor.getLong(0);
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
        Image image = new Image(imageId, cursor.getString(1), cursor.getString(2), uri, false);
        image.isSelected = selectedImages.contains(image);
        return image;
    }

    private void showGrid(CustomGenericAdapter<?> adapter, int columns, boolean isEmpty) {
        int size = getResources().getDisplayMetrics().widthPixels / columns;
        adapter.setLayoutParams(size);
        gridView.setNumColumns(columns);
        gridView.setAdapter(adapter);
        findViewById(R.id.album_select_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void updateDoneButton() {
        doneButton.setText(selectedImages.isEmpty() ? "Done" : "Done (" + selectedImages.size() + ")");
    }

    /**
     * The camera app writes the photo into a new MediaStore row, so no file needs sharing.
     */
    private void takePicture() {
        cameraImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, TAKE_PICTURE_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            discardCameraImage();
            Toast.makeText(this, "No camera app found.", Toast.LENGTH_SHORT).show();
        }
    }

    private void discardCameraImage() {
        if (cameraImageUri != null) {
            getContentResolver().delete(cameraImageUri, null, null);
            cameraImageUri = null;
        }
    }

    /**
     * A photo taken is added to the selection, which goes back at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TAKE_PICTURE_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK || cameraImageUri == null) {
            discardCameraImage();
            return;
        }
        Cursor cursor = getContentResolver().query(cameraImageUri,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && selectedImages.size() < imageLimit) {
                Image image = toImage(cursor);
                image.isSelected = true;
                selectedImages.add(image);
            }
            cursor.close();
        }
        cameraImageUri = null;
        returnSelection();
    }

    private void returnSelection() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(Constants.INTENT_EXTRA_IMAGES, selectedImages);
        if (getIntent().hasExtra(Constants.EXTRAS_GROUP_DATA_WRAPPER)) {
            data.putExtra(Constants.EXTRAS_GROUP_DATA_WRAPPER, getIntent().getSerializableExtra(Constants.EXTRAS_GROUP_DATA_WRAPPER));
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back from an album's photos returns to the albums; from the albums it cancels the picker.
     */
    @Override
    public void onBackPressed() {
        if (openAlbum != null) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }
}
