/*
 * Checks how WBErrorHandlerAdapterFactory sorts replies into API errors, network errors, passed-on
 * HTTP errors or no error. Each test starts a local server whose single handler answers every path
 * with the current status and body fields. Retrofit sends businessJoinRequestPost through the
 * factory, which wraps the RxJava2 adapter. call sets those fields before each request, so replies
 * run one at a time in the order written.
 */
package com.galtatix.wabi.wad.network.wabi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galtatix.wabi.wad.network.wabi.error.WBApiError;
import com.galtatix.wabi.wad.network.wabi.error.WBNetworkError;
import com.galtatix.wabi.wad.network.wabi.model.request.BusinessJoinRequest;
import com.galtatix.wabi.wad.network.wabi.service.api.WabiApi;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** How WBErrorHandlerAdapterFactory maps replies, against a local server answering the reply under test. */
@RunWith(RobolectricTestRunner.class) // Retrofit reads android.os.Build
public class WBErrorHandlerAdapterFactoryTest {

    private HttpServer server;
    private int status;
    private String body;
    /**
     * Raised by the lambda handed to the factory. The test expects it to go from 0 to 1 only
     * across the 426 UNSUPPORTED_CLIENT_VERSION reply.
     */
    private int versionRefusals;
    private WabiApi api;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress for the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // HttpServer treats length 0 as chunked, so an empty body is sent as -1, meaning no
            // body at all.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        Gson gson = new Gson();
        api = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/api/")
                .client(new OkHttpClient())
                .addCallAdapterFactory(WBErrorHandlerAdapterFactory.create(gson,
                        RxJava2CallAdapterFactory.create(), () -> versionRefusals++))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(WabiApi.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void repliesBecomeApiErrorsNetworkErrorsOrPassOn() {
        // A success body raises no error, so blockingGet returns null.
        assertNull(call(200, "{'status':'success'}"));
        // A failure body is turned into WBApiError even under status 200, keeping the code and
        // message from the JSON.
        WBApiError refused = (WBApiError) call(200, failure("INVALID_PHONE"));
        assertEquals("INVALID_PHONE", refused.getErrorCode());
        assertEquals("said INVALID_PHONE", refused.getErrorMessage());
        assertEquals("INVALID_REQUEST", ((WBApiError) call(400, failure("INVALID_REQUEST"))).getErrorCode());
        assertEquals(0, versionRefusals);
        assertEquals("UNSUPPORTED_CLIENT_VERSION", ((WBApiError) call(426, failure("UNSUPPORTED_CLIENT_VERSION"))).getErrorCode());
        assertEquals(1, versionRefusals);
        // A non-JSON body on 502 becomes WBNetworkError.
        assertEquals(WBNetworkError.class, call(502, "<html><body>Bad Gateway</body></html>").getClass());
        // An empty 500 passes on as Retrofit's HttpException, keeping the status.
        assertEquals(500, ((HttpException) call(500, "")).code());
    }

    private static String failure(String code) {
        return "{'status':'failure','error_code':'" + code + "','error_message':'said " + code + "'}";
    }

    private Throwable call(int status, String body) {
        this.status = status;
        // Single quotes keep the JSON readable in Java strings. They become double quotes before
        // the handler sends them.
        this.body = body.replace('\'', '"');
        // ignoreElement turns the reply into a Completable, whose blockingGet returns its error,
        // or null on success.
        return api.businessJoinRequestPost(new BusinessJoinRequest("WAD", null, null, null, null, null))
                .ignoreElement().blockingGet();
    }
}
