/*
 * Signs users in and out by replacing the global VMLUserModel and checks several UserUtil rules.
 * The stored account type and return page belong to one uid, and a signed-out user has no fund
 * account. Removing every visitor stock leaves null, and clearing the login status turns a
 * logged-in user into a visitor.
 */
package cn.bravelix.perofficial.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelrezo.framework.FrameworkApp;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.model.VMLUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The stock account type and the page to return to hold for the user who chose them only. */
@RunWith(RobolectricTestRunner.class)
public class UserUtilAccountTest {

    /**
     * Installs as the current user a model whose only field set is the uid.
     */
    private static void signIn(String uid) {
        WbUserModel user = new WbUserModel();
        user.setUid(uid);
        VMLUserModel model = new VMLUserModel();
        model.setUser(user);
        VMLUserModel.updateUserModel(model);
    }

    @After
    public void signOut() {
        // The user model is global, so every test ends signed out.
        VMLUserModel.updateUserModel(null);
    }

    @Test
    public void accountChoiceBelongsToTheUserWhoMadeIt() {
        Context context = RuntimeEnvironment.getApplication();
        signIn("u1");
        UserUtil.setMyAccountType(context, 5);
        // The return page is stored as a class and read back as its name.
        UserUtil.setMyAccountStatus(context, UserUtilAccountTest.class);
        assertEquals(5, UserUtil.getMyAccountType(context));
        assertEquals(UserUtilAccountTest.class.getName(), UserUtil.getMyAccountStatus(context));

        signIn("u2");
        // Once u2 is signed in, the values u1 stored are not seen: the type reads 0 and the page
        // reads null.
        assertEquals(0, UserUtil.getMyAccountType(context));
        assertNull(UserUtil.getMyAccountStatus(context));
    }

    @Test
    public void signedOutUserHasNoFundAccount() {
        // Runs with no user installed, since tearDown signs out after each test.
        assertFalse(UserUtil.getUserFundAccountIsOpen(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void removingEveryVisitorStockLeavesNoneStored() {
        Context context = RuntimeEnvironment.getApplication();
        MOptionalModel a = new MOptionalModel();
        a.setSymbol("sh600000");
        MOptionalModel b = new MOptionalModel();
        b.setSymbol("sz000001");
        UserUtil.storeVistorStock(context, a);
        UserUtil.storeVistorStock(context, b);
        UserUtil.removeVisitorStock(context, Arrays.asList(a, b));
        // With both stored symbols removed, the stored visitor stocks read back as null, not as an
        // empty list.
        assertNull(UserUtil.getVistorStock(context));
    }

    @Test
    public void serverEndedLoginSignsTheUserOut() {
        UserUtil.saveToken(RuntimeEnvironment.getApplication(), "api-token", "token", 1000L);
        assertTrue(UserUtil.isLogin());
        // UserUtil must see the login status cleared through the FrameworkApp instance, so
        // afterwards it reports a visitor.
        FrameworkApp.getInstance().clearLoginStatus();
        assertTrue(UserUtil.isVisitor());
    }
}
