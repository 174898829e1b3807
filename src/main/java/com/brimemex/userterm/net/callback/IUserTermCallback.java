/*
 * Two hooks, agree and disagree, that take no arguments and return nothing.
 */
package com.brimemex.userterm.net.callback;

/**
 * The user's answer to the terms dialog.
 */
public interface IUserTermCallback {
    void agree();

    void disagree();
}
