/*
 * WorkManager task that obtains the PreferenceStore singleton and reports Success, or Failure if
 * that call throws.
 */
package com.Privivel.services.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import unnamed.PreferenceStore;

public class InitializeStorageWorker extends Worker {

	public InitializeStorageWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
		super(appContext, workerParams);
	}

	@NonNull
	@Override
	public Result doWork() {
		Result result = new Result.Success();
		try {
			PreferenceStore.getInstance();
		}catch (Throwable e1){
			result = new Result.Failure();
		}
		return result;
	}
}
