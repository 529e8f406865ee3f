/*
 * Decides once per observer class how its lifecycle callbacks are delivered and caches the answer
 * as 1 or 2. Type 2 means generated adapter constructors were found, either the class's own or
 * ones gathered from its observer superclass and interfaces, and stored in generatedConstructors.
 * Every other case is type 1. resolveCallbackType fills both static maps lazily and recurses up
 * the type hierarchy; createGeneratedAdapter builds an adapter from a cached constructor.
 */
package unnamed;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObserverInfoCache {
	/**
	 * Memo of results per class. Every return path of resolveCallbackType stores its answer here
	 * first.
	 */
	public static Map<Class<?>, Integer> callbackTypes;

	public static Map<Class<?>, List<Constructor<? extends GeneratedAdapter>>> generatedConstructors;

	/**
	 * Checked reflection failures are rethrown unchecked, so a broken adapter constructor surfaces
	 * as a RuntimeException.
	 */
	public static GeneratedAdapter createGeneratedAdapter(Constructor<? extends GeneratedAdapter> parameterConstructor, Object parameter) {
		try {
			return parameterConstructor.newInstance(parameter);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InstantiationException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Flattens a nested name, e.g. "Outer.Inner" becomes "Outer_Inner_LifecycleAdapter".
	 */
	public static String adapterName(String parameterString) {
		return parameterString.replace(".", "_") + "_LifecycleAdapter";
	}

	static {
		callbackTypes = new HashMap<>();
		generatedConstructors = new HashMap<>();
	}

	public static int resolveCallbackType(Class<?> parameterClass) {
		Integer integer = callbackTypes.get(parameterClass);
		if (integer != null) return integer;
		int callbackType = 1;
		String canonicalName = parameterClass.getCanonicalName();
		// Classes with no canonical name, such as anonymous or local classes, skip every lookup
		// and stay type 1.
		if (canonicalName != null) {
			List<Constructor<? extends GeneratedAdapter>> constructors = null;
			Constructor<?> constructor;
			try {
				Package pkg = parameterClass.getPackage();
				String fullName = parameterClass.getCanonicalName();
				String packageName;
				if (pkg != null) {
					packageName = pkg.getName();
				} else {
					packageName = "";
				}
				// For com.ex.Outer.Inner in package com.ex, the prefix and its dot are cut away,
				// leaving "Outer.Inner". That gives com.ex.Outer_Inner_LifecycleAdapter. A class
				// in the default package uses its full name.
				String adapterClassName = adapterName(!packageName.isEmpty() ? fullName.substring(packageName.length() + 1) : fullName);
				constructor = Class.forName(!packageName.isEmpty() ? packageName + "." + adapterClassName : adapterClassName).getDeclaredConstructor(parameterClass);
				if (!constructor.isAccessible()) {
					constructor.setAccessible(true);
				}
			} catch (ClassNotFoundException e) {
				// A missing adapter class just falls through to the reflective scan. An adapter
				// class without a constructor that takes the observer type throws instead.
				constructor = null;
			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}
			if (constructor != null) {
				generatedConstructors.put(parameterClass, Collections.singletonList((Constructor<? extends GeneratedAdapter>) constructor));
				callbackType = 2;
			} else {
				LifecycleMethodsCache classesInfoCache = LifecycleMethodsCache.sInstance;
				Boolean cached = classesInfoCache.mHasLifecycleMethods.get(parameterClass);
				boolean hasLifecycleMethods;
				// The scan stops at the first @OnLifecycleEvent method and lets createInfo record
				// the class. A scan with no match caches FALSE, so later calls skip the
				// reflection.
				if (cached == null) {
					Method[] declaredMethods;
					try {
						declaredMethods = parameterClass.getDeclaredMethods();
					} catch (NoClassDefFoundError noClassDefFoundError) {
						throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.", noClassDefFoundError);
					}
					int length = declaredMethods.length;
					int i = 0;
					while (true) {
						if (i >= length) {
							classesInfoCache.mHasLifecycleMethods.put(parameterClass, Boolean.FALSE);
							hasLifecycleMethods = false;
							break;
						}
						if (declaredMethods[i].getAnnotation(OnLifecycleEvent.class) != null) {
							classesInfoCache.createInfo(parameterClass, declaredMethods);
							hasLifecycleMethods = true;
							break;
						}
						i++;
					}
				} else {
					hasLifecycleMethods = cached;
				}
				// With no annotated methods of its own, the class takes its answer from its
				// observer parents. If any of them resolves to 1, this class is 1 too; otherwise
				// their constructors are joined, superclass first.
				if (!hasLifecycleMethods) {
					Class<?> superclass = parameterClass.getSuperclass();
					if (superclass != null && LifecycleObserver.class.isAssignableFrom(superclass)) {
						if (resolveCallbackType(superclass) == 1) {
							callbackTypes.put(parameterClass, callbackType);
							return callbackType;
						}
						constructors = new ArrayList<>(generatedConstructors.get(superclass));
					}
					for (Class<?> anInterface : parameterClass.getInterfaces()) {
						if (anInterface != null && LifecycleObserver.class.isAssignableFrom(anInterface)) {
							if (resolveCallbackType(anInterface) == 1) {
								callbackTypes.put(parameterClass, callbackType);
								return callbackType;
							}
							if (constructors == null) constructors = new ArrayList<>();
							constructors.addAll(generatedConstructors.get(anInterface));
						}
					}
					if (constructors != null) {
						generatedConstructors.put(parameterClass, constructors);
						callbackType = 2;
					}
				}
			}
		}
		callbackTypes.put(parameterClass, callbackType);
		return callbackType;
	}
}
