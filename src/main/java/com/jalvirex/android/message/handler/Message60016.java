/*
 * Opens TKBankScannerMainActivity3 with the message content parsed into an IntentTransformer when
 * the content's ocrType is "1". No transformer field is checked here; the only failure is a
 * missing or null ocrType, which returns code -6001405.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.content.Intent;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalvirex.android.ui.TKBankScannerMainActivity3;
import com.jalvirex.fxc.open.base.IntentTransformer;
import com.jalvirex.fxc.open.base.common.BaseConstant;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class Message60016 implements IMessageHandler {
	@Override
	public String handlerMessage(final Context context, AppMessage appMessage) {
		JSONObject content = appMessage.getContent();
		Gson gson = new Gson();
		// Gson builds the transformer from the content serialized again as a JSON string; fields
		// with no matching key stay unset.
		final IntentTransformer transformer = (IntentTransformer) NBSGsonInstrumentation.fromJson(gson, content instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) content) : content.toString(), IntentTransformer.class);
		try {
			// getString throws JSONException when the key is absent or null, and the catch below
			// turns that into the error return.
			final String ocrType = content.getString("ocrType");
			// The start is posted to the framework handler, so it runs after this method has
			// returned.
			ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent();
					// Only "1" starts the bank scanner; any other value starts nothing.
					if ("1".equals(ocrType)) {
						intent.setClass(context, TKBankScannerMainActivity3.class);
						intent.putExtra(BaseConstant.INTENT_TRANS_PARAMS, transformer);
						context.startActivity(intent);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			return MessageManager.getInstance(context).buildMessageReturn(-6001405, "ocrType解析错误", null);
		}
		// Reached for every ocrType value, including values that launch nothing.
		return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
	}

}
