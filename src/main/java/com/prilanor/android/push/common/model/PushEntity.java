/*
 * Wraps push parameters in a string-to-string map. The constructor replaces the default empty map
 * with the caller's map, so passing null leaves parameter null.
 */
package com.prilanor.android.push.common.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PushEntity implements Serializable, Cloneable {
	private static final long serialVersionUID = 430154155455445559L;

	public Map<String, String> parameter = new HashMap<>();

	public PushEntity(Map<String, String> parameter) {
		this.parameter = parameter;
	}
	@Override
	public String toString() {
		return "PushEntity{" +
				"parameter=" + parameter +
				'}';
	}
}
