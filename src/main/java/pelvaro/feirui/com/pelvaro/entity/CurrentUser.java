/*
 * Room entity with one column, mobile, as primary key, so the table holds at most one row per
 * number.
 */
package pelvaro.feirui.com.pelvaro.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 本机登录的用户
 */
@Entity
public class CurrentUser {

    @PrimaryKey
    @NonNull
    public String mobile = "";
}
