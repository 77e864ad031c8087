// Stand-in for the Kwai auth SDK (not served): the answer type an AuthCallback receives. Nothing in the app makes one.
package com.kwai.auth.login.kwailogin;

public class LoginResponse {
}
