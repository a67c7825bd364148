/*
 * Builds a TalkTopModel from a type string and a JSON payload. Title and summary are read for
 * every type, and the type chooses which JSON key fills relation_id, or url for links.
 * getDataFromJson parses the payload again on each call. It returns an empty string for a missing
 * or null key, and null when the payload is not valid JSON.
 */
package com.sina.licaishi.util;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sina.licaishilibrary.model.TalkTopModel;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JsonUtils {

    public static TalkTopModel getJsonModel(String type,String data){
        TalkTopModel model =new TalkTopModel();
        model.setType(type);
        model.setSummary(getDataFromJson(data, "summary"));
        model.setTitle(getDataFromJson(data, "title"));
        // A null type throws NullPointerException at this switch.
        switch (type){
            case "course":
                model.setRelation_id(getDataFromJson(data, "relation_id"));
                model.setCourse_type(getDataFromJson(data, "course_type"));
                break;
            case "package":
                model.setRelation_id(getDataFromJson(data, "pkg_id"));
                break;
            case "playerDetail":
                model.setRelation_id(getDataFromJson(data, "account_id"));
                break;
            case "link":
                model.setUrl(getDataFromJson(data, "url"));
                break;
            case "viewdetail":
                model.setRelation_id(getDataFromJson(data, "v_id"));
                break;
            case "ask":
                model.setRelation_id(getDataFromJson(data, "q_id"));
                break;
            case "planner":
                model.setRelation_id(getDataFromJson(data, "p_uid"));
                break;
            case "plan":
                model.setRelation_id(getDataFromJson(data, "pln_id"));
                break;
            case "circle":
                model.setRelation_id(getDataFromJson(data, "circle_id"));
                break;
            // Makes relation_id one lower: "3" becomes "2". "0", a negative number, an empty value
            // or unparsable JSON leaves relation_id unset, and non-numeric text throws
            // NumberFormatException.
            case "sotckGodRank":
                if(!TextUtils.isEmpty(getDataFromJson(data, "relation_id"))){
                    if(Integer.parseInt(getDataFromJson(data, "relation_id"))>0){
                        model.setRelation_id("" + (Integer.parseInt(getDataFromJson(data, "relation_id")) - 1));

                    }
                }

                break;
            // Any type not listed above, including an unknown spelling, reads relation_id under
            // its own key.
            default:
                model.setRelation_id(getDataFromJson(data, "relation_id"));
                break;
        }
        return model;
    }

    public static String getDataFromJson (String data,String key){
        String result=null;
        try {
            JSONObject jsonObject=NBSJSONObjectInstrumentation.init(data);
            // optString turns non-string values into text, so an id sent as the number 42 comes
            // back as "42".
            result= (jsonObject.has(key)&&!jsonObject.isNull(key))?jsonObject.optString(key):"";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
