/*
 * Builds the small action menus for a photo, a feed post, a comment and sharing. Each method
 * inflates its layout into a wrap-content PopupWindow, tints the menu icons gray and wires the
 * tappable items, then returns the window without showing it, so the caller positions and shows
 * it. Tapping any item first dismisses the popup. Photo and comment deletion then ask for
 * confirmation in a non-cancelable AlertDialog before calling the caller's listener, while
 * feed-post deletion and both share items call their listener at once; null listeners are skipped.
 */
package com.ixtevo.sociallink.slcore.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixtevo.sociallink.slcore.R;

/**
 * Stateless static helpers; each call builds a fresh view tree and window, so nothing is shared
 * between popups.
 */
public class PopupWindowUtils
{
    /**
     * The returned popup is not yet visible, so the caller must anchor and show it. The delete
     * listener runs only after the user confirms in a dialog, and the save listener runs on tap.
     * Both listeners receive the popup's root view, not the tapped text.
     */
    public static PopupWindow showExtraPhotoActionsPopup(Context context, OnClickListener deleteClickListener, OnClickListener saveClickListener)
    {
        LayoutInflater inflater = (LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout params are dropped and the popup's
        // WRAP_CONTENT size governs.
        final View popupView = inflater.inflate(R.layout.extra_photo_actions_popup_view, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Focusable lets the popup take the back key, and outside touchable lets a tap elsewhere
        // close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // A non-null background is what lets outside taps and the back key dismiss a PopupWindow
        // on older platform versions. Being transparent, it leaves the layout's own look
        // unchanged.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView deletePhotoImageView = (ImageView) popupView.findViewById(R.id.extra_photo_actions_popup_view_delete_photo_image_view);
        // SRC_IN keeps the icon's alpha shape but fills it with gray, so any original colors are
        // replaced.
        deletePhotoImageView.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        ImageView savePhotoImageView = (ImageView) popupView.findViewById(R.id.extra_photo_actions_popup_view_save_photo_image_view);
        savePhotoImageView.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        TextView deletePhotoText = (TextView) popupView.findViewById(R.id.delete_photo_tv);
        deletePhotoText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The menu closes before the dialog opens, so the two are never on screen
                // together.
                popupWindow.dismiss();
                // The dialog is built on the caller's context, which needs a window token to show
                // a dialog, so an Activity context is expected here.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.delete_photo));
                builder.setMessage(R.string.delete_photo_confirm);
                // The back key and outside taps do not close this dialog, so the user must choose
                // delete or cancel.
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.delete_photo,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // The callback gets the dismissed popup's root view. The dialog is
                                // closed after the callback returns.
                                if(deleteClickListener != null) deleteClickListener.onClick(popupView);
                                dialog.dismiss();
                            }
                        });

                builder.setNegativeButton(R.string.text_cancel,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Cancel only closes the dialog, and no listener is called.
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        TextView savePhotoText = (TextView) popupView.findViewById(R.id.save_photo_tv);
        savePhotoText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
                // Runs right after the menu closes, with no confirmation step.
                if(saveClickListener != null) saveClickListener.onClick(popupView);
            }
        });
        return popupWindow;
    }

    /**
     * Feed-post menu with a single delete item that calls its listener directly on tap, with no
     * confirmation dialog.
     */
    public static PopupWindow showExtraFeedActionsPopup(Context context, OnClickListener deleteClickListener)
    {
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.extra_feed_post_actions_popup_view, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView deletePostImageView = (ImageView) popupView.findViewById(R.id.extra_feed_post_actions_popup_view_delete_post_image_view);
        deletePostImageView.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        TextView deletePostText = (TextView) popupView.findViewById(R.id.delete_post_tv);
        deletePostText.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
                // The listener receives the popup's root view, not the tapped text.
                if(deleteClickListener != null) deleteClickListener.onClick(popupView);
            }
        });

        return popupWindow;
    }

    /**
     * Comment menu with one delete item, confirmed through the same non-cancelable dialog pattern
     * as photo deletion.
     */
    public static PopupWindow showDeleteCommentPopup(Context context, OnClickListener deleteCommentClickListener)
    {
        final LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.delete_comment_popup_view, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView deleteCommentImageView = (ImageView) popupView.findViewById(R.id.delete_comment_popup_view_image_view);
        deleteCommentImageView.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        TextView deleteCommentTv = (TextView) popupView.findViewById(R.id.delete_comment_tv);
        deleteCommentTv.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getResources().getString(R.string.delete_comment));
                builder.setMessage(R.string.delete_comment_confirm);
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.delete_comment,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                // Unlike the photo flow, the dialog is dismissed before the
                                // caller's listener runs.
                                dialog.dismiss();
                                if(deleteCommentClickListener != null) deleteCommentClickListener.onClick(popupView);
                            }
                        });

                builder.setNegativeButton(R.string.text_cancel,
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int id)
                            {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        return popupWindow;
    }

    /**
     * Share menu with two rows. Unlike the other menus, each listener receives the tapped row
     * layout rather than the popup's root, so callers can tell the rows apart by view id.
     */
    public static PopupWindow createSharePopup(Context context, OnClickListener shareNowListener, OnClickListener writePostListener)
    {
        final LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = inflater.inflate(R.layout.share_view, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView writeButton = (ImageView) popupView.findViewById(R.id.share_view_write_post_image_view);
        writeButton.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        ImageView sharenowImageView = (ImageView) popupView.findViewById(R.id.share_view_share_now_image_view);
        sharenowImageView.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

        // The whole row layout is the click target, so taps on its icon or its text both trigger
        // it.
        LinearLayout sharenow = (LinearLayout) popupView.findViewById(R.id.ll_sharenow);
        sharenow.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
                // v is the tapped LinearLayout, and it is passed straight to the caller.
                if(shareNowListener != null) shareNowListener.onClick(v);
            }
        });
        LinearLayout writePost = (LinearLayout) popupView.findViewById(R.id.ll_writepost);
        writePost.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
                if(writePostListener != null) writePostListener.onClick(v);
            }
        });

        return popupWindow;
    }
}
