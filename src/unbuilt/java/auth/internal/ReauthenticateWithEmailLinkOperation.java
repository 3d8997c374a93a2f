/*
 * Reauthenticates the current user with an email-link credential and accepts the outcome only if
 * the returned account matches that user. The credential is wrapped once in a zzdh. The newer path
 * sends it through linkEmailCredential, the same service call the email link operation uses, and
 * the legacy path unwraps it with zzdm() for signInWithEmailCredential. doExecute then checks the
 * account and either reports the user or fails with status 17024.
 */
package auth.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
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
final class ReauthenticateWithEmailLinkOperation extends AuthOperation<AuthResult, com.google.firebase.auth.internal.c_2> {
    private final zzdh emailLinkCredential;

    public ReauthenticateWithEmailLinkOperation(EmailAuthCredential credential) {
        super(2);
        Preconditions.checkNotNull(credential, "credential cannot be null or empty");
        // Unlike LinkEmailAuthCredentialOperation, which wraps emailCredential.h(user) at run
        // time, this operation wraps the credential at construction, independent of the user.
        emailLinkCredential = new zzdh(credential);
    }

    @Override
    public final TaskApiCall<AuthClient, AuthResult> buildTaskApiCall() {
        return TaskApiCall.<AuthClient, AuthResult>builder().setAutoResolveMissingFeatures(false)
                .setFeatures(useLegacyApi ? null : new Feature[]{zze.zzf})
                .run((client, source) -> {
                    taskHandler = new OperationCompletionHandler<>(ReauthenticateWithEmailLinkOperation.this, source);
                    if (useLegacyApi) {
                        client.getService().signInWithEmailCredential(
                                emailLinkCredential.zzdm(), callbacks);
                    } else {
                        client.getService().linkEmailCredential(emailLinkCredential, callbacks);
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
            deliverFailure(new Status(17024));
        }
    }

    @Override
    public final String getOperationName() {
        return "reauthenticateWithEmailLinkWithData";
    }
}
