/*
 * Holds the custom permission name used for cloud-to-device push messages.
 */
package com.solderia.in;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.solderia.in.permission.C2D_MESSAGE";
	}
}
