/*
 * Holds two lookup arrays indexed by Resource.Status ordinal that give 1 for LOADING and 2 for
 * SUCCESS. ERROR and any other constant are never assigned, so their slots read 0.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.Resource;

/**
 * Ordinal-to-case tables for switches over {@link Resource.Status}.
 */
public final class ResourceStatusOrdinalsPartial {
  public static final int[] SWITCH_MAP = new int[Resource.Status.values().length];
  public static final int[] SWITCH_MAP_2;

  static {
    Resource.Status loading = Resource.Status.LOADING;
    SWITCH_MAP[loading.ordinal()] = 1;
    Resource.Status success = Resource.Status.SUCCESS;
    SWITCH_MAP[success.ordinal()] = 2;
    SWITCH_MAP_2 = new int[Resource.Status.values().length];
    SWITCH_MAP_2[loading.ordinal()] = 1;
    SWITCH_MAP_2[success.ordinal()] = 2;
  }
}
