/*
 * Holds optional extra details of a payment transaction as nullable strings. Gson maps each
 * property to the JSON key named in its annotation, and Android can pass the object between
 * components as a Parcelable.
 */
package com.cysafen.cbp.sps.app.shared

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel code from the constructor properties. The properties scheme and
 * applicationLabel are read-only and have no default, so every caller must pass them, even if only
 * as null.
 */
@Parcelize
data class TransactionAdditionalInfo(
    @SerializedName("walletId") var walletId: String? = null,
    @SerializedName("aid") var aid: String? = null,
    @SerializedName("scheme") val scheme: String?,
    @SerializedName("applicationLabel") val applicationLabel: String?,
    @SerializedName("pan") var pan: String? = null,
    @SerializedName("authorizationMode") var authorizationMode: String? = null,
    @SerializedName("authorizationCode") var authorizationCode: String? = null,
    @SerializedName("reason") var reason: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("result") var result: String? = null,
    @SerializedName("completionMode") var completionMode: String? = null,
    @SerializedName("loyaltyIdentifier") var loyaltyIdentifier: String? = null,
    @SerializedName("cancellationExpiryDate") var cancellationExpiryDate: String? = null,
    @SerializedName("uuid") var uuid: String? = null
) : Parcelable
