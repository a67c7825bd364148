/*
 * Parses the message content into an IntentTransformer and requires requestParam, imgType, url and
 * moduleName. It then reads ocrType and, when that is "1", opens TKIDScannerMainActivity3 with the
 * transformer on the framework handler. A failed field check returns a code from -6001401 to
 * -6001404, following that field order, and shows no tip.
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
import com.jalvirex.android.ui.TKIDScannerMainActivity3;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class Message60014 implements IMessageHandler {
	@Override
	public String handlerMessage(final Context context, AppMessage appMessage) {
		JSONObject content = appMessage.getContent();
		Gson gson = new Gson();
		final IntentTransformer transformer = (IntentTransformer) NBSGsonInstrumentation.fromJson(gson, content instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) content) : content.toString(), IntentTransformer.class);
		if (TextUtils.isEmpty(transformer.getRequestParam())) {
			return MessageManager.getInstance(context).buildMessageReturn(-6001401, "requestParam不能为空", null);
		} else if (TextUtils.isEmpty(transformer.getImgType())) {
			return MessageManager.getInstance(context).buildMessageReturn(-6001402, "imgType不能为空", null);
		} else if (TextUtils.isEmpty(transformer.getUrl())) {
			return MessageManager.getInstance(context).buildMessageReturn(-6001403, "url不能为空", null);
		} else if (TextUtils.isEmpty(transformer.getModuleName())) {
			return MessageManager.getInstance(context).buildMessageReturn(-6001404, "moduleName不能为空", null);
		}
		try {
			// getString throws when ocrType is missing or null, which gives -6001405; because it
			// is read only after the field checks, a message lacking both url and ocrType returns
			// -6001403.
			final String ocrType = content.getString("ocrType");
			ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					// Only ocrType "1" starts the scanner; any other value starts nothing, yet
					// code 1 is still returned below.
					if ("1".equals(ocrType)) {
						intent.setClass(context, TKIDScannerMainActivity3.class);
						intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
						context.startActivity(intent);
					}
				}
			});
			// This returns before the posted Runnable runs, so success reflects only that the
			// request was accepted.
			return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
		} catch (JSONException e) {
			e.printStackTrace();
			return MessageManager.getInstance(context).buildMessageReturn(-6001405, "ocrType解析错误", null);
		}
	}

}
