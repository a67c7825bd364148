package com.sina.licaishi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.sina.licaishi.R;

import cn.bravelix.perofficial.api.EvaluateApi;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

/**
 * Where a user evaluates a plan ("type" "1") or package ("2"): the relation's name ("relation_name")
 * on top, a grade (good, medium, bad) and a text. Submitting posts it for "relation_id"; on success
 * the page closes with RESULT_OK and a result holding "issuccess" true and the server's answer as
 * JSON under "data".
 */
public class ViewEvaluateSubmitActivity extends BaseActionBarActivity2 {

    private String relation_id;
    private String type;
    private RadioGroup rg_grade;
    private EditText et_content;
    private Button btn_submit;

    /** Opens the page for the plan (type 1) or package (type 2) relation_id, titled relation_name. */
    public static void turn2ViewEvaluateSubmitActivity(Context context, String relation_id, int type, String relation_name) {
        Intent intent = new Intent(context, ViewEvaluateSubmitActivity.class);
        intent.putExtra("relation_id", relation_id);
        intent.putExtra("type", String.valueOf(type));
        intent.putExtra("relation_name", relation_name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_evaluate_submit);
        setTitle("评价");
        relation_id = getIntent().getStringExtra("relation_id");
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tv_relation_name)).setText(getIntent().getStringExtra("relation_name"));
        rg_grade = (RadioGroup) findViewById(R.id.rg_grade);
        et_content = (EditText) findViewById(R.id.et_evaluate_content);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** "1" good, "2" medium, "3" bad, as the lists filter them. */
    private String getGradeType() {
        int checked = rg_grade.getCheckedRadioButtonId();
        if (checked == R.id.rb_grade_bad) {
            return "3";
        } else if (checked == R.id.rb_grade_medium) {
            return "2";
        }
        return "1";
    }

    private void submit() {
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(this, "请填写评价内容");
            return;
        }
        // One post at a time: the button stays off until the answer comes.
        btn_submit.setEnabled(false);
        EvaluateApi.submitEvaluate(ViewEvaluateSubmitActivity.class.getSimpleName(), this, this, relation_id, type,
                getGradeType(), content, new HttpCallback<DataWrapper<Object>>() {
                    @Override
                    public void onSuccess(DataWrapper<Object> result) {
                        ToastUtil.show(ViewEvaluateSubmitActivity.this, "评价成功");
                        Intent data = new Intent();
                        data.putExtra("issuccess", true);
                        data.putExtra("data", new Gson().toJson(result.getData()));
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        btn_submit.setEnabled(true);
                        ToastUtil.show(ViewEvaluateSubmitActivity.this,
                                TextUtils.isEmpty(errorMessage) ? "评价失败，请稍后再试" : errorMessage);
                    }
                });
    }

    /** The page loads nothing, so there is nothing to load again. */
    @Override
    public void reloadData() {
    }
}
