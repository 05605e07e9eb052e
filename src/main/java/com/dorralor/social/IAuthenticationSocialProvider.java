/*
 * Contract for a social login provider. It starts a login that reports through
 * OnAuthenticationListener, logs out, reports login status and token, and gives its login route.
 * It also takes activity results forwarded by the host.
 */
package com.dorralor.social;

import android.content.Intent;

import com.dorralor.ui.actionbar.LoginStatus;

import java.io.IOException;
import java.net.URI;

public interface IAuthenticationSocialProvider {


    void logIn(OnAuthenticationListener onAuthenticationListener);

    void logOut();

    LoginStatus getLoginStatus();

    String getSocialAccessToken();

    URI getLoginRoute() throws IOException;

    void onActivityResult(int requestCode, int resultCode, Intent data);


}
