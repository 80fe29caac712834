/*
 * Exercises the OkGoUtil request helpers against MockWebServer, with callbacks that push each
 * outcome into one shared list. Each test enqueues a reply, makes a call and waits on the main
 * looper for the callback. It then checks either the parsed value or the request the server
 * recorded. Token.value is static and goes into the token header, so tearDown clears it.
 */
package com.welvidor.lib_base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrevo.uni.Host;
import com.renrevo.uni.bean.UniBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import e.f.a.j.c_2;
import e.f.a.j.d_2;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * An envelope with code 0 and a UniBean payload, parsed as BaseResponse<UniBean>.
     */
    private static final String UNI = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"code\":\"7\",\"url\":\"u\"}}";
    private final MockWebServer server = new MockWebServer();
    /**
     * Callbacks append and await removes from the front, so results come out in the order they
     * arrived.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        Token.value = null;
        server.shutdown();
    }

    /** Records the body or the exception, and OnFail. */
    private class Recorder<T> extends JsonCallback<T> {
        @Override
        public void onSuccess(d_2<T> result) {
            results.add(result.a());
        }

        @Override
        public void onError(d_2<T> result) {
            // The parent's error handling runs before recording, so anything JsonCallback.onError
            // does still happens.
            super.onError(result);
            results.add(result.c());
        }

        @Override
        public void OnFail() {
            results.add("OnFail");
        }
    }

    private Object await() throws InterruptedException {
        // Idles until some callback has fired, then takes the oldest result.
        Host.idleUntil(() -> !results.isEmpty());
        return results.remove(0);
    }

    private String url(String path) {
        return server.url(path).toString();
    }

    @Test
    public void requestsSendParamsFieldsAndFile() throws Exception {
        Token.value = "t1";
        server.enqueue(new MockResponse().setBody(UNI));
        // GET sends the map as a query string and the token as a header.
        OkGoUtil.getRequets(url("/index/applets"), Collections.singletonMap("a", "1"), new Recorder<BaseResponse<UniBean>>() {});
        BaseResponse<UniBean> response = (BaseResponse<UniBean>) await();
        assertEquals("7", response.getData().getCode());
        RecordedRequest get = server.takeRequest();
        assertEquals("GET /index/applets?a=1", get.getMethod() + " " + get.getPath());
        assertEquals("t1", get.getHeader("token"));

        server.enqueue(new MockResponse().setBody(UNI));
        OkGoUtil.postRequest(url("/p"), Collections.singletonMap("b", "2"), new Recorder<BaseResponse<UniBean>>() {});
        await();
        RecordedRequest post = server.takeRequest();
        // POST and PUT send the map as a form body.
        assertEquals("POST b=2", post.getMethod() + " " + post.getBody().readUtf8());

        server.enqueue(new MockResponse().setBody(UNI));
        OkGoUtil.putRequest(url("/p"), Collections.singletonMap("c", "3"), new Recorder<BaseResponse<UniBean>>() {});
        await();
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT c=3", put.getMethod() + " " + put.getBody().readUtf8());

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg");
        Files.write(file.toPath(), "JPEG".getBytes(StandardCharsets.UTF_8));
        server.enqueue(new MockResponse().setBody(UNI));
        // Sends two text parts plus the file part, which carries the file's name as its filename.
        OkGoUtil.upLoad(url("/up"), "Li", "110", file, new Recorder<BaseResponse<UniBean>>() {});
        await();
        String multipart = server.takeRequest().getBody().readUtf8();
        assertTrue(multipart.contains("name=\"id_number\"\r\nContent-Length: 3\r\n\r\n110"));
        assertTrue(multipart.contains("name=\"realname\"\r\nContent-Length: 2\r\n\r\nLi"));
        assertTrue(multipart.contains("name=\"file\"; filename=\"id.jpg\""));
        assertTrue(multipart.contains("JPEG"));
    }

    @Test
    public void downloadWritesTheBodyWithProgress() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        List<Float> progress = new ArrayList<>();
        // Ten bytes; the last progress report must be 1, meaning the whole body arrived.
        server.enqueue(new MockResponse().setBody("0123456789"));
        OkGoUtil.download(url("/f"), new e.f.a.d.c_2(dir.getPath(), "f.bin") {
            @Override
            public void downloadProgress(c_2 p) {
                progress.add(p.f);
            }

            @Override
            public void onSuccess(d_2<File> response) {
                results.add(response.a());
            }
        });
        File file = (File) await();
        assertEquals("0123456789", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
    }

    @Test
    public void responsesAreParsedOrRaised() throws Exception {
        // Code 2000 from the version URL gives OnFail first, then onError with the message inside
        // a MyJsonException.
        server.enqueue(new MockResponse().setBody("{\"code\":2000,\"msg\":\"expired\"}"));
        OkGoUtil.getRequets(url("/index/version"), null, new Recorder<BaseResponse<UniBean>>() {});
        assertEquals("OnFail", await());
        assertEquals("expired", ((MyJsonException) await()).getMessage());

        server.enqueue(new MockResponse().setBody("{\"code\":2000,\"msg\":\"expired\"}"));
        // The same body from the applets URL gives only the exception; five idle seconds bring no
        // OnFail.
        OkGoUtil.getRequets(url("/index/applets"), null, new Recorder<BaseResponse<UniBean>>() {});
        assertTrue(await() instanceof MyJsonException);
        Host.idleUntil(() -> false);
        assertTrue(results.isEmpty());

        // A body that is not JSON comes back whole inside a MyStringException.
        server.enqueue(new MockResponse().setBody("<html>busy</html>"));
        OkGoUtil.getRequets(url("/x"), null, new Recorder<UniBean>() {});
        assertEquals("<html>busy</html>", ((MyStringException) await()).getErrorString());

        // Without the envelope type, the body parses straight into a UniBean.
        server.enqueue(new MockResponse().setBody("{\"code\":\"9\"}"));
        OkGoUtil.getRequets(url("/x"), null, new Recorder<UniBean>() {});
        assertEquals("9", ((UniBean) await()).getCode());
        // The round trip writes no url key, so a null field is left out.
        assertEquals("{\"code\":\"9\"}", GsonUtil.toJson(GsonUtil.fromJson("{\"code\":\"9\"}", UniBean.class)));
    }
}
