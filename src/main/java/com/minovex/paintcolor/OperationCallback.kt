/*
 * Callback reporting that an operation either succeeded or failed with an exception.
 */
package com.minovex.paintcolor

abstract interface OperationCallback {

    fun onError(e: Exception)

    fun onSuccess()
}
