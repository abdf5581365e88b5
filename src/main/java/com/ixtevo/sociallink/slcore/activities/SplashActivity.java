/*
 * Shows a branded splash image, then decides where to go. With a stored session it
 * re-authenticates and opens WallPostActivity when the launching intent carries shared text, or
 * MainActivity otherwise. Without a session it opens LoginActivity. Routing starts one second
 * after the Glide-loaded image appears, or at once when there is no image path or the load fails.
 * Before navigating after re-authentication, a push-notification prompt may run first. A failed
 * re-authentication shows a dialog whose OK closes this screen.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.AuthenticationResponse;
import com.ixtevo.sociallink.slcore.rest.ReAuthenticator;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Utility;

import timber.log.Timber;

public class SplashActivity extends BaseActivity
{
    private ProgressBar progressBar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Applied after super.onCreate but before setContentView, so it still styles the inflated
        // layout.
        setTheme(R.style.SplashTheme);
        setContentView(R.layout.activity_splash);

        final ImageView splashImage = (ImageView) findViewById(R.id.activity_splash_background_image);

        progressBar = (ProgressBar) findViewById(R.id.pbProgress);
        progressBar.setVisibility(View.VISIBLE);

        // The image path itself is checked, since the joined address is never null or empty.
        String splashImagePath = userSessionManager.getBrandingConfigOptions().getSplashImageUrl();
        String splashImageUrl = userSessionManager.getSiteUrl() + splashImagePath;

        // With no image path or no image view, the delay is skipped and routing starts
        // immediately.
        if (splashImagePath == null || splashImagePath.isEmpty() || splashImage == null)
        {
            proceed();
        }
        else
        {
            Glide.with(this).load(splashImageUrl).centerCrop().into(new GlideDrawableImageViewTarget(splashImage)
            {

                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation)
                {
                    super.onResourceReady(resource, animation);

                    // The load may finish after the activity has closed; in that case no image is
                    // set and no routing is scheduled.
                    if (!isFinishing() && !isDestroyed())
                    {
                        splashImage.setImageDrawable(resource);

                        Timber.v("splash screen showing");

                        // The Handler is created on the main thread, so proceed runs there after
                        // 1000 ms.
                        new Handler().postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                proceed();
                            }
                        }, 1000L);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable)
                {
                    super.onLoadFailed(e, errorDrawable);
                    Timber.v("splash screen download failed");
                    // A failed download still moves on to routing, so image errors do not stop
                    // startup.
                    proceed();
                }
            });
        }
    }

    private void proceed()
    {
        // hasSession chooses between re-authenticating with ReAuthenticator's stored credentials
        // and going straight to the login screen.
        if (getUserSessionManager().hasSession())
        {
            getDataService().reAuthenticateUser(getApplicationContext(), ReAuthenticator.getUserCredentials(getApplicationContext()), new ResponseHandler()
            {
                @Override
                public void handleResponse(boolean success, Object data)
                {
                    onAuthenticationResult(success, (AuthenticationResponse) data);
                }

                public void onAuthenticationResult(final boolean success, final AuthenticationResponse authenticationResponse)
                {
                    if (!isFinishing() && !isDestroyed())
                    {
                        // Re-authentication succeeded
                        if (success)
                        {
                            // Shared text is read from the launching intent; null marks a normal
                            // launch.
                            final String sharedText = Utility.extractSharedTextFromIntent(getIntent());

                            // Navigation is wrapped in a Runnable so it can run now or be handed
                            // to the notification-permission check.
                            final Runnable mRunnable = new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Checked again because the runnable may run later, after the
                                    // activity has closed.
                                    if (!isFinishing() && !isDestroyed())
                                    {
                                        // Load Next Screen
                                        Intent intent;

                                        if (sharedText != null)
                                        {
                                            Timber.v("going to wall post activity");
                                            intent = new Intent(SplashActivity.this, WallPostActivity.class);
                                        }
                                        else
                                        {
                                            Timber.v("going to main feed");
                                            intent = new Intent(SplashActivity.this, MainActivity.class);
                                        }

                                        if (sharedText != null)
                                        {
                                            intent.putExtra("EXTRA_SHARED_TEXT", sharedText);
                                        }

                                        startActivity(intent);
                                        // Close Splash Screen
                                        finish();
                                    }
                                }
                            };

                            // When the prompt is still needed, the runnable goes to
                            // Utility.checkForNotificationPermission. Otherwise the asked flag is
                            // recorded and navigation runs at once.
                            if (userSessionManager.needToAskAboutPushNotifications())
                            {
                                Utility.checkForNotificationPermission(SplashActivity.this, getDataService(), getUserSessionManager(), mRunnable);
                            }
                            else
                            {
                                userSessionManager.setAskedAboutPushNotifications();
                                mRunnable.run();
                            }
                        }
                        // Re-authentication failed
                        else
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);

                            builder.setMessage("Error contacting server. Please check your connection and try again.");
                            builder.setTitle("Error");

                            // Non-cancelable, so OK is the only exit; it cancels the dialog and
                            // finishes this activity.
                            builder.setCancelable(false)
                                    .setNegativeButton("OK", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(final DialogInterface dialog, final int id)
                                        {
                                            dialog.cancel();
                                            finish();
                                        }
                                    });

                            final AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }
                }
            });
        }
        else if (!isFinishing() && !isDestroyed())
        {
            Timber.v("going to login screen");
            // Load Login Screen
            Intent intent = new Intent(this, LoginActivity.class);
            // The login screen always receives the shared-text extra, which is null on a normal
            // launch.
            intent.putExtra("EXTRA_SHARED_TEXT", Utility.extractSharedTextFromIntent(getIntent()));
            startActivity(intent);
            // Close Splash Screen
            finish();
        }
    }
}
