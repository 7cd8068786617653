/*
 * Per-request tag that says whether to sign the request; untagged requests resolve to
 * ACCESS_TOKEN.
 */
package alvotor.apps.android.driver.auth.interceptor

import okhttp3.Request

enum class AuthType {
    ACCESS_TOKEN, NONE;

    companion object {
        fun resolve(request: Request): AuthType {
            return request.tag(AuthType::class.java) ?: ACCESS_TOKEN
        }
    }
}
