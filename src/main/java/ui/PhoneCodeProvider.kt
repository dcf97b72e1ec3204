package ui

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.PhoneCode
import com.google.gson.Gson
import java.util.Locale

/** The dialling codes of R.raw.phone_codes, sorted by name. */
class PhoneCodeProvider
{
    private val codes: List<PhoneCode>

    companion object
    {
        val instance : PhoneCodeProvider = PhoneCodeProvider()
    }

    private fun loadCodes(): List<PhoneCode> {
        val context = AppContextHolder.instance.context
        val jsonString = context.resources.openRawResource(R.raw.phone_codes).bufferedReader().use { it.readText() }
        val phoneCodes = Gson().fromJson(jsonString, Array<PhoneCode>::class.java).toList()
        return phoneCodes.sortedWith(object : Comparator<PhoneCode> {
            override fun compare(o1: PhoneCode, o2: PhoneCode): Int {
                return compareValues(o1.name, o2.name)
            }
        })
    }

    val phoneCodes: List<PhoneCode>
        get() = codes

    fun getCode(id: Int): PhoneCode {
        return codes[id]
    }

    // Falls back to the first code when no entry matches the given country.
    fun findByCountry(country: String): PhoneCode {
        var phoneCode: PhoneCode? = null
        for (phoneCodeTmp in codes) {
            if (phoneCodeTmp.code.lowercase(Locale.getDefault()) == country.lowercase(Locale.getDefault())) {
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
