/*
 * Checks that DataViewModel.load treats a wrapper with code "-1001" as an error rather than a
 * success. onError receives the code as an int and the message unchanged. One NetworkEvent with
 * that code is posted on the default EventBus, and the app's clearLoginStatus runs once. No data
 * is kept. The nested App counts the logouts and Events records the posted codes.
 */
package com.pelrezo.framework.network.httpserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.ViewModelStore;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.NetworkEvent;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataViewModelTest.App.class)
public class DataViewModelTest {
    public static class App extends FrameworkApp {
        int cleared;

        @Override
        public void clearLoginStatus() {
            cleared++;
        }
    }

    public static class Events {
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void onEvent(NetworkEvent event) {
            codes.add(event.getCode());
        }
    }

    @Test
    public void expiredLoginReachesErrorCallbackAndLogsOut() {
        DataWrapper<String> wrapper = new DataWrapper<>();
        wrapper.code = "-1001";
        wrapper.msg = "请重新登录";
        wrapper.is_login = "1";
        ViewModelStore store = new ViewModelStore();
        // A fresh ViewModelStore keeps the model apart from any activity.
        DataViewModel<String, DataWrapper<String>> model = DataViewModel.build(() -> store);
        Events events = new Events();
        EventBus.getDefault().register(events);
        final int[] code = {0};
        final String[] message = {null};
        // The finally block unregisters the subscriber from the shared default bus even if load
        // throws.
        try {
            // The assertions follow with no waiting, so load has to deliver the result before it
            // returns.
            model.load(Observable.just(wrapper), new LoadCallback<String, DataWrapper<String>>() {
                @Override
                public void onSuccess(DataWrapper<String> w) {
                    // Reaching success would fail the test.
                    throw new AssertionError("not a success");
                }

                @Override
                public void onError(int c, String m) {
                    code[0] = c;
                    message[0] = m;
                }
            });
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(-1001, code[0]);
        assertEquals("请重新登录", message[0]);
        assertEquals(List.of(-1001), events.codes);
        assertEquals(1, ((App) RuntimeEnvironment.getApplication()).cleared);
        assertNull(model.getData());
    }
}
