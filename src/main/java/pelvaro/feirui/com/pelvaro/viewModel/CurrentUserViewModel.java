/*
 * Exposes the current user as LiveData from the app database's DAO, fetched on the first call and
 * then reused, so every caller observes the same stream.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import pelvaro.feirui.com.pelvaro.MyApplication;
import pelvaro.feirui.com.pelvaro.entity.CurrentUser;

public class CurrentUserViewModel extends ViewModel {

    private LiveData<CurrentUser> currentUserLiveData;

    public LiveData<CurrentUser> getCurrentUserLiveData() {
        if (currentUserLiveData == null) {
            currentUserLiveData = MyApplication.db.currentUserDao().getCurrentUser();
        }
        return currentUserLiveData;
    }
}
