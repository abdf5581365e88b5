package com.ixtevo.sociallink.slcore.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.SocialLink;
import com.ixtevo.sociallink.slcore.managers.AlertDataManager;
import com.ixtevo.sociallink.slcore.managers.ConnectionDataManager;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.widgets.WidgetUtils;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Base of every screen: injects the shared services in onCreate, before the subclass goes on, and
 * offers keyboard, storage-permission and Up handling.
 */
public class BaseActivity extends AppCompatActivity {

    @Inject
    DataService service;

    @Inject
    UserSessionManager userSessionManager;

    @Inject
    AlertDataManager alertDataManager;

    @Inject
    ConnectionDataManager connectionDataManager;

    protected ActionBar actionBar;

    /**
     * The action last passed to checkPermission; it runs once the storage permission is granted.
     */
    protected Runnable permissionGrantedRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((SocialLink) getApplication()).getComponent().inject(this);
    }

    public DataService getDataService() {
        return service;
    }

    public UserSessionManager getUserSessionManager() {
        return userSessionManager;
    }

    public AlertDataManager getAlertDataManager() {
        return alertDataManager;
    }

    /**
     * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
     */
    public void closeKeyboard() {
        View view = getCurrentFocus();
        if (view == null) {
            view = getWindow().getDecorView();
        }
        closeKeyboard(view);
    }

    public void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            Timber.v("programmatically closed keyboard");
        }
    }

    /**
     * A touch on the screen's root view that no child takes closes the keyboard.
     */
    protected void setView(View view) {
        if (view != null) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    closeKeyboard(v);
                    return false;
                }
            });
        }
    }

    /**
     * Runs the action at once when storage may be written, otherwise asks for the permission; the
     * answer arrives in onRequestPermissionsResult.
     */
    protected void checkPermission(Runnable runnable) {
        permissionGrantedRunnable = runnable;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            if (permissionGrantedRunnable != null) {
                permissionGrantedRunnable.run();
            }
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    Constants.PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * A grant runs the waiting action. A refusal explains why the permission is needed when the
     * system still lets the app ask, and otherwise points to the app's settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != Constants.PERMISSION_REQUEST_CODE) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionGrantedRunnable != null) {
                permissionGrantedRunnable.run();
            }
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showRequestPermissionRationale();
        } else {
            showAppPermissionSettings();
        }
    }

    protected void showRequestPermissionRationale() {
    }

    protected void showAppPermissionSettings() {
    }

    /** The layout's toolbar as the action bar, with the Up arrow and the site's branding. */
    protected void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
        WidgetUtils.applyBrandingToToolbar(toolbar);
        WidgetUtils.applyBrandingToToolBar(toolbar);
    }

    /**
     * Up closes the screen when neither a subclass nor a fragment handles it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }
}
