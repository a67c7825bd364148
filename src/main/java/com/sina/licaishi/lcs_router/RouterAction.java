package com.sina.licaishi.lcs_router;

import android.content.Context;

import java.util.HashMap;

/**
 * One action a provider answers: given the caller's context and the request's data, its result.
 */
public abstract class RouterAction {

    public abstract RouterResult invoke(Context context, HashMap<String, Object> params);

    /** The call with the request's value1 as the action's type; an action that takes none answers the untyped call. */
    public RouterResult invoke(Context context, String type, HashMap<String, Object> params) {
        return invoke(context, params);
    }
}
