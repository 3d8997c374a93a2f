package app.callback

/**
 * Common parent of Callback and Callback.Listener.
 */
interface BaseCallback
