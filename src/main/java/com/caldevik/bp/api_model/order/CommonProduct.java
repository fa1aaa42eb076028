package com.caldevik.bp.api_model.order;

import java.io.Serializable;

/**
 * One cart or order line. Several of the "is"/"has" flags below are ints, not booleans, so compare
 * them with a value.
 */
public class CommonProduct implements Serializable {

    /**
     * This is a real boolean, unlike the int flags further down.
     */
    public boolean isshreturngood;

    public double volume;
    public double installfee;//	string N安装费	是
    public String remark;//	string N备注	是
    public String cartitemid;
    public int fittype;//	int N适用车型id	是
    public int caryearid;//	int N车年款id	是
    public int carbrandid;
    public int carmodelid;//	int N车型id	是
    /**
     * Number of units returned, counted separately from buycount.
     */
    public int returncount;//退货数量
    public long stockid;//	long N库存id	是
    public long warehouseid;//	long N仓库id	是
    public String id;//		string N商品货号	是
    public String producttitle;//		string N商品标题	是
    public String smallpic;//		string N商品小图	是
    /**
     * Market and own prices arrive as strings and must be parsed before any arithmetic.
     */
    public String mkprice;//		string N市场价格	是
    public String bmprice;//		string N本买价	是
    public String bmid;//		string N本买商品id	是
    public String pbrandlabel;//		string N配件品牌标签	是
    public String aliasname;//		string N车型别名	是
    public String techparam;//		string N技术参数	是
    public String rootname;//		string N小类名称	是
    public String rootid;//		string N小类id	是
    public String classname;//		string N中类名称	是
    public String classid;//		string N中类id	是
    public String standardname;//		string N规格名称	是
    public int standardid;//		int N规格id	是
    public String productbrandname;//		string N品牌名称	是
    public int productbrandid;//		int N品牌id	是
    public String prodqualityname;//		string N品牌质量名称	是
    public int prodquality;//		int N品牌质量id	是
    public int factoryid;//		int N生产厂家ID	是
    public int isformal;//		int N正式件	是

    /**
     * Int flag. Any flag missing from the response reads as 0.
     */
    public int isadd;//	int Y是否加件	是

    public int isreturned;//	int Y是否已申请退货	是
    public int buycount;//	int Y购买数量	是
    public int isgetcarmodels;//	Int N是否有适用车型	是
    public int isyoupin;//	Int N是否有优品	是
    public int hassub;//	Int N是否有替代件	是
    public int isseckill;//	Int N是否秒杀品	是
    public int isselection;//	Int N是否大促品	是
    /**
     * 1 means an install fee applies and 0 means none; installfee above holds the amount.
     */
    public int isinstall;//是否有安装费1,0
    public String brandremark;//品牌备注

}
