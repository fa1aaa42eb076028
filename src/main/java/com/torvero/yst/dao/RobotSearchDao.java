/*
 * Sends a keyword search to the robot search endpoint and turns the reply into SearchItem objects
 * in results. postData stores the keyword and calls loadData. exec posts the keyword with the
 * robot_comId preference as the index and always asks for page 1. analyseData rebuilds results
 * from the reply's "list" array, and for type "4" hits it unpacks the answer text, itself a JSON
 * array of question/answer pairs, into a map on the item.
 */
package com.torvero.yst.dao;

import android.content.Context;

import com.torvero.yst.util.Logger;
import com.torvero.yst.util.XmlPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机器人搜索接口
 */
public class RobotSearchDao extends BaseDao {

    private String keyword;

    /**
     * Replaced by a new list on each analyseData call, and null until the first reply is parsed.
     */
    public List<SearchItem> results;

    public static RobotSearchDao instance;

    /**
     * Creates the shared instance on the first call and returns it afterwards; the context passed
     * on later calls is not used.
     */
    public static RobotSearchDao getIntance(Context context) {
        if (instance == null) {
            instance = new RobotSearchDao(context);
        }
        return instance;
    }

    public RobotSearchDao(Context context) {
        super(context, null, null);
    }

    /**
     * The keyword is kept on this object and read by exec when the request is built.
     */
    public void postData(String keyword, ResultCallback callback) {
        this.keyword = keyword;
        loadData(callback);
    }

    @Override
    public void exec() throws Exception {
        String url = "http://203.0.113.25/sphinx_api.php";
        Map<String, String> maps = new HashMap<String, String>();
        // Falls back to "10003" when the preference has no value.
        maps.put("index", XmlPrefs.getFromXml(context, "robot_comId", "10003"));
        maps.put("keyword", keyword);
        maps.put("page", "1");
        postRequest(maps, url);
    }

    @Override
    protected void analyseDataByType(String resultType, String data) throws Exception {
        analyseData(data);
    }

    @Override
    protected void analyseData(String data) throws Exception {
        // The old results are dropped before parsing, so a failed parse leaves an empty or partial
        // list.
        results = new ArrayList<SearchItem>();
        JSONObject jdata = new JSONObject(data);
        // A missing "list" key yields "null", which fails the "[" check and leaves results empty.
        String list = jdata.opt("list") + "";
        Logger.debug("list=" + list);
        if (list != null && list.startsWith("[")) {
            JSONArray array = new JSONArray(list);
            Logger.debug("list size=" + array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = (JSONObject) array.get(i);
                // optString returns "" for absent keys, so each string field set on SearchItem is
                // non-null.
                String infocategoryid = json.optString("infocategoryid");
                String infoorignal = json.optString("infoorignal");
                String inforeturn = json.optString("inforeturn");
                String ID = json.optString("ID");
                String type = json.optString("type");

                Logger.debug("___search:" + ID + "," + infocategoryid + "," + infoorignal + "," + inforeturn
                        + ",type=" + type);

                SearchItem model = new SearchItem();
                model.setID(ID);
                model.setInfocategoryid(infocategoryid);
                model.setInfoorignal(infoorignal);
                model.setInforeturn(inforeturn);
                model.setType(type);

                // Example: [{"question":"a","answer":"x"},{"question":"b","answer":""}] yields the
                // map {a=x}. The entry with an empty answer is skipped, and a repeated question
                // keeps its last answer.
                if ("4".equals(type)) {
                    // A type "4" item whose inforeturn is not a JSON array throws here, and the
                    // remaining items are not parsed.
                    JSONArray sub_array = new JSONArray(inforeturn);
                    debug("array:" + array);
                    HashMap<String, String> maps = new HashMap<String, String>();
                    for (int j = 0; j < sub_array.length(); j++) {
                        JSONObject sub_json = (JSONObject) sub_array.get(j);
                        String question = sub_json.optString("question");
                        String answer = sub_json.optString("answer");
                        if (isNotEmpty(answer)) {
                            maps.put(question, answer);
                        }
                    }
                    model.setInforeturn_list(maps);
                }
                results.add(model);
            }
        }

    }

    /**
     * One search hit. inforeturnList is set only for type "4" hits and stays null for all others.
     */
    public static class SearchItem {
        /**
         * 搜索返回Model
         */
        private String id;
        private String infocategoryid;
        private String infoorignal;
        private String type;
        private String inforeturn;
        private Map<String, String> inforeturnList;

        public Map<String, String> getInforeturn_list() {
            return inforeturnList;
        }

        public void setInforeturn_list(Map<String, String> inforeturn_list) {
            this.inforeturnList = inforeturn_list;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getID() {
            return id;
        }

        public void setID(String iD) {
            id = iD;
        }

        public String getInfocategoryid() {
            return infocategoryid;
        }

        public void setInfocategoryid(String infocategoryid) {
            this.infocategoryid = infocategoryid;
        }

        public String getInfoorignal() {
            return infoorignal;
        }

        public void setInfoorignal(String infoorignal) {
            this.infoorignal = infoorignal;
        }

        public String getInforeturn() {
            return inforeturn;
        }

        public void setInforeturn(String inforeturn) {
            this.inforeturn = inforeturn;
        }

    }
}
