package ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.cysafen.cbp.sps.app.R

/**
 * Adapter pour le Spinner des matières avec hint grisé pour la première ligne uniquement
 */
class SpinnerAdapter(
    context: Context,
    textViewResourceId: Int,
    private val subjects: Array<String>
) : ArrayAdapter<String>(context, textViewResourceId, subjects) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, parent, true)
    }

    private fun getCustomView(position: Int, parent: ViewGroup, isDropdown: Boolean = false): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_custom_spinner, parent, false)
        val textView = view.findViewById<View>(R.id.text_subject) as TextView
        val chevron = view.findViewById<View>(R.id.chevron_bottom) as ImageView

        // Appliquer la couleur grise uniquement pour la première ligne
        if (position == 0) {
            textView.setTextColor(ActivityCompat.getColor(context, R.color.new_grey))
        }
        if (isDropdown) {
            // Supprimer l'icône dans la liste déroulée et garder le fond blanc
            chevron.visibility = View.GONE
            view.setBackgroundColor(ActivityCompat.getColor(context, R.color.white))
        }

        textView.text = subjects[position]
        return view
    }

    override fun isEnabled(position: Int): Boolean {
        // Empêcher la sélection du hint (première ligne)
        return position != 0
    }
}
