/*
 * Timeline header with a drawable icon and text, placed by its creation time.
 */
package br.com.ralnolor.model.timeline

import androidx.annotation.DrawableRes
import br.com.ralnolor.model.GenericEvent
import java.util.Date

class PremiumHeaderEvent(
    @DrawableRes val icon: Int,
    val description: String,
) : GenericEvent {

    /**
     * Milliseconds since the epoch; the id is this number as text.
     */
    private val time = System.currentTimeMillis()

    override fun getId() = time.toString()

    override fun `when`(): Date = Date(time)
}
