/*
 * Keeps chat messages in a local DAO and keeps them in step with the server through ApiService.
 * Reads are flows straight from the DAO, and collecting fetchChat also starts a background server
 * fetch whose results are written back to the DAO, so the same flow re-emits. Sending saves the
 * message first, then a background job marks it SENDING, posts it and stores the server's reply;
 * if that fails, it marks the message FAILED and shows a notification.
 */
package alvotor.apps.android.driver.repository

import android.content.Context
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import alvotor.apps.android.driver.App
import alvotor.apps.android.driver.auth.interceptor.service.ApiService
import alvotor.apps.android.driver.data.api.model.ChatDTO
import alvotor.apps.android.driver.data.api.model.ChatRequest
import alvotor.apps.android.driver.model.ChatMessage
import alvotor.apps.android.driver.notifications.AppNotifier
import alvotor.apps.android.driver.notifications.NotificationType
import alvotor.apps.android.driver.persistence.MessageDao
import alvotor.apps.android.driver.utils.formatter
import alvotor.apps.android.driver.utils.retry

class MessageRepository(
    private val context: Context,
    private val messageNotification: AppNotifier,
    private val service: ApiService,
    private val messagesDao: MessageDao
) {
    private suspend fun saveMessage(message: ChatMessage) {
        messagesDao.update(message)
    }

    private suspend fun storeChatDtos(chatDtos: List<ChatDTO>) {
        val chatMessages = chatDtos.map { ChatMessage.fromChatDto(it) }
        // Put Messages into database
        messagesDao.insertServerMessages(chatMessages)
    }

    private fun startFetchChat() {
        // Runs in App.appScope rather than the collector's scope, so the fetch is not tied to the
        // caller. Errors are only logged, which leaves collectors of fetchChat with whatever the
        // DAO already holds.
        App.appScope.launch(Dispatchers.IO, CoroutineStart.DEFAULT) {
            try {
                retry(1, tag = "fetchChat") {
                    val chatResponse = service.getChats()
                    Timber.i("ChatResponse: $chatResponse")
                    storeChatDtos(chatResponse)
                }
            } catch (e: Exception) {
                Timber.d("Start fetch chat failed: $e")
            }
        }
    }

    private fun startSendChat(message: ChatMessage) {
        App.appScope.launch(Dispatchers.IO, CoroutineStart.DEFAULT) {
            try {
                // Written before the network call so DAO observers see the pending state while the
                // post is in flight.
                messagesDao.upsert(message.copy(sendStatus = ChatMessage.SendStatus.SENDING))

                retry(1, tag = "sendMessage") {
                    val chatResponse = service.postChat(ChatRequest(message.messageBody, formatter.format(message.timestamp)))
                    // A failure while storing the reply is logged here and does not reach the
                    // outer catch, so the message is not marked FAILED once the post itself has
                    // succeeded.
                    try {
                        storeChatDtos(chatResponse)
                    } catch (e: Exception) {
                        Timber.e("startSendChat: $e")
                    }
                }
            } catch (e: Exception) {
                // Cancellation exceptions are also caught above, so NonCancellable lets the FAILED
                // write and the notification still run inside a cancelled job.
                withContext(NonCancellable) {
                    messagesDao.upsert(message.copy(sendStatus = ChatMessage.SendStatus.FAILED))
                    val msg = "Failed to send message: ${message.messageBody}"
                    messageNotification.show(
                        NotificationType.FAILED_MESSAGE,
                        "Message Sending Failed",
                        msg,
                        null,
                        message.md5Hash,
                        null,
                        null
                    )
                    Timber.d("Start send chat failed: $e")
                }
            }
        }
    }

    fun fetchChat(): Flow<List<ChatMessage>> =
        messagesDao.observeAll().distinctUntilChanged().onStart {
            // The server fetch only starts once the flow is collected, at the start of the pipeline.
            startFetchChat()
        }

    /**
     * Unlike fetchChat, this onStart is empty, so collecting the count starts no server fetch.
     */
    fun getUnreadMessageCount(): Flow<Int> =
        messagesDao.countUnread().distinctUntilChanged()
            .onStart {
            }

    suspend fun markAllRead() {
        messagesDao.markAllRead()
    }

    suspend fun requestResend(messageId: String) {
        // An id with no stored message is ignored. The stored copy is resent and set back to
        // SENDING.
        messagesDao.findById(messageId)?.let(::startSendChat)
    }

    suspend fun sendMessage(message: ChatMessage) {
        // Only this local save is awaited; the network send runs in the background, and this
        // function returns before it finishes.
        saveMessage(message)
        startSendChat(message)
    }
}
