/*
 * Handles callbacks from the XG push SDK. A pushed text message is parsed into a PushMessage. It
 * becomes a local notification whose tap target comes from buildIntent, and an
 * EventMessageFragment is posted on the default EventBus. A clicked notification is parsed as a
 * NOTIFICATION and opens a screen directly, chosen by model_type and, when that is 0, by
 * message_type. Register, unregister and tag callbacks only build a status text for Log.d and
 * showLog.
 */
package com.quabetix.yiyangtv.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.belraria.framework.network.config.ServerConfig;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.activity.EcmobileMainActivity;
import com.quabetix.yiyangtv.activity.WebViewActivity;
import com.quabetix.yiyangtv.activity.famous.FamousDetailActivity;
import com.quabetix.yiyangtv.activity.lead.LeadDetailActivity;
import com.quabetix.yiyangtv.activity.literature.LiteratureDetailActivity;
import com.quabetix.yiyangtv.activity.message.MessageCommentActivity;
import com.quabetix.yiyangtv.activity.message.MessageDrawMoneyActivity;
import com.quabetix.yiyangtv.activity.message.MessageGoosActivity;
import com.quabetix.yiyangtv.activity.message.MessageSystemActivity;
import com.quabetix.yiyangtv.activity.news.NewsDetailActivity;
import com.quabetix.yiyangtv.activity.travel.TravelDetailActivity;
import com.quabetix.yiyangtv.broadcastEvent.EventMessageFragment;
import com.quabetix.yiyangtv.protocol.NOTIFICATION;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

	/**
	 * Sent as a broadcast each time a notification is reported as shown, so any listener
	 * registered for this action can refresh.
	 */
	private Intent intent = new Intent(
			"com.qq.xgdemo.activity.UPDATE_LISTVIEW");

	
	
	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		// The broadcast goes out before the log text is built, so listeners hear of every shown
		// notification.
		context.sendBroadcast(intent);
		String text = "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString();
		showLog(context, text);
	}

	// 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Action type 0 means opened and 2 means cleared. Any other type leaves text empty but
		// still reaches the custom-content logging below.
		if (message.getActionType() == 0L) {// 通知被打开
			text = "通知被打开 :" + message;

			// The notification body itself, not the custom content, is parsed as JSON for routing.
			String customContent = message.getContent();
			if (customContent != null && customContent.length() != 0) {
				try {
					JSONObject obj = new JSONObject(customContent);
					NOTIFICATION notification = NOTIFICATION.fromJson(obj);
					Intent intent2 = null;
					// Routing here differs from buildIntent: 2 and 3 open FamousDetailActivity,
					// and 5 opens NewsDetailActivity with showtype 1. Any model_type not listed,
					// such as 4, starts nothing.
					switch (notification.model_type) {
					case 2:
					case 3:
						intent2 = new Intent(context, FamousDetailActivity.class);
						
						// A null content still sends an empty title, so the extra is always
						// present.
						if (notification.content!=null) {
							intent2.putExtra("title", notification.content);
						}else {
							intent2.putExtra("title", "");
						}
						intent2.putExtra("id", notification.article_id);
						// With article_id 42 the URL is the base URL followed by
						// "news/index?news_id=42".
						intent2.putExtra("url", ServerConfig.getBaseUrl() +"news/index?news_id=" + notification.article_id);
						// NEW_TASK is required because a receiver context has no activity task to
						// start into.
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						break;
					case 1:
						intent2 = new Intent(context, NewsDetailActivity.class);
						// The id goes out as a String ("42"), not an int, for the detail screen.
						intent2.putExtra("news_id", "" + notification.article_id);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						break;
					case 5:
						intent2 = new Intent(context, NewsDetailActivity.class);
						if (notification.content!=null) {
							intent2.putExtra("title", notification.content);
						}else {
							intent2.putExtra("title", "");
						}
						intent2.putExtra("news_id", "" + notification.article_id);
						intent2.putExtra("showtype", 1);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						break;
					case 6:
						intent2 = new Intent(context, TravelDetailActivity.class);
						intent2.putExtra("news_id", "" + notification.article_id);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						break;
					case 7:
						intent2 = new Intent(context, LeadDetailActivity.class);
						intent2.putExtra("news_id", "" + notification.article_id);
						intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
						break;
					case 0:
						// Message types 1 and 2 both open the system message list. Other values
						// start nothing.
						switch (notification.message_type) {
						case 1:
							intent2 = new Intent(context, MessageSystemActivity.class);
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
							break;
						case 2:
							intent2 = new Intent(context, MessageSystemActivity.class);
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
							break;
						case 3:
							intent2 = new Intent(context, MessageGoosActivity.class);
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
							break;
						case 4:
							intent2 = new Intent(context, MessageCommentActivity.class);
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
							break;
						case 5:
							intent2 = new Intent(context, MessageDrawMoneyActivity.class);
							intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
							break;
						}
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} else if (message.getActionType() == 2L) {// 通知被清除
			text = "通知被清除 :" + message + "----------------" + message.getContent();
		}

		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// isNull is true both for a missing key and for JSON null, so getString is reached
				// only when a value exists.
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d("TPushReceiver", "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("TPushReceiver", text);
		showLog(context, text);
	}

	/**
	 * Maps a PushMessage to the activity a tap on its notification opens. It returns null for an
	 * unlisted model type, or for model type 0 with an unlisted message type. showNotification
	 * then posts nothing.
	 */
	private Intent buildIntent(Context context, PushMessage message) {
		Intent intent2 = null;
		switch (message.modelType) {
		
		case 1:
			intent2 = new Intent(context, NewsDetailActivity.class);
			intent2.putExtra("news_id", "" + message.articleId);
			break;
		case 5:
			intent2 = new Intent(context, LiteratureDetailActivity.class);
			intent2.putExtra("news_id", "" + message.articleId);
			break;
		case 6:
			intent2 = new Intent(context, TravelDetailActivity.class);
			// A String like the other cases: TravelDetailActivity reads it with getStringExtra.
			intent2.putExtra("news_id", "" + message.articleId);
			break;
		case 7:
			intent2 = new Intent(context, LeadDetailActivity.class);
			intent2.putExtra("news_id", "" + message.articleId);
			break;
		case 2:
		case 3:
			intent2 = new Intent(context, WebViewActivity.class);
			intent2.putExtra("weburl", ServerConfig.getBaseUrl() + "news/index?news_id=" + message.articleId);
			break;
		// Model type 4 opens the main activity. The action and extra name the fragment class to
		// select there.
		case 4:
			intent2 = new Intent(context,EcmobileMainActivity.class);
			intent2.putExtra("tabfragmet_select", "com.quabetix.yiyangtv.fragment.literature.LiteratureFragment");
			intent2.setAction("tabfragmet_select");
			break;
		
		case 0:
			switch (message.messageType) {
			case 1:
				intent2 = new Intent(context, MessageSystemActivity.class);
				break;
			case 2:
				intent2 = new Intent(context, MessageSystemActivity.class);
				break;
			case 3:
				intent2 = new Intent(context, MessageGoosActivity.class);
				break;
			case 4:
				intent2 = new Intent(context, MessageCommentActivity.class);
				break;
			case 5:
				intent2 = new Intent(context, MessageDrawMoneyActivity.class);
				break;
			}
			break;
		}
		return intent2;
	}

	private void showNotification(Context context, PushMessage message) {
		Log.d("TPushReceiver", message.content);
		Intent intent2 = buildIntent(context, message);
		if (intent2 != null) {
			// The request code is modelType, so messages of one type share a PendingIntent.
			// FLAG_UPDATE_CURRENT swaps in the newest extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context, message.modelType, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.mipmap.logo).setTicker("智慧益阳").setContentTitle("智慧益阳").setContentText(message.content).setContentIntent(contentIntent);

			Notification notification = mBuilder.build();
			// Auto-cancel removes the notification once tapped, and the default sound plays when
			// it is posted.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			// The notification id is also modelType. Two news pushes (model type 1) leave one
			// notification, showing the later text.
			notificationManager.notify(message.modelType, notification);
		}
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// Only a non-empty body is parsed. A JSON error skips both the notification and the event,
		// but the receipt is still logged.
		String customContent = message.getContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject jsonObject = new JSONObject(customContent);
				PushMessage pushMessage = PushMessage.fromJson(jsonObject);
				showNotification(context, pushMessage);
				// Posted after the notification is shown, so subscribers refresh only for messages
				// that parsed.
				EventBus.getDefault().post(new EventMessageFragment());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d("TPushReceiver", text);
		showLog(context, text);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Error code 0 is treated as success. Any other code is reported in the text.
		if (errorCode == 0) {
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);
		showLog(context, text);
	}

	// 反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d("TPushReceiver", text);
		showLog(context, text);
	}

	// 设置tag
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);
		showLog(context, text);
	}

	// 删除tag
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d("TPushReceiver", text);
		showLog(context, text);

	}

	// 暂不处理日志显示
	private void showLog(Context context, String message) {
	}
	

}
