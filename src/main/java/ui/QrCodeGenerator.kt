package ui

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Draws [content] as a square QR code of [size] pixels, black on white. [type] names the kind of
 * content ("TEXT_TYPE"); [label] is not drawn.
 */
class QrCodeGenerator(
    private val content: String,
    private val label: String?,
    private val type: String,
    private val size: Int,
) {
    fun generate(): Bitmap {
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, mapOf(EncodeHintType.MARGIN to 1))
        val pixels = IntArray(size * size) { i -> if (matrix[i % size, i / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
