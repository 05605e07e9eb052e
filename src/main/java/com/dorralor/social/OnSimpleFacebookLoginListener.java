/*
 * Login listener whose methods only log. Failures and exceptions go out as errors; progress,
 * success and refused permissions as debug messages. Subclasses can override any of them to act on
 * these events.
 */
package com.dorralor.social;

import com.dorralor.Config;

public class OnSimpleFacebookLoginListener {
    public void onFail(String reason) {

        Config.logError(reason);
    }

    public void onException(Throwable throwable) {
        Config.logError("Dorralor login : bad thing happened" + throwable);
    }

    public void onThinking() {
        Config.logDebug("Dorralor login : in progress...");
    }

    public void onLogin() {
        Config.logDebug("Dorralor login: logged In!");
    }

    public void onNotAcceptingPermissions() {
        Config.logDebug("Dorralor login: : FacebookUser didn't accept read permissions: ");
    }
}
