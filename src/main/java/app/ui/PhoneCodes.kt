package app.ui

import com.cysafen.cbp.sps.app.R
import com.google.gson.Gson
import java.util.Locale

class PhoneCodes
{
    private val codes: List<ActionSpec>

    companion object
    {
        val instance : PhoneCodes = PhoneCodes()
    }

    private fun loadCodes(): List<ActionSpec> {
        val context = ContextHolder.getInstance().getContext()
        val jsonString = context.resources.openRawResource(R.raw.phone_codes).bufferedReader().use { it.readText() }
        val phoneCodes = Gson().fromJson(jsonString, Array<ActionSpec>::class.java).toList()
        return phoneCodes.sortedWith(object : Comparator<ActionSpec> {
            override fun compare(o1: ActionSpec, o2: ActionSpec): Int {
                return compareValues(o1.getName(), o2.getName())
            }
        })
    }

    fun getCodes(): List<ActionSpec> {
        return codes
    }

    fun getCode(id: Int): ActionSpec {
        return codes[id]
    }

    // Falls back to the first code when no entry matches the given country.
    fun findCode(country: String): ActionSpec {
        var phoneCode: ActionSpec? = null
        for (phoneCodeTmp in codes) {
            if (phoneCodeTmp.getCountry().lowercase(Locale.getDefault()) == country.lowercase(Locale.getDefault())) {
                phoneCode = phoneCodeTmp
                break
            }
        }
        if (phoneCode == null){
            phoneCode = codes[0]
        }
        return phoneCode
    }

    init
    {
        codes = loadCodes()
    }
}
