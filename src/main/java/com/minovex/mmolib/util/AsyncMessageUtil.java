/*
 * Reads and drives Android MessageQueue, Message and Handler internals through reflection. Walking
 * pending messages starts at the queue head from getCurrentMessage and follows getNextMessage.
 * Handlers from createAsyncHandle send asynchronous messages, which still run while a barrier from
 * setBarrier holds back synchronous ones until removeBarrier is called with the same token. A null
 * looper means the main looper, and reflection failures are printed and turned into null, 0 or
 * false rather than thrown.
 */
package com.minovex.mmolib.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Keep
public class AsyncMessageUtil {
    /**
     * getDeclaredField searches only the runtime class itself, not its superclasses. On a missing
     * field or failed access this returns null.
     */
    private static Object getFieldValue(Object instance, String fieldName, boolean bStatic) {
        final Field field;
        Object object = null;
        try {
            field = instance.getClass().getDeclaredField(fieldName);
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            // For a static field the instance argument is ignored, so null is passed.
            object = field.get(bStatic ? null : instance);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Nullable
    public static Message getCurrentMessage(MessageQueue messageQueue) {
        // mMessages is the queue's head; the result is null when the queue is empty or the field
        // can't be read.
        return (Message) getFieldValue(messageQueue, "mMessages", false);
    }

    public static Message getNextMessage(Message msg) {
        return (Message) getFieldValue(msg, "next", false);
    }

    public static Handler createAsyncHandle(@Nullable Looper looper, @Nullable Handler.Callback callback) {
        if (null == looper) {
            looper = Looper.getMainLooper();
        }
        // From API 28 Handler.createAsync is public. Older releases get a normal Handler whose
        // private mAsynchronous flag is forced to true, and if that fails the handler stays
        // synchronous.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return null == callback ? Handler.createAsync(looper) : Handler.createAsync(looper, callback);
        } else {
            Handler handler = new Handler(looper, callback);
            try {
                Field field = Handler.class.getDeclaredField("mAsynchronous");
                field.setAccessible(true);
                field.set(handler, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
            return handler;
        }
    }

    @NonNull
    public static MessageQueue getMessageQueue(@NonNull Looper looper) {
        return looper.getQueue();
    }

    public static MessageQueue getMainMessageQueue() {
        return getMessageQueue(Looper.getMainLooper());
    }

    /**
     * @return a synchronization barrier token
     */
    public static int setBarrier(@Nullable Looper looper) {
        if (null == looper) {
            looper = Looper.getMainLooper();
        }
        final MessageQueue messageQueue = getMessageQueue(looper);
        // Stays 0 if the reflective call fails, and removeBarrier rejects 0, so a failed set can't
        // be removed by mistake.
        int token = 0;
        try {
            Method postSyncBarrier = MessageQueue.class.getDeclaredMethod("postSyncBarrier");
            token = (int) postSyncBarrier.invoke(messageQueue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * @param token a synchronization barrier token
     * @return true if removed successfully, otherwise false
     */
    public static boolean removeBarrier(@Nullable Looper looper, int token) {
        if (token == 0) {
            return false; // 0 is not a valid synchronization barrier token
        }
        if (null == looper) {
            looper = Looper.getMainLooper();
        }
        final MessageQueue messageQueue = getMessageQueue(looper);
        try {
            // Any failure in lookup or invocation, including an error thrown by the platform
            // method, is caught and reported as false.
            Method removeSyncBarrier = MessageQueue.class.getDeclaredMethod("removeSyncBarrier", int.class);
            removeSyncBarrier.invoke(messageQueue, token);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
