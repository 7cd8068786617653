/*
 * Returns a copy of the request whose Authorization header is set to "Token <token>"; header()
 * replaces any existing value.
 */
package alvotor.apps.android.driver.auth.interceptor

import okhttp3.Request

fun Request.addAuthorizationHeader(accessToken: String): Request =
    newBuilder()
        .header("Authorization", "Token $accessToken")
        .build()
