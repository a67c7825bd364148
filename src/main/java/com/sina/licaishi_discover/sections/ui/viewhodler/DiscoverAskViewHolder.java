/*
 * Fills the shared planner header from the question's flat planner fields, then sets the question
 * text and either the answer summary or a lock hint. The tap listener is fixed once in the
 * constructor and reads whichever model was bound last.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sina.licaishi_discover.R;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Row for an answered question: the answering planner's header, the question and the answer's
 * summary. A paid-for answer ("is_paid" set by the pay result) shows its summary, an unpaid priced
 * one a lock hint. Tapping the row opens the question's page.
 */
public class DiscoverAskViewHolder extends DiscoverBaseViewHolder {
    private final Activity activity;
    private final TextView mQuestionText;
    private final TextView mAnswerText;
    private MAskModel mAskModel;

    public DiscoverAskViewHolder(View itemView, Context context, Activity activity) {
        super(itemView, context);
        this.activity = activity;
        mQuestionText = (TextView) itemView.findViewById(R.id.tv_discover_ask_question);
        mAnswerText = (TextView) itemView.findViewById(R.id.tv_discover_ask_answer);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row last bound with null has no model, so a tap on it does nothing.
                if (mAskModel != null) {
                    Map<String, Object> params = new HashMap<>();
                    // The detail page is looked up by q_id alone.
                    params.put("q_id", mAskModel.getQ_id());
                    ModuleProtocolUtils.getBaseApp(DiscoverAskViewHolder.this.activity)
                            .agreementData.turn2Activity(DiscoverAskViewHolder.this.activity, CircleEnum.ASK_DETAIL, params);
                }
            }
        });
    }

    public void rendView(MAskModel model, String source, String other_info) {
        // Stored before the null check, so a null bind also clears the tap target.
        mAskModel = model;
        if (model == null) {
            return;
        }
        // The base header takes an MUserModel, so one is assembled from the question's p_ fields.
        MUserModel planner = new MUserModel();
        planner.setP_uid(model.getP_uid());
        planner.setName(model.getP_name());
        planner.setImage(model.getP_image());
        setPlannerInfo(planner, model.getQ_id(), model.getAnswer_time(), "问答");
        mQuestionText.setText(model.getContent());
        // A question priced 9.9 with is_paid unset shows the hint. A price of 0 always shows the
        // summary, paid or not.
        boolean locked = model.getPrice() > 0 && model.is_paid == null;
        mAnswerText.setText(locked ? "付费后查看回答" : model.getA_summary());
    }
}
