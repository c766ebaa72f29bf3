/*
 * ObjectBox entity holding one JSON string per row. Each row is tagged with an indexed uid, taken
 * from LoginChecker.getUserId() when the object is constructed. boxID is assigned when the object
 * is put.
 */
package com.app.bfb.user_setting.entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import unnamed.LoginChecker;

@Entity
public class MyAppsObjectBoxBean {
    @Index
    public String uid = LoginChecker.getUserId();//用户ID
    public String json; //我的应用界面的全部数据
    @Id
    public long boxID;//数据库自动生成ID


}
