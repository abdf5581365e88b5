/*
 * Declares an empty class with no fields or methods.
 */
package com.ixtevo.sociallink.slcore.models;

public class WallPostListItem {
}
