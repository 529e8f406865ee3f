/*
 * Background WorkManager task that gathers a stored token string, a token file path under the
 * app's files directory, the app version name, a device identifier and device descriptions, then
 * passes them to the core manager's initialize call. The worker's result mirrors that call: true
 * gives Success and false gives Failure.
 */
package com.Privivel.services.worker;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brisarex.tt.TeamTalkManager;

import java.io.File;

import androidx.core.content.ContextCompat;
import unnamed.CoreCallbackHandler;
import unnamed.CoreEventListener;
import unnamed.ResourceUtils;

public class InitializeCoreWorker extends Worker {

	public InitializeCoreWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
		super(appContext, workerParams);
	}

	@NonNull
	@Override
	public Result doWork() {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String tokenValue = "";
		try {
			// If the value under this key was stored with a non-string type, getString throws
			// ClassCastException; the catch keeps the empty default.
			tokenValue = preferences.getString("sToF5e9H3K", "");
		} catch (ClassCastException ex) {}

		TeamTalkManager mTeamTalkManager = TeamTalkManager.getInstance();
		Context context = getApplicationContext();
		CoreCallbackHandler coreCallback = new CoreCallbackHandler(1);
		String tokenPath = context.getFilesDir() + File.separator + "privivel.tkn";
		String version = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			version = "";
		}
		String fid = "";
		// Below Android 10 the identifier comes from the telephony service, and only when
		// READ_PHONE_STATE is granted, otherwise fid stays empty; from Android 10 on the secure
		// ANDROID_ID setting is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (null != telephonyManager)
					fid = telephonyManager.getDeviceId();
			}
		} else {
			fid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		String dnm = ResourceUtils.getDeviceName();
		String aver = ResourceUtils.getAndroidVersion();
		// Each value goes in under a fixed short key, and an empty string is still put for any
		// value that could not be read.
		Bundle options = new Bundle();
		options.putString("top", tokenPath);
		options.putString("ver", version);
		options.putString("ptf", "Android");
		options.putString("fid", fid);
		options.putString("dnm", dnm);
		options.putString("aver", aver);
		boolean ready = mTeamTalkManager.initialize(context, coreCallback, options, new CoreEventListener(2), tokenValue);
		return ready ? new Result.Success() : new Result.Failure();
	}
}
