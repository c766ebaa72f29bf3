/*
 * Assembles an ObjectBox BoxStoreBuilder for four entity types by serialising a hand-written
 * schema model to bytes and pairing it with each entity's generated info object. createBoxStore
 * calls buildModel, which records the highest entity and index ids and then registers
 * LastMonthIncome, MyAppsObjectBoxBean, UserPathInfo and UsersInfoReal one at a time before
 * calling build. Each entity, property and index is identified by an id and uid pair. Each
 * lastXxxId call repeats the pair of the highest id in its group, so adding or renumbering a
 * member means updating that summary too.
 */
package unnamed;

import com.app.bfb.start_up.entities.UserPathInfo_;
import com.app.bfb.user_setting.entities.MyAppsObjectBoxBean_;
import com.app.bfb.user_setting.entities.UsersInfoReal_;
import com.app.bfb.wallet.entities.LastMonthIncome_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class BoxStoreFactory {
    /**
     * Returns the builder rather than an opened store, so the caller can add settings such as a
     * directory or Android context and then call build() to open it.
     */
    public static BoxStoreBuilder createBoxStore() {
        // The model bytes go in first; the entity() calls below then attach the runtime info
        // objects for the same four entities the model declares.
        BoxStoreBuilder builder = new BoxStoreBuilder(buildModel());
        builder.entity(LastMonthIncome_.__INSTANCE);
        builder.entity(MyAppsObjectBoxBean_.__INSTANCE);
        builder.entity(UserPathInfo_.__INSTANCE);
        builder.entity(UsersInfoReal_.__INSTANCE);
        return builder;
    }

    private static byte[] buildModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity ids used below are 5, 7, 3 and 2; the highest is 7, and this pair is exactly
        // MyAppsObjectBoxBean's id and uid.
        modelBuilder.lastEntityId(7, 3673491892612601931L);
        // Index ids below are 5, 7, 3 and 2, one per entity; 7 with this uid is the index on
        // MyAppsObjectBoxBean's uid property.
        modelBuilder.lastIndexId(7, 4970375861683252958L);
        // Zero id and uid because none of the four entities declares a relation.
        modelBuilder.lastRelationId(0, 0L);
        registerLastMonthIncome(modelBuilder);
        registerMyAppsObjectBoxBean(modelBuilder);
        registerUserPathInfo(modelBuilder);
        registerUsersInfoReal(modelBuilder);
        // build() runs only after every register method has closed its entity with entityDone, so
        // the serialised model contains all four.
        return modelBuilder.build();
    }

    private static void registerLastMonthIncome(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LastMonthIncome");
        // Property ids here run 1, 2 and then 4 to 15, so 3 is not used; lastPropertyId carries
        // the pair of id 15, the final property.
        entityBuilder.id(5, 6973531505002637130L).lastPropertyId(15, 3310432221505493975L);
        // All four entities here are given the flags value 1.
        entityBuilder.flags(1);
        // boxID is declared the same way in all four entities, with id 1, type code 6 and flags 1,
        // and it is the only property of each with those flags.
        entityBuilder.property("boxID", 6)
                .id(1, 5184694276500984200L)
                .flags(1);
        // The one indexed property of this entity: type code 9 plus flags 2048 and index id 5,
        // which is one of the ids summarised by lastIndexId.
        entityBuilder.property("uid", 9)
                .id(2, 5536457152045138688L)
                .flags(2048)
                .indexId(5, 4380845805756318491L);
        // Ids jump from 2 to 4 here, the gap noted at lastPropertyId.
        entityBuilder.property("last_month", 9)
                .id(4, 7948135253935641683L);
        entityBuilder.property("sum_withdraw_money", 9)
                .id(5, 1613359535161870650L);
        entityBuilder.property("today_estimate", 9)
                .id(6, 4669631435202483878L);
        entityBuilder.property("yesterday_estimate", 9)
                .id(7, 2662990867806327549L);
        entityBuilder.property("month_estimate", 9)
                .id(8, 1335692673848859182L);
        entityBuilder.property("last_month_estimate", 9)
                .id(9, 7751926745867158502L);
        entityBuilder.property("month_income_estimate", 9)
                .id(10, 1491209813719527817L);
        entityBuilder.property("month_income_estimate_title", 9)
                .id(11, 2843873604076221671L);
        entityBuilder.property("month_income_estimate_date", 9)
                .id(12, 1957657111019708079L);
        entityBuilder.property("last_month_income_estimate", 9)
                .id(13, 2332276147320283273L);
        entityBuilder.property("last_month_income_estimate_title", 9)
                .id(14, 6807410595144028876L);
        entityBuilder.property("last_month_income_estimate_date", 9)
                .id(15, 3310432221505493975L);
        // entityDone closes this entity; the next modelBuilder.entity call in buildModel starts
        // the following one, so this call must stay last in the method.
        entityBuilder.entityDone();
    }

    private static void registerMyAppsObjectBoxBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MyAppsObjectBoxBean");
        // Entity id 7 is the highest in the model, which is why buildModel's lastEntityId repeats
        // this exact pair; its three properties use ids 1 to 3 with no gaps.
        entityBuilder.id(7, 3673491892612601931L).lastPropertyId(3, 6308216318479663843L);
        entityBuilder.flags(1);
        entityBuilder.property("boxID", 6)
                .id(1, 8639766663711670612L)
                .flags(1);
        // Index id 7 with this uid is the highest index id in the model and is mirrored by
        // lastIndexId in buildModel.
        entityBuilder.property("uid", 9)
                .id(2, 7199769726701391819L)
                .flags(2048)
                .indexId(7, 4970375861683252958L);
        // Besides boxID and the indexed uid, this string column is the entity's only property.
        entityBuilder.property("json", 9)
                .id(3, 6308216318479663843L);
        entityBuilder.entityDone();
    }

    private static void registerUserPathInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserPathInfo");
        // Entity id 3, with properties numbered 1 to 6 without gaps; lastPropertyId repeats the
        // pair of tag, id 6.
        entityBuilder.id(3, 8686014793688290397L).lastPropertyId(6, 377881879358572958L);
        entityBuilder.flags(1);
        entityBuilder.property("boxID", 6)
                .id(1, 2167252340128699636L)
                .flags(1);
        // Here the indexed string column is named id and is separate from boxID; its index id is
        // 3.
        entityBuilder.property("id", 9)
                .id(2, 4042273641680973273L)
                .flags(2048)
                .indexId(3, 8717822222586385133L);
        entityBuilder.property("data_id", 9)
                .id(3, 7811801791862629612L);
        entityBuilder.property("timestamp", 9)
                .id(4, 3290380535535801500L);
        entityBuilder.property("routes", 9)
                .id(5, 6103573423508276082L);
        entityBuilder.property("tag", 9)
                .id(6, 377881879358572958L);
        entityBuilder.entityDone();
    }

    private static void registerUsersInfoReal(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UsersInfoReal");
        // lastPropertyId 57 repeats the uid of webname, the highest id. Id 51 is not used, and ids
        // 41 and 42 appear among lower ids, so declaration order does not follow id order.
        entityBuilder.id(2, 7379575789204592278L).lastPropertyId(57, 3156582569067796221L);
        entityBuilder.flags(1);
        entityBuilder.property("boxID", 6)
                .id(1, 7383360859848137344L)
                .flags(1);
        // The only indexed property of this entity, with index id 2, the lowest index id in the
        // model.
        entityBuilder.property("id", 9)
                .id(2, 442175615258111848L)
                .flags(2048)
                .indexId(2, 3681564052894910633L);
        entityBuilder.property("ddusername", 9)
                .id(3, 810667770222806377L);
        entityBuilder.property("filter_ddusername", 9)
                .id(4, 2249597497053772576L);
        entityBuilder.property("mobile", 9)
                .id(5, 4476294451201353041L);
        entityBuilder.property("filter_mobile", 9)
                .id(6, 2883172317243530458L);
        entityBuilder.property("alipay", 9)
                .id(7, 901125845416149474L);
        entityBuilder.property("filter_alipay", 9)
                .id(8, 3446373593402355606L);
        entityBuilder.property("nickName", 9)
                .id(9, 2129841185816478631L);
        entityBuilder.property("qq", 9)
                .id(10, 1057939403812987745L);
        entityBuilder.property("jifenbao", 8)
                .id(11, 7750542025528192457L);
        entityBuilder.property("realname", 9)
                .id(12, 6582058297096671206L);
        entityBuilder.property("regtime", 9)
                .id(13, 3735498230491218970L);
        entityBuilder.property("email", 9)
                .id(14, 978753531256473188L);
        entityBuilder.property("lastlogintime", 9)
                .id(15, 1886723003653394204L);
        entityBuilder.property("money", 8)
                .id(16, 6673802842029123592L);
        entityBuilder.property("all_money", 8)
                .id(17, 1511632078312396341L);
        entityBuilder.property("all_passive", 8)
                .id(18, 7038587758429015222L);
        entityBuilder.property("total_money", 8)
                .id(19, 8156861437693851466L);
        entityBuilder.property("relationAuth", 9)
                .id(20, 500112504171202108L);
        entityBuilder.property("txstatus", 9)
                .id(21, 6253884712426273385L);
        entityBuilder.property("all_yitixian", 8)
                .id(22, 2946347397856903001L);
        entityBuilder.property("withdraw_money", 9)
                .id(23, 8733097541863294990L);
        entityBuilder.property("today_estimate", 9)
                .id(24, 1276168466344427390L);
        // Id 41 sits between ids 24 and 25 in declaration order. A property added to this entity
        // takes an id above 57 and a new uid, with lastPropertyId updated to match.
        entityBuilder.property("yesterday_estimate", 9)
                .id(41, 5736243268636381888L);
        entityBuilder.property("month_estimate", 9)
                .id(25, 3168864992171975200L);
        entityBuilder.property("last_month_money", 9)
                .id(26, 2738863708214698378L);
        entityBuilder.property("last_month_estimate", 9)
                .id(42, 3399171785761311659L);
        entityBuilder.property("sum_withdraw_money", 8)
                .id(27, 6107792358505035568L);
        entityBuilder.property("if_fans", 5)
                .id(28, 8994697378530852661L);
        entityBuilder.property("fans_day", 5)
                .id(29, 977875697830662079L);
        entityBuilder.property("total_friends", 9)
                .id(30, 2964780091715944166L);
        entityBuilder.property("period", 5)
                .id(31, 2882892105028180841L);
        entityBuilder.property("updateTjr", 9)
                .id(32, 1964896461958618619L);
        entityBuilder.property("valid_members_all", 9)
                .id(33, 7525168489997932056L);
        entityBuilder.property("tjrname", 9)
                .id(34, 4617008259613561041L);
        entityBuilder.property("filter_tjrname", 9)
                .id(35, 8366748708070980731L);
        entityBuilder.property("if_vip", 9)
                .id(36, 2647807794232429644L);
        entityBuilder.property("yaoqingma", 9)
                .id(37, 639782657890205682L);
        entityBuilder.property("filter_realname", 9)
                .id(38, 6220637480359732532L);
        entityBuilder.property("check_alipay", 9)
                .id(39, 2060099846851585369L);
        entityBuilder.property("last_month", 9)
                .id(40, 1641714658784891488L);
        entityBuilder.property("user_grade", 5)
                .id(43, 5737245729961635879L);
        entityBuilder.property("role_img", 9)
                .id(44, 2905655418154550811L);
        entityBuilder.property("user_grade_url", 9)
                .id(45, 6278693018638355868L);
        entityBuilder.property("avatar", 9)
                .id(46, 1539442924596758471L);
        entityBuilder.property("team_management_wechat", 9)
                .id(47, 8712499804577081000L);
        entityBuilder.property("superior_role", 9)
                .id(48, 938954818750679514L);
        entityBuilder.property("superior_mobile", 9)
                .id(49, 8375550543241813923L);
        entityBuilder.property("area_code", 9)
                .id(50, 3524191889267349996L);
        // Ids go from 50 to 52 here, which is the gap that leaves 51 unused.
        entityBuilder.property("if_order_hide", 5)
                .id(52, 3949597631804351890L);
        entityBuilder.property("ifEnableModifyAccount", 9)
                .id(53, 673575162924176099L);
        entityBuilder.property("if_order_history_hide", 5)
                .id(54, 4822458122174134020L);
        entityBuilder.property("if_balance_hide", 5)
                .id(55, 2850191414768829909L);
        entityBuilder.property("if_withdrawal_hide", 5)
                .id(56, 7253431102703499356L);
        // Final property: its id 57 and uid are the pair repeated by lastPropertyId above.
        entityBuilder.property("webname", 9)
                .id(57, 3156582569067796221L);
        entityBuilder.entityDone();
    }
}
