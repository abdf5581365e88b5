/*
 * Signs a member in with a username and password and, when the server reports that the credentials
 * match several accounts or that an email is needed, switches the form to an email-only prompt and
 * retries with the email added. A login starts from the login button or the keyboard's Go action,
 * passes network and empty-field checks in loginHttpMethod, and then login() builds the
 * credentials and calls the data service with a response handler. The isLoggingIn flag blocks
 * repeat requests until the handler, or the exception path, clears it. A valid response stores the
 * session, may ask about push notifications, and opens either the wall post screen with shared
 * text or the main screen.
 */
package com.ixtevo.sociallink.slcore.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.AuthenticationResponse;
import com.ixtevo.sociallink.slcore.models.UserCredentials;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Utility;

import timber.log.Timber;

public class LoginActivity extends BaseActivity
{
    private ProgressBar pbProgress ;
    private Button tvForgotPassword;
    /**
     * emailEdt starts hidden and is shown only by presentAdditionalCriteriaRequest(true); its
     * visibility decides whether loginHttpMethod requires an email.
     */
    private EditText userNameEdt, paswrdEdt, emailEdt ;
    private ImageView closeBtn ;
    private TextView errorMsg;
    private TextView versionTextView;
    private Button loginButton ;
    /**
     * True from the moment a request is sent until the response handler or the exception path in
     * loginHttpMethod resets it; login() ignores calls while it is set.
     */
    private boolean isLoggingIn = false ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setView( findViewById( R.id.layout_activity_login ) );

        // Must run before the listeners below are attached, because paswrdEdt and emailEdt are
        // null until setUpViews assigns them.
        setUpViews() ;

        // The keyboard's Go action on the password box submits just like the login button;
        // returning false lets the editor's default action handling continue.
        paswrdEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    loginHttpMethod() ;
                }
                return false;
            }
        });

        // The email box gets the same Go handling, so the email-only prompt can be submitted from
        // the keyboard.
        emailEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    loginHttpMethod() ;
                }
                return false;
            }
        });
    }

    private Dialog dialogView;

    /**
     * Method to display the Dialog
     */
    private void showDialogView( final Context context, final int width )
    {
        dialogView = new Dialog( context, R.style.CustomTheme );
        dialogView.setContentView( R.layout.forgot_password );

        final Window window = dialogView.getWindow();
        window.getAttributes().windowAnimations = R.style.ShareDialogAnimation;

        // The dialog's buttons are wired before it is shown; initializeView reads its views from
        // the dialogView field, so that field must be set first.
        initializeView( context, ( LinearLayout ) dialogView.findViewById( R.id.ll_forgot ) );

        dialogView.getWindow().getAttributes().width = width;
        dialogView.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
        dialogView.show();
        dialogView.setCanceledOnTouchOutside( true );
        dialogView.getWindow().setGravity( Gravity.CENTER );
        dialogView.getWindow().getAttributes().dimAmount = 0.7f;

    }

    /**
     * Component initialisation
     */
    private void initializeView( final Context context, final LinearLayout linearLayout )
    {
        final EditText dialogEmailEdt = ( EditText ) dialogView.findViewById( R.id.email_id );
        final TextView okTextView = ( TextView ) dialogView.findViewById( R.id.txt_ok );
        final TextView cancelTextView = ( TextView ) dialogView.findViewById( R.id.txt_cancel );

        // From here on the field points at the dialog's email box, so loginHttpMethod and
        // getUserCredentials read that box instead of the layout's one.
        emailEdt = dialogEmailEdt ;

        //Setting the click event
        okTextView.setOnClickListener( ( ( View.OnClickListener ) context ) );

        cancelTextView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dismissDialogView();
            }
        } );
    }

    /**
     * Removing the existing dialog view
     */
    private void dismissDialogView()
    {

        // The guard makes repeated calls harmless, and nulling the field means the next
        // showDialogView builds a fresh dialog.
        if ( dialogView != null && dialogView.isShowing() )
        {
            dialogView.dismiss();
            dialogView = null;
        }
    }

    private void loginHttpMethod()
    {
        // Checks run in this order and only the first failure alerts; for example, with an empty
        // username and an empty password the user sees only "Enter User Name".
        if ( !Utility.getInstance().isNetAvailable( this ) )
        {
            Utility.getInstance().alertDialog( this, "network is not available" ) ;
        }

        else if ( userNameEdt.getText().length() == 0 )
        {
            Utility.getInstance().alertDialog( this, "Enter User Name", null, userNameEdt ) ;
            userNameEdt.requestFocus() ;
        }

        else if ( paswrdEdt.getText().length() == 0 )
        {
            Utility.getInstance().alertDialog( this, "Enter Password", null, paswrdEdt ) ;
            paswrdEdt.requestFocus() ;
        }

        else if ( (emailEdt.getVisibility() == View.VISIBLE) &&
                emailEdt.getText().length() == 0 )
        {
            Utility.getInstance().alertDialog( this, "Enter Email Address", null, emailEdt ) ;
            emailEdt.requestFocus() ;
        }

        else {
            // If login() throws, the flag is reset here so the user can try again, and a default
            // failure alert is shown.
            try {
                login();
            } catch (Exception err) {
                Timber.w("login user is finished due to exception... setting isLoggingIn to false");
                Timber.e(err);
                isLoggingIn = false;
                Utility.getInstance().alertDialog(LoginActivity.this, getResources().getString(R.string.text_login_failed_default), getString(R.string.login_failed), userNameEdt);
            }
        }
    }

    private void login()
    {
       //
       // this is async call .. so there is chance to get multiple fast button clicks
       // which could cause multiple requests; lets avoid this through available mechanicism
       //
       if (isLoggingIn) {

           // already called once .. lets ignore for now
           Timber.w("Will not perform login user because isLoggingIn is already true!");

       } else {

           // The flag is set before the progress bar and the request, so a second tap while the
           // request is in flight takes the branch above.
           isLoggingIn = true;
           Timber.v("perform login user... isLoggingIn=" + isLoggingIn);

           pbProgress.setVisibility(View.VISIBLE);
           UserCredentials userCredentials = getUserCredentials();

           // The handler casts the payload to AuthenticationResponse, so a payload of any other
           // type would throw ClassCastException inside the handler.
           getDataService().login(getApplicationContext(), userCredentials, new ResponseHandler() {
               @Override
               public void handleResponse(boolean success, final Object payload) {
                   handleLoginResponse(success, (AuthenticationResponse) payload);
               }

               public void handleLoginResponse(boolean success, AuthenticationResponse response) {
                   // Cleared first, so every branch below leaves login available again.
                   isLoggingIn = false;

                   // A response counts as a success only when it is non-null, carries a member
                   // config and reports isValid(); anything else, including a null response, goes
                   // to the error branch.
                   if (response != null && response.getMemberConfig() != null && response.isValid()) {
                       // The session is stored before the finishing check, so a successful login
                       // is kept even if the activity is already closing.
                       userSessionManager.createUserLoginSession(response);

                       // ensure this activity is not finished
                       if (isFinishing() || isDestroyed()) {
                           return;
                       } else if (userSessionManager.needToAskAboutPushNotifications()) {

                           // ask about push notifications before moving on
                           pbProgress.setVisibility(View.GONE);
                           // The progress bar is hidden before the permission prompt, and the
                           // Runnable continues to the next screen once that prompt is done.
                           Utility.checkForNotificationPermission(LoginActivity.this, getDataService(),
                                   getUserSessionManager(),
                                   new Runnable() {
                                       @Override
                                       public void run() {
                                           proceedToMainActivity();
                                       }
                                   });

                       } else {
                           // set flag just in case it was not set previously
                           userSessionManager.setAskedAboutPushNotifications();
                           proceedToMainActivity();
                       }

                   } else {
                       if (isFinishing() || isDestroyed()) {
                           return;
                       }

                       pbProgress.setVisibility(View.GONE);

                       // The default text is replaced by the server's message when it is
                       // non-empty; with no response status errorCode stays empty, so neither
                       // special case below matches.
                       String msg = getResources().getString(R.string.text_login_failed_default);

                       String errorCode = "";
                       if (response != null && response.getResponseStatus() != null) {
                           if (response.getResponseStatus().getMessage() != null &&
                                   !response.getResponseStatus().getMessage().isEmpty())
                               msg = response.getResponseStatus().getMessage();

                           if (response.getResponseStatus().getErrorCode() != null &&
                                   !response.getResponseStatus().getErrorCode().isEmpty())
                               errorCode = response.getResponseStatus().getErrorCode();

                        }

                       // Display multiple accounts message if username or password are shared between multiple accounts
                       if ("MultipleAccounts".equals(errorCode)) {
                           Timber.d("prompt for email");

                           if (emailEdt.getVisibility() == View.VISIBLE)
                               Utility.getInstance().alertDialog(LoginActivity.this, msg,
                                       getString(R.string.login_failed), emailEdt);
                           else
                               presentAdditionalCriteriaRequest(true);

                           errorMsg.setText(getString(R.string.multi_account_match_err_msg));
                           isLoggingIn = false;
                           return;
                       }


                       // Email is required and will be used to determine the correct account to login
                       if ("Email".equals(errorCode)) {
                           Timber.d("bad email addr email");
                           presentAdditionalCriteriaRequest(true);
                           Utility.getInstance().alertDialog(LoginActivity.this, msg,
                                   getString(R.string.login_failed));
                           isLoggingIn = false;
                           return;
                       }

                       // Any other failure shows the message with the login-failed title and
                       // leaves the form as it is.
                       Utility.getInstance().alertDialog(LoginActivity.this, msg,
                               getString(R.string.login_failed));
                   } // err msg

                   // need to reset this
                   Timber.v("login user is finished... setting isLoggingIn to false");
                   isLoggingIn = false;

               } /// handleLoginResponse

           });

       } // is not logging in
    }

    // when show is true; hide username, password .. and prompt only for email
    private void presentAdditionalCriteriaRequest(boolean show) {
        // show=true leaves only the email box, the close button and the error text visible;
        // show=false restores the username and password form.
        userNameEdt.setVisibility(show ? View.GONE : View.VISIBLE);
        paswrdEdt.setVisibility(show ? View.GONE : View.VISIBLE);
        tvForgotPassword.setVisibility(show ? View.GONE : View.VISIBLE);
        emailEdt.setVisibility(show ? View.VISIBLE : View.GONE);
        closeBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        errorMsg.setVisibility(show ? View.VISIBLE : View.GONE);

        // Clearing the email on close stops getUserCredentials from sending a stale address with
        // the next username and password login.
        if (!show)
            emailEdt.setText("");
        else {
            emailEdt.requestFocus();

            // Show soft keyboard
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Any failure while forcing the keyboard open is logged and ignored, so the
                    // email prompt still appears without it.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            } catch (Exception e) {
                Timber.e(e);
            }

        }

    }

    private void proceedToMainActivity() {

        //checking that this activity is not finished
        if ( isFinishing() || isDestroyed() )
            return;

        pbProgress.setVisibility(View.GONE);

        // there is a potential shared text param (extra) used in some scenarios prior to login getting started
        String sharedText = null;
        if (getIntent() != null)
            sharedText = getIntent().getStringExtra("EXTRA_SHARED_TEXT");

        // Non-empty shared text from the launch intent goes on to WallPostActivity; otherwise
        // MainActivity opens. This method does not call finish().
        if (sharedText != null && sharedText.length() > 0) {
            // startup wall post activity and assign shared text as an extra
            final Intent intent = new Intent(this, WallPostActivity.class);
            intent.putExtra("EXTRA_SHARED_TEXT", sharedText);
            startActivity(intent);

        } else {
            // starting up main activity
            startActivity(new Intent(this, MainActivity.class));
        }

    }

    private UserCredentials getUserCredentials()
    {
        final UserCredentials userCredentials = new UserCredentials();
        userCredentials.setUsername(userNameEdt.getText().toString());
        userCredentials.setPassword(paswrdEdt.getText().toString());

        // The email is added only when the box holds text, so a normal username and password login
        // sends no email address.
        final String email = emailEdt.getText().toString();
        if (email != null && !email.isEmpty())
            userCredentials.setEmailAddress(email);

        // The member config is requested because handleLoginResponse treats a response without one
        // as a failure.
        userCredentials.setIncludeMemberConfig(true);
        userCredentials.setIncludeExchangeToken(true);
        userCredentials.setUserType("Member");

        // A client ID is sent only when it is positive; zero or a negative value leaves it unset.
        int clientId = Utility.getStaticClientId(getApplicationContext());
        if (clientId > 0)
            userCredentials.setClientID(clientId);

        return userCredentials;
    }

    private void setUpViews()
    {
        pbProgress = ( ProgressBar ) findViewById( R.id.pbProgress );

        tvForgotPassword = ( Button ) findViewById( R.id.tv_forgot ) ;
        tvForgotPassword.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v )
            {
                final Intent intent = new Intent( LoginActivity.this, ResetPasswordActivity.class );

                startActivity( intent );
            }
        } ) ;

        userNameEdt = (EditText) findViewById( R.id.username_edt ) ;
        emailEdt = (EditText) findViewById( R.id.email_edt ) ;
        closeBtn = (ImageView) findViewById( R.id.login_activity_close_btn) ;
        paswrdEdt = (EditText) findViewById( R.id.paswrd_edtx ) ;

        paswrdEdt.setTypeface( Typeface.DEFAULT ) ;

        errorMsg = (TextView) findViewById( R.id.login_activity_error_msg );

        // The close button is tinted black and returns the form from the email prompt to the
        // username and password fields.
        closeBtn.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentAdditionalCriteriaRequest(false);
            }
        });

        loginButton = ( Button ) findViewById( R.id.login_activity_login_btn );

        loginButton.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View v ) {
                // The keyboard is closed before validation, and the login then starts through the
                // same path as the Go action.
                closeKeyboard( v );
                loginHttpMethod();

            }
        } ) ;

        versionTextView = (TextView) findViewById(R.id.activity_login_version);
        // The label reads as the version string resource, a colon and the version text returned by
        // Utility.getVersionString.
        versionTextView.setText(getString(R.string.version_label) + ": " + Utility.getVersionString(getApplicationContext()));
    }

}
