/*
 * Reacts to 401 responses, which OkHttp passes to authenticate. Returning a request makes OkHttp
 * retry with it, and returning null hands the 401 back to the caller. Requests tagged NONE get
 * null. For all other requests, the stored token is set to null and the request is re-sent with a
 * freshly fetched token.
 */
package alvotor.apps.android.driver.auth.interceptor

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import alvotor.apps.android.driver.repository.AuthorizationRepository
import alvotor.apps.android.driver.utils.Prefs
import timber.log.Timber

/**
 * Handles 401 responses by clearing the stored token and re-signing the request with a fresh one.
 */
class TokenAuthenticator(
    private val repository: AuthorizationRepository
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {

        // If request is marked NONE → we should never see 401 for it → skip.
        if (AuthType.resolve(response.request) == AuthType.NONE) {
            return null
        }

        Prefs.setAuthToken(null)

        return resignRequest(response)
    }

    /**
     * Any exception from fetching the token is logged and turned into null, so the caller gets the
     * 401 instead of an exception.
     */
    private fun resignRequest(response: Response): Request? = runCatching {
        val newToken = repository.fetchFreshAccessToken()

        response.request.addAuthorizationHeader(newToken)
    }
        .onFailure { e -> Timber.e("Failed to re-sign request: $e") }
        .getOrNull()
}
