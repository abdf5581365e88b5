/*
 * Lets the member share an existing wall post or photo with accompanying text. The POST_ID and
 * PHOTO_ID intent extras decide which data-service call the post button makes; the post id wins
 * when both are positive. A text watcher keeps the post button dimmed and unclickable until the
 * text has non-whitespace content. A successful share flags the feed for refresh through Utility
 * and closes the screen. The member's headshot is fetched separately while the screen is being
 * built.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.UserDictionary;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.models.MemberProfile;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;
import com.ixtevo.sociallink.slcore.R;

import java.util.Locale;

import okhttp3.ResponseBody;

public class ShareActivity extends BaseActivity
{
    /**
     * Intent extra keys. A missing extra reads as 0, which counts as absent because only ids above
     * zero are acted on.
     */
    public static final String POST_ID = "POST_ID";
    public static final String PHOTO_ID = "PHOTO_ID";
    private int postId;
    private int photoId;

    @BindView(R.id.tv_post) TextView tvWallPost;
    @BindView(R.id.et_post) EditText etWallText;
    @BindView(R.id.tv_cancel) ImageView cancelBtn;
    @BindView(R.id.profile_image) ImageView profileImage;
    @BindView(R.id.header_rl) RelativeLayout header;
    @BindView(R.id.tv_title) TextView title;
    @BindView(R.id.pbProgress) View pbProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(com.ixtevo.sociallink.slcore.R.layout.activity_share);
        ButterKnife.bind(this);
        init();
        // Branding runs after binding and init because it styles the bound header, cancel button
        // and title views.
        WidgetUtils.applyBrandingToToolbar(header, cancelBtn);
        WidgetUtils.applyBrandingToToolbarTitle(title);
        WidgetUtils.applyBrandingToToolbarTitle(tvWallPost);
        showSuggestiveKeyboard();
        orientationBasedUI(getResources().getConfiguration().orientation);

        // An id left at its default of 0 means neither the title nor share() acts on that kind of
        // item.
        if (getIntent() != null)
        {
            postId = getIntent().getIntExtra(POST_ID, 0);
        }

        if (getIntent() != null)
        {
            photoId = getIntent().getIntExtra(PHOTO_ID, 0);
        }

        // Runs once before the watcher is attached, so the button state matches the field's
        // initial text.
        setShare();

        etWallText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                setShare();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Post is chosen over photo when both ids are set, the same order share() uses; with
        // neither, the default title stays.
        if (postId > 0)
        {
            setTitle(getResources().getText(com.ixtevo.sociallink.slcore.R.string.text_share_post));
            title.setText(getResources().getText(com.ixtevo.sociallink.slcore.R.string.text_share_post));
        }
        else if (photoId > 0)
        {
            setTitle(getResources().getText(com.ixtevo.sociallink.slcore.R.string.text_share_photo));
            title.setText(getResources().getText(com.ixtevo.sociallink.slcore.R.string.text_share_photo));
        }
    }

    private void setShare()
    {
        // Full alpha and clickable only when the trimmed text is non-empty. For example, three
        // spaces keep the button at 0.7 and unclickable.
        if (etWallText.getText().toString().trim().length() > 0)
        {
            tvWallPost.setAlpha(1);
            tvWallPost.setClickable(true);
        }
        else
        {
            tvWallPost.setAlpha(0.7f);
            tvWallPost.setClickable(false);
        }
    }

    private void share()
    {
        // Disabled before the request so a second tap cannot send it again. It is re-enabled only
        // when a reply arrives while the activity is still alive.
        tvWallPost.setEnabled(false);
        closeKeyboard();
        pbProgress.setVisibility(View.VISIBLE);

        if (postId > 0)
        {
            pbProgress.setVisibility(View.VISIBLE);

            getDataService().share(getApplicationContext(), postId, etWallText.getText().toString(), new ResponseHandler()
            {
                @Override
                public void handleResponse(boolean success, Object data)
                {
                    onShareResult(success, (ResponseBody) data);
                }

                public void onShareResult(boolean success, ResponseBody responseBody)
                {
                    // On failure this only hides the progress bar and re-enables the button, with
                    // no message. On success it toasts, flags the feed for refresh and closes.
                    if (!isDestroyed() && !isFinishing())
                    {
                        pbProgress.setVisibility(View.GONE);
                        tvWallPost.setEnabled(true);

                        if (success)
                        {
                            Toast.makeText(ShareActivity.this, "Post was shared", Toast.LENGTH_SHORT).show();
                            Utility.getInstance().setShouldRefreshFeed(true);
                            finish();
                        }
                    }
                }
            });
        }
        else if (photoId > 0)
        {
            pbProgress.setVisibility(View.VISIBLE);

            getDataService().sharePhoto(getApplicationContext(), photoId, etWallText.getText().toString(), new ResponseHandler()
            {
                @Override
                public void handleResponse(boolean success, Object data)
                {
                    onSharePhotoResult(success, (ResponseBody) data);
                }

                // Same handling as the post branch, apart from a photo-specific toast.
                public void onSharePhotoResult(boolean success, ResponseBody responseBody)
                {
                    if (!isDestroyed() && !isFinishing())
                    {
                        pbProgress.setVisibility(View.GONE);
                        tvWallPost.setEnabled(true);

                        if (success)
                        {
                            Toast.makeText(ShareActivity.this, "Photo was shared", Toast.LENGTH_SHORT).show();
                            Utility.getInstance().setShouldRefreshFeed(true);
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * setOnClickListener makes the view clickable, so the setClickable(false) below must come
     * after it for the button to start disabled.
     */
    private void init()
    {
        setProfileImage();

        tvWallPost.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                share();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        tvWallPost.setTextColor(getResources().getColor(com.ixtevo.sociallink.slcore.R.color.white));

        tvWallPost.setAlpha(0.7f);
        tvWallPost.setClickable(false);
    }

    private void setProfileImage()
    {
        // Requests a profile using the session's client id and passing the member id twice; the
        // reply only sets the headshot.
        getDataService().getProfile(getApplicationContext(), userSessionManager.getClientId(), userSessionManager.getMemberId(), userSessionManager.getMemberId(), new ResponseHandler()
        {
            @Override
            public void handleResponse(boolean success, Object data)
            {
                onProfileResult(success, (MemberProfile) data);
            }

            public void onProfileResult(boolean success, MemberProfile profile)
            {
                if (!isDestroyed() && !isFinishing())
                {
                    // success is tested first, so profile is read only after a successful call.
                    // The headshot path is appended to the site URL to form the address.
                    if (success && profile.getPersonalInformation() != null && profile.getPersonalInformation().getHeadshotImage() != null && !profile.getPersonalInformation().getHeadshotImage().isEmpty())
                    {
                        popoulateHeadshot(getUserSessionManager().getSiteUrl() + profile.getPersonalInformation().getHeadshotImage());
                    }
                }
            }
        });
    }

    private void popoulateHeadshot(String avatarUrl)
    {
        // Glide ties the load to this activity's lifecycle and scales the image to fit inside
        // profileImage.
        Glide.with(this).load(avatarUrl).fitCenter().into(profileImage);
    }

    private void showSuggestiveKeyboard()
    {
        // Adds a word to the user dictionary with frequency 10: from API 16 with a shortcut and
        // the default locale, and from API 3 with the current-locale type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            UserDictionary.Words.addWord(ShareActivity.this, "MadeUpWord", 10, "Mad", Locale.getDefault());
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE)
        {
            UserDictionary.Words.addWord(ShareActivity.this, "MadeUpWord", 10, UserDictionary.Words.LOCALE_TYPE_CURRENT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Called only for configuration changes the activity is declared to handle itself; other
        // changes recreate it and go through onCreate again.
        orientationBasedUI(newConfig.orientation);
    }

    private void orientationBasedUI(int orientation)
    {
        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
    }
}
