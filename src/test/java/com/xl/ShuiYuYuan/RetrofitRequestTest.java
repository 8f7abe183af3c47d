/*
 * Sends each kind of RetrofitRequest call to a local MockWebServer and checks what the server
 * received and what the callbacks got. The shared callBack appends each result to `results`.
 * answered() waits for exactly one new result and then takes the next recorded request. The tests
 * make one call at a time, so queued responses and recorded requests pair up in call order.
 */
package com.xl.ShuiYuYuan;

import com.xl.ShuiYuYuan.network.RequestCallBack;
import com.xl.ShuiYuYuan.network.RetrofitRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RetrofitRequestTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Successful bodies and "error" strings, in the order the callbacks ran.
     */
    private final List<String> results = new ArrayList<>();
    private final RequestCallBack<String> callBack = new RequestCallBack<String>() {
        @Override
        public void onSuccess(String s) {
            results.add(s);
        }

        @Override
        public void onError() {
            results.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 makes the server bind to any free port, and url() builds addresses from whatever
        // port it got.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    /** Waits for the callback's result on the main looper; returns what the server got. */
    private RecordedRequest answered(String expected) throws InterruptedException {
        // The expected size is fixed before waiting. With one result already in, this waits for
        // the second and checks results.get(1).
        int n = results.size() + 1;
        assertTrue(StartApp.idleUntil(() -> results.size() == n));
        assertEquals(expected, results.get(n - 1));
        return server.takeRequest();
    }

    @Test
    public void sendsEachKindOfRequest() throws Exception {
        // Queues ok0 to ok5 and then ok6, in the order of the seven calls below; the last response
        // also sets a cookie.
        for (int i = 0; i < 6; i++) {
            server.enqueue(new MockResponse().setBody("ok" + i));
        }
        server.enqueue(new MockResponse().setBody("ok6").addHeader("Set-Cookie", "sid=42; Path=/"));

        RetrofitRequest.create(url("/a?page=2")).add("x", 1).get(callBack);
        RecordedRequest r = answered("ok0");
        // The request line holds only the URL's own query: the value added with add() is not sent
        // on this GET.
        assertEquals("GET /a?page=2 HTTP/1.1", r.getRequestLine());

        RetrofitRequest.create(url("/b")).getWithUserAgent("amy", callBack);
        // getWithUserAgent() sends its argument in a header named "User".
        assertEquals("amy", answered("ok1").getHeader("User"));

        RetrofitRequest.create(url("/c")).add("name", "张三").post(callBack);
        r = answered("ok2");
        assertEquals("POST", r.getMethod());
        // POST parameters are sent form-encoded, with non-ASCII text percent-encoded as UTF-8.
        assertEquals("name=%E5%BC%A0%E4%B8%89", r.getBody().readUtf8());

        RetrofitRequest.create(url("/d")).add("k", "v").post("sid=42", callBack);
        r = answered("ok3");
        // The string given to post() is sent as the Cookie header.
        assertEquals("sid=42", r.getHeader("Cookie"));
        assertEquals("k=v", r.getBody().readUtf8());

        RetrofitRequest.create(url("/e")).add("a", 1).postBjxHb(callBack);
        r = answered("ok4");
        // postBjxHb() sends the added parameters as a JSON body, {"a":1} here.
        assertEquals("{\"a\":1}", r.getBody().readUtf8());
        assertTrue(r.getHeader("Content-Type").startsWith("application/json"));

        RetrofitRequest.create(url("/f")).add("ignored", 1).postSz(callBack);
        r = answered("ok5");
        // postSz() sends a fixed form body and drops the added parameter.
        assertEquals("PageSize=60&action=getRealDatas&PageIndex=1", r.getBody().readUtf8());
        assertEquals("application/x-www-form-urlencoded", r.getHeader("Content-Type"));

        // An array lets the anonymous callback store its results in a local variable that the
        // lambda can then read.
        String[] got = new String[2];
        RetrofitRequest.create(url("/g")).add("u", "amy").postGetCookie(new RetrofitRequest.GetCookieCallBack() {
            @Override
            public void onSuccess(String s, String cookie) {
                got[0] = s;
                got[1] = cookie;
            }

            @Override
            public void onError() {
                got[0] = "error";
            }
        });
        assertTrue(StartApp.idleUntil(() -> got[0] != null));
        assertEquals("ok6", got[0]);
        // postGetCookie() passes on the raw Set-Cookie value, path attribute included.
        assertEquals("sid=42; Path=/", got[1]);
        assertEquals("u=amy", server.takeRequest().getBody().readUtf8());
    }

    @Test
    public void failureReachesOnError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        RetrofitRequest.create(url("/a")).get(callBack);
        // A 500 response reaches onError, not onSuccess with the body.
        answered("error");

        // The URL is built before shutdown, so the request goes to a port that no longer answers.
        String closed = url("/b");
        server.shutdown();
        RetrofitRequest.create(closed).add("k", "v").post(callBack);
        // The size is 2 because the 500 above already added the first "error".
        assertTrue(StartApp.idleUntil(() -> results.size() == 2));
        assertEquals("error", results.get(1));
    }
}
