/*
 * Room database with one table, CurrentUser, at schema version 1; the application builds it once
 * and hands out its DAO.
 */
package pelvaro.feirui.com.pelvaro;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import pelvaro.feirui.com.pelvaro.entity.CurrentUser;

@Database(entities = {CurrentUser.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract CurrentUserDao currentUserDao();
}
