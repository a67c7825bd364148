/*
 * Shows a centred risk notice dialog for one user id and name. Tapping the accept button adds the
 * id to a comma-separated list kept in shared preferences under SP_COMPLIANCE_RISE_TIPS, sends a
 * click event, then dismisses the dialog. Back presses and outside taps also close it but leave
 * the stored list unchanged.
 */
package cn.bravelix.perofficial.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.pelrezo.framework.network.net.storage.SharedPrefsUtil;
import com.pelrezo.framework.util.ScreenUtil;

/**
 * 风险提示弹窗，点击确认后把 uid 记入已提示列表
 */
public class ComplianceRiskTipsDialog extends Dialog {
    /**
     * Public so other code can read the same preference key; its value is a comma-joined string of
     * ids.
     */
    public static final String SP_COMPLIANCE_RISE_TIPS = "sp_compliance_rise_tips";
    private String pUid;
    private String pName;

    public ComplianceRiskTipsDialog(@NonNull Context context, String uid, String name) {
        super(context);
        pUid = uid;
        pName = name;
        initView(context);
    }

    private void initView(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Inflated with a null parent, so the root's layout params are not applied; onStart sets
        // the window size instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_compliance_rise_tips, null);
        contentView.findViewById(R.id.tv_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Paired with onClickEventExit below; both run on every path because the try
                // swallows any exception.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    // Example: stored ",a,b" with pUid "b" splits to "", "a", "b", finds a match
                    // and writes nothing; with pUid "c" it stores ",a,b,c". Only whole tokens
                    // match, so "b" does not match "bb".
                    String spStr = (String) SharedPrefsUtil.get(SP_COMPLIANCE_RISE_TIPS, "");
                    String[] ids = spStr.split(",");
                    boolean isHadOne = false;
                    for (int i = 0; i < ids.length; i++) {
                        if (TextUtils.equals(ids[i], pUid)) {
                            isHadOne = true;
                            break;
                        }
                    }
                    if (!isHadOne) {
                        SharedPrefsUtil.put(SP_COMPLIANCE_RISE_TIPS, new StringBuffer(spStr).append(",").append(pUid).toString());
                    }
                    new AppClickEvent()
                            .setElementContent("理财师主页_非投顾风险弹窗")
                            .setLcsId(pUid)
                            .setLcsName(pName)
                            .send();
                } catch (Exception e) {
                }
                // Runs after the try block, so the dialog closes even when the preference update
                // or event send throws.
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // Applied on each start, after the content view is set: 270dp wide, height wrapping
        // content, centred, with half-strength dimming behind.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) ScreenUtil.dp2px(getContext(), 270.0f);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.dimAmount = 0.5f;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

}
