/*
 * Carries one part record and moves it between Android components as a Parcelable. writeToParcel
 * writes every field in one fixed order, and the private Parcel constructor reads them back in
 * that same order and with the same types, so the two lists form a single wire format. CREATOR is
 * the entry point Android uses to rebuild instances and arrays. The TYPE_ICOME constants name the
 * values stored in icome. String fields may be null, since writeString and readString carry null
 * through.
 */
package com.caldevik.bp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配件实体
 */
public class Parts implements Parcelable {

    /**
     * Named values for icome; 1 to 5 line up with the numbered list in the icome comment. Nothing
     * in this class checks that icome holds one of them.
     */
    public static final int TYPE_ICOME_OEM = 1;

    public static final int TYPE_ICOME_PARTS_CATEGORY = 2;

    public static final int TYPE_ICOME_PRODUCT_MODEL = 3;

    public static final int TYPE_ICOME_AUTO_STRUCTURE = 4;

    public static final int TYPE_ICOME_MAINTENANCE = 5;

    /**
     * Kept as a string, unlike the int ids below such as productbrandid.
     */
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


    /**
     * The only long field, so it needs writeLong and readLong on both sides. Writing it with
     * writeInt would take four bytes instead of eight and shift every field read after it.
     */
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

    /**
     * The only boolean field; the parcel carries it as an int, as writeToParcel shows.
     */
    public boolean isshreturngood;


    /**
     * Leaves every field at its Java default: numbers 0, strings null and the flag false.
     */
    public Parts() {

    }

    /**
     * Declared after the constructor but still written and read last in the parcel, right after
     * isshreturngood.
     */
    public int isseckill;  //是否秒杀 0否  1是

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, with isseckill last. A field added here must be read
     * at the same position in the Parcel constructor. Otherwise every later read picks up the
     * wrong bytes: inserting an int before sku without a matching readInt makes sku and everything
     * after it read shifted data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.sku);
        dest.writeInt(this.productbrandid);
        dest.writeString(this.productbrandname);
        dest.writeInt(this.icome);
        dest.writeString(this.producttitle);
        dest.writeString(this.smallpic);
        dest.writeString(this.brandremark);
        dest.writeString(this.pbrandlabel);
        dest.writeInt(this.buycount);
        dest.writeInt(this.returncount);
        dest.writeInt(this.standardid);
        dest.writeString(this.standardname);
        dest.writeInt(this.isinstall);
        // installfee and volume are floats and need writeFloat and readFloat at matching
        // positions.
        dest.writeFloat(this.installfee);
        dest.writeInt(this.prodquality);
        dest.writeString(this.prodqualityname);
        dest.writeInt(this.warehouseid);
        dest.writeInt(this.isformal);
        dest.writeString(this.techparam);
        dest.writeString(this.classid);
        dest.writeString(this.classname);
        dest.writeString(this.rootid);
        dest.writeString(this.rootname);
        dest.writeInt(this.factoryid);
        dest.writeInt(this.carmodelid);
        dest.writeInt(this.carbrandid);
        dest.writeInt(this.caryearid);
        dest.writeInt(this.hassub);
        dest.writeInt(this.isgetcarmodels);
        dest.writeInt(this.isgeneral);
        dest.writeInt(this.isyoupin);
        dest.writeInt(this.isvirtual);
        dest.writeString(this.bmno);
        dest.writeString(this.bmid);
        dest.writeString(this.cartitemid);
        dest.writeString(this.mkprice);
        dest.writeInt(this.fittype);
        dest.writeLong(this.stockid);
        dest.writeString(this.remark);
        dest.writeFloat(this.volume);
        dest.writeString(this.aliasname);
        dest.writeInt(this.isadd);
        dest.writeInt(this.isselection);
        dest.writeInt(this.isreturned);
        dest.writeString(this.bmprice);
        // Written as 1 for true and 0 for false.
        dest.writeInt(this.isshreturngood ? 1 : 0);
        dest.writeInt(this.isseckill);
    }

    /**
     * Private, so instances rebuilt from a parcel are made only through CREATOR.
     */
    private Parts(Parcel in) {
        this.id = in.readString();
        this.sku = in.readString();
        this.productbrandid = in.readInt();
        this.productbrandname = in.readString();
        this.icome = in.readInt();
        this.producttitle = in.readString();
        this.smallpic = in.readString();
        this.brandremark = in.readString();
        this.pbrandlabel = in.readString();
        this.buycount = in.readInt();
        this.returncount = in.readInt();
        this.standardid = in.readInt();
        this.standardname = in.readString();
        this.isinstall = in.readInt();
        this.installfee = in.readFloat();
        this.prodquality = in.readInt();
        this.prodqualityname = in.readString();
        this.warehouseid = in.readInt();
        this.isformal = in.readInt();
        this.techparam = in.readString();
        this.classid = in.readString();
        this.classname = in.readString();
        this.rootid = in.readString();
        this.rootname = in.readString();
        this.factoryid = in.readInt();
        this.carmodelid = in.readInt();
        this.carbrandid = in.readInt();
        this.caryearid = in.readInt();
        this.hassub = in.readInt();
        this.isgetcarmodels = in.readInt();
        this.isgeneral = in.readInt();
        this.isyoupin = in.readInt();
        this.isvirtual = in.readInt();
        this.bmno = in.readString();
        this.bmid = in.readString();
        this.cartitemid = in.readString();
        this.mkprice = in.readString();
        this.fittype = in.readInt();
        this.stockid = in.readLong();
        this.remark = in.readString();
        this.volume = in.readFloat();
        this.aliasname = in.readString();
        this.isadd = in.readInt();
        this.isselection = in.readInt();
        this.isreturned = in.readInt();
        this.bmprice = in.readString();
        // Only 1 turns back into true; any other int reads as false.
        this.isshreturngood = in.readInt() == 1;
        this.isseckill = in.readInt();
    }

    /**
     * createFromParcel rebuilds one Parts from the parcel's current position; newArray returns an
     * array of nulls of the given size for Android to fill.
     */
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
