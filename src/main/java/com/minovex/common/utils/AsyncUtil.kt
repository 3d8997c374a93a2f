/*
 * Runs Runnables off the caller's thread. The companion helpers start a task on a global coroutine
 * and can then post a follow-up to the main dispatcher. An instance builds an ordered list of
 * steps through chained add calls, and run() walks that list in order on a coroutine using the
 * main dispatcher. addAsync opens a group, and the batch-start tasks added before the next addSync
 * run concurrently once that marker is reached. The walk waits for all of them before it moves on.
 */
package com.minovex.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AsyncUtil {

    companion object {
        /**
         * Launches on GlobalScope with its default dispatcher and returns at once, so the caller
         * gets no handle to wait on or cancel.
         */
        fun runAsync(r: Runnable) {
            GlobalScope.launch {
                r.run()
            }
        }

        /**
         * The callback is posted to the main dispatcher only after r has returned on an IO thread.
         */
        fun runWithCallback(r: Runnable, callback: Runnable) {
            GlobalScope.launch(Dispatchers.IO) {
                r.run()
                if (callback != null) {
                    GlobalScope.launch(Dispatchers.Main) {
                        callback.run()
                    }
                }
            }
        }
    }

    private var typeDefault = 0
    private val typeBatchStart = 1
    private val typeBatchAwait = 2
    private val typeAsync = 10
    private val typeSync = 11

    private var types = mutableListOf<Int>()
    private var tasks = mutableListOf<Any>()

    /**
     * Keeps types and tasks index-aligned, because run() casts tasks[i] according to types[i].
     */
    private fun addTask(type: Int, task: Any) {
        types.add(type)
        tasks.add(task)
    }

    fun addBatchStart(task: Runnable): AsyncUtil {
        addTask(typeBatchStart, task)
        return this
    }

    fun addBatchAwait(task: Runnable): AsyncUtil {
        addTask(typeBatchAwait, task)
        return this
    }

    fun addDefault(r: Runnable): AsyncUtil {
        addTask(typeDefault, r)
        return this
    }

    fun addAsync(): AsyncUtil {
        addTask(typeAsync, "")
        return this
    }

    fun addSync(): AsyncUtil {
        addTask(typeSync, "")
        return this
    }

    fun run() = CoroutineScope(Dispatchers.Main).launch {
        async {
            // index of the marker that opened the current batch, -1 when no batch is open
            var indexOfBatch = -1
            for (i in 0 until types.size) {
                val type = types[i]
                when (type) {
                    typeDefault -> {
                        withContext(Dispatchers.Main) {
                            (tasks[i] as Runnable).run()
                        }
                    }

                    typeBatchAwait -> {
                        // This task is started without being awaited, so later steps can run
                        // before it finishes.
                        GlobalScope.launch(Dispatchers.IO) {
                            (tasks[i] as Runnable).run()
                        }
                    }

                    typeAsync -> {
                        indexOfBatch = i
                    }

                    else -> {
                        // For example, with addAsync, addBatchStart(a), addBatchStart(b) and
                        // addSync, indices 1 and 2 do nothing here. At index 3, a and b run side
                        // by side.
                        if (indexOfBatch >= 0) {
                            // tasks collected since the batch marker run concurrently; wait for all of them
                            if (type == typeSync) {
                                // withContext returns only after its async children complete,
                                // which is what makes the batch a barrier.
                                withContext(Dispatchers.IO) {
                                    (indexOfBatch + 1 until i).filter { types[it] == typeBatchStart }.forEach { awaitIndex ->
                                        async {
                                            (tasks[awaitIndex] as Runnable).run()
                                        }
                                    }
                                }
                                // Closes the group, so later batch-start tasks run one at a time
                                // again.
                                indexOfBatch = -1
                            }
                        } else if (type != typeSync) {
                            withContext(Dispatchers.IO) {
                                (tasks[i] as Runnable).run()
                            }
                        }
                    }
                }
            }
        }
    }
}
