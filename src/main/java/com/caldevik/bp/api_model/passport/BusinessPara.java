package com.caldevik.bp.api_model.passport;

import java.io.Serializable;

/**
 接口数据模型

 数据模型-BusinessPara（商业用户配置信息）
 描述	商户配置参数
 id					int	N	否	/	商户ID
 businessname		string	N	否	Y	商户名称
 mobile				string	N	否	Y	商户联系电话
 auditingstate		int	N	否	/	审核状态
 contact			string	N	否	Y	商户联系人
 content			string	N	否	Y	商户简单描述
 licenseimage		string	N	否	Y	商户执照图片
 levelid			int	N	否	/	商户等级
 userid				int	N	否	/	用户id
 */

public class BusinessPara implements Serializable {

    /**
     * Ints missing from the response stay 0, which cannot be told apart from a real 0 id or state.
     */
    public int id, auditingstate, levelid, userid;
    public String businessname;
    public String mobile;
    public String contact;
    public String content;
    public String licenseimage;

}
