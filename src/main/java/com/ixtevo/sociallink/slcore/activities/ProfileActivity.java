/*
 * Shows one member's profile, fetched by the id in EXTRAS_PROFILE_ID each time the screen resumes,
 * and fills the name, job, contact, address and connection controls from it. The order is
 * onResume, then init, then reloadData; the data service calls back into populateProfile, which
 * hands each field group to its own setter and then picks either the accept/deny pair or the
 * connect/email/phone buttons. Every connection action calls the data service and on success runs
 * reloadData again, so the screen is redrawn from the server's answer. When the viewed id equals
 * the session member id, an overlay runs a flow of picker, then square crop, then compress and
 * multipart upload, and the returned URL replaces the thumbnail. profileImageUrl is shared by the
 * load, the upload callback and the thumbnail click that opens the gallery.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.cropper.CropImage;
import com.ixtevo.sociallink.slcore.cropper.CropImageActivity;
import com.ixtevo.sociallink.slcore.cropper.CropImageOptions;
import com.ixtevo.sociallink.slcore.models.AdditionalInformation;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;
import com.ixtevo.sociallink.slcore.models.FileUploadResponse;
import com.ixtevo.sociallink.slcore.models.Image;
import com.ixtevo.sociallink.slcore.models.MemberProfile;
import com.ixtevo.sociallink.slcore.models.PersonalInformation;
import com.ixtevo.sociallink.slcore.models.ProfessionalInformation;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.FileUtils;
import com.ixtevo.sociallink.slcore.utils.ImageUtils;
import com.ixtevo.sociallink.slcore.widgets.BrandedButton;
import com.ixtevo.sociallink.slcore.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import timber.log.Timber;

public class ProfileActivity extends BaseActivity {
    public static final String EXTRAS_PROFILE_ID = "EXTRAS_PROFILE_ID";
    /**
     * onActivityResult uses the two request codes to tell the picker result (select) from the
     * cropper result (edit), so the two values must stay different.
     */
    public static final int PROFILE_EDIT_IMAGE_REQUEST_CODE = 4800;
    public static final int PROFILE_SELECT_IMAGE_REQUEST_CODE = 4700;
    @BindView(R.id.toolbar)
    Toolbar toolbar = null;
    @BindView(R.id.profile_activity_action_buttons)
    LinearLayout actionContainer = null;
    @BindView(R.id.profile_activity_connect_accept_deny)
    LinearLayout connectionRequestContainer;
    @BindView(R.id.profile_activity_connect_btn)
    BrandedButton connectBtn = null;
    @BindView(R.id.profile_activity_connected_btn)
    BrandedButton connectedBtn = null;
    @BindView(R.id.profile_activity_email_btn)
    BrandedButton emailBtn = null;
    @BindView(R.id.profile_activity_phone_btn)
    BrandedButton phoneBtn = null;
    @BindView(R.id.profile_activity_accept_btn)
    BrandedButton acceptConnectionRequestButton = null;
    @BindView(R.id.profile_activity_deny_btn)
    BrandedButton denyConnectionRequestButton = null;
    @BindView(R.id.tv_full_name)
    TextView fullName;
    @BindView(R.id.tv_full_name_dupe)
    TextView fullNameBold;
    @BindView(R.id.tv_job_title)
    TextView jobTitle;
    @BindView(R.id.tv_profile_email)
    TextView email;
    @BindView(R.id.tv_profile_phone)
    TextView phoneNumber;
    @BindView(R.id.tv_address_line_1)
    TextView addressLine1;
    @BindView(R.id.tv_address_line_2)
    TextView addressLine2;
    @BindView(R.id.tv_address_city_state)
    TextView addressCityState;
    @BindView(R.id.tv_city_state)
    TextView cityState;
    @BindView(R.id.tv_profile_country)
    TextView country;
    @BindView(R.id.iv_main_profile_pic)
    ImageView profileThumb;
    @BindView(R.id.iv_main_profile_bg)
    ImageView profileBg;
    @BindView(R.id.activity_profile_progress)
    ProgressBar progress = null;
    @BindView(R.id.profile_ambassador_badge_image)
    ImageView ambassadorBadge;
    @BindView(R.id.activity_profile_pic_edit_overlay)
    LinearLayout editProfileOverlay;
    @BindView(R.id.activity_profile_pic_edit_btn)
    Button editProfilePicEditBtn;
    @BindView(R.id.activity_profile_pic_edit_btn_image)
    ImageView editProfilePicEditBtnImage;
    @BindView(R.id.profile_content)
    LinearLayout profileContent;
    @BindView(R.id.ll_profile_pic)
    RelativeLayout profilePic;
    @BindView(R.id.ll_imagewith_address)
    LinearLayout addressLayout;
    @BindView(R.id.ll_imagewith_number)
    LinearLayout phoneLayout;
    @BindView(R.id.ll_imagewith_email)
    LinearLayout emailLayout;
    /**
     * Set once in onCreate, and 0 when there is no intent or the extra is missing. It is sent with
     * the profile fetch and every connection call, and compared with the session member id to
     * decide whether this is the user's own profile.
     */
    private int profileId;
    /**
     * Holds the headshot path relative to the site URL; the site URL is prefixed only when
     * loading. It is set by populateProfile and by a successful upload, and read when the
     * thumbnail is clicked; null or empty makes that click do nothing.
     */
    private String profileImageUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up every
        // @BindView id in the inflated views.
        setContentView(com.ixtevo.sociallink.slcore.R.layout.activity_profile);

        ButterKnife.bind(this);

        // The toolbar has to become the action bar before getSupportActionBar is called, or that
        // call has nothing to return. Of the two title calls below, the later false call is the
        // one that takes effect, so no title text is drawn.
        setSupportActionBar(toolbar);
        setTitle("");
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(com.ixtevo.sociallink.slcore.R.drawable.ic_arrow_back);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        Intent intent = getIntent();
        if (intent != null) {
            profileId = intent.getIntExtra(EXTRAS_PROFILE_ID, 0);
        } else {
            profileId = 0;
        }

        // The one formatting watcher of the field; init, which runs on every resume, adds none.
        phoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // The branding background path is relative and gets the site URL prefixed. A null or empty
        // path falls back to the bundled drawable. This runs only in onCreate, not on each resume.
        String backgroundImageUrl = userSessionManager.getBrandingConfigOptions().getBackgroundImageUrl();
        if (backgroundImageUrl != null && !backgroundImageUrl.isEmpty()) {
            Glide.with(this)
                    .load(userSessionManager.getSiteUrl() + backgroundImageUrl)
                    .centerCrop()
                    .into(profileBg);
        } else {
            profileBg.setImageDrawable(getResources().getDrawable(com.ixtevo.sociallink.slcore.R.drawable.profile_bg_image));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    /**
     * Reapplies the branding colours and then starts the fetch. It runs on every resume, so
     * anything it adds would accumulate.
     */
    private void init() {
        // The phone and email views take the branding hyperlink colour for both text and links, so
        // they read as tappable contact details.
        phoneNumber.setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));
        phoneNumber.setLinkTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));
        email.setTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));
        email.setLinkTextColor(userSessionManager.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.HyperlinkColor));
        editProfilePicEditBtn.setTextColor(getResources().getColor(com.ixtevo.sociallink.slcore.R.color.dark_gray));
        editProfilePicEditBtnImage.setColorFilter(getResources().getColor(com.ixtevo.sociallink.slcore.R.color.dark_gray), PorterDuff.Mode.SRC_IN);
        reloadData();
    }

    private void reloadData() {
        try {
            // The spinner is shown before the request. The callback hides it whether or not the
            // call succeeded, and the catch hides it if getProfile throws before any callback.
            progress.setVisibility(View.VISIBLE);
            getDataService().getProfile(getApplicationContext(), userSessionManager.getClientId(), userSessionManager.getMemberId(), profileId, new ResponseHandler<MemberProfile>() {
                @Override
                public void handleResponse(boolean successful, MemberProfile returnedObject) {
                    onProfileLoaded(successful, returnedObject);
                }

                // The profile is drawn only on success. An exception while drawing is logged at
                // debug level and stops drawing partway, so fields after the failing one keep
                // their earlier state; a failed fetch changes nothing beyond hiding the spinner.
                public void onProfileLoaded(boolean successful, MemberProfile profile) {
                    progress.setVisibility(View.GONE);
                    if (successful) {
                        try {
                            populateProfile(profile);
                        } catch (Exception e) {
                            Timber.d(e);
                        }
                    }
                }
            });
        } catch (Exception e) {
            progress.setVisibility(View.GONE);
        }
    }

    private void populateProfile(MemberProfile memberProfile) {
        // The fetch can finish after the user has left the screen. Returning early avoids touching
        // views, and avoids Glide.with, which rejects a destroyed activity.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        PersonalInformation personal = null;
        ProfessionalInformation professional = null;
        // With no profile or no personal information the thumbnail URL stays empty, so Glide gets
        // an empty string and profileThumb shows no remote image.
        String thumbUrl = "";

        if (memberProfile != null) {
            personal = memberProfile.getPersonalInformation();
            professional = memberProfile.getProfessionalInformation();
            if (personal != null) {
                // The stored path stays relative for handleProfileClick, which adds the site URL
                // itself. thumbUrl gets the prefix now for the immediate load.
                profileImageUrl = personal.getHeadshotImage();
                thumbUrl = userSessionManager.getSiteUrl() + personal.getHeadshotImage();
            }
        }
        Glide.with(this)
                .load(thumbUrl)
                .fitCenter()
                .into(profileThumb);

        if (personal != null) {
            fullName.setText(personal.getFullName());
            fullNameBold.setText(personal.getFullName());
            setTitle(personal.getFullName());
        } else {
            fullName.setText("");
            fullNameBold.setText("");
            setTitle("");
        }

        // Order matters here. setEmail and setPhoneNumber fill the email and phoneNumber views
        // that initActionButtons reads later to wire the email and dial buttons. setAddress must
        // run before setLocation, because setLocation decides the address block from the text of
        // the address lines.
        setEmail(personal);
        setJobTitle(professional);
        setPhoneNumber(personal, professional);
        setAddress(personal, professional);
        setLocation(personal, professional);

        AdditionalInformation additionalinfo = memberProfile.getAditionalInformation();
        // Only the exact, case-sensitive status "Pending" shows the accept/deny pair. Every other
        // status, including null, goes to initActionButtons, which compares "Approved" and "Sent"
        // case-insensitively.
        if (additionalinfo != null && additionalinfo.getConnectionStatus() != null && additionalinfo.getConnectionStatus().equals("Pending")) {
            initConnectionRequestButtons();
        } else {
            initActionButtons(memberProfile);
        }

        if (additionalinfo != null && additionalinfo.isAmbassador()) {
            ambassadorBadge.setVisibility(View.VISIBLE);
        } else {
            ambassadorBadge.setVisibility(View.GONE);
        }

        profilePic.setVisibility(View.VISIBLE);
        profileContent.setVisibility(View.VISIBLE);

        // Only the member's own profile gets the edit overlay. The picker is asked for one image
        // through "image_limit", and onActivityResult handles the result under the select request
        // code.
        if (userSessionManager.getMemberId() == profileId) {
            editProfileOverlay.setVisibility(View.VISIBLE);
            editProfilePicEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ProfileActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("image_limit", 1);
                    startActivityForResult(intent, PROFILE_SELECT_IMAGE_REQUEST_CODE);
                }
            });
        } else {
            editProfileOverlay.setVisibility(View.GONE);
        }

        // The listener reads profileImageUrl when clicked, not when attached, so after an upload
        // it opens the newly uploaded image.
        profileThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleProfileClick();
            }
        });
    }

    private void handleProfileClick() {
        // The gallery is opened with a one-item list that serves as both the full-size and the
        // thumbnail URLs, with index 0 selected.
        if (profileImageUrl != null && !profileImageUrl.isEmpty()) {
            String imageUrl = userSessionManager.getSiteUrl() + profileImageUrl;
            ArrayList<String> allImages = new ArrayList<String>();
            allImages.add(imageUrl);
            Intent galleryIntent = new Intent(this, GalleryActivity.class);
            galleryIntent.putStringArrayListExtra("URLS_EXTRA_KEY", allImages);
            galleryIntent.putStringArrayListExtra("THUMBS_EXTRA_KEY", allImages);
            galleryIntent.putExtra("SELECTED_INDEX_EXTRA_KEY", 0);
            startActivity(galleryIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. For the select step, only the first picked
        // image goes to the cropper, with a fixed 1:1 ratio so the headshot is square. Its result
        // comes back under the edit request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == PROFILE_SELECT_IMAGE_REQUEST_CODE) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                if (images != null && images.size() > 0) {
                    CropImageOptions options = new CropImageOptions();
                    options.activityTitle = getResources().getString(com.ixtevo.sociallink.slcore.R.string.crop_photo);
                    options.aspectRatioX = 1;
                    options.aspectRatioY = 1;
                    options.fixAspectRatio = true;
                    Intent editImageIntent = new Intent(this, CropImageActivity.class);
                    editImageIntent.putExtra("CROP_IMAGE_EXTRA_SOURCE", images.get(0).uri);
                    editImageIntent.putExtra("CROP_IMAGE_EXTRA_OPTIONS", options);
                    startActivityForResult(editImageIntent, PROFILE_EDIT_IMAGE_REQUEST_CODE);
                }
            } else if (requestCode == PROFILE_EDIT_IMAGE_REQUEST_CODE) {
                if (data != null) {
                    Timber.v("Done editing image");
                    try {
                        // The cropper's result URI is resolved to a file path and wrapped in an
                        // Image for updateProfileImage. Any exception here, including an
                        // IOException from compression, ends in the same error toast as a failed
                        // upload.
                        CropImage.ActivityResult result = CropImage.getActivityResult(data);
                        String path = FileUtils.getRealPathFromURI(this, result.getUri());
                        updateProfileImage(new Image(100, "temp", path, result.getUri(), true));
                    } catch (Exception e) {
                        Timber.e(e);
                        Toast.makeText(ProfileActivity.this, "Error uploading Profile Image", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Builds a multipart upload with a FileType form field set to "Profile" and a part named
     * "file", sent as photo1.jpeg with type image/jpeg. The body is the compressed copy made by
     * ImageUtils, not the cropped original. The file is kept in a list so the callback can delete
     * it after the upload finishes. A null image sends nothing.
     */
    private void updateProfileImage(Image image) throws IOException {
        if (image != null) {
            MultipartBody.Part type = MultipartBody.Part.createFormData("FileType", "Profile");
            MediaType mediaType = MediaType.parse("image/jpeg");
            final ArrayList files = new ArrayList<File>();
            File file = ImageUtils.compressAndGetContent(getApplicationContext(), image);
            files.add(file);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("file", "photo1.jpeg", RequestBody.create(mediaType, file));
            getDataService().uploadFile(getApplicationContext(), type, fileToUpload, new ResponseHandler<FileUploadResponse>() {
                @Override
                public void handleResponse(boolean successful, FileUploadResponse returnedObject) {
                    onFileUploaded(successful, returnedObject);
                }

                public void onFileUploaded(boolean successful, FileUploadResponse response) {
                    handleUploadResponse(successful, response, files);
                }
            });
        }
    }

    private void handleUploadResponse(boolean successful, FileUploadResponse response, ArrayList<File> files) {
        // Temp files are deleted before the success check, so they are removed whether the upload
        // worked or not.
        cleanUpTempFiles(files);
        if (successful) {
            // Only the first returned URL is used. It is saved in the session against profileId,
            // stored as the new relative profileImageUrl, and loaded into the thumbnail with the
            // site URL prefixed. A successful response with no URLs changes nothing and shows no
            // toast.
            if (response != null && response.getUrls().size() > 0) {
                profilePic.setVisibility(View.VISIBLE);
                userSessionManager.savePostHeadShotUrlInMemory(response.getUrls().get(0), profileId);
                String url = userSessionManager.getSiteUrl() + response.getUrls().get(0);
                profileImageUrl = response.getUrls().get(0);
                Glide.with(this)
                        .load(url)
                        .fitCenter()
                        .into(profileThumb);
            }
        } else {
            Toast.makeText(ProfileActivity.this, "Error uploading Profile Image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A failed delete is only logged; the remaining files are still tried, and no error reaches
     * the user.
     */
    private void cleanUpTempFiles(ArrayList<File> files) {
        if (files != null && files.size() > 0) {
            for (File file : files) {
                if (file.delete()) {
                    Timber.d("Temp File was deleted: " + file.getName());
                } else {
                    Timber.e("Error deleting temp file: " + file.getName());
                }
            }
        }
    }

    /**
     * The primary email wins; the alternate is used only when the primary is null or empty. In the
     * last branch only the layout is hidden, and the email view's text is not changed.
     */
    private void setEmail(PersonalInformation personal) {
        if (personal != null && personal.getEmail() != null && !personal.getEmail().isEmpty()) {
            email.setText(personal.getEmail());
            emailLayout.setVisibility(View.VISIBLE);
        } else if (personal != null && personal.getEmailAlt() != null && !personal.getEmailAlt().isEmpty()) {
            email.setText(personal.getEmailAlt());
            emailLayout.setVisibility(View.VISIBLE);
        } else {
            emailLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Example: work title "Nurse" and employer "City Hospital" give "Nurse at City Hospital";
     * employer alone gives "City Hospital"; title alone gives "Nurse". The view is hidden only
     * when professional exists and both values are empty. With no professional information, the
     * empty view stays visible.
     */
    private void setJobTitle(ProfessionalInformation professional) {
        // Cleared first, so a reload does not append the employer to the text of the last load.
        jobTitle.setText("");
        if (professional != null && professional.getWorkTitle() != null && !professional.getWorkTitle().isEmpty()) {
            jobTitle.setText(professional.getWorkTitle());
        }
        if (professional != null && professional.getEmployerName() != null && !professional.getEmployerName().isEmpty()) {
            if (jobTitle.getText().length() > 0) {
                jobTitle.append(" at ");
                jobTitle.append(professional.getEmployerName());
            } else {
                jobTitle.setText(professional.getEmployerName());
            }
        }
        if (professional != null && jobTitle.getText().length() == 0) {
            jobTitle.setVisibility(View.GONE);
        } else {
            jobTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The work number is preferred over the home number. A number is chosen when it is non-empty,
     * whether or not its area code is set. When neither exists only the layout is hidden, and the
     * phoneNumber text is left as it was.
     */
    private void setPhoneNumber(PersonalInformation personal, ProfessionalInformation professional) {
        if (professional != null && professional.getWorkPhoneNumber() != null && !professional.getWorkPhoneNumber().isEmpty()) {
            setFormattedPhone(professional.getWorkPhoneAreaCode(), professional.getWorkPhoneNumber());
            phoneLayout.setVisibility(View.VISIBLE);
        } else if (personal != null && personal.getHomePhoneNumber() != null && !personal.getHomePhoneNumber().isEmpty()) {
            setFormattedPhone(personal.getHomePhoneAreaCode(), personal.getHomePhoneNumber());
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            //nothing to show here
            phoneLayout.setVisibility(View.GONE);
        }
    }

    private void setFormattedPhone(String areaCode, String phone) {
        try {
            // The area code is joined to the number with no separator. For example, "555" and
            // "1234567" become "5551234567" before formatting. A null area code adds nothing.
            String formattedNumber = PhoneNumberUtils.formatNumber((areaCode != null ? areaCode : "") + phone);
            // If formatting throws, the exception is dropped and the view keeps its earlier text.
            phoneNumber.setText(formattedNumber);
        } catch (Exception e) {

        }
    }

    private void setAddress(PersonalInformation personal, ProfessionalInformation professional) {
        if (professional != null && professional.getWorkAddressLine1() != null && !professional.getWorkAddressLine1().isEmpty() && professional.getWorkAddressLine2() != null && !professional.getWorkAddressLine2().isEmpty()) {
            addressLine1.setText(professional.getWorkAddressLine1());
            addressLine2.setText(professional.getWorkAddressLine2());
            addressLine1.setVisibility(View.VISIBLE);
            addressLine2.setVisibility(View.VISIBLE);
        } else if (professional != null && professional.getWorkAddressLine1() != null && !professional.getWorkAddressLine1().isEmpty()) {
            addressLine1.setText(professional.getWorkAddressLine1());
            addressLine1.setVisibility(View.VISIBLE);
            addressLine2.setVisibility(View.GONE);
        } else if (professional != null && professional.getWorkAddressLine2() != null && !professional.getWorkAddressLine2().isEmpty()) {
            addressLine1.setVisibility(View.GONE);
            addressLine2.setText(professional.getWorkAddressLine2());
            addressLine2.setVisibility(View.VISIBLE);
        } else if (personal != null && personal.getHomeAddressLine1() != null && !personal.getHomeAddressLine1().isEmpty() && personal.getHomeAddressLine2() != null && !personal.getHomeAddressLine2().isEmpty()) {
            addressLine1.setText(personal.getHomeAddressLine1());
            addressLine2.setText(personal.getHomeAddressLine2());
            addressLine1.setVisibility(View.VISIBLE);
            addressLine2.setVisibility(View.VISIBLE);
        } else if (personal != null && personal.getHomeAddressLine1() != null && !personal.getHomeAddressLine1().isEmpty()) {
            addressLine1.setText(personal.getHomeAddressLine1());
            addressLine1.setVisibility(View.VISIBLE);
            addressLine2.setVisibility(View.GONE);
        } else if (personal != null && personal.getHomeAddressLine2() != null && !personal.getHomeAddressLine2().isEmpty()) {
            addressLine1.setVisibility(View.GONE);
            addressLine2.setText(personal.getHomeAddressLine2());
            addressLine2.setVisibility(View.VISIBLE);
        } else {
            //nothing to show here
            addressLine1.setVisibility(View.GONE);
            addressLine2.setVisibility(View.GONE);
        }
    }

    private void setLocation(PersonalInformation personal, ProfessionalInformation professional) {
        // Example: city "Springfield", location "IL", postal "62701" give addressCityState
        // "Springfield, IL 62701" and cityState "Springfield, IL". cityState is copied before the
        // postal code is appended, so it never has one. A location without a city gives "IL
        // 62701". A city without a location skips that source's city branch.
        if (professional != null && professional.getWorkAddressCity() != null && !professional.getWorkAddressCity().isEmpty() && professional.getWorkAddressLocation() != null && !professional.getWorkAddressLocation().isEmpty()) {
            addressCityState.setText(professional.getWorkAddressCity());
            addressCityState.append(", ");
            addressCityState.append(professional.getWorkAddressLocation());
            cityState.setText(addressCityState.getText());


            if (professional.getWorkAddressPostalCode() != null && !professional.getWorkAddressPostalCode().isEmpty()) {
                addressCityState.append(" ");
                addressCityState.append(professional.getWorkAddressPostalCode());
            }

            addressCityState.setVisibility(View.VISIBLE);
            cityState.setVisibility(View.VISIBLE);
        } else if (professional != null && professional.getWorkAddressLocation() != null && !professional.getWorkAddressLocation().isEmpty()) {
            addressCityState.setText(professional.getWorkAddressLocation());
            cityState.setText(professional.getWorkAddressLocation());

            if (professional.getWorkAddressPostalCode() != null && !professional.getWorkAddressPostalCode().isEmpty()) {
                addressCityState.append(" ");
                addressCityState.append(professional.getWorkAddressPostalCode());
            }

            addressCityState.setVisibility(View.VISIBLE);
            cityState.setVisibility(View.VISIBLE);
        } else if (personal != null && personal.getHomeAddressCity() != null && !personal.getHomeAddressCity().isEmpty() && personal.getHomeAddressLocation() != null && !personal.getHomeAddressLocation().isEmpty()) {
            addressCityState.setText(personal.getHomeAddressCity());
            addressCityState.append(", ");
            addressCityState.append(personal.getHomeAddressLocation());
            cityState.setText(addressCityState.getText());

            if (personal.getHomeAddressPostalCode() != null && !personal.getHomeAddressPostalCode().isEmpty()) {
                addressCityState.append(" ");
                addressCityState.append(personal.getHomeAddressPostalCode());
            }

            addressCityState.setVisibility(View.VISIBLE);
            cityState.setVisibility(View.VISIBLE);
        } else if (personal != null && personal.getHomeAddressLocation() != null && !personal.getHomeAddressLocation().isEmpty()) {
            addressCityState.setText(personal.getHomeAddressLocation());
            cityState.setText(personal.getHomeAddressLocation());

            if (personal.getHomeAddressPostalCode() != null && !personal.getHomeAddressPostalCode().isEmpty()) {
                addressCityState.append(" ");
                addressCityState.append(personal.getHomeAddressPostalCode());
            }

            addressCityState.setVisibility(View.VISIBLE);
            cityState.setVisibility(View.VISIBLE);
        } else {
            //nothing to show here
            addressCityState.setVisibility(View.GONE);
            cityState.setVisibility(View.GONE);
        }
        // detects if there is address information
        if ((addressLine1.getText().length() == 0) && (addressLine2.getText().length() == 0)) {
            addressLayout.setVisibility(View.GONE);
        }
        // if there is address information, check to see if the city and state have any information
        else if (addressCityState.getText().length() == 0) {
            addressLayout.setVisibility(View.GONE);
        } else {
            addressLayout.setVisibility(View.VISIBLE);
            setCountry(personal, professional);
        }
    }

    /**
     * The work country is preferred over the home country, in the same way as the other setters.
     * With neither, the country view is hidden.
     */
    private void setCountry(PersonalInformation personal, ProfessionalInformation professional) {
        if (professional != null && professional.getWorkAddressCountry() != null && !professional.getWorkAddressCountry().isEmpty()) {
            country.setText(professional.getWorkAddressCountry());
            country.setVisibility(View.VISIBLE);
        } else if (personal != null && personal.getHomeAddressCountry() != null && !personal.getHomeAddressCountry().isEmpty()) {
            country.setText(personal.getHomeAddressCountry());
            country.setVisibility(View.VISIBLE);
        } else {
            country.setVisibility(View.GONE);
        }
    }

    /**
     * Shown for a pending request that this member can answer. The generic action row is hidden
     * and only accept and deny are offered; accept gets the active styling.
     */
    private void initConnectionRequestButtons() {
        actionContainer.setVisibility(View.GONE);
        connectionRequestContainer.setVisibility(View.VISIBLE);
        acceptConnectionRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptConnection();
            }
        });
        denyConnectionRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                denyConnection();
            }
        });
        acceptConnectionRequestButton.setActive(true);
        denyConnectionRequestButton.setActive(false);
    }

    private void initActionButtons(final MemberProfile profile) {
        connectionRequestContainer.setVisibility(View.GONE);
        // Nothing is offered on the user's own profile or when the connection status is missing or
        // empty. The accept/deny row is hidden first, so a reload that moves out of "Pending"
        // never leaves it showing.
        if (profileId == userSessionManager.getMemberId()
                || profile == null
                || profile.getAditionalInformation() == null
                || profile.getAditionalInformation().getConnectionStatus() == null
                || profile.getAditionalInformation().getConnectionStatus().isEmpty()) {
            actionContainer.setVisibility(View.GONE);
            return;
        }
        actionContainer.setVisibility(View.VISIBLE);
        String connectionStatus = profile.getAditionalInformation().getConnectionStatus();
        // Approved and Sent both show connectedBtn, labelled "connected" or "sent", and a tap on
        // either cancels or rejects the connection. Any other status shows connectBtn, which sends
        // a new request. connectedBtn's label is set to "connect" even though it is hidden in that
        // branch.
        if ("Approved".equalsIgnoreCase(connectionStatus)) {
            connectBtn.setVisibility(View.GONE);
            connectedBtn.setVisibility(View.VISIBLE);
            connectedBtn.setText(com.ixtevo.sociallink.slcore.R.string.connected);
            connectedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrRejectConnectionRequest(profile);
                }
            });
        } else if ("Sent".equalsIgnoreCase(connectionStatus)) {
            connectBtn.setVisibility(View.GONE);
            connectedBtn.setVisibility(View.VISIBLE);
            connectedBtn.setText(com.ixtevo.sociallink.slcore.R.string.sent);
            connectedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrRejectConnectionRequest(profile);
                }
            });
        } else {
            connectBtn.setVisibility(View.VISIBLE);
            connectedBtn.setVisibility(View.GONE);
            connectedBtn.setText(com.ixtevo.sociallink.slcore.R.string.connect);
            connectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendConnectionRequest(profile);
                }
            });
        }
        connectBtn.setActive(false);
        connectedBtn.setActive(true);
        //If this does not have an Email, we would need to hide the button.
        emailBtn.setVisibility(View.VISIBLE);
        // The email button depends on the text setEmail has put into the email view. The address
        // is captured when the listener is created, and a tap opens a chooser for a mailto
        // ACTION_SENDTO intent. An empty text hides the button.
        if (email.getText() != null) {
            final String address = email.getText().toString();
            if (!address.isEmpty()) {
                emailBtn.setVisibility(View.VISIBLE);
                emailBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                "mailto", address, null));
                        startActivity(Intent.createChooser(intent, "Choose an Email client:"));
                    }
                });
            } else {
                emailBtn.setVisibility(View.GONE);
            }
        }
        emailBtn.setActive(false);
        phoneBtn.setVisibility(View.VISIBLE);
        // The dial button uses the formatted text in phoneNumber. ACTION_DIAL only opens the
        // dialer with a tel: URI filled in and does not place the call.
        if (phoneNumber.getText() != null) {
            final String number = phoneNumber.getText().toString();
            if (!number.isEmpty()) {
                phoneBtn.setVisibility(View.VISIBLE);
                phoneBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + number));
                        startActivity(callIntent);
                    }
                });
            } else {
                phoneBtn.setVisibility(View.GONE);
            }
        }
        phoneBtn.setActive(false);
    }

    /**
     * On success the profile is fetched again, so the buttons show the status the server now
     * reports. A failed response is silent, and an exception thrown while starting the call is
     * only logged at debug level.
     */
    private void sendConnectionRequest(MemberProfile profile) {
        try {
            getDataService().sendConnectionRequestToMember(this, profileId, new ResponseHandler<ResponseBody>() {
                @Override
                public void handleResponse(boolean successful, ResponseBody returnedObject) {
                    onConnectionRequestSent(successful, returnedObject);
                }

                public void onConnectionRequestSent(boolean successful, ResponseBody returnedObject) {
                    if (successful) {
                        reloadData();
                    }
                }
            });
        } catch (Exception e) {
            Timber.d("Error rejecting or canceling connection.");
        }
    }

    /**
     * Reached from the Approved and Sent states. On success it reloads the profile in the same
     * way, so the connect button comes back if the server reports no connection.
     */
    private void cancelOrRejectConnectionRequest(MemberProfile profile) {
        try {
            getDataService().denyOrCancelConnectionRequest(this, profileId, new ResponseHandler<ResponseBody>() {
                @Override
                public void handleResponse(boolean successful, ResponseBody returnedObject) {
                    onCancelOrRejectResult(successful, returnedObject);
                }

                public void onCancelOrRejectResult(boolean successful, ResponseBody returnedObject) {
                    if (successful) {
                        reloadData();
                    }
                }
            });
        } catch (Exception e) {
            Timber.d("Error rejecting or canceling connection.");
        }
    }

    /**
     * Wired to the accept button of a pending request. A successful accept reloads the profile,
     * and initActionButtons then shows the Approved state if the server reports it.
     */
    public void acceptConnection() {
        try {
            getDataService().acceptConnection(this, profileId, new ResponseHandler<ResponseBody>() {
                @Override
                public void handleResponse(boolean successful, ResponseBody returnedObject) {
                    onAcceptResult(successful, returnedObject);
                }

                public void onAcceptResult(boolean successful, ResponseBody returnedObject) {
                    if (successful) {
                        reloadData();
                    }
                }
            });
        } catch (Exception e) {
            Timber.d("Error accepting connection.");
        }
    }

    /**
     * Uses the same service call as cancelOrRejectConnectionRequest; only the log text differs. A
     * successful deny reloads the profile so the accept/deny row is replaced.
     */
    public void denyConnection() {
        try {
            getDataService().denyOrCancelConnectionRequest(this, profileId, new ResponseHandler<ResponseBody>() {
                @Override
                public void handleResponse(boolean successful, ResponseBody returnedObject) {
                    onDenyResult(successful, returnedObject);
                }

                public void onDenyResult(boolean successful, ResponseBody returnedObject) {
                    if (successful) {
                        reloadData();
                    }
                }
            });
        } catch (Exception e) {
            Timber.d("Error denying connection.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                result = true;
                onBackPressed();
                break;
        }

        return result;
    }
}
