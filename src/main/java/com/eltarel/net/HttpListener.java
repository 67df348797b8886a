/*
 * Callback that receives a request's response body as a string.
 */
package com.eltarel.net;

public interface HttpListener<T> {
     void onSuccess(final String result);
}
