package com.ixtevo.sociallink.slcore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.fragments.SingleFeedItemFragment;
import com.ixtevo.sociallink.slcore.models.WallComment;
import com.ixtevo.sociallink.slcore.models.WallPostComment;
import com.ixtevo.sociallink.slcore.models.feed.FeedItem;
import com.ixtevo.sociallink.slcore.models.feed.FeedResponse;
import com.ixtevo.sociallink.slcore.rest.response.GetWallCommentsResponse;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.Constants;

import java.util.Iterator;

import okhttp3.ResponseBody;

/**
 * One post with its comments (SingleFeedItemFragment) and a field to write a comment. The post
 * comes as EXTRAS_POST_ITEM or is loaded by EXTRAS_POST_ID; leaving with Back returns RESULT_OK
 * with EXTRAS_POST_ID so the feed reloads that row.
 */
public class CommentsActivity extends BaseActivity implements SingleFeedItemFragment.ViewPreviousCommentsCallback,
        SingleFeedItemFragment.RemoveCommentCallback {

    private static final String FEED_ITEM_FRAGMENT_TAG = "SingleFeedItemFragment";

    /**
     * Comments asked for when all of them are shown, as the fragment itself reloads them.
     */
    private static final int ALL_COMMENTS_PAGE_SIZE = 100;

    protected EditText commentText;
    private Button sendButton;
    private SingleFeedItemFragment fragment;
    private FeedItem feedItem;
    private int postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setUpToolbar();
        setTitle("Comments");

        postId = getIntent().getIntExtra(Constants.EXTRAS_POST_ID, 0);
        feedItem = (FeedItem) getIntent().getSerializableExtra(Constants.EXTRAS_POST_ITEM);

        fragment = (SingleFeedItemFragment) getSupportFragmentManager().findFragmentByTag(FEED_ITEM_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new SingleFeedItemFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.comments_fragment_container, fragment, FEED_ITEM_FRAGMENT_TAG)
                    .commit();
        }
        fragment.setViewPreviousCommentsCallback(this);
        fragment.setRemoveCommentCallback(this);

        commentText = (EditText) findViewById(R.id.comments_comment_text);
        sendButton = (Button) findViewById(R.id.comments_send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        if (feedItem == null) {
            loadPost();
        }
    }

    /**
     * The fragment makes its view in onStart, so the post is drawn from here on.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (feedItem != null) {
            fragment.updateData(feedItem, false);
        }
    }

    private void loadPost() {
        getDataService().getFeedPost(getApplicationContext(), postId, new ResponseHandler<FeedResponse>() {
            @Override
            public void handleResponse(boolean success, FeedResponse response) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (success && response != null && response.getFeedList() != null && response.getFeedList().size() > 0) {
                    feedItem = response.getFeedList().get(0);
                    if (fragment.getView() != null) {
                        fragment.updateData(feedItem, false);
                    }
                } else {
                    Toast.makeText(CommentsActivity.this, "This post could not be loaded.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void sendComment() {
        String text = commentText.getText().toString().trim();
        if (text.isEmpty() || feedItem == null) {
            return;
        }
        sendButton.setEnabled(false);
        closeKeyboard();
        getDataService().postComment(getApplicationContext(), feedItem.getId(), new WallComment(text), new ResponseHandler<ResponseBody>() {
            @Override
            public void handleResponse(boolean success, ResponseBody body) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                sendButton.setEnabled(true);
                if (success) {
                    commentText.setText("");
                    feedItem.setCmntCount(feedItem.getCmntCount() + 1);
                    loadAllComments(true);
                } else {
                    Toast.makeText(CommentsActivity.this, "Error posting comment.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Replaces the held comments with all of the post's, oldest first; a new comment is then the
     * last one and the fragment scrolls down to it.
     */
    private void loadAllComments(final boolean isNewComment) {
        getDataService().getComments(getApplicationContext(), feedItem.getId(), ALL_COMMENTS_PAGE_SIZE, 1,
                new ResponseHandler<GetWallCommentsResponse>() {
                    @Override
                    public void handleResponse(boolean success, GetWallCommentsResponse response) {
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }
                        if (success && response != null && response.getWallPostLists() != null
                                && response.getWallPostLists().size() > 0) {
                            feedItem.setCommentList(response.getWallPostLists().get(0).getCommentList());
                            feedItem.setRecentComments(response.getWallPostLists().get(0).getRecentComments());
                        }
                        fragment.updateData(feedItem, isNewComment);
                    }
                });
    }

    @Override
    public void onViewPreviousCommentsClicked() {
        if (feedItem != null) {
            loadAllComments(false);
        }
    }

    /**
     * Called after the server deleted the comment.
     */
    @Override
    public void onRemoveComment(int feedId, int commentId) {
        if (feedItem == null || feedItem.getCommentList() == null) {
            return;
        }
        Iterator<WallPostComment> comments = feedItem.getCommentList().iterator();
        while (comments.hasNext()) {
            if (comments.next().getCommentId() == commentId) {
                comments.remove();
                feedItem.setCmntCount(Math.max(0, feedItem.getCmntCount() - 1));
            }
        }
        fragment.updateData(feedItem, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(Constants.EXTRAS_POST_ID, postId);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
