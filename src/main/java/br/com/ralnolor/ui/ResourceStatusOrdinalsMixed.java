/*
 * Holds three lookup arrays indexed by Resource.Status ordinal, each sized to cover every
 * constant. SWITCH_MAP and SWITCH_MAP_2 give 1, 2 and 3 for SUCCESS, ERROR and LOADING.
 * SWITCH_MAP_3 gives 1, 2 and 3 for LOADING, SUCCESS and ERROR. Slots that are never assigned read
 * 0.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.Resource;

/**
 * Ordinal-to-case tables for switches over {@link Resource.Status}.
 */
public final class ResourceStatusOrdinalsMixed {
  public static final int[] SWITCH_MAP = new int[Resource.Status.values().length];
  public static final int[] SWITCH_MAP_2;
  public static final int[] SWITCH_MAP_3;

  static {
    Resource.Status success = Resource.Status.SUCCESS;
    SWITCH_MAP[success.ordinal()] = 1;
    Resource.Status error = Resource.Status.ERROR;
    SWITCH_MAP[error.ordinal()] = 2;
    Resource.Status loading = Resource.Status.LOADING;
    SWITCH_MAP[loading.ordinal()] = 3;
    SWITCH_MAP_2 = new int[Resource.Status.values().length];
    SWITCH_MAP_2[success.ordinal()] = 1;
    SWITCH_MAP_2[error.ordinal()] = 2;
    SWITCH_MAP_2[loading.ordinal()] = 3;
    SWITCH_MAP_3 = new int[Resource.Status.values().length];
    SWITCH_MAP_3[loading.ordinal()] = 1;
    SWITCH_MAP_3[success.ordinal()] = 2;
    SWITCH_MAP_3[error.ordinal()] = 3;
  }
}
