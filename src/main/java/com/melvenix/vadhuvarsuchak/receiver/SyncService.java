/*
 * Runs a background database sync when the service is started, with at most one sync at a time
 * guarded by the static syncInProgress flag. onStartCommand records the caller and the force flag,
 * then either counts a blocked attempt or starts SyncTask on the thread-pool executor. SyncTask
 * checks the network and the elapsed time since the last sync, waits for MasterDbHelper, and calls
 * updateFromServer. On success it stores the sync times and default settings. onPostExecute stops
 * the service for that start id. The prefs and context fields are shared between the task and the
 * outer helper methods, so prefs must be assigned in doInBackground before those helpers run.
 */
package com.melvenix.vadhuvarsuchak.receiver;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.rishteydhaage.mumbaidigambarjainsamiti1.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.settings.ConfigWriter;

import app.config.MasterDbHelper;
import app.util.AppConstants;
import app.util.CommonUtils;
import app.util.PreferenceStore;

public class SyncService extends Service
{
	public PreferenceStore prefs;
	public Context context;
	public String TAG = "SyncService";
	public MasterDbHelper databaseManager = null;
	public String caller ="";
	public boolean forceUpdate = false;
	/**
	 * Counts start requests that arrive while a sync holds the lock. It is shared across instances
	 * because it is static.
	 */
	public static int lockCount = 0;

	// ======================= Service ============================
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		CommonUtils.logDebug(TAG, "SyncService on create");
		context = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// When the system restarts the service with a null intent, nothing is read or started, and
		// the lock state stays as it was.
		if (intent != null)
		{
			if (intent.hasExtra("Caller"))
			{
				// caller and forceUpdate are only overwritten when their extras are present, so a
				// start without IS_FORCE reuses the value left from an earlier start.
				caller = intent.getExtras().getString("Caller");
			}

			if(intent.hasExtra("IS_FORCE"))
			{
				forceUpdate = intent.getExtras().getBoolean("IS_FORCE");
			}

			if(syncInProgress)
			{
                lockCount++;
				// On the 100th blocked attempt the flag and counter are reset, but this start
				// still returns without syncing. The next start after that runs normally.
				if(lockCount == 100) // after 100 attempts the lock is cleared
				{
					syncInProgress = false;
                    lockCount = 0;
					CommonUtils.logDebug(TAG, "Found locked for 10 times. clearing lock");
				}
				CommonUtils.logDebug(TAG, "already in process returning called by("+lockCount+"): " + caller);
				return super.onStartCommand(intent, flags, startId);
			}
			else
			{
				// The flag is set on the main thread before the task is queued, so a second start
				// that arrives before doInBackground begins still sees the lock.
				syncInProgress = true;
                lockCount = 0;

                CommonUtils.logDebug(TAG, "Sync Service WhoCalled: " + caller);
				// THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks
				// instead of waiting in the default serial queue. The start id is passed along so
				// the matching stopSelf can be called later.
				new SyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, startId);

				CommonUtils.logDebug(TAG, "Sync Service returning");
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Every return path in doInBackground clears this flag, so it is only released when the task
	 * finishes one of those paths.
	 */
	public static boolean syncInProgress = false;

	// ======================= sync task =============================
	public class SyncTask extends
			AsyncTask<Integer, Integer, Integer>
	{
		public Integer startId = 0;
		@Override
		public Integer doInBackground(Integer... params)
		{
			// prefs is assigned here, and later calls to storeDatabaseUpdateTime and
			// updateLastModified rely on that. PREF_DATABASE_VERSION_LOCAL is reset to 0 on every
			// run.
			prefs = new PreferenceStore();
			prefs.putInt(context, "PREF_DATABASE_VERSION_LOCAL", 0);
			startId = params[0];

			// Time is counted in whole seconds so that it matches the seconds value
			// updateLastModified stores in PREF_DATABASE_LAST_MODIFIED.
			int currentTime = (int) (System.currentTimeMillis() / 1000);
			CommonUtils.logDebug(TAG, "Check if Service possibly died");
			// The result only produces a log line and does not change the flow.
			if (!isServiceRunning())
				CommonUtils.logDebug(TAG, "Service dead");

			// When offline, the lock is released and the task ends without touching the stored
			// timestamps.
			if (!CommonUtils.isOnlineCheck(context, false))
			{
				CommonUtils.logDebug(TAG, "Network is not on returning");
				syncInProgress = false;
				return null;
			}

			// check and see if we even need to update this function
			long lastModified = prefs.getLong2(context, "PREF_DATABASE_LAST_MODIFIED", 0L);
			// The interval is in seconds, and the default of 21600 equals 6 hours. It is used
			// whenever the preference is missing or not a number.
			int syncDuration = 21600;
			try
			{
				syncDuration = Integer.parseInt(prefs.getString2(context, "PREF_CHANGE_SERVER_SYNC_TIME ", "21600"));
			}
			catch (Exception e)
			{
				syncDuration = 21600;
			}

			CommonUtils.logDebug("currentTime", "" + currentTime);
			CommonUtils.logDebug("lastModified", "" + lastModified);
			CommonUtils.logDebug("syncDuration", "" + syncDuration);

			// For example, with lastModified 1000 and currentTime 20000 the gap is 19000, which is
			// below 21600, so the sync is skipped unless it is forced.
			long timeDiff = currentTime - lastModified;
			CommonUtils.logDebug("DifferenceInTime", "" + timeDiff);

			CommonUtils.logDebug("IsForceUpdate", "" + forceUpdate);
			// if force update is false than only we will validate this
			if (!forceUpdate)
			{
				// A forced run skips this check and passes lastModified 0 to updateFromServer,
				// which marks it as a complete update.
				if (timeDiff < syncDuration)
				{
					CommonUtils.logDebug(TAG, "We checked in the recent past so not checking");
					syncInProgress = false;
					return null;
				}
				else
				{
					CommonUtils.logDebug(TAG, "Sync time expired so will check");
				}
			}
			else
				lastModified = 0; // force upate mean complete update

			CommonUtils.logDebug(TAG, "Syncservice getting dataBaseManager. LastChecked: " + lastModified);
			databaseManager = MasterDbHelper.getInstance();
			// The loop polls every 500 ms until MasterDbHelper returns an instance. An interrupt
			// is only logged, and the polling goes on.
			while (databaseManager == null)
			{
				CommonUtils.logDebug(TAG, "Syncservice getting dm 1");
				databaseManager = MasterDbHelper.getInstance();
				try {
					Thread.sleep(500);
					CommonUtils.logDebug(TAG, "Waiting for datamanager to init");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			CommonUtils.logDebug(TAG, "Calling update service");
			String strAwsUrl = getString(R.string.AWS_URL_VER4);

			// Timestamps and defaults are written only when updateFromServer returns true. A false
			// result just releases the lock.
			if (databaseManager.updateFromServer(forceUpdate, lastModified, strAwsUrl))
			{
				// The check is against the literal text "null" in the resource, not a null
				// reference. When the resource holds that text, the timestamps are not updated but
				// the defaults are still saved.
				if(!strAwsUrl.equalsIgnoreCase("null"))
				{
					long databaseUpdateTime = updateLastModified();
					storeDatabaseUpdateTime(databaseUpdateTime);
				}

				saveDefaultSettings();
			}

			syncInProgress = false;
			return null;
		}

		@Override
		public void onPostExecute(Integer result) {
			CommonUtils.logDebug(TAG, "Postexecute syncservice: " + DateFormat.getDateTimeInstance().format(new Date()));
			// stopSelf(startId) stops the service only if no later start has arrived since this
			// start id, so a newer start keeps it alive.
			stopSelf(startId);
		}

		/**
		 * Each entry passes a key from AppConstants, a preference name and a default value to
		 * ConfigWriter, and apply is called after all ten puts.
		 */
		public final void saveDefaultSettings() {

			new ConfigWriter().put(AppConstants.appDatabaseUrlPath, "PREF_APP_DATABASE_PATH", "null");
			new ConfigWriter().put(AppConstants.registrationIdPrefix, PreferenceStore.prefRegIdPrefix, "D");

			new ConfigWriter().put(AppConstants.appMasterPasswordForLogin, PreferenceStore.prefAppMasterPassword, "YOUR_MASTER_PASSWORD");
			new ConfigWriter().put(AppConstants.supportEmailId, PreferenceStore.prefAppSupportEmailAddress, "support@bureau.example");
			new ConfigWriter().put(AppConstants.supportPhoneNumber, PreferenceStore.prefAppSupportPhoneNumber, "5550100199");

			new ConfigWriter().put(AppConstants.razorpayKey, "PREF_APP_RAZORPAY_KEY", "null");
			new ConfigWriter().put(AppConstants.razorpaySecret, "PREF_APP_RAZORPAY_SECRET", "null");

			new ConfigWriter().put(AppConstants.smsAuthKey, "PREF_APP_SMS_AUTH_KEY", "null");
			new ConfigWriter().put(AppConstants.appPaymentDate, "PREF_APP_DEFAULT_PAYMENT_DATE", "31-12-2024");

			new ConfigWriter().put(AppConstants.dashboardUrl, "PREF_APP_DASHBOARD_URL", "null");
			new ConfigWriter().put(AppConstants.dashboardPassword, "PREF_APP_DASHBOARD_PASSWORD", "null");

			new ConfigWriter().apply();
		}
	}

	public final void storeDatabaseUpdateTime(long databaseUpdateTime)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy hh:mm:ss a", Locale.ENGLISH);
		// Expects milliseconds, which is why updateLastModified returns currentTimeMillis and not
		// the seconds value it stores. The 12-hour pattern with "a" adds AM or PM.
		String currentDateAndTime = sdf.format(new Date(databaseUpdateTime));
		prefs.putString(context, "PREF_DATABASE_UPDATE_TIME", currentDateAndTime);
	}

	public final boolean isServiceRunning()
	{
		ActivityManager manager = (ActivityManager) SyncService.this.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningServiceInfo = manager.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo service : runningServiceInfo)
		{
			if (SyncService.class.getName().equals(service.service.getClassName()))
			{
				return true;
			}
		}
		return false;
	}

	public final long updateLastModified()
	{
		// Stores seconds for the elapsed-time check in doInBackground, but returns milliseconds
		// for formatting with Date. Because the two clock reads are separate, they can differ by a
		// few milliseconds.
		long currentTimeSeconds = (int) (System.currentTimeMillis() / 1000);
		prefs.putLong(context, "PREF_DATABASE_LAST_MODIFIED", currentTimeSeconds);

		return System.currentTimeMillis();
	}
}
