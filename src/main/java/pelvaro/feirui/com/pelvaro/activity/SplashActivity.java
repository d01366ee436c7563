/*
 * Launch screen that decides where the app starts. On the first launch a welcome dialog must be
 * accepted before initUMeng and initHX run, and declining finishes this screen. Then
 * initLoginConfig reads the stored login flag. Without the flag the user goes to the fast login
 * screen. With it, the stored mobile is POSTed to the auto-login endpoint, and AutoLoginCallback
 * either calls toLogin on failure or calls loginHX, which opens the main screen after the chat
 * login succeeds or fails.
 */
package pelvaro.feirui.com.pelvaro.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;

import pelvaro.feirui.com.pelvaro.MyApplication;
import pelvaro.feirui.com.pelvaro.utils.ConstantUtil;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.ParamUtil;
import pelvaro.feirui.com.pelvaro.utils.SharedPreferencesHelper;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import pelvaro.feirui.com.pelvaro.utils.WelcomeDialog;

public class SplashActivity extends BaseActivity {

    /**
     * Preference key in the login config that reads true until the welcome dialog is accepted.
     */
    public static String IS_FIRST = "sp_is_first";
    private boolean hasLogin;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferencesHelper helper = new SharedPreferencesHelper(this, ConstantUtil.LOGIN_CONFIG);
        // The value defaults to true, so a fresh install with nothing stored shows the welcome
        // dialog.
        if((boolean)helper.getSharedPreference(IS_FIRST, true)){
            //首次打开App
            WelcomeDialog.Builder.with(this, (isAgree)->{
                if(isAgree){
                    //初始化友盟
                    MyApplication.initUMeng(SplashActivity.this);
                    //初始化环信
                    MyApplication.initHX();
                    initLoginConfig();
                    // The flag is cleared only after agreement, so declining shows the dialog
                    // again on the next launch.
                    helper.put(IS_FIRST, false);
                }else{
                    finish();
                }
            }).show();
        }else {
            initLoginConfig();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initLoginConfig(){
        SharedPreferencesHelper helper = new SharedPreferencesHelper(SplashActivity.this, ConstantUtil.LOGIN_CONFIG);
        hasLogin = (boolean) helper.getSharedPreference(ConstantUtil.HAS_LOGIN, false);
        // Falls back to the string "null" when no mobile was stored; the value is used only when
        // hasLogin is true.
        mobile = (String) helper.getSharedPreference(ConstantUtil.MOBILE, "null");
        if (hasLogin) {
            FormBody body = new FormBody.Builder().add(ParamUtil.MOBILE, mobile).build();
            OkHttpUtil.doPost(UrlUtil.AUTO_LOGIN, body, new AutoLoginCallback(SplashActivity.this));
        } else {
            toLogin();
        }
    }

    /**
     * 跳转到主界面
     */
    @SuppressLint("CheckResult")
    private void toMain() {
        //为展示splash图
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    startActivity(new Intent(SplashActivity.this,
                            MainActivity.class));
                    finish();
                });
    }

    /**
     * 跳转到登录界面
     */
    void toLogin() {
        startActivity(new Intent(SplashActivity.this, MobileFastLoginActivity.class));
        // finish removes the splash from the back stack, so Back from the login screen does not
        // return here.
        finish();
    }

    /**
     * 登录环信
     */
    final void loginHX() {
        // The mobile number serves as both the chat user name and the password, matching
        // createAccount below.
        EMClient.getInstance().login(mobile, mobile, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Groups and conversations are loaded before the main screen opens.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("HX", "登录聊天服务器成功！");
                toMain();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("HX", "code:" + code + "登录聊天服务器失败！" + "reason" + message);
                if (code == 204) {
                    //服务器未找到该用户，即未注册，注册后再登录
                    try {
                        EMClient.getInstance().createAccount(mobile, mobile);
                        // After registering, the login is retried with the same credentials; a
                        // failed registration still opens the main screen.
                        loginHX();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                        toMain();
                    }
                } else {
                    //聊天登录失败不挡住主界面
                    toMain();
                }
            }
        });
    }

}
