/*
 * Supplies opaque color ints by position from a fixed list of 32 entries; colorAt builds that list
 * from buildPalette on each call and picks an entry by remainder.
 */
package app.ui

import android.graphics.Color

object ColorPalette {

    /**
     * Every entry uses alpha 255, and list order alone decides which color colorAt returns.
     */
    private fun buildPalette(): List<Int> {
        return listOf(

            Color.argb(255,210,8,8),
            Color.argb(255,60,180,229),
            Color.argb(255,46,204,113),
            Color.argb(255,214,48,49),
            Color.argb(255,0,206,201),
            Color.argb(255,22,160,133),

            Color.argb(255,142,68,173),
            Color.argb(255,162,155,254),
            Color.argb(255,230,126,34),
            Color.argb(255,231,76,60),

            Color.argb(255,232,67,147),
            Color.argb(255,85,239,196),
            Color.argb(255,241,196,15),
            Color.argb(255,52,152,219),

            Color.argb(255,116,185,255),
            Color.argb(255,255,118,117),
            Color.argb(255,0,184,148),
            Color.argb(255,253,121,168),

            Color.argb(255,9,132,227),
            Color.argb(255,26,188,156),
            Color.argb(255,39,174,96),
            Color.argb(255,129,236,236),

            Color.argb(255,225,112,85),
            Color.argb(255,192,57,43),
            Color.argb(255,241,196,15),
            Color.argb(255,253,203,110),

            Color.argb(255,41,128,185),
            Color.argb(255,211,84,0),

            Color.argb(255,250,177,160),
            Color.argb(255,243,156,18),

            Color.argb(255,108,92,231),
            Color.argb(255,155,89,182),


            )
    }

    // Wraps the index around the palette size.
    fun colorAt(index: Int): Int {
        // A fresh list is built per call, with nothing cached between calls.
        val palette = buildPalette()
        // Index 33 gives 33 % 32 = 1, the second entry; a negative index leaves a negative
        // remainder and throws IndexOutOfBoundsException.
        return palette[index % palette.size]
    }
}
