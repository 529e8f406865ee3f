package unnamed;

import androidx.lifecycle.LiveData;

public class MutableLiveValue<T> extends LiveData<T> {
    @Override
    public void i(T value) {
        super.i(value);
    }

    @Override
    public void k(T value) {
        // a runs first, then g is incremented before e is assigned and c(null) is called.
        a("setValue");
        g++;
        this.e = value;
        c(null);
    }

}
