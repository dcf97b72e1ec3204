package com.cysafen.cbp.sps.app.shared

/**
 * Custom exception thrown by the database manager
 */
class DatabaseManagerException(message: String) : RuntimeException(message)
