/*
 * Links an email credential to the signed-in user through the auth service and reports the
 * resulting user. buildTaskApiCall picks the deprecated signInWithEmailCredential when
 * useLegacyApi is set and linkEmailCredential otherwise. doExecute then turns accountInfo into a
 * user, passes it with tokenResponse to resultCallback, and delivers it wrapped in zzg, so
 * accountInfo and tokenResponse must be filled in before it runs.
 */
package auth.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzdh;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.zzg;
import com.google.firebase.auth.internal.zzm;

@VisibleForTesting
final class LinkEmailAuthCredentialOperation extends AuthOperation<AuthResult, com.google.firebase.auth.internal.c_2> {
    private final EmailAuthCredential emailCredential;

    public LinkEmailAuthCredentialOperation(EmailAuthCredential credential) {
        super(2);
        this.emailCredential = Preconditions.checkNotNull(credential, "credential cannot be null");
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> buildTaskApiCall() {
        return TaskApiCall.<AuthClient, AuthResult>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(useLegacyApi ? null : new Feature[]{zze.zzf})
                .run((client, source) -> {
                    // The handler is created on each run, tying this operation to the
                    // TaskCompletionSource of that execution.
                    taskHandler = new OperationCompletionHandler<>(LinkEmailAuthCredentialOperation.this, source);
                    // Built inside the lambda, so emailCredential.h uses user as it is when the
                    // call runs, not as it was when the operation was constructed.
                    zzdh emailRequest = new zzdh(this.emailCredential.h(user));
                    if (useLegacyApi) {
                        client.getService().signInWithEmailCredential(
                                emailRequest.zzdm(), callbacks);
                    } else {
                        client.getService().linkEmailCredential(emailRequest, callbacks);
                    }
                }).build();
    }

    @Override
    public final void doExecute() {
        zzm user = FirebaseAuthImpl.createUser(firebaseApp, accountInfo);
        resultCallback.b(tokenResponse, user);
        deliverSuccess(new zzg(user));
    }

    @Override
    public final String getOperationName() {
        return "linkEmailAuthCredential";
    }
}
