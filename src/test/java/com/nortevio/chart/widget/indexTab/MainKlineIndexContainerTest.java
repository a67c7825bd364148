package com.nortevio.chart.widget.indexTab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.listener.IIndexChangedListener;
import com.nortevio.chart.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainKlineIndexContainerTest {

    @Test
    public void switchesToAnOpenIndexAndKeepsTheCurrentOneWhenAVipIndexIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        MainKlineIndexContainer container = new MainKlineIndexContainer(context);
        assertEquals("MA", container.getCurrentIndex());

        List<String> switches = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        container.setOnIndexChangedListener(new IIndexChangedListener() {
            @Override
            public void onIndexSwitched(String oldIndex, String newIndex) {
                switches.add(oldIndex + ">" + newIndex);
            }

            @Override
            public void onIndexSettingChanged(String indexName) {
            }

            @Override
            public boolean onJumpVipIndex(int indexId, String indexName, String funcName) {
                asked.add(funcName);
                // only indexes that need no paid function may open
                return funcName.isEmpty();
            }
        });

        container.setCurrentIndex("BOLL");
        assertEquals("BOLL", container.getCurrentIndex());
        assertTrue(container.indexes.get("BOLL").isSelected());
        assertFalse(container.indexes.get("MA").isSelected());

        container.setCurrentIndex("黄金BS点");
        assertEquals("BOLL", container.getCurrentIndex());
        assertEquals("HZFW.hjbs", asked.get(asked.size() - 1));
        assertEquals(1, switches.size());
        assertEquals("MA>BOLL", switches.get(0));
    }

    @Test
    public void aSecondContainerIsBuiltWhileMaIsClosed() {
        Context context = RuntimeEnvironment.getApplication();
        IndexFactory.saveDefaultIndexName(context, "BOLL", 1);
        PreferencesUtil.saveStringArray(context, "key_close_kline_index_list", new String[]{"MA"});
        new MainKlineIndexContainer(context);

        MainKlineIndexContainer container = new MainKlineIndexContainer(context);
        assertEquals("BOLL", container.getCurrentIndex());
        assertTrue(container.indexes.get("BOLL").isSelected());
    }
}
