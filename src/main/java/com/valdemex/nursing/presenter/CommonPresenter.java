/*
 * Base presenter shared by the app's screens. It holds the ApiService proxy, builds request bodies
 * as JSON or as SOAP envelopes, shows and hides a lazily created loading dialog, and keeps itself
 * registered with the default EventBus between attachView and detachView. Subclasses call
 * attachView in their constructors, then pass getRequestBodyStr output to apiStores methods inside
 * addSubscription. A SWITCH_SERVER_HOST event replaces apiStores with a new proxy from
 * RetrofitManager, and requests started after that use it.
 */
package com.valdemex.nursing.presenter;

import com.google.gson.JsonObject;
import com.telbelix.presenter.MvpPresenter;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.network.ApiService;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.dornemex.retrofit.LoadingDialog;
import com.dornemex.retrofit.RetrofitManager;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：公共父类
 */
public class CommonPresenter<V> extends MvpPresenter<V> {
    /**
     * Created on the first showLoading call with mActivity and reused after that; it stays null
     * until then.
     */
    private LoadingDialog loadingDialog;
    /**
     * Public and not final because handleEvent swaps it out; subclasses read it on each call, so
     * they pick up the replacement.
     */
    public ApiService apiStores = RetrofitManager.getStethoRetrofit().create(ApiService.class);

    private String toEnd(String param) {
        // Tag names are inserted exactly as given; only element values go through escapeXml.
        return "</" + param + ">";
    }

    private String toStart(String param) {
        return "<" + param + ">";
    }

    /**
     * 转义XML特殊字符，防止参数值破坏SOAP报文结构
     */
    private String escapeXml(Object value) {
        // & must be replaced first, or the & in &lt; would become &amp;lt;. For example, "a<b&c"
        // becomes "a&lt;b&amp;c". A null value becomes "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // EventBus throws if the same subscriber is registered twice, so the check keeps repeated
        // attachView calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Unregistering an object that is not registered only logs a warning in EventBus; the
        // check keeps detachView quiet when called again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public RequestBody getRequestBody(Map<String, Object> params) {
        JSONObject object = new JSONObject(params);
        // OkHttp appends a UTF-8 charset to the content type when none is given and encodes the
        // string as UTF-8.
        return RequestBody.create(MediaType.parse("application/json"), object.toString());
    }

    public RequestBody getRequestBody(JsonObject params) {
        return RequestBody.create(MediaType.parse("application/json"), params.toString());
    }

    public RequestBody getRequestBody(JSONArray params) {
        return RequestBody.create(MediaType.parse("application/json"), params.toString());
    }

    public RequestBody getRequestBody(JSONObject params) {
        return RequestBody.create(MediaType.parse("application/json"), params.toString());
    }

    public String getRequestBodyStr(String cmd, Map<String, Object> params) {
        //SingleLoginNum
        StringBuffer content = new StringBuffer();
        // Element order follows the map's iteration order, which a HashMap does not fix; for
        // example {"Mac":"A&B"} yields <Mac>A&amp;B</Mac>.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            content.append(toStart(entry.getKey()));
            content.append(escapeXml(entry.getValue()));
            content.append(toEnd(entry.getKey()));
        }
        // Only maps with a UserId key get SingleLoginNum appended after the other elements. It is
        // read from AppState's current user at call time, so a logged-in user must be present.
        if (params.containsKey("UserId")) {
            content.append(toStart("SingleLoginNum"));
            content.append(AppState.getInstance().getUser().getSingleLoginNum());
            content.append(toEnd("SingleLoginNum"));
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        buffer.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        buffer.append("<soap:Body>");
        // The command name becomes the body element in the namespace declared here; for example
        // ZHWS_AddDevice wraps the content as <ZHWS_AddDevice ...>…</ZHWS_AddDevice>.
        buffer.append("<" + cmd + " xmlns=\"http://tempuri.org/\">");
        buffer.append(content);
        buffer.append("</" + cmd + ">");
        buffer.append("</soap:Body>");
        buffer.append("</soap:Envelope>");
        return buffer.toString();
    }

    public void showLoading() {
        // Lazily built once; later calls reshow the same dialog instance.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mActivity);
        }
        loadingDialog.show();
    }

    public void hiddenLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 是否正在显示加载框
     *
     * @return true 表示正在显示
     */
    public boolean isShowingDialog() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    /**
     * 接收到数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(final BusEvent event) {
        // Every other event type is ignored here; subclasses receive events only through this
        // subscription.
        if (event.getEventType() == EventType.SWITCH_SERVER_HOST) {
            apiStores = RetrofitManager.getStethoRetrofit().create(ApiService.class);
        }
    }
}
