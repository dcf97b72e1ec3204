/*
 * Builds a twelve-key keypad from an inflated layout and reports presses to a single
 * KeypadListener. Buttons are looked up by id through getViewById, which keeps each found view in
 * viewCache, so allButtons, onClick and keyText all compare against the same cached instances.
 * Click listeners are attached in onLayout, so presses are routed only after the first layout
 * pass. onClick picks a listener callback for each key, and keyText builds that key's text when it
 * is clicked, through decodeWithKey or decodeString, rather than reading a stored label.
 */
package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.math.sign

class KeypadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * One of four key chars that decodeString passes to StringCipher.decodePair, in the order C,
     * D, A, B.
     */
    private var cipherKeyA: Char = '\uff6a'

    /**
     * onClick calls at most one of these per press, and none when no handler is set.
     */
    interface KeypadListener {
        fun onKeyText(text: String)
        fun onDelete()
        fun onConfirm()
    }

    /**
     * The list is rebuilt on each call, and an entry is null for any id the layout lacks. Callers
     * dereference entries with !!, so every one of these ids must exist in the inflated layout.
     */
    private fun allButtons(): List<KeypadButton?> = listOf(
        button(ResourceIds2.Ids.key1),
        button(ResourceIds2.Ids.key2),
        button(ResourceIds2.Ids.key3),
        button(ResourceIds2.Ids.key4),
        button(ResourceIds2.Ids.key5),
        button(ResourceIds2.Ids.key6),
        button(ResourceIds2.Ids.key7),
        button(ResourceIds2.Ids.key8),
        button(ResourceIds2.Ids.key9),
        button(ResourceIds2.Ids.key0),
        button(ResourceIds2.Ids.confirm),
        button(ResourceIds2.Ids.delete)
    )

    /**
     * The nullable cast lets a missing id give null, but a view of another type throws
     * ClassCastException.
     */
    private fun button(id: Int): KeypadButton? = getViewById(id) as KeypadButton?

    private var handler: KeypadListener? = null

    // Si vrai, la touche d'effacement envoie un texte au lieu d'appeler onDelete()
    private var deleteAsKeyText: Boolean = true

    /**
     * Inflates the keypad layout with this view as the attached root, so the key ids resolve
     * through findViewById afterwards.
     */
    init {
        LayoutInflater.from(context).inflate(
            com.cysafen.cbp.sps.app.R.layout.keypad, this, true)
    }

    fun setHandler(listener: KeypadListener?) { handler = listener }

    fun getKeypadListener(): KeypadListener? = handler

    /**
     * Runs on every layout pass and registers this view again as each button's click listener,
     * which replaces the earlier registration.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        allButtons().forEach { it!!.setOnClickListener(this) }
    }

    /**
     * A button missing any of its three child views makes the cast or the !! throw.
     */
    fun setGlobalColor(color: Int) {
        // Applique la couleur demandée à chaque touche du clavier
        allButtons().forEach { btn ->
            btn!!.setKeypadButtonColor(color)
            btn.setUnderlineColor(color)

            val txt = btn.findCachedView(ResourceIds2.Ids.keyText) as Button
            txt.setTextColor(color)

            val bg = btn.findCachedView(ResourceIds2.Ids.keyBackground)!!
            bg.setBackgroundColor(color)

            val icon = btn.findCachedView(ResourceIds2.Ids.keyIcon) as ImageView
            icon.imageTintList = ColorStateList.valueOf(color)

            btn.refreshViews()
        }
    }

    /**
     * For example, a delete press while deleteAsKeyText is true, its default, goes to onKeyText
     * with keyText(view) and not to onDelete. Confirm always goes to onConfirm. Matching uses
     * equality against the cached views.
     */
    override fun onClick(view: View?) {
        when(view) {
            button(ResourceIds2.Ids.confirm) -> {
                handler?.onConfirm()
            }
            button(ResourceIds2.Ids.delete) -> {
                if (!deleteAsKeyText) {
                    handler?.onDelete()
                } else {
                    val text = keyText(view)
                    handler?.onKeyText(text)
                }
            }
            else -> {
                val text = keyText(view)
                handler?.onKeyText(text)
            }
        }
    }

    // Texte envoyé au listener pour la touche pressée
    private fun keyText(view: View?): String = when(view) {
        // Keys 1, 2 and 6 build their text with decodeWithKey, from arguments computed by platform
        // calls at click time. The other keys and any unknown view use decodeString.
        button(ResourceIds2.Ids.key1) -> decodeWithKey(
            (ViewConfiguration.getZoomControlsTimeout().sign - 1).toChar(),
            View.combineMeasuredStates(0, 0),
            1 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
        )
        button(ResourceIds2.Ids.key2) -> decodeWithKey(
            Color.argb(0, 0, 0, 0).toChar(),
            1 - TextUtils.indexOf("", ""),
            ExpandableListView.getPackedPositionForGroup(0).sign + 1
        )
        button(ResourceIds2.Ids.key3) -> decodeString(charArrayOf())
        button(ResourceIds2.Ids.key4) -> decodeString(charArrayOf())
        button(ResourceIds2.Ids.key5) -> decodeString(charArrayOf())
        button(ResourceIds2.Ids.key6) -> decodeWithKey(
            TypedValue.complexToFloat(0).compareTo(0.0f).toChar(),
            3 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
            -ExpandableListView.getPackedPositionForChild(0, 0).sign
        )
        button(ResourceIds2.Ids.key7) -> decodeString(charArrayOf())
        button(ResourceIds2.Ids.key8) -> decodeString(charArrayOf())
        button(ResourceIds2.Ids.key9) -> decodeString(charArrayOf())
        button(ResourceIds2.Ids.key0) -> decodeString(charArrayOf())
        else -> decodeString(charArrayOf())
    }

    private var cipherKeyB: Char = '\ufe8f'
    private var cipherKeyC: Char = '\uf06d'
    private var cipherKeyD: Char = '\uad83'
    private val cipherSalt: Long = 7433610880988596839L

    // Déchiffre les caractères deux par deux ; le premier caractère donne la longueur
    private fun decodeString(chars: CharArray): String {
        // Works on a copy so the caller's array stays unchanged, and decodes each pair in place.
        val xs = chars.copyOf()
        val cc = CharArray(2)
        var i = 0
        while (i < xs.size) {
            cc[0] = xs[i]
            cc[1] = xs[i+1]
            StringCipher.decodePair(cc, cipherKeyC, cipherKeyD, cipherKeyA, cipherKeyB)
            xs[i] = cc[0]
            xs[i+1] = cc[1]
            i += 2
        }
        val size = xs[0]
        // intern returns the pooled instance, so equal results share one String object.
        return String(xs, 1, size.code).intern()
    }

    private val cipherTable = charArrayOf('0', '1', '5')

    // Déchiffre len caractères de la table à partir de offset
    private fun decodeWithKey(seed: Char, offset: Int, len: Int): String {
        // Each output char is the table char at offset + i, XORed with i times cipherSalt and with
        // the seed, then cut to 16 bits by toInt().toChar(). For i = 0 the salt term is 0, so the
        // first char is the table char XOR the seed. offset + len must not exceed the table size.
        val out = CharArray(len)
        for (i in 0 until len) {
            val base = cipherTable[offset + i].code.toLong()
            val mix = i.toLong() * cipherSalt
            out[i] = (base xor mix xor seed.code.toLong()).toInt().toChar()
        }
        return String(out).intern()
    }

    /**
     * Entries stay until clearViewCache, so a view replaced in the hierarchy is still returned
     * until then.
     */
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The first call for an id runs findViewById and stores the result, and later calls return the
     * stored view without searching. A missing id is not cached, so it is searched again on each
     * call.
     */
    fun getViewById(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view == null) {
                return null
            }
            viewCache[id] = view
        }
        return view
    }
}
