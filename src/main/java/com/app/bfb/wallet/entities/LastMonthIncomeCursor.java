/*
 * Writes LastMonthIncome objects into ObjectBox. The static __ID_ fields copy each property's id
 * from LastMonthIncome_ once. put reads the entity's thirteen string fields, passes them to the
 * native cursor in four batched calls, and then stores the returned id on the entity. The Factory
 * gives LastMonthIncome_ a way to build this cursor for a given transaction.
 */
package com.app.bfb.wallet.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for table "LastMonthIncome".
 */
public final class LastMonthIncomeCursor extends Cursor<LastMonthIncome> {
    /**
     * Shared with LastMonthIncome_, so getId reads boxID the same way the entity info does.
     */
    private static final LastMonthIncome_.LastMonthIncomeIdGetter ID_GETTER = LastMonthIncome_.__ID_GETTER;


    /**
     * These ids have to equal the ones in LastMonthIncome_. Reading them from there keeps both in
     * step when a property id changes.
     */
    private final static int __ID_uid = LastMonthIncome_.uid.id;
    private final static int __ID_last_month = LastMonthIncome_.last_month.id;
    private final static int __ID_sum_withdraw_money = LastMonthIncome_.sum_withdraw_money.id;
    private final static int __ID_today_estimate = LastMonthIncome_.today_estimate.id;
    private final static int __ID_yesterday_estimate = LastMonthIncome_.yesterday_estimate.id;
    private final static int __ID_month_estimate = LastMonthIncome_.month_estimate.id;
    private final static int __ID_last_month_estimate = LastMonthIncome_.last_month_estimate.id;
    private final static int __ID_month_income_estimate = LastMonthIncome_.month_income_estimate.id;
    private final static int __ID_month_income_estimate_title = LastMonthIncome_.month_income_estimate_title.id;
    private final static int __ID_month_income_estimate_date = LastMonthIncome_.month_income_estimate_date.id;
    private final static int __ID_last_month_income_estimate = LastMonthIncome_.last_month_income_estimate.id;
    private final static int __ID_last_month_income_estimate_title = LastMonthIncome_.last_month_income_estimate_title.id;
    private final static int __ID_last_month_income_estimate_date = LastMonthIncome_.last_month_income_estimate_date.id;

    /**
     * The Factory below builds cursors through this constructor. rawCursor is the native handle
     * that put later passes along as cursor.
     */
    public LastMonthIncomeCursor(Transaction tx, long rawCursor, BoxStore boxStore) {
        super(tx, rawCursor, LastMonthIncome_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(LastMonthIncome entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(LastMonthIncome entity) {
        // A null field gets property id 0, which marks that slot unused, so the value is left out
        // of the write instead of being stored as an empty string.
        String uid = entity.uid;
        int __id1 = uid != null ? __ID_uid : 0;
        String last_month = entity.last_month;
        int __id2 = last_month != null ? __ID_last_month : 0;
        String sum_withdraw_money = entity.sum_withdraw_money;
        int __id3 = sum_withdraw_money != null ? __ID_sum_withdraw_money : 0;
        String today_estimate = entity.today_estimate;
        int __id4 = today_estimate != null ? __ID_today_estimate : 0;

        // PUT_FLAG_FIRST opens the put, and the calls after it add to the same pending object. The
        // order is fixed: this call first, then the 0-flag batches, then the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, uid,
                __id2, last_month,
                __id3, sum_withdraw_money,
                __id4, today_estimate);

        String yesterday_estimate = entity.yesterday_estimate;
        int __id5 = yesterday_estimate != null ? __ID_yesterday_estimate : 0;
        String month_estimate = entity.month_estimate;
        int __id6 = month_estimate != null ? __ID_month_estimate : 0;
        String last_month_estimate = entity.last_month_estimate;
        int __id7 = last_month_estimate != null ? __ID_last_month_estimate : 0;
        String month_income_estimate = entity.month_income_estimate;
        int __id8 = month_income_estimate != null ? __ID_month_income_estimate : 0;

        // Flag 0 marks a middle batch, adding four more strings to the object opened above.
        collect400000(cursor, 0, 0,
                __id5, yesterday_estimate,
                __id6, month_estimate,
                __id7, last_month_estimate,
                __id8, month_income_estimate);

        String month_income_estimate_title = entity.month_income_estimate_title;
        int __id9 = month_income_estimate_title != null ? __ID_month_income_estimate_title : 0;
        String month_income_estimate_date = entity.month_income_estimate_date;
        int __id10 = month_income_estimate_date != null ? __ID_month_income_estimate_date : 0;
        String last_month_income_estimate = entity.last_month_income_estimate;
        int __id11 = last_month_income_estimate != null ? __ID_last_month_income_estimate : 0;
        String last_month_income_estimate_title = entity.last_month_income_estimate_title;
        int __id12 = last_month_income_estimate_title != null ? __ID_last_month_income_estimate_title : 0;

        // Third batch of four strings; 4 + 4 + 4 + 1 covers all thirteen string properties.
        collect400000(cursor, 0, 0,
                __id9, month_income_estimate_title,
                __id10, month_income_estimate_date,
                __id11, last_month_income_estimate,
                __id12, last_month_income_estimate_title);

        String last_month_income_estimate_date = entity.last_month_income_estimate_date;
        int __id13 = last_month_income_estimate_date != null ? __ID_last_month_income_estimate_date : 0;

        // The completing call carries the last string plus the entity's current boxID, and the
        // zero ids leave the remaining slots unused. With boxID 0 the store picks a new id, for
        // example 7, and returns it. With an existing id, that object is overwritten and the same
        // id comes back.
        long __assignedId = collect313311(cursor, entity.boxID, PUT_FLAG_COMPLETE,
                __id13, last_month_income_estimate_date,
                0, null,
                0, null,
                0, null,
                0, 0,
                0, 0,
                0, 0,
                0, 0, 0,
                0, 0, 0,
                0, 0,
                0, 0);
        // Writing the id back means a second put of the same instance updates that object instead
        // of inserting a new one.
        entity.boxID = __assignedId;
        return __assignedId;
    }

    /**
     * <p><b>Note</b>: Internal class, not meant to be used by applications.</p>
     */
    @Internal
    static final class Factory implements CursorFactory<LastMonthIncome> {
        @Override
        public Cursor<LastMonthIncome> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            // Receives the transaction and native handle for each new cursor;
            // LastMonthIncome_.__CURSOR_FACTORY holds one instance of this Factory.
            return new LastMonthIncomeCursor(tx, cursor, boxStore);
        }
    }
}
