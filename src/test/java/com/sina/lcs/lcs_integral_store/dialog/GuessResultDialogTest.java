/*
 * Checks the guess result dialog. A helper shows the dialog in a fresh activity with a result
 * holding a status, a title and 100 coins, then returns the dialog's view. Status "1" must show
 * the coins, the guess and the gift link. Status "2" must show the failure title and hide the gift
 * link.
 */
package com.sina.lcs.lcs_integral_store.dialog;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sina.lcs.lcs_integral_store.R;
import com.sina.lcs.lcs_integral_store.model.MallModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The guess result dialog: a won guess names the coins won and the guess, a lost one offers no
 * gift exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class GuessResultDialogTest {

    /**
     * Uses a sample title that ends in the guessed direction "上涨".
     */
    private View show(String status) {
        return show(status, "5月8日上证指数预测上涨");
    }

    /**
     * Each call builds its own activity, so every test gets a new dialog.
     */
    private View show(String status, String title) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MallModel.GuessResult result = new MallModel.GuessResult();
        result.guess_status = status;
        result.title = title;
        result.issue_integral = "100";
        Bundle args = new Bundle();
        // The result travels to the dialog as a Serializable argument under GUESS_RESULT.
        args.putSerializable(GuessResultDialog.GUESS_RESULT, result);
        GuessResultDialog dialog = new GuessResultDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "result");
        // Idling the main looper lets the show transaction finish, so requireView returns the
        // dialog's view rather than throwing.
        ShadowLooper.idleMainLooper();
        return dialog.requireView();
    }

    @Test
    public void wonGuessShowsTheCoinsAndTheGuess() {
        View view = show("1");
        // The coin count in the heading comes from issue_integral "100".
        assertEquals("恭喜你获得100盈币", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        // The title is split before its final "上涨", and "成功!" is appended to that second line.
        assertEquals("5月8日上证指数预测\n上涨成功!",
                ((TextView) view.findViewById(R.id.tv_guess_result_des)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_guess_gifs).getVisibility());
    }

    @Test
    public void wonGuessWithoutATitleStillShowsTheCoins() {
        // A null title must not stop the heading and the gift link from showing.
        View view = show("1", null);
        assertEquals("恭喜你获得100盈币", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_guess_gifs).getVisibility());
    }

    @Test
    public void lostGuessHidesTheGiftExchange() {
        // Status "2" is a lost guess.
        View view = show("2");
        assertEquals("竞猜失败", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.tv_guess_gifs).getVisibility());
    }
}
