/*
 * Binds one receipt-history row summarising tips: a title, the summed tip total formatted in the
 * shared currency, and a row of overlapping circular badges for tips with non-empty text. The
 * badge row is rebuilt on every bind, and the row is clickable only when a records callback exists
 * and at least one such tip is present. At most two badges show a tip's first character, and a
 * third can carry a remainder count.
 */
package app.ui

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.shared.DataManager

class ReceiptHistoryTipsHolder(
    inflater: LayoutInflater, val parentGroup: ViewGroup, val isTablet: Boolean
) : ItemAdapter.ItemViewHolder(
    inflater.inflate(R.layout.item_receipt_history_tips, parentGroup, false)
) {
    private val titleTextView = itemView.findViewById<TextView>(R.id.item_receipt_history_tips_title)
    private val amountTextView =
        itemView.findViewById<TextView>(R.id.item_receipt_history_tips_amount)
    private val usersLayout = itemView.findViewById<LinearLayout>(R.id.item_receipt_history_tips_users)
    private val rightSpacer = itemView.findViewById<View>(R.id.item_receipt_history_tips_right_spacer)

    override fun bind(
        item: ReceiptHistoryEntry,
        position: Int,
        onClick: ((NavRoute) -> Unit)?,
        onRecordsClick: (() -> Unit)?
    ) {
        val context = usersLayout.context

        // Tips avec un texte non vide
        val tipsUsers = item.pair?.first?.tips?.filter { !it.text.isNullOrEmpty() }
        // The listener is cleared in the other case because a recycled holder would otherwise keep
        // the previous row's callback.
        if (onRecordsClick != null && !tipsUsers.isNullOrEmpty()) itemView.setOnClickListener {
            onRecordsClick()
        } else itemView.setOnClickListener(null)

        // Espaceur droit affiché uniquement sur tablette
        rightSpacer.visibility = if (isTablet) View.VISIBLE else View.GONE

        titleTextView.text = item.pair?.first?.titleModal
        // Tips are summed before conversion; with no pair or no tips the sum is 0L.
        val amount = DataManager.instance.toAmount(item.pair?.first?.tips?.sumOf { it.totalTips } ?: 0L)
        amountTextView.text = DataManager.instance.format(amount, DataManager.instance.currency)
        // Without this, a recycled holder would append new badges after the previous row's badges.
        usersLayout.removeAllViews() // Réinitialiser la liste des utilisateurs

        val tipsCount = item.pair?.first?.tips?.size ?: 0
        tipsUsers?.forEachIndexed { index, tips ->
            // À partir du troisième, un seul badge de reste remplace les suivants, sauf s'il y en a exactement trois
            val overflow = index >= 2 && tipsCount != 3
            if (overflow && index != 2) return@forEachIndexed
            val user = if (overflow) null else tips
            val textView = TextView(context, null, 0, R.style.BaseTextPrimaryAccentCenter).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    0
                ).apply {
                    // The negative start margin on every badge except the first makes the badges
                    // overlap.
                    val marginStart = if (index > 0) dp(-4) else 0
                    setMargins(marginStart, 0, 0, 0)
                    width = dp(24)
                    height = dp(24)
                }
                // With 5 tips, index 0 gets elevation 5 and index 1 gets 4, so each earlier badge
                // draws over the next one.
                elevation = (tipsCount - index).toFloat() // Élévation descendante
                gravity = Gravity.CENTER
                setTextColor(context.getColor(R.color.white))
                background = AppCompatResources.getDrawable(context, R.drawable.shape_circle)
                // The remainder badge has no tip to take a colour from, so it uses primaryDarker.
                backgroundTintList = user?.color ?: ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryDarker))
                // The filter ensures text is non-empty, so first() always has a character. The
                // remainder text ends with tipsCount - 2, which is 3 when there are 5 tips.
                text = if (user != null) "${user.text?.first()}" else decode('\u0000', 264, 1).intern() + (tipsCount - 2)
            }
            usersLayout.addView(textView)
        }
    }

    companion object {
        private val ENCODED_CHARS = charArrayOf()
        private const val KEY = -1811418783542328746L

        // Déchiffre une chaîne à partir de la table encodée
        private fun decode(seed: Char, offset: Int, length: Int): String {
            val chars = CharArray(length)
            for (i in 0 until length) {
                chars[i] = (ENCODED_CHARS[offset + i].code.toLong() xor (i * KEY) xor seed.code.toLong()).toInt().toChar()
            }
            return String(chars)
        }
    }
}
