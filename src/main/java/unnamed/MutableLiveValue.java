package unnamed;

import androidx.lifecycle.LiveData;

public class MutableLiveValue<T> extends LiveData<T> {
    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        // LiveData's setValue checks the main thread first, then raises the version, stores the
        // value and dispatches it to the observers.
        super.setValue(value);
    }

}
