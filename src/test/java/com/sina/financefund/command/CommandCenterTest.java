/*
 * Exercises the command center end to end. A download command is created from a path, sent, and
 * its result comes back through a listener that a latch waits on for up to 10 s. The same path
 * pointed at port 1 must give a Failed result with a message. executeCommand is also called
 * directly with an unknown method name and with a path that lacks a method part, and each must
 * throw TTException with the matching FrameworkErrorCode.
 */
package com.sina.financefund.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sina.financefund.constants.FrameworkErrorCode;
import com.sina.financefund.exception.TTException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ApiStandIn;

/**
 * The fund screens send "/app/module/command" requests through the command center, which finds
 * the module's method by name and runs it (on a worker thread for sendCommand); unknown and
 * malformed commands come back as errors with the framework's codes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandCenterTest {

    @After
    public void tearDown() {
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    @Test
    public void sentCommandRunsTheModuleAndReportsItsResult() throws Exception {
        ApiStandIn server = ApiStandIn.start(0);
        // The download source is ApiStandIn's /_store/user_portfolios path, and the saved body is
        // expected to contain 3001.
        String url = server.url() + "/_store/user_portfolios";
        File saved = File.createTempFile("portfolios", ".json");
        // The path names module and method; the two strings after null are the URL and the file to
        // write.
        Command command = Command.create("/finacefund/IDownloadModule/downloadUrlResource", null, url, saved.getPath());
        final CommandResult[] result = new CommandResult[1];
        // The listener may fire on another thread, so a one-slot array carries the result and a
        // latch signals that it arrived.
        final CountDownLatch done = new CountDownLatch(1);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult commandResult) {
                result[0] = commandResult;
                done.countDown();
            }
        });

        CommandCenter.getInstance().sendCommand(command);

        // await returns false after 10 s, so the test fails here instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(CommandResult.ResultType.Success, result[0].getResultType());
        byte[] bytes = Files.readAllBytes(saved.toPath());
        // The success result must equal the number of bytes in the saved file.
        assertEquals(bytes.length, result[0].getResult());
        String body = new String(bytes, StandardCharsets.UTF_8);
        assertTrue(body, body.contains("3001"));
        saved.delete();
    }

    @Test
    public void unknownAndMalformedCommandsFail() throws Exception {
        try {
            // noSuchCommand names no method of IUserModule, so the CC_COMMAND_NOT_FOUND code is
            // expected.
            CommandCenter.getInstance().executeCommand("/finacefund/IUserModule/noSuchCommand");
            fail("unknown command ran");
        } catch (TTException e) {
            assertEquals(FrameworkErrorCode.CC_COMMAND_NOT_FOUND.getCode(), e.getCode());
        }
        try {
            // Only module and interface, no method segment, so the path counts as malformed.
            CommandCenter.getInstance().executeCommand("/finacefund/IUserModule");
            fail("malformed command ran");
        } catch (TTException e) {
            assertEquals(FrameworkErrorCode.CC_COMMAND_URI_IS_MALFORMED.getCode(), e.getCode());
        }
        Command failing = Command.create("/finacefund/IDownloadModule/downloadUrlResource", null, "http://127.0.0.1:1/none",
                File.createTempFile("none", ".json").getPath());
        final CommandResult[] result = new CommandResult[1];
        final CountDownLatch done = new CountDownLatch(1);
        failing.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult commandResult) {
                result[0] = commandResult;
                done.countDown();
            }
        });
        CommandCenter.getInstance().sendCommand(failing);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(CommandResult.ResultType.Failed, result[0].getResultType());
        // A failed result must carry an error with a message, not just the Failed type.
        assertNotNull(result[0].getError().getMessage());
    }
}
