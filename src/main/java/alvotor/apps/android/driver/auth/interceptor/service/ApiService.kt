/*
 * Declares the backend endpoints as Retrofit calls; every request then passes through the OkHttp
 * interceptors and authenticator. Login and the app-version check pass AuthType.NONE as a @Tag,
 * and AuthType.resolve reads it back from the request. All other calls are untagged and so carry
 * the stored token.
 */
package alvotor.apps.android.driver.auth.interceptor.service

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Tag
import alvotor.apps.android.driver.auth.interceptor.AuthType
import alvotor.apps.android.driver.data.api.model.AppVersionsDTO
import alvotor.apps.android.driver.data.api.model.ChatDTO
import alvotor.apps.android.driver.data.api.model.ChatRequest
import alvotor.apps.android.driver.data.api.model.DriverDTO
import alvotor.apps.android.driver.data.api.model.DriverPatchDTO
import alvotor.apps.android.driver.data.api.model.LearningDTO
import alvotor.apps.android.driver.data.api.model.LoginRequest
import alvotor.apps.android.driver.data.api.model.OrderDTO
import alvotor.apps.android.driver.data.api.model.OrdersResponse
import alvotor.apps.android.driver.data.api.model.PushRequest
import alvotor.apps.android.driver.data.api.model.ShiftDTO
import alvotor.apps.android.driver.data.api.model.UpdateOrderRequest

/**
 * Main API contract for the driver backend.
 *
 * Most endpoints require token authentication.
 * The interceptors (AuthInterceptor + TokenAuthenticator) handle auth automatically.
 *
 * Public endpoints (like login) may use @Tag(AuthType.NONE).
 */
interface ApiService {
    /**
     * Credentials are sent as form fields. Callers that omit the last argument get the NONE tag,
     * so no token is attached and a 401 is not retried.
     */
    @FormUrlEncoded
    @POST("login/")
    suspend fun checkLogin(
        @Field("username") username: String,
        @Field("password") password: String,
        @Tag authorization: AuthType = AuthType.NONE
    ): LoginRequest

    @GET("logout/")
    suspend fun logout(): Response<ResponseBody>

    @GET("driver/")
    suspend fun getDriver(): DriverDTO

    @PATCH("driver/")
    suspend fun patchDriver(
        @Body request: DriverPatchDTO
    ): DriverDTO

    @GET("order/")
    suspend fun getOrders(): OrdersResponse

    /**
     * Returning Retrofit's Response hands non-2xx codes to the caller to check; the calls that
     * return a DTO directly throw HttpException on non-2xx.
     */
    @GET("order/{id}/")
    suspend fun getOrder(@Path("id") cartId: String): Response<OrderDTO>

    @PUT("order/{id}/")
    suspend fun updateOrder(
        @Path("id") id: String,
        @Body request: UpdateOrderRequest
    ): Response<OrderDTO>

    @GET("chat/")
    suspend fun getChats(): List<ChatDTO>

    @POST("chat/")
    suspend fun postChat(
        @Body request: ChatRequest
    ): List<ChatDTO>

    @GET("shifts/")
    suspend fun getShifts(): List<ShiftDTO>

    @GET("learning/")
    suspend fun getLearning(): List<LearningDTO>

    /**
     * The absolute URL overrides the base URL. origin, destination and key are added as query
     * parameters after alternatives=true. Because the function is not suspend, it returns a Call
     * that the caller must execute or enqueue.
     */
    @GET("https://maps.googleapis.com/maps/api/directions/json?alternatives=true")
    fun getDirections(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("key") key: String
    ): Call<String>

    @POST("push/")
    suspend fun postPush(
        @Body request: PushRequest
    ): Response<ResponseBody>

    /**
     * The leading slash resolves the path against the host root and drops any path segment in the
     * base URL.
     */
    @GET("/driver-invoice.pl")
    suspend fun getDriverInvoice(
        @Query("did") did: String,
        @Query("beginDate") beginDate: String,
        @Query("endDate") endDate: String
    ): Response<ResponseBody>

    /**
     * Tagged NONE by default, so the version check is sent without a token.
     */
    @GET("/driver-app-supported-versions.json")
    suspend fun getAppVersions(
        @Tag authorization: AuthType = AuthType.NONE
    ): AppVersionsDTO
}
