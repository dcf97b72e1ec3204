package ui

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The dialling codes that the receipt's SMS sending offers (R.raw.phone_codes). */
@RunWith(RobolectricTestRunner::class)
class PhoneCodeProviderTest {

    @Before
    fun context() {
        AppContextHolder.instance.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun codesAreFoundByCountryAndSortedByName() {
        val provider = PhoneCodeProvider.instance
        assertEquals("+32", provider.findByCountry("be").indicator)
        assertEquals("+33", provider.findByCountry("FR").indicator)
        val names = provider.phoneCodes.map { it.name }
        assertEquals(names.sorted(), names)
        // An unknown country falls back to the first code of the list.
        assertEquals(provider.phoneCodes.first(), provider.findByCountry("ZZ"))
    }
}
