package br.com.ralnolor.di;

import br.com.ralnolor.ui.VehicleManagerActivity;

/**
 * Dagger-android injector for VehicleManagerActivity; the nested Builder is the factory that
 * creates it.
 */
public interface VehicleManagerActivityComponent extends dagger.android.AndroidInjector<VehicleManagerActivity> {
    interface Builder extends dagger.android.AndroidInjector.Factory<VehicleManagerActivity> {
    }
}
