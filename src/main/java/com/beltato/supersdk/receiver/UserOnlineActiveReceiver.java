/*
 * Broadcast receiver kept as a single lazily created instance that reacts to ACTION_TIME_TICK by
 * deciding whether to start a ResultRequestTask online report. It decides from two persisted
 * timestamps. If Utils.isRunning says the package is not running, onReceive unregisters the
 * receiver and drops the instance. Otherwise it branches on the saved analys_status flag: a
 * half-hour recheck since the last success, or a minute-based ladder. execAnalys cancels any
 * unfinished earlier task before starting a new one. Its parser records status_time_end and sets
 * analys_status only when the response is non-empty.
 */
package com.beltato.supersdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.beltato.supersdk.task.DataParser;
import com.beltato.supersdk.task.ResultRequestTask;
import com.beltato.supersdk.utils.KPAppSetting;
import com.beltato.supersdk.utils.LogUtil;
import com.beltato.supersdk.utils.Utils;

/**
 * 用户在线激活记录统计广播【单例】
 */
public class UserOnlineActiveReceiver extends BroadcastReceiver {

    /**
     * Created by getInstance and cleared in onReceive once the app stops running, so a later
     * getInstance builds a fresh receiver.
     */
    private static UserOnlineActiveReceiver userOnlineActiveReceiver;

    private UserOnlineActiveReceiver() {
    }

    public static UserOnlineActiveReceiver getInstance() {
	if (userOnlineActiveReceiver == null) {
	    userOnlineActiveReceiver = new UserOnlineActiveReceiver();
	}
	return userOnlineActiveReceiver;
    }

    /**
     * Unlike getInstance this never creates one, so it returns null before the first getInstance
     * call or after onReceive has cleared the instance.
     */
    public static UserOnlineActiveReceiver getUserOnlineActiveReceiver() {
	return userOnlineActiveReceiver;
    }

	/**
	 * 一分钟
	 */
	long oneMinutes = 1 * 60 * 1000;
	/**
	 * 十分钟
	 */
	long tenMinutes = 10 * 60 * 1000;
	/**
	 * 二十分钟
	 */
	long twentyMinutes = 20 * 60 * 1000;
	/**
	 * 半小时
	 */
	long halfHour = 30 * 60 * 1000;

	/**
	 *  1小时
	 */
	long oneHour = 60 * 60 * 1000;

	/**
	 *  2小时
	 */
	long twoHour = 2 * 60 * 60 * 1000;

    // 用户激活上传数据任务
    private ResultRequestTask eventStatTask = null;

    /**
     * 执行激活统计任务
     */
    public void execAnalys(final Context mContext) {

	// 上次的统计任务没执行完毕，先取消
	if ((eventStatTask != null) && (eventStatTask.getStatus() != AsyncTask.Status.FINISHED)) {
	    // Only one report runs at a time; a tick that arrives while the previous task is still
	    // pending replaces it.
	    eventStatTask.onCancel();
	}

	// 公用数据处理器
	DataParser actRecordAnalysDataParser = new DataParser() {

	    @Override
	    public void onParseData(String dataString) {
		// An empty or null response leaves both keys untouched, so the next qualifying tick tries
		// again. Within this class analys_status is only ever set to true.
		if (!TextUtils.isEmpty(dataString)) {
		    // 保存状态时间
		    KPAppSetting.getInstance(mContext).saveKey("status_time_end", System.currentTimeMillis());
		    KPAppSetting.getInstance(mContext).saveKey("analys_status", true);
		}
	    }
	};

	// 创建上传处理任务
	eventStatTask = new ResultRequestTask(actRecordAnalysDataParser, mContext);

	// executeOnExecutor exists only from Honeycomb onward; older versions fall back to plain
	// execute().
	if (Utils.hasHoneycomb()) {
	    eventStatTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	} else {
	    eventStatTask.execute();
	}
    }

    @Override
    public void onReceive(final Context mContext, Intent intent) {
	try {
	    // Uses the application context because the receiver is registered there; the return skips
	    // all reporting for this tick.
	    if ((userOnlineActiveReceiver != null) && !Utils.isRunning(mContext, mContext.getPackageName())) {
			mContext.getApplicationContext().unregisterReceiver(userOnlineActiveReceiver);
		//清空服务实例
		userOnlineActiveReceiver = null;
		return;
	    }

	    final String action = intent.getAction();
	    boolean analysStatus = KPAppSetting.getInstance(mContext).loadBooleanKey("analys_status", false);
	    // The system sends this action once a minute, which makes the one-minute windows below
	    // usable.
	    if (!action.equals(Intent.ACTION_TIME_TICK)) {
		return;
	    }

	    // Until a success rewrites status_time_end, every later tick passes the check again and
	    // restarts the task through execAnalys.
	    if (analysStatus) {

		// 读取保存的状态时间
		Long saveStarTime = KPAppSetting.getInstance(mContext).loadLongKey("status_time_star",
			0l);
		Long saveEndTime = KPAppSetting.getInstance(mContext).loadLongKey("status_time_end",
			0l);
		Long lastTimeMillis = System.currentTimeMillis();
		// Example: end saved at 10:00, tick at 10:30 gives x = 1,800,000 ms, which equals
		// halfHour, so a report starts.
		Long x = lastTimeMillis - saveEndTime;
		// 距上次状态时间>=半小时则执行统计
		if (x >= halfHour) {
		    execAnalys(mContext);
		}
		return;
	    }

	    Long saveStarTime = KPAppSetting.getInstance(mContext).loadLongKey("status_time_star", 0l);
	    Long saveEndTime = KPAppSetting.getInstance(mContext).loadLongKey("status_time_end", 0l);

	    // 状态结束时间与开始时间的间隔
	    Long x1 = saveEndTime - saveStarTime;
	    // 当前系统时间与开始时间的间隔
	    Long x2 = System.currentTimeMillis() - saveStarTime;

	    // With no saved end time it reports at once. Otherwise x1 (end minus start) must fall in
	    // one window and x2 (now minus start) in the next window. The windows are [0,1), [1,2),
	    // [2,3), [3,13), [13,23) and [23,33) minutes. Example: x1 = 1.5 min and x2 = 2.4 min match
	    // the second clause. The last clause has no upper limit on x2.
	    if (saveEndTime == 0

	    		// 首次发送情况

			// 间隔1分钟发送
			|| ((saveEndTime != 0) && (x1 >= 0) && (x1 < oneMinutes) && (x2 >= oneMinutes) && (x2 < (oneMinutes << 1))) ||

				// 间隔2分钟发送
				((saveEndTime != 0) && (x1 >= oneMinutes) && (x1 < (oneMinutes << 1)) && (x2 >= (oneMinutes << 1)) && (x2 < oneMinutes * 3)) ||

				// 间隔3分钟发送
				((saveEndTime != 0) && (x1 >= (oneMinutes << 1)) && (x1 < oneMinutes * 3) && (x2 >= oneMinutes * 3) && (x2 < (oneMinutes * 3) + tenMinutes)) ||

				// 间隔13分钟发送
				((saveEndTime != 0) && (x1 >= (oneMinutes * 3)) && (x1 < (oneMinutes * 3) + tenMinutes) && (x2 >= (oneMinutes * 3) + tenMinutes) && (x2 < (oneMinutes * 3) + (tenMinutes << 1))) ||

				// 间隔23分钟发送
				((saveEndTime != 0) && (x1 >= (oneMinutes * 3) + tenMinutes) && (x1 < (oneMinutes * 3) + (tenMinutes << 1)) && (x2 >= (oneMinutes * 3) + (tenMinutes << 1)) && x2 < (oneMinutes * 3) + halfHour) ||

				// 间隔33分钟发送
				((saveEndTime != 0) && (x1 >= (oneMinutes * 3) + (tenMinutes << 1)) && x1 < (oneMinutes * 3) + halfHour && (x2 >= (oneMinutes * 3) + halfHour))) {
	    	// 在线激活
		    execAnalys(mContext);
		    return;
		}

		// 结束时间不为0，距结束时间>=30分钟，且状态间隔超过33分钟
	    if ((saveEndTime != 0) && (System.currentTimeMillis() - saveEndTime >= halfHour)
		    && (x1 > ((oneMinutes * 3) + tenMinutes * 3))) {
		execAnalys(mContext);
		return;
	    }
	} catch (Exception e) {
	    // Failures, including a null action, are only logged so a tick never crashes the app.
	    LogUtil.e("UserOnlineActiveReceiver.onReceive: 用户在线激活记录统计广播出现错误: " + e.getMessage());
	} catch (Throwable e) {
	    // Also catches Errors that the Exception clause above does not.
	    LogUtil.e("UserOnlineActiveReceiver.onReceive: 用户在线激活记录统计广播出现错误: " + e.getMessage());
	}
    }


}
