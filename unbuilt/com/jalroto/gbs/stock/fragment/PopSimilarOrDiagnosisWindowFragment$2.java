package com.jalroto.gbs.stock.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talmetec.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

@NBSInstrumented
class PopSimilarOrDiagnosisWindowFragment$2 implements View.OnClickListener {
    final /* synthetic */ PopSimilarOrDiagnosisWindowFragment this$0;

    PopSimilarOrDiagnosisWindowFragment$2(PopSimilarOrDiagnosisWindowFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("weixin://"));
        PackageManager packageManager = this.this$0.getActivity().getPackageManager();
        // An empty result list means no installed activity handles the address, which leads to the
        // toast instead of startActivity.
        boolean wxInstalled = !packageManager.queryIntentActivities(intent, 65536).isEmpty();
        if (wxInstalled) {
            this.this$0.startActivity(intent);
            // The event is tracked only after the activity is started and only when wxAction is
            // non-empty, using an EventTracker bound to the current user's id.
            if (!TextUtils.isEmpty(this.this$0.wxAction)) {
                EventTracker.getInstance(ModuleProtocolUtils.getUID(this.this$0.getActivity())).trackEvent(this.this$0.wxAction);
            }
        } else {
            Toast.makeText(this.this$0.getActivity(), "没有安装微信", 0).show();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
