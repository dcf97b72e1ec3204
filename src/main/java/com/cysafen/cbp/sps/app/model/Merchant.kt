/*
 * Holds one merchant or store as a Room row of flat string columns and builds it from the
 * MerchantData, MerchantAddress and MerchantLocation transfer objects. fromMerchantData takes each
 * field from an optional override first, then the base data, then an empty string. It recurses
 * into sub-merchants to fill the in-memory subMerchants list, which Room does not store.
 * createEmpty gives a blank placeholder, and derived getters turn the stored columns into a
 * display address and a MerchantType.
 */
package com.cysafen.cbp.sps.app.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable
import dto.MerchantAddress
import dto.MerchantData
import dto.MerchantLocation
import dto.MerchantProperty

/**
 * Room entity describing a merchant or one of its stores.
 */
@Entity
data class Merchant(
    @PrimaryKey val id: Int,
    val externalMerchantId: String,
    val contractCode: String,
    val name: String,
    val address: String,
    val zipCode: String,
    val city: String,
    val state: String,
    val legalName: String,
    val siret: String,
    val location: String,
    val categoryCode: String,
    val countryCode: String,
    val currencyCode: String,
    val status: String,
    val terminalId: String?,
    val type: String?,
    val appCustomisation: String?,
) : Serializable {
    /**
     * Recomputed on each access as three lines (name, street, then zip and city); state and legal
     * name are left out.
     */
    val formattedAddress: String get() = "$name\n$address\n$zipCode $city"

    /**
     * Not a constructor parameter, so Room skips it, and data-class copy, equals and hashCode
     * ignore it; only fromMerchantData sets it.
     */
    @Ignore var subMerchants: List<Merchant>? = null

    // A missing type counts as a merchant; any type other than "MERCHANT" is a store
    val merchantType: MerchantType get() = if (type != null && type != MerchantType.Merchant.code) MerchantType.Store else MerchantType.Merchant

    /**
     * The code strings are compared against the raw type column by merchantType.
     */
    enum class MerchantType(val code: String) {
        Store("STORE"),
        Merchant("MERCHANT")
    }

    companion object {


        /**
         * Create a Merchant, with its sub-merchants, from [merchantData].
         * Values of [merchantOverride] take precedence where present.
         */
        fun fromMerchantData(
            merchantData: MerchantData,
            addressData: MerchantAddress?,
            locationData: MerchantLocation?,
            merchantOverride: MerchantData?
        ): Merchant {

            // The override replaces the whole address or location object, not single fields: an
            // override address with a null city gives "" even if addressData has a city.
            val location = merchantOverride?.location ?: locationData
            val address = merchantOverride?.address ?: addressData
            
            // Fields from merchantData that can be overridden by merchantOverride
            val externalMerchantId = merchantOverride?.externalMerchantId ?: merchantData.externalMerchantId ?: ""
            // Each field falls back independently, so a null override name still takes
            // merchantData.name.
            val contractCode = merchantOverride?.contractCode ?: merchantData.contractCode ?: ""
            val name = merchantOverride?.name ?: merchantData.name ?: ""
            val legalName = merchantOverride?.legalName ?: merchantData.legalName ?: ""
            val siret = merchantOverride?.siret ?: merchantData.siret ?: ""

            // Fields from merchantData only (merchantId cannot be overridden)
            val merchantId = merchantData.id
            // Status and type ignore the override and come only from merchantData.
            val status = merchantData.status ?: ""
            val type = merchantData.type

            // find returns the first matching property; a null list or no match leaves
            // appCustomisation null.
            val appCustomisationEntry: MerchantProperty? =
                merchantData.properties?.find { it.key == "app_customisation" }
            val customisation = appCustomisationEntry?.value


            val merchant = Merchant(
                id = merchantId,
                externalMerchantId = externalMerchantId,
                contractCode = contractCode,
                name = name,
                address = address?.address ?: "",
                zipCode = address?.zipCode ?: "",
                city = address?.city ?: "",
                state = address?.state ?: "",
                legalName = legalName,
                siret = siret,
                location = location?.location ?: "",
                categoryCode = location?.categoryCode ?: "",
                countryCode = location?.countryCode ?: "",
                currencyCode = location?.currencyCode ?: "",
                terminalId = location?.terminalId ?: "",
                status = status,
                type = type,
                appCustomisation = customisation
            )

            // Sub-merchants fall back to the parent's addressData and locationData arguments, not
            // to the override-resolved values, and get no override themselves; recursion depth
            // follows the nesting of subMerchants.
            merchant.subMerchants = merchantData.subMerchants?.map { sub ->
                fromMerchantData(
                    sub,
                    sub.address ?: addressData,
                    sub.location ?: locationData,
                    null
                )
            }
            return merchant
        }

        /**
         * Create an empty merchant
         */
        fun createEmpty(id: Int?): Merchant {
            // A null id becomes 0, and the nullable columns stay null rather than empty.
            return Merchant(
                id = id ?: 0,
                externalMerchantId = "",
                contractCode = "",
                name = "",
                address = "",
                zipCode = "",
                city = "",
                state = "",
                legalName = "",
                siret = "",
                location = "",
                categoryCode = "",
                countryCode = "",
                currencyCode = "",
                status = "",
                terminalId = null,
                type = null,
                appCustomisation = null
            )
        }
    }
}
