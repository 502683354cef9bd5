/*
 * Sends the app-wide broadcasts that announce a completed task or a sign-in, each with an int
 * under MSG_WHAT, and opens JYOfferActivity.
 */
package com.jy.func.adapter;

import android.content.Context;
import android.content.Intent;

import com.jy.func.JYOfferActivity;

public final class TaskBroadcasts
{
  public static void openOfferActivity(Context context)
  {
    Intent intent = new Intent(context, JYOfferActivity.class);
    context.startActivity(intent);
  }

  public static void sendSignInSuccessBroadcast(Context context, int what)
  {
    // Receivers must filter on this exact action string; submitTask sends what 0 here after a
    // sign-in reply.
    Intent intent = new Intent("com.jiongyou.app.action.QIANDAOSUCCESSS");
    intent.putExtra("MSG_WHAT", what);
    context.sendBroadcast(intent);
  }

  public static void sendTaskSuccessBroadcast(Context context, int what)
  {
    Intent intent = new Intent("com.jiongyou.app.action.TASKSUCCESSS");
    intent.putExtra("MSG_WHAT", what);
    context.sendBroadcast(intent);
  }
}
