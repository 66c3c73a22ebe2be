/*
 * ActiveAndroid model for the signed-in account, stored as a row of the Users table. getActiveUser
 * reads back a single row, and the rest of the code treats that row as the current user.
 */
package com.calletor.mouwatensalah.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

@Table(name = "Users")
public class User extends Model {
    /**
     * This column is separate from the model's own row id. Only set_id writes it, and no getter
     * here reads it.
     */
    @Column(name = "_id")
    private Long _id;
    @Column(name = "UserId")
    private String userId;
    @Column(name = "Email")
    private String email;
    @Column(name = "UserName")
    private String userName;
    @Column(name = "Name")
    private String name;
    @Column(name = "UserLastName")
    private String userLastName;

    /**
     * Returns the first row found, or null when the table is empty. The query sets no order, so if
     * several rows exist, which one is returned is not fixed.
     */
    public static User getActiveUser() {
        return new Select().from(User.class).executeSingle();
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }
}
