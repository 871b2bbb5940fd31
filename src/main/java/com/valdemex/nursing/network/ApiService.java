/*
 * Declares the app's backend calls for Retrofit. Every call except downloadFile posts a
 * caller-built String body as text/xml to the same path, and only the SOAPAction header tells the
 * server which operation to run. Results arrive as RxJava Observables of ApiResult typed per call.
 * downloadFile instead issues a GET to the full address passed in, and @Streaming lets the
 * response body be read as it arrives rather than held whole in memory.
 */
package com.valdemex.nursing.network;

import com.google.gson.JsonObject;
import com.valdemex.nursing.model.bean.AdvertBean;
import com.valdemex.nursing.model.bean.FirmwareBean;
import com.valdemex.nursing.model.bean.MacImage;
import com.valdemex.nursing.model.bean.MyScoreInfo;
import com.valdemex.nursing.model.bean.ScoreRecord;
import com.valdemex.nursing.model.bean.ToothSettingInfo;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.model.db.bean.UserBean;
import com.dornemex.retrofit.ApiResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Each method maps to one backend operation, and its String parameter is the whole request body,
 * so callers must pass the complete XML message that operation expects. The data type inside
 * ApiResult varies by call: a plain String, a bean, a list of beans, or a raw Gson JsonObject for
 * getBrushingScore. As usual with Retrofit's RxJava support, nothing is sent until the returned
 * Observable is subscribed.
 */
public interface ApiService {

    /**
     * 登录
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_UserLogin"})
    @POST("/Service.asmx")
    Observable<ApiResult<UserBean>> userLogin(@Body String params);

    /**
     * 验证码登录
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_UserLoginYzm"})
    @POST("/Service.asmx")
    Observable<ApiResult<UserBean>> userLoginWithCode(@Body String params);

    /**
     * 注册
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_UserReg"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> registerUser(@Body String params);

    /**
     * 绑定一个设备
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_BindDevice"})
    @POST("/Service.asmx")
    Observable<ApiResult<List<DeviceModel>>> bindDevice(@Body String params);

    /**
     * Requests a verification code from the operation in its SOAPAction header and returns a
     * String payload; userLoginWithCode is the login call that takes the code, and
     * sendEmailVerificationCode is the email counterpart.
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_SendYzm"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> sendVerificationCode(@Body String params);

    /**
     * 下载文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * 检测设备绑定状态
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_GetUserBindState"})
    @POST("/Service.asmx")
    Observable<ApiResult<UserBean>> getUserBindState(@Body String params);

    /**
     * 搜索设备绑定状态
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_SearchDeviceBindStats"})
    @POST("/Service.asmx")
    Observable<ApiResult<DeviceInfo>> searchDeviceBindStats(@Body String params);

    /**
     * 获取最新的固件版本信息
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_GetFirmwareVersion"})
    @POST("/Service.asmx")
    Observable<ApiResult<FirmwareBean>> getFirmwareVersion(@Body String params);

    /**
     * 搜索设备历史刷牙记录
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_SearchDeviceLiShiRecord"})
    @POST("/Service.asmx")
    Observable<ApiResult<List<BrushingRecord>>> searchDeviceHistory(@Body String params);

    /**
     * 上传固件的版本信息
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_UpdateFirmwareVersion"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> updateFirmwareVersion(@Body String params);

    /**
     * 上传牙齿信息
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_UploadTeethInfo"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> uploadTeethInfo(@Body String params);

    /**
     * 意见反馈
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_OpinionSuggestFeedback"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> submitFeedback(@Body String params);

    /**
     * 覆盖刷牙记录
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_CoverBrushgingRecordP30"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> coverBrushingRecord(@Body String params);

    /**
     * 绑定设备
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_AddDevice"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> addDevice(@Body String params);

    /**
     * 获得刷牙设置
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_GetTeethInfo"})
    @POST("/Service.asmx")
    Observable<ApiResult<ToothSettingInfo>> getTeethInfo(@Body String params);

    /**
     * 添加电动牙刷别名
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_SetDeviceName"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> setDeviceName(@Body String params);

    /**
     * 更新刷牙设置
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_UpdateBrushingSetting"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> updateBrushingSetting(@Body String params);

    /**
     * 获取用户积分信息
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_GetUserScoreInfo"})
    @POST("/Service.asmx")
    Observable<ApiResult<MyScoreInfo>> getUserScoreInfo(@Body String params);

    /**
     * 修改密码
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_WjPassword"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> resetPassword(@Body String params);

    /**
     * 删除设备
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_DeleteDevice"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> deleteDevice(@Body String params);

    /**
     * 上传刷牙记录
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_UploadBrushingRecord"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> uploadBrushingRecord(@Body String params);

    /**
     * 重置设备版本
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_ResetDeviceVersionKg"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> resetDeviceVersion(@Body String params);

    /**
     * 获取积分收入兑换记录
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_GetIncomeExchangeList"})
    @POST("/Service.asmx")
    Observable<ApiResult<List<ScoreRecord>>> getIncomeExchangeList(@Body String params);

    /**
     * 根据分数等级获取
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_GetScoreForType"})
    @POST("/Service.asmx")
    Observable<ApiResult<MyScoreInfo>> getScoreForType(@Body String params);

    /**
     * 获取活动及商城广告
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_GetActivityMallAdList"})
    @POST("/Service.asmx")
    Observable<ApiResult<List<AdvertBean>>> getActivityMallAdList(@Body String params);

    /**
     * 获取刷牙分数
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_GetBrushingScore"})
    @POST("/Service.asmx")
    Observable<ApiResult<JsonObject>> getBrushingScore(@Body String params);

    /**
     * 搜索小图
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_SearchSmallImg"})
    @POST("/Service.asmx")
    Observable<ApiResult<List<MacImage>>> searchSmallImages(@Body String params);

    /**
     * 更新用户信息
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_UpdateUserInfo"})
    @POST("/Service.asmx")
    Observable<ApiResult<UserBean>> updateUserInfo(@Body String params);

    /**
     * 设置时间
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_SetStSyTime"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> setStSyTime(@Body String params);

    /**
     * 发送邮箱验证码
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_SendEmailYzm"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> sendEmailVerificationCode(@Body String params);

    /**
     * 退出登录
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_UserLogout"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> userLogout(@Body String params);

    /**
     * 获取所有设备
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_GetDeviceList"})
    @POST("/Service.asmx")
    Observable<ApiResult<List<DeviceInfo>>> getDeviceList(@Body String params);

    /**
     * 重置记录总数
     */
    @Headers({"Content-Type:text/xml; charset=utf-8", "SOAPAction:http://tempuri.org/ZHWS_ResetRecordTotalCount"})
    @POST("/Service.asmx")
    Observable<ApiResult<String>> resetRecordTotalCount(@Body String params);
}
