package com.cysafen.cbp.sps.app.helpers

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TopAlignedTextView: AppCompatTextView{
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle:Int = 0) : super(context, attrs, defStyle)

    // Dessine directement le layout du texte, sans décalage de padding ni de gravité, pour l'aligner en haut
    public override fun onDraw(canvas: Canvas) {
        // super.onDraw is skipped, so the shared paint has to get the current color and drawable
        // state here before the layout is drawn.
        val textPaint: TextPaint = paint
        textPaint.color = currentTextColor
        textPaint.drawableState = drawableState
        canvas.save()
        layout?.draw(canvas)
        canvas.restore()
    }
}
