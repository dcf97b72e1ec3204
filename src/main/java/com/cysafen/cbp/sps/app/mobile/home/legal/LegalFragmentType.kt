/*
 * Describes three kinds of legal screen as enum constants and, for each one, supplies an info
 * string resource and an ordered list of text blocks. Each block is a LegalText that pairs a
 * TextType with a string resource and two lists of flavor names, showForFlavor and hideForFlavor,
 * which default to empty. TextType maps each block kind to a style resource. A caller can
 * therefore call getTexts, then take each block's type style from getStyleResId and its text from
 * data. No member holds mutable state, and every method is a pure mapping over the constant it is
 * called on.
 */
package com.cysafen.cbp.sps.app.mobile.home.legal

import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.cysafen.cbp.sps.app.R

/**
 * Each constant fixes its pdfName when it is declared, and the three names are distinct, so the
 * value alone tells the constants apart.
 */
enum class LegalFragmentType(val pdfName: String) {
    CUSTOMER_POLICY("legals_customer"),
    MERCHANT_POLICY("legals_merchant"),
    /**
     * The semicolon is required because the enum body declares functions and nested types after
     * its constants.
     */
    LEGALS("legals");

    @StringRes
    fun getInfoResId(): Int {
        // Both policy constants return the same info string, and only LEGALS gets a different one.
        // The when has no else branch, so adding a new constant stops compilation until it is
        // mapped here.
        return when (this) {
            // Listing both constants in one branch is what makes them share a resource. Giving
            // them different resources means splitting this into one branch per constant.
            CUSTOMER_POLICY,
            MERCHANT_POLICY -> R.string.info_data
            LEGALS -> R.string.info_legals
        }
    }

    /**
     * Builds a new list from listOf on every call, so each caller gets its own list. Its order is
     * exactly the order written below, grouped into sections by the comment markers. No filtering
     * happens here: every entry for the constant is returned, including entries whose flavor lists
     * name only some flavors, and the showForFlavor and hideForFlavor lists travel with each entry
     * as plain data.
     */
    fun getTexts(): List<LegalText> {
        // This when is exhaustive over the three constants, like the one in getInfoResId, so there
        // is no default list.
        return when (this) {
            // Holds six entries in three TITLE then CONTENT pairs. Each has an empty showForFlavor
            // and the same two-name hideForFlavor list.
            CUSTOMER_POLICY -> listOf(
                // COLLECT DATA
                LegalText(TextType.TITLE, R.string.client_policy_process_data, listOf(), listOf("iccrea", "getnet")),
                LegalText(TextType.CONTENT, R.string.client_policy_process_data_text, listOf(), listOf("iccrea", "getnet")),
                LegalText(TextType.TITLE, R.string.client_policy_financial_data, listOf(), listOf("iccrea", "getnet")),
                LegalText(TextType.CONTENT, R.string.client_policy_financial_data_text, listOf(), listOf("iccrea", "getnet")),
                LegalText(TextType.TITLE, R.string.client_policy_personal_data, listOf(), listOf("iccrea", "getnet")),
                LegalText(TextType.CONTENT, R.string.client_policy_personal_data_text, listOf(), listOf("iccrea", "getnet"))
            )

            // Holds a single TITLE and CONTENT pair with the same hide list as the customer
            // entries. The trailing comma after the last element is legal in Kotlin.
            MERCHANT_POLICY ->
                listOf(
                    // COLLECT DATA
                    LegalText(TextType.TITLE, R.string.merchant_policy_process_data, listOf(), listOf("iccrea", "getnet")),
                    LegalText(TextType.CONTENT, R.string.merchant_policy_process_data_text, listOf(), listOf("iccrea", "getnet")),
                )

            // The longest list, split into legal mention, data mention and collect legals
            // sections. Where only one list is passed, as for the legal_data_protection_subtitle
            // SUBTITLE, it fills showForFlavor by position and hideForFlavor stays empty. Some
            // resources appear twice with different lists: legal_customer_information and its
            // financial and personal subtitles first carry a show list, then appear again under
            // collect legals with an empty show list and a hide list. A lookup by data alone would
            // therefore match two entries. Some entries, such as the legal_collect_information
            // TITLE, pass two empty lists.
            LEGALS ->
                listOf(
                    //LEGALS MENTION
                    LegalText(TextType.TITLE, R.string.legal_editor, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo", "lpr", "trustpayments", "mbills")),
                    LegalText(TextType.CONTENT, R.string.legal_editor_text, listOf(), listOf("iccrea", "laposte", "facteo", "smarteo", "lpr", "luminor", "mkk", "trustpayments", "mbills")),
                    LegalText(TextType.TITLE, R.string.legal_implementation, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo", "lpr", "rabobank", "trustpayments", "getnet", "mbills")),
                    LegalText(TextType.CONTENT, R.string.legal_implementation_text, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo", "lpr", "rabobank", "trustpayments", "mbills")),
                    LegalText(TextType.TITLE, R.string.legal_director, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo", "lpr", "rabobank", "trustpayments", "getnet", "mbills")),
                    LegalText(TextType.CONTENT, R.string.legal_director_text, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo", "lpr", "rabobank", "trustpayments", "getnet", "mbills")),
                    LegalText(TextType.TITLE, R.string.legal_host, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo", "lpr", "rabobank", "trustpayments", "getnet", "mbills")),
                    LegalText(TextType.CONTENT, R.string.legal_host_text, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo", "lpr", "rabobank", "trustpayments", "getnet", "mbills")),

                    //DATA MENTION
                    LegalText(TextType.TITLE, R.string.legal_data_protection, listOf(), listOf("seb", "swedbank", "eps", "luminor", "mkk")),
                    LegalText(TextType.SUBTITLE, R.string.legal_data_protection_subtitle, listOf("laposte", "facteo", "smarteo", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_data_protection_text, listOf(), listOf("luminor", "mkk")),

                    LegalText(TextType.SUBTITLE, R.string.legal_treatment_information, listOf("iccrea")),
                    LegalText(TextType.CONTENT, R.string.legal_treatment_information_text, listOf("iccrea")),

                    LegalText(TextType.SUBTITLE, R.string.legal_responsible_information, listOf("iccrea")),
                    LegalText(TextType.CONTENT, R.string.legal_responsible_information_text, listOf("iccrea")),

                    LegalText(TextType.TITLE, R.string.legal_terms_used, listOf("seb", "swedbank", "eps"),listOf()),
                    LegalText(TextType.CONTENT, R.string.legal_terms_used_text, listOf("seb", "swedbank", "eps")),

                    LegalText(TextType.TITLE, R.string.legal_principles_followed, listOf("seb", "swedbank", "eps"),listOf()),
                    LegalText(TextType.CONTENT, R.string.legal_principles_followed_text, listOf("seb", "swedbank", "eps"),listOf()),

                    LegalText(TextType.TITLE, R.string.legal_collect_information, listOf(),listOf()),
                    LegalText(TextType.CONTENT, R.string.legal_collect_information_text, listOf(), listOf("laposte", "facteo", "smarteo")),

                    LegalText(TextType.SUBTITLE, R.string.legal_collect_information_personal_data, listOf(), listOf("trustpayments", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_collect_information_personal_data_text, listOf(), listOf("trustpayments", "getnet")),

                    LegalText(TextType.SUBTITLE, R.string.legal_collect_information_derivative_data, listOf(), listOf("trustpayments", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_collect_information_derivative_data_text, listOf(), listOf("trustpayments", "getnet")),

                    LegalText(TextType.SUBTITLE, R.string.legal_collect_information_geo, listOf(), listOf("trustpayments", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_collect_information_geo_text, listOf(), listOf("trustpayments", "getnet")),

                    LegalText(TextType.SUBTITLE, R.string.legal_collect_information_device_data, listOf(), listOf("trustpayments", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_collect_information_device_data_text, listOf(), listOf("trustpayments", "getnet")),

                    LegalText(TextType.TITLE, R.string.legal_customer_information, listOf("seb", "swedbank", "eps", "trustpayments"),listOf()),
                    LegalText(TextType.CONTENT, R.string.legal_customer_information_text, listOf("seb", "swedbank", "eps", "trustpayments"),listOf()),

                    LegalText(TextType.SUBTITLE, R.string.legal_customer_information_financial, listOf("seb", "swedbank", "eps", "luminor", "mkk", "trustpayments"),listOf()),
                    LegalText(TextType.CONTENT, R.string.legal_customer_information_financial_text, listOf("seb", "swedbank", "eps", "luminor", "mkk", "trustpayments"),listOf()),

                    LegalText(TextType.SUBTITLE, R.string.legal_customer_information_personal, listOf("seb", "swedbank", "eps", "luminor", "mkk", "trustpayments"),listOf()),
                    LegalText(TextType.CONTENT, R.string.legal_customer_information_personal_text, listOf("seb", "swedbank", "eps", "luminor", "mkk", "trustpayments"),listOf()),

                    LegalText(TextType.SUBTITLE, R.string.legal_customer_takeover, listOf("trustpayments"),listOf()),
                    LegalText(TextType.CONTENT, R.string.legal_customer_takeover_text, listOf("trustpayments"),listOf()),

                    LegalText(TextType.TITLE, R.string.legal_use_information, listOf(), listOf("laposte", "facteo", "smarteo", "luminor", "mkk", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_use_information_text, listOf(), listOf("laposte", "facteo", "smarteo", "luminor", "mkk", "getnet")),

                    LegalText(TextType.TITLE, R.string.legal_disclosure_information, listOf(), listOf("luminor", "mkk", "getnet")),
                    LegalText(TextType.SUBTITLE, R.string.legal_disclosure_information_subtitle, listOf("laposte", "facteo", "smarteo", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_disclosure_information_text, listOf(), listOf("luminor", "mkk", "getnet")),

                    LegalText(TextType.SUBTITLE, R.string.legal_disclosure_information_law, listOf(), listOf("trustpayments", "luminor", "mkk")),
                    LegalText(TextType.CONTENT, R.string.legal_disclosure_information_law_text, listOf(), listOf("trustpayments", "luminor", "mkk")),

                    LegalText(TextType.SUBTITLE, R.string.legal_disclosure_information_service, listOf(), listOf("trustpayments", "luminor", "mkk", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_disclosure_information_service_text, listOf(), listOf("trustpayments", "luminor", "mkk")),

                    LegalText(TextType.SUBTITLE, R.string.legal_disclosure_information_sale, listOf(), listOf("trustpayments", "luminor", "mkk", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_disclosure_information_sale_text, listOf(), listOf("trustpayments", "luminor", "mkk", "getnet")),

                    LegalText(TextType.SUBTITLE, R.string.legal_disclosure_information_UE, listOf("iccrea"),listOf()),
                    LegalText(TextType.CONTENT, R.string.legal_disclosure_information_UE_text, listOf("iccrea"),listOf()),

                    LegalText(TextType.TITLE, R.string.legal_duration_collection, listOf(), listOf("luminor", "mkk", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_duration_collection_text, listOf(), listOf("luminor", "mkk", "getnet")),

                    LegalText(TextType.TITLE, R.string.legal_security, listOf(), listOf("trustpayments", "luminor", "mkk", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_security_text, listOf(), listOf("trustpayments", "luminor", "mkk", "getnet")),

                    LegalText(TextType.TITLE, R.string.legal_option_information, listOf(), listOf("trustpayments", "luminor", "mkk")),

                    LegalText(TextType.SUBTITLE, R.string.legal_option_information_account, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo", "lpr", "trustpayments", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_option_information_account_text, listOf(), listOf("trustpayments", "luminor", "mkk")),

                    LegalText(TextType.SUBTITLE, R.string.legal_option_information_email, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo", "lpr", "trustpayments", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_option_information_email_text, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo", "lpr", "trustpayments", "getnet")),

                    LegalText(TextType.TITLE, R.string.legal_dpo, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "trustpayments", "getnet", "mbills")),
                    LegalText(TextType.CONTENT, R.string.legal_dpo_text, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "trustpayments", "getnet", "mbills")),

                    //COLLECT LEGALS
                    LegalText(TextType.TITLE, R.string.legal_customer_information, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "trustpayments", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_customer_information_text, listOf(), listOf("iccrea", "seb", "swedbank", "eps", "luminor", "mkk", "trustpayments", "getnet")),

                    LegalText(TextType.SUBTITLE, R.string.legal_customer_information_financial, listOf(), listOf( "iccrea", "laposte", "facteo", "smarteo", "lpr", "seb", "swedbank", "eps", "luminor", "mkk", "trustpayments", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_customer_information_financial_text, listOf(), listOf( "iccrea", "laposte", "facteo", "smarteo", "lpr", "seb", "swedbank", "eps", "luminor", "mkk", "trustpayments", "getnet")),

                    LegalText(TextType.SUBTITLE, R.string.legal_customer_information_personal, listOf(), listOf( "iccrea", "laposte", "facteo", "smarteo", "lpr", "seb", "swedbank", "eps", "luminor", "mkk", "trustpayments", "getnet")),
                    LegalText(TextType.CONTENT, R.string.legal_customer_information_personal_text, listOf(), listOf( "iccrea", "laposte", "facteo", "smarteo", "lpr", "seb", "swedbank", "eps", "luminor", "mkk", "trustpayments", "getnet")),

                    LegalText(TextType.TITLE, R.string.legal_contact, listOf("seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo"), listOf()),
                    LegalText(TextType.CONTENT, R.string.legal_contact_text, listOf("seb", "swedbank", "eps", "luminor", "mkk", "laposte", "facteo", "smarteo"), listOf())
                )
        }
    }

    /**
     * Says how a block is rendered. The constants are declared in the order TITLE, SUBTITLE,
     * CONTENT, which fixes their ordinals and any sort by ordinal.
     */
    enum class TextType {
        TITLE,
        SUBTITLE,
        CONTENT;

        @StyleRes
        fun getStyleResId(): Int {
            // Each kind gets its own style: TITLE uses BaseTextPrimaryBigger, SUBTITLE uses
            // LegalTitle and CONTENT uses BaseText. The when is exhaustive with no else, so adding
            // a kind forces a style choice here.
            return when (this) {
                TITLE -> R.style.BaseTextPrimaryBigger
                SUBTITLE -> R.style.LegalTitle
                CONTENT -> R.style.BaseText
            }
        }
    }

    /**
     * An immutable value. As a data class it gets equals, hashCode and copy over all four fields,
     * so two entries with the same type and data but different flavor lists are not equal, as with
     * the repeated customer information entries in LEGALS. List fields compare element by element
     * in order, so listOf("seb", "eps") is not equal to listOf("eps", "seb"). Both lists default
     * to empty when omitted.
     */
    data class LegalText(
        val type: TextType,
        @StringRes val data: Int,
        val showForFlavor: List<String> = listOf(),
        val hideForFlavor: List<String> = listOf()
    ) {
        /**
         * Replaces the generated toString, using the prefix Text instead of LegalText while
         * keeping the field order. The data field prints as the raw integer resource id, not the
         * resolved string. For example, a customer TITLE entry prints as Text(type=TITLE, data=
         * followed by its integer id, then showForFlavor=[], hideForFlavor=[iccrea, getnet]).
         */
        override fun toString(): String {
            return "Text(type=$type, data=$data, showForFlavor=$showForFlavor, hideForFlavor=$hideForFlavor)"
        }
    }
}
