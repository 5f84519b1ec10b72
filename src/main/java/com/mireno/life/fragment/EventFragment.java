/*
 * Routes every main-thread event-bus delivery. A ResponseMessage with HTTP 200 goes to the
 * subclass through onEventData, together with its first argument. A failed one dismisses the
 * activity's progress and may show a toast, and anything else goes to onOtherEvent. Subclasses
 * pick out their own responses by code inside onEventData.
 */
package com.mireno.life.fragment;

import com.mireno.app.fragment.BaseFragment;
import com.mireno.life.activity.BaseActivity;
import com.mireno.life.event.ResponseMessage;
import com.mireno.life.util.ToastUtil;

import org.apache.http.HttpStatus;

import de.greenrobot.event.EventBusException;

public abstract class EventFragment extends BaseFragment {
	public static final String TAG = EventFragment.class.getSimpleName();
	
	@Override
	public void onEventMainThread(Object e) {
		if (e instanceof ResponseMessage) {
			ResponseMessage response = (ResponseMessage)e;
			if (response.status == HttpStatus.SC_OK) {
				if (response.args != null && response.args.length > 0) {
					onEventData(response, response.args[0]);
				} else {
					// A 200 response with no args is thrown as an error instead of being delivered
					// to the subclass.
					throw new EventBusException("\u4e8b\u4ef6\u5bf9\u8c61\u4e0d\u80fd\u4e3a\u7a7a");
				}
			} else {
				// A failed response with a null or empty message is dropped without dismissing
				// progress or showing anything.
				if (response.message != null && !response.message.isEmpty()) {
					String errorMessage = response.message;
					((BaseActivity) activity).dismissProgress();
					// Statuses 40002 and 20012 still close the progress dialog but skip the toast.
					boolean isOverLimit = response.status == 40002
							|| response.status == 20012;
					if (!isOverLimit) {
						// 其他错误提示
						ToastUtil.show(errorMessage);
					}
				}
			}
		} else {
			onOtherEvent(e);
		}
	}
	
	public abstract void onEventData(ResponseMessage res, Object e);
	
	/** 子类可以重写该方法处理其他事件 */
	public void onOtherEvent(Object e) {}
}
