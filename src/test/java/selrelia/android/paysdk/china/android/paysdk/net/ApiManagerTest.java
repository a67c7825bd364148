package selrelia.android.paysdk.china.android.paysdk.net;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pay service's Retrofit proxy is built once and handed out again on later calls. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    @Test
    public void keepsTheServiceProxy() {
        ApiService first = ApiManager.getInstance().getConsoleServiceApi(ApiService.class);
        assertSame(first, ApiManager.getInstance().getConsoleServiceApi(ApiService.class));
    }
}
