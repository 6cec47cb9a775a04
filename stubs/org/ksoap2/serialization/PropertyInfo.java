// A small stand-in for ksoap2-android's PropertyInfo, written for this project (the library can't be had here).
package org.ksoap2.serialization;

/** Name and type of one property of a KvmSerializable, filled in by its getPropertyInfo. */
public class PropertyInfo {

	public static final Class<?> OBJECT_CLASS = Object.class;
	public static final Class<?> STRING_CLASS = String.class;
	public static final Class<?> INTEGER_CLASS = Integer.class;
	public static final Class<?> LONG_CLASS = Long.class;
	public static final Class<?> BOOLEAN_CLASS = Boolean.class;

	public String name;
	public Object type = OBJECT_CLASS;
}
