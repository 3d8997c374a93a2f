/*
 * Declares callback interfaces that only extend BaseCallback.
 */
package app.callback

interface Callback : BaseCallback {
    interface Listener : BaseCallback
}
