/*
 * A bound caller drives the timer through ServiceBinder. The tick never reads
 * AppConstants.enabled, so syncState has to be called after that flag changes. reportTask arms one
 * report with the offer's details. The tick runs on the main looper and posts itself again each
 * time, so counting goes on until syncState or onDestroy removes it.
 */
package com.jy.func;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Button;

import com.jy.func.adapter.AppConstants;
import com.jy.func.adapter.PackageUtils;

/**
 * Times the trial of an offer: while AppConstants.enabled is set it adds one to
 * AppConstants.counter each second, and reports the kept task once the count reaches the
 * required time.
 */
public class JYService extends Service {

	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Tracks whether tick is posted, so repeated syncState calls never post it twice or remove it
	 * when it is absent.
	 */
	private boolean counting = false;

	private int requiredTime = -1;
	private int softId;
	private int pageNum;
	private String apkName;
	private String softName;
	private Button button;
	/**
	 * Starts true so no report goes out before reportTask arms it, even though requiredTime starts
	 * at -1.
	 */
	private boolean reported = true;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			AppConstants.counter++;
			if (!reported && AppConstants.counter >= requiredTime) {
				// Set before the submit, so later ticks, with the counter still at or past
				// requiredTime, send nothing more.
				reported = true;
				PackageUtils.submitTask(JYService.this, softId, pageNum, apkName,
						softName, button);
			}
			handler.postDelayed(this, 1000L);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder();
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		super.onDestroy();
	}

	public class ServiceBinder extends Binder {

		/**
		 * Starts or stops the count to follow AppConstants.enabled.
		 */
		public void syncState() {
			if (AppConstants.enabled && !counting) {
				counting = true;
				handler.postDelayed(tick, 1000L);
			} else if (!AppConstants.enabled && counting) {
				counting = false;
				handler.removeCallbacks(tick);
			}
		}

		public void reportTask(int requiredTime, int softId, int pageNum,
				String packName, String apkName, String softName, Button button) {
			JYService.this.requiredTime = requiredTime;
			JYService.this.softId = softId;
			JYService.this.pageNum = pageNum;
			JYService.this.apkName = apkName;
			JYService.this.softName = softName;
			JYService.this.button = button;
			reported = false;
		}
	}
}
