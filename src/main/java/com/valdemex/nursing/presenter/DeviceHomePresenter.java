/*
 * Drives the device home screen. It uploads brushing records read from the device, then fetches a
 * score and this week's history. It also loads firmware versions, saves settings and remaining
 * time, writes stored settings back to the brush over BLE, and runs a fade animation. Each server
 * call goes through addSubscription with an ApiObserver whose onSuccess updates the DeviceInfo it
 * was given and then calls back into DeviceHomeView. postBrushHistory chains into getBrushingScore
 * and loadDeviceHistory, so one upload can trigger two more requests. Between calls the presenter
 * keeps only the running animator and the non-facial record count from the latest upload.
 */
package com.valdemex.nursing.presenter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.google.gson.JsonObject;
import com.valdemex.nursing.R;
import com.valdemex.nursing.app.SafeDialogClickListener;
import com.valdemex.nursing.data.AppState;
import com.valdemex.nursing.data.SessionHelper;
import com.valdemex.nursing.device.brush.BrushUtils;
import com.valdemex.nursing.util.DateUtils;
import com.valdemex.nursing.model.bean.FirmwareBean;
import com.valdemex.nursing.model.bus.BusEvent;
import com.valdemex.nursing.model.bus.EventType;
import com.valdemex.nursing.model.db.bean.BrushingRecord;
import com.valdemex.nursing.model.db.bean.DeviceInfo;
import com.valdemex.nursing.model.db.bean.DeviceModel;
import com.valdemex.nursing.ui.fragment.device.UpgradeFragment;
import com.dornemex.base.jump.ActivityJumper;
import com.dornemex.bluetooth.BleManager;
import com.dornemex.retrofit.ApiObserver;
import com.dornemex.retrofit.ApiResult;
import com.dornemex.retrofit.DialogSubscriber;
import com.dornemex.utilcode.util.LogUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHomePresenter extends CommonPresenter<DeviceHomePresenter.DeviceHomeView> {

	/**
	 * The one animation the presenter currently owns. startAlpha replaces it and cancelAnimator
	 * clears it, so at most one fade runs at a time.
	 */
	private ObjectAnimator animator;
	/**
	 * Counts the records in the latest postBrushHistory call whose mode
	 * BrushUtils.supportsFacialMode rejects. It is read later inside the upload callback, so that
	 * callback sees whatever value the most recent call left here.
	 */
	private int brushingUseCount = 0;

	public DeviceHomePresenter(DeviceHomeView mvpView) {
		attachView(mvpView);
	}

	/**
	 * Cancelling an ObjectAnimator also fires onAnimationEnd, so the view faded by startAlpha is
	 * set to GONE here as well.
	 */
	public void cancelAnimator() {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
	}

	/**
	 * Ends any fade before the base class detaches the view.
	 */
	@Override
	public void detachView() {
		cancelAnimator();
		super.detachView();
	}

	/**
	 * Asks the server for the score of one uploaded record, stores the returned AddScore on
	 * deviceInfo, then tells the view. The record is a JSON object built by postBrushHistory, so
	 * it must carry SettingTime and BrushingTime. A missing key throws JSONException, which is
	 * logged, and no request is sent.
	 */
	public void getBrushingScore(final DeviceInfo deviceInfo, final JSONObject brushingRecord) {
		try {
			Map<String, Object> params = new HashMap<>();
			params.put("UserId", AppState.getInstance().getUser().getUserId());
			params.put("DeviceId", deviceInfo.getDeviceId());
			// 65535 means no setting time was recorded; fall back to 120 seconds
			params.put("DefaultDuration", brushingRecord.getInt("SettingTime") == 65535 ? 120 : brushingRecord.getInt("SettingTime"));
			// getString turns a numeric BrushingTime into its text form, so the duration is sent
			// as a string.
			params.put("Duration", brushingRecord.getString("BrushingTime"));
			addSubscription(apiStores.getBrushingScore(getRequestBodyStr("ZHWS_GetBrushingScore", params)), new ApiObserver<JsonObject>() {
				@Override
				public void onSuccess(ApiResult<JsonObject> response) {
					// If the response data has no AddScore member this call throws, so no score is
					// stored and the view is not told.
					int lastBrushingScore = response.getData().get("AddScore").getAsInt();
					deviceInfo.setLastBrushingScore(lastBrushingScore);
					mvpView.showLastBrushingScore();
				}
			});
		} catch (JSONException e) {
			LogUtils.e(e);
		}
	}

	/**
	 * Fetches the records between startTime and endTime for this device, tags each with the device
	 * MAC, saves them locally and lets the view redraw. countRecord is only passed through to
	 * showHistory.
	 */
	public void loadDeviceHistory(final DeviceInfo deviceInfo, long startTime, long endTime, final boolean countRecord) {
		Map<String, Object> params = new HashMap<>();
		params.put("DeviceMac", deviceInfo.getDeviceMac());
		params.put("StartTime", startTime);
		params.put("EndTime", endTime);
		params.put("UserId", AppState.getInstance().getUser().getUserId());
		addSubscription(apiStores.searchDeviceHistory(getRequestBodyStr("ZHWS_SearchDeviceLiShiRecord", params)), new ApiObserver<List<BrushingRecord>>() {

			// Keeps the base handling, then also posts NET_ERROR on the EventBus for any
			// subscriber.
			@Override
			public void handleResult(ApiResult<List<BrushingRecord>> result) {
				super.handleResult(result);
				EventBus.getDefault().post(new BusEvent<>(EventType.NET_ERROR));
			}

			@Override
			public void onSuccess(ApiResult<List<BrushingRecord>> response) {
				List<BrushingRecord> list = response.getData();
				// Records from the server are stamped with the MAC from deviceInfo before saving,
				// so the stored rows match the device they were requested for.
				for (BrushingRecord record : list) {
					record.setDeviceMac(deviceInfo.getDeviceMac());
				}
				SessionHelper.getDaoSession().save(list);
				mvpView.showHistory(countRecord);
			}
		});
	}

	/**
	 * Loads the server's firmware info for the device. The view receives a FirmwareBean on either
	 * path below.
	 */
	public void loadFirmwareVersion(final DeviceInfo deviceInfo) {
		Map<String, Object> params = new HashMap<>();
		params.put("UserId", AppState.getInstance().getUser().getUserId());
		params.put("DeviceId", deviceInfo.getDeviceId());
		addSubscription(apiStores.getFirmwareVersion(getRequestBodyStr("ZHWS_GetFirmwareVersion", params)), new ApiObserver<FirmwareBean>() {
			// Instead of the base handling, this gives the view a bean carrying the version the
			// device already reports.
			@Override
			public void handleResult(ApiResult<FirmwareBean> result) {
				FirmwareBean firmwareBean = new FirmwareBean();
				firmwareBean.setVersion(deviceInfo.getVersion());
				mvpView.showFirmwareVersion(firmwareBean);
			}

			@Override
			public void onSuccess(ApiResult<FirmwareBean> response) {
				mvpView.showFirmwareVersion(response.getData());
			}
		});
	}

	/**
	 * Turns the given records into a JSON list and uploads it. On success it may raise the record
	 * total, request a score, and reload this week's history. StartArea and DeviceId come from
	 * deviceInfo, not from each record.
	 */
	public void postBrushHistory(final DeviceInfo deviceInfo, List<BrushingRecord> recordList, final boolean countRecord) {
		// Example: five records, two of them in modes that supportsFacialMode accepts, leave the
		// count at 3.
		brushingUseCount = 0;
		for (BrushingRecord record : recordList) {
			if (!BrushUtils.supportsFacialMode(deviceInfo, record.getBrushingMode())) {
				brushingUseCount++;
			}
		}
		final JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < recordList.size(); i++) {
			BrushingRecord record = recordList.get(i);
			// A record whose fields fail to go into JSON is logged and left out, so the array can
			// be shorter than recordList.
			try {
				JSONObject object = new JSONObject();
				object.put("BrushingMode", record.getBrushingMode());
				object.put("CompletionTime", record.getCompletionTime());
				object.put("BrushingTime", record.getBrushingTime());
				object.put("SettingTime", record.getSettingTime());
				object.put("StartArea", deviceInfo.getBrushingArea());
				object.put("DeviceId", deviceInfo.getDeviceId());
				object.put("IsOnline", record.getIsOnline());
				object.put("HighPressureNum", record.getHighPressureNum());
				object.put("Strength", record.getStrength());
				jsonArray.put(object);
			} catch (JSONException e) {
				LogUtils.e(e);
			}
		}
		Map<String, Object> params = new HashMap<>();
		params.put("UserId", AppState.getInstance().getUser().getUserId());
		params.put("DeviceMac", deviceInfo.getDeviceMac());
		params.put("JsonList", jsonArray.toString());
		addSubscription(apiStores.uploadBrushingRecord(getRequestBodyStr("ZHWS_UploadBrushingRecord", params)), new ApiObserver<String>() {
			@Override
			public void handleResult(ApiResult<String> result) {
				super.handleResult(result);
				EventBus.getDefault().post(new BusEvent<>(EventType.NET_ERROR));
			}

			@Override
			public void onSuccess(ApiResult<String> response) {
				// With the example count of 3 and a stored total of 10, the total becomes 13
				// before the view updates the remaining days.
				if (countRecord) {
					// Adds the number of non-facial records counted for this upload.
					deviceInfo.setRecordTotalCount(deviceInfo.getRecordTotalCount() + brushingUseCount);
					mvpView.updateRemainDays(true);
				}
				try {
					// only the latest record, if brushed online, gets a score
					JSONObject lastObj = jsonArray.getJSONObject(jsonArray.length() - 1);
					if (lastObj.getInt("IsOnline") == 1) {
						getBrushingScore(deviceInfo, lastObj);
					}
				} catch (JSONException e) {
					LogUtils.e(e);
				}
				// Reloads the current week, passing countRecord on to showHistory.
				loadDeviceHistory(deviceInfo, DateUtils.getCurrentWeekStart(), DateUtils.getWeekEndOffset(0), countRecord);
			}
		});
	}

	/**
	 * Clears the server-side firmware sync flag for the device by MAC. The response is ignored.
	 */
	public void resetDeviceFirmwareSyncTag(DeviceInfo deviceInfo) {
		Map<String, Object> params = new HashMap<>();
		params.put("DeviceMac", deviceInfo.getDeviceMac());
		addSubscription(apiStores.resetDeviceVersion(getRequestBodyStr("ZHWS_ResetDeviceVersionKg", params)), new ApiObserver<String>() {
			@Override
			public void onSuccess(ApiResult<String> response) {

			}
		});
	}

	/**
	 * Asks the user to confirm a firmware upgrade. The message is formatted with the version from
	 * the device's FirmwareBean first and the device's current version second, so getFirmwareBean
	 * must not be null here.
	 */
	public void showFirmwareUpgradeDialog(Activity activity, DeviceInfo deviceInfo) {
		// Confirming opens UpgradeFragment with the MAC and the firmware bean as extras, then
		// closes the dialog.
		SafeDialogClickListener listener = SafeDialogClickListener.wrap((dialog, which) -> {
			ActivityJumper.from(activity)
					.setTargetClassWithExtra(UpgradeFragment.class)
					.withString("macAddress", deviceInfo.getDeviceMac())
					.withParcelable("firmware", deviceInfo.getFirmwareBean())
					.start();
			dialog.dismiss();
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(String.format(activity.getString(R.string.firmware_version_upgrade_alert), deviceInfo.getFirmwareBean().getVersion(), deviceInfo.getVersion()));
		builder.setPositiveButton(activity.getString(R.string.confirm), listener);
		builder.setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> {
			dialog.dismiss();
		});
		AlertDialog alertDialog = builder.create();
		listener.bindToDialog(alertDialog);
		// Touches outside the dialog are ignored, so it closes only through its buttons or the
		// back key.
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Shows target, fades its alpha from 1 to 0 over 1000 ms and hides it when the fade ends. Any
	 * earlier fade is cancelled first, which also hides that fade's own target.
	 */
	public void startAlpha(final View target) {
		cancelAnimator();
		target.setVisibility(View.VISIBLE);
		animator = ObjectAnimator.ofFloat(target, "alpha", 1f, 0f);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				target.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		animator.setDuration(1000);
		animator.start();
	}

	/**
	 * Writes the stored settings and modes back to the brush with 200 ms pauses between writes. On
	 * success it clears versionKg locally and on the server. The view is told when the sync is
	 * done, on either outcome.
	 */
	public void syncDeviceMode(final DeviceInfo deviceInfo) {
		// writes the switch settings, then every mode, sending the current mode last
		addSubscription(Flowable.create(emitter -> {
			try {
				// Each setting goes out as a four-byte packet whose last byte comes from a
				// DeviceInfo flag.
				byte[] value = new byte[4];
				value[0] = 0x04;
				value[1] = 0x11;
				value[2] = 0x01;
				value[3] = deviceInfo.getIsPartitionReminder() == 1 ? (byte) (0x01) : (byte) (0x00);
				BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), value);
				Thread.sleep(200);

				value = new byte[4];
				value[0] = 0x04;
				value[1] = 0x10;
				value[2] = 0x01;
				value[3] = deviceInfo.getIsAutomaticShutdown() == 1 ? (byte) (0x01) : (byte) (0x00);
				BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), value);
				Thread.sleep(200);

				value = new byte[4];
				value[0] = 0x04;
				value[1] = 0x09;
				value[2] = 0x01;
				// Unlike the two flags above, an enabled prevent-splashing setting writes 0x03
				// rather than 0x01.
				value[3] = deviceInfo.getIsPreventSplashing() == 1 ? (byte) (0x03) : (byte) (0x00);
				BleManager.getInstance().getNotifyRegistry().write(deviceInfo.getDeviceMac(), value);
				Thread.sleep(200);

				List<DeviceModel> modeList = deviceInfo.getDeviceModes();
				DeviceModel currentMode = null;
				// Walks the list from the end and holds back the mode equal to getNowDeviceMode.
				// Example: with modes A, B, C and B current, the writes go C, then A, then B last.
				// If no mode matches, nothing is sent after the loop. If two modes match, only the
				// earlier one in the list is sent.
				for (int i = modeList.size() - 1; i >= 0; i--) {
					if (deviceInfo.getNowDeviceMode() == modeList.get(i).getMode()) {
						currentMode = modeList.get(i);
					} else {
						BrushUtils.sendModeCommand(deviceInfo, modeList.get(i));
						Thread.sleep(200);
					}
				}
				if (currentMode != null) {
					BrushUtils.sendModeCommand(deviceInfo, currentMode);
				}
				emitter.onNext(true);
			} catch (InterruptedException e) {
				LogUtils.e(e);
				emitter.onNext(false);
			}
			emitter.onComplete();
		}, BackpressureStrategy.DROP), new DialogSubscriber<Boolean>() {
			@Override
			public void onSuccess(Boolean value) {
				if (value) {
					LogUtils.d("固件升级后同步成功！");
					deviceInfo.setVersionKg(0);
					resetDeviceFirmwareSyncTag(deviceInfo);
				}
				mvpView.syncDeviceInfoCompleted();
			}
		});
	}

	/**
	 * Sends all device settings to the server and saves deviceInfo locally only once the server
	 * accepts them. Strength and duration come from the first mode matching the current mode, or
	 * stay 0 when none matches.
	 */
	public void updateBrushingSetting(final DeviceInfo deviceInfo) {
		int strength = 0, duration = 0;
		for (DeviceModel model : deviceInfo.getDeviceModes()) {
			if (model.getMode() == deviceInfo.getNowDeviceMode()) {
				strength = model.getStrength();
				duration = model.getDuration();
				break;
			}
		}
		Map<String, Object> params = new HashMap<>();
		params.put("UserId", AppState.getInstance().getUser().getUserId());
		params.put("DeviceId", deviceInfo.getDeviceId());
		params.put("isBrushingGuide", deviceInfo.getIsBrushingGuide());
		params.put("isPartitionReminder", deviceInfo.getIsPartitionReminder());
		params.put("isAutomaticShutdown", deviceInfo.getIsAutomaticShutdown());
		params.put("isPreventSplashing", deviceInfo.getIsPreventSplashing());
		params.put("isVoiceGuidance", deviceInfo.getIsVoiceGuidance());
		params.put("BrushingArea", deviceInfo.getBrushingArea());
		params.put("DeviceNowBrushingMode", deviceInfo.getNowDeviceMode());
		params.put("RelatedStrength", strength);
		params.put("BrushingDuration", duration);
		params.put("NowBattery", deviceInfo.getBattery());
		addSubscription(apiStores.updateBrushingSetting(getRequestBodyStr("ZHWS_UpdateBrushingSetting", params)), new ApiObserver<String>() {
			@Override
			public void onSuccess(ApiResult<String> response) {
				SessionHelper.getDaoSession().save(deviceInfo);
			}
		});
	}

	/**
	 * Sends the remaining time as a string, under RemainDays when dayMode is true and under
	 * RemainTime otherwise. The response is ignored.
	 */
	public void updateRemainTime(DeviceInfo deviceInfo, boolean dayMode) {
		Map<String, Object> params = new HashMap<>();
		params.put("UserId", AppState.getInstance().getUser().getUserId());
		params.put("DeviceId", deviceInfo.getDeviceId());
		if (dayMode) {
			params.put("RemainDays", String.valueOf(deviceInfo.getRemainTime()));
		} else {
			params.put("RemainTime", String.valueOf(deviceInfo.getRemainTime()));
		}
		addSubscription(apiStores.setStSyTime(getRequestBodyStr("ZHWS_SetStSyTime", params)), new ApiObserver<String>() {
			@Override
			public void onSuccess(ApiResult<String> response) {
			}
		});
	}

	/**
	 * Callbacks the presenter uses to hand results to the screen. syncDeviceInfoCompleted follows
	 * the BLE sync, and the others follow server responses.
	 */
	public interface DeviceHomeView {

		void showHistory(boolean countRecord);

		void showFirmwareVersion(FirmwareBean data);

		void showLastBrushingScore();

		void updateRemainDays(boolean countRecord);

		void syncDeviceInfoCompleted();
	}
}
