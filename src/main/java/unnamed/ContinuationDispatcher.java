package unnamed;

public abstract class ContinuationDispatcher extends r implements vg {
    public static final Key Companion = new Key(null);

    public abstract void dispatch(ah coroutineContext, Runnable runnable);

    public ContinuationDispatcher() {
        super(vg.a.a);
    }

    @Override
    public final <T> sg<T> B(sg<? super T> continuation) {
        return new mk<>(this, continuation);
    }

    /**
     * A key that is not an s matches only vg.a.a, and then this object is returned. An s key
     * matches when it is getKey() itself or when its a_4 is getKey(). On a match,
     * contextKey.b.g(this) is returned only if it is an ah.a; otherwise null is returned.
     */
    @Override
    public <E extends ah.a> E get(ah.b<E> key) {
        bi.e(key, "key");
        if (!(key instanceof s)) {
            if (vg.a.a != key) {
                return null;
            }
            return (E) this;
        }
        s contextKey = (s) key;
        ah.b ownKey = getKey();
        bi.e(ownKey, "key");
        boolean matches = false;
        if (ownKey == contextKey || contextKey.a_4 == ownKey) {
            matches = true;
        }
        if (!matches) {
            return null;
        }
        bi.e(this, "element");
        E e = (E) contextKey.b.g(this);
        if (e instanceof ah.a) {
            return e;
        }
        return null;
    }

    @Override
    public ah minusKey(ah.b<?> key) {
        bi.e(key, "key");
        if (key instanceof s) {
            s contextKey = (s) key;
            ah.b ownKey = getKey();
            bi.e(ownKey, "key");
            boolean matches = false;
            if (ownKey == contextKey || contextKey.a_4 == ownKey) {
                matches = true;
            }
            if (matches && contextKey.a(this) != null) {
                return tm.c;
            }
        } else if (vg.a.a == key) {
            return tm.c;
        }
        return this;
    }

    @Override
    public void t(sg<?> continuation) {
        Object obj = ((mk) continuation)._reusableCancellableContinuation;
        ma cancellableContinuationImpl = null;
        if (obj instanceof ma) {
            cancellableContinuationImpl = (ma) obj;
        }
        if (cancellableContinuationImpl == null) {
            return;
        }
        sk disposableHandle = (sk) cancellableContinuationImpl._parentHandle;
        if (disposableHandle != null) {
            disposableHandle.c();
        }
        cancellableContinuationImpl._parentHandle = p80.c;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + mi.d(this);
    }

    public static final class Key extends s<vg, ContinuationDispatcher> {
        public Key(td0 marker) {
            super(vg.a.a, dh.f);
        }
    }
}
