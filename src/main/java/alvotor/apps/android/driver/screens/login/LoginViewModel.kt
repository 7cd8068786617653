/*
 * Runs a login request in viewModelScope and publishes its progress as a state flow that the login
 * fragment watches.
 */
package alvotor.apps.android.driver.screens.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException
import alvotor.apps.android.driver.auth.interceptor.service.ApiService
import alvotor.apps.android.driver.repository.AuthorizationRepository
import alvotor.apps.android.driver.repository.DriverRepository
import alvotor.apps.android.driver.utils.Prefs
import timber.log.Timber

class LoginViewModel(
    private val authorizationRepository: AuthorizationRepository,
    private val service: ApiService,
    private val driverRepository: DriverRepository
    ) : ViewModel() {

    /**
     * Starts as INACTIVE, which the fragment ignores. Each attempt passes through SENDING, so a
     * repeated failure still emits anew.
     */
    private val mutableState = MutableStateFlow(LoginState.INACTIVE)
    val state = mutableState.asStateFlow()

    fun checkLogin(username: String, password: String) {
        // Set before the coroutine launches so the HUD appears at once.
        mutableState.value = LoginState.SENDING

        viewModelScope.launch {
            try {
                val loginResponse = service.checkLogin(username, password)
                authorizationRepository.saveAuthToken(loginResponse.token)
                Prefs.setDriverId(username)
                Prefs.setPassword(password)
                // Any exception in this block, even one thrown after the token is saved, lands in
                // the catch and yields an error state instead of SUCCESS.
                driverRepository.setDriverDetails()
                mutableState.value = LoginState.SUCCESS
            } catch (e: Exception) {
                // Only an HTTP 401 counts as bad credentials; network failures and other status
                // codes become GENERICERROR.
                if ((e is HttpException) && (e.code() == 401)) {
                    mutableState.value = LoginState.CREDENTIALERROR
                    Timber.i("Unauthorized login: $e")
                } else {
                    mutableState.value = LoginState.GENERICERROR
                    Timber.i("Error setting authorization token: $e")
                }
            }
        }
    }
}
