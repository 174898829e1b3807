/*
 * A plain holder of public fields that checks none of them, so any callback or class may be left
 * null.
 */
package com.brimemex.onefunction.open.bean;

import com.brimemex.onefunction.open.callback.IExtensionCallback;

/**
 * How UserTermApi.openUserTerm answers: the agree callback, else the game activity to bring
 * forward; the disagree callback, else the process ends.
 */
public class UserTermConfig {
    /**
     * Portrait unless a caller sets it to false.
     */
    public boolean isPortrait = true;
    public Class<?> gameActivityClass;
    public IExtensionCallback.IAgreeUserTermCallback iAgreeUserTermCallback;
    public IExtensionCallback.IDisAgreeUserTermCallback iDisAgreeUserTermCallback;
}
