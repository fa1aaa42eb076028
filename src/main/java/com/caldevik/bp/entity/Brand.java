/*
 * Holds one brand's id and name and lets Android pass it between screens as a Parcelable. CREATOR
 * rebuilds a Brand through the private Parcel constructor, which reads the fields in the same
 * order writeToParcel writes them.
 */
package com.caldevik.bp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product brand of GetBrandList; isChecked marks the brand whose standard names are shown.
 */
public class Brand implements Parcelable {

    public boolean isChecked;
    public int brandid;
    public String brandname;

    public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel in) {
            return new Brand(in);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only brandid and brandname are written, and isChecked is not, so a Brand read back from
        // a Parcel starts with isChecked false.
        out.writeInt(this.brandid);
        out.writeString(this.brandname);
    }

    private Brand(Parcel in) {
        this.brandid = in.readInt();
        this.brandname = in.readString();
    }

    public Brand() {
    }
}
