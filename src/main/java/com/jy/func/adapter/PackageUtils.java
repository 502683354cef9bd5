/*
 * Static helpers for an Android client that check whether apps or files are present, hand an APK
 * to the system installer, post a status notification and report task results to a server.
 * submitTask is the main path. It builds request parameters with RequestQuery and sends them
 * through HttpClient to the URL from the ApiClient proxy. On a JSON reply it shows toasts,
 * relabels an optional button, calls showNotification and sends a broadcast through
 * TaskBroadcasts. isPackageInstalled keeps one PackageManager in a static field shared by all its
 * callers.
 */
package com.jy.func.adapter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.jy.func.HttpClient;
import com.jy.func.coding.ApiClient;
import com.jy.func.coding.ApiInvocationHandler;
import com.jy.func.coding.RequestQuery;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public final class PackageUtils
{
  /**
   * Filled lazily from the first Context passed to isPackageInstalled and reused after that; no
   * other method reads it.
   */
  private static PackageManager packageManager = null;

  public static boolean appDataExists(String packageName)
  {
    // Tests only whether the path /data/data/<packageName> exists as seen by this process.
    return new File("/data/data/" + packageName).exists();
  }

  public static Intent createInstallIntent(File file)
  {
    Uri uri = Uri.fromFile(file);
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.addCategory("android.intent.category.DEFAULT");
    // NEW_TASK lets the caller start this intent from a non-Activity Context such as a service or
    // the application.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    return intent;
  }

  public static boolean fileExists(String dir)
  {
    return new File(dir).exists();
  }

  public static boolean installApk(Context context, String filePath)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    File file = new File(filePath);
    // Requires a non-empty regular file; a missing path has length 0, so the first test already
    // rejects it, and nothing is started.
    if ((file.length() > 0L) && (file.exists()) && (file.isFile()))
    {
      intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      return true;
    }
    return false;
  }

  public static boolean isPackageInstalled(Context context, String packageName)
  {
    // Once cached, later calls use this manager and ignore the manager of their own context.
    if (packageManager == null)
      packageManager = context.getPackageManager();
    try
    {
      // A package that is not installed makes getPackageInfo throw NameNotFoundException, which
      // falls through to return false.
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
      if (packageInfo == null)
        return false;
      return true;
    }
    catch (PackageManager.NameNotFoundException e)
    {
    }
    return false;
  }

  public static boolean isPackageListed(Context context, String packageName)
  {
    PackageManager pm = context.getPackageManager();
    // Unlike isPackageInstalled, this scans the whole installed list, so its cost grows with the
    // number of packages; a null list gives false.
    List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
    List<String> packageNames = new ArrayList<String>();
    if (installedPackages != null)
    {
      for (int i = 0; i < installedPackages.size(); i++)
      {
        String name = installedPackages.get(i).packageName;
        packageNames.add(name);
      }
    }
    return packageNames.contains(packageName);
  }

  public static boolean sdCardFileExists(String dir)
  {
    // dir is appended as is, so it must begin with a separator: "/x.apk" yields the external
    // storage root followed by /x.apk.
    return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + dir).exists();
  }

  public static void showNotification(Context context, String strSoftName, int iType)
  {
    NotificationManager manager = (NotificationManager)context.getSystemService("notification");
    Resources res = context.getResources();
    String packageName = context.getPackageName();
    // Looks up the app's ic_launcher drawable by name; getIdentifier returns 0 when no such
    // resource exists.
    int imageResId = res.getIdentifier("ic_launcher", "drawable", packageName);
    Notification notification = new Notification(imageResId, "有通知到来", System.currentTimeMillis());
    // Wraps an Intent with no action or component; FLAG_ONE_SHOT lets the PendingIntent be sent
    // only once.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_ONE_SHOT);
    // iType 0 selects the trial-success text; any other value selects the download-complete,
    // tap-to-install text.
    if (iType == 0)
      notification.setLatestEventInfo(context, strSoftName, "体验成功", pendingIntent);
    else
      notification.setLatestEventInfo(context, strSoftName, "下载完成,点击安装", pendingIntent);
    // The fixed id 1 makes each call replace the previous notification instead of adding another.
    manager.notify(1, notification);
  }

  // Reports a finished trial (page 1) or a sign-in to the server and shows the result
  public static void submitTask(final Context context, int softId, final int pageNum, String apkName,
      final String strSoftName, final Button btn)
  {
    // When SdkStatus reports the SDK disabled, no request is made, so no toast, notification or
    // broadcast follows.
    if (SdkStatus.getInstance(context).isDisabled())
      return;
    RequestQuery query = new RequestQuery(context);
    ApiInvocationHandler handler = new ApiInvocationHandler(query);
    ApiClient apiClient = handler.createProxy();
    // The request is asynchronous, so the final parameters captured by the handler (context,
    // pageNum, strSoftName, btn) are used only when the reply arrives.
    HttpClient.request(apiClient.getUrl(), query.buildTaskParams(softId, pageNum, apkName), new JsonHttpResponseHandler()
    {
      @Override
      public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
      {
        super.onSuccess(statusCode, headers, response);
        try
        {
          // A reply without a "code" field throws JSONException, which is caught and ignored, so
          // nothing is shown and no broadcast is sent.
          String code = response.getString("code").trim();
          // Only "200" counts as success and triggers the iType 0 notification.
          if (code.equals("200"))
          {
            // pageNum 1 selects the trial message; any other page number selects the sign-in
            // message.
            if (pageNum == 1)
              Toast.makeText(context, "\u4f53\u9a8c\u6210\u529f,\u53ef\u4ee5\u7ee7\u7eed\u5176\u4ed6\u4efb\u52a1", Toast.LENGTH_LONG).show();
            else
              Toast.makeText(context, "\u7b7e\u5230\u6210\u529f", Toast.LENGTH_LONG).show();
            if (btn != null)
              btn.setText("\u4efb\u52a1\u5b8c\u6210");
            PackageUtils.showNotification(context, strSoftName, 0);
          }
          // Codes 7 and 3 only change the toast and the button label; any other code shows
          // nothing.
          if (code.equals("7"))
          {
            Toast.makeText(context, "24\u5c0f\u65f6\u5019\u540e,\u624d\u80fd\u7b7e\u5230", Toast.LENGTH_LONG).show();
            if (btn != null)
              btn.setText("\u672a24H");
          }
          if (code.equals("3"))
          {
            Toast.makeText(context, "\u8be5\u624b\u673a\u8bc6\u522b\u7801\u5df2\u7ecf\u4f53\u9a8c\u8fc7\u5e7f\u544a", Toast.LENGTH_LONG).show();
            if (btn != null)
              btn.setText("\u91cd\u590d\u4efb\u52a1");
          }
          // Reached for every parsed code, not only 200, so listeners also get a broadcast after a
          // 7 or 3 reply. Page 1 sends the task broadcast and other pages the sign-in broadcast,
          // each with what 0.
          if (pageNum == 1)
          {
            TaskBroadcasts.sendTaskSuccessBroadcast(context, 0);
            return;
          }
          TaskBroadcasts.sendSignInSuccessBroadcast(context, 0);
        }
        catch (JSONException e)
        {
        }
      }

      @Override
      public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
      {
        // A failure only goes to the base handler: the user sees no message and no broadcast is
        // sent.
        super.onFailure(statusCode, headers, throwable, errorResponse);
      }
    });
  }
}
