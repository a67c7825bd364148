package com.nortevio.base.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.nortevio.base.R;

/**
 * Host page that Router opens: shows the fragment named by KEY_FRAG_NAME, with the arguments in
 * KEY_FRAG_ARG, under a toolbar, in portrait (AtyLandEmpty: landscape).
 */
public class AtyEmpty extends AppCompatActivity {
    private Toolbar toolbar;

    protected boolean isPortrait() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.aty_empty);
        toolbar = findViewById(R.id.toolbar);
        // After a restart the fragment manager brings the fragment back itself.
        if (savedInstanceState == null) {
            String fragName = getIntent().getStringExtra("KEY_FRAG_NAME");
            if (fragName != null) {
                Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                        .instantiate(getClassLoader(), fragName);
                fragment.setArguments(getIntent().getBundleExtra("KEY_FRAG_ARG"));
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_frag_container, fragment, fragName)
                        .commit();
            }
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
