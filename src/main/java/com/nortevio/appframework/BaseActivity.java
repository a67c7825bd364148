/*
 * Base activity that can build a helper object on creation, chosen by reflection from a static
 * registry, and passes each lifecycle callback and doAction to it after its own work. The back key
 * and the title bar's left icon both go to an ExitController. That controller lets the top
 * fragment or the activity itself take over back before a fragment is popped or the activity
 * finishes. A back stack listener compares the new entry count with the stored stackSize to tell
 * the top BaseFragment whether it came back to the top through a pop. Key and touch events are
 * offered to the top BaseFragment first. Subclasses supply the presenter, status bar tint and
 * main-activity exit confirmation through overridable hooks.
 */
package com.nortevio.appframework;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nortevio.appframework.widget.TitleBar;
import com.nortevio.mvp.framework.presenter.Presenter;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public abstract class BaseActivity<T extends Presenter> extends FragmentActivity implements ExitController.BackHandler {
    /**
     * Keyed by fully qualified activity class name; a matching entry wins over the
     * bindBaseActivityClass fallback. Static, so it is shared by every activity in the process.
     */
    public static HashMap<String, Class<? extends ActivityDelegate>> bindBaseActivityClassMap;
    public static Class<? extends ActivityDelegate> bindBaseActivityClass;

    /**
     * The map is created on first registration; registering the same name again replaces the
     * earlier class. Registration only affects activities whose onCreate runs afterwards.
     */
    public static void registerBindActivityClass(String className, Class<? extends ActivityDelegate> clazz) {
        if (bindBaseActivityClassMap == null) {
            bindBaseActivityClassMap = new HashMap<String, Class<? extends ActivityDelegate>>();
        }

        bindBaseActivityClassMap.put(className, clazz);
    }

    protected T presenter;

    protected TitleBar titleBar;
    private ActivityDelegate bindBaseActivity;

    private ExitController exitController = new ExitController(this);

    private boolean isDestroy;
    private boolean isResume;
    private boolean isStop;

    public final boolean isDestroy() {
        return isDestroy;
    }

    public final boolean isResume() {
        return isResume;
    }

    public final boolean isStop() {
        return isStop;
    }

    /**
     * Example: if com.example.MainActivity is registered, that class is used; otherwise
     * bindBaseActivityClass is used; if both are null, no helper is built. Any reflection failure
     * is printed and leaves bindBaseActivity null, so every forwarding call below is skipped.
     */
    private void createBindBaseActivity() {
        Class<? extends ActivityDelegate> cls = null;
        if (bindBaseActivityClassMap != null) {
            cls = bindBaseActivityClassMap.get(this.getClass().getName());
        }
        if (cls == null) {
            cls = bindBaseActivityClass;
        }
        if (cls != null) {
            try {
                Constructor<?> constructor = cls.getDeclaredConstructor(BaseActivity.class);
                constructor.setAccessible(true);
                bindBaseActivity = (ActivityDelegate) constructor.newInstance(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built first, but its onCreate runs last, after the presenter exists and
        // the back stack listener is registered.
        createBindBaseActivity();

        isDestroy = false;
        initStatusBar();
        presenter = createPresenter();
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                BaseFragment fragment = getCurrentFragment();
                if (fragment != null) {
                    int newSize = getSupportFragmentManager().getBackStackEntryCount();
                    // Gets true when the entry count dropped. Example: with stackSize 3, a pop to
                    // 2 gives true and a push to 4 gives false. stackSize is only updated while
                    // the top fragment is a BaseFragment.
                    fragment.onStackTop(newSize < stackSize);
                    stackSize = newSize;
                }
            }
        });
        if (bindBaseActivity != null) {
            bindBaseActivity.onCreate(savedInstanceState);
        }
    }


    /**
     * 不需要presenter时返回null
     */
    protected T createPresenter() {
        return null;
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here and never reaches super, so all back behaviour
        // comes from ExitController.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private int stackSize;

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that, after recreation, the listener compares against the count from before;
        // onRestoreInstanceState reads 0 when the key is absent.
        outState.putInt("stackSize", stackSize);

        if (bindBaseActivity != null) {
            bindBaseActivity.onSaveInstanceState(outState);
        }
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        stackSize = savedInstanceState.getInt("stackSize");

        if (bindBaseActivity != null) {
            bindBaseActivity.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);

        // The title bar lookup needs the inflated layout, so it runs right after
        // super.setContentView; the left icon then gets the back action.
        injectView();
        setDefaultLeftIconAction();
    }

    public void setContentView(View view) {
        super.setContentView(view);

        injectView();
        setDefaultLeftIconAction();
    }

    protected void injectView() {
        View view = findViewById(R.id.title_bar);
        // Only a TitleBar with id title_bar is taken; otherwise titleBar keeps its earlier value,
        // null by default, and the title setters below do nothing.
        if (view instanceof TitleBar) {
            titleBar = (TitleBar)view;
        }
    }

    private void setDefaultLeftIconAction() {
        if (titleBar != null) {
            titleBar.setLeftIconAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBack();
                }
            });
        }
    }

    public void handleBack() {
        exitController.handleBack();
    }

    //状态栏定制
    private StatusBarTintManager tintManager;

    protected boolean isCustomStatusBar() {
        return false;
    }

    protected boolean isOverlay() {
        return false;
    }

    private void initStatusBar() {
        // A tint manager exists only when a subclass opts in; by default it tints with
        // colorPrimaryDark.
        if (isCustomStatusBar()) {
            tintManager = onInitStatusBar();
        }
    }

    protected StatusBarTintManager onInitStatusBar() {
        final StatusBarTintManager manager = new StatusBarTintManager(this, isOverlay());
        manager.setTintEnabled(true);
        manager.setTintColor(getResources().getColor(R.color.colorPrimaryDark));
        return manager;
    }

    protected void setStatusBarColor(int color) {
        // The tint manager wins when present and enabled; otherwise the window API is used on
        // Lollipop and later; on older versions without tint, nothing changes.
        if (tintManager != null && tintManager.isTintEnabled()) {
            tintManager.setTintColor(color);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    public void setTitleBgColor(@ColorInt int color) {
        if (titleBar != null){
            titleBar.setBgColor(color);
        }
    }

    public void setTitle(String title) {
        // Passes -1 for both colour and size, leaving what -1 means to TitleBar.
        setTitle(title, -1, -1);
    }

    public void setTitle(String title, @ColorInt int titleColor, float titleTextSize) {
        if (titleBar != null){
            titleBar.setTitle(title);

            titleBar.setTitleColor(titleColor);
            titleBar.setTitleTextSize(titleTextSize);
        }
    }

    protected void onResume() {
        super.onResume();
        // isResume is true only between onResume and onPause; the helper hook runs after super and
        // the flag update.
        isResume = true;

        if (bindBaseActivity != null) {
            bindBaseActivity.onResume();
        }
    }

    protected void onPause() {
        super.onPause();
        isResume = false;

        if (bindBaseActivity != null) {
            bindBaseActivity.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // isStop is true from onStop until the next onStart.
        isStop = false;

        if (bindBaseActivity != null) {
            bindBaseActivity.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;

        if (bindBaseActivity != null) {
            bindBaseActivity.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;

        if (bindBaseActivity != null) {
            bindBaseActivity.onDestroy();
        }
    }

    protected final void pushFragment(BaseFragment fragment, boolean animated) {
        FragmentStackUtils.pushFragment(getSupportFragmentManager(), fragment, animated);
    }

    protected final void pushFragment(BaseFragment fragment) {
        FragmentStackUtils.pushFragment(getSupportFragmentManager(), fragment, true);
    }

    protected final void pushFragment(BaseFragment fragment, String tag) {
        FragmentStackUtils.pushFragment(getSupportFragmentManager(), fragment, tag, true);
    }

    protected final void pushFragment(BaseFragment fragment, String tag, boolean animated) {
        // This overload always adds the fragment to the back stack.
        FragmentStackUtils.pushFragment(getSupportFragmentManager(), fragment, tag, true, animated);
    }

    protected final void pushFragment(BaseFragment fragment, String tag, boolean addToBackStack, boolean animated) {
        FragmentStackUtils.pushFragment(getSupportFragmentManager(), fragment, tag, addToBackStack, animated);
    }

    private BaseFragment getCurrentFragment() {
        Fragment fragment = FragmentStackUtils.getCurrentFragment(getSupportFragmentManager());
        // A top fragment that is not a BaseFragment is treated as none, so the listener and the
        // key and touch forwarding skip it.
        return fragment instanceof BaseFragment ? (BaseFragment)fragment : null;
    }

    protected final boolean popFragment() {
        // Pops only when the back stack holds more than one entry; otherwise activity back
        // handling runs, which may finish the activity or ask a main activity for a second press.
        // Always returns true.
        ExitController.exitOrPopFragment(this);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BaseFragment fragment = getCurrentFragment();
        // The top fragment gets the event first, and a true result short-circuits the activity's
        // own dispatch, so the back key reaches onKeyDown only if the fragment did not consume it.
        return fragment != null && fragment.handleDispatchKeyEvent(event)
                || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        BaseFragment fragment = getCurrentFragment();
        return fragment != null && fragment.handleDispatchTouchEvent(ev)
                || super.dispatchTouchEvent(ev);
    }

    //back键定制
    protected boolean isMainActivity() {
        return false;
    }

    @Override
    public boolean onHandleBack() {
        // A main activity needs a second back press within 5 seconds to finish; returning false
        // lets ExitController finish any other activity at once.
        if (isMainActivity()) {
            exitController.confirmExit(this);
            return true;
        }
        return false;
    }

    protected void hideSoftKeyboard() {
        // The keyboard is hidden only when a view has focus, since the window token comes from
        // that view.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Deprecated
    protected final View findView(@IdRes int id) {
        return findViewById(id);
    }

    public void doAction(String actionName, HashMap values) {
        if (bindBaseActivity != null) {
            bindBaseActivity.doAction(actionName, values);
        }
    }
}
