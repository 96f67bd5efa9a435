/*
 * Passes the timeout, retry count and backoff multiplier straight to Volley's DefaultRetryPolicy
 * without changing its behaviour.
 */
package com.ixdarix.knowchat.network;

import com.android.volley.DefaultRetryPolicy;

/**
 * 请求的超时与重试：超时毫秒数、最多重试次数、超时递增倍数
 */
public class RetryPolicy extends DefaultRetryPolicy {

    public RetryPolicy(int timeoutMs, int maxRetries, float backoffMultiplier) {
        super(timeoutMs, maxRetries, backoffMultiplier);
    }
}
