/*
 * Builds the ordered list of SQL statements that first create and then alter the app's SQLite
 * schema, keyed by sequence numbers counted up from 0 in the order the puts run. Later statements
 * depend on earlier ones: indexes follow their tables, and the alter statements and the update
 * near the end follow the tables they change, so the statements have to run in key order. Because
 * each key comes from versionNo++, inserting a statement in the middle renumbers every statement
 * after it, while appending at the end keeps all earlier numbers.
 */
package com.torvero.yst.database;

import java.util.LinkedHashMap;

/** 
 * 类说明 : 数据库表结构
 */

public class SchemaMigrations{

	// 键为脚本的执行顺序号
	private static final LinkedHashMap<Integer, String> migrations = new LinkedHashMap<Integer, String>();
	
	/**
	 * Fills the shared static map on every call; put on an existing key replaces the value without
	 * moving it, so repeated calls keep the same keys and order instead of growing the map.
	 */
	public static LinkedHashMap<Integer, String> getTables() {
		// The counter restarts at 0 on each call, so a statement always gets the same key as long
		// as the list above it is unchanged.
		int versionNo = 0;
		migrations.put(versionNo++,
				"Create Table sysVersion(_id INTEGER not null primary key , name NVarchar(200) , versionNo Int , modifyDate DateTime )");
		migrations.put(versionNo++, "Create unique index uk_sysVersion on sysVersion(name)");
		// This seed row is inserted after uk_sysVersion exists, so running the statement a second
		// time against the same database fails on the unique name; the quoted '0' goes into an Int
		// column, where SQLite's integer affinity stores it as 0.
		migrations.put(versionNo++, "Insert Into sysVersion(name,versionNo) Values('2014-09-01','0')");
		
		// sysParam is keyed by its text key column, so each key holds one value.
		migrations.put(versionNo++,
				"Create Table sysParam(key NVarchar(200) not null primary key , value NVarchar(200) , modifyDate DateTime )");
		
		
		migrations.put(versionNo++,
				"Create Table ImagesSendList(_id INTEGER not null primary key , fileName varchar(200) , sendOk int , sendTimes int , modifyDate DateTime )");
		// The unique fileName index allows one ImagesSendList row per file.
		migrations.put(versionNo++, "Create unique index uk_ImagesSendList on ImagesSendList(fileName)");
		
		migrations.put(versionNo++,
				"Create Table ChatMsgList(_id INTEGER not null primary key , myUID Varchar(200), msgId Varchar(200), type int , sendUser Varchar(200) , recUser  Varchar(200) , message varchar(200) , imgSoundType int, sendOK int, hasRec int, hasRead int, diffTime int, soundTime int, sumTime int default 0, modifyDate DateTime )");
		// A message id can appear only once per myUID, but the same id stored under two different
		// myUID values is still allowed.
		migrations.put(versionNo++, "Create unique index ind_ChatMsgList_msgid on ChatMsgList(myUID,msgId)");
		migrations.put(versionNo++, "Create index ind_ChatMsgList on ChatMsgList(myUID,type,sendUser,recUser)");

		migrations.put(versionNo++,
				"Create Table ServiceUsers(_id INTEGER not null primary key , myUID Varchar(200), opID int, openfireId Varchar(200), name Varchar(200), userPhoto Varchar(200), tell Varchar(200), lastMsg Varchar(200), lastMsgDate DateTime, msgCnt int default 0, online int, position Varchar(200), modifyDate DateTime )");
		// ServiceUsers rows are unique per myUID for both opID and openfireId.
		migrations.put(versionNo++, "Create unique index ind_ServiceUsers_id on ServiceUsers(myUID,opID)");
		migrations.put(versionNo++, "Create unique index ind_ServiceUsers_openfireId on ServiceUsers(myUID,openfireId)");
		
		migrations.put(versionNo++,
				"Create Table ServiceUsers_bak(_id INTEGER not null primary key , myUID Varchar(200), opID int, openfireId Varchar(200), name Varchar(200), userPhoto Varchar(200), tell Varchar(200), position Varchar(200), lastMsg Varchar(200), lastMsgDate DateTime, msgCnt int default 0, online int, sumTime int, modifyDate DateTime )");
		migrations.put(versionNo++, "Create unique index ind_ServiceUsers_bak_id on ServiceUsers(myUID,opID)");
		migrations.put(versionNo++, "Create unique index ind_ServiceUsers_bak_openfireId on ServiceUsers(myUID,openfireId)");

		migrations.put(versionNo++,
				"Create Table UserInfo(_id INTEGER not null primary key , myUID Varchar(200), opID int, openfireId Varchar(200), name Varchar(200), userPhoto Varchar(200), tell Varchar(200), position Varchar(200), qq Varchar(200), email Varchar(200), otherText Varchar(200), modifyDate DateTime )");
		migrations.put(versionNo++, "Create unique index ind_UserInfo_openfireId on UserInfo(myUID,openfireId)");

		migrations.put(versionNo++,
				"Create Table ChatUsersList(_id INTEGER not null primary key , myUID Varchar(200), opID int, openfireId Varchar(200), name Varchar(200), userPhoto Varchar(200), tell Varchar(200), lastMsg Varchar(200), lastMsgDate DateTime, msgCnt int default 0, online int, position Varchar(200), modifyDate DateTime )");
		// This non-unique index is dropped again by the DROP index ind_ChatUsersList_id step
		// further down.
		migrations.put(versionNo++, "Create index ind_ChatUsersList_id on ChatUsersList(myUID,opID)");

		migrations.put(versionNo++, "Create Table AppConn(_id INTEGER not null primary key , inTime  DateTime, outTime DateTime, diffSecond int , location Varchar(200) , modifyDate DateTime)");
		migrations.put(versionNo++, "Create Table GoodsInfo(_id INTEGER not null primary key , myUID  Varchar(200), pId int, goodsId Varchar(200) , goodsTitle Varchar(200) , goodsPrice Varchar(200) , goodsImg Varchar(200) , firstTime DateTime , lastTime DateTime , inTime DateTime , outTime DateTime , diffSecond int , sumSecond int , sumTimes int , modifyDate DateTime )");
		migrations.put(versionNo++, "Create index ind_GoodsInfo on GoodsInfo(myUID,pId)");

		migrations.put(versionNo++, "Create Table globalGoodsRule(_id INTEGER not null primary key , myUID  Varchar(200), time int, num  int, img  Varchar(20), text Varchar(20), modifyDate DateTime )");
		migrations.put(versionNo++, "Create index ind_globalGoodsRule on globalGoodsRule(myUID,time,num)");
		migrations.put(versionNo++, "Create Table goodsRule(_id INTEGER not null primary key , myUID  Varchar(200), goodsId Varchar(200) , time int, num  int, img  Varchar(20), text Varchar(20), modifyDate DateTime )");
		migrations.put(versionNo++, "Create index ind_goodsRule on goodsRule(myUID,goodsId)");

		migrations.put(versionNo++, "Create Table LocalInfo(_id INTEGER not null primary key , lat Varchar(200) , lng Varchar(200) , time bigint , addr Varchar(200) , modifyDate DateTime)");

		migrations.put(versionNo++, "Create Table AppStartInfo(_id INTEGER not null primary key , inTime  DateTime, outTime DateTime, diffSecond int , modifyDate DateTime)");
		
		
		// The alter statements rely on the tables created above already existing, which running in
		// key order ensures.
		migrations.put(versionNo++, "alter table globalGoodsRule add column position int ");
		migrations.put(versionNo++, "alter table goodsRule add column position int ");
		migrations.put(versionNo++, "alter table ChatMsgList add column isGoods int ");
		migrations.put(versionNo++, "Create Table helpTitle(_id INTEGER not null primary key , title  Varchar(200) , modifyDate DateTime)");
		migrations.put(versionNo++, "Create Table helpDtl(_id INTEGER not null primary key , pid int, id int, title    Varchar(200) , content  Varchar(200) , classid  Varchar(200) , modifyDate DateTime)");
		
		migrations.put(versionNo++, "Create Table workList(_id INTEGER not null primary key , id int, title    Varchar(200) , content  Varchar(200) , aid  Varchar(200) , tel  Varchar(200) , email  Varchar(200) , state int , modifyDate DateTime)");
		migrations.put(versionNo++, "Create Table workReply(_id INTEGER not null primary key , pid int, id int, content  Varchar(200) , ctime    DateTime , modifyDate DateTime)");
		
		migrations.put(versionNo++, "alter table workReply add column hasRead int ");
		migrations.put(versionNo++, "Create Table workYesNoCnt(_id INTEGER not null primary key , yes int, no int, modifyDate DateTime)");
		
		migrations.put(versionNo++, "alter table workList add column new int ");
		// This unique index is created and then dropped two steps later, together with
		// ind_ChatUsersList_id, so once every statement has run ChatUsersList has neither index.
		migrations.put(versionNo++, "Create unique index ind_ChatUsersList_openfireId on ChatUsersList(myUID,openfireId)");
		migrations.put(versionNo++, "DROP index ind_ChatUsersList_id");
		migrations.put(versionNo++, "DROP index ind_ChatUsersList_openfireId");
		migrations.put(versionNo++, "alter table ChatMsgList add column fromMD5User Varchar(200) ");
		migrations.put(versionNo++, "alter table ChatMsgList add column toMD5User Varchar(200) ");
		migrations.put(versionNo++, "alter table ChatUsersList add column myMD5ID Varchar(200) ");
		migrations.put(versionNo++, "alter table ChatUsersList add column hasDelete int ");
		migrations.put(versionNo++, "alter table ChatUsersList add column setTop int ");
		// SQLite's add column without a default leaves existing rows NULL, so setTop is set to 0
		// for rows already present; rows inserted later without a setTop value still get NULL.
		migrations.put(versionNo++, "update ChatUsersList set setTop=0 ");
		// helloText and the two o_r_ columns are appended last, so they get the highest keys.
		migrations.put(versionNo++, "alter table ServiceUsers add column helloText text");
		migrations.put(versionNo++, "alter table ServiceUsers add column o_r_first text");
		migrations.put(versionNo++, "alter table ServiceUsers add column o_r_mode int");
		// Returns the shared static map itself, so changes a caller makes to it are seen by every
		// later caller until the next call puts the statements back.
		return migrations;
	}
}
