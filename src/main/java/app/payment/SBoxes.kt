package app.payment

/**
 * The S-boxes [BlowfishCore.roundF] reads. Their values belong to the hidden-string data, which is
 * not part of this build (README, "Hidden strings"): the boxes are empty.
 */
object SBoxes {
    @JvmField
    val sBox: Array<IntArray> = Array(4) { IntArray(0) }
}
