/*
 * Binds a tips row: a title, the total tip amount and an overlapping strip of round initials
 * avatars. bind filters out users without a name, wires or clears the tap action, then rebuilds
 * the strip from scratch through addAvatarView. The first two named users get an avatar. When the
 * list holds more than three users, a third, grey "+N" bubble stands for the rest. Each avatar
 * overlaps the one before it and sits above the one after it.
 */
package com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.cells

import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import com.cysafen.cbp.sps.app.helpers.setSafeOnClickListener
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.dpToPx
import com.cysafen.cbp.sps.app.mobile.home.receiptHistory.history.ReceiptHistoryAdapter
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.shared.DataManager
import ui.ReceiptListItem
import ui.TipUser

class ReceiptHistoryTipsViewHolder(inflater: LayoutInflater, val parent: ViewGroup, val isTablet: Boolean):
    ReceiptHistoryAdapter.ReceiptHistoryBaseViewHolder(
        inflater.inflate(R.layout.item_receipt_history_tips, parent, false)
    ) {

    private var titleView: TextView = itemView.findViewById(R.id.item_receipt_history_tips_title)
    private var amountView: TextView = itemView.findViewById(R.id.item_receipt_history_tips_amount)
    private var usersLayout: LinearLayout = itemView.findViewById(R.id.item_receipt_history_tips_users)

    /**
     * Builds one 24dp avatar and appends it to the holder's user strip; a null user makes the "+N"
     * bubble in the primaryDarker tint instead of the user's colour.
     */
    private fun addAvatarView(
        context: Context,
        holder: ReceiptHistoryTipsViewHolder,
        user: TipUser?,
        totalUsers: Int,
        index: Int
    ) {
        val avatarView = TextView(context, null, 0, R.style.BaseTextPrimaryAccentCenter)
        val avatarSize = 24.dpToPx()

        val avatarParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            0
        ).apply {
            // Every avatar after the first is pulled 4dp left so that it overlaps its neighbour.
            setMargins(
                if (index > 0) (-4).dpToPx() else 0,
                0, 0, 0
            )
            width = avatarSize
            height = avatarSize
        }

        avatarView.apply {
            layoutParams = avatarParams
            // Elevation falls as the index grows, so earlier avatars draw on top: with 4 users the
            // indexes 0, 1 and 2 get 4, 3 and 2.
            elevation = (totalUsers - index).toFloat()
            gravity = Gravity.CENTER
            setTextColor(context.getColor(R.color.white))
            background = AppCompatResources.getDrawable(context, R.drawable.shape_circle)
            backgroundTintList = user?.color
                ?: ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        R.color.primaryDarker
                    )
                )
            // A null user stands for the "+N" bubble of the remaining users
            text = if (user != null) {
                // Shows the first character of the name; bind passes only users whose name is
                // non-empty.
                user.name?.first().toString()
            } else {
                "+${totalUsers - 2}"
            }
        }

        holder.usersLayout.addView(avatarView)
    }

    override fun bind(
        data: ReceiptListItem,
        position: Int,
        onReceiptClick: ((Receipt) -> Unit)?,
        onTap: (() -> Unit)?
    ) {
        val context = usersLayout.context
        val tips = data.tips
        // Users with a null or empty name are left out of the tap check and the avatars.
        val users = tips?.details?.users?.filter { it.name.isNullOrEmpty().not() }

        // The row is tappable only when a tap callback exists and at least one named user remains.
        if (onTap != null && users.isNullOrEmpty().not()) {
            itemView.setSafeOnClickListener {
                onTap.invoke()
            }
        } else {
            // The listener and clickability are reset so a recycled holder does not keep a
            // previous row's tap action.
            itemView.setOnClickListener(null)
            itemView.isClickable = false
        }

        titleView.text = data.tips?.details?.title

        // The total sums the amounts of all users, named or not, converts them to major units and
        // formats them in the current currency; missing data gives zero.
        amountView.text = DataManager.formatAmountInCurrency(
             DataManager.toMajorUnits(
                data.tips?.details?.users?.sumOf { it.amount } ?: 0L),
            SoftPOSHelper.currency().code
        )
        // Old avatars are removed first, since a recycled holder would otherwise add a new strip
        // after the previous one.
        usersLayout.removeAllViews()

        // The first two users get an avatar; further ones are grouped in a "+N" bubble,
        // unless there are exactly three users
        users?.forEachIndexed { index, user ->
            val totalUsers = data.tips!!.details!!.users!!.size
            // totalUsers counts the unfiltered list: 5 users give avatars at indexes 0 and 1 and a
            // "+3" bubble at index 2, while 3 users give three avatars and no bubble.
            if (index < 2 || totalUsers == 3) {
                addAvatarView(context, this, user, totalUsers, index)
            } else if (index == 2) {
                addAvatarView(context, this, null, totalUsers, index)
            }
        }

    }
}
