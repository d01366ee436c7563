/*
 * Sends GET, form POST or plain-text POST requests asynchronously through one shared OkHttpClient,
 * and the callbacks run on OkHttp threads, not the main thread. The client's SessionCookieJar
 * keeps cookies in memory only, so a cookie set by a login reply goes with each later request to a
 * matching URL until it expires or the process ends.
 */
package pelvaro.feirui.com.pelvaro.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求。一个 OkHttpClient 带着 Cookie，服务器凭登录会话认出用户。
 */
public final class OkHttpUtil {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .cookieJar(new SessionCookieJar())
            .build();

    public static void doGet(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        CLIENT.newCall(request).enqueue(callback);
    }

    public static void doPost(String url, RequestBody body, Callback callback) {
        Request request = new Request.Builder().url(url).post(body).build();
        CLIENT.newCall(request).enqueue(callback);
    }

    public static void postString(String url, String content, Callback callback) {
        doPost(url, RequestBody.create(TEXT, content), callback);
    }

    /**
     * 保存服务器下发的 Cookie，之后的请求带上；过期的 Cookie 丢弃。
     */
    private static final class SessionCookieJar implements CookieJar {

        /**
         * Guarded by the synchronized methods, since OkHttp may call them from several threads.
         */
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> received) {
            for (Cookie cookie : received) {
                // A received cookie replaces any stored one with the same name, domain and path.
                // The loop runs backward so that removing an entry does not skip the next one.
                for (int i = cookies.size() - 1; i >= 0; i--) {
                    Cookie old = cookies.get(i);
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        cookies.remove(i);
                    }
                }
                cookies.add(cookie);
            }
        }

        @NonNull
        @Override
        public synchronized List<Cookie> loadForRequest(@NonNull HttpUrl url) {
            List<Cookie> matched = new ArrayList<>();
            long now = System.currentTimeMillis();
            // The backward loop lets expired cookies be removed during the scan. matches checks
            // domain, path and the secure flag against the request URL.
            for (int i = cookies.size() - 1; i >= 0; i--) {
                Cookie cookie = cookies.get(i);
                if (cookie.expiresAt() < now) {
                    cookies.remove(i);
                } else if (cookie.matches(url)) {
                    matched.add(cookie);
                }
            }
            return matched;
        }
    }
}
