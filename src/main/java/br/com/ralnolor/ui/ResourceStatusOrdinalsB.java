/*
 * Maps Resource.Status ordinals to case numbers: LOADING gives 1, SUCCESS gives 2 and ERROR gives
 * 3. Any other constant's slot stays 0.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.Resource;

/**
 * Ordinal-to-case table for a switch over {@link Resource.Status}.
 */
public final class ResourceStatusOrdinalsB {
  public static final int[] SWITCH_MAP = new int[Resource.Status.values().length];

  static {
    SWITCH_MAP[Resource.Status.LOADING.ordinal()] = 1;
    SWITCH_MAP[Resource.Status.SUCCESS.ordinal()] = 2;
    SWITCH_MAP[Resource.Status.ERROR.ordinal()] = 3;
  }
}
