/*
 * Shared test helper that starts one stub backend on the port of UrlUtil.BASE_URL and waits for
 * asynchronous results. Each Robolectric sandbox loads its own copy of this class. start keeps a
 * single listening server across sandboxes by remembering the live instance in a JVM-wide system
 * property. await drives the main looper so that posted callbacks run while the test waits.
 */
package pelvaro.feirui.com.pelvaro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import pelvaro.feirui.com.pelvaro.utils.UrlUtil;
import server.StubServer;

/**
 * 测试共用：在 UrlUtil.BASE_URL 的端口上启动后端替身，并等待异步结果。
 */
public final class TestServer {

    // 各个 Robolectric 沙箱有各自的类，正在监听端口的那一个记在系统属性里
    private static final String RUNNING = "pelvaro.stub.server";
    private static StubServer server;

    private TestServer() {
    }

    /** 启动后端替身；已经启动时直接返回它 */
    public static synchronized StubServer start() {
        Object running = System.getProperties().get(RUNNING);
        // When this sandbox's field is null, or points at a server other than the one listening,
        // the listening one is closed first to free the port, and then a new one is bound.
        if (server == null || running != server) {
            try {
                if (running instanceof AutoCloseable) {
                    ((AutoCloseable) running).close();
                }
                server = new StubServer(URI.create(UrlUtil.BASE_URL).getPort());
            } catch (Exception e) {
                throw new AssertionError("后端替身启动失败", e);
            }
            System.getProperties().put(RUNNING, server);
        }
        return server;
    }

    /** 反复处理主线程的消息并稍等，直到条件成立；约 5 秒还不成立就让测试失败 */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("等待超时");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
