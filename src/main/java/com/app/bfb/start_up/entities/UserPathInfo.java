/*
 * ObjectBox entity that records one user path entry, with a data id, timestamp, routes and tag all
 * stored as strings.
 */
package com.app.bfb.start_up.entities;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import unnamed.LoginChecker;

@Entity
public class UserPathInfo {

    @Id
    public long boxID;

    @Index
    public String id;


    public String data_id;

    public String timestamp;

    public String routes;

    public String tag;

    /**
     * Both constructors fill id from LoginChecker.generateId. boxID stays 0 until ObjectBox
     * assigns it on put.
     */
    public UserPathInfo() {
        id = LoginChecker.generateId();
    }

    public UserPathInfo(String data_id, String timestamp, String routes, String tag) {
        this.id = LoginChecker.generateId();

        this.data_id = data_id;
        this.timestamp = timestamp;
        this.routes = routes;
        this.tag = tag;
    }
}
