package unnamed;

import com.google.android.gms.common.api.Api;

/**
 * Options of the sign-in API; it may be added to a client without any.
 */
public final class SignInApiOptions implements Api.ApiOptions.Optional {
}
