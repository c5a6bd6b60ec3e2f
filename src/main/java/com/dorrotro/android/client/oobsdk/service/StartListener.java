/*
 * Turns an incoming out-of-band message into either a launched activity or a notification. The
 * choice depends on whether the screen is locked, the startOnNotification setting and whether the
 * app's process is in the foreground. onStart is the entry point, and a null message cancels the
 * notification with id 1 that showNotification posts. The notificationShown flag carries across
 * calls: after a locked-screen notification, the next message in background mode posts nothing
 * new, and every path that does not return early clears the flag.
 */
package com.dorrotro.android.client.oobsdk.service;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.dorrotro.android.resources.R;
import com.dorrotro.android.client.oobsdk.OobReceiver;
import com.dorrotro.android.client.utils.AppSDKConfig;

import java.util.List;

public class StartListener
  implements OobReceiver.IStartListener
{
  /**
   * Intent extra keys; AppLinkHandlerActivity reads process_message back out of the launch intent.
   */
  public static final String message_type = "message_type";
  public static final String process_message = "process_message";
  protected Context mCtxt;
  /**
   * Set only on the locked-screen path, so the next background-mode message skips posting again.
   */
  private boolean notificationShown = false;
  protected Class clazz;
  
  public StartListener(Context ctxt, Class<?> activityClass) {
    this.mCtxt = ctxt;
    this.clazz = activityClass;
  }
  
  private void showNotification(Intent i) {
    NotificationManager mNotificationManager = (NotificationManager)this.mCtxt.getApplicationContext().getSystemService("notification");
    // The flag is PendingIntent.FLAG_UPDATE_CURRENT, so with request code 0 the same pending
    // intent is reused and its extras are replaced by this message.
    PendingIntent pintent = PendingIntent.getActivity(this.mCtxt.getApplicationContext(), 0, i, 134217728);
    String ticker = GcmIntentService.getTextToDisplay();
    // Falls back to the default resource text when GcmIntentService has nothing to show or gives
    // an empty string.
    if ((ticker == null) || (ticker.isEmpty()))
      ticker = this.mCtxt.getString(R.string.nnl_oobsdk_notification_message);
    Notification.Builder notificationBuilder;
    if (Build.VERSION.SDK_INT >= 26) {
      notificationBuilder = new Notification.Builder(this.mCtxt.getApplicationContext(), "channel_id");
      // The channel name is the ticker text; importance 4 is NotificationManager.IMPORTANCE_HIGH.
      NotificationChannel notificationChannel = new NotificationChannel("channel_id", ticker, 4);
      mNotificationManager.createNotificationChannel(notificationChannel);
    } else {
      notificationBuilder = new Notification.Builder(this.mCtxt.getApplicationContext());
    }
    // setDefaults(-1) is Notification.DEFAULT_ALL, which turns on the default sound, vibration and
    // lights.
    notificationBuilder.setContentTitle(this.mCtxt.getString(R.string.nnl_oobsdk_notification_title)).setContentText(ticker).setDefaults(-1).setAutoCancel(true).setContentIntent(pintent);
    if (Build.VERSION.SDK_INT >= 21) {
      notificationBuilder.setColor(0)
      .setSmallIcon(R.drawable.nnl_oobsdk_fido_icon_trans)
      .setLargeIcon(BitmapFactory.decodeResource(this.mCtxt.getApplicationContext().getResources(), R.drawable.nnl_oobsdk_fido_icon_trans));
    } else {
      notificationBuilder.setSmallIcon(R.drawable.nnl_oobsdk_fido_icon);
    } 
    Notification notification = notificationBuilder.build();
    notification.flags |= 0x10;
    // Fixed id 1, so each new message replaces the previous notification, and onStart cancels it
    // by the same id.
    mNotificationManager.notify(1, notification);
  }
  
  /**
   * Returns true only when a running process named after this package has importance 100
   * (IMPORTANCE_FOREGROUND); a null process list counts as background.
   */
  private static boolean isAppInForeground(Context context) {
    ActivityManager activityManager = (ActivityManager)context.getSystemService("activity");
    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
    if (appProcesses == null)
      return false; 
    String packageName = context.getPackageName();
    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
      if (appProcess.importance == 100 && appProcess.processName.equals(packageName))
        return true; 
    } 
    return false;
  }
  
  @Override
  public void onStart(OobReceiver.MessageType messageType, String message) {
    // A null message means dismiss: the pending notification is cancelled and nothing is launched.
    if (message == null) {
      NotificationManager mNotificationManager = (NotificationManager)this.mCtxt.getApplicationContext().getSystemService("notification");
      mNotificationManager.cancel(1);
      return;
    } 
    Intent i = new Intent(this.mCtxt.getApplicationContext(), this.clazz);
    i.putExtra("process_message", message);
    i.putExtra("message_type", messageType);
    KeyguardManager km = (KeyguardManager)this.mCtxt.getSystemService("keyguard");
    // While the keyguard is up, the activity is never started directly; a notification is always
    // shown instead.
    if (km.inKeyguardRestrictedInputMode()) {
      showNotification(i);
      this.notificationShown = true;
      return;
    } 
    // Launch directly when startOnNotification is true or the app is in the foreground. Otherwise
    // notify, unless a locked-screen notification is already up.
    if (!AppSDKConfig.getInstance(this.mCtxt).get(AppSDKConfig.Key.startOnNotification).getAsBoolean() && 
      !isAppInForeground(this.mCtxt.getApplicationContext())) {
      if (!this.notificationShown)
        showNotification(i); 
    } else {
      // FLAG_ACTIVITY_NEW_TASK, needed because the activity is started from the application
      // context rather than an Activity.
      i.addFlags(268435456);
      this.mCtxt.getApplicationContext().startActivity(i);
    } 
    this.notificationShown = false;
  }
}
