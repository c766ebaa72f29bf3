/*
 * Describes the LastMonthIncome entity to ObjectBox: its database and entity names, entity id,
 * property list, id property, id getter and cursor factory. Each Property pairs a field name with
 * a position and a property id. LastMonthIncomeCursor reads those ids when it writes objects, so
 * the two files have to agree. The getter methods return the static fields, so ObjectBox and query
 * code reach the same shared objects through the EntityInfo interface.
 */
package com.app.bfb.wallet.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "LastMonthIncome". Can be used for QueryBuilder and for referencing DB names.
 */
public final class LastMonthIncome_ implements EntityInfo<LastMonthIncome> {

    /**
     * getDbName returns this value, while getEntityName returns the same text as a literal.
     */
    public static final String __DB_NAME = "LastMonthIncome";

    /**
     * getEntityId returns this number, which identifies the entity inside the store's model.
     */
    public static final int __ENTITY_ID = 5;

    public static final String __ENTITY_NAME = "LastMonthIncome";

    @SuppressWarnings("unchecked")
    public static final Class<LastMonthIncome> __ENTITY_CLASS = LastMonthIncome.class;

    /**
     * One Factory instance, handed out by getCursorFactory.
     */
    public static final CursorFactory<LastMonthIncome> __CURSOR_FACTORY = new LastMonthIncomeCursor.Factory();

    @Internal
    static final LastMonthIncomeIdGetter __ID_GETTER = new LastMonthIncomeIdGetter();

    /**
     * Declared before the Property fields because each of them takes __INSTANCE. Static fields
     * initialise from top to bottom, so moving this below them would give every property a null
     * entity.
     */
    public static final LastMonthIncome_ __INSTANCE = new LastMonthIncome_();

    /**
     * Arguments are entity, position, property id, type and name. The trailing true marks boxID as
     * the id property, and its position 0 matches its place in __ALL_PROPERTIES.
     */
    public static final io.objectbox.Property<LastMonthIncome> boxID = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "boxID", true, "boxID");

    /**
     * Position 1, property id 2. From here on, positions count up by one while ids run 2, 4, 5 and
     * onward, and the cursor's __ID_ fields read these ids.
     */
    public static final io.objectbox.Property<LastMonthIncome> uid = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "uid");

    public static final io.objectbox.Property<LastMonthIncome> last_month = new io.objectbox.Property<>(__INSTANCE, 2, 4, String.class, "last_month");

    public static final io.objectbox.Property<LastMonthIncome> sum_withdraw_money = new io.objectbox.Property<>(__INSTANCE, 3, 5, String.class, "sum_withdraw_money");

    public static final io.objectbox.Property<LastMonthIncome> today_estimate = new io.objectbox.Property<>(__INSTANCE, 4, 6, String.class, "today_estimate");

    public static final io.objectbox.Property<LastMonthIncome> yesterday_estimate = new io.objectbox.Property<>(__INSTANCE, 5, 7, String.class, "yesterday_estimate");

    public static final io.objectbox.Property<LastMonthIncome> month_estimate = new io.objectbox.Property<>(__INSTANCE, 6, 8, String.class, "month_estimate");

    public static final io.objectbox.Property<LastMonthIncome> last_month_estimate = new io.objectbox.Property<>(__INSTANCE, 7, 9, String.class, "last_month_estimate");

    public static final io.objectbox.Property<LastMonthIncome> month_income_estimate = new io.objectbox.Property<>(__INSTANCE, 8, 10, String.class, "month_income_estimate");

    public static final io.objectbox.Property<LastMonthIncome> month_income_estimate_title = new io.objectbox.Property<>(__INSTANCE, 9, 11, String.class, "month_income_estimate_title");

    public static final io.objectbox.Property<LastMonthIncome> month_income_estimate_date = new io.objectbox.Property<>(__INSTANCE, 10, 12, String.class, "month_income_estimate_date");

    public static final io.objectbox.Property<LastMonthIncome> last_month_income_estimate = new io.objectbox.Property<>(__INSTANCE, 11, 13, String.class, "last_month_income_estimate");

    public static final io.objectbox.Property<LastMonthIncome> last_month_income_estimate_title = new io.objectbox.Property<>(__INSTANCE, 12, 14, String.class, "last_month_income_estimate_title");

    public static final io.objectbox.Property<LastMonthIncome> last_month_income_estimate_date = new io.objectbox.Property<>(__INSTANCE, 13, 15, String.class, "last_month_income_estimate_date");

    /**
     * Listed in position order, from 0 for boxID through 13, so indexing this array by a
     * property's position returns that property.
     */
    public static final io.objectbox.Property<LastMonthIncome>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            boxID,
            uid,
            last_month,
            sum_withdraw_money,
            today_estimate,
            yesterday_estimate,
            month_estimate,
            last_month_estimate,
            month_income_estimate,
            month_income_estimate_title,
            month_income_estimate_date,
            last_month_income_estimate,
            last_month_income_estimate_title,
            last_month_income_estimate_date
    };

    /**
     * Same object as boxID, so getIdProperty and the boxID field are equal by reference.
     */
    public static final io.objectbox.Property<LastMonthIncome> __ID_PROPERTY = boxID;

    @Internal
    static final class LastMonthIncomeIdGetter implements IdGetter<LastMonthIncome> {
        @Override
        public long getId(LastMonthIncome object) {
            // Reads the field that put writes back, so after a put this returns the stored id.
            return object.boxID;
        }
    }

    @Override
    public Class<LastMonthIncome> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // Returns a literal rather than __ENTITY_NAME; the two hold the same text, so changing one
        // means changing the other.
        return "LastMonthIncome";
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public io.objectbox.Property<LastMonthIncome>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.Property<LastMonthIncome> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<LastMonthIncome> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<LastMonthIncome> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }
}
