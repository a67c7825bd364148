/*
 * Implemented by the host context; BasePresenter.route forwards navigation to it.
 */
package cn.com.solrinix.kaihu.fragment.fragmentmvp;

public interface FragmentRouter {
    public void route(int resourceId, FragmentArgs fragmentArgs);
}
