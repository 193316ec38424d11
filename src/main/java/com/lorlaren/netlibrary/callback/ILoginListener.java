/*
 * Receives a login's outcome: a LoginResult on success, nothing otherwise.
 */
package com.lorlaren.netlibrary.callback;

import com.lorlaren.netlibrary.dtos.LoginResult;

public interface ILoginListener {
    void onLoginFinished(LoginResult loginResult);

    void onCancled();

    void onFailed();
}
