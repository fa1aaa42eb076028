/*
 * Pairs a brand with a product standard and parcels both ids and names. It also carries an
 * isChecked flag and the STANDARD_NAME key string.
 */
package com.caldevik.bp.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StandardName implements Parcelable {

    public static final String STANDARD_NAME = "standard_name";

    /**
     * Left out of writeToParcel and the Parcel constructor, so an instance rebuilt from a parcel
     * always starts with isChecked false.
     */
    public boolean isChecked;
    public int brandid;

    public String brandname;

    public int standardid;

    public String standardname;

    public static final Parcelable.Creator<StandardName> CREATOR = new Parcelable.Creator<StandardName>() {
        @Override
        public StandardName createFromParcel(Parcel in) {
            return new StandardName(in);
        }

        @Override
        public StandardName[] newArray(int size) {
            return new StandardName[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes brandid, brandname, standardid and standardname; the private constructor must read
     * the same four in the same order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeInt(this.brandid);
        out.writeString(this.brandname);
        out.writeInt(this.standardid);
        out.writeString(this.standardname);
    }

    private StandardName(Parcel in) {

        this.brandid = in.readInt();
        this.brandname = in.readString();
        this.standardid = in.readInt();
        this.standardname = in.readString();

    }

    public StandardName() {
    }
}
