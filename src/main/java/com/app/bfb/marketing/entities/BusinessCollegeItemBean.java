/*
 * Course item that can be passed between Android components in a Parcel. Every field has a
 * non-null default, so a bean built with the no-argument constructor can be shown without null
 * checks. The Parcel constructor and writeToParcel must handle the fields in the same order and
 * with the same types.
 */
package com.app.bfb.marketing.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessCollegeItemBean implements Parcelable {
    public int choose = 0;
    public String img = "";
    public String course_name = "";
    public String url = "";
    public int learn_nums = 0;
    public String course_id = "";
    public int like_nums = 0;
    public int share_nums = 0;
    public int is_like = 0;
    public String publish_date = "";




    public BusinessCollegeItemBean(){}

    /**
     * Reads in the exact order writeToParcel writes: int, three strings, int, string, three ints,
     * string. Adding or moving a field on one side only shifts every later read.
     */
    protected BusinessCollegeItemBean(Parcel in) {
        choose = in.readInt();
        img = in.readString();
        course_name = in.readString();
        url = in.readString();
        learn_nums = in.readInt();
        course_id = in.readString();
        like_nums = in.readInt();
        share_nums = in.readInt();
        is_like = in.readInt();
        publish_date = in.readString();
    }

    /**
     * Used by Android to rebuild items, and arrays of items, from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<BusinessCollegeItemBean> CREATOR = new Creator<BusinessCollegeItemBean>() {
        @Override
        public BusinessCollegeItemBean createFromParcel(Parcel in) {
            return new BusinessCollegeItemBean(in);
        }

        @Override
        public BusinessCollegeItemBean[] newArray(int size) {
            return new BusinessCollegeItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(choose);
        dest.writeString(img);
        dest.writeString(course_name);
        dest.writeString(url);
        dest.writeInt(learn_nums);
        dest.writeString(course_id);
        dest.writeInt(like_nums);
        dest.writeInt(share_nums);
        dest.writeInt(is_like);
        dest.writeString(publish_date);
    }
}
