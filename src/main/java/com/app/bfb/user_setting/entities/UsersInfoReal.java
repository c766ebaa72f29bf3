/*
 * Carries a user account's profile, balances, earnings estimates and display switches, both as a
 * row in an ObjectBox box and as a Parcelable passed between Android components. The no-argument
 * constructor gives every field a non-null default. The Parcel constructor and readFromParcel
 * restore fields in exactly the order writeToParcel writes them, and CREATOR exposes that
 * constructor to the framework. The nested PushSetting and GroupInfo travel inside the same parcel
 * but, like the specialAuth list, are marked transient, so they live only in memory and in
 * parcels, never in the box.
 */
package com.app.bfb.user_setting.entities;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;
import io.objectbox.annotation.Transient;

import java.util.ArrayList;
import java.util.List;

@Entity
public class UsersInfoReal implements Parcelable {
    /**
     * Primary key of the box row. ObjectBox treats 0 as a new object and assigns an id on put,
     * which the cursor then writes back here.
     */
    @Id
    public long boxID;
    /**
     * Indexed so queries on this string key need not scan every row. It is a separate value from
     * boxID and is not the box key.
     */
    @Index
    public String id;
    public String ddusername;
    /**
     * Each filter_ field sits beside its plain counterpart but is stored and parceled as an
     * independent string; nothing in this class derives one from the other.
     */
    public String filter_ddusername;//隐藏版
    public String mobile;
    public String filter_mobile;//隐藏版
    public String alipay;
    public String filter_alipay;//隐藏版
    public String nickName;
    public String qq;
    public double jifenbao;
    public String realname;
    public String regtime;
    public String email;
    public String lastlogintime;
    public double money;//余额
    public double all_money;
    public double all_passive;
    public double total_money;//总利润
    /**
     * Not stored in the box; this list survives only in memory and through the parcel.
     */
    @Transient
    public List<String> specialAuth;//特殊权限
    public String relationAuth;//关系
    public String txstatus;//是否允许提现
    public double all_yitixian;//所有已提现
    /**
     * These amounts are held as strings and default to "0" rather than the empty string most other
     * text fields get, so code that parses them as numbers sees a valid value on a fresh object.
     */
    public String withdraw_money;//待提现的钱
    public String today_estimate;//今日预估
    public String yesterday_estimate;//昨日预估
    public String month_estimate;//本月预估
    public String last_month_money;//上月结算
    public String last_month_estimate;//上月预估
    public double sum_withdraw_money;//总提现金额
    public int if_fans;//是否有微信粉丝 0：无 1：有
    public int fans_day;//是否有粉丝3月内 0：无 1：有
    public String total_friends;//朋友数量
    public int period;
    public String updateTjr;//是否能改推荐人
    public String valid_members_all;//有效会员
    public String tjrname;//上级昵称
    public String filter_tjrname;//上级昵称（隐藏版）
    public String if_vip;//是否是vip
    public String yaoqingma;//邀请码
    public String filter_realname;//隐藏版
    public String check_alipay;//是否通过实名认证
    public String last_month;//上月
    public int user_grade;//角色等级
    public String role_img;//角色图片

    public String user_grade_url;
    public String avatar;

    public String team_management_wechat;
    public String superior_role;
    public String superior_mobile;
    /**
     * Like push_setting below, kept out of the box but written into the parcel as a nested
     * Parcelable.
     */
    @Transient
    public GroupInfo group_info;
    @Transient
    public PushSetting push_setting;

    public String area_code;
    public int if_order_hide;
    public String ifEnableModifyAccount;//是否能够修改账号
    public int if_order_history_hide;
    public int if_balance_hide;
    public int if_withdrawal_hide;
    public String webname;

    /**
     * Every reference field starts non-null: text gets "", amount strings and check_alipay get
     * "0", area_code gets "86", and the list and nested objects get fresh empty instances. Because
     * of this, a fresh object passes all of the cursor's null checks and every string column is
     * written on put.
     */
    public UsersInfoReal() {
        id = "";
        ddusername = "";
        filter_ddusername = "";
        mobile = "";
        filter_mobile = "";
        alipay = "";
        filter_alipay = "";
        nickName = "";
        qq = "";
        jifenbao = 0d;
        realname = "";
        regtime = "";
        email = "";
        lastlogintime = "";
        money = 0d;
        all_money = 0d;
        all_passive = 0d;
        total_money = 0d;
        // An empty list rather than null, so writeToParcel writes a zero-length list instead of
        // the null marker and the reader gets back an empty list.
        specialAuth = new ArrayList<>();
        relationAuth = "";
        txstatus = "";
        all_yitixian = 0d;
        withdraw_money = "0";
        today_estimate = "0";
        yesterday_estimate = "0";
        month_estimate = "0";
        last_month_money = "0";
        last_month_estimate = "0";
        sum_withdraw_money = 0d;
        if_fans = 0;
        fans_day = 0;
        total_friends = "";
        period = 0;
        updateTjr = "";
        valid_members_all = "";
        tjrname = "";
        filter_tjrname = "";
        if_vip = "";
        yaoqingma = "";
        filter_realname = "";
        check_alipay = "0";
        last_month = "";
        user_grade=0;
        role_img="";
        user_grade_url = "";
        avatar = "";
        team_management_wechat = "";
        superior_role = "";
        superior_mobile = "";
        group_info = new GroupInfo();
        push_setting = new PushSetting();
        area_code = "86";
        if_order_hide = 0;
        ifEnableModifyAccount = "";
        if_order_history_hide =0;
        if_balance_hide=0;
        if_withdrawal_hide=0;
        webname = "";
    }

    /**
     * Reads fields back in the exact sequence writeToParcel wrote them. Parcel values carry no
     * names, so one read out of place or missing shifts every later field onto the wrong data or
     * the wrong type.
     */
    protected UsersInfoReal(Parcel in) {
        boxID = in.readLong();
        id = in.readString();
        ddusername = in.readString();
        filter_ddusername = in.readString();
        mobile = in.readString();
        filter_mobile = in.readString();
        alipay = in.readString();
        filter_alipay = in.readString();
        nickName = in.readString();
        qq = in.readString();
        jifenbao = in.readDouble();
        realname = in.readString();
        regtime = in.readString();
        email = in.readString();
        lastlogintime = in.readString();
        money = in.readDouble();
        all_money = in.readDouble();
        all_passive = in.readDouble();
        total_money = in.readDouble();
        // Returns null if the writer had a null list, which then replaces the empty default.
        specialAuth = in.createStringArrayList();
        relationAuth = in.readString();
        txstatus = in.readString();
        all_yitixian = in.readDouble();
        withdraw_money = in.readString();
        today_estimate = in.readString();
        yesterday_estimate = in.readString();
        month_estimate = in.readString();
        last_month_money = in.readString();
        last_month_estimate = in.readString();
        sum_withdraw_money = in.readDouble();
        if_fans = in.readInt();
        fans_day = in.readInt();
        total_friends = in.readString();
        period = in.readInt();
        updateTjr = in.readString();
        valid_members_all = in.readString();
        tjrname = in.readString();
        filter_tjrname = in.readString();
        if_vip = in.readString();
        yaoqingma = in.readString();
        filter_realname = in.readString();
        check_alipay = in.readString();
        last_month = in.readString();
        user_grade = in.readInt();
        role_img = in.readString();

        user_grade_url = in.readString();
        avatar = in.readString();
        team_management_wechat = in.readString();
        superior_role = in.readString();
        superior_mobile = in.readString();
        // The nested class's loader is needed to locate its CREATOR; a null written by
        // writeParcelable comes back as null here, not as a default object.
        group_info = in.readParcelable(GroupInfo.class.getClassLoader());
        push_setting = in.readParcelable(PushSetting.class.getClassLoader());
        area_code = in.readString();
        if_order_hide = in.readInt();
        ifEnableModifyAccount = in.readString();
        if_order_history_hide = in.readInt();
        if_balance_hide = in.readInt();
        if_withdrawal_hide = in.readInt();
        webname = in.readString();
    }

    /**
     * This order is the wire format shared with the Parcel constructor and readFromParcel; a new
     * field must be added at the same position in all three. Box-only concerns do not apply: boxID
     * and the transient fields are all written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(boxID);
        dest.writeString(id);
        dest.writeString(ddusername);
        dest.writeString(filter_ddusername);
        dest.writeString(mobile);
        dest.writeString(filter_mobile);
        dest.writeString(alipay);
        dest.writeString(filter_alipay);
        dest.writeString(nickName);
        dest.writeString(qq);
        dest.writeDouble(jifenbao);
        dest.writeString(realname);
        dest.writeString(regtime);
        dest.writeString(email);
        dest.writeString(lastlogintime);
        dest.writeDouble(money);
        dest.writeDouble(all_money);
        dest.writeDouble(all_passive);
        dest.writeDouble(total_money);
        dest.writeStringList(specialAuth);
        dest.writeString(relationAuth);
        dest.writeString(txstatus);
        dest.writeDouble(all_yitixian);
        dest.writeString(withdraw_money);
        dest.writeString(today_estimate);
        dest.writeString(yesterday_estimate);
        dest.writeString(month_estimate);
        dest.writeString(last_month_money);
        dest.writeString(last_month_estimate);
        dest.writeDouble(sum_withdraw_money);
        dest.writeInt(if_fans);
        dest.writeInt(fans_day);
        dest.writeString(total_friends);
        dest.writeInt(period);
        dest.writeString(updateTjr);
        dest.writeString(valid_members_all);
        dest.writeString(tjrname);
        dest.writeString(filter_tjrname);
        dest.writeString(if_vip);
        dest.writeString(yaoqingma);
        dest.writeString(filter_realname);
        dest.writeString(check_alipay);
        dest.writeString(last_month);
        dest.writeInt(user_grade);
        dest.writeString(role_img);

        dest.writeString(user_grade_url);
        dest.writeString(avatar);
        dest.writeString(team_management_wechat);
        dest.writeString(superior_role);
        dest.writeString(superior_mobile);
        // flags are passed through unchanged to the nested objects.
        dest.writeParcelable(group_info, flags);
        dest.writeParcelable(push_setting, flags);
        dest.writeString(area_code);
        dest.writeInt(if_order_hide);
        dest.writeString(ifEnableModifyAccount);
        dest.writeInt(if_order_history_hide);
        dest.writeInt(if_balance_hide);
        dest.writeInt(if_withdrawal_hide);
        dest.writeString(webname);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Framework entry point for unparceling; Parcel finds it by this public static field name, so
     * it must stay public, static and named CREATOR.
     */
    public static final Creator<UsersInfoReal> CREATOR = new Creator<UsersInfoReal>() {
        @Override
        public UsersInfoReal createFromParcel(Parcel in) {
            return new UsersInfoReal(in);
        }

        @Override
        public UsersInfoReal[] newArray(int size) {
            return new UsersInfoReal[size];
        }
    };

    /**
     * Fills an existing instance from a parcel using the same sequence as the Parcel constructor,
     * so the two bodies must be kept identical. Unlike the constructor it reuses this object, so
     * every holder of a reference to it sees the new values.
     */
    public void readFromParcel(Parcel in) {
        boxID = in.readLong();
        id = in.readString();
        ddusername = in.readString();
        filter_ddusername = in.readString();
        mobile = in.readString();
        filter_mobile = in.readString();
        alipay = in.readString();
        filter_alipay = in.readString();
        nickName = in.readString();
        qq = in.readString();
        jifenbao = in.readDouble();
        realname = in.readString();
        regtime = in.readString();
        email = in.readString();
        lastlogintime = in.readString();
        money = in.readDouble();
        all_money = in.readDouble();
        all_passive = in.readDouble();
        total_money = in.readDouble();
        specialAuth = in.createStringArrayList();
        relationAuth = in.readString();
        txstatus = in.readString();
        all_yitixian = in.readDouble();
        withdraw_money = in.readString();
        today_estimate = in.readString();
        yesterday_estimate = in.readString();
        month_estimate = in.readString();
        last_month_money = in.readString();
        last_month_estimate = in.readString();
        sum_withdraw_money = in.readDouble();
        if_fans = in.readInt();
        fans_day = in.readInt();
        total_friends = in.readString();
        period = in.readInt();
        updateTjr = in.readString();
        valid_members_all = in.readString();
        tjrname = in.readString();
        filter_tjrname = in.readString();
        if_vip = in.readString();
        yaoqingma = in.readString();
        filter_realname = in.readString();
        check_alipay = in.readString();
        last_month = in.readString();
        user_grade = in.readInt();
        role_img = in.readString();

        user_grade_url=in.readString();
        avatar=in.readString();
        team_management_wechat = in.readString();
        superior_role = in.readString();
        superior_mobile = in.readString();
        group_info = in.readParcelable(GroupInfo.class.getClassLoader());
        push_setting = in.readParcelable(PushSetting.class.getClassLoader());
        area_code = in.readString();
        if_order_hide = in.readInt();
        ifEnableModifyAccount = in.readString();
        if_order_history_hide = in.readInt();
        if_balance_hide = in.readInt();
        if_withdrawal_hide = in.readInt();
        webname = in.readString();
    }

    /**
     * Three on/off switches; each is sent as one byte, 1 for true and 0 for false, in the order
     * written here.
     */
    public static class PushSetting implements Parcelable {
        public boolean team_benefits;//团队收益
        public boolean selected_activities;//精选活动
        public boolean system_notification;//系统通知

        public PushSetting() {
            this.team_benefits = false;
            this.selected_activities = false;
            this.system_notification = false;
        }

        protected PushSetting(Parcel in) {
            // Any nonzero byte reads as true, so only 0 turns a switch off.
            team_benefits = in.readByte() != 0;
            selected_activities = in.readByte() != 0;
            system_notification = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (team_benefits ? 1 : 0));
            dest.writeByte((byte) (selected_activities ? 1 : 0));
            dest.writeByte((byte) (system_notification ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PushSetting> CREATOR = new Creator<PushSetting>() {
            @Override
            public PushSetting createFromParcel(Parcel in) {
                return new PushSetting(in);
            }

            @Override
            public PushSetting[] newArray(int size) {
                return new PushSetting[size];
            }
        };
    }

    /**
     * Pairs a numeric group id with its name; the defaults 0 and "" hold whenever no value was set
     * or read.
     */
    public static class GroupInfo implements Parcelable {
        public long group_id;
        public String group_name;

        public GroupInfo() {
            this.group_id = 0L;
            this.group_name = "";
        }

        protected GroupInfo(Parcel in) {
            // Long first, then string, matching writeToParcel; swapping them would misread both.
            group_id = in.readLong();
            group_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(group_id);
            dest.writeString(group_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GroupInfo> CREATOR = new Creator<GroupInfo>() {
            @Override
            public GroupInfo createFromParcel(Parcel in) {
                return new GroupInfo(in);
            }

            @Override
            public GroupInfo[] newArray(int size) {
                return new GroupInfo[size];
            }
        };
    }
}
