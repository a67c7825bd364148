/*
 * Shows a question's text, time, planner and answer summary. The model passed as the "askModel"
 * argument renders first, then a request by q_id loads the full question and re-renders the page
 * with it. When no model is passed, the empty layout shows and nothing is requested. A failed
 * request offers reload only while no question text is on screen.
 */
package com.sina.licaishi.ui.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.sina.licaishi.R;
import com.sina.licaishi.api.QuestionApi;
import com.sina.licaishilibrary.model.MAskModel;

/**
 * 问答详情: the question of the "askModel" argument and the planner's answer. What the caller
 * passed shows at once; the full question (with its answer) is then loaded by its q_id.
 */
public class AskDetailFragment extends BaseFragment {

    private TextView tv_ask_content;
    private TextView tv_ask_time;
    private TextView tv_ask_planner;
    private TextView tv_ask_answer;
    private MAskModel askModel;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_ask_detail;
    }

    @Override
    public void initData() {
        tv_ask_content = (TextView) contentView.findViewById(R.id.tv_ask_content);
        tv_ask_time = (TextView) contentView.findViewById(R.id.tv_ask_time);
        tv_ask_planner = (TextView) contentView.findViewById(R.id.tv_ask_planner);
        tv_ask_answer = (TextView) contentView.findViewById(R.id.tv_ask_answer);
        if (getArguments() != null) {
            askModel = (MAskModel) getArguments().getSerializable("askModel");
        }
        // With no argument model, the empty layout shows and the request is skipped.
        if (askModel == null) {
            showEmptyLayout("暂无问答");
            return;
        }
        // Renders what the caller passed before loading, so the page is not blank while the
        // request runs.
        render(askModel);
        loadDetail();
    }

    @Override
    public void reloadData() {
        loadDetail();
    }

    private void loadDetail() {
        // Prefers q_id and falls back to id; with neither, nothing is requested, and reloadData
        // then does nothing either.
        String qId = TextUtils.isEmpty(askModel.getQ_id()) ? askModel.getId() : askModel.getQ_id();
        if (TextUtils.isEmpty(qId)) {
            return;
        }
        QuestionApi.getAskDetail(AskDetailFragment.class.getSimpleName(), qId, new VolleyCallback<MAskModel>() {
            @Override
            public void onSuccess(MAskModel model) {
                // isAdded keeps the views from being touched after the fragment has left its
                // activity. The loaded model replaces askModel, so later failures check its
                // content.
                if (model != null && isAdded()) {
                    askModel = model;
                    render(model);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Shows the reload layout only if no question text is shown yet; otherwise the
                // content already on screen stays.
                if (isAdded() && TextUtils.isEmpty(askModel.getContent())) {
                    showReloadLayout(v -> loadDetail());
                }
            }
        });
    }

    private void render(MAskModel model) {
        tv_ask_content.setText(model.getContent());
        tv_ask_time.setText(model.getC_time());
        // The company name is added after a space only when it is present.
        tv_ask_planner.setText(TextUtils.isEmpty(model.getP_company_name())
                ? model.getP_name() : model.getP_name() + " " + model.getP_company_name());
        tv_ask_answer.setText(model.getA_summary());
    }
}
