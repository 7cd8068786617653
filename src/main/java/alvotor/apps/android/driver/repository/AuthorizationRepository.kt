package alvotor.apps.android.driver.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import alvotor.apps.android.driver.utils.Prefs

class AuthorizationRepository {
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    sealed class AuthState {
        object Unauthorized : AuthState()
    }

    private val authEvents = Channel<AuthState>(Channel.BUFFERED)
    /**
     * receiveAsFlow gives each event to only one collector.
     */
    val authFlow: Flow<AuthState> = authEvents.receiveAsFlow()
    /**
     * Buffered, so a token saved while a caller waits is not lost; fetchFreshAccessToken drops any
     * token queued before it asks, such as the one saved at login.
     */
    private val tokenChannel = Channel<String>(Channel.BUFFERED)

    @Throws(InterruptedException::class)
    fun fetchFreshAccessToken(): String {
        // Drop tokens saved before this call, announce that the current token is no longer valid,
        // then block until a new one is saved
        while (tokenChannel.tryReceive().isSuccess) Unit
        scope.launch {
            authEvents.send(AuthState.Unauthorized)
        }

        // Blocks the calling thread until saveAuthToken sends a token, with no timeout.
        return runBlocking {
            tokenChannel.receive()
        }
    }

    fun getStoredToken(): String? {
        return Prefs.getAuthToken()
    }

    fun saveAuthToken(token: String) {
        Prefs.setAuthToken(token)
        tokenChannel.trySend(token)
    }
}
