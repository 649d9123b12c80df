package br.com.ralnolor.ui

import br.com.ralnolor.model.VehiclePastEvent
import br.com.ralnolor.ui.ads.FragmentNativeAdReady

/**
 * Base of the pages that show one past event inside an event view pager (refueling, service,
 * expense, income). Each page carries the native ad views of [FragmentNativeAdReady].
 */
abstract class BaseEventItemFragment : FragmentNativeAdReady() {

    /**
     * The event this page shows. Subclasses set it in onCreate, from their arguments.
     */
    lateinit var event: VehiclePastEvent
}
