/*
 * Fetches the list of service agents from a remote API, caches them in the ServiceUsers table
 * keyed by myUID (the current openfire id) and openfireId, and reads them back as ServiceUser
 * objects. exec posts a "serviceList" request. parseResponse reads the JSON "data" object, sets
 * the static robot, login, queue and result-type fields, and queues the "chat" array text into
 * dataList. parseCachedData then saves each entry through upsertUser, which also fills newUsers.
 * The remaining methods keep per-row message state (lastMsg, msgCnt, online, lastMsgDate), with
 * ServiceUsers_bak as a copy that backData writes and restoreFromBackup and getNewUser read.
 */
package com.torvero.yst.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.util.Log;

import com.torvero.yst.config.SdkConfig;
import com.torvero.yst.dao.model.ServiceUser;
import com.torvero.yst.database.PagingSqlBuilder;
import com.torvero.yst.listener.ListenerHub;
import com.torvero.yst.util.DateUtil;
import com.torvero.yst.util.HttpUtil;
import com.torvero.yst.util.Logger;
import com.torvero.yst.util.XmlPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUsersDao extends BaseDao {
    public static final String TABLE_NAME = "ServiceUsers";
    public static final String COLUMNS = "myUID,opID,openfireId, name,userPhoto,tell,position,lastMsg,lastMsgDate,msgCnt,online, modifyDate,helloText,o_r_first,o_r_mode";
    /**
     * Overwritten by every parsed response and shared by all instances; upsertUser writes
     * robotFirst and robotMode into each row it saves.
     */
    public static String robotMode;
    public static String robotFirst;
    public static String loginFlag;
    public static String customerType;
    /**
     * Records which branch parseResponse took for the latest response.
     */
    public static ResultType resultType;
    /**
     * Stays 1 until a response carries q_count, then becomes q_count plus one, or 1 when q_count
     * is 0.
     */
    public static int queueCount = 1;



    /**
     * Sent as opID, and also as groupID when groupId is empty.
     */
    public String opId;
    public String groupId;
    /**
     * Page number sent as p; page 1 also clears newUsers in exec, and getData reads this field to
     * choose its page.
     */
    public int pageIndex = 1;
    /**
     * Taken from pMax; forced back to 1 when a CHAT response replaces the cache.
     */
    public int maxPage = 1;
    /**
     * Emptied at the start of exec; parseResponse and parseList put failure text here.
     */
    public String errorMessage = "";
    /**
     * Raw JSON array strings from the chat field, one per parsed response.
     */
    List<String> dataList = new ArrayList<>();


    /**
     * Users saved by upsertUser; it grows across pages and is cleared only when exec runs with
     * pageIndex 1.
     */
    List<ServiceUser> newUsers = new ArrayList<>();

    public ServiceUsersDao(Context context) {
        super(context, TABLE_NAME, COLUMNS);
    }

    public List<ServiceUser> getNewData() {
        return newUsers;
    }

    @Override
    public void exec() throws Exception {
        String url = "http://api.example/mobileapi.php";
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "serviceList");
        maps.put("viIden", SdkConfig.uidMd5);
        maps.put("comId", SdkConfig.appKey);
        maps.put("guestId", getOpenfireId());
        maps.put("p", "" + pageIndex);
        // Milliseconds here, while fetchPage sends seconds.
        maps.put("actionTime", "" + System.currentTimeMillis());
        maps.put("startTime", "" + System.currentTimeMillis());
        maps.put("opID", opId);
        // groupID carries the group asked for, or the opId value when none was given.
        maps.put("groupID", isEmpty(groupId) ? opId : groupId);
        String res = HttpUtil.post(url, maps);
        debug("url: " + url + maps.toString());
        // Reset before parsing so it only describes this response.
        errorMessage = "";
        debug("返回结果: " + res);
        if (isNotEmpty(res)) {
            // Page 1 starts a fresh newUsers list; later pages append to it.
            if(pageIndex==1){
                newUsers.clear();
            }
            dataList.clear();
            parseResponse(res);
            // Runs even when parseResponse returned false. dataList is cleared before each
            // response, so only the chunk just gathered is upserted and added to newUsers.
            parseCachedData();
        } else {
            // An empty reply removes every cached row of the current user.
            deleteSqlWhere("myUID='" + getOpenfireId() + "'");
            logError("");
        }
    }

    /**
     * Compares the current user's cached row count with the number of entries across dataList.
     * Example: 5 cached rows and dataList arrays of 3 and 2 items give 5 - 5 = 0, so false; an
     * empty count result gives true.
     */
    private boolean isDataChanged() throws Exception {
        boolean changed = true;
        String value = getValue("Select count(1) from " + TABLE_NAME + " where myUID='" + getOpenfireId() + "'");
        if (isEmpty(value)) {
            return changed;
        }
        int old_max = Integer.valueOf(value);
        int max = 0;
        // A missing chat field is queued as the text "null", because "" + null yields it; such a
        // list is dropped and reported as unchanged.
        if (dataList.toString().contains("null")) {
            dataList = new ArrayList<>();
            changed = false;
            return changed;
        }
        for (String data : dataList) {
            JSONArray list = new JSONArray(data);
            max = max + list.length();
        }
        if ((old_max - max) == 0) {
            changed = false;
        }
        return changed;
    }

    /**
     * A JSONException from one entry stops the loop, so later entries are not saved.
     */
    private void parseCachedData() throws JSONException {
        for (String list : dataList) {
            parseList(list);
        }
    }

    /**
     * Copies lastMsg, msgCnt, online and lastMsgDate from ServiceUsers_bak onto the current user's
     * rows. The final openfireId condition limits the update to rows with a backup match; without
     * it the subqueries would set those columns to NULL on unmatched rows.
     */
    private void restoreFromBackup() throws Exception {
        String sql_update = "update ServiceUsers set " +
                "   lastMsg=(select lastMsg  from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId) " +
                ", msgCnt= (select msgCnt   from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId) " +
                " " +
                ", online= (select online   from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId) " +
                " " +
                ", lastMsgDate=(select lastMsgDate from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId) " +
                " Where myUID='" + getOpenfireId() + "' " +
                " and openfireId=(select openfireId  from ServiceUsers_bak where " +
                " myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId )";

        execSql(sql_update);
    }

    /**
     * Snapshots the current user's rows into ServiceUsers_bak. The insert runs first so each row
     * has a backup; the update then refreshes the four message columns on every matched backup
     * row.
     */
    public void backData() throws Exception {
        String sql_new = "Insert into ServiceUsers_bak(myUID,opID,openfireId, name,userPhoto,tell,position, " +
                " lastMsg,lastMsgDate,msgCnt,online) Select myUID,opID,openfireId, name,userPhoto,tell,position, " +
                " lastMsg,lastMsgDate,msgCnt,online from ServiceUsers a   " +
                " Where myUID='" + getOpenfireId() + "'     " +
                " and not exists(Select * from ServiceUsers_bak b Where " +
                "a.myUID=b.myUID and a.openfireId=b.openfireId) ";
        database.execSQL(sql_new);

        String sql_update = "update ServiceUsers_bak set " +
                "   lastMsg=(select lastMsg  from ServiceUsers where myUID=ServiceUsers_bak.myUID and openfireId=ServiceUsers_bak.openfireId) " +
                ", msgCnt= (select msgCnt   from ServiceUsers where myUID=ServiceUsers_bak.myUID and openfireId=ServiceUsers_bak.openfireId) " +
                " " +
                ", online= (select online   from ServiceUsers where myUID=ServiceUsers_bak.myUID and openfireId=ServiceUsers_bak.openfireId) " +
                " " +
                ", lastMsgDate=(select lastMsgDate from ServiceUsers where myUID=ServiceUsers_bak.myUID and openfireId=ServiceUsers_bak.openfireId) " +
                " Where myUID='" + getOpenfireId() + "' " +
                " and openfireId=(select openfireId  from ServiceUsers where " +
                " myUID=ServiceUsers_bak.myUID and openfireId=ServiceUsers_bak.openfireId )";

        execSql(sql_update);
    }

    /**
     * Requests one page without opID or groupID and only runs parseResponse, so what it queues
     * stays in dataList until parseCachedData runs.
     */
    private void fetchPage(int pageIndex) throws Exception {
        String url = "http://api.example/mobileapi.php";
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "serviceList");
        maps.put("viIden", SdkConfig.uidMd5);
        maps.put("comId", SdkConfig.appKey);
        maps.put("guestId", getOpenfireId());
        maps.put("p", "" + pageIndex);
        maps.put("actionTime", "" + System.currentTimeMillis()/1000);
        String res = HttpUtil.post(url, maps);
        debug(pageIndex + "   返回结果: " + res);
        boolean success = parseResponse(res);
        if(!success){
            logError("_________此页加载失败哦:"+pageIndex);
        }
    }

    /**
     * Adds a placeholder agent row for the current user, guarded by exists with the id "0".
     */
    private void insertDefaultService() {
        String vFields = "myUID,opID,openfireId, name,userPhoto,tell,position";
        Object[] objs = new Object[]{getOpenfireId(), "0", "demo", "demo", "", "12345678", "客服经理"};
        if (!exists("0")) {
            insertFieldValue(vFields, objs);
        }
    }

    /**
     * Returns true only when the chat text was queued into dataList. A reply without the text
     * "data" sets both robot flags to "1" and queues nothing.
     */
    private boolean parseResponse(String res) throws Exception {
        boolean result = false;
        //先判断返回结构
         if (res.indexOf("data") == -1) {
             robotMode="1";
             robotFirst="1";
        } else {
            JSONObject json = new JSONObject(res);
            // Values are read with "" + opt, so an absent key becomes the text "null" rather than
            // null.
            String data = "" + json.opt("data");
            JSONObject json_list=new JSONObject(data);
            String v_list = "" + json_list.opt("list");
            String chat = "" + json_list.opt("chat");
            String v_pMax = "" + json_list.opt("pMax");
            String s2 = "" + json_list.opt("type");
            robotFirst=""+json_list.opt("o_r_first");
            robotMode=""+json_list.opt("o_r_mode");
            Log.e("ServiceUsersDao","mode:"+ robotMode);
            loginFlag=""+json_list.opt("is_login");
            String custid=""+json_list.opt("custid");
            String robot_comId=""+json_list.opt("comId");
            // Example: q_count 3 gives queueCount 4. A non-numeric q_count makes Integer.parseInt
            // throw, and the exception propagates out of exec.
            if(data.indexOf("q_count") != -1){
                if(!"null".equals(json_list.optString("q_count"))){
                    if(!json_list.optString("qcount").equals(null)) {
                        if (Integer.parseInt("" + json_list.opt("q_count")) != 0) {
                            queueCount = (Integer.parseInt("" + json_list.opt("q_count"))) + 1;
                        } else {
                            queueCount = 1;
                        }
                    }
                }
            }
            customerType = "" + json_list.opt("o_c_type");
            // A customer id marks the visitor as logged in, whatever is_login said.
            if(isNotEmpty(custid)) {
                loginFlag="1";
            }
            Logger.debug("______comId="+robot_comId+",o_r_first="+robotFirst+",o_r_mode="+robotMode+",m_is_login="+loginFlag);
            if(isNotEmpty(robot_comId)) {
                XmlPrefs.saveToXml(context,"robot_comId",robot_comId);
            }

            if (isNotEmpty(v_pMax)) {
                // Integer.valueOf throws on non-numeric text, ending the parse before the result
                // type is chosen.
                maxPage = Integer.valueOf(v_pMax);
            info("  最多页码:" + maxPage);
            }
             // CHAT is tested first, so a chat array wins over a "q" customer type. Example: chat
             // "[]" with o_c_type "q" gives TIPS; chat "[{...}]" gives CHAT whatever the type.
             if((isNotEmpty(chat))&&(chat.indexOf("[{")!= -1)){
                resultType = ResultType.CHAT;
            }else if("q".equals(customerType)){
                 resultType = ResultType.TIPS;
             } else{
                resultType = ResultType.LIST;
            }
            if (resultType == ResultType.LIST) {
                Log.e("qizfeng",chat+"===1111");
                // ArrayList.add returns true, so a LIST response reports success even for chat
                // "[]" or "null"; parseList later rejects an empty array and cannot read "null" as
                // an array.
                result = dataList.add(chat);
            } else if (resultType == ResultType.CHAT) {
                logError("Chat类型调度方案,需要重新删除再插入.");
                // A CHAT reply replaces the cached list: all of the current user's rows are
                // deleted before the new ones are queued, and paging stops at one page.
                deleteSqlWhere("myUID='" + getOpenfireId() + "'");
                maxPage = 1;
                Log.e("qizfeng",chat+"===222");
                result = dataList.add(chat);
            } else if (resultType == ResultType.TIPS) {
                // TIPS queues nothing, so result stays false and parseCachedData has nothing new
                // to save.
                Log.e("qizfeng",chat+"===333");
            } else {
                Log.e("qizfeng",chat+"===444");
                logError("执行失败,list is null");
                errorMessage = "执行失败,list is null";
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns false and puts the raw text in errorMessage for an empty array such as "[]";
     * otherwise every element must be a JSON object or getJSONObject throws.
     */
    private boolean parseList(String data) throws JSONException {
        JSONArray list = new JSONArray(data);
        Log.e("qizfeng","  new data size:"+list.length());
        if (list == null || list.length() <= 0) {
            logError("执行失败,data结构错误:" + data);
            errorMessage = data;
            return false;
        }
        for (int index = 0; index < list.length(); index++) {
            JSONObject json = list.getJSONObject(index);
            upsertUser(json);
        }
        return true;
    }

    /**
     * Inserts or updates one agent row and adds it to newUsers. opID and openfireId both come from
     * the openfireId key, and online comes from status.
     */
    private boolean upsertUser(JSONObject json) {

        String myUID = getOpenfireId();
        String opID = "" + json.opt("openfireId");
        String openfireId = "" + json.opt("openfireId");
        String name = ""+json.opt("name");
        String userPhoto = "" + json.opt("userPhoto");
        String tell = "" + json.opt("tell");
        String position = "" + json.opt("position");
        String online = "" + json.opt("status");
        String modifyDate = DateUtil.formatDateTime(new Date());
        String helloText = "" + json.opt("helloText");
        debug("    -->>" + opID + "," + openfireId + "," + name + "," + userPhoto);
        String vFields = "myUID,opID,openfireId, name,userPhoto,tell,position, online, modifyDate,helloText,o_r_first,o_r_mode";
        Object[] objs = new Object[]{myUID, opID, openfireId, name, userPhoto, tell, position, online, modifyDate,helloText,robotFirst,robotMode
        };
        // The update matches on opID, which this method sets equal to openfireId.
        if (!exists(openfireId)) {
            insertFieldValue(vFields, objs);
        } else {
            String sql = "Update ServiceUsers set openfireId=?,name=?,userPhoto=?,tell=?,position=?,online=?,helloText=?,o_r_first=?,o_r_mode=? " +
                    "Where myUID=? and opID=?";
            Object[] objs1 = new Object[]{openfireId, name, userPhoto, tell, position, online,helloText,robotFirst,robotMode
                    , myUID, opID};
            try {
                // A failed update is only logged; the user is still added to newUsers.
                execSqlWithArgs(sql, objs1);
            } catch (Exception e1) {
                error(e1);
            }
        }
        // The list entry carries empty lastMsg and lastMsgDate and "0" for msgCnt and online,
        // whatever status the reply gave.
        newUsers.add(new ServiceUser(opID, openfireId,
                name, userPhoto, tell, position,
                "", "", "0", "0",helloText,robotFirst,robotMode));
        return true;
    }

    /**
     * Both ids are escaped by quote before being joined into the condition.
     */
    public boolean exists(String openfireId) {
        return existsWhere(" myUID=" + quote(getOpenfireId()) + " and openfireId=" + quote(openfireId) + " ");
    }

    /**
     * sqlEscapeString doubles single quotes and wraps the value, e.g. it's becomes 'it''s'; a null
     * value becomes the quoted text 'null'.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Returns pages of 10 rows for the current user, ordered online first, then newest
     * lastMsgDate, then _id; the page comes from the pageIndex field.
     */
    public List<ServiceUser> getData(int index) {
        List<ServiceUser> res = new ArrayList<>();
        PagingSqlBuilder pager = new PagingSqlBuilder(TABLE_NAME, "_id",
                "myUID='" + getOpenfireId() + "'", "online desc,lastMsgDate desc,_id", 10);
        String sql = pager.getSql(pageIndex);
        List<HashMap<String, String>> list = findList(sql);
        for (HashMap<String, String> maps : list) {
            String opID = (database.getFieldValue(maps, "opID"));
            String openfireId = (database.getFieldValue(maps, "openfireId"));
            String name = (database.getFieldValue(maps, "name"));
            String userPhoto = (database.getFieldValue(maps, "userPhoto"));
            String tell = (database.getFieldValue(maps, "tell"));
            String position = (database.getFieldValue(maps, "position"));
            String lastMsg = (database.getFieldValue(maps, "lastMsg"));
            String lastMsgDate = (database.getFieldValue(maps, "lastMsgDate"));
            String msgCnt = (database.getFieldValue(maps, "msgCnt"));
            String online = (database.getFieldValue(maps, "online"));
            String helloText = (database.getFieldValue(maps, "helloText"));
            String o_r_first = (database.getFieldValue(maps, "o_r_first"));
            String o_r_mode = (database.getFieldValue(maps, "o_r_mode"));
            res.add(new ServiceUser(opID, openfireId,
                    name, userPhoto, tell, position,
                    lastMsg, lastMsgDate, msgCnt, online,helloText,o_r_first,o_r_mode));
        }
        return res;
    }

    /**
     * 更新用户最后聊天时间
     * @param ofID 对方openfireId
     * @param msgBody 最后消息
     */
    public ServiceUser getNewUser(String ofID,String msgBody){
        // Sets lastMsg to msgBody and restores msgCnt, online and lastMsgDate from
        // ServiceUsers_bak, only where a backup row exists; then returns the row as it now stands,
        // or null if there is none.
        String sql_update = "update ServiceUsers set " +
                "   lastMsg=? " +
                ", msgCnt= (select msgCnt   from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId) " +
                " " +
                ", online= (select online   from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId) " +
                " " +
                ", lastMsgDate=(select lastMsgDate from ServiceUsers_bak where myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId) " +
                " Where myUID='" + getOpenfireId() + "' " +
                " and openfireId=? " +
                " and openfireId=(select openfireId  from ServiceUsers_bak where " +
                " myUID=ServiceUsers.myUID and openfireId=ServiceUsers.openfireId )";

        // A failed update is only logged, and the current row is still returned.
        try {
            execSqlWithArgs(sql_update, new Object[]{msgBody, ofID});
        } catch (Exception e) {
            Logger.error(e);
        }
        return getUserBean(ofID);
    }


    /**
     * 获取对象
     */
    public ServiceUser getUserBean(String ofID) {
        // Stays null when no row matches; with several matches the first in online-desc order is
        // returned.
        ServiceUser user=null;
        String sql = "Select * from ServiceUsers" +
                " Where myUID=" + quote(getOpenfireId()) +
                " and openfireId=" + quote(ofID) +
                " order by online desc ";
        List<HashMap<String, String>> list = findList(sql);
        for (HashMap<String, String> maps : list) {
            String opID = (database.getFieldValue(maps, "opID"));
            String openfireId = (database.getFieldValue(maps, "openfireId"));
            String name = (database.getFieldValue(maps, "name"));
            String userPhoto = (database.getFieldValue(maps, "userPhoto"));
            String tell = (database.getFieldValue(maps, "tell"));
            String position = (database.getFieldValue(maps, "position"));
            String lastMsg = (database.getFieldValue(maps, "lastMsg"));
            String lastMsgDate = (database.getFieldValue(maps, "lastMsgDate"));
            String msgCnt = (database.getFieldValue(maps, "msgCnt"));
            String online = (database.getFieldValue(maps, "online"));
            String helloText = (database.getFieldValue(maps, "helloText"));
            String o_r_first = (database.getFieldValue(maps, "o_r_first"));
            String o_r_mode = (database.getFieldValue(maps, "o_r_mode"));
            user = new ServiceUser(opID, openfireId,
                    name, userPhoto, tell, position,
                    lastMsg, lastMsgDate, msgCnt, online,helloText,o_r_first,o_r_mode);
            break;
        }
        return user;
    }


    /**
     * 更新用户最后聊天时间
     * @param recUser 对方openfireId
     * @param msg 最后消息
     * @param num 新增消息数量
     */
    public void updateLastMsg(String recUser, String msg, int num) {
        // num is joined into the SQL as a number, and ifnull treats a missing count as 0, e.g.
        // NULL plus 2 gives 2. lastMsgDate is stamped with the current time.
        String sql = "Update ServiceUsers set lastMsg=?,msgCnt=ifnull(msgCnt,0)+" + num + ",lastMsgDate=? " +
                " Where myUID=? and openfireId=?";
        Object[] objs = new Object[]{msg, DateUtil.formatDateTime(new Date()),
                getOpenfireId(), recUser};
        try {
            execSqlWithArgs(sql, objs);
        } catch (Exception e1) {
            error(e1);
        }
    }
    /**
     * 更新用户在线状态
     *
     * @param openfireId 用户id
     * @param online     true-在线;false-离线
     */
    public void updateOnline(String openfireId, boolean online) {
        String sql = "Update ServiceUsers set online=? " +
                " Where myUID=? and openfireId=?";
        // Stored as 1 for online and 0 for offline.
        Object[] objs = new Object[]{boolToInt(online), getOpenfireId(), openfireId};
        try {
            execSqlWithArgs(sql, objs);
        } catch (Exception e) {
            error(e);
        }
    }

    private int boolToInt(boolean isOnline) {
        return isOnline ? 1 : 0;
    }

    public void clearMsgNum(String recUser) {
        String cnt = getValue("Select msgCnt from " + TABLE_NAME + ""
                + " Where myUID=" + quote(getOpenfireId()) +
                " and openfireId=" + quote(recUser) + " ");
        // An empty or zero unread count means no update and no listener notice.
        if (isEmpty(cnt) || "0".equals(cnt)) {
            return;
        }
        String sql = "Update " + TABLE_NAME + " set msgCnt=0,lastMsgDate=?" +
                " Where myUID=? and openfireId=?";
        Object[] objs = new Object[]{DateUtil.formatDateTime(new Date()), getOpenfireId(), recUser};
        try {
            execSqlWithArgs(sql, objs);
        } catch (Exception e1) {
            error(e1);
        }
        // The notice is sent even when the update above failed, since that failure is only logged.
        ListenerHub.getInstance().notiChg_MsgChg(recUser, recUser, "", "0");
    }

    public int getCnt() {
        // Counts rows for every myUID, not only the current user.
        String sql = "Select count(1) from " + TABLE_NAME + "";
        String cnt = getValue(sql);
        return isEmpty(cnt) ? 0 : Integer.valueOf(cnt);
    }

    /**
     * Chosen in parseResponse: CHAT for a chat array, TIPS for customer type "q", LIST otherwise.
     */
    public enum ResultType {
        LIST,
        CHAT,
        TIPS

    }
}
