/*
 * Holds two identical lookup arrays indexed by Resource.Status ordinal and sized by
 * values().length. Each gives 1 for LOADING, 2 for SUCCESS and 3 for ERROR, and 0 for any constant
 * not assigned.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.Resource;

/**
 * Ordinal-to-case tables for switches over {@link Resource.Status}.
 */
public final class ResourceStatusOrdinalsOrdered {
  public static final int[] SWITCH_MAP = new int[Resource.Status.values().length];
  public static final int[] SWITCH_MAP_2;

  static {
    Resource.Status loading = Resource.Status.LOADING;
    SWITCH_MAP[loading.ordinal()] = 1;
    Resource.Status success = Resource.Status.SUCCESS;
    SWITCH_MAP[success.ordinal()] = 2;
    Resource.Status error = Resource.Status.ERROR;
    SWITCH_MAP[error.ordinal()] = 3;
    SWITCH_MAP_2 = new int[Resource.Status.values().length];
    SWITCH_MAP_2[loading.ordinal()] = 1;
    SWITCH_MAP_2[success.ordinal()] = 2;
    SWITCH_MAP_2[error.ordinal()] = 3;
  }
}
