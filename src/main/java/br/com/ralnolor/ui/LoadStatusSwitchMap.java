/*
 * Maps Resource.Status constants by ordinal to case numbers, LOADING to 1 and SUCCESS to 2; every
 * other status reads 0, matching no case.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.Resource.Status;

// Ordinal lookup table used when switching over LoadStatus values.
public final class LoadStatusSwitchMap {
    public static final int[] $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus =
            new int[Status.values().length];

    static {
        $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus[Status.LOADING.ordinal()] = 1;
        $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus[Status.SUCCESS.ordinal()] = 2;
    }
}
