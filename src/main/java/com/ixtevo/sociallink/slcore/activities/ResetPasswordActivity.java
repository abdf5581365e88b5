/*
 * Lets a member request a password reset by username or email. The submit button, or the
 * keyboard's Go action in either field, runs resetPassword. That method builds a UserCredentials
 * object and passes it to the data service. An anonymous ResponseHandler handles the reply: it
 * hides the progress bar, then either shows a dialog that leads back to the login screen or shows
 * a toast with the server's text or a default error. The back key also opens the login screen
 * instead of simply closing this one.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtevo.sociallink.slcore.models.PasswordResetData;
import com.ixtevo.sociallink.slcore.models.UserCredentials;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.slcore.R;

import timber.log.Timber;

public class ResetPasswordActivity extends BaseActivity
{
    /**
     * Filled in by ButterKnife.bind in onCreate through ResetPasswordActivity_ViewBinding, and set
     * back to null by that binding's unbind.
     */
    @BindView(R.id.username_edt)EditText username_et;
    @BindView(R.id.email_edtx)EditText email_et;
    @BindView(R.id.pbProgress) ProgressBar pbProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(com.ixtevo.sociallink.slcore.R.layout.activity_reset_password);

        // Must come after setContentView so the required ids exist in the inflated layout; a
        // missing id makes the binding throw.
        ButterKnife.bind(ResetPasswordActivity.this);

        Timber.v("reset password screen showing");

        //hide keyboard by default on start
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        username_et.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the Go action submits; returning false leaves the event unconsumed, so the
                // editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO)
                {
                    resetPassword();
                }
                return false;
            }
        });

        // Same Go-action hook as the username field, so either field can submit on its own.
        email_et.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_GO)
                {
                    resetPassword();
                }
                return false;
            }
        });
    }

    @OnClick(R.id.submit_btn)public void resetPassword()
    {
        Timber.v("password reset submit button pressed");

        String username = username_et.getText().toString();
        String email = email_et.getText().toString();

        // Continues when either trimmed field has at least four characters. For example, username
        // "bob" (3) with an empty email does nothing and shows no message. The untrimmed text is
        // what gets sent.
        if ((username.trim().length() > 3) ||
            (email.trim().length() > 3))
        {
            pbProgress.setVisibility(View.VISIBLE);

            UserCredentials credentials = new UserCredentials();

            // The email goes into the request only if it matches the platform email pattern, so a
            // long non-email entry passes the length check above but is left out.
            if (isValidEmail(email))
            {
                credentials.setEmail(email);
            }

            // The username is checked with isEmpty rather than trimmed, so any non-empty text,
            // spaces included, is sent as typed.
            if (!username.isEmpty())
            {
                credentials.setUsername(username);
            }

            // The user type is always the literal "Member" for this screen.
            credentials.setUserType("Member");

            // The client id is attached only when positive; zero or a negative value leaves it
            // unset on the credentials.
            int clientId = Utility.getStaticClientId(getApplicationContext());

            if (clientId > 0)
            {
                credentials.setClientID(clientId);
            }

            // An exception thrown while issuing the request is logged at debug level and otherwise
            // ignored.
            try
            {
                getDataService().resetPassword(getApplicationContext(), credentials, new ResponseHandler()
                {
                    @Override
                    public void handleResponse(boolean success, Object data)
                    {
                        // The cast runs before any checks, so data must be a PasswordResetData or
                        // null.
                        handlePasswordReset(success, (PasswordResetData) data);
                    }

                    public void handlePasswordReset(boolean success, PasswordResetData resetData)
                    {
                        // The reply can arrive after the activity has closed, so UI work happens
                        // only while it is neither destroyed nor finishing.
                        if (!isDestroyed() && !isFinishing())
                        {
                            pbProgress.setVisibility(View.GONE);

                            // This default message is used when the response is null or its text
                            // is empty. A non-empty responseText replaces it on both success and
                            // failure.
                            String responseMessage = "Error resetting password.";

                            if (resetData != null)
                            {
                                if (resetData.getResponseText() != null && !resetData.getResponseText().isEmpty())
                                {
                                    responseMessage = resetData.getResponseText();
                                }
                            }

                            if (resetData != null)
                            {
                                // Only the exact, case-sensitive code "Success" counts as success;
                                // any other code, including null, falls through to the toast.
                                if (resetData.getResponseCode() != null && "Success".equals(resetData.getResponseCode()))
                                {
                                    if (!isFinishing() && !isDestroyed())
                                    {
                                        returnToLoginScreen(responseMessage);
                                    }
                                }
                                else
                                {
                                    if (!isFinishing() && !isDestroyed())
                                    {
                                        Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            else
                            {
                                if (!isFinishing() && !isDestroyed())
                                {
                                    Toast.makeText(getApplicationContext(), responseMessage, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
            }
            catch(Exception exception)
            {
                Timber.d(exception);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back always opens the login screen. super is not called, so the default finish does not
        // happen here.
        startLoginActivity();
    }

    /**
     * Shows the server's message in a dialog titled with the activity title. Being non-cancelable,
     * it closes only through OK, which cancels it and then opens the login screen.
     */
    private void returnToLoginScreen(String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ResetPasswordActivity.this);

        builder.setMessage(message);
        builder.setTitle(getTitle());

        builder.setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialog, final int id)
                    {
                        dialog.cancel();
                        startLoginActivity();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    private void startLoginActivity()
    {
        Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
        // CLEAR_TOP reuses a LoginActivity already in the task and removes the activities above
        // it, this one included. If there is none, a new one starts on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public static final boolean isValidEmail(CharSequence target)
    {
        if (!TextUtils.isEmpty(target))
        {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Timber.v("reset password screen gone");
    }
}
