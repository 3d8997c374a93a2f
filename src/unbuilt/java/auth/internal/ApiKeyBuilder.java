/*
 * Builds AuthApiOptions from an API key, rejecting a null or empty key in the constructor before
 * build can run.
 */
package auth.internal;

import com.google.android.gms.common.internal.Preconditions;

public final class ApiKeyBuilder {

    private String apiKey;

    public ApiKeyBuilder(String apiKey) {
        this.apiKey = Preconditions.checkNotEmpty(apiKey);
    }

    public final AuthApiOptions build() {
        return new AuthApiOptions(this.apiKey);
    }
}
