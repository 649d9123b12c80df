/*
 * Holds two identical case tables for Resource.Status, indexed by ordinal, each giving LOADING 1
 * and SUCCESS 2 while any other status reads 0; both are filled once in the static initializer.
 */
package br.com.ralnolor.ui;

import br.com.ralnolor.viewmodel.Resource.Status;

// Ordinal lookup tables used when switching over LoadStatus values.
public final class LoadStatusSwitchMapLegacy {
    public static final int[] $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus =
            new int[Status.values().length];
    public static final int[] $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus$;

    static {
        Status loading = Status.LOADING;
        $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus[loading.ordinal()] = 1;
        Status success = Status.SUCCESS;
        $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus[success.ordinal()] = 2;
        // A blank final, so the second table is created only here, after the first is filled, with
        // the same ordinal indices.
        $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus$ = new int[Status.values().length];
        $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus$[loading.ordinal()] = 1;
        $SwitchMap$br$com$ralnolor$viewmodel2$Resource$LoadStatus$[success.ordinal()] = 2;
    }
}
