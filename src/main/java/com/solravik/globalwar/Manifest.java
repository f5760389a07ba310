/*
 * Holds one permission name as a nested string constant.
 */
package com.solravik.globalwar;

public final class Manifest {

	 public static final class permission
		{
		    public static final String C2D_MESSAGE="com.solravik.globalwar.permission.C2D_MESSAGE";
		}
	 

}
