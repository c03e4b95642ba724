package com.quarafen.gtrack.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
	public static final class permission {
		/**
		 * Full permission name string, under its own package prefix.
		 */
		public static final String MAPS_RECEIVE = "com.valmero.gtrack.ui.permission.MAPS_RECEIVE";
	}
}
