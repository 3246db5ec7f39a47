/*
 * Callback that receives a single integer option identifier as its result.
 */
package com.global.android.tallyreportapp.callback;

public interface StatusCallback {
    void onResult(int optionId);
}
