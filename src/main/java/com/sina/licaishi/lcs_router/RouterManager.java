package com.sina.licaishi.lcs_router;

import android.content.Context;

import java.util.HashMap;

/**
 * Lets modules call each other by name: providers are registered under a name, and router() runs
 * the named action of the named provider. A call to a provider or action that is not registered
 * answers CODE_NOT_FOUND with a message as its value.
 */
public class RouterManager {

    private static final RouterManager INSTANCE = new RouterManager();
    private final HashMap<String, RouterProvider> providers = new HashMap<>();

    private RouterManager() {
    }

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerProvider(String name, RouterProvider provider) {
        provider.registerActions();
        providers.put(name, provider);
    }

    public RouterResult router(Context context, RouterRequest request) {
        RouterProvider provider;
        synchronized (this) {
            provider = providers.get(request.getProvider());
        }
        RouterAction action = provider == null ? null : provider.findAction(request.getAction());
        if (action == null) {
            return new RouterResult.Build().setCode(RouterResult.CODE_NOT_FOUND)
                    .setValue("no router action " + request.getProvider() + "/" + request.getAction())
                    .build();
        }
        HashMap<String, Object> data = request.getData() == null ? new HashMap<>() : request.getData();
        return action.invoke(context, request.getValue1(), data);
    }
}
