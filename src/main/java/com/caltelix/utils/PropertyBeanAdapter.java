/*
 * Adapts one named property of a bean to JavaFX's WritableValue by reflection. Each read or write
 * looks the accessor up again, walking the bean's class and then its superclasses. getValue tries
 * a no-argument get method, then an is method, then the field. setValue tries a one-argument set
 * method, then the field. Any failure is rethrown as an IllegalStateException that names the
 * property and the bean.
 */
package com.caltelix.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javafx.beans.value.WritableValue;

/**
 * A value read and written through a property of a bean: its getter/is-getter and setter (the name as given
 * or capitalised), or else the field of that name.
 */
public class PropertyBeanAdapter<B, T> implements WritableValue<T> {
	private final B bean;
	private final String name;

	public PropertyBeanAdapter(B bean, String name) {
		this.bean = bean;
		this.name = name;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T getValue() {
		try {
			Method m = method("get", 0);
			if (m == null) {
				m = method("is", 0);
			}
			// With no getter the field is read directly, and the unchecked cast means a wrong T
			// surfaces only at the caller.
			return (T) (m != null ? m.invoke(bean) : field().get(bean));
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + name + " of " + bean, e);
		}
	}

	@Override
	public void setValue(T value) {
		try {
			Method m = method("set", 1);
			if (m != null) {
				m.invoke(bean, value);
			} else {
				field().set(bean, value);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot write " + name + " of " + bean, e);
		}
	}

	private Method method(String prefix, int params) {
		// Both spellings match, e.g. name "speed" accepts getspeed and getSpeed; an empty name
		// makes charAt throw, which the callers wrap.
		String capitalised = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				// The first match wins, subclass before superclass; return and parameter types are
				// not checked, so any one-parameter set method of that name is taken.
				if (m.getParameterTypes().length == params
						&& (m.getName().equals(prefix + name) || m.getName().equals(prefix + capitalised))) {
					// Lets private and protected accessors be called as well.
					m.setAccessible(true);
					return m;
				}
			}
		}
		return null;
	}

	private Field field() throws NoSuchFieldException {
		for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// try the super class
			}
		}
		// Reached only when no class in the hierarchy declares the field; callers wrap this in
		// IllegalStateException.
		throw new NoSuchFieldException(name);
	}
}
