/*
 * Helpers shared by the Robolectric screen tests, all going through the app's own OkHttpUtil so
 * later requests from the screens reuse whatever it keeps after login. login sends a seeded mobile
 * number with the fixed password and hands back that number's account record from the StubServer.
 * call turns OkHttp's asynchronous callback into a blocking wait and fails the test unless the
 * reply is HTTP 200. row scrolls a RecyclerView and waits until the requested row is laid out.
 */
package pelvaro.feirui.com.pelvaro.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;
import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.utils.OkHttpUtil;
import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import server.StubServer;

/** 测试共用：以种子账号登录（会话留在应用的 OkHttpUtil 里），取列表的一行。 */
final class ScreenHelper {

    private ScreenHelper() {
    }

    /** 启动后端替身并以这个手机号（密码 abc123）登录，返回服务器上的这个账号 */
    static StubServer.Account login(String mobile) {
        StubServer server = TestServer.start();
        call(UrlUtil.LOGIN, new FormBody.Builder().add("mobile", mobile).add("password", "abc123").build());
        // Gives null if the server has no account under this mobile number.
        return server.accounts.get(mobile);
    }

    /** 以当前会话请求服务器（body 为 null 时 GET），等到回复 */
    static void call(String url, FormBody body) {
        // 0 means no answer yet, -1 a network failure, and anything else the HTTP status code.
        AtomicInteger status = new AtomicInteger();
        Callback callback = new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                status.set(-1);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The status code stays readable after the body is closed; closing releases the
                // connection.
                response.close();
                status.set(response.code());
            }
        };
        if (body == null) {
            OkHttpUtil.doGet(url, callback);
        } else {
            OkHttpUtil.doPost(url, body, callback);
        }
        // A failure sets -1, so the wait ends and the assertion below reports -1 instead of a
        // status.
        TestServer.await(() -> status.get() != 0);
        assertEquals(200, status.get());
    }

    /** 列表第 i 行的视图（滚到它并等到它排好） */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        // The view holder is null until the row has been laid out after the scroll, so the next
        // line is reached only once it exists.
        TestServer.await(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
