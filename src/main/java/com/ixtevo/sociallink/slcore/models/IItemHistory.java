/*
 * Read-only view of a connection entry: its id, name and headshot image string.
 */
package com.ixtevo.sociallink.slcore.models;

public interface IItemHistory {
    int getConnectionId();
    String getConnectionName();
    String getHeadShotImage();
}
