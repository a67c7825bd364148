/*
 * Registers providers on the RouterManager singleton through anonymous RouterProvider subclasses,
 * whose registerActions hands each action to registerAction. It then routes RouterRequests built
 * from a provider name and an action name. The first call passes its data map to the action and
 * gets the value back. The second shows that a request given value1 reaches the three-argument
 * invoke with that string as type. The third names a provider that was never registered. The
 * context argument is null throughout.
 */
package com.sina.licaishi.lcs_router;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;

import java.util.HashMap;

/**
 * A call reaches the named action of a registered provider with the request's data; a call to a
 * provider nobody registered answers "not found" instead of failing.
 */
public class RouterManagerTest {

    @Test
    public void routesToTheRegisteredActionAndAnswersNotFoundOtherwise() {
        RouterManager.getInstance().registerProvider("testProvider", new RouterProvider() {
            @Override
            public void registerActions() {
                registerAction("echo", new RouterAction() {
                    @Override
                    public RouterResult invoke(Context context, HashMap<String, Object> params) {
                        // Returns the request's "word" entry as the result value.
                        return new RouterResult.Build().setValue(params.get("word")).build();
                    }
                });
            }
        });
        HashMap<String, Object> data = new HashMap<>();
        data.put("word", "hi");

        RouterResult found = RouterManager.getInstance().router(null,
                new RouterRequest.Builder("testProvider", "echo").data(data).build());
        assertEquals(RouterResult.CODE_SUCCESS, found.getCode());
        assertEquals("hi", found.getValue());

        RouterManager.getInstance().registerProvider("typedProvider", new RouterProvider() {
            @Override
            public void registerActions() {
                registerAction("typed", new RouterAction() {
                    @Override
                    public RouterResult invoke(Context context, HashMap<String, Object> params) {
                        // The two-argument invoke returns null; the typed request's non-null
                        // result shows that it took the overload below.
                        return null;
                    }

                    @Override
                    public RouterResult invoke(Context context, String type, HashMap<String, Object> params) {
                        return new RouterResult.Build().setValue(type).build();
                    }
                });
            }
        });
        RouterResult typed = RouterManager.getInstance().router(null,
                new RouterRequest.Builder("typedProvider", "typed").value1("loginAction").build());
        assertEquals("loginAction", typed.getValue());

        // No provider was registered under this name, so the answer is CODE_NOT_FOUND rather than
        // an exception.
        RouterResult missing = RouterManager.getInstance().router(null,
                new RouterRequest.Builder("stockContestProvider", "CommonStockContestAction").build());
        assertEquals(RouterResult.CODE_NOT_FOUND, missing.getCode());
    }
}
