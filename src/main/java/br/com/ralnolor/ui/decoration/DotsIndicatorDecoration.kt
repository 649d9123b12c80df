package br.com.ralnolor.ui.decoration

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class DotsIndicatorDecoration(@param:ColorInt private val activeColor: Int, @param:ColorInt private val inactiveColor: Int) : RecyclerView.ItemDecoration() {

    private val dotsHeight = (24 * density).toInt()

    private val strokeWidth = 2f * density
    private val dotWidth = 16f * density
    private val dotSpacing = 4f * density
    private val interpolator = AccelerateDecelerateInterpolator()
    private val paint: Paint = Paint()

    init {
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Every item reserves this strip at its bottom; the dots are drawn inside it.
        outRect.bottom = dotsHeight
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // With no adapter the count is 0 and no dots are drawn.
        val itemCount = parent.adapter?.itemCount ?: 0

        // center horizontally, calculate width and subtract half from center
        val totalWidth = dotWidth * itemCount + Math.max(0, itemCount - 1) * dotSpacing
        // Example at density 2 with 3 items: 3*32 + 2*8 = 112 px, so the dots start 56 px left of
        // center.
        val startX = (parent.width - totalWidth) / 2f

        // draw the dots
        val dotsY = parent.height - dotsHeight / 2f
        drawInactiveDots(c, startX, dotsY, itemCount)

        // find active page (which should be highlighted)
        val layoutManager = parent.layoutManager as LinearLayoutManager

        // position of the active page
        val activePosition = layoutManager.findFirstVisibleItemPosition()
        if (activePosition == RecyclerView.NO_POSITION) {
            return
        }
        val activeChild = layoutManager.findViewByPosition(activePosition) ?: return
        // As the active child scrolls off to the left its left edge goes negative. Negating it
        // gives a value from 0 up to its width. Example: width 1000 scrolled by 250 gives 0.25
        // before interpolation.
        val left = activeChild.left * -1

        // scroll progress taken from the left offset of the active child
        val progress = interpolator.getInterpolation(left.toFloat() / activeChild.width.toFloat())
        drawActiveDots(c, startX, dotsY, activePosition, progress, itemCount)
    }

    private fun drawInactiveDots(canvas: Canvas, xs: Float, y: Float, count: Int) {
        // width of item indicator including padding
        val itemWidth = dotWidth + dotSpacing
        var start = xs
        paint.color = inactiveColor
        for (i in 0 until count) {
            canvas.drawLine(start, y, start + dotWidth, y, paint)
            start += itemWidth
        }
    }

    private fun drawActiveDots(canvas: Canvas, xs: Float, y: Float, position: Int, progress: Float, itemCount: Int) {
        // width of item indicator including padding
        val itemWidth = dotWidth + dotSpacing
        val width = dotWidth

        // left edge of the currently active item
        var cx = xs + position * itemWidth
        paint.color = activeColor

        // offset if the user is swiping
        val dotOffset = if (progress < .01) 0f else progress * width

        // Progress under 0.01 counts as at rest, so no sliver is drawn on the next dot.
        if (dotOffset == 0f) {
            // currently active item (when no swiping is occurring)
            canvas.drawLine(cx, y, cx + width, y, paint)
        } else {
            // shrink the active item from the left
            cx += dotOffset
            // The active dot shrinks from the left by dotOffset while the next dot grows by the
            // same amount. The highlighted length always totals one dotWidth.
            val right = cx + (width - dotOffset)
            canvas.drawLine(cx, y, right, y, paint)

            // next dot
            cx = xs + position * itemWidth
            // The last page has no next dot to grow into.
            if (position < itemCount - 1) {
                canvas.drawLine(cx + itemWidth, y, cx + itemWidth + dotOffset, y, paint)
            }
        }
    }

    companion object {
        /**
         * Read once from system resources, not from the view's context.
         */
        private val density = Resources.getSystem().displayMetrics.density
    }
}
