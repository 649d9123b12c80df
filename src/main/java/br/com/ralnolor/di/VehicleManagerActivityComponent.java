package br.com.ralnolor.di;

import br.com.ralnolor.ui.VehicleManagerActivity;

/**
 * VehicleManagerActivity component; the Builder only fixes that activity as its target.
 */
public interface VehicleManagerActivityComponent extends g.a.b<VehicleManagerActivity> {
    interface Builder extends g.a.b.a<VehicleManagerActivity> {
    }
}
