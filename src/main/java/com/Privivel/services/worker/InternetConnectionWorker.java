/*
 * WorkManager task that asks the core to start reconnecting, but only when a ModeManager instance
 * exists; without one it reports Failure and makes no reconnect call.
 */
package com.Privivel.services.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.brisarex.tt.TeamTalkManager;

import java.util.Objects;

import unnamed.ModeManager;

public class InternetConnectionWorker extends Worker {

	public InternetConnectionWorker(@NonNull Context context, @NonNull WorkerParameters params) {
		super(context, params);
	}

	@NonNull
	@Override
	public Result doWork() {
		if(ModeManager.getInstance() != null){
			Objects.requireNonNull(ModeManager.getInstance());
			// Success is returned as soon as startReconnect returns.
			TeamTalkManager.getInstance().core.startReconnect();
			return new Result.Success();
		}
		return new Result.Failure();
	}
}
