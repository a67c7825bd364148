/*
 * Builds a TalkTopModel from a route payload, given both the raw `data` string and an already
 * parsed `json` object. Summary and title come from `data` first and fall back to `json`. Then
 * `type` picks which `data` keys fill the route's url, relation id or path. Every read from `data`
 * goes through getDataFromJson, which parses the string again on each call.
 */
package cn.bravelix.perofficial.util;

import android.text.TextUtils;

import com.sina.licaishilibrary.model.TalkTopModel;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * `type` must be non-null: it is stored first, but switching on a null String throws
     * NullPointerException after the summary and title are set.
     */
    public static TalkTopModel getJsonModel(JSONObject json, String type, String data)
    {

        TalkTopModel topModel = new TalkTopModel();
        topModel.getRoute().setType(type);
        // A null or empty value (missing key or unparsable `data`) falls back to `json`; if that
        // lookup throws too, the null or empty value is stored as is.
        String summary = getDataFromJson(data, "summary");
        if (TextUtils.isEmpty(summary)) {
            try {
                summary = json.getString("summary");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        topModel.setSummary(summary);

        String title = getDataFromJson(data, "title");
        if (TextUtils.isEmpty(title))
        {
            try {
                title = json.getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        topModel.setTitle(title);


        switch (type)
        {
            case "link":
                topModel.getRoute().setUrl(getDataFromJson(data, "url"));
                try {
                    // Both flags share one try block, so a missing button_color also leaves the
                    // transparency flag unset.
                    topModel.getRoute().setButton_color(json.getString("button_color"));
                    topModel.getRoute().setIsTransparentNavigationBar(json.getString("isTransparentNavigationBar"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "course":
                topModel.getRoute().setRelation_id(getDataFromJson(data, "relation_id"));
                topModel.setCourse_type(getDataFromJson(data, "course_type"));
                break;
            case "plan":
                // Each plain case copies its own id key into the relation id, e.g. {"pln_id":"42"}
                // gives "42"; an absent key stores "".
                topModel.getRoute().setRelation_id(getDataFromJson(data, "pln_id"));
                break;
            case "planner":
                topModel.getRoute().setRelation_id(getDataFromJson(data, "p_uid"));
                break;
            case "ask":
                topModel.getRoute().setRelation_id(getDataFromJson(data, "q_id"));
                break;
            case "package":
                topModel.getRoute().setRelation_id(getDataFromJson(data, "pkg_id"));
                break;
            case "circle":
                topModel.getRoute().setRelation_id(getDataFromJson(data, "circle_id"));
                break;
            case "playerDetail":
                topModel.getRoute().setRelation_id(getDataFromJson(data, "account_id"));
                break;
            case "viewdetail":
                topModel.getRoute().setRelation_id(getDataFromJson(data, "v_id"));
                break;
            case "sotckGodRank":
                if (!TextUtils.isEmpty(getDataFromJson(data, "relation_id"))) {
                    // The stored id is one less than the payload's: "3" becomes "2", while "0", a
                    // negative or an empty value leaves the relation id unset.
                    if (Integer.parseInt(getDataFromJson(data, "relation_id")) > 0) {
                        topModel.getRoute().setRelation_id((Integer.parseInt(getDataFromJson(data, "relation_id")) - 1) + "");
                    }
                }
                break;
            case "goto_wxminipro":
                // Empty values are skipped here so the route's existing relation id and path are
                // not overwritten with "".
                if (!TextUtils.isEmpty(getDataFromJson(data, "relation_id"))) {
                    topModel.getRoute().setRelation_id(getDataFromJson(data, "relation_id"));
                }
                if (!TextUtils.isEmpty(getDataFromJson(data, "path"))) {
                    topModel.getRoute().setPath(getDataFromJson(data, "path"));
                }
                break;
            case "planner_ask_index":
                if (!TextUtils.isEmpty(getDataFromJson(data, "p_uid"))) {
                    topModel.getRoute().setRelation_id(getDataFromJson(data, "p_uid"));
                }
                break;
            default:
                topModel.getRoute().setRelation_id(getDataFromJson(data, "relation_id"));
                break;
        }
        return topModel;
    }

    /**
     * Returns "" when the key is absent or JSON null, the value as text otherwise, and null when
     * the string is not a valid JSON object; isEmpty checks treat null and "" alike.
     */
    public static String getDataFromJson(String json, String keyToKeyWord){
        String dataFromJson = null;
        try {
            JSONObject object = new JSONObject(json);
            if(object.has(keyToKeyWord)){
                if(!object.isNull(keyToKeyWord)){
                    // optString renders non-string values as text, so {"q_id":17} yields "17".
                    dataFromJson = object.optString(keyToKeyWord);
                }else{
                    dataFromJson = "";
                }
            }else{
                dataFromJson = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataFromJson;
    }

}
