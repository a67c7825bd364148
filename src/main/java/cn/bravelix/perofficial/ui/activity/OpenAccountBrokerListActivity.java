/*
 * Builds its only layout in code, a FrameLayout with a generated id, and adds the broker list
 * fragment into it on first creation, passing the launching intent's extras as the fragment's
 * arguments.
 */
package cn.bravelix.perofficial.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.bravelix.perofficial.ui.fragment.OpenAccountBrokerListFragment;

/**
 * The broker list for opening an account: hosts OpenAccountBrokerListFragment, which reads the
 * intent's "type" (and "broker_type") from its arguments.
 */
public class OpenAccountBrokerListActivity extends AppCompatActivity {

    private static final String KEY_CONTAINER_ID = "container_id";

    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The container id is saved and reused so that, after recreation, the fragment manager
        // finds a view with the id the restored fragment was added to; a newly generated id would
        // not match.
        int savedId = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_CONTAINER_ID, android.view.View.NO_ID) : android.view.View.NO_ID;
        container.setId(savedId != android.view.View.NO_ID ? savedId : android.view.View.generateViewId());
        containerId = container.getId();
        setContentView(container);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second list.
        if (savedInstanceState == null) {
            OpenAccountBrokerListFragment fragment = new OpenAccountBrokerListFragment();
            Bundle args = getIntent().getExtras();
            // An empty Bundle is used when the intent has no extras, so the fragment never gets
            // null arguments.
            fragment.setArguments(args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }
}
