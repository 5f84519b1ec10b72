/*
 * Turns push SDK broadcasts into local notifications and app state. For action 10001 it
 * acknowledges the payload to the push service and parses it into a PushInfoBean. It drops the
 * payload unless a user token and shop id are stored and the shop matches. Otherwise the bean's
 * action code picks the target activity, sound, stored counters and EventBus posts, and the
 * notification is shown. For action 10002 it binds an alias and stores the client id, posting
 * PushIdChangedEvent only when that id changes.
 */
package com.mireno.life.receiver;

import com.mireno.life.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.igexin.sdk.PushManager;
import com.mireno.frame.log.Logger;
import com.mireno.frame.log.PreferenceHelper;
import com.mireno.life.LiftApplication;
import com.mireno.life.AppConstants;
import com.mireno.life.activity.MessageActivity;
import com.mireno.life.activity.OrderDetailActivity;
import com.mireno.life.activity.PurchaseOrderDetailActivity;
import com.mireno.life.activity.ShopHomeActivity;
import com.mireno.life.bean.PushInfoBean;
import com.mireno.life.event.FormField;
import com.mireno.life.event.PushIdChangedEvent;
import com.mireno.life.event.TextValue;
import com.mireno.life.parser.PushInfoParser;

import de.greenrobot.event.EventBus;

public class PushReceiver extends BroadcastReceiver
{
	private final String tag = "PushReceiver";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		// Only the two SDK action codes below are handled; any other code falls to default and is
		// ignored.
		switch (bundle.getInt("action"))
		{
		case 10001: // 获取透传（payload）数据
		{
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			// Feedback code 90001 is sent before any filtering, so each delivered payload is
			// acknowledged even if it is discarded below.
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			
			Logger.debug(tag, "taskid = " + taskid + ", messageid = " + messageid + ", result = " + result);

			if (payload != null)
			{
				// The bytes are decoded with the platform default charset.
				String data = new String(payload);
				
				Logger.debug(tag, "data = " + data);

				PushInfoParser pushInfoParser = new PushInfoParser();
				PushInfoBean pushInfoBean = pushInfoParser.parsePushInfo(data);

				// Drops the message when either stored string is empty, meaning no logged-in user
				// or no selected shop.
				if (PreferenceHelper.getInstance().getString(AppConstants.userTokenKey, "").length() == 0 || PreferenceHelper.getInstance().getString(AppConstants.shopIdKey, "").length() == 0)
				{
					return;
				}

				// A shopid of "0" reaches any shop; otherwise it must equal the stored shop id.
				// For example, stored "12" and pushed "7" is dropped, while pushed "0" passes.
				if (!"0".equals(pushInfoBean.shopid) && !PreferenceHelper.getInstance().getString(AppConstants.shopIdKey, "").equals(pushInfoBean.shopid))
				{
					return;
				}
				
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContentTitle(pushInfoBean.title).setContentText(pushInfoBean.text);
				builder.setAutoCancel(true);
				// Vibration is the default here; some branches below add a sound or replace these
				// defaults.
				builder.setDefaults(Notification.DEFAULT_VIBRATE);

				Intent intentMain = null;

				if ("1".equals(pushInfoBean.action))
				{
					intentMain = new Intent(context, OrderDetailActivity.class);
					intentMain.putExtra(AppConstants.orderIdKey, pushInfoBean.orderid);
					
					Logger.debug(tag, "pushInfoBean.orderid = " + pushInfoBean.orderid);

					// Statuses "0", "3" and "4" raise the stored new-order count by one. Status
					// "-1" lowers it but never below zero, so 0 stays 0 and 2 becomes 1. Any other
					// status only gets the notification.
					if ("0".equals(pushInfoBean.status) || "3".equals(pushInfoBean.status) || "4".equals(pushInfoBean.status))
					{
						builder.setSound(Uri.parse("android.resource://com.bratetra.dazhi/2131034115"));

						int newOrderCount = PreferenceHelper.getInstance().getInt(AppConstants.newOrderCountKey);
						newOrderCount = newOrderCount + 1;
						PreferenceHelper.getInstance().putInt(AppConstants.newOrderCountKey,newOrderCount);

						FormField formField = new FormField();
						formField.name = "0";
						// A FormField named "0" is posted so EventBus subscribers can react to the
						// changed order count.
						EventBus.getDefault().post(formField);
					}
					else if ("-1".equals(pushInfoBean.status))
					{
						builder.setSound(Uri.parse("android.resource://com.bratetra.dazhi/2131034113"));
						int newOrderCount = PreferenceHelper.getInstance().getInt(AppConstants.newOrderCountKey);
						if (newOrderCount > 0)
						{
							newOrderCount = newOrderCount - 1;
						}
						PreferenceHelper.getInstance().putInt(AppConstants.newOrderCountKey, newOrderCount);

						FormField formField = new FormField();
						formField.name = "0";
						EventBus.getDefault().post(formField);
					}
				}
				else if ("3".equals(pushInfoBean.action))
				{
					intentMain = new Intent(context, ShopHomeActivity.class);
					
					// The amount is spoken and posted as a TextValue only when price is non-null
					// and non-empty; the notification is still shown either way.
					if (pushInfoBean.price != null && !"".equals(pushInfoBean.price))
					{
						LiftApplication.getInstance().speakPaymentAmount(pushInfoBean.price);

						TextValue textValue = new TextValue();
						textValue.value = pushInfoBean.price;
						EventBus.getDefault().post(textValue);
					}
				}
				else if ("2".equals(pushInfoBean.action))
				{
					// Increments the stored unread-message counter before the notification opens
					// MessageActivity.
					int newMessageTip = PreferenceHelper.getInstance().getInt(AppConstants.newMessageTipKey);
					newMessageTip = newMessageTip + 1;
					PreferenceHelper.getInstance().putInt(AppConstants.newMessageTipKey, newMessageTip);

					intentMain = new Intent(context, MessageActivity.class);
				}
				else if ("5".equals(pushInfoBean.action))
				{
					builder.setSound(Uri.parse("android.resource://com.bratetra.dazhi/2131034114"));
					intentMain = new Intent(context, ShopHomeActivity.class);
				}
				else if ("6".equals(pushInfoBean.action))
				{
					// Replaces the vibrate-only defaults with both sound and vibration.
					builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
					intentMain = new Intent(context, PurchaseOrderDetailActivity.class);
					intentMain.putExtra(AppConstants.orderIdKey, pushInfoBean.orderid);
				}

				// The refreshdata flag is checked whatever the action code, so it sets
				// operationInfoKey to 1 even when no notification follows.
				if (pushInfoBean.refreshdata)
                {
                    PreferenceHelper.getInstance().putInt(AppConstants.operationInfoKey,1);
                }

				// Only these five action codes build a notification; for any other code intentMain
				// is still null and nothing is posted.
				if ("1".equals(pushInfoBean.action) || "2".equals(pushInfoBean.action) || "3".equals(pushInfoBean.action) || "5".equals(pushInfoBean.action) || "6".equals(pushInfoBean.action))
				{
					// The stored p_push_count serves as both the PendingIntent request code and
					// the notification id, then is incremented. With a count of 5, the
					// notification uses id 5 and 6 is stored. Each notification therefore has its
					// own id and PendingIntent, so FLAG_UPDATE_CURRENT does not overwrite an
					// earlier notification's extras.
					int notificationIndex = PreferenceHelper.getInstance().getInt("p_push_count");
					PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationIndex, intentMain, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(pendingIntent);
					NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					nm.notify(notificationIndex, builder.getNotification());

					PreferenceHelper.getInstance().putInt("p_push_count", ++notificationIndex);
				}

			}
			break;
		}
		case 10002: // 获取ClientID(CID)
		{
			String cid = bundle.getString("clientid");
			// The alias "dzlife" is bound again each time a client id arrives.
			boolean result = PushManager.getInstance().bindAlias(context, "dzlife");
			Logger.debugWithTrace(new Exception(), "cid = " + cid + ", result = " + result);

			// The id is stored and the event posted only on a change, so receiving the same client
			// id again does not trigger another configuration send.
			if (!PreferenceHelper.getInstance().getString(AppConstants.pushIdKey, "").equals(cid))
			{
				PreferenceHelper.getInstance().putString(AppConstants.pushIdKey, cid);

				Logger.debug(tag, "拿到pushid之后就去发送推送配置信息");
				EventBus.getDefault().post(new PushIdChangedEvent());
			}
			break;
		}
		default:
			break;
		}
	}
}
