/*
 * Full-screen dialog that shows a screenshot bitmap with a text box for feedback and ties its
 * lifetime to the hosting activity. Closing through back or the cancel button dismisses the dialog
 * and finishes the activity. Send hands the text, bitmap and system info to SendFeedbackAsyncTask
 * and then closes the same way.
 */
package com.talralio.sdk.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.talralio.sdk.R;
import com.talralio.sdk.utils.SystemUtils;

public class FeedbackDialog extends Dialog {

    private final Activity activity;
    private final Bitmap bitmap;
    private final EditText feedbackEditText;

    public FeedbackDialog(Activity activity, Bitmap bitmap) {
        super(activity, R.style.bb_dialog_feedback);

        this.activity = activity;
        this.bitmap = bitmap;

        // Stops the system from cancelling on back or an outside touch, so back is handled only by
        // the key listener in init, which also finishes the activity.
        setCancelable(false);

        // The layout has to be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.bb_feedback_dialog);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        feedbackEditText = (EditText) findViewById(R.id.bb_feedback_edit_text);
        ImageView screenshotImageView = (ImageView)findViewById(R.id.bb_screenshot_image_view);
        screenshotImageView.setImageBitmap(bitmap);

        // Runs last because its listeners look up the buttons and use the activity and bitmap
        // fields set above.
        init();
    }

    public void init() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    activity.finish();
                }
                // Only back is consumed; other keys reach the text box.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });


        View closeBtn = findViewById(R.id.bb_cancel_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.finish();
            }
        });

        View sendBtn = findViewById(R.id.bb_send_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty text box still produces a FeedbackInfo; nothing here checks the text.
                SendFeedbackAsyncTask.FeedbackInfo feedbackInfo = new SendFeedbackAsyncTask.FeedbackInfo(
                    feedbackEditText.getText().toString(),
                    bitmap,
                    SystemUtils.getSystemInfo(activity));
                // The task gets the text, bitmap and system info as they are at click time; the
                // dialog is dismissed and the activity finished without waiting for the send.
                new SendFeedbackAsyncTask().execute(feedbackInfo);
                dismiss();
                activity.finish();

            }
        });
    }
}
