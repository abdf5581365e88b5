/*
 * Empty Gson target for the delete-comment reply. Any fields in the body are ignored.
 */
package com.ixtevo.sociallink.slcore.models;

public class DeleteCommentResponse {
}
