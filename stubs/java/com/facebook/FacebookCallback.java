package com.facebook;

/**
 * Stand-in for the Facebook SDK's callback of an operation's outcome.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
