/*
 * Suspends a boot-time caller until ad setup reports readiness or four seconds pass, whichever
 * comes first. It registers a readiness callback with AdManager, then launches AdManager setup and
 * a timer as IO coroutines. A shared finished flag lets only the first path resume the caller,
 * with the ready result or false.
 */
package com.minovex.ui.business.ads

import androidx.core.util.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import log.LogUtil
import app.billing.PurchaseManager2
import com.minovex.library.base.AppHolder
import com.minovex.ui.business.sysevent.ReceiverManager

class AdInitHelper {
    companion object {
        suspend fun initAD(): Boolean {
            return suspendCoroutine {
                // Resuming a continuation twice throws IllegalStateException, so both paths check
                // this flag.
                var finished = false
                val startTime = System.currentTimeMillis()
                // ReceiverManager is notified on every callback, even after a timeout has already
                // resumed the caller.
                AdManager.whenReady(Consumer { isInited ->
                    // the ads are ready: the screen on/off listening may start now
                    ReceiverManager.INSTANCE.OnAdReady()
                    LogUtil.info(
                        "[boot][adui]",
                        "initAD ready! skip: $finished, time: ${System.currentTimeMillis() - startTime}"
                    )
                    if (!finished) {
                        finished = true
                        it.resume(isInited)
                    }
                })

                GlobalScope.launch(Dispatchers.IO) {
                    launch {
                        AdManager.setAdFreeCheck { PurchaseManager2.isAdFree() }
                        AdManager.init(AppHolder.getContext())
                    }
                    // Resume with false if the ads are not ready within 4 seconds
                    launch {
                        // If readiness arrives at 1.2 seconds, finished is already true here and
                        // nothing happens. If it arrives at 5 seconds, the caller has already
                        // received false.
                        delay(4000)
                        if (!finished) {
                            withContext(Dispatchers.Main) {
                                // Checked again on Main because the flag may have changed while
                                // switching threads.
                                if (!finished) {
                                    LogUtil.info("[boot][adui]", "initAD timeOut!")
                                    finished = true
                                    it.resume(false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
