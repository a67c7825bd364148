/*
 * Base presenter: init stores the context and then runs the subclass's onInitialize, attachView
 * stores the view and registers this presenter on it, and the lifecycle hooks are empty defaults
 * for subclasses to override.
 */
package cn.com.solrinix.kaihu.fragment.fragmentmvp;

import android.content.Context;
import android.os.Bundle;

public abstract class BasePresenter<T extends BaseView> implements Presenter<T> {

    protected Context context;
    protected T view;

    protected abstract void onInitialize(Bundle arguments);

    @Override
    public final void attachView(T fragment) {
        setView(fragment);
        bindView();
    }

    private void setContext(Context context){
        this.context = context;
    }

    private void setView(T fragment){
        this.view = fragment;
    }

    private void bindView(){
        view.setPresenter(this);
    }

    public void onStart(){

    }

    public void onResume(){

    }

    public void onPause(){

    }

    public void onStop(){

    }

    /**
     * Navigation works only when the context given to init implements FragmentRouter; otherwise
     * the call does nothing.
     */
    public void route(int resourceId, FragmentArgs fragmentArgs){
        if (context instanceof FragmentRouter){
            ((FragmentRouter)context).route(resourceId, fragmentArgs);
        }
    }

    @Override
    public final void init(Context context, Bundle arguments) {
        setContext(context);
        onInitialize(arguments);
    }
}
