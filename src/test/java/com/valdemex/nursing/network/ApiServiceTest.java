package com.valdemex.nursing.network;

import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;
import com.dornemex.retrofit.RequestManager;
import com.dornemex.retrofit.RetrofitManager;
import com.dornemex.utilcode.util.EncryptUtils;
import com.sun.net.httpserver.HttpServer;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.UserBean;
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
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app's ApiService, built by RetrofitManager with ApiConverterFactory, against the web service stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private final TestHost host = new TestHost();
    private WebServiceStandIn server;
    private HttpServer broken;
    private ApiService api;

    @Before
    public void setUp() throws IOException {
        server = WebServiceStandIn.start(0);
        useServer(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        if (broken != null) broken.stop(0);
        AppConfig.BASE_URL = AppConfig.formalServerHost;
        RetrofitManager.reset();
        SessionHelper.logout();
    }

    private void useServer(String baseUrl) {
        AppConfig.BASE_URL = baseUrl;
        RequestManager.getInstance().setHost(host);
        RetrofitManager.reset();
        api = RetrofitManager.getStethoRetrofit().create(ApiService.class);
    }

    @Test
    public void sendsCodeRegistersAndLogsIn() {
        String phone = "13800001111", password = EncryptUtils.encrypt("secret-1");
        assertEquals(200, api.sendVerificationCode(soap("ZHWS_SendYzm", "str_phone", phone)).blockingFirst().getCode());
        String code = server.lastCode(phone);
        ApiResult<String> registered = api.registerUser(soap("ZHWS_UserReg", "str_phone", phone, "str_yzm", code,
                "str_password", password)).blockingFirst();
        assertEquals(200, registered.getCode());

        Recorder<UserBean> login = new Recorder<>();
        api.userLogin(soap("ZHWS_UserLogin", "str_phone", phone, "str_password", password)).subscribe(login);
        assertEquals(registered.getData(), login.success.getData().getUserId());
        assertTrue(login.success.getData().getSingleLoginNum().length() > 0);

        Recorder<UserBean> wrong = new Recorder<>();
        api.userLogin(soap("ZHWS_UserLogin", "str_phone", phone, "str_password", EncryptUtils.encrypt("secret-2"))).subscribe(wrong);
        assertNull(wrong.success);
        assertEquals(ApiResult.Status.TYPE_FALSE, wrong.failure.getRequestState());
        assertEquals(503, wrong.failure.getCode());
        assertSame(wrong.failure, host.dispatched.get(0));
    }

    @Test
    public void deviceListIsStoredAndReadAgain() {
        String userId = server.addUser("13800002222", EncryptUtils.encrypt("pw"));
        server.addDevice(userId, "C4:7F:0E:00:00:01", "RMST202010", "Bathroom brush");
        server.addDevice(userId, "C4:7F:0E:00:00:02", "RMST202006", "Irrigator");
        UserBean user = api.userLogin(soap("ZHWS_UserLogin", "str_phone", "13800002222", "str_password",
                EncryptUtils.encrypt("pw"))).blockingFirst().getData();
        SessionHelper.saveUser(user);

        List<DeviceInfo> devices = api.getDeviceList(soap("ZHWS_GetDeviceList", "UserId", userId,
                "SingleLoginNum", user.getSingleLoginNum())).blockingFirst().getData();
        assertEquals(2, devices.size());
        SessionHelper.getDaoSession().save(devices);

        List<DeviceInfo> stored = SessionHelper.getDaoSession().queryUserDevices(DeviceInfo.class);
        assertEquals(2, stored.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(devices.get(i).getDeviceMac(), stored.get(i).getDeviceMac());
            assertEquals(devices.get(i).getDeviceName(), stored.get(i).getDeviceName());
        }
        assertEquals("Irrigator", stored.get(1).getDeviceName());
    }

    @Test
    public void converterFailurePathsGiveWhatApiObserverExpects() throws IOException {
        Recorder<String> noData = new Recorder<>();
        api.sendVerificationCode(soap("ZHWS_SendYzm", "str_phone", "13800003333")).subscribe(noData);
        assertEquals(200, noData.success.getCode());
        assertNull(noData.success.getData());

        Recorder<String> errorCode = new Recorder<>();
        api.sendVerificationCode(soap("ZHWS_SendYzm", "str_phone", "not a phone")).subscribe(errorCode);
        assertNull(errorCode.success);
        assertEquals(409, errorCode.failure.getCode());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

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
        useServer("http://127.0.0.1:" + broken.getAddress().getPort() + "/");
        Recorder<String> brokenReply = new Recorder<>();
        api.sendVerificationCode(soap("ZHWS_SendYzm", "str_phone", "13800003333")).subscribe(brokenReply);
        assertNull(brokenReply.success);
        assertEquals(ApiResult.Status.ERROR_JSON, brokenReply.failure.getRequestState());
        assertEquals("json_error", brokenReply.failure.getMsg());
        assertTrue(host.dispatched.isEmpty());
    }

    /** The envelope CommonPresenter.getRequestBodyStr builds for an operation and its parameters. */
    private static String soap(String op, String... keyValues) {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
                + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><" + op + " xmlns=\"http://tempuri.org/\">");
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('<').append(keyValues[i]).append('>').append(keyValues[i + 1]).append("</").append(keyValues[i]).append('>');
        }
        return body.append("</").append(op).append("></soap:Body></soap:Envelope>").toString();
    }

    /** An ApiObserver without a dialog that keeps what reaches onSuccess and handleResult. */
    private static class Recorder<T> extends ApiObserver<T> {
        ApiResult<T> success;
        ApiResult<T> failure;

        @Override
        public void onSuccess(ApiResult<T> result) {
            success = result;
        }

        @Override
        public void handleResult(ApiResult<T> result) {
            failure = result;
            super.handleResult(result);
        }
    }

    /** The app's own host (base URL from AppConfig), keeping the results RequestManager hands it. */
    private static class TestHost extends ApiClientConfig {
        final List<ApiResult<?>> dispatched = new ArrayList<>();

        @Override
        public <T> void dispatchResult(ApiResult<T> result) {
            dispatched.add(result);
            super.dispatchResult(result);
        }
    }
}
