/*
 * Exposes the sign-in API client builder; the static block builds profile and email Scope objects
 * but keeps neither.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

public final class GoogleAuthConstants
{
    public static final com.google.android.gms.common.api.Api.AbstractClientBuilder<SignInApiClient, SignInApiOptions> SIGN_IN_API = new AuthClientBuilder();

    static {
        new Scope("profile");
        new Scope("email");
    }
}
