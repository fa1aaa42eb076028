package com.caldevik.bp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配件实体
 */
public class Parts implements Parcelable {

    /**
     * The TYPE_ICOME_* constants are the values of icome, 1 to 5, in the same order as its field
     * comment.
     */
    public static final int TYPE_ICOME_OEM = 1;

    public static final int TYPE_ICOME_PARTS_CATEGORY = 2;

    public static final int TYPE_ICOME_PRODUCT_MODEL = 3;

    public static final int TYPE_ICOME_AUTO_STRUCTURE = 4;

    public static final int TYPE_ICOME_MAINTENANCE = 5;

    public String id;
    /**
     * 配件编码
     */
    public String sku;

    /**
     * 品牌id
     */
    public int productbrandid;

    /**
     * 品牌名
     */
    public String productbrandname;

    /**
     * 配件标签;
     1=OEM配件;
     2=品牌配件;
     3=整车;
     4=汽车结构;
     5=养护品;
     */
    public int icome;
    /**
     * 产品名称
     */
    public String producttitle;

    /**
     * 封面小图
     */
    public String smallpic;

    /**
     * 品牌备注
     */
    public String brandremark;

    public String pbrandlabel;

    public int buycount;
    /**
     * 退货数量
     */
    public int returncount;
    /**
     * 产品标准id
     */
    public int standardid;

    /**
     * 产品标准名称
     */
    public String standardname;

    public int isinstall;

    /**
     * 安装费用
     */
    public float installfee;
    /**
     * 品质id
     */
    public int prodquality;

    /**
     * 品质名称
     */
    public String prodqualityname;

    public int warehouseid;

    public int isformal;

    public String techparam;

    /**
     * 类别id
     */
    public String classid;
    /**
     * 类别名称
     */
    public String classname;

    /**
     * 根类别
     */
    public String rootid;

    public String rootname;
    /**
     * 工厂id
     */
    public int factoryid;

    /**
     * 车型id
     */
    public int carmodelid;

    public int carbrandid;

    /**
     * 车辆年款id
     */
    public int caryearid;

    public int hassub;

    public int isgetcarmodels;

    public int isgeneral;
    /**
     * 优品
     */
    public int isyoupin;

    public int isvirtual;

    /**
     * bmSKU
     */
    public String bmno;
    public String bmid;


    /***
     * 购物车id
     */
    public String cartitemid;

    /**
     * 市场价
     */
    public String mkprice;

    public int fittype;


    public long stockid;
    /**
     * 备注
     */
    public String remark;
    public float volume;

    /**
     * 别名
     */
    public String aliasname;

    public int isadd;

    public int isselection;

    public int isreturned;
    public String bmprice;

    public boolean isshreturngood;


    public Parts() {

    }

    /**
     * Holds 0 or 1, as the inline note says.
     */
    public int isseckill;  //是否秒杀 0否  1是

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel form carries only isseckill; every other field comes back at its Java default
        // after a round trip.
        dest.writeInt(this.isseckill);
    }

    private Parts(Parcel in) {
        // Must read exactly what writeToParcel wrote, in the same order.
        this.isseckill = in.readInt();
    }

    public static final Parcelable.Creator<Parts> CREATOR = new Parcelable.Creator<Parts>() {
        @Override
        public Parts createFromParcel(Parcel source) {
            return new Parts(source);
        }

        @Override
        public Parts[] newArray(int size) {
            return new Parts[size];
        }
    };



}
