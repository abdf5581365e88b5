/*
 * Callback taking the isSC200 flag and a result of type T.
 */
package com.ixtevo.sociallink.slcore.service;

public interface ResponseHandler<T> {
    void handleResponse(boolean isSC200, T t);
}
