/*
 * Singleton that needs init with the service before any other call, because building and notifying
 * use the stored service and manager. initFirst puts the service in the foreground with
 * notification ID. The show methods then replace that notification's text with a loading, playing
 * or paused prefix, and cancelAll leaves the foreground state and removes it.
 */
package com.pelsavo.novel.utils.listen;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import com.pelsavo.novel.bean.book.CollBookBean;

/** The playback notification; the service runs in the foreground with it. */
public class ListenNotificationUtils {
    private static final ListenNotificationUtils INSTANCE = new ListenNotificationUtils();
    private static final String CHANNEL = "listen";
    private static final int ID = 0x111;
    private Service service;
    private NotificationManager manager;

    public static ListenNotificationUtils get() {
        return INSTANCE;
    }

    public void init(Service service) {
        this.service = service;
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, where the builder must name one.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "听书", NotificationManager.IMPORTANCE_LOW));
        }
    }

    private Notification build(CollBookBean book, String text) {
        // Below API 26 the builder takes no channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(service, CHANNEL) : new Notification.Builder(service);
        return builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(book == null ? "听书" : book.getName())
                .setContentText(text).build();
    }

    public void initFirst(CollBookBean book, String chapter) {
        // Uses the same ID as the later notify calls, so those update this notification instead of
        // adding new ones.
        service.startForeground(ID, build(book, chapter));
    }

    public void showLoading(CollBookBean book, String chapter) {
        manager.notify(ID, build(book, "加载中 " + chapter));
    }

    public void showPlay(CollBookBean book, String chapter) {
        manager.notify(ID, build(book, "正在播放 " + chapter));
    }

    public void showPause(CollBookBean book, String chapter) {
        manager.notify(ID, build(book, "已暂停 " + chapter));
    }

    public void cancelAll() {
        // true also removes the foreground notification; cancelAll then clears any others this app
        // posted.
        service.stopForeground(true);
        manager.cancelAll();
    }
}
