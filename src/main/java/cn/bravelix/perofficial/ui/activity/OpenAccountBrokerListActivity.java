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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.view.View.generateViewId());
        setContentView(container);
        if (savedInstanceState == null) {
            OpenAccountBrokerListFragment fragment = new OpenAccountBrokerListFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
