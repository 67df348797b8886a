/*
 * Carries one picture entry (an int, a path string and a shown flag) and implements Parcelable so
 * Android can pass it between components. writeToParcel writes the int, then the flag as one byte,
 * then the path. The protected Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order, so any field added must be written and read at the same position in both.
 */
package com.nordaro.hljapp.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductShelvesPicBean implements Parcelable{
    private int mPic;
    private boolean hasShow;
    private String picPath;

    public ProductShelvesPicBean(int mPic, String picPath, boolean hasShow) {
        this.mPic = mPic;
        this.picPath = picPath;
        this.hasShow = hasShow;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getmPic() {
        return mPic;
    }

    public void setmPic(int mPic) {
        this.mPic = mPic;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPic);
        // The flag is read back with != 0, so any nonzero byte restores true.
        dest.writeByte(this.hasShow ? (byte) 1 : (byte) 0);
        dest.writeString(this.picPath);
    }

    public static final Creator<ProductShelvesPicBean> CREATOR = new Creator<ProductShelvesPicBean>() {
        @Override
        public ProductShelvesPicBean createFromParcel(Parcel source) {
            return new ProductShelvesPicBean(source);
        }

        @Override
        public ProductShelvesPicBean[] newArray(int size) {
            return new ProductShelvesPicBean[size];
        }
    };

    protected ProductShelvesPicBean(Parcel in) {
        this.mPic = in.readInt();
        this.hasShow = in.readByte() != 0;
        this.picPath = in.readString();
    }
}
