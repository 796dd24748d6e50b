// Stand-in for the Facebook SDK: AccessToken. No log-in completes here, so none is ever made by the
// stand-ins (see login.LoginManager).
package com.facebook;

public class AccessToken {
}
