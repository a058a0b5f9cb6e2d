package com.lorsavan;

public final class Manifest {
  public static final class permission {
    /**
     * Prefixed with the application id com.valdaren.lorsavan from BuildConfig.
     */
    public static final String JPUSH_MESSAGE="com.valdaren.lorsavan.permission.JPUSH_MESSAGE";
  }
}
