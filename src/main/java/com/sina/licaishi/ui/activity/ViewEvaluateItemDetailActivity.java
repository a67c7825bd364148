package com.sina.licaishi.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.EvaluateItemDetailDataModel;

import cn.bravelix.perofficial.api.EvaluateApi;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

/**
 * One evaluation ("gradeCmn_id") of a plan ("relation_type" "1") or package ("2"), as seen by
 * "u_type" (1 when absent): who wrote it, its grade, its text and its time, from the server; when
 * the load fails, the empty layout offers to load again.
 */
public class ViewEvaluateItemDetailActivity extends BaseActionBarActivity2 {

    private static final String[] GRADES = {"", "好评", "中评", "差评"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_evaluate_item_detail);
        setTitle("2".equals(getIntent().getStringExtra("relation_type")) ? "观点包评价" : "计划评价");
        loadDetail();
    }

    /** After a failed load the empty layout's tap loads again. */
    @Override
    public void reloadData() {
        loadDetail();
    }

    private void loadDetail() {
        String gradeCmn_id = getIntent().getStringExtra("gradeCmn_id");
        int u_type = 1;
        try {
            u_type = Integer.parseInt(getIntent().getStringExtra("u_type"));
        } catch (NumberFormatException e) {
            // absent or not a number: the user's view
        }
        EvaluateApi.getEvaluateItemDetail(ViewEvaluateItemDetailActivity.class.getSimpleName(), this, this, gradeCmn_id,
                u_type, new HttpCallback<DataWrapper<EvaluateItemDetailDataModel>>() {
                    @Override
                    public void onSuccess(DataWrapper<EvaluateItemDetailDataModel> result) {
                        if (result != null && result.getData() != null) {
                            show(result.getData());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        showEmptyLayout("您的网络连接异常");
                    }
                });
    }

    private void show(EvaluateItemDetailDataModel item) {
        ((TextView) findViewById(R.id.tv_name)).setText(item.getUser_info() == null ? "" : item.getUser_info().getName());
        String grade = "";
        try {
            grade = GRADES[Integer.parseInt(item.getGrade_type())];
        } catch (RuntimeException e) {
            // no known grade: none shown
        }
        ((TextView) findViewById(R.id.tv_grade)).setText(grade);
        ((TextView) findViewById(R.id.tv_content)).setText(item.getContent());
        ((TextView) findViewById(R.id.tv_time)).setText(item.getC_time());
    }
}
