package com.cysafen.cbp.sps.sdk.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FailureTest {

    @Test
    fun httpCodesMapToBackendErrors() {
        assertNull(Failure.Error.fromHttpCode(200))
        assertEquals(Failure.Error.BackendWrongToken, Failure.Error.fromHttpCode(401)?.first)
        assertEquals(Failure.Error.BackendNotFound, Failure.Error.fromHttpCode(404)?.first)
        assertEquals(Failure.Error.BackendAppVersion, Failure.Error.fromHttpCode(426)?.first)
        assertEquals(Failure.Error.BackendResponseError, Failure.Error.fromHttpCode(418)?.first)
        assertEquals(Failure.Error.BackendUnknown, Failure.Error.fromHttpCode(503)?.first)
    }

    @Test
    fun backendErrorTypesMapByName() {
        assertEquals(Failure.Error.BackendTokenExpired, Failure.Error.fromBackendError("TOKEN_EXPIRED"))
        assertEquals(Failure.Error.SecurityDeviceNotEligible, Failure.Error.fromBackendError("SecurityDeviceNotEligible"))
        assertEquals(Failure.Error.BackendResponseError, Failure.Error.fromBackendError("no such error"))
        assertEquals("[StateInvalid] StateInvalid", Failure(Failure.Error.StateInvalid).toString())
    }
}
