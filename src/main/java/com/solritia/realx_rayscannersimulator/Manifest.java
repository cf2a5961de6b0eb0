/*
 * Holds this app's custom C2D_MESSAGE permission name as a constant.
 */
package com.solritia.realx_rayscannersimulator;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.solritia.realx_rayscannersimulator.permission.C2D_MESSAGE";
  }
}
