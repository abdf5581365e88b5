package com.talralio.sdk.feedback;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.talralio.sdk.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Shows the screenshot of EXTRA_SCREENSHOT_PATH for the user to mark by drawing on it. The
 * screenshot shrinks between a top bar (close, info) and a bottom bar (send); send opens
 * FeedbackDialog with the marked screenshot.
 */
public class FeedbackActivity extends Activity {

    public static final String EXTRA_SCREENSHOT_PATH = "com.talralio.sdk.SCREENSHOT_PATH";

    /** The screenshot's size while the bars show; CloseAnimationClickListener brings it back to 1. */
    private static final float SHRUNK_SCALE = 0.8f;

    /**
     * Package-private; the send button's listener reads the marked bitmap from it.
     */
    DrawingView drawingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bb_feedback_activity);

        Bitmap screenshot = loadScreenshot(getIntent().getStringExtra(EXTRA_SCREENSHOT_PATH));
        // A file that cannot be read or decoded closes the screen before any view is used.
        if (screenshot == null) {
            finish();
            return;
        }
        drawingView = (DrawingView) findViewById(R.id.bb_drawing_view);
        drawingView.setBitmap(screenshot);

        findViewById(R.id.bb_close_btn).setOnClickListener(new CloseAnimationClickListener(this));
        findViewById(R.id.bb_info_btn).setOnClickListener(new OpenBuildInfoClickListener(this));
        findViewById(R.id.bb_feedback_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same bitmap the strokes were drawn into, strokes included.
                new FeedbackDialog(FeedbackActivity.this, drawingView.getBitmap()).show();
            }
        });

        // After the first layout, when the bars' heights are known: shrink the screenshot into the
        // space between them.
        drawingView.post(new Runnable() {
            @Override
            public void run() {
                int topBar = findViewById(R.id.bb_feedback_top_bar).getHeight();
                int bottomBar = findViewById(R.id.bb_feedback_bottom_bar).getHeight();
                // Scaling is about the view's centre. Moving by half the difference centres it
                // between the bars. Example: top 100, bottom 200 moves it up 50 px.
                drawingView.animate()
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .scaleX(SHRUNK_SCALE)
                    .scaleY(SHRUNK_SCALE)
                    .translationY((topBar - bottomBar) / 2f);
            }
        });
    }

    private static Bitmap loadScreenshot(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A mutable decode lets DrawingView draw into the bitmap without making a copy.
        options.inMutable = true;
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Timber.e(e, "Could not read the screenshot %s", path);
            return null;
        }
    }
}
