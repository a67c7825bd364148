package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import lthj.exchangestock.common.view.TitleLayout;

/**
 * A trading page: a title bar over the page's own layout. host is the page's view once it is
 * made and stays set while the fragment is detached and attached again; arguments are read at
 * attach.
 */
public abstract class WithTitleFragment extends Fragment {

    protected Activity activity;
    protected Context context;
    protected Bundle arguments;
    protected View host;
    protected TitleLayout titleBar;
    /**
     * Whether the page takes the answers of its requests now (between registerEvents and
     * unregisterEvents).
     */
    protected boolean eventsRegistered;

    protected abstract int getLayoutId();

    /**
     * The title shown in the bar; null leaves the page without a title bar.
     */
    protected abstract String getTitle();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        context = activity;
        arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (host == null) {
            LinearLayout root = new LinearLayout(activity);
            root.setOrientation(LinearLayout.VERTICAL);
            String title = getTitle();
            if (title != null) {
                titleBar = new TitleLayout(activity);
                titleBar.setTitleText(title);
                int height = (int) (48 * activity.getResources().getDisplayMetrics().density);
                root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            }
            View content = createContentView();
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            host = root;
            initTitleBar(root);
            initViews(content);
            initListeners();
            initData();
            onReload();
        } else if (host.getParent() instanceof ViewGroup) {
            ((ViewGroup) host.getParent()).removeView(host);
        }
        return host;
    }

    /**
     * The page below the title bar: the layout of getLayoutId by default.
     */
    protected View createContentView() {
        return LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
    }

    /**
     * Finds and sets up the views of the page's layout; runs once, when the page's view is made.
     */
    protected void initViews(View view) {
    }

    /**
     * Sets the listeners of the page's views; runs once, after initViews.
     */
    protected void initListeners() {
    }

    /**
     * Reads what the page needs besides its views; runs once, after initListeners.
     */
    protected void initData() {
    }

    protected void registerEvents() {
        eventsRegistered = true;
    }

    protected void unregisterEvents() {
        eventsRegistered = false;
    }

    /**
     * The back key while the page shows: true when the page took it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Sets up the title bar (titleBar, made when getTitle is not null) for the page's own buttons.
     */
    protected void initTitleBar(View view) {
    }

    /**
     * Loads the page's data; runs once the page's view is made.
     */
    protected void onReload() {
    }
}
