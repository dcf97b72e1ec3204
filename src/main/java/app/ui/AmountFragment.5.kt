/*
 * Receives amount pad callbacks and, while recording, stores each positive value in a list,
 * refreshing the adapter after every addition; each callback calls startTiming first.
 */
package app.ui

import androidx.fragment.app.Fragment

class AmountFragment : Fragment(), AmountPad.ChargeCallback {
    private companion object {
        const val SAMPLE_COUNT = 30
    }

    private var isStarted = false
    private var adapter: AmountAdapter? = null
    private var isRecording = false
    private var values: MutableList<Double> = ArrayList()

    override fun addValue(value: Double) {
        startTiming()
        // Only positive values are kept, and only while recording
        if (isRecording && value > 0.0) {
            values.add(value)
            // When adapter is still null the value is stored but no refresh happens.
            adapter?.notifyDataSetChanged()
        }
    }
    override fun onScaleChanged(newScale: Double) {
        startTiming()
    }
    override fun reset() {
        startTiming()
    }
}
