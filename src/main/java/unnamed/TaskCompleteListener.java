package unnamed;

import androidx.annotation.RecentlyNonNull;

/**
 * Callback that receives the finished task, which is never null.
 */
public interface TaskCompleteListener<TResult> {
    void onComplete(@RecentlyNonNull Task<TResult> task);
}
