/*
 * Reauthenticates the current user with a credential and succeeds only when the account returned
 * by the service matches that user. The credential is converted once, at construction, into a
 * zzdb. The legacy path sends its zzdh() form through signInWithCredential, and the other path
 * sends the zzdb itself through reauthenticateWithCredential. doExecute compares the returned
 * account with user and either reports it or fails with status 17024.
 */
package auth.internal;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzdb;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.android.gms.internal.firebase_auth.zzfm;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzg;
import com.google.firebase.auth.internal.zzm;

@VisibleForTesting
final class ReauthenticateWithCredentialOperation extends AuthOperation<AuthResult, com.google.firebase.auth.internal.c_2> {
    private final zzdb reauthData;

    public ReauthenticateWithCredentialOperation(AuthCredential credential, @Nullable String tenantId) {
        super(2);
        Preconditions.checkNotNull(credential, "credential cannot be null");
        // The tenant id, which may be null, is passed into the conversion, and zzp(false) is
        // applied to the result before it is wrapped.
        zzfm firebaseCredential = com.google.firebase.auth.internal.s_2.a(credential, tenantId).zzp(false);
        this.reauthData = new zzdb(firebaseCredential);
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> buildTaskApiCall() {
        return TaskApiCall.<AuthClient, AuthResult>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(useLegacyApi ? null : new Feature[]{zze.zzf})
                .run((client, source) -> {
                    taskHandler = new OperationCompletionHandler<>(ReauthenticateWithCredentialOperation.this, source);
                    if (useLegacyApi) {
                        client.getService().signInWithCredential(
                                reauthData.zzdh(), callbacks);
                    } else {
                        client.getService().reauthenticateWithCredential(reauthData, callbacks);
                    }
                }).build();
    }

    @Override
    public final void doExecute() {
        zzm user = FirebaseAuthImpl.createUser(firebaseApp, accountInfo);
        // The re-authenticated account must be the current user.
        if (this.user.j().equalsIgnoreCase(user.j())) {
            resultCallback.b(tokenResponse, user);
            deliverSuccess(new zzg(user));
        } else {
            // On a mismatch, neither resultCallback nor deliverSuccess runs; only the failure
            // status is delivered.
            deliverFailure(new Status(17024));
        }
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithCredentialWithData";
    }
}
