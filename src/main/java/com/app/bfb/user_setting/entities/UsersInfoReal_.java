/*
 * Describes the UsersInfoReal entity to ObjectBox through one shared metadata instance. That
 * instance gives the entity's name, its numeric entity id, every persisted field as a Property,
 * the id field, a cursor factory and an id getter. ObjectBox reads these getters when it works
 * with boxes of this entity. The static Property fields can also be used directly in query
 * conditions to name a column. All of it is set once, during static initialization of the class.
 */
package com.app.bfb.user_setting.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UsersInfoReal_ implements EntityInfo<UsersInfoReal> {

    /**
     * Name the entity is stored under in the database; it holds the same text as __ENTITY_NAME.
     */
    public static final String __DB_NAME = "UsersInfoReal";
    /**
     * Numeric entity id from the model; getEntityId returns this same value as a literal, so the
     * two must change together.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "UsersInfoReal";
    public static final Class<UsersInfoReal> __ENTITY_CLASS = UsersInfoReal.class;
    /**
     * Produces the cursors that read and write UsersInfoReal rows; getCursorFactory hands out this
     * single shared factory.
     */
    public static final CursorFactory<UsersInfoReal> __CURSOR_FACTORY = new UsersInfoRealCursor.Factory();
    @Internal
    static final UsersInfoRealIdGetter __ID_GETTER = new UsersInfoRealIdGetter();
    /**
     * Declared before every Property because each Property constructor receives it. Java
     * initializes static fields in declaration order, so moving this line below them would hand
     * null to each of those constructors.
     */
    public static final UsersInfoReal_ __INSTANCE = new UsersInfoReal_();
    /**
     * Arguments are entity info, ordinal, property id, Java type and name. The extra true marks
     * this long field as the id property, and the last argument is its database name.
     */
    public static final Property<UsersInfoReal> boxID = new Property<UsersInfoReal>(__INSTANCE, 0, 1, long.class, "boxID", true, "boxID");
    /**
     * An ordinary String column despite its name; the entity's key is boxID, as __ID_PROPERTY and
     * the id getter show.
     */
    public static final Property<UsersInfoReal> id = new Property<UsersInfoReal>(__INSTANCE, 1, 2, String.class, "id");

    public static final Property<UsersInfoReal> ddusername = new Property<UsersInfoReal>(__INSTANCE, 2, 3, String.class, "ddusername");

    public static final Property<UsersInfoReal> filter_ddusername = new Property<UsersInfoReal>(__INSTANCE, 3, 4, String.class, "filter_ddusername");

    public static final Property<UsersInfoReal> mobile = new Property<UsersInfoReal>(__INSTANCE, 4, 5, String.class, "mobile");

    public static final Property<UsersInfoReal> filter_mobile = new Property<UsersInfoReal>(__INSTANCE, 5, 6, String.class, "filter_mobile");

    public static final Property<UsersInfoReal> alipay = new Property<UsersInfoReal>(__INSTANCE, 6, 7, String.class, "alipay");

    public static final Property<UsersInfoReal> filter_alipay = new Property<UsersInfoReal>(__INSTANCE, 7, 8, String.class, "filter_alipay");

    public static final Property<UsersInfoReal> nickName = new Property<UsersInfoReal>(__INSTANCE, 8, 9, String.class, "nickName");

    public static final Property<UsersInfoReal> qq = new Property<UsersInfoReal>(__INSTANCE, 9, 10, String.class, "qq");

    /**
     * Amount-like fields are split by type: jifenbao, money and the other totals are double, while
     * withdraw_money and the estimates are String, so query conditions must use the matching type.
     */
    public static final Property<UsersInfoReal> jifenbao = new Property<UsersInfoReal>(__INSTANCE, 10, 11, double.class, "jifenbao");

    public static final Property<UsersInfoReal> realname = new Property<UsersInfoReal>(__INSTANCE, 11, 12, String.class, "realname");

    public static final Property<UsersInfoReal> regtime = new Property<UsersInfoReal>(__INSTANCE, 12, 13, String.class, "regtime");

    public static final Property<UsersInfoReal> email = new Property<UsersInfoReal>(__INSTANCE, 13, 14, String.class, "email");

    public static final Property<UsersInfoReal> lastlogintime = new Property<UsersInfoReal>(__INSTANCE, 14, 15, String.class, "lastlogintime");

    public static final Property<UsersInfoReal> money = new Property<UsersInfoReal>(__INSTANCE, 15, 16, double.class, "money");

    public static final Property<UsersInfoReal> all_money = new Property<UsersInfoReal>(__INSTANCE, 16, 17, double.class, "all_money");

    public static final Property<UsersInfoReal> all_passive = new Property<UsersInfoReal>(__INSTANCE, 17, 18, double.class, "all_passive");

    public static final Property<UsersInfoReal> total_money = new Property<UsersInfoReal>(__INSTANCE, 18, 19, double.class, "total_money");

    public static final Property<UsersInfoReal> relationAuth = new Property<UsersInfoReal>(__INSTANCE, 19, 20, String.class, "relationAuth");

    public static final Property<UsersInfoReal> txstatus = new Property<UsersInfoReal>(__INSTANCE, 20, 21, String.class, "txstatus");

    public static final Property<UsersInfoReal> all_yitixian = new Property<UsersInfoReal>(__INSTANCE, 21, 22, double.class, "all_yitixian");

    public static final Property<UsersInfoReal> withdraw_money = new Property<UsersInfoReal>(__INSTANCE, 22, 23, String.class, "withdraw_money");

    public static final Property<UsersInfoReal> today_estimate = new Property<UsersInfoReal>(__INSTANCE, 23, 24, String.class, "today_estimate");

    /**
     * Property ids need not follow ordinals. Here ordinal 24 carries id 41, while month_estimate
     * at ordinal 25 carries id 25. The id, not the position, ties a field to the entity model, so
     * it must agree with that model.
     */
    public static final Property<UsersInfoReal> yesterday_estimate = new Property<UsersInfoReal>(__INSTANCE, 24, 41, String.class, "yesterday_estimate");

    public static final Property<UsersInfoReal> month_estimate = new Property<UsersInfoReal>(__INSTANCE, 25, 25, String.class, "month_estimate");

    public static final Property<UsersInfoReal> last_month_money = new Property<UsersInfoReal>(__INSTANCE, 26, 26, String.class, "last_month_money");

    public static final Property<UsersInfoReal> last_month_estimate = new Property<UsersInfoReal>(__INSTANCE, 27, 42, String.class, "last_month_estimate");

    public static final Property<UsersInfoReal> sum_withdraw_money = new Property<UsersInfoReal>(__INSTANCE, 28, 27, double.class, "sum_withdraw_money");

    /**
     * if_fans, fans_day, period, user_grade and the if_*_hide fields are int columns, while if_vip
     * and ifEnableModifyAccount are Strings.
     */
    public static final Property<UsersInfoReal> if_fans = new Property<UsersInfoReal>(__INSTANCE, 29, 28, int.class, "if_fans");

    public static final Property<UsersInfoReal> fans_day = new Property<UsersInfoReal>(__INSTANCE, 30, 29, int.class, "fans_day");

    public static final Property<UsersInfoReal> total_friends = new Property<UsersInfoReal>(__INSTANCE, 31, 30, String.class, "total_friends");

    public static final Property<UsersInfoReal> period = new Property<UsersInfoReal>(__INSTANCE, 32, 31, int.class, "period");

    public static final Property<UsersInfoReal> updateTjr = new Property<UsersInfoReal>(__INSTANCE, 33, 32, String.class, "updateTjr");

    public static final Property<UsersInfoReal> valid_members_all = new Property<UsersInfoReal>(__INSTANCE, 34, 33, String.class, "valid_members_all");

    public static final Property<UsersInfoReal> tjrname = new Property<UsersInfoReal>(__INSTANCE, 35, 34, String.class, "tjrname");

    public static final Property<UsersInfoReal> filter_tjrname = new Property<UsersInfoReal>(__INSTANCE, 36, 35, String.class, "filter_tjrname");

    public static final Property<UsersInfoReal> if_vip = new Property<UsersInfoReal>(__INSTANCE, 37, 36, String.class, "if_vip");

    public static final Property<UsersInfoReal> yaoqingma = new Property<UsersInfoReal>(__INSTANCE, 38, 37, String.class, "yaoqingma");

    public static final Property<UsersInfoReal> filter_realname = new Property<UsersInfoReal>(__INSTANCE, 39, 38, String.class, "filter_realname");

    public static final Property<UsersInfoReal> check_alipay = new Property<UsersInfoReal>(__INSTANCE, 40, 39, String.class, "check_alipay");

    public static final Property<UsersInfoReal> last_month = new Property<UsersInfoReal>(__INSTANCE, 41, 40, String.class, "last_month");

    public static final Property<UsersInfoReal> user_grade = new Property<UsersInfoReal>(__INSTANCE, 42, 43, int.class, "user_grade");

    public static final Property<UsersInfoReal> role_img = new Property<UsersInfoReal>(__INSTANCE, 43, 44, String.class, "role_img");

    public static final Property<UsersInfoReal> user_grade_url = new Property<UsersInfoReal>(__INSTANCE, 44, 45, String.class, "user_grade_url");

    public static final Property<UsersInfoReal> avatar = new Property<UsersInfoReal>(__INSTANCE, 45, 46, String.class, "avatar");

    public static final Property<UsersInfoReal> team_management_wechat = new Property<UsersInfoReal>(__INSTANCE, 46, 47, String.class, "team_management_wechat");

    public static final Property<UsersInfoReal> superior_role = new Property<UsersInfoReal>(__INSTANCE, 47, 48, String.class, "superior_role");

    public static final Property<UsersInfoReal> superior_mobile = new Property<UsersInfoReal>(__INSTANCE, 48, 49, String.class, "superior_mobile");

    public static final Property<UsersInfoReal> area_code = new Property<UsersInfoReal>(__INSTANCE, 49, 50, String.class, "area_code");

    /**
     * Ids jump from 50 to 52 here; no property in this class uses id 51.
     */
    public static final Property<UsersInfoReal> if_order_hide = new Property<UsersInfoReal>(__INSTANCE, 50, 52, int.class, "if_order_hide");

    public static final Property<UsersInfoReal> ifEnableModifyAccount = new Property<UsersInfoReal>(__INSTANCE, 51, 53, String.class, "ifEnableModifyAccount");

    public static final Property<UsersInfoReal> if_order_history_hide = new Property<UsersInfoReal>(__INSTANCE, 52, 54, int.class, "if_order_history_hide");

    public static final Property<UsersInfoReal> if_balance_hide = new Property<UsersInfoReal>(__INSTANCE, 53, 55, int.class, "if_balance_hide");

    public static final Property<UsersInfoReal> if_withdrawal_hide = new Property<UsersInfoReal>(__INSTANCE, 54, 56, int.class, "if_withdrawal_hide");

    public static final Property<UsersInfoReal> webname = new Property<UsersInfoReal>(__INSTANCE, 55, 57, String.class, "webname");

    /**
     * Entries are listed in ordinal order, from boxID at index 0 to webname at index 55, for 56 in
     * all. The index of each entry equals the second constructor argument of its Property, so
     * adding a field means keeping these two in step.
     */
    @SuppressWarnings("unchecked")
    public static final Property<UsersInfoReal>[] __ALL_PROPERTIES = new Property[]{
            boxID,
            id,
            ddusername,
            filter_ddusername,
            mobile,
            filter_mobile,
            alipay,
            filter_alipay,
            nickName,
            qq,
            jifenbao,
            realname,
            regtime,
            email,
            lastlogintime,
            money,
            all_money,
            all_passive,
            total_money,
            relationAuth,
            txstatus,
            all_yitixian,
            withdraw_money,
            today_estimate,
            yesterday_estimate,
            month_estimate,
            last_month_money,
            last_month_estimate,
            sum_withdraw_money,
            if_fans,
            fans_day,
            total_friends,
            period,
            updateTjr,
            valid_members_all,
            tjrname,
            filter_tjrname,
            if_vip,
            yaoqingma,
            filter_realname,
            check_alipay,
            last_month,
            user_grade,
            role_img,
            user_grade_url,
            avatar,
            team_management_wechat,
            superior_role,
            superior_mobile,
            area_code,
            if_order_hide,
            ifEnableModifyAccount,
            if_order_history_hide,
            if_balance_hide,
            if_withdrawal_hide,
            webname
    };
    /**
     * Must come after the boxID declaration, or static initialization would store null here.
     */
    public static final Property<UsersInfoReal> __ID_PROPERTY = boxID;

    @Override
    public Class<UsersInfoReal> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<UsersInfoReal>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UsersInfoReal> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UsersInfoReal> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UsersInfoReal> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        // Returns the literal 2, the same value as __ENTITY_ID, instead of reading the constant.
        return 2;
    }

    @Internal
    static final class UsersInfoRealIdGetter implements IdGetter<UsersInfoReal> {
        @Override
        public long getId(UsersInfoReal object) {
            // Reads the public boxID field directly, so a null object throws NullPointerException.
            // ObjectBox treats an id of 0 as an object that has not yet been put.
            return object.boxID;
        }
    }
}
