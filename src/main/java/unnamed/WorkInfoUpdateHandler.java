package unnamed;

import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

/**
 * Follows the core start-up work: once it has finished, stops following it and posts event 2001
 * with the final state under "state".
 */
public class WorkInfoUpdateHandler implements Observer<WorkInfo> {

    public final PinAttemptStore store;

    public WorkInfoUpdateHandler(PinAttemptStore store) {
        this.store = store;
    }

    @Override
    public void onChanged(WorkInfo workInfo) {
        // States that are not final, such as enqueued, running or blocked, are ignored.
        if (workInfo == null || !workInfo.getState().isFinished()) {
            return;
        }
        if (store.workInfoLiveData != null) {
            // Removed before posting, so later changes do not post 2001 again.
            store.workInfoLiveData.removeObserver(this);
        }
        Bundle params = new Bundle();
        params.putString("state", workInfo.getState().name());
        EventBus2.getInstance().post(2001, params);
    }
}
