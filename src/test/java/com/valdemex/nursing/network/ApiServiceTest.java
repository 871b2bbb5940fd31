/*
 * Checks how replies from ApiService calls reach an ApiObserver in three cases: a reply with no
 * data, an error code, and malformed JSON. The calls go through a Retrofit instance that
 * RetrofitManager builds from AppConfig.BASE_URL. setUp starts a WebServiceStandIn on a free port
 * and points BASE_URL at it. useServer must run after every BASE_URL change, because it resets
 * RetrofitManager and rebuilds api from the new URL. tearDown puts back the formal host, resets
 * the manager and logs the session out, so static state does not carry into later tests.
 */
package com.valdemex.nursing.network;

import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;
import com.dornemex.retrofit.RequestManager;
import com.dornemex.retrofit.RetrofitManager;
import com.sun.net.httpserver.HttpServer;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.WebServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's ApiService, built by RetrofitManager with ApiConverterFactory, against the web service stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    /**
     * Handed to RequestManager's singleton on each useServer call, so this one list collects every
     * result RequestManager dispatches during a test.
     */
    private final TestHost host = new TestHost();
    private WebServiceStandIn server;
    /**
     * Only the malformed-reply case creates it, so tearDown has to check for null before stopping
     * it.
     */
    private HttpServer broken;
    private ApiService api;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, so the base URL is read back from the server
        // instead of being fixed.
        server = WebServiceStandIn.start(0);
        useServer(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        if (broken != null) broken.stop(0);
        // BASE_URL is a static field, so leaving the loopback URL in place would point later tests
        // at a server that has already stopped.
        AppConfig.BASE_URL = AppConfig.formalServerHost;
        RetrofitManager.reset();
        SessionHelper.logout();
    }

    private void useServer(String baseUrl) {
        AppConfig.BASE_URL = baseUrl;
        RequestManager.getInstance().setHost(host);
        // The reset comes before create so the next Retrofit is built from the BASE_URL just set,
        // not from a cached earlier one.
        RetrofitManager.reset();
        api = RetrofitManager.getStethoRetrofit().create(ApiService.class);
    }

    @Test
    public void converterFailurePathsGiveWhatApiObserverExpects() throws IOException {
        Recorder<String> noData = new Recorder<>();
        // A valid phone number gets code 200 with no data. That reply still reaches onSuccess,
        // with a null payload.
        api.sendVerificationCode(soap("ZHWS_SendYzm", "str_phone", "13800003333")).subscribe(noData);
        assertEquals(200, noData.success.getCode());
        assertNull(noData.success.getData());

        Recorder<String> errorCode = new Recorder<>();
        // An invalid phone number makes the server answer with an error code, so the result goes
        // to handleResult instead of onSuccess. ApiObserver's base handling then shows the
        // server's message as a toast.
        api.sendVerificationCode(soap("ZHWS_SendYzm", "str_phone", "not a phone")).subscribe(errorCode);
        assertNull(errorCode.success);
        assertEquals(409, errorCode.failure.getCode());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        // A second loopback server that answers every path with a SOAP envelope whose result text
        // is cut-off JSON, so parsing it fails.
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            byte[] reply = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<ZHWS_SendYzmResponse xmlns=\"http://tempuri.org/\"><ZHWS_SendYzmResult>{&quot;code&quot;:200,"
                    + "</ZHWS_SendYzmResult></ZHWS_SendYzmResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        broken.start();
        // useServer also rebuilds api, so the request below goes to the broken server and not to
        // setUp's.
        useServer("http://127.0.0.1:" + broken.getAddress().getPort() + "/");
        Recorder<String> brokenReply = new Recorder<>();
        api.sendVerificationCode(soap("ZHWS_SendYzm", "str_phone", "13800003333")).subscribe(brokenReply);
        assertNull(brokenReply.success);
        assertEquals(ApiResult.Status.ERROR_JSON, brokenReply.failure.getRequestState());
        assertEquals("json_error", brokenReply.failure.getMsg());
        // None of the three results went through the host's dispatchResult, so in this test the
        // observer handled all of them alone.
        assertTrue(host.dispatched.isEmpty());
    }

    /** The envelope CommonPresenter.getRequestBodyStr builds for an operation and its parameters. */
    private static String soap(String op, String... keyValues) {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + op + " xmlns=\"http://tempuri.org/\">");
        // keyValues alternate name and value, so an odd count throws
        // ArrayIndexOutOfBoundsException. For example, ("str_phone", "1") appends one
        // <str_phone>1</str_phone> element. Values are appended without escaping.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('<').append(keyValues[i]).append('>').append(keyValues[i + 1]).append("</").append(keyValues[i]).append('>');
        }
        return body.append("</").append(op).append("></soap:Body></soap:Envelope>").toString();
    }

    /** An ApiObserver without a dialog that keeps what reaches onSuccess and handleResult. */
    private static class Recorder<T> extends ApiObserver<T> {
        /**
         * Null until onSuccess runs. Each request uses a new Recorder, so null means that callback
         * was never reached.
         */
        ApiResult<T> success;
        ApiResult<T> failure;

        @Override
        public void onSuccess(ApiResult<T> result) {
            success = result;
        }

        @Override
        public void handleResult(ApiResult<T> result) {
            failure = result;
            // Calling super keeps ApiObserver's own failure handling, such as the toast that the
            // error-code case checks.
            super.handleResult(result);
        }
    }

    /** The app's own host (base URL from AppConfig), keeping the results RequestManager hands it. */
    private static class TestHost extends ApiClientConfig {
        final List<ApiResult<?>> dispatched = new ArrayList<>();

        @Override
        public <T> void dispatchResult(ApiResult<T> result) {
            dispatched.add(result);
            // Calling super after recording keeps the app's normal dispatch, so the list only
            // watches and does not change behaviour.
            super.dispatchResult(result);
        }
    }
}
