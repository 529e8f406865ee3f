package com.Privivel.services.jobservices;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Objects;

import unnamed.AppContextHolder;
import unnamed.AuthStateHolder;

@TargetApi(21)
public class LockScreenJobService extends JobService {
	public static final int IDLE_CODE = 0;
	public static final int JOB_ID = 1;

	/**
	 * Cancels job id 1, which is not IDLE_CODE; a null context or missing scheduler does nothing.
	 */
	public static void cancelJob(Context context) {
		if (null != context) {
			JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
			if (null != scheduler)
				scheduler.cancel(1);
		}
	}

	@Override
	public boolean onStartJob(JobParameters params) {
		// The user id from the job extras suffixes the lock flag's key; a missing extra gives the
		// empty suffix.
		String userId = params.getExtras().getString("001", "");
		// Copies the "lock with PIN" setting into the user's lock flag in the application
		// context's preferences
		boolean allowLock = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("preference_allow_lock_with_pin", false);

		Objects.requireNonNull(AuthStateHolder.getInstance());
		SharedPreferences appPreferences = PreferenceManager
				.getDefaultSharedPreferences(AppContextHolder.getInstance().context);
		// Written under a separate key in the application context's preferences, so readers of
		// that store see the value this job copied.
		appPreferences.edit().putBoolean("200001" + userId, allowLock).apply();
		// False tells the scheduler the work finished synchronously and nothing is left running.
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
