/*
 * Supplies the SDK with text for its foreground notification by mapping each requested id to a
 * string resource and reading it from the activity's resources.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.fragment.app.FragmentActivity
import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.sdk.InformationDataSource

class LocalizedInformationSource(private val activity: FragmentActivity) :
    InformationDataSource {

    override fun provideLocalizedStringFor(id: InformationDataSource.LocalizedStringId): String {
        val resources = activity.resources;
        // The when has no else branch, so a new id will not compile until it is given a resource.
        val resId = when (id) {
            InformationDataSource.LocalizedStringId.ForegroundNotificationTitle -> R.string.sdk_info_attestation_title
            InformationDataSource.LocalizedStringId.ForegroundNotificationText -> R.string.sdk_info_attestation_text
        }
        return resources.getString(resId)
    }

}
