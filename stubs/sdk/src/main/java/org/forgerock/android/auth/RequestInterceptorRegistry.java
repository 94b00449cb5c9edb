// Stand-in for the ForgeRock Android SDK (sign-in): the interceptors that FRSession's requests pass through.
package org.forgerock.android.auth;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RequestInterceptorRegistry {
    private static final RequestInterceptorRegistry INSTANCE = new RequestInterceptorRegistry();
    private volatile List<RequestInterceptor> interceptors = Collections.emptyList();

    public static RequestInterceptorRegistry getInstance() {
        return INSTANCE;
    }

    /** Replaces the registered interceptors, so a new sign-in never sends an earlier one's credentials. */
    public void register(RequestInterceptor... requestInterceptors) {
        interceptors = Collections.unmodifiableList(Arrays.asList(requestInterceptors));
    }

    List<RequestInterceptor> getInterceptors() {
        return interceptors;
    }
}
