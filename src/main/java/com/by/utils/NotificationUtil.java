/*
 * Builds status-bar notifications with an icon, ticker text, title and content, optionally opening
 * an activity when tapped, and posts or cancels them through the system NotificationManager.
 * Resource-id overloads resolve their strings and hand off to the String overloads. notify builds
 * with genNotification and then posts under notifyId, and cancel removes whatever was posted under
 * that same id. The FLAG constants mirror Notification flag bits and can be OR-ed together and
 * passed as flags.
 */
package com.by.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

/**
 * 描述：生成通知工具类
 */
public class NotificationUtil {
	
	/**
	 * 不可清除状态 */
	public static final int FLAG_NO_CLEAR = Notification.FLAG_NO_CLEAR;
	/**
	 * 常驻通知 */
	public static final int FLAG_ONGOING_EVENT = Notification.FLAG_ONGOING_EVENT;
	/**
	 * 常驻通知 Auto */
	public static final int FLAG_ONGOING_EVENT_AUTO_CANCEL = Notification.FLAG_ONGOING_EVENT|Notification.FLAG_AUTO_CANCEL;
	/**
	 * 点击后自动取消 */
	public static final int FLAG_AUTO_CANCEL = Notification.FLAG_AUTO_CANCEL;

	/**
	 * 使用字符串资源生成并发送通知
	 */
	public static Notification notify(Context context, int notifyId, int iconId, int textResNotifyId, int titleResId, int contentResId, Class<?> targetClass, int flags)
	{
		// All three strings are resolved before the String overload is called.
		Resources res = context.getResources();
		return notify(context, notifyId, iconId, res.getString(textResNotifyId), res.getString(titleResId), res.getString(contentResId), targetClass, flags);
	}

	/**
	 * 生成并发送通知
	 */
	public static Notification notify(Context context, int notifyId, int iconId, String notifyShowText, String titleText, String contentText, Class<?> targetClass, int flags)
	{
		// The built notification is returned so a caller can post it again later with the
		// three-argument notify under the same id.
		Notification n = genNotification(context, notifyId, iconId, notifyShowText, titleText, contentText, targetClass, flags);
		notify(context, notifyId, n);
		return n;
	}

	/**
	 * 发送通知
	 */
	public static void notify(Context context, int notifyId, Notification n)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under an id that is already showing replaces that notification instead of adding
		// a second one.
		nm.notify(notifyId, n);
	}

	/**
	 * 使用字符串资源生成通知
	 */
	public static Notification genNotification(Context context, int notifyId, int iconId, int textResNotifyId, int titleResId, int contentResId, Class<?> targetClass, int flags)
	{
		// Same string resolution as the resource overload of notify, but the notification is only
		// built, not posted; an unknown resource id makes getString throw
		// Resources.NotFoundException.
		Resources res = context.getResources();
		return genNotification(context, notifyId, iconId, res.getString(textResNotifyId), res.getString(titleResId), res.getString(contentResId), targetClass, flags);
	}

	/**
	 * 生成通知
	 */
	public static Notification genNotification(Context context, int notifyId, int iconId, String notifyShowText, String titleText, String contentText, Class<?> targetClass, int flags)
	{
		Intent intent = null;
		if (targetClass != null)
			intent = new Intent(context, targetClass);
		Notification n = new Notification();
		// Without a target class the notification opens nothing when tapped.
		PendingIntent pendingIntent = intent == null ? null : PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		n.icon = iconId;
		n.tickerText = notifyShowText;
		// This replaces the whole flags field rather than adding to it; passing 0 leaves the
		// notification clearable and not cancelled on tap.
		n.flags = flags;
		n.setLatestEventInfo(context, titleText, contentText, pendingIntent);
		return n;
	}

	/**
	 * 取消通知
	 */
	public static void cancel(Context context, int notifyId)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Only removes a notification posted with this same notifyId; an id with nothing showing
		// is ignored.
		nm.cancel(notifyId);
	}
}
