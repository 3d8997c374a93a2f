/*
 * Immutable options carrying the API key for the auth Api. The key is checked to be non-empty on
 * construction, and it alone decides equality and hashing, so two instances with the same key
 * compare equal.
 */
package auth.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

public final class AuthApiOptions extends ApiOptionsBase implements Api.ApiOptions.HasOptions {

    private final String apiKey;

    AuthApiOptions(String apiKey) {
        this.apiKey = Preconditions.checkNotEmpty(apiKey, "A valid API key must be provided");
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AuthApiOptions)) {
            return false;
        }
        return Objects.equal(this.apiKey, ((AuthApiOptions) obj).apiKey);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.apiKey);
    }

    public final String getApiKey() {
        return this.apiKey;
    }

    /**
     * Rebuilds a fresh instance through ApiKeyBuilder instead of Object.clone, so the copy passes
     * the same key check and equals the original.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return new ApiKeyBuilder(this.apiKey).build();
    }
}
