/*
 * Three kinds of feed request that a caller can tag a fetch with.
 */
package com.ixtevo.sociallink.slcore.utils;

public enum FeedRequestType {
    Init,

    Pagination,

    Pull_To_Refresh;
}
