/*
 * Narrows the Play Services completion callback by marking its task parameter as non-null.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public interface TaskCompleteListener<TResult> extends OnCompleteListener<TResult> {
    void onComplete(@RecentlyNonNull Task<TResult> task);
}
