// Stand-in for the camera QR-code scanner view (a device): it shows a plain box, opens no camera, and
// hands the screen a scanned text through scan(), as the camera would after decoding a code.
package qrscanner

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result

class QrScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    private var handler: ((Result) -> Unit)? = null

    /** True between startCamera and stopCamera. */
    var isScanning = false
        private set

    init {
        gravity = Gravity.CENTER
        setBackgroundColor(Color.DKGRAY)
        setTextColor(Color.WHITE)
        text = "QR"
    }

    fun setResultHandler(handler: (Result) -> Unit) {
        this.handler = handler
    }

    fun startCamera() {
        isScanning = true
    }

    fun stopCamera() {
        isScanning = false
    }

    /** Delivers a decoded QR code, as the camera does; ignored while the camera is stopped. */
    fun scan(text: String) {
        if (!isScanning) return
        handler?.invoke(Result(text, null, null, BarcodeFormat.QR_CODE))
    }
}
