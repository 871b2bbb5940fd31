package com.valdemex.nursing.model.bus;

/**
 * The constants carry no data. Append new values at the end if ordinals are ever stored or
 * compared, since reordering changes them.
 */
public enum EventType {

	/**
	 * 更新用户设置
	 */
	UPDATE_USER_SETTING,
	/**
	 * 连接上牙刷
	 */
	CONNECTED_DEVICE,
	/**
	 * 丢失牙刷连接
	 */
	DISCONNECTED_DEVICE,
	/**
	 * 扫描停止
	 */
	BLE_SCANNING_STOPPED,
	/**
	 * 启动页面初始化完成
	 */
	SPLASH_INIT_COMPLETED,
	/**
	 * 刷牙前查看指南
	 */
	OPEN_BRUSHING_GUIDE,
	/**
	 * 设置刷牙指南
	 */
	BRUSHING_GUIDE_SETTING,
	/**
	 * 更新刷牙区域
	 */
	UPDATE_BRUSHING_AREA,
	/**
	 * 同步当前牙刷模式
	 */
	UPDATE_BRUSHING_MODE,
	/**
	 * 更新牙刷设备配置信息
	 */
	UPDATE_DEVICE_INFO,
	/**
	 * 检测升级完成
	 */
	CHECK_UPGRADE_COMPLETED,
	/**
	 * 固件升级完成
	 */
	FIRMWARE_UPGRADE_COMPLETED,
	/**
	 * 隐藏刷牙校正指南
	 */
	HIDDEN_CORRECTION_GUIDE,
	/**
	 * 修改刷牙指南语音提示配置
	 */
	CHANGE_GUIDE_VOICE,
	/**
	 * 牙齿信息设置完成
	 */
	TOOTH_INFO_SETTING_COMPLETED,
	/**
	 * 改变数据记录时间
	 */
	CHANGE_RECORD_DATE,
	/**
	 * 切换服务器地址
	 */
	SWITCH_SERVER_HOST,
	/**
	 * 每次刷牙开始 重置刷牙时长，压力值等
	 */
	RESET_BRUSHING_COUNT,
	/**
	 * 刷牙关闭
	 */
	CLOSE_BRUSHING,
	/**
	 * 显示刷牙分数
	 */
	SHOW_BRUSH_SCORE,
	/**
	 * 刷牙时暂停
	 */
	PAUSE_BRUSH,

	/**
	 * 低电量
	 */
	LOW_BATTERY,

	/**
	 * 网络请求失败
	 */
	NET_ERROR

}
