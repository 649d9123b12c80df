/*
 * Timeline entry for a native ad, placed by its creation time.
 */
package br.com.ralnolor.model.timeline

import br.com.ralnolor.model.GenericEvent
import java.util.Date

class NativeAdEvent(
    var isFutureEvent: Boolean = false,
) : GenericEvent {

    /**
     * Taken once at construction, so the id and date never change.
     */
    private val time = System.currentTimeMillis()

    override fun getId() = time.toString()

    override fun `when`(): Date = Date(time)
}
