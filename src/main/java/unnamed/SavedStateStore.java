/*
 * Holds string-keyed values for saved state and serves as a SavedStateProvider for a
 * SavedStateRegistry. On save, it asks each registered provider for its Bundle and merges it under
 * that provider's key. It then writes all keys and values into one Bundle as two parallel lists.
 * If a key has an entry in unconsumedValues, the value goes to that MutableLiveValue instead of
 * the plain map.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import androidx.savedstate.SavedStateRegistry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class SavedStateStore {

	// Types of values that may be put into the saved state.
	public static final Class[] supportedTypes = {
			Boolean.TYPE,
			boolean[].class,
			Double.TYPE,
			double[].class,

			Integer.TYPE,
			int[].class,
			Long.TYPE,
			long[].class,

			String.class,
			String[].class,

			Binder.class,
			Bundle.class,
			Byte.TYPE,
			byte[].class,

			Character.TYPE,
			char[].class,
			CharSequence.class,
			CharSequence[].class,

			ArrayList.class,

			Float.TYPE,
			float[].class,
			Parcelable.class,
			Parcelable[].class,

			Serializable.class,
			Short.TYPE,
			short[].class,
			SparseArray.class,

			Size.class,
			SizeF.class,
	};


	/**
	 * Copies the given map, so later changes to the caller's map are not seen here.
	 */
	public SavedStateStore(Map<String, Object> values) { this.values = new HashMap<>(values); }

	public SavedStateStore() { values = new HashMap<>(); }

	public final Map<String, Object> values;
	public final Map<String, SavedStateRegistry.SavedStateProvider> savedStateProviders = new HashMap<>();
	public final Map<String, Object> unconsumedValues = new HashMap<>();
	public final SavedStateRegistry.SavedStateProvider saveStateProvider = new SavedStateRegistry.SavedStateProvider() {
		@Override
		public Bundle saveState() {
			// store the current state of every registered provider
			for (Map.Entry<String, SavedStateRegistry.SavedStateProvider> entry
					: new HashMap<>(savedStateProviders).entrySet()) {
				Bundle savedState = entry.getValue().saveState();
				putAll(savedState, entry.getKey());
			}

			Set<String> keySet = values.keySet();
			ArrayList keys = new ArrayList<>(keySet.size());
			// This local list shadows the field, hence SavedStateStore.this.values below. Both
			// lists are filled in the same keySet order, so index i of keys pairs with index i of
			// values.
			ArrayList values = new ArrayList<>(keys.size());

			for (String key : keySet) {
				keys.add(key);
				values.add(SavedStateStore.this.values.get(key));
			}

			Bundle res = new Bundle();
			res.putParcelableArrayList("keys", keys);
			res.putParcelableArrayList("values", values);
			return res;
		}
	};

	private void putAll(Bundle value, String key) {
		// A null Bundle skips the type check and is stored as null. A non-null Bundle always
		// matches Bundle.class in supportedTypes.
		if (value != null) {
			boolean isAssignable = false;
			for (Class klass : supportedTypes) {
				if (klass.isInstance(value)) {
					isAssignable = true;
					break;
				}
			}

			if (!isAssignable) {
				throw new IllegalArgumentException("Can't put value with type "
						+ value.getClass() + " into saved state");
			}
		}

		// The cast throws ClassCastException if this key maps to something other than a
		// MutableLiveValue.
		MutableLiveValue liveStateProvider = (MutableLiveValue) unconsumedValues.get(key);
		if (liveStateProvider != null) {
			liveStateProvider.setValue(value);
		} else {
			values.put(key, value);
		}
	}
}
