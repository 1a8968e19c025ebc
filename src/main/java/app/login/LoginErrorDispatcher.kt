/*
 * Callbacks fired when a response reports a login or account error.
 */
package app.login

interface LoginErrorDispatcher {
    fun onLoginRequired()
    fun onAccountError()
}
