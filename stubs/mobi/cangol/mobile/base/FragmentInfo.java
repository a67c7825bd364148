/* Stand-in for the mobi.cangol mobile framework (not served): the members the sources call. */
package mobi.cangol.mobile.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** A fragment class with its arguments, as a navigation target. */
public class FragmentInfo {
    public final Class<? extends Fragment> clss;
    public final Bundle args;

    public FragmentInfo(Class<? extends Fragment> clss, Bundle args) {
        this.clss = clss;
        this.args = args;
    }
}
