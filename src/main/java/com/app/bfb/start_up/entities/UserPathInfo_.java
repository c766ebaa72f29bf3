/*
 * Describes UserPathInfo to ObjectBox: the entity name and id, its six properties, which property
 * is the id, how to read the id and how to build a cursor. UserPathInfoCursor reads its property
 * ids and id getter from the fields here. The overridden getters hand these static values to the
 * store.
 */
package com.app.bfb.start_up.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserPathInfo_ implements EntityInfo<UserPathInfo> {

    public static final String __DB_NAME = "UserPathInfo";

    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "UserPathInfo";

    public static final Class<UserPathInfo> __ENTITY_CLASS = UserPathInfo.class;

    public static final CursorFactory<UserPathInfo> __CURSOR_FACTORY = new UserPathInfoCursor.Factory();

    @Internal
    static final UserPathInfoIdGetter __ID_GETTER = new UserPathInfoIdGetter();

    /**
     * __INSTANCE must be declared above the Property fields because each of them passes it to its
     * constructor. Static fields initialize in text order, so moving it lower would give them
     * null.
     */
    public final static UserPathInfo_ __INSTANCE = new UserPathInfo_();


    /**
     * The arguments are owner, ordinal (0 to 5), property id (1 to 6), type and name. Only boxID
     * is flagged as the id property.
     */
    public final static Property<UserPathInfo> boxID = new Property<>(__INSTANCE, 0, 1, long.class, "boxID", true, "boxID");

    public final static Property<UserPathInfo> id = new Property<>(__INSTANCE, 1, 2, String.class, "id");

    public final static Property<UserPathInfo> data_id = new Property<>(__INSTANCE, 2, 3, String.class, "data_id");

    public final static Property<UserPathInfo> timestamp = new Property<>(__INSTANCE, 3, 4, String.class, "timestamp");

    public final static Property<UserPathInfo> routes = new Property<>(__INSTANCE, 4, 5, String.class, "routes");

    public final static Property<UserPathInfo> tag = new Property<>(__INSTANCE, 5, 6, String.class, "tag");

    /**
     * Entries follow the ordinals 0 to 5.
     */
    public final static Property<UserPathInfo>[] __ALL_PROPERTIES = new Property[]{
            boxID,
            id,
            data_id,
            timestamp,
            routes,
            tag
    };

    public final static Property<UserPathInfo> __ID_PROPERTY = boxID;

    @Override
    public Class<UserPathInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<UserPathInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<UserPathInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<UserPathInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserPathInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }
    @Internal
    static final class UserPathInfoIdGetter implements IdGetter<UserPathInfo> {
        @Override
        public long getId(UserPathInfo object) {
            return object.boxID;
        }

    }

}
