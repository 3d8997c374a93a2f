/*
 * Holds the static Api registration for the auth client: the client key and AuthClientBuilder are
 * bound together under one Api whose options type is AuthApiOptions.
 */
package auth.internal;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class AuthApiHolder {

    private static final Api.ClientKey<AuthClient> clientKey = new Api.ClientKey<>();

    private static final Api.AbstractClientBuilder<AuthClient, AuthApiOptions> clientBuilder = new AuthClientBuilder();
    public static final Api<AuthApiOptions> authApi = new Api<>("InternalFirebaseAuth.FIREBASE_AUTH_API", clientBuilder, clientKey);

    /**
     * Creates a new FirebaseAuthImpl on every call; nothing is cached here.
     */
    public static FirebaseAuthImpl createInternalAuth(Context context, AuthApiOptions authApiOptions) {
        return new FirebaseAuthImpl(context, authApiOptions);
    }
}
