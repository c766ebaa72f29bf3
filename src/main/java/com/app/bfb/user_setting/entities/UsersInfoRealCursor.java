/*
 * Writes UsersInfoReal objects into their ObjectBox box through the native cursor API. Static
 * fields cache each stored property's numeric id from the UsersInfoReal_ metadata once per class
 * load, Factory builds a cursor for a given transaction and native handle, and put hands the
 * entity's fields to the store in fixed-size batches. The batches must run in order: the first
 * carries flag 1 to open the put, the middle ones carry 0, and the last carries flag 2, which
 * completes the write and returns the row id. The entity's transient fields are never read here.
 */
package com.app.bfb.user_setting.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UsersInfoRealCursor extends Cursor<UsersInfoReal> {
  /**
   * Reads boxID from an entity on behalf of getId.
   */
  private final static UsersInfoReal_.UsersInfoRealIdGetter ID_GETTER = UsersInfoReal_.__ID_GETTER;

  /**
   * Resolved once when the class loads; put passes each id so the store knows which column a value
   * belongs to.
   */
  private final static int __ID_id = UsersInfoReal_.id.id;
  private final static int __ID_ddusername = UsersInfoReal_.ddusername.id;
  private final static int __ID_filter_ddusername = UsersInfoReal_.filter_ddusername.id;
  private final static int __ID_mobile = UsersInfoReal_.mobile.id;
  private final static int __ID_filter_mobile = UsersInfoReal_.filter_mobile.id;
  private final static int __ID_alipay = UsersInfoReal_.alipay.id;
  private final static int __ID_filter_alipay = UsersInfoReal_.filter_alipay.id;
  private final static int __ID_nickName = UsersInfoReal_.nickName.id;
  private final static int __ID_qq = UsersInfoReal_.qq.id;
  private final static int __ID_jifenbao = UsersInfoReal_.jifenbao.id;
  private final static int __ID_realname = UsersInfoReal_.realname.id;
  private final static int __ID_regtime = UsersInfoReal_.regtime.id;
  private final static int __ID_email = UsersInfoReal_.email.id;
  private final static int __ID_lastlogintime = UsersInfoReal_.lastlogintime.id;
  private final static int __ID_money = UsersInfoReal_.money.id;
  private final static int __ID_all_money = UsersInfoReal_.all_money.id;
  private final static int __ID_all_passive = UsersInfoReal_.all_passive.id;
  private final static int __ID_total_money = UsersInfoReal_.total_money.id;
  private final static int __ID_relationAuth = UsersInfoReal_.relationAuth.id;
  private final static int __ID_txstatus = UsersInfoReal_.txstatus.id;
  private final static int __ID_all_yitixian = UsersInfoReal_.all_yitixian.id;
  private final static int __ID_withdraw_money = UsersInfoReal_.withdraw_money.id;
  private final static int __ID_today_estimate = UsersInfoReal_.today_estimate.id;
  private final static int __ID_yesterday_estimate = UsersInfoReal_.yesterday_estimate.id;
  private final static int __ID_month_estimate = UsersInfoReal_.month_estimate.id;
  private final static int __ID_last_month_money = UsersInfoReal_.last_month_money.id;
  private final static int __ID_last_month_estimate = UsersInfoReal_.last_month_estimate.id;
  private final static int __ID_sum_withdraw_money = UsersInfoReal_.sum_withdraw_money.id;
  private final static int __ID_if_fans = UsersInfoReal_.if_fans.id;
  private final static int __ID_fans_day = UsersInfoReal_.fans_day.id;
  private final static int __ID_total_friends = UsersInfoReal_.total_friends.id;
  private final static int __ID_period = UsersInfoReal_.period.id;
  private final static int __ID_updateTjr = UsersInfoReal_.updateTjr.id;
  private final static int __ID_valid_members_all = UsersInfoReal_.valid_members_all.id;
  private final static int __ID_tjrname = UsersInfoReal_.tjrname.id;
  private final static int __ID_filter_tjrname = UsersInfoReal_.filter_tjrname.id;
  private final static int __ID_if_vip = UsersInfoReal_.if_vip.id;
  private final static int __ID_yaoqingma = UsersInfoReal_.yaoqingma.id;
  private final static int __ID_filter_realname = UsersInfoReal_.filter_realname.id;
  private final static int __ID_check_alipay = UsersInfoReal_.check_alipay.id;
  private final static int __ID_last_month = UsersInfoReal_.last_month.id;
  private final static int __ID_user_grade = UsersInfoReal_.user_grade.id;
  private final static int __ID_role_img = UsersInfoReal_.role_img.id;

  private final static int __ID_user_grade_url = UsersInfoReal_.user_grade_url.id;
  private final static int __ID_avatar = UsersInfoReal_.avatar.id;
  private final static int __ID_team_management_wechat = UsersInfoReal_.team_management_wechat.id;
  private final static int __ID_superior_role = UsersInfoReal_.superior_role.id;
  private final static int __ID_superior_mobile = UsersInfoReal_.superior_mobile.id;
  private final static int __ID_area_code = UsersInfoReal_.area_code.id;
  private final static int __ID_if_order_hide = UsersInfoReal_.if_order_hide.id;
  private final static int __ID_ifEnableModifyAccount = UsersInfoReal_.ifEnableModifyAccount.id;
  private final static int __ID_if_order_history_hide = UsersInfoReal_.if_order_history_hide.id;
  private final static int __ID_if_balance_hide = UsersInfoReal_.if_balance_hide.id;
  private final static int __ID_if_withdrawal_hide = UsersInfoReal_.if_withdrawal_hide.id;
  private final static int __ID_webname = UsersInfoReal_.webname.id;

  /**
   * Binds the cursor to one transaction and its native handle; UsersInfoReal_.__INSTANCE supplies
   * the entity metadata the base class needs.
   */
  public UsersInfoRealCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
    super(tx, cursorHandle, UsersInfoReal_.__INSTANCE, boxStoreForEntities);
  }

  /**
   * Gives the store a way to create a cursor for this entity for each transaction and native
   * handle it supplies.
   */
  @Internal
  static final class Factory implements CursorFactory<UsersInfoReal> {
    @Override
    public Cursor<UsersInfoReal> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
      return new UsersInfoRealCursor(tx, cursorHandle, boxStoreForEntities);
    }
  }

  /**
   * Returns the entity's current boxID, which is 0 unless it was set directly or assigned by an
   * earlier put.
   */
  @Override
  public long getId(UsersInfoReal entity) {
    return ID_GETTER.getId(entity);
  }

  /**
   * Puts an object into its box.
   *
   * @return The ID of the object within its box.
   */
  @Override
  public long put(UsersInfoReal entity) {
    // Each string goes out with its property id only when non-null. A null gets id 0, which leaves
    // that slot unused, so no value is written for the property rather than an empty string. With
    // the no-argument constructor's defaults, all forty strings are non-null.
    String id = entity.id;
    int __id = id != null ? __ID_id : 0;
    String ddusername = entity.ddusername;
    int __id2 = ddusername != null ? __ID_ddusername : 0;
    String filter_ddusername = entity.filter_ddusername;
    int __id3 = filter_ddusername != null ? __ID_filter_ddusername : 0;
    String mobile = entity.mobile;
    int __id4 = mobile != null ? __ID_mobile : 0;

    // Flag 1 marks this as the first collect call of the put. The key argument after cursor stays
    // 0 on every call until the last one, which passes boxID.
    collect400000(cursor, 0, 1, __id,id,__id2,ddusername,__id3,filter_ddusername,__id4,mobile);
    String filter_mobile = entity.filter_mobile;
    int __id5 = filter_mobile != null ? __ID_filter_mobile : 0;
    String alipay = entity.alipay;
    int __id6 = alipay != null ? __ID_alipay : 0;
    String filter_alipay = entity.filter_alipay;
    int __id7 = filter_alipay != null ? __ID_filter_alipay : 0;
    String nickName = entity.nickName;
    int __id8 = nickName != null ? __ID_nickName : 0;

    // Strings go four per call in a fixed order; the forty stored strings fill ten such calls, and
    // all ten must run before the numeric batches.
    collect400000(cursor, 0, 0, __id5,filter_mobile,__id6,alipay,__id7,filter_alipay,__id8,nickName);
    String qq = entity.qq;
    int __id9 = qq != null ? __ID_qq : 0;
    String realname = entity.realname;
    int __id10 = realname != null ? __ID_realname : 0;
    String regtime = entity.regtime;
    int __id11 = regtime != null ? __ID_regtime : 0;
    String email = entity.email;
    int __id12 = email != null ? __ID_email : 0;

    collect400000(cursor, 0, 0, __id9,qq,__id10,realname,__id11,regtime,__id12,email);
    String lastlogintime = entity.lastlogintime;
    int __id13 = lastlogintime != null ? __ID_lastlogintime : 0;
    String relationAuth = entity.relationAuth;
    int __id14 = relationAuth != null ? __ID_relationAuth : 0;
    String txstatus = entity.txstatus;
    int __id15 = txstatus != null ? __ID_txstatus : 0;
    String withdraw_money = entity.withdraw_money;
    int __id16 = withdraw_money != null ? __ID_withdraw_money : 0;

    collect400000(cursor, 0, 0, __id13,lastlogintime,__id14,relationAuth,__id15,txstatus,__id16,withdraw_money);
    String today_estimate = entity.today_estimate;
    int __id17 = today_estimate != null ? __ID_today_estimate : 0;
    String yesterday_estimate = entity.yesterday_estimate;
    int __id18 = yesterday_estimate != null ? __ID_yesterday_estimate : 0;
    String month_estimate = entity.month_estimate;
    int __id19 = month_estimate != null ? __ID_month_estimate : 0;
    String last_month_money = entity.last_month_money;
    int __id20 = last_month_money != null ? __ID_last_month_money : 0;

    collect400000(cursor, 0, 0, __id17,today_estimate,__id18,yesterday_estimate,__id19,month_estimate,__id20,last_month_money);
    String last_month_estimate = entity.last_month_estimate;
    int __id21 = last_month_estimate != null ? __ID_last_month_estimate : 0;
    String total_friends = entity.total_friends;
    int __id22 = total_friends != null ? __ID_total_friends : 0;
    String updateTjr = entity.updateTjr;
    int __id23 = updateTjr != null ? __ID_updateTjr : 0;
    String valid_members_all = entity.valid_members_all;
    int __id24 = valid_members_all != null ? __ID_valid_members_all : 0;

    collect400000(cursor, 0, 0, __id21,last_month_estimate,__id22,total_friends,__id23,updateTjr,__id24,valid_members_all);
    String tjrname = entity.tjrname;
    int __id25 = tjrname != null ? __ID_tjrname : 0;
    String filter_tjrname = entity.filter_tjrname;
    int __id26 = filter_tjrname != null ? __ID_filter_tjrname : 0;
    String if_vip = entity.if_vip;
    int __id27 = if_vip != null ? __ID_if_vip : 0;
    String yaoqingma = entity.yaoqingma;
    int __id28 = yaoqingma != null ? __ID_yaoqingma : 0;

    collect400000(cursor, 0, 0, __id25,tjrname,__id26,filter_tjrname,__id27,if_vip,__id28,yaoqingma);
    String filter_realname = entity.filter_realname;
    int __id29 = filter_realname != null ? __ID_filter_realname : 0;
    String check_alipay = entity.check_alipay;
    int __id30 = check_alipay != null ? __ID_check_alipay : 0;
    String last_month = entity.last_month;
    int __id31 = last_month != null ? __ID_last_month : 0;
    String role_img = entity.role_img;
    int __id32 = role_img != null ? __ID_role_img : 0;

    collect400000(cursor, 0, 0, __id29,filter_realname,__id30,check_alipay,__id31,last_month,__id32,role_img);
    String user_grade_url = entity.user_grade_url;
    int __id33 = user_grade_url != null ? __ID_user_grade_url : 0;
    String avatar = entity.avatar;
    int __id34 = avatar != null ? __ID_avatar : 0;
    String team_management_wechat = entity.team_management_wechat;
    int __id35 = team_management_wechat != null ? __ID_team_management_wechat : 0;
    String superior_role = entity.superior_role;
    int __id36 = superior_role != null ? __ID_superior_role : 0;

    collect400000(cursor, 0, 0, __id33,user_grade_url,__id34,avatar,__id35,team_management_wechat,__id36,superior_role);
    String superior_mobile = entity.superior_mobile;
    int __id37 = superior_mobile != null ? __ID_superior_mobile : 0;
    String area_code = entity.area_code;
    int __id38 = area_code != null ? __ID_area_code : 0;
    String ifEnableModifyAccount = entity.ifEnableModifyAccount;
    int __id39 = ifEnableModifyAccount != null ? __ID_ifEnableModifyAccount : 0;
    String webname = entity.webname;
    int __id40 = webname != null ? __ID_webname : 0;
    // Last string batch; numbers follow.
    collect400000(cursor, 0, 0, __id37,superior_mobile,__id38,area_code,__id39,ifEnableModifyAccount,__id40,webname);

    // Numeric batch with two integer slots, three float slots and three double slots. The entity
    // has no float fields, so those slots carry id 0 and are ignored. This call carries if_fans,
    // fans_day, jifenbao, money and all_money.
    collect002033(cursor, 0, 0,
            __ID_if_fans, entity.if_fans,
            __ID_fans_day, entity.fans_day,
            0, 0.0F,
            0, 0.0F,
            0, 0.0F,
            __ID_jifenbao, entity.jifenbao,
            __ID_money, entity.money,
            __ID_all_money, entity.all_money);
    // Second numeric batch: period, user_grade, all_passive, total_money and all_yitixian, again
    // leaving the float slots unused.
    collect002033(cursor, 0, 0,
            __ID_period, entity.period,
            __ID_user_grade, entity.user_grade,
            0, 0.0F,
            0, 0.0F,
            0, 0.0F,
            __ID_all_passive, entity.all_passive,
            __ID_total_money, entity.total_money,
            __ID_all_yitixian, entity.all_yitixian);

    // Final call: it passes the current boxID and flag 2 to complete the put, and returns the id
    // the store used. Its string and byte-array slots stay empty, the four hide switches fill four
    // integer slots, and sum_withdraw_money takes the only double slot. For a new user with boxID
    // 0 the store picks an id, say 5, and returns it; a later put of the same object then passes 5
    // and overwrites that row.
    long __assignedId = collect313311(cursor, entity.boxID, 2,
            0, null, 0, null, 0, null,
            0, null,
            __ID_if_order_hide, entity.if_order_hide,
            __ID_if_order_history_hide, entity.if_order_history_hide,
            __ID_if_balance_hide, entity.if_balance_hide,
            __ID_if_withdrawal_hide, entity.if_withdrawal_hide,
            0, 0,
            0, 0,
            0, 0.0F,
            __ID_sum_withdraw_money, entity.sum_withdraw_money);
    // Writing the id back makes the next put of this object update the same row instead of adding
    // a new one.
    entity.boxID = __assignedId;
    return __assignedId;
  }
}
