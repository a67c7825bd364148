/*
 * Pairs a Bundle of arguments with the fragment and presenter classes a router should build from
 * them.
 */
package cn.com.solrinix.kaihu.fragment.fragmentmvp;

import android.os.Bundle;

public abstract class FragmentArgs {

    protected Bundle bundle;

    public FragmentArgs(Bundle bundle){
        this.bundle = bundle;
    }

    public Bundle getBundle(){
        return this.bundle;
    }

    public abstract Class getFragmentClass();

    public abstract Class getPresenterClass();
}
