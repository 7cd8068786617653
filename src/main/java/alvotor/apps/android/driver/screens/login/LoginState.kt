/*
 * Stages of one login attempt, as emitted by the view model.
 */
package alvotor.apps.android.driver.screens.login

enum class LoginState {
    INACTIVE,
    SENDING,
    SUCCESS,
    CREDENTIALERROR,
    GENERICERROR
}
