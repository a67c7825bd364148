/*
 * Shows an H5FragmentModule inside a full-screen FrameLayout that is built in code. The module is
 * taken from ModuleManager using the "moduleName" intent extra. The container id is saved in
 * onSaveInstanceState and reused when the activity is recreated, so the fragment that the fragment
 * manager restores can be found again by that id. onDestroy unregisters the module under the same
 * name.
 */
package com.android.jalvirex.framework.module;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.thinkive.framework.module.H5FragmentModule;
import com.android.thinkive.framework.module.ModuleManager;

public class H5ModuleActivity extends FragmentActivity {
	
	public static final String INTENT_ACTION = "open.system.module.action";
	
	String moduleName;
	
	H5FragmentModule mH5FragmentModule;
	
	int containerId;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = new FrameLayout(this);
		if(savedInstanceState != null) {
			// Reusing the saved id matters because restored fragments are reattached to a view
			// with their old container id, and findFragmentById below relies on it.
			frameLayout.setId(savedInstanceState.getInt("containerId"));
		}else if(Build.VERSION.SDK_INT > 16) {
			frameLayout.setId(View.generateViewId());
		}else {
			// Before API 17 there is no generateViewId, so seconds since the epoch serve as the
			// id.
			frameLayout.setId((int)(System.currentTimeMillis() / 1000 ));
		}
		containerId = frameLayout.getId();
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(frameLayout);
		Intent intent = getIntent();
		moduleName = intent.getStringExtra("moduleName");
		if(savedInstanceState != null) {
			mH5FragmentModule = (H5FragmentModule) getSupportFragmentManager().findFragmentById(frameLayout.getId());
			// The fragment manager has already re-added the restored fragment, so adding another
			// here would stack a second copy.
			return;
		}
		mH5FragmentModule = (H5FragmentModule) ModuleManager.getInstance().getOpenModule(moduleName);
		getSupportFragmentManager().beginTransaction().add(frameLayout.getId(),mH5FragmentModule).commit();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("containerId", containerId);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ModuleManager.getInstance().unRegisterModule(moduleName,mH5FragmentModule);
	}
}
