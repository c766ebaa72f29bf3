/*
 * Describes the MyAppsObjectBoxBean entity to ObjectBox: its name, its three properties and their
 * ids, which property is the id, how to read an object's id, and which factory makes cursors.
 * Every getter returns a value fixed when the class loads. The Property objects declared here are
 * the ones the cursor reads its property ids from.
 */
package com.app.bfb.user_setting.entities;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class MyAppsObjectBoxBean_ implements EntityInfo<MyAppsObjectBoxBean> {

    // Leading underscores for static constants to avoid naming conflicts with property names
    public static final String __ENTITY_NAME = "MyAppsObjectBoxBean";
    public final static String __DB_NAME = "MyAppsObjectBoxBean";
    public static final Class<MyAppsObjectBoxBean> __ENTITY_CLASS = MyAppsObjectBoxBean.class;
    public static final CursorFactory<MyAppsObjectBoxBean> __CURSOR_FACTORY = new MyAppsObjectBoxBeanCursor.Factory();

    @Internal
    static final MyAppsObjectBoxBeanIdGetter __ID_GETTER = new MyAppsObjectBoxBeanIdGetter();
    /**
     * __INSTANCE must be created before the Property fields below, because each takes it as its
     * entity argument and static fields initialise top to bottom.
     */
    public static final MyAppsObjectBoxBean_ __INSTANCE = new MyAppsObjectBoxBean_();

    /**
     * The second number is the property id, and the cursor passes it to collect: uid sends 2 and
     * json sends 3. The first number is the position in __ALL_PROPERTIES.
     */
    public static final Property<MyAppsObjectBoxBean> boxID =
            new Property<>(__INSTANCE, 0, 1, long.class, "boxID", true, "boxID");

    public static final Property<MyAppsObjectBoxBean> uid =
            new Property<>(__INSTANCE, 1, 2, String.class, "uid");

    public static final Property<MyAppsObjectBoxBean> json =
            new Property<>(__INSTANCE, 2, 3, String.class, "json");
    /**
     * The order matches each property's first constructor number, 0 to 2.
     */
    @SuppressWarnings("unchecked")
    public static final Property<MyAppsObjectBoxBean>[] __ALL_PROPERTIES = new Property[]{
            boxID,
            uid,
            json
    };
    /**
     * The cursor's put writes the id it is assigned into this same boxID field.
     */
    public static final Property<MyAppsObjectBoxBean> __ID_PROPERTY = boxID;

    @Override
    public Class<MyAppsObjectBoxBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<MyAppsObjectBoxBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<MyAppsObjectBoxBean> getIdProperty() {
        return __ID_PROPERTY;
    }


    @Override
    public int getEntityId() {
        return 7;
    }

    @Override
    public IdGetter<MyAppsObjectBoxBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<MyAppsObjectBoxBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class MyAppsObjectBoxBeanIdGetter implements IdGetter<MyAppsObjectBoxBean> {
        @Override
        public long getId(MyAppsObjectBoxBean object) {
            return object.boxID;
        }
    }
}
