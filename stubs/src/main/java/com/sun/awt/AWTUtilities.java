/*
 * Stand-in for the JDK 8 class com.sun.awt.AWTUtilities, which JDK 17 no longer holds. It keeps
 * only the method that this project calls and does its work through java.awt.Component.
 */
package com.sun.awt;

import java.awt.Component;
import java.awt.Shape;

public final class AWTUtilities {

	private AWTUtilities() {
	}

	/**
	 * Sets the shape that the component cuts out of the heavyweight components beneath it.
	 */
	public static void setComponentMixingCutoutShape(Component component, Shape shape) {
		component.setMixingCutoutShape(shape);
	}
}
