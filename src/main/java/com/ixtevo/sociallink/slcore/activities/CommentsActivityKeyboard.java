package com.ixtevo.sociallink.slcore.activities;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * CommentsActivity opened to write: the comment field has the focus and the keyboard is up.
 */
public class CommentsActivityKeyboard extends CommentsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
