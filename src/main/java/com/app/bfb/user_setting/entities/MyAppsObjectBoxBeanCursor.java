/*
 * Writes MyAppsObjectBoxBean objects into the ObjectBox store within a transaction. put passes uid
 * and json, with their property ids, to the collect call. It then copies the id the store returns
 * back into boxID. getId reads boxID through the shared getter from MyAppsObjectBoxBean_. The
 * nested Factory lets the store create a new cursor for each transaction.
 */
package com.app.bfb.user_setting.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class MyAppsObjectBoxBeanCursor extends Cursor<MyAppsObjectBoxBean> {
    private final static MyAppsObjectBoxBean_.MyAppsObjectBoxBeanIdGetter ID_GETTER = MyAppsObjectBoxBean_.__ID_GETTER;

    private final static int __ID_uid = MyAppsObjectBoxBean_.uid.id;
    private final static int __ID_json = MyAppsObjectBoxBean_.json.id;


    public MyAppsObjectBoxBeanCursor(Transaction tx, long key, BoxStore boxStore) {
        super(tx, key, MyAppsObjectBoxBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(MyAppsObjectBoxBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(MyAppsObjectBoxBean entity) {
        String uid = entity.uid;
        // A null string is sent with property id 0, so that slot carries no property. For example,
        // a null json sends 0 and null in place of 3 and the text.
        int __id1 = uid != null ? __ID_uid : 0;
        String json = entity.json;
        int __id2 = json != null ? __ID_json : 0;


        // A boxID of 0 makes the store assign a new id. Writing that id back into the entity means
        // a later put of the same object updates the stored row instead of adding another.
        long __assignedId = collect313311(cursor, entity.boxID, 3, __id1, uid, __id2, json, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.boxID = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<MyAppsObjectBoxBean> {
        @Override
        public Cursor<MyAppsObjectBoxBean> createCursor(Transaction tx, long key, BoxStore boxStore) {
            return new MyAppsObjectBoxBeanCursor(tx, key, boxStore);
        }
    }
}
