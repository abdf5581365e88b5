/*
 * Builds the account tab: the signed-in member's name, employer and headshot, the app version, a
 * branded logo, rows that open the profile, help, groups, quick links and push settings screens,
 * and a sign-out button. The member profile is cached in a field; onResume fetches it when absent
 * and otherwise only redraws. Whether the quick links row shows depends on a count kept in the
 * session manager, which is fetched from the data service only while that count is negative. Each
 * asynchronous callback first checks that the hosting activity is still alive.
 */
package com.ixtevo.sociallink.slcore.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.activities.HelpActivity;
import com.ixtevo.sociallink.slcore.activities.MyGroupsActivity;
import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.activities.PushNotificationConfigActivity;
import com.ixtevo.sociallink.slcore.activities.QuickLinksActivity;
import com.ixtevo.sociallink.slcore.models.GetQuickLinksResponse;
import com.ixtevo.sociallink.slcore.models.MemberProfile;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.widgets.BrandedButton;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;
import com.ixtevo.sociallink.slcore.R;

public class MoreTabFragment extends MainTabFragment {

    @BindView(R.id.rl_profile)
    RelativeLayout rlProfile;

    @BindView(R.id.rl_help)
    RelativeLayout rl_help;

    @BindView(R.id.rl_quick_links)
    RelativeLayout rl_quick_links;

    @BindView(R.id.v_quick_links)
    View v_quick_links;

    @BindView(R.id.rl_groups)
    RelativeLayout rl_groups;

    @BindView(R.id.v_groups)
    View v_groups;


    @BindView(R.id.rl_push_notifications)
    RelativeLayout pushNotifications;

    @BindView(R.id.profile_name)
    TextView profileName;

    @BindView(R.id.profile_title)
    TextView profileTitle;

    @BindView(R.id.profile_image)
    ImageView profileImage;

    @BindView(R.id.btn_sign_out)
    BrandedButton btnSignOut;

    @BindView(R.id.version_tf)
    TextView versionTextView;

    @BindView(R.id.more_logo_image)
    ImageView logoImage;


    /**
     * Profile of the signed-in member, or null when not yet loaded, failed to load or cleared by
     * sign-out; null makes the next onResume fetch it again.
     */
    private MemberProfile memberProfile;


    public MoreTabFragment() {
        // Required empty public constructor
    }

    @Override
    public int getIconDrawableResourceId() {
        return com.ixtevo.sociallink.slcore.R.drawable.more;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(com.ixtevo.sociallink.slcore.R.layout.fragment_more, container, false);
        ((SocialLink)getContext().getApplicationContext()).getComponent().inject(this);
        ButterKnife.bind(this, v);

        btnSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cached profile is dropped before logging out so a later resume fetches a
                // fresh one.
                memberProfile = null;
                getDataService().logout(getContext());
            }
        });


        btnSignOut.setActive(true);

        rlProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), ProfileActivity.class);
                // The profile row opens the member's own profile by the session's member id.
                i.putExtra("EXTRAS_PROFILE_ID", getUserSessionManager().getMemberId());

                startActivity(i);
            }
        });

        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), HelpActivity.class);
                startActivity(i);
            }
        });


        rl_groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), MyGroupsActivity.class);
                startActivity(i);
            }
        });

        rl_quick_links.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), QuickLinksActivity.class);
                startActivity(i);
            }
        });

        pushNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), PushNotificationConfigActivity.class);
                startActivity(i);
            }
        });


        // Shows the version label resource, a colon and a space, then the version string.
        versionTextView.setText(getString(com.ixtevo.sociallink.slcore.R.string.version_label) + ": " + Utility.getVersionString(getActivity().getApplicationContext()));
        String path = userSessionManager.getBrandingConfigOptions().getLogoUrl();
        // A logo path is joined to the site URL and loaded with Glide; with no path, nothing is
        // loaded and the image only gets center-inside scaling.
        if (path != null && !path.isEmpty()) {
            Glide.with(this)
                    .load(userSessionManager.getSiteUrl()+path)

                    .fitCenter()
                    .into(logoImage);
        } else {
            logoImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        WidgetUtils.applyBrandingToHyperlink(profileName);

        // Suppress the press animation (Lollipop - Android 5.0)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            btnSignOut.setStateListAnimator(null);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume, and any resume after sign-out or a failed fetch, requests the profile;
        // otherwise the cached profile and quick links count are redrawn without a request.
        if (memberProfile == null) {
            setupProfile();
        } else {
            updateUI();
            updateQuicklinksUI();
        }

    }

    @Override
    public void onReselected() {

    }

    /*
        Get logged-in member profile
         */
    private void setupProfile() {
        // Returns without a request when the fragment has no activity.
        if (this.getActivity() == null)
            return;

        // The profile request is asynchronous, so the quick links check below runs without waiting
        // for it.
        getDataService().getProfile(getContext(),
                getUserSessionManager().getClientId(),
                getUserSessionManager().getMemberId(), // we're looking up our own profile by our own id
                getUserSessionManager().getMemberId(),
                new ResponseHandler() {
                    @Override
                    public void handleResponse(boolean success, Object responseObject) {
                        handleProfileResponse(success, (MemberProfile) responseObject);
                    }

                    public void handleProfileResponse(boolean success, final MemberProfile profile) {
                        // Ignore the response once the hosting activity is gone
                        if (getActivity() != null && !isDetached() && !getActivity().isDestroyed() && !getActivity().isFinishing()) {

                            // A failed fetch leaves the profile null, so updateUI blanks the name
                            // and title and the next resume retries.
                            if (success) {
                                memberProfile = profile;
                            } else {
                                memberProfile = null;
                            }
                            updateUI();
                        }
                    }
                }
        );
        // A negative stored count means it has not been fetched yet; zero or more is used as
        // stored.
        if (userSessionManager.getQuickLinksCount() < 0) {
            getQuickLinksCount();
        } else {
            updateQuicklinksUI();
        }

    }

    private void updateQuicklinksUI() {
        // The row and its divider show only for a count above zero, so zero and the unfetched
        // negative value both hide them.
        if (userSessionManager.getQuickLinksCount() > 0) {
            v_quick_links.setVisibility(View.VISIBLE);
            rl_quick_links.setVisibility(View.VISIBLE);
        } else {
            v_quick_links.setVisibility(View.GONE);
            rl_quick_links.setVisibility(View.GONE);
        }
    }


    private void updateUI() {
        if (getActivity() == null)
            return;
        // Without a profile the texts are blanked; the image keeps whatever it showed before.
        if (this.memberProfile == null) {
            profileName.setText("");
            profileTitle.setText("");

        } else {
            profileName.setText(memberProfile.getPersonalInformation().getFullName());
            profileTitle.setText(memberProfile.getProfessionalInformation().getEmployerName());
            // The headshot cached for the member id is preferred; only when the cache has none is
            // the profile's own path used, and either is appended to the site URL.
            String imageString = userSessionManager.getPostHeadShotUrlFromCache(userSessionManager.getMemberId());
            if (imageString == null) {
                imageString = memberProfile.getPersonalInformation().getHeadshotImage();
            }
            Glide.with(getContext())
                    .load(getUserSessionManager().getSiteUrl()+imageString)
                    .fitCenter()
                    .into(profileImage);
            updateQuicklinksUI();


        }
    }

    /**
     * Fetches the quick links only to learn how many there are, and stores that count in the
     * session manager.
     */
    private void getQuickLinksCount() {
        getDataService().getQuickLinks(getActivity().getApplicationContext(), new ResponseHandler() {
            @Override
            public void handleResponse(boolean success, Object responseObject) {
                handleQuickLinksResponse(success, (GetQuickLinksResponse)responseObject);
            }

            public void handleQuickLinksResponse(boolean success, final GetQuickLinksResponse response) {
                if (getActivity() == null || isDetached() || getActivity().isDestroyed() || getActivity().isFinishing() )
                    return;


                if (success) {
                    // Only a non-empty list updates the stored count, so an empty list leaves it
                    // unchanged; if it was still negative, the next profile setup fetches again.
                    if (response != null && response.quickLinks != null && response.quickLinks.size() > 0) {
                        userSessionManager.setQuickLinksCount(response.quickLinks.size());
                    }
                    // A failed request leaves the rows as they are.
                    updateQuicklinksUI();
                }
            }
        });
    }


}
