/*
 * Drives CircleMsgListIntermediary directly, with no RecyclerView, by feeding it message models
 * and then checking view types, bound text and upload state. Each test signs a user in through
 * UserUtil before it builds the adapter, and the @After method clears that user so the next test
 * starts signed out. The text helper gives every message the uid "member-" plus its identifier.
 * Signing in as "member-3" therefore makes message "3" the user's own, while signing in as "me"
 * matches no message.
 */
package com.sina.licaishicircle.sections.circledetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.util.UserUtil;

import com.google.gson.Gson;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishicircle.model.MCircleMSGModel.CircleMSGType;
import com.sina.licaishilibrary.model.VMLUserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * The circle chat's list: another member's text shows on the left with its text, a time row
 * between messages shows its time, older pages go above the shown messages, and the user's own
 * message is marked sent when the server confirms its identifier.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMsgListIntermediaryTest {

    /**
     * Builds a text message from a member who is not a tutor, with uid and name derived from the
     * identifier. For example, identifier "1" gives uid "member-1" and name "member 1", and the
     * first test asserts that name as the shown username.
     */
    private static MCircleMSGModel text(String identifier, String content) {
        MCircleMSGModel model = new MCircleMSGModel();
        model.msg_type = "LCSG:IM:TXT";
        model.identifier = identifier;
        model.is_tutor = "0";
        model.setUid("member-" + identifier);
        model.setName("member " + identifier);
        model.setContent(content);
        return model;
    }


    /** A signed-in member (uid), kept as the app keeps its user; the app's protocol reads it. */
    public static void signIn(String uid) {
        // Builds the user JSON by string concatenation, so the uid must contain no quote or
        // backslash characters for the JSON to stay valid.
        UserUtil.updateUserInfo(new Gson().fromJson("{\"user\": {\"uid\": \"" + uid + "\"}}", VMLUserModel.class));
    }

    @After
    public void signOut() {
        // Resets the stored user so that the uid signed in by one test does not carry into the
        // next.
        VMLUserModel.updateUserModel(null);
    }

    @Test
    public void othersTextShowsOnTheLeftAndTimeRowShowsItsTime() {
        // "me" matches no message's uid, so message "1" (uid "member-1") is someone else's and is
        // expected to use the left-hand text type.
        signIn("me");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleMsgListIntermediary intermediary = new CircleMsgListIntermediary(activity);
        MCircleMSGModel time = new MCircleMSGModel();
        time.msg_type = "LCSG:IM:TIME";
        // The row carries a full timestamp, but the bound label asserted below keeps only the date
        // part "2020-01-02".
        time.setC_time("2020-01-02 10:30:00");
        intermediary.refreshData(Arrays.asList(time, text("1", "hello circle")));

        assertEquals(CircleMSGType.CIRCLE_MSG_LIST_TYPE_TIME, intermediary.getItemViewType(0));
        assertEquals(CircleMSGType.CIRCLE_MSG_LIST_TYPE_TEXT_LEFT, intermediary.getItemViewType(1));

        FrameLayout parent = new FrameLayout(activity);
        // Calls getViewHolder and onBindViewHolder the way a RecyclerView would, using a bare
        // FrameLayout as parent, so no measure or layout pass is needed.
        RecyclerView.ViewHolder timeHolder = intermediary.getViewHolder(parent, intermediary.getItemViewType(0));
        intermediary.onBindViewHolder(timeHolder, 0);
        assertEquals("2020-01-02", ((TextView) timeHolder.itemView.findViewById(R.id.tv_circle_detail_time)).getText().toString());

        RecyclerView.ViewHolder textHolder = intermediary.getViewHolder(parent, intermediary.getItemViewType(1));
        intermediary.onBindViewHolder(textHolder, 1);
        assertEquals("hello circle", ((TextView) textHolder.itemView.findViewById(R.id.expandable_text)).getText().toString());
        assertEquals("member 1", ((TextView) textHolder.itemView.findViewById(R.id.tv_circle_detail_username)).getText().toString());
    }

    @Test
    public void historyGoesAboveAndOwnMessageIsMarkedSent() {
        // "member-3" equals the uid that text("3", ...) assigns, so the message built next is the
        // signed-in user's own.
        signIn("member-3");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CircleMsgListIntermediary intermediary = new CircleMsgListIntermediary(activity);
        MCircleMSGModel own = text("3", "mine");
        // Starts the own message in the in-flight state, so the later assertion can see it move to
        // UPLOADING_STATE_END.
        own.uploadingState = MCircleMSGModel.UploadingState.UPLOADING_STATE_START;
        intermediary.refreshData(Collections.singletonList(own));
        // Adding an older page puts "older" at index 0 and pushes the own message to index 1,
        // which is why the state check below reads index 1.
        intermediary.addNewData(Collections.singletonList(text("2", "older")));

        assertEquals("older", intermediary.mDatas.get(0).getContent());
        // Confirms the own message by its identifier string, as the server's confirmation would
        // carry it.
        intermediary.updateOwnMsgStatus("3");
        assertEquals(MCircleMSGModel.UploadingState.UPLOADING_STATE_END, intermediary.mDatas.get(1).uploadingState);
        // The overload that takes a model returns false when no listed message has identifier "9".
        assertTrue(!intermediary.updateOwnMsgStatus(text("9", "unknown")));
    }
}
