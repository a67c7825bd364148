/*
 * Registers the login-user router action so plugins can fetch the host's session data.
 */
package cn.bravelix.perofficial.router;

import com.sina.licaishi.lcs_router.RouterProvider;

public class LcsHostProvider extends RouterProvider {

    @Override
    public void registerActions() {
        registerAction("LoginUserAction", new LoginUserAction());
    }
}
