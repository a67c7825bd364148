/*
 * Drives the gesture lock's setup and lock activities by calling onPatternDetected directly with
 * cell lists, skipping any drawing on the view, and checks what ends up in
 * LockPatternPreferenceUtil. The setup test's calls must come in this order: a too-short first
 * pattern is ignored, a valid first one is remembered, and only a matching second one is stored.
 * The lock test stores the pattern before building the lock activity, since that activity compares
 * each drawing with it.
 */
package com.sina.financefund.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pelrezo.framework.FrameworkApp;
import com.sina.financefund.ui.view.LockPatternView;
import com.sina.financefund.ui.view.LockPatternView.Cell;
import com.sina.financefund.util.LockPatternPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The gesture lock: setting it up takes the same pattern of four or more cells twice and stores
 * it; the lock screen lets the stored pattern through and counts each wrong one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkApp.class)
public class LockPatternTest {
    /**
     * Z has five cells, so Z passes the four-cell minimum, Z.subList(0, 3) does not and
     * Z.subList(0, 4) does. The sublists give the short and the differing patterns used below.
     */
    private static final List<Cell> Z = Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 1), Cell.of(2, 0));

    @Test
    public void setupStoresThePatternDrawnTwiceAlike() {
        LockSetupActivity setup = Robolectric.buildActivity(LockSetupActivity.class).setup().get();
        setup.onPatternDetected(Z.subList(0, 3));   // too short: still the first drawing
        setup.onPatternDetected(Z);
        setup.onPatternDetected(Z.subList(0, 4));   // differs from the first: not stored
        assertEquals("", LockPatternPreferenceUtil.getLockPattern(setup));
        assertFalse(setup.isFinishing());

        // After the mismatch the first drawing is still held, which is why this single Z completes
        // the setup rather than starting over.
        setup.onPatternDetected(Z);
        // The stored form is LockPatternView.patternToString of the cells, the same encoding the
        // lock test writes with setLockPattern.
        assertEquals(LockPatternView.patternToString(Z), LockPatternPreferenceUtil.getLockPattern(setup));
        // The false default in getBooleanExtra makes a missing setLockPatternResult extra fail the
        // assert.
        assertTrue(shadowOf(setup).getResultIntent().getBooleanExtra("setLockPatternResult", false));
        assertTrue(setup.isFinishing());
    }

    @Test
    public void lockScreenCountsWrongPatternsAndLetsTheStoredOneThrough() {
        // The pattern is written through the application context before the activity is built, so
        // the lock activity finds it on setup.
        LockPatternPreferenceUtil.setLockPattern(RuntimeEnvironment.getApplication(), LockPatternView.patternToString(Z));
        LockActivity lock = Robolectric.buildActivity(LockActivity.class).setup().get();
        // Two wrong drawings: Z.subList(1, 5) starts at a different cell and Z.subList(0, 4) stops
        // one cell short. Each adds one to the failed count, which reaches 2.
        lock.onPatternDetected(Z.subList(1, 5));
        lock.onPatternDetected(Z.subList(0, 4));
        assertEquals(2, LockPatternPreferenceUtil.getVerifyFailedNumber(lock));
        assertFalse(lock.isFinishing());

        lock.onPatternDetected(Z);
        // A correct drawing resets the failed count to 0 and finishes with RESULT_OK.
        assertEquals(0, LockPatternPreferenceUtil.getVerifyFailedNumber(lock));
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
        assertTrue(lock.isFinishing());
    }
}
