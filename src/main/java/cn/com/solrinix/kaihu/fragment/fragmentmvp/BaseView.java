package cn.com.solrinix.kaihu.fragment.fragmentmvp;

import android.app.Fragment;
import android.content.Context;

/**
 * The view side of an MVP screen: it takes its presenter and context, and gives itself as the
 * fragment that shows it.
 */
public interface BaseView<T extends Presenter> {

    void setPresenter(T presenter);

    void setContext(Context context);

    Fragment asFragment();
}
