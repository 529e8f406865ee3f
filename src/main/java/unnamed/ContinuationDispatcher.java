/*
 * Base class for coroutine dispatchers. A subclass supplies dispatch, and the class sits in a
 * coroutine context as its continuation interceptor. interceptContinuation wraps each continuation
 * in a DispatchedContinuation bound to this dispatcher. releaseInterceptedContinuation later takes
 * such a wrapper back and detaches its reusable cancellable continuation from its parent handle.
 * get and minusKey let the element be found or removed either by ContinuationInterceptor.Key or by
 * the polymorphic Companion key.
 */
package unnamed;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.AbstractCoroutineContextKey;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.NonDisposableHandle;

public abstract class ContinuationDispatcher extends AbstractCoroutineContextElement implements ContinuationInterceptor {
    /**
     * Polymorphic key: looking it up in a context yields the interceptor only when that
     * interceptor is a ContinuationDispatcher.
     */
    public static final Key Companion = new Key(null);

    /**
     * Subclasses implement the actual hand-off of the runnable for the given context.
     */
    public abstract void dispatch(CoroutineContext coroutineContext, Runnable runnable);

    public ContinuationDispatcher() {
        // Registering under ContinuationInterceptor.Key puts the dispatcher in the context's
        // single interceptor slot, so adding it to a context replaces whatever interceptor was
        // there.
        super(ContinuationInterceptor.Key);
    }

    /**
     * Builds a new wrapper on each call; releaseInterceptedContinuation depends on getting exactly
     * these wrappers back.
     */
    @Override
    public final <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
        return new DispatchedContinuation<>(this, continuation);
    }

    /**
     * A key that is not an AbstractCoroutineContextKey matches only ContinuationInterceptor.Key,
     * and then this object is returned. An AbstractCoroutineContextKey matches when it is getKey()
     * itself or when its topmost key is getKey(). On a match, the key's cast of this object is
     * returned only if it is an Element; otherwise null is returned.
     */
    @Override
    public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (!(key instanceof AbstractCoroutineContextKey)) {
            if (ContinuationInterceptor.Key != key) {
                return null;
            }
            return (E) this;
        }
        AbstractCoroutineContextKey contextKey = (AbstractCoroutineContextKey) key;
        CoroutineContext.Key ownKey = getKey();
        Intrinsics.checkNotNullParameter(ownKey, "key");
        boolean matches = false;
        // Example: for ContinuationDispatcher.Companion the base key is
        // ContinuationInterceptor.Key, which equals getKey(), so this check passes.
        if (contextKey.isSubKey$kotlin_stdlib(ownKey)) {
            matches = true;
        }
        if (!matches) {
            return null;
        }
        Intrinsics.checkNotNullParameter(this, "element");
        // For the Companion key the cast lambda returns this dispatcher; a key whose cast targets
        // another type yields null here.
        E e = (E) contextKey.tryCast$kotlin_stdlib(this);
        if (e instanceof CoroutineContext.Element) {
            return e;
        }
        return null;
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (key instanceof AbstractCoroutineContextKey) {
            AbstractCoroutineContextKey contextKey = (AbstractCoroutineContextKey) key;
            CoroutineContext.Key ownKey = getKey();
            Intrinsics.checkNotNullParameter(ownKey, "key");
            boolean matches = false;
            if (contextKey.isSubKey$kotlin_stdlib(ownKey)) {
                matches = true;
            }
            // Uses the same match as get, and the key's cast must also succeed; removing the only
            // element leaves an empty context, and a non-matching key leaves this dispatcher in
            // place.
            if (matches && contextKey.tryCast$kotlin_stdlib(this) != null) {
                return EmptyCoroutineContext.INSTANCE;
            }
        } else if (ContinuationInterceptor.Key == key) {
            return EmptyCoroutineContext.INSTANCE;
        }
        return this;
    }

    @Override
    public void releaseInterceptedContinuation(Continuation<?> continuation) {
        // The cast requires the continuation to come from interceptContinuation; any other
        // Continuation fails with ClassCastException.
        Object obj = ((DispatchedContinuation) continuation)._reusableCancellableContinuation;
        CancellableContinuationImpl cancellableContinuationImpl = null;
        // The field may hold something other than a CancellableContinuationImpl, including null,
        // and then there is nothing to detach.
        if (obj instanceof CancellableContinuationImpl) {
            cancellableContinuationImpl = (CancellableContinuationImpl) obj;
        }
        if (cancellableContinuationImpl == null) {
            return;
        }
        DisposableHandle disposableHandle = (DisposableHandle) cancellableContinuationImpl._parentHandle;
        if (disposableHandle != null) {
            disposableHandle.dispose();
        }
        // After disposal the field is overwritten with the no-op NonDisposableHandle, so later
        // reads never reach the already disposed parent handle.
        cancellableContinuationImpl._parentHandle = NonDisposableHandle.INSTANCE;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + DebugNames.hexId(this);
    }

    public static final class Key extends AbstractCoroutineContextKey<ContinuationInterceptor, ContinuationDispatcher> {
        public Key(DefaultConstructorMarker marker) {
            // This lambda is the cast that tryCast applies: other interceptor types map to null,
            // so get returns null for them and minusKey keeps them.
            super(ContinuationInterceptor.Key, element -> element instanceof ContinuationDispatcher ? (ContinuationDispatcher) element : null);
        }
    }
}
