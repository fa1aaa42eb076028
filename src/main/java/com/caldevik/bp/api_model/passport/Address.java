package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

/**
 * 用户地址信息
 * 数据模型-Address
 * 描述	返回用户地址
 * id				N	int	否	是	Y	地址id
adddateime			N	string	否	是	Y	添加时间
areaid				N	int	否	是	是	区id
areaname			N	string	否	是	Y	区名称
cityid				N	int	否	是	是	城市id
cityname			N	string	否	是	Y	城市名称
countryid			N	int	否	是	是	国家id
countryname			N	string	否	是	Y	国家名称
email				N	string	否	是	Y	收货人邮箱
isdefault			N	int	否	是	是	是否默认地址（1不是，2是）
mobile				N	string	否	是	Y	收货人手机号
addressinfo			N	string	否	是	Y	收货人地址信息
phone				N	string	否	是	Y	收货人手机号
postcode			N	string	否	是	Y	地址邮编
provinceid			N	int	否	是	是	省id
provincename		N	string	否	是	Y	省名称
userid				N	int	否	是	是	用户id
userrealname		N	string	否	是	Y	收货人姓名
istemadress			N	int	否	是	是	是否临时地址（1不是，2是）
 */

public class Address implements Serializable {


    public String addressinfo;
    public int id;
    /**
     * The spelling adddateime must match the response key.
     */
    public String adddateime;
    public int areaid;
    public String areaname;
    public int cityid;
    public String cityname;
    public int countryid;
    public String countryname;
    public String email;
    /**
     * 2 means yes and 1 means no, so treating 1 as true gives the opposite answer. istemadress
     * follows the same rule.
     */
    public int isdefault;
    public String mobile;
    public String postcode;
    public int provinceid;
    public String provincename;
    public int userid;
    public String userrealname;
    public int istemadress;
    /**
     * Both mobile and phone exist; read the one the screen needs.
     */
    public String phone;


}
