/*
 * Presenter contract: init receives context and arguments, attachView links the view.
 */
package cn.com.solrinix.kaihu.fragment.fragmentmvp;

import android.content.Context;
import android.os.Bundle;

public interface Presenter<T extends BaseView> {

    void init(Context context, Bundle arguments);

    void attachView(T fragment);
}
