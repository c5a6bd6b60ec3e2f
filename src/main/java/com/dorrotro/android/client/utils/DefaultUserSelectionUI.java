/*
 * Opens SelectFromDialogActivity in a new task so the user can pick one entry of userList, titled
 * with the select-user string. It returns the Integer that ActivityStarter yields, passing
 * Activity.RESULT_CANCELED as the fallback value. The options flag is forwarded as
 * KEY_SHOW_WHEN_LOCKED, and NEW_TASK lets a non-Activity context start the dialog.
 */
package com.dorrotro.android.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorrotro.android.resources.R;

import java.util.ArrayList;

public class DefaultUserSelectionUI
  extends UserSelectionUI
{
  @Override
  public int openUI(Context activity, ArrayList<String> userList, boolean options) {
    Intent intent = new Intent(activity, SelectFromDialogActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putStringArrayListExtra("DIALOGLIST", userList);
    intent.putExtra("DIALOGTITLEID", activity.getString(R.string.nnl_asmsdk_uaf_select_user));
    intent.putExtra("KEY_SHOW_WHEN_LOCKED", options);
    int index = (Integer)ActivityStarter.startActivityForResult(activity, intent, null, Activity.RESULT_CANCELED);
		return index;		
  }
}
