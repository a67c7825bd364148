/* Stand-in for the com.ytx.library quote-service library (not served): the functions the user's paid permissions open.
 * The permission service can't be reached, so no function is open. */
package com.ytx.library.provider;

import java.util.HashSet;
import java.util.Set;

public final class UserPermissionApi {
    public static final Set<String> permittedFuncNames = new HashSet<>();

    private UserPermissionApi() {
    }
}
