/*
 * Links a federated credential, converted to zzfm at construction, to the current user through the
 * auth service, then rebuilds the user from the returned account info and delivers it as the
 * result. buildTaskApiCall sends either the legacy linkCredentialWithId or
 * linkFederatedCredential, depending on useLegacyApi; both carry user.v() and the converted
 * credential.
 */
package auth.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzcl;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.android.gms.internal.firebase_auth.zzfm;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.zzg;
import com.google.firebase.auth.internal.zzm;

@VisibleForTesting
final class LinkFederatedCredentialOperation extends AuthOperation<AuthResult, com.google.firebase.auth.internal.c_2> {
    private final zzfm authCredential;

    public LinkFederatedCredentialOperation(AuthCredential credential) {
        super(2);
        Preconditions.checkNotNull(credential, "credential cannot be null");
        // The tenant argument is null here, whereas ReauthenticateWithCredentialOperation passes
        // its tenantId; the converted value is stored once and reused on every run.
        this.authCredential = com.google.firebase.auth.internal.s_2.a(credential, null);
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> buildTaskApiCall() {
        return TaskApiCall.<AuthClient, AuthResult>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(useLegacyApi ? null : new Feature[]{zze.zzf})
                .run((client, source) -> {
                    taskHandler = new OperationCompletionHandler<>(LinkFederatedCredentialOperation.this, source);
                    // Both branches send the same two values: the legacy call passes them
                    // separately, and the other wraps them in a zzcl.
                    if (useLegacyApi) {
                        client.getService().linkCredentialWithId(user.v(),
                                authCredential, callbacks);
                    } else {
                        client.getService().linkFederatedCredential(new zzcl(user.v(), authCredential), callbacks);
                    }
                }).build();
    }

    @Override
    public final void doExecute() {
        // Relies on accountInfo and tokenResponse being set before doExecute runs; the new user
        // goes to resultCallback before success is delivered.
        zzm user = FirebaseAuthImpl.createUser(firebaseApp, accountInfo);
        resultCallback.b(tokenResponse, user);
        deliverSuccess(new zzg(user));
    }

    @Override
    public final String getOperationName() {
        return "linkFederatedCredential";
    }
}
