/*
 * Callback that receives a non-null result when an operation succeeds.
 */
package unnamed;

import androidx.annotation.RecentlyNonNull;

public interface OnSuccessListener<TResult>  {
    public void onSuccess(@RecentlyNonNull TResult result);
}
