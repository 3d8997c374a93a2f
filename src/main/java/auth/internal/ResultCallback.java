/*
 * Callback contract that receives an operation's result together with its Status.
 */
package auth.internal;

import com.google.android.gms.common.api.Status;

interface ResultCallback<ResultT> {
    void onResult(ResultT result, Status status);
}
