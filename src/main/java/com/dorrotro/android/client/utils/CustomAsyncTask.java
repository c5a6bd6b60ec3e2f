/*
 * Base AsyncTask that tracks its own RUNNING/FINISHED status and can show a non-cancelable
 * progress dialog while it runs. Subclasses override doInBackground, since the base version
 * returns null, and call onPreExecute(Context) themselves; the framework's no-argument
 * onPreExecute does not call it. The dialog is dismissed both on completion and on cancellation,
 * and pressing back on it cancels the task.
 */
package com.dorrotro.android.client.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.dorrotro.android.resources.R;

public class CustomAsyncTask extends AsyncTask<Object, Void, Object> {

  private static final String tag = "CustomAsyncTask";

  /**
   * Stays null until onPreExecute(Context) runs with a non-null context.
   */
  private AsyncTask.Status status;

  private Context        context     = null;

  private ProgressDialog progressDialog = null;
  protected boolean useProgress = true;

  /**
   * Dismissing can throw IllegalArgumentException when the dialog's window is already detached;
   * that is logged and the field cleared regardless.
   */
  private void dismissProgress ()
    {
    if (progressDialog != null)
      {
      try
        {
        progressDialog.dismiss();
        } catch (IllegalArgumentException e)
        {
        Logger.e(tag, "Error while dismissing progress dialog", e);
        }
      progressDialog = null;
      }
    }

  @Override
  protected Object doInBackground (Object... args)
    {
    Logger.i(tag, "doInBackground");

    return null;
    }

  /**
   * On API 11 and above this runs on the shared thread pool, so several tasks run in parallel
   * rather than one after another.
   */
  public void executeAsync (Object... args)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
     { // run on the thread pool instead of the serial executor
       this.executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, args);
     }
    else
     {
      this.execute (args);
     }
  }

  @Override
  protected void onCancelled ()
    {
    super.onCancelled ();
    Logger.i (tag, "onCancelled()");

    status = AsyncTask.Status.FINISHED;

    if (useProgress)
      {
      dismissProgress ();
      }
    }

  @Override
  protected void onPostExecute (Object result)
    {
    super.onPostExecute (result);
    Logger.i (tag, "onPostExecute()");

    status = AsyncTask.Status.FINISHED;

    if (useProgress)
      {
      dismissProgress ();
      }
    }

  /**
   * With a null context no dialog is created and status is not set to RUNNING.
   */
  protected void onPreExecute (Context aContext)
    {
    super.onPreExecute ();
    Logger.i (tag, "onPreExecute(aContext = " + aContext + ")");

    if (aContext == null)
      { 
      return;
      }
    
    this.context = aContext;

    if (useProgress)
      {
      progressDialog = new ProgressDialog (context)
        {
        // Because setCancelable(false) is set, back does not close the dialog itself; this
        // override cancels the task with interruption, and onCancelled then dismisses the dialog.
        @Override
        public void onBackPressed ()
          {
          Logger.i (tag, "onBackPressed");
          status = AsyncTask.Status.FINISHED;
          CustomAsyncTask.this.cancel (true);
          }
        };
      progressDialog.setCancelable (false);
      progressDialog.setMessage (context.getString (R.string.nnl_common_please_wait));
      progressDialog.show ();
      }

    status = AsyncTask.Status.RUNNING;
    }

  /**
   * Returns RUNNING / FINISHED status of the task.
   * 
   * @return status of the task
   */
  public AsyncTask.Status status ()
    {
    return status;
    }
}
