package app.ui

import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.bottomsheet.BottomSheetDialog

class SheetDismissAction(
    private val parent: FragmentAnimator,
    private val bottomSheetDialog: BottomSheetDialog,
    private val session4: Session4
) : (CardInfo) -> Unit {
    override fun invoke(p1: CardInfo) {
        this.onCardSelected(p1)
    }

    fun onCardSelected(cardInfo: CardInfo) {
        FragmentAnimator.setSheetEnabled(parent, false)
        bottomSheetDialog.dismiss()

        FragmentAnimator.applyItem(parent, session4, cardInfo)
    }
}
