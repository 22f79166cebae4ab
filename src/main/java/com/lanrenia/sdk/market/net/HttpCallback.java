/*
 * Receives a request's tag together with either its answer or its failure.
 */
package com.lanrenia.sdk.market.net;

public interface HttpCallback {
    void onResponse(String tag, Object response);

    void onFailure(String tag, Throwable throwable);
}
