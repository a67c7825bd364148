/*
 * Builds the channel dialog with nine channels, moves slot 8 to slot 4 and reads the reordered
 * list back.
 */
package com.sina.licaishi_discover.sections.ui.dialog;

import static org.junit.Assert.assertEquals;

import com.sina.licaishi_discover.model.NewsChannelDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Dragging a channel in the "my channels" grid moves it; the others close up behind it. */
@RunWith(RobolectricTestRunner.class)
public class EditChannelDialogTest {

    @Test
    public void draggingAChannelUpARowMovesItAndShiftsTheOthers() {
        List<NewsChannelDataModel> mine = new ArrayList<>();
        // Channels get ids 0 to 8 in slot order, so the list of ids shows where each channel ended
        // up.
        for (int i = 0; i < 9; i++) {
            NewsChannelDataModel channel = new NewsChannelDataModel();
            channel.setId(i);
            mine.add(channel);
        }
        // The callback does nothing, because the test reads the list from the dialog rather than
        // waiting for a report.
        EditChannelDialog dialog = new EditChannelDialog(mine, new ArrayList<>(mine), new ArrayList<>(),
                new EditChannelDialog.EditChannelDialogCallBack() {
                    @Override
                    public void callBack(List<? extends NewsChannelDataModel> myChannelList) {
                    }
                });

        // In the four-column grid, slot 8 sits right below slot 4.
        dialog.onMove(8, 4);

        List<Integer> ids = new ArrayList<>();
        for (NewsChannelDataModel channel : dialog.getMMyChannelList()) {
            ids.add(channel.getId());
        }
        // Trace: the channel at slot 8 is taken out and put at slot 4. Channels 4 to 7 each move
        // one slot right, and 0 to 3 stay where they were.
        assertEquals(Arrays.asList(0, 1, 2, 3, 8, 4, 5, 6, 7), ids);
    }
}
