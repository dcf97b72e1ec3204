package com.cysafen.cbp.sps.sdk

/** Gives the SDK the texts it shows in the app's language (the attestation's foreground notification). */
interface InformationDataSource {

    enum class LocalizedStringId {
        ForegroundNotificationTitle,
        ForegroundNotificationText
    }

    fun provideLocalizedStringFor(id: LocalizedStringId): String
}
