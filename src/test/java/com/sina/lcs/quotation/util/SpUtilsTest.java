/*
 * Checks that SpUtils.writeFile, once QuotationHelper is initialised with the application, stores
 * the object in a file named "tempFile-" plus the key inside the app's files folder. It also
 * checks that readFile returns something for the same key.
 */
package com.sina.lcs.quotation.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sina.lcs.quotation.model.QuotationListData;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilsTest {

    @Test
    public void writtenDataIsKeptInTheAppsFilesFolderAndReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        QuotationHelper.getInstance().init(app, new HashMap<>());
        try {
            SpUtils.writeFile("quotes", new QuotationListData());

            assertTrue(new File(app.getFilesDir(), "tempFile-quotes").isFile());
            assertNotNull(SpUtils.readFile("quotes"));
        } finally {
            new File("tempFile-quotes").delete();
        }
    }
}
