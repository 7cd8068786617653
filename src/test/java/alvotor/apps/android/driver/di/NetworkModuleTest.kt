/*
 * Builds the app's OkHttp client and Retrofit instance through NetworkModule, pointed at a local
 * backend stub by a system property. It checks what reaches the wire: the Authorization header,
 * the retry after a 401, enum query values and non-API paths. Each test starts with no saved
 * token, and logIn stores a fresh one through the repository. Tests that expect a relogin run it
 * concurrently on Dispatchers.IO, waiting for the repository's authFlow to emit before logging in
 * again.
 */
package alvotor.apps.android.driver.di

import alvotor.apps.android.driver.auth.interceptor.AuthInterceptor
import alvotor.apps.android.driver.auth.interceptor.AuthType
import alvotor.apps.android.driver.auth.interceptor.TokenAuthenticator
import alvotor.apps.android.driver.auth.interceptor.service.ApiService
import alvotor.apps.android.driver.persistence.model.Order
import alvotor.apps.android.driver.repository.AuthorizationRepository
import alvotor.apps.android.driver.stub.BackendStub
import alvotor.apps.android.driver.utils.Prefs
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Tag

/** The app's HTTP chain (NetworkModule's client and Retrofit) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class NetworkModuleTest {
    /**
     * A second Retrofit interface on the same instance, for sending calls with an explicit auth
     * tag or an enum query parameter.
     */
    private interface Probe {
        @GET("driver/")
        fun driver(@Tag type: AuthType): Call<ResponseBody>

        @GET("order/")
        fun orders(@Query("status") status: Order.OrderStatus): Call<ResponseBody>
    }

    private lateinit var stub: BackendStub
    private lateinit var repository: AuthorizationRepository
    private lateinit var retrofit: Retrofit
    private lateinit var api: ApiService

    @Before
    fun setUp() {
        stub = BackendStub.load(File("stubs/backend-sample.json"))
        // Set before ApiConfig is asked for the base URL below, so every call goes to the stub.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, stub.baseUrl)
        Prefs.init(RuntimeEnvironment.getApplication())
        // Cleared so no token saved by an earlier test is sent.
        Prefs.setAuthToken(null)
        repository = AuthorizationRepository()
        val client = NetworkModule.provideOkHttpClient(
            AuthInterceptor(repository), TokenAuthenticator(repository), NetworkModule.provideLoggingInterceptor()
        )
        retrofit = NetworkModule.provideRetrofit(client, ApiConfig().getBaseUrl())
        api = NetworkModule.provideAlvoTorService(retrofit)
    }

    @After
    fun tearDown() {
        System.clearProperty(ApiConfig.BASE_URL_PROPERTY)
        // The property is cleared and the stub closed after each test, so the next setUp starts
        // from scratch.
        stub.close()
    }

    /**
     * Logs in through the API and saves the returned token in the repository, where
     * AuthInterceptor picks it up.
     */
    private fun logIn(): String = runBlocking {
        api.checkLogin("dana", "open-sesame").token.also(repository::saveAuthToken)
    }

    @Test
    fun loginTokenIsSentOnTheNextCall() {
        val token = logIn()
        val response = runBlocking { api.logout() }
        assertEquals(200, response.code())
        // The header is "Token " followed by the token, e.g. token abc gives "Token abc".
        assertEquals("Token $token", response.raw().request.header("Authorization"))
    }

    @Test
    fun unauthorizedReachesTokenAuthenticatorAndTheCallIsRetriedWithAFreshToken() = runBlocking {
        // A token the stub rejects, so the first getDriver is answered 401.
        Prefs.setAuthToken("expired")
        val relogin = async(Dispatchers.IO) {
            repository.authFlow.first()
            api.checkLogin("dana", "open-sesame").token.also(repository::saveAuthToken)
        }
        val driver = api.getDriver()
        assertEquals("dana", driver.username)
        // After the retried call, Prefs holds the token saved by the relogin.
        assertEquals(relogin.await(), Prefs.getAuthToken())
    }

    @Test
    fun aTokenSavedAtLoginIsNotTakenForTheFreshOne() = runBlocking {
        logIn()
        // The login-time token is replaced by a rejected one, so the retry must wait for the
        // relogin instead of reusing the earlier token.
        Prefs.setAuthToken("expired")
        val relogin = async(Dispatchers.IO) {
            repository.authFlow.first()
            api.checkLogin("dana", "open-sesame").token.also(repository::saveAuthToken)
        }
        val response = retrofit.create(Probe::class.java).driver(AuthType.ACCESS_TOKEN).execute()
        assertEquals(200, response.code())
        // The retried request carries the relogin token, not the login-time one.
        assertEquals("Token ${relogin.await()}", response.raw().request.header("Authorization"))
    }

    @Test
    fun authTypeNoneSendsNoAuthorizationHeader() {
        logIn()
        // With AuthType.NONE as the request tag, no header goes out even though a token is saved,
        // and driver/ answers 401.
        val response = retrofit.create(Probe::class.java).driver(AuthType.NONE).execute()
        assertNull(response.raw().request.header("Authorization"))
        assertEquals(401, response.code())
    }

    @Test
    fun enumParameterGoesOutByItsSerialName() {
        logIn()
        val response = retrofit.create(Probe::class.java).orders(Order.OrderStatus.PICKEDUP).execute()
        // The query value is the enum's serialized name in lower case, not its Kotlin name
        // PICKEDUP.
        assertEquals("pickedup", response.raw().request.url.queryParameter("status"))
    }

    @Test
    fun hostRootPathsAndDirectionsReachTheStandIn() {
        logIn()
        // The directions call uses the blocking Call API, unlike the suspend calls, and its body
        // is a raw JSON string.
        val directions = api.getDirections("12 Market St", "400 Elm St", "key").execute()
        assertTrue(directions.body()!!.contains("\"status\":\"OK\""))
        val invoice = runBlocking { api.getDriverInvoice("dana", "2024-05-01T00:00:00", "2024-05-01T23:59:59") }
        // The invoice body is plain text, so its content is searched directly.
        assertTrue(invoice.body()!!.string().contains("1 orders"))
    }
}
