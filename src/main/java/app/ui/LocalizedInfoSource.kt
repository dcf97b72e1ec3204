/*
 * Supplies the SDK with localized text from the activity's resources: each requested id's ordinal
 * is looked up in StringIdMap, and the resulting branch number selects the string resource.
 */
package app.ui

import androidx.fragment.app.FragmentActivity

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.sdk.InformationDataSource

import kotlin.NoWhenBranchMatchedException

class LocalizedInfoSource(private val activity: FragmentActivity) : InformationDataSource {

    override fun provideLocalizedStringFor(id: InformationDataSource.LocalizedStringId): String {
        // Ids with no entry keep the table's default 0 and reach the else branch, which throws
        // NoWhenBranchMatchedException.
        return when (StringIdMap.stringIdOrdinals[id.ordinal]) {
            1/* LocalizedStringId.ForegroundNotificationTitle */ -> activity.resources.getString(R.string.sdk_info_attestation_title)

            2 -> activity.resources.getString(R.string.sdk_info_attestation_text)

            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The table holds one slot per LocalizedStringId value, so every ordinal indexes it within
     * bounds.
     */
    class StringIdMap {
        companion object {
            /** Maps LocalizedStringId ordinals to the branches of provideLocalizedStringFor */
            val stringIdOrdinals: IntArray = IntArray(InformationDataSource.LocalizedStringId.values().size).apply {
                this[InformationDataSource.LocalizedStringId.ForegroundNotificationTitle.ordinal] = 1
                this[InformationDataSource.LocalizedStringId.ForegroundNotificationText.ordinal] = 2
            }
        }
    }

}
