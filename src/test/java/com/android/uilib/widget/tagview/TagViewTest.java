/*
 * Adds two tags to a TagView and taps the second chip, checking that the click listener receives
 * the same Tag object and its index.
 */
package com.android.uilib.widget.tagview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The optional-stock chooser of the ask screen: a tap on a tag reports that tag and its position.
 */
@RunWith(RobolectricTestRunner.class)
public class TagViewTest {

    @Test
    public void tapReportsTheTagAndItsPosition() {
        TagView view = new TagView(RuntimeEnvironment.getApplication());
        Tag first = new Tag("平安银行sz000001");
        Tag second = new Tag("贵州茅台sh600519");
        // Only the second tag gets a tag field; its chip still shows the constructor text.
        second.tag = "sh600519";
        view.add(first);
        view.add(second);
        // Holds the listener's two arguments for the asserts after the click.
        final Object[] got = new Object[2];
        view.setOnTagClickListener((tag, position) -> {
            got[0] = tag;
            got[1] = position;
        });

        View chip = view.getChildAt(1);
        assertEquals("贵州茅台sh600519", ((TextView) chip).getText().toString());
        chip.performClick();
        assertSame(second, got[0]);
        assertEquals(1, got[1]);
    }
}
