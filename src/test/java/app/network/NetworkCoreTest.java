/*
 * Runs the network stack against a local MockWebServer under Robolectric. Each test points
 * RetrofitClient at the server via init, which clears the shared service cache first, calls
 * ApiService methods composed with RxUtils.parseResponse, and checks outcomes through
 * TestObserver: a code of "0" yields data, another code becomes an ApiException carrying the
 * server message and code, and transport failures are turned into readable messages by
 * ApiObserver.toApiException.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.blankj.utilcode.util.SPUtils;

import app.api.ApiException;
import app.api.RetrofitClient;
import app.update.RxUtils;
import io.reactivex.observers.TestObserver;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ui.request.ApiObserver;

/** The network core as ProjectApplication joins it: RetrofitClient + TokenInterceptor + RxUtils + ApiObserver. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // what blankj's UtilsFileProvider does when the app starts
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        server.start();
        init(server.url("/rice_app/api_server/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // services made here are bound to this server: later tests' app must make its own
        RetrofitClient.getClient().serviceCache.clear();
    }

    private static void init(String baseUrl) {
        // RetrofitClient is shared across tests, so cached services built for an earlier base URL
        // are dropped before the client is set up for the new one.
        RetrofitClient.getClient().serviceCache.clear();
        RetrofitClient.getClient().initClient(baseUrl, ApiService.class, Collections.singletonList(new TokenInterceptor()));
    }

    private static ApiService api() {
        return RetrofitClient.getBaseApi();
    }

    private <T> TestObserver<T> await(io.reactivex.Observable<T> o) throws Exception {
        // The trampoline scheduler subscribes on the calling thread, and await blocks until the
        // stream ends, so errors and values can be read right after.
        TestObserver<T> t = o.subscribeOn(io.reactivex.schedulers.Schedulers.trampoline()).test();
        t.await();
        return t;
    }

    @Test
    public void codeZeroPassesDataAndTokenGoesAsHeader() throws Exception {
        // The test expects TokenInterceptor to read the value saved under TOKEN and send it as the
        // sso-token header, which is checked on the recorded request below.
        SPUtils.getInstance().put("TOKEN", "tok-1");
        server.enqueue(new MockResponse().setBody("{\"code\":\"0\",\"message\":\"\",\"data\":[{\"value\":\"rice_type\",\"items\":[]}]}"));
        TestObserver<List<com.telnono.smart.rice.bean.DicBean>> t =
                await(api().getDicList("{}").compose(RxUtils.parseResponse()));
        t.assertNoErrors();
        assertEquals("rice_type", t.values().get(0).get(0).getValue());
        assertEquals("tok-1", server.takeRequest().getHeader("sso-token"));
    }

    @Test
    public void otherCodeFailsWithServerMessage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":\"1\",\"message\":\"密码错误\"}"));
        TestObserver<Object> t = await(api().loginByPassword("u", "p").compose(RxUtils.parseResponse()));
        t.assertError(e -> e instanceof ApiException && "密码错误".equals(e.getMessage()) && "1".equals(((ApiException) e).getCode()));
    }

    @Test
    public void observerNamesTransportErrors() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        TestObserver<Object> http = await(api().getUserInfo().compose(RxUtils.parseResponse()));
        assertEquals("请求失败", new ApiObserver<>().toApiException(http.errors().get(0)).getMessage());

        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so the request to it is refused and ApiObserver must report a connection failure, not an
        // HTTP one.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        init("http://127.0.0.1:" + closed + "/");
        TestObserver<Object> refused = await(api().getUserInfo().compose(RxUtils.parseResponse()));
        assertEquals("连接失败", new ApiObserver<>().toApiException(refused.errors().get(0)).getMessage());
    }
}
