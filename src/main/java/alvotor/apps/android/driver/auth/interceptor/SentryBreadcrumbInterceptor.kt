/*
 * Records every HTTP exchange as Sentry breadcrumbs and Crashlytics log lines. One breadcrumb is
 * added before proceeding with the request's URL, method, masked headers and readable body. If the
 * call throws, an error breadcrumb is added. Otherwise a response breadcrumb is added with code,
 * status, final URL, masked headers and elapsed time. The interceptor never alters the request or
 * response; it only observes and returns them.
 */
package alvotor.apps.android.driver.auth.interceptor

import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.SentryLevel
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.util.concurrent.TimeUnit

/**
 * Adds an HTTP request/response breadcrumbs to the Sentry.
 */
class SentryBreadcrumbInterceptor : Interceptor {
    private val crashlytics = FirebaseCrashlytics.getInstance()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url

        // -------------------- Log Request Before Sending Request --------------------
        val requestBreadcrumb = Breadcrumb().apply {
            level = SentryLevel.DEBUG
            category = "API"
            type = "http"
            setData("url", url)
            setData("method", request.method)
            setData("headers", describeHeaders(request.headers))

            // readBody returns null when there is no body or the body looks like credentials, and
            // then no body entry is added.
            readBody(request.body)?.let {
                setData("body", it)
            }
        }

        // Sending request logs to Sentry
        Sentry.addBreadcrumb(requestBreadcrumb)

        // Sending request logs to Firebase Crashlytics
        crashlytics.log("API Request: $url")

        // -------------------- Send The Request --------------------
        val start = System.nanoTime()
        // The exception is rethrown after logging, so callers see the same failure as without this
        // interceptor.
        val response = try {
            chain.proceed(request)
        } catch (exception: Exception) {
            val crashBreadcrumb = Breadcrumb().apply {
                level = SentryLevel.ERROR
                category = "API"
                type = "http"
                message = "HTTP Failed"
                // The data key is the exception's class name and the value is its message, or an
                // empty string when it has none.
                setData(exception::class.java.name, exception.localizedMessage ?: exception.message.orEmpty())
            }
            Sentry.addBreadcrumb(crashBreadcrumb)
            throw exception
        }

        // Only the time spent in proceed is measured; toMillis truncates, so 1,500,000 ns is
        // reported as 1.
        val responseTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)

        // -------------------- Log The Response After Getting A Response --------------------
        val responseBreadcrumb = Breadcrumb().apply {
            level = SentryLevel.DEBUG
            category = "API"
            type = "http"
            setData("code", response.code)
            setData("status", response.message)
            // OkHttp gives the final request here, so after a redirect this URL can differ from
            // the one logged before sending.
            setData("url", response.request.url)
            setData("headers", describeHeaders(response.headers))
            setData("responseTime", responseTime)
        }

        // Sending response logs to Sentry
        Sentry.addBreadcrumb(responseBreadcrumb)

        // Sending response logs to Firebase Crashlytics
        crashlytics.log("API Response: ${response.code} ${response.message}: $responseTime")

        return response
    }

    companion object {
        // Returns null when there is no body or it contains credentials
        fun readBody(body: RequestBody?): String? {
            // Copies the body into an in-memory Buffer by writing it out once, then decodes it as
            // UTF-8.
            val buffer = body?.let { Buffer().also(it::writeTo) } ?: return null
            val bodyString = buffer.readUtf8()

            // Any body containing the lowercase text username or password, such as the login form,
            // is dropped entirely.
            if(Regex("username|password").containsMatchIn(bodyString)) return null

            return bodyString
        }

        private val credentialHeaders = setOf("authorization", "proxy-authorization", "cookie", "set-cookie")

        /**
         * Names are lowercased before the lookup, so "Authorization" and "Set-Cookie" are masked;
         * each header becomes a "name: value" line ending in a newline.
         */
        private fun describeHeaders(headers: Headers): String =
            headers.joinToString(separator = "") { (name, value) ->
                val shown = if (name.lowercase() in credentialHeaders) "██" else value
                "$name: $shown\n"
            }
    }
}
