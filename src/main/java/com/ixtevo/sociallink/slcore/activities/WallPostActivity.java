/*
 * Runs the screen for writing a wall post that can hold text, images chosen on the album screen,
 * and a link preview built by a web scraper service. Typing or the clipboard feeds links to a
 * delayed scrape request, and the latest response drives the article card and, once added, the
 * post's HTML. Image choices set off a background size count whose result is applied only if no
 * newer count has started. The post button is re-evaluated through setPost whenever text, images,
 * size or the article change. A post with images first compresses and uploads them, then posts
 * with the returned URLs; other posts go straight to the post endpoint.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.UserDictionary;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.adapters.ArticleImageSelectionPagerAdapter;
import com.ixtevo.sociallink.slcore.adapters.CustomSelectedImageAdapter;
import com.ixtevo.sociallink.slcore.models.FileUploadResponse;
import com.ixtevo.sociallink.slcore.models.GroupDataWrapper;
import com.ixtevo.sociallink.slcore.models.Image;
import com.ixtevo.sociallink.slcore.models.MemberProfile;
import com.ixtevo.sociallink.slcore.models.ScraperImage;
import com.ixtevo.sociallink.slcore.models.ScraperReqEvent;
import com.ixtevo.sociallink.slcore.models.ScraperResponse;
import com.ixtevo.sociallink.slcore.models.WallPost;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.utils.HackyViewPager;
import com.ixtevo.sociallink.slcore.utils.ImageUtils;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;
import com.ixtevo.sociallink.slcore.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import timber.log.Timber;

public class WallPostActivity extends BaseActivity {
    /**
     * Card markup used when an image is chosen. getArticleHtml swaps each placeholder word for an
     * HTML-encoded value, and because String.replace changes every match, DESTINATION_URL is
     * filled in both anchors.
     */
    private static final String ARTICLE_HTML_TEMPLATE = "<div class=\"scraper-result row mleft-0 mright-0 mbottom-15\"><div class=\"scraper-images col-sm-4 pleft-0 pright-0\"><a href=\"DESTINATION_URL\" target=\"_blank\"><img src=\"IMAGE_URL\" class=\"scraper-image-fit\"/></a></div><div class=\"scraper-content col-sm-8 pleft-0 pright-0\" ><div class=\"col-xs-12 \"><h4 class=\"mtop-25\"><a href=\"DESTINATION_URL\" target=\"_blank\"><span>TITLE</span></a></h4><span>DESCRIPTION/CONTENT</span><div class=\"scraper-website\">SOURCE WEBSITE</div></div></div></div>";
    /**
     * Same card without the image column, used when no image URL is given, so it has no IMAGE_URL
     * placeholder to fill.
     */
    private static final String ARTICLE_HTML_TEMPLATE_NO_IMAGE = "<div class=\"scraper-result row mleft-0 mright-0 mbottom-15\"><div class=\"scraper-content col-sm-8 pleft-0 pright-0\"  style=\"width:100%\"><div class=\"col-xs-12 pleft-0 pright-0\"><h4 class=\"mtop-25\"><a href=\"DESTINATION_URL\" target=\"_blank\"><span>TITLE</span></a></h4><span>DESCRIPTION/CONTENT</span><div class=\"scraper-website\">SOURCE WEBSITE</div></div></div></div>";
    /**
     * Request code sent to AlbumSelectActivity; onActivityResult only accepts results carrying
     * this code with RESULT_OK.
     */
    public static final int WALLPOST_SELECT_IMAGE_REQUEST_CODE = 4500;
    @BindView(R.id.pbProgress)
    View pbProgress;
    @BindView(R.id.status_text_field)
    TextView statusTextView;
    @BindView(R.id.header_rl)
    RelativeLayout header;
    @BindView(R.id.activity_wallpost_header_title_tv)
    TextView title;
    @BindView(R.id.tv_cancel)
    ImageView cancelBtn;
    @BindView(R.id.tv_post)
    TextView tvWallPost;
    @BindView(R.id.et_post)
    EditText etWallText;
    @BindView(R.id.camera_photo)
    ImageView cameraPhoto;
    @BindView(R.id.wall_post_footer)
    LinearLayout footer;
    /**
     * Images in the post. loadSelectedImages swaps in the list from an intent, toggleSelection
     * removes entries, and finish sets it to null.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * Latest accepted scrape result, non-null while the article card is shown. Its event's isAdded
     * flag decides whether doWallPost turns it into HTML, but any non-null value already counts as
     * content in setPost.
     */
    private ScraperResponse lastScraperResponse = null;
    /**
     * Index into lastScraperResponse's images for the card and the posted HTML; set to 0 by every
     * accepted scrape and by removal, and changed by taps in the dialog's pager.
     */
    private int selectedArticleImageIndex = 0;
    private Dialog articleImagesDialog = null;
    @BindView(R.id.profile_image)
    ImageView profileImage;
    @BindView(R.id.wall_post_grid_view_selected_images)
    GridView gridView;
    private CustomSelectedImageAdapter adapter;
    /**
     * Sum of compressed image sizes in bytes, written only on the UI thread by the newest size
     * calculation.
     */
    int totalBytes = 0;
    /**
     * True from the start of a size calculation until its result is applied; setPost keeps the
     * button disabled meanwhile.
     */
    boolean isRecalculatingFileSize = false;
    /**
     * Number of the newest size calculation. Each worker keeps its own number and drops its result
     * if this has moved on.
     */
    private int sizeCalculationCount = 0;
    /**
     * URL of the last scrape whose response was applied; a later request for the same URL is
     * skipped, including after the article was removed.
     */
    private String lastScraperResourceUrl = null;
    private GroupDataWrapper currentGroup;

    @BindView(R.id.wall_post_article_container)
    LinearLayout articleContainer;
    @BindView(R.id.wall_post_article_sub_container)
    RelativeLayout articleSubContainer;
    @BindView(R.id.wall_post_article_image)
    ImageView articleImage;
    @BindView(R.id.wall_post_article_title)
    TextView articleTitle;
    @BindView(R.id.wall_post_article_description)
    TextView articleDescr;
    @BindView(R.id.wall_post_article_source)
    TextView articleSource;
    @BindView(R.id.wall_post_article_clipboard_header)
    TextView articleClipboardHeader;
    @BindView(R.id.wall_post_article_remove_image_container_btn)
    ImageView removeArticleContainerBtn;


    /**
     * Time of the last accepted post click, from elapsedRealtime. Together with MIN_CLICK_TIME it
     * drops clicks that come less than 2000 ms after the previous accepted one.
     */
    private long mLastClickTime = 0;
    private long MIN_CLICK_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixtevo.sociallink.slcore.R.layout.activity_wall_post);
        boolean handleSharedText = false;
        // Views must be bound before init, which styles them and attaches listeners.
        ButterKnife.bind(this);
        init();
        showSuggestiveKeyboard();
        // adjust on orientation change
        orientationBasedUI(getResources().getConfiguration().orientation);
        // any photos
        Intent currentIntent = getIntent();

        if(currentIntent != null) {
            // shared Text
            // currentGroup could be null and intent could have the value
            final String postText = getIntent().getStringExtra("EXTRA_SHARED_TEXT");
            // The text watcher is already attached by init, so setting the text here also runs
            // setPost and sends the shared text to the scraper.
            if(postText != null && postText.length() > 0) {
                etWallText.setText(postText);
                // Puts the cursor after the shared text.
                etWallText.setSelection(etWallText.length());
                handleSharedText = true;

            }

            // The group extra may be absent, which leaves currentGroup null and the post without a
            // group ID.
            currentGroup = (GroupDataWrapper) currentIntent.getSerializableExtra("EXTRAS_GROUP_DATA_WRAPPER");
            // With no "images" extra the current empty list is kept; the grid and the size count
            // are still set up.
            loadSelectedImages(currentIntent.getParcelableArrayListExtra("images"));
        }
        if(!handleSharedText) {
            // Looks for a link in the clipboard only when no shared text came in, so a shared link
            // is not replaced by a clipboard one.
            searchClipDataForArticle();
        }
        // enable post button based on the current content
        setPost();

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // save group Data wrapper
        if(currentGroup != null && outState != null) {
            // Saved under the same key the intents use, so onRestoreInstanceState reads it back
            // the same way.
            outState.putSerializable("EXTRAS_GROUP_DATA_WRAPPER", currentGroup);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(savedInstanceState != null) {
            // restore group Data wrapper
            currentGroup = (GroupDataWrapper) savedInstanceState.getSerializable("EXTRAS_GROUP_DATA_WRAPPER");

        }
    }

    // for checking size limit (50 MB)
    private boolean isOverSizeLimit() {
        // Subtracts and tests the sign rather than comparing directly. A total equal to the limit
        // gives 0 and does not count as over.
        return totalBytes - Constants.MAX_FILE_UPLOAD_SIZE > 0;
    }

    // enabling wall post button based on whether
    //  Image/Text not null
    private void setPost() {
        final boolean overSizeLimit = isOverSizeLimit();
        // wall post  enabled only if returned size is below 50 MB
        // and if some text or image is present
        if (!isRecalculatingFileSize && !overSizeLimit && (lastScraperResponse != null || etWallText.getText().toString().trim().length() > 0 || (selectedImages != null && selectedImages.size() > 0))) {
            enablePostButton(true);
        } else {
            enablePostButton(false);
        }
    }

    // enables post
    private void enablePostButton(boolean enable) {
        // Both enabled and clickable are set, so the click listener cannot fire while the button
        // is off.
        tvWallPost.setEnabled(enable);
        tvWallPost.setClickable(enable);
    }

    // for uploading pictures
    //with a progress bar
    private void postPictures() {
        // Disable/Hide buttons
        enablePostButton(false);
        tvWallPost.setEnabled(false);
        // Hides the keyboard so the progress bar and any error toast are visible during the
        // upload.
        closeKeyboard();
        pbProgress.setVisibility(View.VISIBLE);
        if(selectedImages != null) {
            // The Handler belongs to the calling thread's looper, which is the main thread for a
            // click. Compression therefore runs there after the current event finishes, not on a
            // worker.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Any exception from compressing or sending is logged and turned into an
                        // error toast that also re-enables the button.
                        postPictures(selectedImages);
                    } catch (Exception ex) {
                        Timber.e(ex);
                        handleWallPostError("Error posting wall comment");
                    }
                }
            });
        }
    }

    // UI updating on error while wall post
    private void handleWallPostError(final String errorMessage) {
        // Runs on the UI thread so it can be called from any callback. It hides the progress bar
        // and turns the button back on for another try.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbProgress.setVisibility(View.GONE);
                enablePostButton(true);
                Toast.makeText(WallPostActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    // Create/Upload Multi-Part request
    private void postPictures(ArrayList<Image> imageList) throws IOException {
        // An empty or null list sends nothing.
        if (imageList == null || imageList.size() == 0) return;
        // Form field sent with every upload, with value "Feed".
        MultipartBody.Part dataPart = MultipartBody.Part.createFormData("FileType", "Feed");
        MediaType mediaType = MediaType.parse("image/jpeg");
        // Collects every compressed temp file so that handleUploadResponse, or the failure path
        // below, can delete it.
        final ArrayList<File> uploadedFiles = new ArrayList<File>();
        if (imageList.size() == 1) {
            // One image uses the single-file endpoint with a part named "file" and file name
            // photo1.jpeg.
            File content = ImageUtils.compressAndGetContent(getApplicationContext(), imageList.get(0));
            uploadedFiles.add(content);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", "photo1.jpeg", RequestBody.create(mediaType, content));
            getDataService().uploadFile(getApplicationContext(), dataPart, filePart, new ResponseHandler<FileUploadResponse>() {
                @Override
                public void handleResponse(boolean success, FileUploadResponse fileUploadResponse) {
                    onUploadResult(success, fileUploadResponse);
                }

                public void onUploadResult(boolean success, FileUploadResponse fileUploadResponse) {
                    // A response that arrives after the screen is finishing or destroyed is
                    // ignored.
                    if (!isDestroyed() && !isFinishing()) {
                        handleUploadResponse(success, fileUploadResponse, uploadedFiles);
                    }
                }
            });
        } else {
            // Form parts sent to the multi-file endpoint, one entry per image, in list order.
            Map<String, RequestBody> formDataParts = new HashMap<>(imageList.size());
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (int i = 0; i < imageList.size(); i++) {
                File content;
                try {
                    content = ImageUtils.compressAndGetContent(getApplicationContext().getApplicationContext(), imageList.get(i));
                } catch (Exception e) {
                    // the temp files of the images already compressed are dropped before the failure goes on
                    cleanUpTempFiles(uploadedFiles);
                    throw e;
                }
                uploadedFiles.add(content);
                RequestBody part = RequestBody.create(mediaType, content);
                // the key carries the file name into the part's content disposition
                formDataParts.put((i + 1) + "\"; filename=\"" + "photo" + (i + 1) + ".jpg", part);
            }
            getDataService().uploadFiles(getApplicationContext(), dataPart, formDataParts, new ResponseHandler<FileUploadResponse>() {
                @Override
                public void handleResponse(boolean success, FileUploadResponse fileUploadResponse) {
                    onUploadResult(success, fileUploadResponse);
                }

                public void onUploadResult(boolean success, FileUploadResponse fileUploadResponse) {
                    if (!isDestroyed() && !isFinishing()) {
                        handleUploadResponse(success, fileUploadResponse, uploadedFiles);
                    }
                }
            });
        }
    }

    private void handleUploadResponse(boolean success, FileUploadResponse fileUploadResponse, ArrayList<File> uploadedFiles) {
        // delete all cache files
        cleanUpTempFiles(uploadedFiles);
        if (success) {
            Timber.i("Upload Success");
            // do wall post
            if (fileUploadResponse != null) {
                if (fileUploadResponse.getUrls().size() > 0) {
                    // The wall post is created only when the upload returns at least one URL, and
                    // those URLs become the post's images.
                    doWallPost(fileUploadResponse.getUrls());
                }
            }
        } else {
            handleWallPostError("Error uploading pictures.");
        }
    }

    private void cleanUpTempFiles(ArrayList<File> uploadedFiles) {
        if(uploadedFiles != null && uploadedFiles.size() > 0) {

            for(File uploadedFile : uploadedFiles) {
                // A failed delete is only logged; the loop still tries every remaining file.
                if(uploadedFile.delete()) {

                    Timber.d("Temp File was deleted: " + uploadedFile.getName());
                }
                else {
                    Timber.e("Error deleting temp file: " + uploadedFile.getName());
                }
            }
        }

    }

    // initial Ui mainly etWallText structure
    private void init() {
        // Asks for the member's profile so the headshot can be shown beside the text box.
        setProfileImage();
        WidgetUtils.applyBrandingToToolbar(header, title);
        WidgetUtils.applyBrandingToToolbarIcon(cancelBtn);
        WidgetUtils.applyBrandingToToolbarTitle(tvWallPost);
        // The button starts disabled; setPost at the end of onCreate decides its first real state.
        tvWallPost.setEnabled(false);
        tvWallPost.setClickable(false);
        cameraPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WallPostActivity.this, AlbumSelectActivity.class);
                // check for selected images
                if (selectedImages != null) {
                    // Passes the current selection along so the album screen can show it as
                    // chosen.
                    intent.putParcelableArrayListExtra("images", selectedImages);
                }
                if(currentGroup != null) {
                    // The group travels with the album screen and comes back in its result.
                    intent.putExtra("EXTRAS_GROUP_DATA_WRAPPER", currentGroup);
                }
                startActivityForResult(intent, WALLPOST_SELECT_IMAGE_REQUEST_CODE);
            }
        });


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvWallPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // multiple post handler
                if(SystemClock.elapsedRealtime() - mLastClickTime < MIN_CLICK_TIME){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Posts that include images go through the upload first; text-only and
                // article-only posts skip it.
                if (selectedImages != null && selectedImages.size() > 0) {

                    // when selected Images
                    postPictures();

                } else {
                    doWallPost(null);
                }

            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A tap on a grid cell removes that image from the post.
                toggleSelection(position);
            }
        });

        etWallText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checks the button on every edit, so clearing the text can disable it.
                setPost();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the whole text to the scraper. The delayed run sends a request only if the
                // field still holds this same text.
                executeWebScrapeEvent(s.toString());
            }
        });


        // for clicking the entire container
        articleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleArticleClick();
            }
        });

        // Making the interact area of the remove icon larger in order to prevent
        // accidental clicks of the center of the main container
        final View parent = (View) removeArticleContainerBtn.getParent();
        // Posted so it runs after layout, when the icon's hit rectangle has real bounds.
        parent.post( new Runnable() {
            @Override
            public void run() {
                final Rect rect = new Rect();
                removeArticleContainerBtn.getHitRect(rect);
                // Grows the hit area by 20 pixels on each side. A 48×48 icon becomes 88×88.
                rect.top -= 20;    // increase top hit area
                rect.left -= 20;   // increase left hit area
                rect.bottom += 20; // increase bottom hit area
                rect.right += 20;  // increase right hit area
                // The delegate is set on the icon's parent, which sends touches inside the larger
                // rectangle to the icon.
                parent.setTouchDelegate( new TouchDelegate( rect , removeArticleContainerBtn));
            }
        });

        // Setting the color of the 'remove' icon
        removeArticleContainerBtn.setColorFilter(getResources().getColor(com.ixtevo.sociallink.slcore.R.color.colorGrey), PorterDuff.Mode.SRC_IN);

        removeArticleContainerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRemoveArticleBtnClick();
            }
        });


    }

    private void setProfileImage() {
        try {
            // The member ID is given twice, as both the viewer and the profile being read.
            getDataService().getProfile(getApplicationContext(), userSessionManager.getClientId(),
                    userSessionManager.getMemberId(),
                    userSessionManager.getMemberId(),
                    new ResponseHandler<MemberProfile>() {
                        @Override
                        public void handleResponse(boolean success, MemberProfile memberProfile) {
                            onProfileResult(success, memberProfile);
                        }

                        public void onProfileResult(boolean success, MemberProfile memberProfile) {
                            // Skips any view update if the screen is already going away.
                            if (isDestroyed() || isFinishing()) {
                                return;
                            }
                            if (success) {
                                if (memberProfile.getPersonalInformation() != null && memberProfile.getPersonalInformation().getHeadshotImage() != null &&
                                        !memberProfile.getPersonalInformation().getHeadshotImage().isEmpty()) {
                                    // The headshot value is a path; it is joined to the session's
                                    // site URL to form the URL that is loaded.
                                    popoulateHeadshot(getUserSessionManager().getSiteUrl() + memberProfile.getPersonalInformation().getHeadshotImage());
                                }

                            }

                        }
                    });


        } catch (Exception ex) {
            Timber.e(ex);
        }


    }

    private void popoulateHeadshot(String headshotUrl) {
        try {
            // Glide is not started for an activity that is finishing or destroyed.
            if (!isDestroyed() && !isFinishing()) {
                Glide.with(this).load(headshotUrl).centerCrop().into(profileImage);
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }

    }

    // resolving album selected images
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == WALLPOST_SELECT_IMAGE_REQUEST_CODE) {

            if (selectedImages != null) {
                // Clears the old selection before the returned list replaces it.
                selectedImages.clear();
            }
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            // The group comes back from the album screen. It may be null if the extra was not
            // returned.
            currentGroup = (GroupDataWrapper) data.getSerializableExtra("EXTRAS_GROUP_DATA_WRAPPER");
            loadSelectedImages(images);
            setPost();
        }
    }

    private void loadSelectedImages(ArrayList<Image> images) {
        if (images != null) {

            selectedImages = images;
            // marking all selected
            // this will show those marked
            //  as selected when reopening
            //  the album selection
            for (int i = 0; i < selectedImages.size(); i++) {
                // Marks each image as selected so the album screen shows it as chosen when opened
                // again.
                selectedImages.get(i).isSelected = true;
            }
        }
        calculateAndDisplaySize();

        // A new adapter is made on each load because selectedImages may now point to a different
        // list.
        adapter = new CustomSelectedImageAdapter(getApplicationContext(), selectedImages);
        gridView.setAdapter(adapter);
        // to reflect any change on device rotation
        adapter.notifyDataSetChanged();
        // make it visible
        gridView.setVisibility(View.VISIBLE);
        // adjust on orientation change
        Configuration config = getResources().getConfiguration();

        int orientation = config.orientation;
        // Runs again here because the adapter now exists, and orientationBasedUI sets cell widths
        // only when it does.
        orientationBasedUI(orientation);
    }


    // size calculations methods and classes
    // to ensure there's enough data to get stored
    // at the server

    private void calculateAndDisplaySize() {
        // Blocks posting until the worker's result is applied.
        isRecalculatingFileSize = true;
        enablePostButton(false);
        pbProgress.setVisibility(View.VISIBLE);
        statusTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.ixtevo.sociallink.slcore.R.color.feed_txt_color));
        statusTextView.setText("Calculating Post Size...");
        // The worker walks a copy, since the UI thread may change or drop the selection meanwhile.
        final ArrayList<Image> images = new ArrayList<>(selectedImages);
        // Example: two quick changes start counts 1 and 2. When count 1 finishes,
        // sizeCalculationCount is 2, so its total is dropped and only count 2's total is applied.
        final int sizeCalculation = ++sizeCalculationCount;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // load all selected, and update status with each one

                Iterator<Image> iter = images.iterator();
                // The sum is kept on the worker thread and handed to totalBytes on the UI thread,
                // which reads it in setPost and updateStatusUI, unless a newer calculation began.
                int bytes = 0;
                while (iter.hasNext()) {
                    Image img = iter.next();
                    img.isSelected = true;
                    // an image whose compressed size can't be computed
                    // is logged and counted with its current size
                    if (img.sizeAfterCompression == 0) {
                        try {
                            img.sizeAfterCompression = ImageUtils.sizeAfterCompression(getApplicationContext(), img);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    // If the size still could not be computed, the image adds its current value,
                    // 0, to the sum.
                    bytes += img.sizeAfterCompression;
                }
                final int calculatedBytes = bytes;
                // enable or disable post button based on size
                Activity currentActivity = WallPostActivity.this;
                if (currentActivity != null) {
                    // updating UI
                    currentActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (sizeCalculation != sizeCalculationCount) {
                                return;
                            }
                            totalBytes = calculatedBytes;
                            // Ends the blocking state only for the newest count, then updates the
                            // label and the button.
                            isRecalculatingFileSize = false;
                            updateStatusUI();
                            setPost();
                        }
                    });
                }
            }
        });

        t.start();
    }

    private void updateStatusUI() {
        String errorText = null;
        pbProgress.setVisibility(View.GONE);
        final boolean overSizeLimit = isOverSizeLimit();
        // Integer division drops any fraction: 2,500,000 bytes shows as 2 MB, and anything under
        // 1,000,000 shows as 0 MB.
        statusTextView.setText("Estimated Post Size: " + (totalBytes / 1000000) + " MB");
        if (overSizeLimit) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard so the red status line and the toast are not covered.
            imm.hideSoftInputFromWindow(statusTextView.getWindowToken(), 0);
            statusTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.ixtevo.sociallink.slcore.R.color.error_red));
            errorText = "Post size exceeds 50 MB limit";
            Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_SHORT).show();

        } else {
            statusTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), com.ixtevo.sociallink.slcore.R.color.feed_txt_color));
        }


    }

    // calling the endPoint requesting a wall post
    private void doWallPost(ArrayList<String> imagesUrl) {

        // get etWallText to post
        String postTextToPost = etWallText.getText().toString().trim();
        WallPost post = new WallPost();
        post.setPostText(postTextToPost);
        // search while group ID
        if(getIntent() != null) {
            // When the activity has an intent, its group extra replaces currentGroup, even when
            // that extra is null.
            currentGroup = (GroupDataWrapper) getIntent().getSerializableExtra("EXTRAS_GROUP_DATA_WRAPPER");
        }
        if(currentGroup != null) {
            // A post without a group carries no group ID.
            post.setGroupId(currentGroup.group.groupId);
        }

        if (imagesUrl != null && imagesUrl.size() > 0) {
            post.setPostImageUrl(imagesUrl);
        }

        // If there are any scraped articles we need to transform that article data
        // into an HTML string and set that as the post HTML
        if(lastScraperResponse != null && lastScraperResponse.getScraperReqEvent() != null &&
                lastScraperResponse.getScraperReqEvent().isAdded) {

            try {
                // Post title element
                String articleTitle = lastScraperResponse.getTitle();

                // Destination to redirect to when clicking on the article
                String destinationLink = lastScraperResponse.getScraperReqEvent().searchUrl;

                // The selected image for the post
                String imageUrl = null;
                if(lastScraperResponse.getImages() != null && lastScraperResponse.getImages().size() > 0) {
                    // Uses the image chosen in the dialog's pager, or the first image if none was
                    // chosen.
                    imageUrl = lastScraperResponse.getImages().get(selectedArticleImageIndex).getSrc(); // get selected image
                }

                // Transform article data across all the various string replacements
                String articleHtml = getArticleHtml(articleTitle, destinationLink, lastScraperResponse.getDescription(),
                        lastScraperResponse.getWebsite(), imageUrl);
                post.setPostHtml(articleHtml);

            } catch (Exception e) {
                // If building the HTML fails, it is logged and the post is still sent without
                // HTML.
                Timber.e(e);
            }


        }

        getDataService().post(getApplicationContext(), post, new ResponseHandler<ResponseBody>() {
            @Override
            public void handleResponse(boolean success, ResponseBody responseBody) {
                onPostResult(success, responseBody);
            }

            public void onPostResult(boolean success, ResponseBody postResponse) {
                // Nothing is shown for a screen that is already closing.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                pbProgress.setVisibility(View.GONE);
                enablePostButton(true);
                if (success) {
                    String message = "Posted to SocialLink";
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    // Sets a shared flag asking the feed to reload, then closes this screen.
                    Utility.getInstance().setShouldRefreshFeed(true);
                    finish();
                } else {
                    // On failure the screen stays open with the button re-enabled so the user can
                    // try again.
                    String message = "Error posting to SocialLink";
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }


        });
    }

    // suggestions for client experience
    private void showSuggestiveKeyboard() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Adds a fixed word with frequency 10 to the user dictionary. From Jelly Bean on, the
            // word has the shortcut "Mad" and the default locale; older versions use the
            // current-locale form.
            UserDictionary.Words.addWord(this, "MadeUpWord", 10, "Mad", Locale.getDefault());
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            UserDictionary.Words.addWord(this, "MadeUpWord", 10, UserDictionary.Words.LOCALE_TYPE_CURRENT);
        }
    }

    // removing selected images from selection

    // update related ui
    private void toggleSelection(int position) {
        // A position at or past the list's end is ignored.
        if(selectedImages != null && selectedImages.size() > position) {
            selectedImages.remove(position);
            // Starting a new size count sets isRecalculatingFileSize, so the setPost call that
            // follows keeps the button disabled until the count is applied.
            calculateAndDisplaySize();
            setPost();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Columns and cell widths follow the new orientation while the screen stays alive.
        orientationBasedUI(newConfig.orientation);


    }

    private void orientationBasedUI(int orientation) {


        // Reads the display size in pixels to work out the grid cell width.
        final WindowManager wm = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        final DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        if (adapter != null) {
            // Cell width is a fifth of the screen width in landscape and a third in portrait, to
            // match the column count. On a 1080 px wide portrait screen, each cell is 360 px.
            int gridWidth = outMetrics.widthPixels / 5;
            // portrait
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // to have three columns
                gridWidth = outMetrics.widthPixels / 3;
            }
            adapter.setLayoutParams(gridWidth);
        }

        // Uses 3 columns in portrait and 5 in any other orientation, to match the cell widths set
        // above.
        int numColumns = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5;

        gridView.setNumColumns(numColumns);
    }

    // handle article click processes
    // 1. open update article dialog
    // 2. add the article
    private void handleArticleClick() {
        // Does nothing when no article card is shown.
        if (lastScraperResponse != null) {
            closeKeyboard();
            // make sure the article isn't already added
            if (!lastScraperResponse.getScraperReqEvent().isAdded) {
                // The first tap adds the suggested article to the post and restyles the card;
                // later taps open the image chooser.
                lastScraperResponse.getScraperReqEvent().isAdded = true;
                updateUIWithScraperResults();
            } else {
                // A scrape response was already added,
                // allow the user to switch to other images
                articleImagesDialog = new ArticleImagesDialog(this);
                articleImagesDialog.show();
            }
        }
    }

    // Article Images Dialog
    class ArticleImagesDialog extends Dialog {

        private ArticleImageSelectionPagerAdapter pagerAdapter;

        public ArticleImagesDialog(Context context) {
            // The constructor runs setContentView before looking up any views, so the findViewById
            // calls below have a layout to search.
            super(context, com.ixtevo.sociallink.slcore.R.style.WallpostArticleImagesDialogStyle);
            setContentView(com.ixtevo.sociallink.slcore.R.layout.article_image_dialog);

            // set the click handler for the background
            findViewById(com.ixtevo.sociallink.slcore.R.id.article_image_dialog_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissArticleImagesDialog();
                }
            });

            // Setup buttons within the dialog
            Button updateImageBtn = (Button) findViewById(com.ixtevo.sociallink.slcore.R.id.article_image_dialog_update_image_btn);
            // A null transformation method shows the button label as written, without the default
            // all-caps form.
            updateImageBtn.setTransformationMethod(null);
            updateImageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissArticleImagesDialog();
                    // Applies the image picked in the pager to the article card. A pager tap alone
                    // only changes the index.
                    updateUIWithScraperResults();
                }
            });

            Button removeArticleBtn = (Button) findViewById(com.ixtevo.sociallink.slcore.R.id.article_image_dialog_remove_article_btn);
            removeArticleBtn.setTransformationMethod(null);
            removeArticleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRemoveArticleBtnClick();
                }
            });

            // Setup the cancel/close button
            Button cancelBtn = (Button) findViewById(com.ixtevo.sociallink.slcore.R.id.article_image_dialog_update_cancel_btn);
            cancelBtn.setTransformationMethod(null);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissArticleImagesDialog();
                }
            });

            // Initialize the image pager
            setupImagePager();

            // Set the layout programmatically
            if (lastScraperResponse != null) {
                // With one image or none there is nothing to switch between, so the dialog only
                // offers removal and cancel.
                if (lastScraperResponse.getImages() == null || lastScraperResponse.getImages().size() <= 1) {
                    // Article doesn't have images, remove the image container
                    // and only show the remove article button
                    updateImageBtn.setVisibility(View.GONE);

                    TextView title = (TextView) findViewById(com.ixtevo.sociallink.slcore.R.id.article_image_dialog_images_image_title);
                    title.setVisibility(View.GONE);

                    // The remove button takes a different background when it is the only action
                    // left.
                    removeArticleBtn.setBackground(getResources().getDrawable(com.ixtevo.sociallink.slcore.R.drawable.button_web_view_selector));
                }
            }
        }

        // Override the dismiss method and control the footer visibility
        @Override
        public void dismiss() {
            super.dismiss();
            // The footer with the camera button is hidden while the dialog is open and shown again
            // when it closes.
            footer.setVisibility(View.VISIBLE);
        }

        // Override the show method and control the footer visibility
        @Override
        public void show() {
            super.show();
            footer.setVisibility(View.GONE);
        }

        private void setupImagePager() {
            HackyViewPager pager = (HackyViewPager) findViewById(com.ixtevo.sociallink.slcore.R.id.article_image_dialog_images_pager);
            // The pager is used only when there is more than one image to choose from.
            if (lastScraperResponse != null && lastScraperResponse.getImages() != null && lastScraperResponse.getImages().size() > 1) {
                pager.setVisibility(View.VISIBLE);
                final int pageMargin = (int) getResources().getDimension(com.ixtevo.sociallink.slcore.R.dimen.announcements_pager_gap);
                final int pagerMargin = (int) getResources().getDimension(com.ixtevo.sociallink.slcore.R.dimen.announcements_pager_margin);
                // Side padding with clipToPadding off lets neighbouring pages peek in at the
                // edges.
                pager.setPadding(pageMargin, 0, pageMargin, 0);
                pager.setClipToPadding(false);
                pager.setPageMargin(pagerMargin);
                // Keeps up to two pages on each side of the current one built.
                pager.setOffscreenPageLimit(2);

                // reset the selected state on all the articles
                for (ScraperImage image : lastScraperResponse.getImages()) {
                    // Clears the highlight on every image before marking the current one, so only
                    // one is highlighted.
                    image.setSelected(false);
                }

                // Only enable the horizontal paging if there are more than 3 images
                if(lastScraperResponse.getImages() != null && lastScraperResponse.getImages().size() <= 3) {
                    pager.setPagingEnabled(false);
                }
                else {
                    pager.setPagingEnabled(true);
                }

                // Highlights the image already in use. The index is reset to 0 on each accepted
                // scrape, so it points into this response's list.
                lastScraperResponse.getImages().get(selectedArticleImageIndex).setSelected(true);

                pagerAdapter = new ArticleImageSelectionPagerAdapter(getContext(), lastScraperResponse.getImages());
                pagerAdapter.setArticalImageClickHandler(new ArticleImageSelectionPagerAdapter.ArticleImageClickHandler() {
                    @Override
                    public void onArticleImageClick(int position) {
                        handleUpdateArticleImageBtnClick(position);
                    }
                });

                pager.setAdapter(pagerAdapter);
                // The pager always opens at the first page, whatever image is selected.
                pager.setCurrentItem(0);
            } else {
                pager.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finish() {
        // Clean-up
        currentGroup = null;
        lastScraperResponse = null;
        selectedImages = null;
        articleImagesDialog = null;

        // Call parent finish
        super.finish();
    }

    private void dismissArticleImagesDialog() {
        // Safe to call when the dialog was never made or is already closed.
        if (articleImagesDialog != null && articleImagesDialog.isShowing()) {
            articleImagesDialog.dismiss();
        }
    }

    private void handleUpdateArticleImageBtnClick(int position) {
        // Only records the choice; the card and the posted HTML use it after the update button is
        // pressed or a post is sent.
        selectedArticleImageIndex = position;
    }

    private void handleRemoveArticleBtnClick() {
        dismissArticleImagesDialog();

        // Remove the last scraper response from the wallpost
        // and update the ui again
        lastScraperResponse = null;
        selectedArticleImageIndex = 0;
        updateUIWithScraperResults();
    }

    private void searchClipDataForArticle () {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            ClipData clipData = clipboardManager.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                // Only the first clip item is read, and only if it has text.
                ClipData.Item item = clipData.getItemAt(0);
                if(item != null && item.getText() != null) {
                    String clipBoardText = clipData.getItemAt(0).getText().toString();

                    // Marked as from the clipboard, so the scrape runs after a short delay even if
                    // the text box holds something else.
                    executeWebScrapeEvent(clipBoardText, true);
                }
            }
        }
    }

    // Call web scraper endpoint
    private void executeWebScrapeEvent (String text) {
        // Text typed by the user is never marked as from the clipboard.
        executeWebScrapeEvent(text, false);
    }

    private void executeWebScrapeEvent (final String text, final boolean fromClipboard) {
        // Only the first link found is used. Text without links sends no request.
        List<String> links = Utility.extractLinks(text);

        // If there's a link in the text get the first one
        if(links != null && links.size() != 0) {
            String searchUrl = links.get(0);

            // verify that the website has the correct url prefix, if not prepend it
            if(!(searchUrl.toLowerCase().indexOf("http://") == 0 || searchUrl.toLowerCase().indexOf("https://") == 0)) {
                searchUrl = "http://" + searchUrl;
            }

            // Make sure this url isn't the same as the last url searched
            if (searchUrl.equals(lastScraperResourceUrl)) {
                return;
            }

            // If there's no scrapable search text we don't need to bother continuing
            if (text == null || text.isEmpty()) {
                return;
            }

            final ScraperReqEvent event = new ScraperReqEvent(text, searchUrl, fromClipboard);
            // The wait is 1000 ms after typing and 100 ms for the clipboard.
            int delayTime = 1000;
            if(fromClipboard) delayTime = 100;

            // Delay calling the end point so that we don't over-call it while typing
            // Verify that the text being searched is the same text currently in the edit text
            // field. If the text differs do not proceed with the request.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // execute the scrape event only if the search text still matches the edit text
                    String searchQueryText = etWallText.getText().toString();
                    if(fromClipboard) {
                        // the clipboard scrapes always happen
                        executeWebScrapeEvent(event);
                    } else if (text.equals(searchQueryText)) {
                        executeWebScrapeEvent(event);
                    }
                }
            }, delayTime);
        }
    }

    private void executeWebScrapeEvent (ScraperReqEvent event) {
        try {
            pbProgress.setVisibility(View.VISIBLE);
            getDataService().webScraper(getApplicationContext(), event, new ResponseHandler<ScraperResponse>() {
                @Override
                public void handleResponse(boolean success, ScraperResponse scraperResponse) {
                    onScraperResult(success, scraperResponse);
                }

                public void onScraperResult(boolean success, ScraperResponse scraperResponse) {
                    // A reply for a closing screen is dropped; the views may already be going
                    // away.
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }

                    pbProgress.setVisibility(View.GONE);

                    // If there's no response or the scrape request didn't
                    // come from the clipboard and the edit text no longer
                    // matches the original search text discard out of date
                    // results
                    if (scraperResponse == null ||
                            (!scraperResponse.getScraperReqEvent().isFromClipboard &&
                             !scraperResponse.getScraperReqEvent().allTextInEditTextField.equals(etWallText.getText().toString()))) {
                        return;
                    }

                    // The URL is recorded even for a failed scrape, so the same link is not
                    // requested again.
                    lastScraperResourceUrl = scraperResponse.getScraperReqEvent().searchUrl;
                    // A new response starts with its first image.
                    selectedArticleImageIndex = 0;

                    if (success) {
                        // Save the last response and extract the essential elements for usage in a
                        // post
                        lastScraperResponse = scraperResponse;
                    } else {
                        // The endpoint returned a failure
                        lastScraperResponse = null;
                    }

                    updateUIWithScraperResults();
                }
            });
        } catch(Exception ex) {
            // A request that fails before it is sent is logged and the progress bar is hidden.
            Timber.e(ex);
            pbProgress.setVisibility(View.GONE);
        }
    }

    private void updateUIWithScraperResults() {
        // Guards against callbacks that arrive after finish has cleared the scrape state.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (lastScraperResponse != null) {
            articleContainer.setVisibility(View.VISIBLE);
            articleTitle.setText(lastScraperResponse.getTitle());
            articleDescr.setText(lastScraperResponse.getDescription());
            articleSource.setText(lastScraperResponse.getWebsite());

            // The previous article's image goes first, so an article without one shows none.
            Glide.clear(articleImage);
            // Make sure the response has images and the currently selected article index isn't
            // out of bounds
            if (lastScraperResponse.getImages() != null && lastScraperResponse.getImages().size() > 0
                    && selectedArticleImageIndex < lastScraperResponse.getImages().size()) {

                String imgUrl = lastScraperResponse.getImages().get(selectedArticleImageIndex).getSrc();
                if (imgUrl != null && !imgUrl.isEmpty()) {
                    Glide.with(this).load(imgUrl).centerCrop().into(articleImage);
                }
            }

            // Set all the ui settings based on whether the post has already been added or not
            if (!lastScraperResponse.getScraperReqEvent().isAdded) {
                removeArticleContainerBtn.setVisibility(View.VISIBLE);
                articleClipboardHeader.setVisibility(View.VISIBLE);
                articleSubContainer.setBackground(getResources().getDrawable(com.ixtevo.sociallink.slcore.R.drawable.dotted_border_bg));
            } else {
                articleClipboardHeader.setVisibility(View.GONE);
                removeArticleContainerBtn.setVisibility(View.GONE);
                articleSubContainer.setBackground(getResources().getDrawable(com.ixtevo.sociallink.slcore.R.drawable.shadow_background));
            }

        } else {
            articleContainer.setVisibility(View.GONE);
        }

        // The card state affects the button: any shown article, added or not, counts as content.
        setPost();
    }

    private String getArticleHtml(String title, String destinationLink, String description, String source, String imageUrl) throws Exception {
        String html = ARTICLE_HTML_TEMPLATE_NO_IMAGE;
        // Picks the template with the image column only for a non-empty image URL.
        if(imageUrl != null && !imageUrl.isEmpty()) {
            html = ARTICLE_HTML_TEMPLATE;
        }

        // Each value is HTML-encoded before it goes into the markup. Any exception thrown here
        // reaches doWallPost, which then posts without HTML.
        html = html.replace("TITLE", TextUtils.htmlEncode(title));
        html = html.replace("DESTINATION_URL", TextUtils.htmlEncode(destinationLink));
        html = html.replace("DESCRIPTION/CONTENT", TextUtils.htmlEncode(description));
        html = html.replace("SOURCE WEBSITE", TextUtils.htmlEncode(source));
        if(imageUrl != null && !imageUrl.isEmpty()) {
            // The image template's placeholder is filled only when that template was chosen.
            html = html.replace("IMAGE_URL", TextUtils.htmlEncode(imageUrl));
        }

        return html;
    }

}
