/*
 * Handles a bridge message by turning its JSON content into an IntentTransformer, checking that
 * six string fields are set, and opening FaceVerifyActivity with that object. Each failed check
 * shows a tip and returns its own negative code. A passing message returns code 1 at once, while
 * the activity start is posted to the framework handler to run later.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.mobile.account.activitys.FaceVerifyActivity;

import org.json.JSONObject;

@NBSInstrumented
public class Message60008 implements IMessageHandler {
	@Override
	public String handlerMessage(final Context context, AppMessage appMessage) {
		JSONObject content = appMessage.getContent();
		Gson gson = new Gson();
		// The content is written back out as a JSON string and parsed by Gson into
		// IntentTransformer, so only keys that match its fields are kept.
		final IntentTransformer transformer = (IntentTransformer) NBSGsonInstrumentation.fromJson(gson, content instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) content) : content.toString(), IntentTransformer.class);
		// Fields are checked in a fixed order and the first empty one decides the code, from
		// -6000801 for requestParam to -6000806 for moduleName; e.g. a message with every field
		// set except url returns -6000805.
		if (TextUtils.isEmpty(transformer.getRequestParam())) {
			Common.tips(context, "requestParam不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-6000801, "requestParam不能为空", null);
		} else if (TextUtils.isEmpty(transformer.getRequestParamFace())) {
			Common.tips(context, "requestParamFace不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-6000802, "requestParamFace不能为空", null);
		} else if (TextUtils.isEmpty(transformer.getRequestParamVideo())) {
			Common.tips(context, "requestParamVideo不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-6000803, "requestParamVideo不能为空", null);
		} else if (TextUtils.isEmpty(transformer.getRequestParamSingle())) {
			Common.tips(context, "requestParamSingle不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-6000804, "requestParamSingle不能为空", null);
		} else if (TextUtils.isEmpty(transformer.getUrl())) {
			Common.tips(context, "url不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-6000805, "url不能为空", null);
		} else if (TextUtils.isEmpty(transformer.getModuleName())) {
			Common.tips(context, "moduleName不能为空");
			return MessageManager.getInstance(context).buildMessageReturn(-6000806, "moduleName不能为空", null);
		}
		// The start is posted rather than run here, so code 1 means the request was accepted, not
		// that the activity has opened.
		ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, FaceVerifyActivity.class);
				// The whole parsed transformer travels as the extra under INTENT_TRANS_PARAMS for
				// the started activity to read.
				intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
				context.startActivity(intent);
			}
		});
		return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
	}

}
