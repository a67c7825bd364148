package sina.com.cn.courseplugin.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import sina.com.cn.courseplugin.channnel.HomeLiveFragment;

/**
 * The live page on its own (followed, live now, advance notices and the server's live groups):
 * hosts HomeLiveFragment. Openers may pass "locate_to_top" and "init_pre_id" (an advance item's
 * circle id); the live page opens on its default tab.
 */
public class CourseLiveDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeLiveFragment())
                    .commit();
        }
    }
}
