/*
 * Handles the result of the auto-login POST that SplashActivity sends: a network failure sends the
 * user to the login screen, while any HTTP response, whatever its status, leads to the chat login
 * via loginHX after a 300 ms delay on the main thread.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class AutoLoginCallback implements Callback {

    final SplashActivity activity;

    AutoLoginCallback(SplashActivity splashActivity){
        activity = splashActivity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // The screen change is posted to the UI thread because this callback may run on a
        // background thread.
        activity.runOnUiThread(activity::toLogin);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // The body is never read, since only the arrival of a response matters, so it is closed at
        // once to release the connection.
        response.close();
        //为展示splash图
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> activity.loginHX());
    }
}
