/*
 * ObjectBox cursor that writes UserPathInfo rows, using the property ids and id getter from
 * UserPathInfo_. put sends the five string fields through two native collect calls and stores the
 * returned id back on the entity. Factory lets the store create this cursor for a given
 * transaction.
 */
package com.app.bfb.start_up.entities;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserPathInfoCursor extends Cursor<UserPathInfo> {

    private static final UserPathInfo_.UserPathInfoIdGetter ID_GETTER = UserPathInfo_.__ID_GETTER;

    private final static int __ID_id = UserPathInfo_.id.id;
    private final static int __ID_data_id = UserPathInfo_.data_id.id;
    private final static int __ID_timestamp = UserPathInfo_.timestamp.id;
    private final static int __ID_routes = UserPathInfo_.routes.id;
    private final static int __ID_tag = UserPathInfo_.tag.id;

    public UserPathInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserPathInfo_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(UserPathInfo entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public long put(UserPathInfo entity) {
        String id = entity.id;
        // A property id of 0 tells the collect call to skip that slot, so a null field is left
        // unwritten rather than stored.
        int __id1 = id != null ? __ID_id : 0;

        String data_id = entity.data_id;
        int __id2 = data_id != null ? __ID_data_id : 0;

        String timestamp = entity.timestamp;
        int __id3 = timestamp != null ? __ID_timestamp : 0;

        String routes = entity.routes;
        int __id4 = routes != null ? __ID_routes : 0;

        // This first call opens the put with PUT_FLAG_FIRST and carries four strings. The second
        // call carries tag and ends the put with PUT_FLAG_COMPLETE, so the two calls must run in
        // this order.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id1, id, __id2, data_id, __id3, timestamp, __id4, routes);


        String tag = entity.tag;
        int __id5 = tag != null ? __ID_tag : 0;

        // When boxID is 0 the store assigns a new id. Writing that id back means a later put of
        // the same object updates its row instead of adding another.
        long __assignedId = collect313311(cursor, entity.boxID, PUT_FLAG_COMPLETE,
                __id5, tag, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.boxID = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<UserPathInfo> {
        @Override
        public Cursor<UserPathInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserPathInfoCursor(tx, cursor, boxStore);
        }
    }
}
