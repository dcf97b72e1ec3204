/*
 * Room entity for a signed-in user's identity, tokens, role and URLs, whose merchant ids, elevated
 * status and masked e-mail are recomputed from stored fields on every read.
 */
package com.cysafen.cbp.sps.app.model.user

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.cysafen.cbp.sps.app.helpers.validEmail
import com.cysafen.cbp.sps.app.shared.SoftPOSHelper
import java.io.Serializable

@Entity
data class User(
    @PrimaryKey
    val id: Int,
    val firstName: String,
    val lastName: String,
    var email: String,
    var token: String?,
    var refreshToken: String?,
    var password: String?,
    var role: Int,
    var merchantIdsString: String,
    var receiptUrl: String? = null,
    var faqUrl: String? = null,
    var guideUrl: String? = null,
    var appVersionRecommended: String? = null,
    var externalId: String? = null,
    var userIdEncrypted: String? = null,
    ) : Serializable {

    /**
     * Not persisted by Room, so it stays null until assigned.
     */
    @Ignore
    var userConfig: UserConfig? = null

    /**
     * Only role codes 1 and 2 count; create's role 0 does not.
     */
    val isElevatedRole
        get() = role == 1 || role == 2

    /**
     * The ids of the comma-separated string; an empty string (a user built from a token alone) has
     * none, and a non-numeric entry throws NumberFormatException.
     */
    val merchantIds: List<Int>
        get() = merchantIdsString.split(",").filter { it.isNotBlank() }.map { it.trim().toInt() }

    val maskedEmail: String
        get() = if (email.isBlank() || !email.validEmail()) {
            "N/A"
        } else {
            email.substringBefore('@')
                .run {
                    take(2) + "*".repeat((length - 2).coerceAtLeast(0))
                } + "@" + email.substringAfter('@')
        }

    val softPosCode: String get() = SoftPOSHelper.getTechnicalId()

    companion object {
        // Builds a user from only an id and token, with blank names, e-mail, merchant ids and role
        // 0.
        fun create(id: Int, token: String) = User(id, "", "", "", token, "", "", 0, "")
    }

    enum class StorageKeys(val value: String) {
        Email("com.cysafen.user.email"),
        Password("com.cysafen.user.password")
    }
}
