/*
 * Wraps an exception raised while handling a job's result, not while running it.
 */
package com.talrolio.mpos.sdk.core.concurent.exception

import com.talrolio.mpos.sdk.core.exception.MposException

class JobResultProcessingException(cause: Exception?) : MposException(cause)
