package com.cysafen.cbp.sps.sdk

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SecureStorageTest {
    @Test
    fun storedDataComesBackAndOnlyUnderItsName() {
        core.ContextProvider.instance().setContext(RuntimeEnvironment.getApplication())
        SoftPOS.storeSecurely("pin-salt".toByteArray(), "salt")
        assertArrayEquals("pin-salt".toByteArray(), SoftPOS.loadSecurely("salt"))
        assertNull(SoftPOS.loadSecurely("other"))
    }
}
