/*
 * Signs outgoing OkHttp requests. intercept reads the request's AuthType tag, and attachToken
 * decides whether to add the stored token. The request, rebuilt or not, is then passed down the
 * chain. Only the repository's stored token is read here; fetching a new one after a 401 is
 * TokenAuthenticator's job.
 */
package alvotor.apps.android.driver.auth.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import alvotor.apps.android.driver.repository.AuthorizationRepository

/**
 * Interceptor that:
 *  - Adds Authorization header if a token is stored in the repository AND
 *  - AuthType is ACCESS_TOKEN
 */
class AuthInterceptor(
    private val repository: AuthorizationRepository
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val type = AuthType.resolve(original)

        val signed = attachToken(original, type)
        return chain.proceed(signed)
    }

    private fun attachToken(request: Request, type: AuthType): Request {
        return when (type) {
            AuthType.ACCESS_TOKEN -> {
                // With no stored token, the request goes out unchanged instead of failing.
                val token = repository.getStoredToken() ?: return request
                request.addAuthorizationHeader(token)
            }

            AuthType.NONE -> request
        }
    }
}
