/*
 * Builds CommonInputLayout in a bare Activity and fires its voice recorder's stop callback with a
 * real temporary file. It then checks that the submit listener receives that path while the file
 * still exists. The listener is a dynamic Proxy that records only submit calls carrying
 * MessageEnum.VOICE.
 */
package com.sina.licaishicircle.sections.circledetail.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.uilib.widget.media.audio.recorder.AudioRecorderResultType;
import com.android.uilib.widget.media.audio.recorder.AudioRecorderView;
import com.sina.licaishicircle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** The circle chat's input bar: a finished voice recording is handed on to be sent. */
@RunWith(RobolectricTestRunner.class)
public class CommonInputLayoutTest {

    @Test
    public void aRecordedVoiceIsStillThereWhenItIsSent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonInputLayout input = new CommonInputLayout(activity);
        // One-element arrays let the lambda write its results back, since captured locals must be
        // effectively final.
        String[] sent = new String[1];
        boolean[] fileThere = new boolean[1];
        input.setCommentSubmitListener((CommonInputLayout.OnSubmitListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CommonInputLayout.OnSubmitListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("submit") && args[0] == MessageEnum.VOICE) {
                        sent[0] = (String) args[1];
                        // Checks existence inside the callback, at the moment of sending, rather
                        // than after the call returns.
                        fileThere[0] = new File(sent[0]).exists();
                    }
                    return null;
                }));
        // Creates a real file so the existence check has something to find; deleteOnExit removes
        // it when the JVM ends.
        File voice = File.createTempFile("voice", ".amr");
        voice.deleteOnExit();

        // The recorder reports a finished recording as the user lets go of 按住 说话.
        AudioRecorderView recorder = input.findViewById(R.id.view_audio_recorder);
        // Reads the recorder's private listener field through reflection, so onAudioRecorderStop
        // can be called directly and no audio needs to be recorded.
        Field listener = AudioRecorderView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((AudioRecorderView.AudioRecorderViewListener) listener.get(recorder))
                .onAudioRecorderStop(AudioRecorderResultType.SUCCESS, voice.getAbsolutePath());

        assertEquals(voice.getAbsolutePath(), sent[0]);
        assertTrue(fileThere[0]);
    }
}
