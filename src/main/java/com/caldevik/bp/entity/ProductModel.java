/*
 * Describes a product model by brand, standard, a pnum string and an array of bmnos, and parcels
 * it field by field. PRODUCT_MODEL and PRODUCT_MODEL_LIST are string keys kept with the class. The
 * private constructor reads the fields in the order writeToParcel writes them.
 */
package com.caldevik.bp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductModel implements Parcelable{

	public static final String PRODUCT_MODEL = "product_model";

    public static final String PRODUCT_MODEL_LIST = "product_model_list";

    public int brandid;
	
	public String brandname;
	
	public int standardid;

	public String standardname;
	
	public String pnum;
	
	public String[] bmnos;

    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
		@Override
		public ProductModel createFromParcel(Parcel in) {
			return new ProductModel(in);
		}

		@Override
		public ProductModel[] newArray(int size) {
			return new ProductModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

        out.writeInt(this.brandid);
        out.writeString(this.brandname);
        out.writeInt(this.standardid);
        out.writeString(this.standardname);
        out.writeString(this.pnum);
        // A null or empty bmnos is written as a lone count of 0, so both come back as null.
        // Otherwise the count goes before the array: two entries write 2 and then the two-string
        // array.
        if (this.bmnos != null && this.bmnos.length > 0) {
            out.writeInt(this.bmnos.length);
            out.writeStringArray(this.bmnos);
        } else {
            out.writeInt(0);
        }
	}

	private ProductModel(Parcel in) {

        this.brandid = in.readInt();
        this.brandname = in.readString();
        this.standardid = in.readInt();
        this.standardname = in.readString();
        this.pnum = in.readString();
        // The count sizes the array before readStringArray fills it, because readStringArray needs
        // an array of exactly the stored length. A count of 0 leaves bmnos null.
        int length = in.readInt();
        if (length > 0) {
            this.bmnos = new String[length];
            in.readStringArray(this.bmnos);
        }

	}

	public ProductModel() {
	}
}
