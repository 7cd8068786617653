/*
 * Exposes the chat as LiveData and runs send, resend and mark-read calls against the repository on
 * the IO dispatcher within the ViewModel's scope. The message list comes from the repository's
 * flow, with each emission mapped to MessageItem objects. The driver id is read from preferences
 * once, at construction, and stamped on outgoing messages.
 */
package alvotor.apps.android.driver.screens.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import alvotor.apps.android.driver.model.ChatMessage
import alvotor.apps.android.driver.repository.MessageRepository
import alvotor.apps.android.driver.utils.Prefs
import timber.log.Timber

class MessagesViewModel(private val repository: MessageRepository) : ViewModel() {

    val driverId: String = Prefs.getDriverId()

    /**
     * emitSource forwards every later emission of the converted flow. An exception while setting
     * it up is logged, and the LiveData then has no value.
     */
    val messages: LiveData<List<MessageItem>> = liveData(context = Dispatchers.IO) {
        try {
            val data = repository.fetchChat().map {
                it.map { MessageItem(it) }.also {
                    // Flag the first item of each emitted list
                    it.firstOrNull()?.isPending = true
                }
            }.asLiveData()
            emitSource(data)
        } catch (ex: Exception) {
            Timber.e("Network exception $ex")
        }
    }

    fun requestResend(message: app.chat.holder.model.ChatMessage) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The id passed here is the item's messageId, which MessageItem takes from the
                // message's md5Hash.
                repository.requestResend(message.messageId)
            } catch (ex: Exception) {
                Timber.d("requestResend failed: $ex")
            }
        }
    }

    fun sendMessage(messageBody: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val message = ChatMessage.create(messageBody, driverId)
                repository.sendMessage(message)
            } catch (ex: Exception) {
                Timber.e("Network exception $ex")
            }
        }
    }

    fun setMessageToRead() {
        viewModelScope.launch(Dispatchers.IO) {
            repository.markAllRead()
        }
    }

}
