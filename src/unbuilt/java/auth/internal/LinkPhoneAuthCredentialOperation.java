/*
 * Links a phone credential to the current user through the auth service and reports the refreshed
 * user as the result. Depending on useLegacyApi, it calls linkPhoneCredentialWithId with user.v()
 * and the credential as separate arguments, or linkPhoneCredential with both inside a zzcn, which
 * additionally requires feature zze.zzf. doExecute then builds the user from accountInfo, hands it
 * with tokenResponse to resultCallback, and delivers it wrapped in zzg.
 */
package auth.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzcn;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.zzg;
import com.google.firebase.auth.internal.zzm;

@VisibleForTesting
final class LinkPhoneAuthCredentialOperation extends AuthOperation<AuthResult, com.google.firebase.auth.internal.c_2> {
    private final PhoneAuthCredential phoneCredential;

    public LinkPhoneAuthCredentialOperation(PhoneAuthCredential credential) {
        super(2);
        // A null credential fails here, at construction, rather than later when the call runs.
        this.phoneCredential = Preconditions.checkNotNull(credential, "credential cannot be null");
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> buildTaskApiCall() {
        return TaskApiCall.<AuthClient, AuthResult>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(useLegacyApi ? null : new Feature[]{zze.zzf})
                .run((client, source) -> {
                    taskHandler = new OperationCompletionHandler<>(LinkPhoneAuthCredentialOperation.this, source);
                    if (useLegacyApi) {
                        client.getService().linkPhoneCredentialWithId(user.v(), phoneCredential, callbacks);
                    } else {
                        client.getService().linkPhoneCredential(new zzcn(user.v(), phoneCredential), callbacks);
                    }
                }).build();
    }

    @Override
    public final void doExecute() {
        // accountInfo and tokenResponse are read here, so they must be populated before doExecute
        // is called.
        zzm user = FirebaseAuthImpl.createUser(firebaseApp, accountInfo);
        resultCallback.b(tokenResponse, user);
        deliverSuccess(new zzg(user));
    }

    @Override
    public final String getOperationName() {
        return "linkPhoneAuthCredential";
    }
}
