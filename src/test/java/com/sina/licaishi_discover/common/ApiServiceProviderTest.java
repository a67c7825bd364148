package com.sina.licaishi_discover.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.sina.licaishi_discover.api.TalkApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The discover module's API services: one instance per API interface, built through ServiceUtil,
 * until the cache is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceProviderTest {

    @Test
    public void oneServicePerApiUntilTheCacheIsCleared() {
        TalkApi first = ApiServiceProvider.INSTANCE.provideApiService(TalkApi.class);
        assertNotNull(first);
        assertSame(first, ApiServiceProvider.INSTANCE.provideApiService(TalkApi.class));

        ApiServiceProvider.INSTANCE.clearCache();
        assertNotSame(first, ApiServiceProvider.INSTANCE.provideApiService(TalkApi.class));
    }
}
