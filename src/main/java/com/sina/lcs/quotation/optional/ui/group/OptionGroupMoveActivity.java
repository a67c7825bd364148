/*
 * Opens a screen that shows only the group-move dialog for the symbols and group carried in its
 * intent. The dialog is added on first creation. A fragment lifecycle callback finishes the
 * activity once that dialog is destroyed, except during a configuration change.
 */
package com.sina.lcs.quotation.optional.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Moves stocks to another group: hosts the group-move dialog (OptionGroupMoveFragment) for the
 * given symbols and current group, and closes when the dialog goes away.
 */
public class OptionGroupMoveActivity extends AppCompatActivity {
    private static final String KEY_SYMBOLS = "symbols";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String TAG_MOVE = "OptionGroupMoveFragment";

    /** symbols: comma-separated stocks to move; groupId: the group they are in now. */
    public static void startAction(Context context, String symbols, String groupId) {
        // Both values are read back only in `onCreate`, under the keys above.
        Intent intent = new Intent(context, OptionGroupMoveActivity.class);
        intent.putExtra(KEY_SYMBOLS, symbols);
        intent.putExtra(KEY_GROUP_ID, groupId);
        // Starting an activity from a context that is not an Activity requires
        // `FLAG_ACTIVITY_NEW_TASK`.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // False registers the callback non-recursively, so it sees only fragments of this manager
        // and not their children.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                // During rotation the dialog is destroyed and recreated, so finishing then would
                // close the screen mid-move.
                if (f instanceof OptionGroupMoveFragment && !isChangingConfigurations()) {
                    finish();
                }
            }
        }, false);
        // After recreation the fragment manager restores the dialog itself; showing it again would
        // add a second one.
        if (savedInstanceState == null) {
            String symbols = getIntent().getStringExtra(KEY_SYMBOLS);
            String groupId = getIntent().getStringExtra(KEY_GROUP_ID);
            new OptionGroupMoveFragment(groupId, symbols).show(getSupportFragmentManager(), TAG_MOVE);
        }
    }
}
