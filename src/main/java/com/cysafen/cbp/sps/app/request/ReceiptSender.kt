/*
 * Builds receipt requests for the backend and sends them: save, send by email or phone, export,
 * list, and fetch a single receipt by transaction id or by uuid. Each method opens a tracing span
 * and checks what it needs (transaction id, merchant, non-blank token). It then gets an API from
 * ServiceLocator and hands the built request to ApiRequestSender. Every exit path ends in either
 * span.failWithCallback or span.succeedWith with the shared callback, so each call reports exactly
 * one outcome. The merchant-scoped methods read DataManager.currentMerchant at call time, and
 * calls have no required order.
 */
package com.cysafen.cbp.sps.app.request

import com.cysafen.cbp.sps.app.R
import com.cysafen.cbp.sps.app.helpers.AppFailure
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.shared.ApiRequestSender
import com.cysafen.cbp.sps.app.shared.DataManager
import com.cysafen.cbp.sps.app.tracing.SpanWrapper
import com.cysafen.cbp.sps.app.tracing.TracingEvent
import com.cysafen.cbp.sps.app.tracing.TracingFunction
import ui.AppContextHolder
import ui.ServiceLocator
import ui.ReceiptExportApi
import ui.ReceiptExportRequest
import ui.ReceiptsApi
import ui.ReceiptsRequest
import ui.ReceiptsResponse
import ui.ResultCallback3 as ResultCallback
import ui.SaveReceiptApi
import ui.SaveReceiptRequestBuilder
import ui.SendReceiptApi
import ui.SendReceiptRequest

/**
 * All methods report to this one callback, with results typed as Any, so a caller that runs
 * several requests on one instance must tell the results apart itself.
 */
class ReceiptSender(val callback: ResultCallback<Any>) {

    /**
     * Checks the transaction id before the token, so a receipt without an id is reported as
     * InvalidReceipt even when the token is also blank. The request carries only the transaction
     * id and amount. A missing SaveReceiptApi, or a null request from save, is reported as
     * BackendUnknown.
     */
    fun saveReceipt(user: User, receipt: Receipt) {
        val span = SpanWrapper.create(function = TracingFunction.SAVE_RECEIPT, event = TracingEvent.WS)
        val transactionId = receipt.transactionId
        if (transactionId == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.InvalidReceipt, "Receipt does not have transaction id"), callback)
            return
        }
        val token = user.token
        if (token.isNullOrBlank()) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendWrongToken), callback)
            return
        }
        val request = ServiceLocator.get(SaveReceiptApi::class.java)?.save(token, span.attributes, SaveReceiptRequestBuilder.build(transactionId, receipt.amount))
        if (request == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendUnknown), callback)
            return
        }
        ApiRequestSender<Any>(
            success = { data -> span.succeedWith(callback, data) },
            failure = { error -> span.failWithCallback(error, callback) }
        ).send(request)
    }

    /**
     * The email and phoneNumber are passed through unchecked, so either or both may be null. The
     * checks and error handling mirror saveReceipt.
     */
    fun sendReceipt(user: User, receipt: Receipt, email: String?, phoneNumber: String?) {
        val span = SpanWrapper.create(TracingFunction.SEND_RECEIPT, TracingEvent.WS)
        val transactionId = receipt.transactionId
        if (transactionId == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.InvalidReceipt, "Receipt does not have transaction id"), callback)
            return
        }
        val token = user.token
        if (token.isNullOrBlank()) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendWrongToken), callback)
            return
        }
        // The server locale comes from a resource string with underscores turned into hyphens; for
        // example, "en_US" becomes "en-US".
        val locale = AppContextHolder.instance.context.getString(R.string.system_currencyLocal).replace("_", "-")
        val sendReceiptRequest = SendReceiptRequest(phoneNumber, email, locale)
        val request = ServiceLocator.get(SendReceiptApi::class.java)?.send(token, span.attributes, transactionId, sendReceiptRequest)
        if (request == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendUnknown), callback)
            return
        }
        ApiRequestSender<Any>(
            success = { data -> span.succeedWith(callback, data) },
            failure = { error -> span.failWithCallback(error, callback) }
        ).send(request)
    }

    /**
     * Unlike saveReceipt, this checks the merchant before the token, so a missing current merchant
     * gives NoMerchant even when the token is blank. A null export response is turned into
     * BackendResponseError rather than passed on as success.
     */
    fun shareReceipts(user: User, filter: DataManager.ReceiptExportRequestFilter, pagination: DataManager.ReceiptExportRequestPagination) {
        val span = SpanWrapper.create(function = TracingFunction.SHARE_RECEIPTS, event = TracingEvent.WS)
        val filters = hashMapOf<String, Any?>()
        val currentMerchant = DataManager.currentMerchant
        if (currentMerchant == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.NoMerchant), callback)
            return
        }
        filters["merchantId"] = currentMerchant.id
        // Users without an elevated role are limited to their own receipts by adding a userId
        // filter; elevated users see the whole merchant's receipts.
        if (!user.isElevatedRole)
            filters["userId"] = user.id
        val exportRequest = ReceiptExportRequest(pagination.page, pagination.sortOrder, filters, filter.language, filter.currency)
        val token = user.token
        if (token.isNullOrBlank()) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendWrongToken), callback)
            return
        }
        val request = ServiceLocator.get(ReceiptExportApi::class.java)?.export(token, span.attributes, exportRequest)
        if (request == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendUnknown), callback)
            return
        }
        ApiRequestSender<String?>(
            success = { data -> if (data == null) span.failWithCallback(AppFailure(AppFailure.AppError.BackendResponseError), callback) else span.succeedWith(callback, data) },
            failure = { error -> span.failWithCallback(error, callback) }
        ).send(request)
    }

    /**
     * The filter map always holds merchantId. It adds userId for non-elevated users, startDate and
     * endDate only when a date range is given, and onlyTips only when that flag is true. A null
     * response becomes BackendResponseError, and any non-null ReceiptsResponse is passed on
     * unchanged.
     */
    fun getReceipts(user: User, filter: DataManager.ReceiptRequestFilter, pagination: DataManager.ReceiptRequestPagination) {
        val span = SpanWrapper.create(function = TracingFunction.GET_RECEIPTS, event = TracingEvent.WS)
        val filters = hashMapOf<String, Any?>()
        val groups: MutableList<String> = mutableListOf()
        val currentMerchant = DataManager.currentMerchant
        if (currentMerchant == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.NoMerchant), callback)
            return
        }
        filters["merchantId"] = currentMerchant.id
        if (!user.isElevatedRole)
            filters["userId"] = user.id
        // Both date bounds are copied from the same range object, even if one of them is null
        // inside it.
        filter.date?.let {
            filters["startDate"] = it.startDate
            filters["endDate"] = it.endDate
        }
        if (filter.onlyTips) {
            filters["onlyTips"] = true
            // Tip filtering needs the transaction metadata joined in
            groups.add("transaction_metadata on transaction_metadata.transaction_id = transaction.id")
        }
        // Sorting by id descending puts the highest ids first.
        val sorts = hashMapOf("id" to "DESC")
        // Groups are sent as null rather than an empty list when nothing was added; for example,
        // with onlyTips false the request carries no group clause. Metadata, User and Entity are
        // requested to be included with each receipt.
        val receiptRequest = ReceiptsRequest(pagination.offset, pagination.limit, sorts, filters, listOf("Metadata", "User", "Entity"), if (groups.isEmpty()) null else groups)
        val token = user.token
        if (token.isNullOrBlank()) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendWrongToken), callback)
            return
        }
        val request = ServiceLocator.get(ReceiptsApi::class.java)?.get(token, span.attributes, receiptRequest)
        if (request == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendUnknown), callback)
            return
        }
        ApiRequestSender<ReceiptsResponse?>(
            success = { data -> if (data == null) span.failWithCallback(AppFailure(AppFailure.AppError.BackendResponseError), callback) else span.succeedWith(callback, data) },
            failure = { error -> span.failWithCallback(error, callback) }
        ).send(request)
    }

    /**
     * The id argument is used as a transactionId filter, not as the receipt's own id. It shares
     * the GET_RECEIPTS tracing function with the list and uuid lookups.
     */
    fun getReceiptById(user: User, id: Int) {
        val span = SpanWrapper.create(function = TracingFunction.GET_RECEIPTS, event = TracingEvent.WS)
        val currentMerchant = DataManager.currentMerchant
        if (currentMerchant == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.NoMerchant), callback)
            return
        }
        // Only the first match is requested (offset 0, limit 1, newest id first). On success the
        // callback gets items.lastOrNull(), which is null when nothing matched, whereas
        // getReceiptByUUID reports that case as DatabaseNoReceipt.
        val filters = hashMapOf<String, Any?>("merchantId" to currentMerchant.id, "transactionId" to id)
        if (!user.isElevatedRole)
            filters["userId"] = user.id
        val receiptRequest = ReceiptsRequest(0, 1, hashMapOf("id" to "DESC"), filters, listOf("Metadata", "User", "Entity"), null)
        val token = user.token
        if (token.isNullOrBlank()) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendWrongToken), callback)
            return
        }
        val request = ServiceLocator.get(ReceiptsApi::class.java)?.get(token, span.attributes, receiptRequest)
        if (request == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendUnknown), callback)
            return
        }
        ApiRequestSender<ReceiptsResponse?>(
            success = { data -> if (data == null) span.failWithCallback(AppFailure(AppFailure.AppError.BackendResponseError), callback) else span.succeedWith(callback, data.items.lastOrNull()) },
            failure = { error -> span.failWithCallback(error, callback) }
        ).send(request)
    }

    /**
     * An explicit merchantId takes precedence over the current merchant. For example, merchantId 7
     * is used even when a different merchant is current, while a null merchantId with no current
     * merchant fails with NoMerchant.
     */
    fun getReceiptByUUID(user: User, merchantId: Int?, uuid: String) {
        val span = SpanWrapper.create(function = TracingFunction.GET_RECEIPTS, event = TracingEvent.WS)
        val currentMerchant = DataManager.currentMerchant
        val merchantIdToUse = merchantId ?: currentMerchant?.id
        if (merchantIdToUse == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.NoMerchant), callback)
            return
        }
        // The uuid filter is combined with merchantId, and with userId for non-elevated users, so
        // a uuid belonging to another merchant or user finds nothing.
        val filters = hashMapOf<String, Any?>("merchantId" to merchantIdToUse, "uuid" to uuid)
        if (!user.isElevatedRole)
            filters["userId"] = user.id
        val receiptRequest = ReceiptsRequest(0, 1, hashMapOf("id" to "DESC"), filters, listOf("Metadata", "User", "Entity"), null)
        val token = user.token
        if (token.isNullOrBlank()) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendWrongToken), callback)
            return
        }
        val request = ServiceLocator.get(ReceiptsApi::class.java)?.get(token, span.attributes, receiptRequest)
        if (request == null) {
            span.failWithCallback(AppFailure(AppFailure.AppError.BackendUnknown), callback)
            return
        }
        ApiRequestSender<ReceiptsResponse?>(
            success = { data ->
                if (data == null) {
                    span.failWithCallback(AppFailure(AppFailure.AppError.BackendResponseError), callback)
                } else {
                    // The request asks for one item, so lastOrNull picks the match if there is
                    // one; an empty list is reported as DatabaseNoReceipt instead of a null
                    // success.
                    val receipt = data.items.lastOrNull()
                    if (receipt == null) {
                        span.failWithCallback(AppFailure(AppFailure.AppError.DatabaseNoReceipt), callback)
                    } else {
                        span.succeedWith(callback, receipt)
                    }
                }
            },
            failure = { error -> span.failWithCallback(error, callback) }
        ).send(request)
    }
}
