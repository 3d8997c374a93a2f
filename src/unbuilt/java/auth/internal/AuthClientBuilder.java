/*
 * Creates the auth client for the Api registered in AuthApiHolder, handing the options and
 * connection callbacks straight to AuthClientImpl.
 */
package auth.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

final class AuthClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The options arrive as Object; this cast holds because AuthApiHolder registers this
        // builder with an Api typed on AuthApiOptions, and options of any other type would throw
        // ClassCastException.
        AuthApiOptions authApiOptions = (AuthApiOptions) obj;
        return new AuthClientImpl(context, looper, clientSettings, authApiOptions, connectionCallbacks, onConnectionFailedListener);
    }
}
