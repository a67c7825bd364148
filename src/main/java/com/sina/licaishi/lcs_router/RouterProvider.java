package com.sina.licaishi.lcs_router;

import java.util.HashMap;

/**
 * A module's set of router actions, by name. registerActions() is called once, when the provider
 * is registered with the RouterManager.
 */
public abstract class RouterProvider {

    private final HashMap<String, RouterAction> actions = new HashMap<>();

    public abstract void registerActions();

    protected void registerAction(String name, RouterAction action) {
        actions.put(name, action);
    }

    public RouterAction findAction(String name) {
        return actions.get(name);
    }
}
