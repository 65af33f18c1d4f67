/*
 * Holds a target object and forwards invoke calls, with their arguments, to a native method that
 * receives the target first.
 */
package com.ixbevex.tech;

import java.io.Serializable;

public class NativeDelegate  implements Serializable {
	
	private Object target;
	
	private NativeDelegate(Object target) {
		this.target = target;
	}
	
	private native Object Invoke(Object method, Object[] args);
	
	public final Object invoke(Object... args) {
		return Invoke(target, args);
	}
}
