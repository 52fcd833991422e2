/*
 * Robolectric tests that send real requests through OkHttpManager to a local MockWebServer and
 * check both what reaches the server and which callback fires. Each test builds GameActivity so
 * the global context is set, clears the manager singleton, and starts a fresh server. send drains
 * the main looper until a result arrives. The callback asserts that it runs on the main thread, so
 * the tests also show that results are posted back there.
 */
package com.eltator.gamesdk.net.http;

import android.os.Looper;

import com.eltator.gamesdk.example.GameActivity;
import com.eltator.gamesdk.net.net.HttpUtility;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 网络层：GET、POST、失败回调和日志，对本机的 MockWebServer
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpManagerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The callback fills this and send drains it, one result per request.
     */
    private final List<String> results = new ArrayList<>();

    /** Records each result as "success:json" or "fail:code:msg", and that it came on the main looper. */
    private final EltatorOkhttpCallback callback = new EltatorOkhttpCallback() {
        @Override
        public void onSuccess(String json) {
            record("success:" + json);
        }

        @Override
        public void onFail(String msg, int code) {
            record("fail:" + code + ":" + msg);
        }

        private void record(String result) {
            // Fails the test if a result is delivered off the main thread.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            results.add(result);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Creating the activity runs GameActivity.onCreate, which sets TwBaseInfo.gContext before
        // any request.
        Robolectric.buildActivity(GameActivity.class).create();
        // Clearing the singleton gives each test a new manager.
        OkHttpManager.instance = null;
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private TwHttpRequest request(HttpUtility.HttpMethod method) {
        TwHttpRequest request = new TwHttpRequest();
        request.url = server.url("/sdk/api").toString();
        // Already percent-encoded, so the tests can check that it reaches the server unchanged.
        request.mParameters = "uid=7&name=%E6%B9%BE";
        request.method = method;
        return request;
    }

    private String send(TwHttpRequest request) throws InterruptedException {
        OkHttpManager.getInstance().netWork(request, callback);
        // Waits at most 200 polls of 25 ms, about 5 s, draining the main looper each time so
        // posted callbacks run.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback fires for each request, never both success and fail.
        assertEquals(1, results.size());
        return results.remove(0);
    }

    @Test
    public void getSendsParametersInTheUrlAndDeliversTheBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));

        assertEquals("success:{\"code\":1}", send(request(HttpUtility.HttpMethod.GET)));
        // For GET, the parameter string is appended to the url after a question mark.
        assertEquals("/sdk/api?uid=7&name=%E6%B9%BE", server.takeRequest().getPath());
    }

    @Test
    public void postSendsParametersAsAFormWithTheSharedHeaders() throws Exception {
        server.enqueue(new MockResponse().setBody("ok"));

        assertEquals("success:ok", send(request(HttpUtility.HttpMethod.POST)));
        RecordedRequest recorded = server.takeRequest();
        assertEquals("POST", recorded.getMethod());
        assertEquals("uid=7&name=%E6%B9%BE", recorded.getBody().readUtf8());
        // For POST, the parameter string becomes the form body, sent with the shared User-Agent
        // suffix and a no-cache header.
        assertTrue(recorded.getHeader("Content-Type").startsWith("application/x-www-form-urlencoded"));
        assertTrue(recorded.getHeader("User-Agent").endsWith("; JXTW"));
        assertEquals("no-cache", recorded.getHeader("Cache-Control"));
    }

    @Test
    public void failuresReachOnFailWithTheStatusOrZero() throws Exception {
        // A 500 response goes to onFail with the status code and with the body as the message.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
        assertEquals("fail:500:busy", send(request(HttpUtility.HttpMethod.GET)));

        TwHttpRequest refused = request(HttpUtility.HttpMethod.POST);
        // With the server already shut down the connection fails, and the failure is reported with
        // code 0.
        server.shutdown();
        assertTrue(send(refused).startsWith("fail:0:"));
    }

    @Test
    public void eachExchangeIsLoggedUnderEltator() throws Exception {
        server.enqueue(new MockResponse().setBody("logged-body"));
        send(request(HttpUtility.HttpMethod.POST));

        List<String> lines = new ArrayList<>();
        // ShadowLog captures android.util.Log output; the manager logs the request line, the
        // parameters and the response body under the tag eltator.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("eltator")) {
            lines.add(item.msg);
        }
        assertTrue(lines.contains("--> POST " + server.url("/sdk/api")));
        assertTrue(lines.contains("uid=7&name=%E6%B9%BE"));
        assertTrue(lines.contains("logged-body"));
    }

    @Test
    public void onAfterPassesANonEmptyBodyToOnSuccessAndAnEmptyOneToOnFail() {
        final List<String> calls = new ArrayList<>();
        CommonCallback common = new CommonCallback() {
            @Override
            public void onSuccess(String json, String url, String parameter) {
                calls.add("success:" + json + ":" + url + ":" + parameter);
            }

            @Override
            public void onFail(int code, String errInfo, String url, String parameter, String json) {
                calls.add("fail:" + code + ":" + url + ":" + parameter);
            }
        };
        TwHttpRequest request = request(HttpUtility.HttpMethod.GET);
        String expected = ":" + request.url + ":" + request.mParameters;

        // Calls CommonCallback directly, without the network: a non-empty body goes to onSuccess
        // and an empty one to onFail with code -10000, each with the request's url and parameters.
        common.onAfter("{}", request);
        common.onAfter("", request);

        assertEquals("success:{}" + expected, calls.get(0));
        assertEquals("fail:-10000" + expected, calls.get(1));
    }
}
