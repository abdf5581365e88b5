/*
 * Shows a full-screen, swipeable gallery of photos with an overlay of per-photo actions (like,
 * share, comments, history panels, download) that is fed by photo details fetched from the data
 * service. The launching intent supplies parallel lists of image URLs and thumbnails, plus
 * optional photo ids and a post id. Fetched details are cached in photoDataMap by photo id and
 * saved across recreation. Page changes go through pageSelected, which either draws cached details
 * or fetches them; each fetch ends in receivePhotoData, which caches the result and redraws only
 * if the pager still shows that photo. Panels are fragments placed in a frame container and are
 * switched by broadcasts that are received between onResume and onPause.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtevo.sociallink.slcore.adapters.GalleryPagerAdapter;
import com.ixtevo.sociallink.slcore.fragments.BaseDialogFragment;
import com.ixtevo.sociallink.slcore.fragments.PhotoCommentLikesHistoryDialog;
import com.ixtevo.sociallink.slcore.fragments.PhotoCommentsDialog;
import com.ixtevo.sociallink.slcore.fragments.PhotoLikesHistoryDialog;
import com.ixtevo.sociallink.slcore.fragments.PhotoShareHistoryDialog;
import com.ixtevo.sociallink.slcore.models.GetAllPhotosResponse;
import com.ixtevo.sociallink.slcore.models.LikeResponse;
import com.ixtevo.sociallink.slcore.models.PhotoData;
import com.ixtevo.sociallink.slcore.models.PhotoDataHolder;
import com.ixtevo.sociallink.slcore.models.UnLikeResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.utils.FileUtils;
import com.ixtevo.sociallink.slcore.utils.HackyViewPager;
import com.ixtevo.sociallink.slcore.widgets.PhotoActionView;
import com.ixtevo.sociallink.slcore.widgets.PopupWindowUtils;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;
import com.ixtevo.sociallink.slcore.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * Relies on inherited members used below without declaration here: getDataService,
 * userSessionManager, checkPermission and permissionGrantedRunnable.
 */
public class GalleryActivity extends BaseActivity implements DialogInterface.OnDismissListener {

    /**
     * Extras read in onCreate. URLS and THUMBS must be present because their size() is called
     * unguarded. PHOTO_IDS may be absent and is indexed by pager position, like URLS. POST_ID
     * reads as 0 when missing, and SELECTED_INDEX falls back to 0.
     */
    public static final String SELECTED_INDEX_EXTRA_KEY = "SELECTED_INDEX_EXTRA_KEY";
    public static final String URLS_EXTRA_KEY = "URLS_EXTRA_KEY";
    public static final String THUMBS_EXTRA_KEY = "THUMBS_EXTRA_KEY";
    public static final String POST_ID_EXTRA_KEY = "POST_ID_EXTRA_KEY";
    public static final String PHOTO_IDS_EXTRA_KEY = "PHOTO_IDS_EXTRA_KEY";
    /**
     * Used only as the Bundle key for saved photo details in onSaveInstanceState and
     * restorePhotoDataMap, never as an intent extra.
     */
    public static final String PHOTO_DATA_EXTRA_KEY = "PHOTO_DATA_EXTRA_KEY";
    private GalleryPagerAdapter mGalleryAdapter;
    @BindView(R.id.gallery_activity_view_pager)
    HackyViewPager mViewPager = null;
    @BindView(R.id.gallery_activity_close_btn)
    ImageView closeBtn = null;
    @BindView(R.id.gallery_activity_overlay)
    RelativeLayout overlay = null;
    @BindView(R.id.gallery_activity_action_view)
    PhotoActionView actionView;
    @BindView(R.id.gallery_activity_fragment_frame_container)
    FrameLayout frameContainer;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.gallery_activity_more_btn)
    ImageView moreBtn;
    @BindView(R.id.gallery_activity_action_view_wrapper)
    LinearLayout actionViewWrapper = null;
    @BindView(R.id.gallery_activity_action_comment_text)
    TextView commentTextView;
    /**
     * Photo details keyed by photo id. Filled by the bulk post request, single-photo requests and
     * state restore. Read by pageSelected, the back-button broadcast and the more-actions popup.
     * Entries are overwritten by id and never removed.
     */
    private Map<Integer, PhotoData> photoDataMap = new HashMap<>();
    private BroadcastReceiver broadcastReceiver;
    private int postId;
    /**
     * Indexed by pager position. A position at or past its end has no photo id, so no details or
     * actions are loaded for that page. Can be null when the launcher passed no ids.
     */
    private ArrayList<Integer> photoIds;
    private ArrayList<String> urls;
    private ArrayList<String> thumbs;

    /**
     * Actions handled by broadcastReceiver. Because the receiver is registered only while resumed,
     * broadcasts sent while the activity is paused are not delivered to it.
     */
    private IntentFilter showPhotoCommentLikesHistoryIntent = new IntentFilter("com.ixtevo.sociallink.slcore.SHOW_PHOTO_COMMENTS_LIKES_HISTORY_INTENT");
    private IntentFilter showPhotoLikesHistoryIntent = new IntentFilter("com.ixtevo.sociallink.slcore.SHOW_PHOTO_LIKES_HISTORY_INTENT");
    private IntentFilter showPhotoShareHistoryIntent = new IntentFilter("com.ixtevo.sociallink.slcore.SHOW_PHOTO_SHARE_HISTORY_INTENT");
    private IntentFilter dismissAllDialogsIntent = new IntentFilter("com.ixtevo.sociallink.slcore.DISMISS_ALL_DIALOGS_INTENT");
    private IntentFilter photoHistoryBackBtnPressedIntent = new IntentFilter("com.ixtevo.sociallink.slcore.PHOTO_HISTORY_BACK_BTN_PRESSED_INTENT");
    /**
     * The receiver toasts on every completed DownloadManager download, since it does not check
     * which download finished.
     */
    IntentFilter downloadReceivedIntent = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for the whole gallery screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.ixtevo.sociallink.slcore.R.layout.activity_gallery);
        // Fills every @BindView field. They are null until this call, so no view access may move
        // above it.
        ButterKnife.bind(this);
        setTitle(" ");

        int selected = getIntent().getIntExtra(SELECTED_INDEX_EXTRA_KEY, 0);

        urls = getIntent().getExtras().getStringArrayList(URLS_EXTRA_KEY);
        thumbs = getIntent().getExtras().getStringArrayList(THUMBS_EXTRA_KEY);

        photoIds = getIntent().getExtras().getIntegerArrayList(PHOTO_IDS_EXTRA_KEY);
        postId = getIntent().getExtras().getInt(POST_ID_EXTRA_KEY);

        // Restores cached details before requestAllPhotoData runs further down, so a recreated
        // activity reuses them instead of fetching the whole post again.
        restorePhotoDataMap(savedInstanceState);

        // Converted to arrays because GalleryPagerAdapter.setDrawables takes String arrays rather
        // than lists.
        String[] urlArray = new String[urls.size()];
        final String[] urlsArr = urls.toArray(urlArray);

        String[] thumbArray = new String[thumbs.size()];
        final String[] thumbsArr = thumbs.toArray(thumbArray);

        closeBtn.clearColorFilter();
        // Clears any earlier filter and then tints the icon with the feed text colour. SRC_IN
        // keeps the icon's shape and replaces its colour.
        closeBtn.setColorFilter(getResources().getColor(com.ixtevo.sociallink.slcore.R.color.feed_txt_color), PorterDuff.Mode.SRC_IN);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalleryActivity.this.finish();
            }

        });

        WidgetUtils.increaseTouchArea(closeBtn, overlay, 5, 5, 15, 15);

        moreBtn.clearColorFilter();
        moreBtn.setColorFilter(getResources().getColor(com.ixtevo.sociallink.slcore.R.color.feed_txt_color), PorterDuff.Mode.SRC_IN);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup needs the current photo's cached details; showExtraActionsPopup does
                // nothing until they are loaded.
                showExtraActionsPopup(moreBtn);
            }
        });

        mGalleryAdapter = new GalleryPagerAdapter();
        mGalleryAdapter.setDrawables(thumbsArr, urlsArr, getApplicationContext());
        mViewPager.setAdapter(mGalleryAdapter);
        // Taps and long presses toggle the overlay. Zoom changes instead force it on or off
        // depending on where the zoomed image sits.
        mGalleryAdapter.setGalleryPagerListener(new GalleryPagerAdapter.GalleryPagerListener() {
            @Override
            public void onPhotoClicked(View view, int position) {
                toggleOverlay();
            }

            @Override
            public void onScaleChanged(float scaleFactor, float focusX, float focusY, int mode, float bottomOverScale, RectF rect) {
                Timber.v("onScaleChanged scaleFactor:" + scaleFactor + ", rect" + rect);
                // The overlay is kept only while the visible rect's left edge is strictly between
                // -1 and 1. For example, left=0.4 shows it, and left=-120 after panning a zoomed
                // photo hides it.
                if (rect != null && rect.left > -1.0 && rect.left < 1.0) {
                    showOverlay();
                } else {
                    hideOverlay();
                }
            }

            @Override
            public void onMatrixChanged(RectF rect, int position) {
            }

            @Override
            public void onPhotoLongClicked(View view, int position) {
                toggleOverlay();
            }
        });
        // Set before the page-change listener is added, so this initial jump does not call
        // pageSelected; requestAllPhotoData below handles the first page instead.
        mViewPager.setCurrentItem(selected);
        // Lets the gallery rotate with the device sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        actionView.setPhotoActionsCallback(new PhotoActionView.PhotoActionsCallback() {
            @Override
            public void viewLikes(PhotoData data) {
                // showDialog stacks the panel over anything already in the fragment container. The
                // tag names the panel class.
                showDialog(PhotoLikesHistoryDialog.newInstance(data.photoId, false), "PhotoLikesHistoryDialog");
            }

            @Override
            public void viewShares(PhotoData data) {
                showDialog(PhotoShareHistoryDialog.newInstance(data.photoId, false), "PhotoShareHistoryDialog");
            }

            @Override
            public void viewComments(PhotoData data) {
                showDialog(PhotoCommentsDialog.newInstance(data, false), "PhotoCommentsDialog");
            }

            @Override
            public void like(PhotoData data, int position) {
                // The flag is flipped before the request so the UI reacts at once. The like and
                // unlike handlers set it back if the server call fails.
                data.likedPhoto = !data.likedPhoto;
                if (data.likedPhoto) {
                    callLikePhoto(data);
                } else {
                    callUnLikePhoto(data);
                }
            }

            @Override
            public void share(PhotoData data, View view) {
                doShare(data, view);
            }

            @Override
            public void doComments(PhotoData data) {
                showDialog(PhotoCommentsDialog.newInstance(data, true), "PhotoCommentsDialog");
            }
        });

        // Runs after the adapter and action callbacks are set up, because its responses draw into
        // actionView and the overlay.
        requestAllPhotoData(selected);

        // With no post id and no photo ids there is nothing to fetch details for, so the action
        // bar and the more button are hidden.
        if (postId <= 0 && (photoIds == null || photoIds.size() == 0)) {
            moreBtn.setVisibility(View.GONE);
            actionViewWrapper.setVisibility(View.GONE);
        } else {
            actionViewWrapper.setVisibility(View.VISIBLE);
            moreBtn.setVisibility(View.VISIBLE);
        }

        // Created here but registered only in onResume. Each handled action swaps which panel
        // fragment occupies the frame container, or closes it.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.ixtevo.sociallink.slcore.SHOW_PHOTO_COMMENTS_LIKES_HISTORY_INTENT".equals(intent.getAction())) {
                    // Reads 0 when the extra is missing; the value is passed to the panel
                    // unchecked.
                    int commentId = intent.getIntExtra("EXTRAS_PHOTO_COMMENT_ID", 0);
                    //go to all likes for a particular comment
                    replaceDialog(PhotoCommentLikesHistoryDialog.newInstance(commentId, true), "PhotoCommentLikesHistoryDialog");

                } else if ("com.ixtevo.sociallink.slcore.SHOW_PHOTO_LIKES_HISTORY_INTENT".equals(intent.getAction())) {
                    int photoId = intent.getIntExtra("EXTRAS_PHOTO_ID", 0);
                    replaceDialog(PhotoLikesHistoryDialog.newInstance(photoId, true), "PhotoLikesHistoryDialog");

                } else if ("com.ixtevo.sociallink.slcore.SHOW_PHOTO_SHARE_HISTORY_INTENT".equals(intent.getAction())) {
                    int photoId = intent.getIntExtra("EXTRAS_PHOTO_ID", 0);
                    replaceDialog(PhotoShareHistoryDialog.newInstance(photoId, true), "PhotoShareHistoryDialog");

                } else if ("com.ixtevo.sociallink.slcore.DISMISS_ALL_DIALOGS_INTENT".equals(intent.getAction())) {
                    // When true, dismissAllDialogs refetches the current photo before closing a
                    // comments panel, so counts changed inside the panel are shown.
                    boolean forceRefresh = intent.getBooleanExtra("EXTRAS_FORCE_REFRESH", false);
                    dismissAllDialogs(forceRefresh);

                } else if ("com.ixtevo.sociallink.slcore.PHOTO_HISTORY_BACK_BTN_PRESSED_INTENT".equals(intent.getAction())) {
                    // Returns to the comments panel for the photo now under the pager, built from
                    // cached details. If that photo is not cached, no replacement happens and the
                    // history panel stays open.
                    int selectedPhotoIndex = mViewPager.getCurrentItem();
                    if (photoIds != null && photoIds.size() > 0) {
                        if (selectedPhotoIndex >= 0 && selectedPhotoIndex < photoIds.size()) {
                            int photoId = photoIds.get(selectedPhotoIndex);
                            PhotoData photo = photoDataMap.get(photoId);
                            if (photo != null) {
                                replaceDialog(PhotoCommentsDialog.newInstance(photo, false), "PhotoCommentsDialog");
                            }
                        }
                    }

                } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    // Skips the toast once the activity is closing.
                    if (!isFinishing()) {
                        Toast.makeText(GalleryActivity.this, "Download completed...", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Copies the cached values into a parcelable array so details survive recreation. With an
        // empty cache nothing is stored, and restore then reads a null holder and leaves the map
        // as is.
        if (photoDataMap != null && outState != null) {
            PhotoDataHolder holder = new PhotoDataHolder();
            if (photoDataMap != null && photoDataMap.size() > 0) {
                holder.photoData = new PhotoData[photoDataMap.size()];
                int i = 0;
                for (PhotoData photo : photoDataMap.values()) {
                    holder.photoData[i] = photo;
                    i++;
                }
                outState.putParcelable(PHOTO_DATA_EXTRA_KEY, holder);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate already restored from the same bundle. This second pass re-puts the same
        // entries, and because put overwrites by id the map does not grow.
        restorePhotoDataMap(savedInstanceState);
    }

    /**
     * Accepts a null bundle (first launch) and a holder that is missing or empty; in each of those
     * cases the map is left untouched.
     */
    private void restorePhotoDataMap(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            PhotoDataHolder photoDataHolder = savedInstanceState.getParcelable(PHOTO_DATA_EXTRA_KEY);
            if (photoDataHolder != null && photoDataHolder.photoData != null && photoDataHolder.photoData.length > 0) {
                for (PhotoData p : photoDataHolder.photoData) {
                    // An entry with a photoId already in the map replaces the earlier one.
                    photoDataMap.put(p.photoId, p);
                }
            }
            Timber.d("photoDataHolder: " + photoDataHolder);
        }

    }

    /**
     * Uses add, so the new panel sits above any panel already in the container, and fades in. It
     * is not put on the back stack.
     */
    private void showDialog(BaseDialogFragment dialogFragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.add(com.ixtevo.sociallink.slcore.R.id.gallery_activity_fragment_frame_container, dialogFragment, tag).commit();
    }

    /**
     * Uses replace, which removes every fragment in the container before adding this one. No fade
     * animation is set here.
     */
    private void replaceDialog(BaseDialogFragment dialogFragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(com.ixtevo.sociallink.slcore.R.id.gallery_activity_fragment_frame_container, dialogFragment, tag)
                .commit();
    }

    /**
     * Removes only the fragment that findFragmentById returns for the container, so one call
     * closes one panel. Does nothing when the container is empty.
     */
    private void dismissAllDialogs(boolean forceRefresh) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment dialogFragment = fm.findFragmentById(com.ixtevo.sociallink.slcore.R.id.gallery_activity_fragment_frame_container);

        if (dialogFragment != null) {

            if (forceRefresh) {
                if (dialogFragment instanceof PhotoCommentsDialog) {
                    try {
                        // The refetch is queued before the panel is removed. Its response redraws
                        // the action view whenever it arrives. Any failure here is logged, and the
                        // panel is still removed.
                        int position = mViewPager.getCurrentItem();
                        if (photoIds != null && photoIds.size() > 0) {
                            if (position >= 0 && position < photoIds.size()) {
                                int photoId = photoIds.get(position);
                                requestPhotoData(photoId);
                            }
                        }
                    } catch (Exception e) {
                        Timber.e(e, "Error updating data");
                    }
                }
            }

            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            ft.remove(dialogFragment).commit();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            Timber.e(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver is registered once per filter. The single unregisterReceiver call in
        // onPause removes all six registrations together.
        registerReceiver(broadcastReceiver, showPhotoCommentLikesHistoryIntent);
        registerReceiver(broadcastReceiver, showPhotoLikesHistoryIntent);
        registerReceiver(broadcastReceiver, showPhotoShareHistoryIntent);
        registerReceiver(broadcastReceiver, dismissAllDialogsIntent);
        registerReceiver(broadcastReceiver, photoHistoryBackBtnPressedIntent);
        registerReceiver(broadcastReceiver, downloadReceivedIntent);
    }

    /**
     * Shows a two-choice popup. The first choice shares straight through the data service and then
     * refetches the photo so its counts update. The second opens ShareActivity with the photo id.
     */
    private void doShare(final PhotoData photo, View viewToAnchor) {
        final PopupWindow popupWindow = PopupWindowUtils.createSharePopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataService().sharePhoto(getApplicationContext(), photo.photoId, null, new ResponseHandler() {
                    @Override
                    public void handleResponse(boolean success, Object object) {
                        handleSharePhotoResponse(success, (ResponseBody) object);
                    }

                    public void handleSharePhotoResponse(boolean success, ResponseBody object) {
                        // The response can arrive after the user has left, so toasts and redraws
                        // are skipped once the activity is destroyed or finishing.
                        if (!isDestroyed() && !isFinishing()) {
                            if (success) {
                                Toast.makeText(GalleryActivity.this, "Photo shared", Toast.LENGTH_SHORT).show();
                                if (success) {
                                    requestPhotoData(photo.photoId);
                                }
                            }
                        }
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GalleryActivity.this, ShareActivity.class);
                intent.putExtra("PHOTO_ID", photo.photoId);
                startActivity(intent);
            }
        });
        popupWindow.setAnimationStyle(com.ixtevo.sociallink.slcore.R.style.animationName);
        // Moves the popup upward by twice the popup height so it opens above the anchor. For
        // example, a 48px height gives a y offset of -96.
        popupWindow.showAsDropDown(viewToAnchor, 0, (int) getResources().getDimension(com.ixtevo.sociallink.slcore.R.dimen.share_popup_window_height) * -2, Gravity.TOP);
    }

    /**
     * Draws cached details at once, or fetches them when missing. Positions at or past the end of
     * photoIds, and a null or empty list, are ignored.
     */
    private void pageSelected(int position) {
        if (photoIds != null && photoIds.size() > 0) {
            if (position < photoIds.size()) {
                Integer photoId = photoIds.get(position);
                PhotoData data = photoDataMap.get(photoId);
                if (data != null) {
                    updatePhotoActionView(data);
                } else {
                    requestPhotoData(photoId);
                }
            }
        }
    }

    /**
     * Picks a source for details, in this order: the existing cache; one bulk request for the
     * whole post; or, when only ids are known, a single fetch for the selected photo via
     * pageSelected. For example, a restored cache makes no request, postId=12 with an empty cache
     * calls getAllPhotoData, and postId=0 with ids calls getPhotoData for the selected id only.
     */
    private void requestAllPhotoData(final int requestedIndex) {
        try {
            if (photoDataMap != null && photoDataMap.size() > 0) {
                pageSelected(requestedIndex);

            } else if (postId > 0) {
                progressBar.setVisibility(View.VISIBLE);
                getDataService().getAllPhotoData(this, postId, false, new ResponseHandler() {
                    @Override
                    public void handleResponse(boolean success, Object object) {
                        handleAllPhotosResponse(success, (GetAllPhotosResponse) object);
                    }

                    public void handleAllPhotosResponse(boolean success, GetAllPhotosResponse response) {
                        if (!isDestroyed() && !isFinishing()) {
                            // All photos of the post are cached at once, so later swipes are
                            // served by pageSelected from the map. On a null response only the
                            // progress bar is hidden.
                            if (response != null && response.photoGallery != null) {
                                for (PhotoData p : response.photoGallery) {
                                    photoDataMap.put(p.photoId, p);
                                }
                                pageSelected(requestedIndex);
                            }
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                });

            } else if (photoIds != null && photoIds.size() > 0) {
                pageSelected(requestedIndex);
            }
        } catch (Exception e) {
            Timber.e(e, "Error getting photo data");
            hideOverlay();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Each call shows the progress bar, and the response hides it again. A failed fetch hides the
     * overlay instead of showing stale actions.
     */
    private void requestPhotoData(int photoId) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            getDataService().getPhotoData(this, photoId, false, new ResponseHandler() {
                @Override
                public void handleResponse(boolean success, Object object) {
                    handlePhotoDataResponse(success, (PhotoData) object);
                }

                public void handlePhotoDataResponse(boolean success, PhotoData response) {
                    if (!isDestroyed() && !isFinishing()) {
                        if (success) {
                            receivePhotoData(response);
                        } else {
                            hideOverlay();
                        }
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e, "Error getting photo data");
            hideOverlay();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the details even if the user has already swiped away; updatePhotoActionView then
     * decides whether to draw them.
     */
    private void receivePhotoData(PhotoData data) {
        if (data != null) {
            photoDataMap.put(data.photoId, data);
            updatePhotoActionView(data);
        }
    }

    private void updatePhotoActionView(PhotoData data) {
        // The caption is cleared first, so a missing caption never leaves the previous photo's
        // text on screen. On a mismatch the current page's cached caption is put back.
        commentTextView.setText("");
        commentTextView.setVisibility(View.GONE);

        // Responses arrive asynchronously. For example, a fetch started on page 2 can return after
        // a swipe to page 3.
        int currentPosition = mViewPager.getCurrentItem();
        //make sure we are still on same page
        if (photoIds != null && photoIds.size() > 0) {
            if (currentPosition < photoIds.size()) {
                Integer photoId = photoIds.get(currentPosition);
                // photoId unboxes here, so the ids are compared by value. A mismatch leaves
                // actionView as it was and only restores the caption of the page now showing.
                if (photoId == data.photoId) {
                    // Passes the position along with the data; the like callback later receives a
                    // position in return.
                    actionView.load(data, currentPosition);
                    showOverlay();

                    if (data.caption != null && !data.caption.isEmpty()) {
                        commentTextView.setText(data.caption);
                        commentTextView.setVisibility(View.VISIBLE);
                    } else {
                        commentTextView.setText("");
                        commentTextView.setVisibility(View.GONE);
                    }
                } else {
                    Timber.w("photo ids are not equal, not on same page now. photoId=" + photoId + ", currentPosition=" + currentPosition);
                    PhotoData shown = photoDataMap.get(photoId);
                    if (shown != null && shown.caption != null && !shown.caption.isEmpty()) {
                        commentTextView.setText(shown.caption);
                        commentTextView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    private void hideOverlay() {
        overlay.setVisibility(View.GONE);
    }

    private void showOverlay() {
        overlay.setVisibility(View.VISIBLE);
    }

    /**
     * Used by both tap and long press on a photo.
     */
    private void toggleOverlay() {
        if (overlay.getVisibility() == View.VISIBLE) {
            hideOverlay();
        } else {
            showOverlay();
        }
    }

    /**
     * On success, stores the returned likeId so a later unlike can send it. On failure, reverts
     * the flag set in the like callback. Either way it refetches the photo, which hides the
     * progress bar and redraws the action view with the server's counts.
     */
    private void callLikePhoto(final PhotoData data) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            getDataService().likePhoto(getApplicationContext(), data.photoId, new ResponseHandler() {
                @Override
                public void handleResponse(boolean success, Object object) {
                    handleLikeResponse(success, (LikeResponse) object);
                }

                public void handleLikeResponse(boolean success, LikeResponse response) {
                    if (!isDestroyed() && !isFinishing()) {
                        if (success) {
                            data.likeId = response.getLikeId();
                        } else {
                            data.likedPhoto = false;
                        }
                        requestPhotoData(data.photoId);
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the likeId kept on the details, which comes from callLikePhoto or from fetched data.
     * Success clears it to 0, and failure sets the flag back to liked before the refetch.
     */
    private void callUnLikePhoto(final PhotoData data) {
        try {
            progressBar.setVisibility(View.VISIBLE);
            getDataService().unLikePhoto(getApplicationContext(), data.likeId, new ResponseHandler() {
                @Override
                public void handleResponse(boolean success, Object object) {
                    handleUnLikeResponse(success, (UnLikeResponse) object);
                }

                public void handleUnLikeResponse(boolean success, UnLikeResponse response) {
                    if (!isDestroyed() && !isFinishing()) {
                        if (success) {
                            data.likeId = 0;
                        } else {
                            data.likedPhoto = true;
                        }
                        requestPhotoData(data.photoId);
                    }
                }
            });
        } catch (Exception e) {
            Timber.e(e);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens only when the current page has a photo id and cached details. Otherwise tapping the
     * more button does nothing.
     */
    private void showExtraActionsPopup(final View anchor) {
        final int currentPosition = mViewPager.getCurrentItem();
        if (photoIds != null && currentPosition < photoIds.size()) {
            Integer photoId = photoIds.get(currentPosition);
            PhotoData data = photoDataMap.get(photoId);
            if (data != null) {
                PopupWindow window = PopupWindowUtils.showExtraPhotoActionsPopup(
                        this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(anchor.getContext());
                                builder.setTitle(getResources().getString(com.ixtevo.sociallink.slcore.R.string.delete_photo));
                                builder.setMessage(com.ixtevo.sociallink.slcore.R.string.delete_photo_confirm);
                                builder.setCancelable(false)
                                        .setPositiveButton(com.ixtevo.sociallink.slcore.R.string.delete_photo, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(com.ixtevo.sociallink.slcore.R.string.text_cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                builder.create().show();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The download is wrapped in a Runnable and handed to
                                // checkPermission. The page is read again inside run(), so the
                                // photo downloaded is the one showing when the runnable executes.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        int currentPosition = mViewPager.getCurrentItem();
                                        // Guards against a pager position past the URL list;
                                        // nothing is downloaded in that case.
                                        if (currentPosition < urls.size()) {
                                            String photoUrl = urls.get(currentPosition);
                                            if (photoUrl.startsWith("/")) {
                                                // site-relative url, prefix it with the site url
                                                photoUrl = userSessionManager.getSiteUrl() + photoUrl;
                                            }
                                            try {
                                                // The file name argument keeps the leading slash:
                                                // for .../img/a.jpg it is "/a.jpg". A URL with no
                                                // slash would make lastIndexOf return -1 and
                                                // substring throw, which the catch reports as an
                                                // error toast.
                                                FileUtils.downloadFile(
                                                        GalleryActivity.this,
                                                        photoUrl,
                                                        photoUrl.substring(photoUrl.lastIndexOf("/"), photoUrl.length()));
                                                // Only reports that the request was handed off;
                                                // completion is reported by the receiver's
                                                // download-complete branch.
                                                Toast.makeText(GalleryActivity.this, "Download started...", Toast.LENGTH_SHORT).show();

                                            } catch (Exception e) {
                                                Toast.makeText(GalleryActivity.this, "Error downloading photo", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                };
                                checkPermission(runnable);
                            }
                        });
                window.setAnimationStyle(com.ixtevo.sociallink.slcore.R.style.animationName);
                window.showAsDropDown(anchor, 0, 0, Gravity.BOTTOM);
            }
        }
    }

    /***************************************************************************************
     *  Subclass BaseActivity Overrides
     ***************************************************************************************/

    @Override
    protected void showRequestPermissionRationale() {
        // Shown when storage permission needs an explanation. OK asks again through
        // checkPermission, and Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(com.ixtevo.sociallink.slcore.R.string.permission_storage_info);
        builder.setCancelable(false)
                .setPositiveButton(com.ixtevo.sociallink.slcore.R.string.permission_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-requests with the inherited permissionGrantedRunnable rather than a
                        // new runnable.
                        checkPermission(permissionGrantedRunnable);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.ixtevo.sociallink.slcore.R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void showAppPermissionSettings() {
        // Shown when the storage permission can no longer be requested in the app. The positive
        // button opens this app's system settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage(com.ixtevo.sociallink.slcore.R.string.permission_storage_force);
        builder.setCancelable(false)
                .setPositiveButton(com.ixtevo.sociallink.slcore.R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URI scheme comes from a string resource, and the scheme-specific
                        // part is this app's package name. Settings uses this pair to choose which
                        // app's details page to open.
                        Uri uri = Uri.fromParts(getString(com.ixtevo.sociallink.slcore.R.string.permission_package), getPackageName(), null);
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // NO_HISTORY keeps the settings screen out of the activity history once
                        // the user leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.setData(uri);
                        // Started for a result with the shared permission request code.
                        startActivityForResult(intent, Constants.PERMISSION_REQUEST_CODE);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(com.ixtevo.sociallink.slcore.R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


}
