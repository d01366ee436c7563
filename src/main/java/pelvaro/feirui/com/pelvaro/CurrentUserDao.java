/*
 * Reads the single current-user row as LiveData, so observers are re-notified whenever the table
 * changes.
 */
package pelvaro.feirui.com.pelvaro;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import pelvaro.feirui.com.pelvaro.entity.CurrentUser;

@Dao
public interface CurrentUserDao {

    @Query("SELECT * FROM CurrentUser LIMIT 1")
    LiveData<CurrentUser> getCurrentUser();
}
