/*
 * Shows a page whose title comes from the "title" argument and whose back arrow closes the host
 * activity.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.ggt.trade.R;

public class CashNewFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_cash_new, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置标题
        initTitle();
    }

    /**
     * Called from onActivityCreated, when getView() already returns the inflated layout; without
     * arguments the title keeps its text from the layout.
     */
    private void initTitle() {
        TextView title = (TextView) getView().findViewById(R.id.tv_title);
        ImageView back = (ImageView) getView().findViewById(R.id.iv_back);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title.setText(bundle.getString("title"));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Finishing the activity closes the whole screen, not just this fragment.
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

}
