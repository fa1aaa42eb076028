package com.caldevik.bp.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Android 弹出 按钮
 */
public class ButtonInfo implements Parcelable {

    @JSONField(name = BUTTON_TEXT)
    public String buttonText;

    /**
     * Has no JSONField annotation, so fastjson maps it by its own field name, android; the nested
     * className uses the class_name key.
     */
    public ClassNameInfo android;

    public class ClassNameInfo {

        @JSONField(name = CLASS_NAME)
        public String className;

        public static final String CLASS_NAME = "class_name";
    }

    public static final String BUTTON_TEXT = "button_text";

    public static final Creator<ButtonInfo> CREATOR = new Creator<ButtonInfo>() {
        @Override
        public ButtonInfo createFromParcel(Parcel in) {
            return new ButtonInfo(in);
        }

        @Override
        public ButtonInfo[] newArray(int size) {
            return new ButtonInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the text first and then this value, loading it with the
        // ClassNameInfo class loader, so both sides keep this order.
        dest.writeString(this.buttonText);
        dest.writeValue(this.android);
    }

    private ButtonInfo(Parcel in) {
        this.buttonText = in.readString();
        this.android = (ClassNameInfo) in.readValue(ClassNameInfo.class.getClassLoader());
    }
}
