package com.cysafen.cbp.sps.app.shared

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A database left by an older version of the app opens at version 27 with its data: Room runs the
 * migrations, then checks the tables against the entities.
 */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseMigrationTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** The tables as version 21 of the app left them, with one user, merchant, config and receipt. */
    private fun createVersion21(name: String) {
        context.deleteDatabase(name)
        open(name, 21, onCreate = { db ->
            db.execSQL(
                "CREATE TABLE User (id INTEGER NOT NULL, firstName TEXT NOT NULL, lastName TEXT NOT NULL, " +
                    "email TEXT NOT NULL, token TEXT, password TEXT, role INTEGER NOT NULL, merchantIdsString TEXT NOT NULL, " +
                    "receiptUrl TEXT, faqUrl TEXT, guideUrl TEXT, appVersionRecommended TEXT, PRIMARY KEY(id))",
            )
            db.execSQL(
                "CREATE TABLE Merchant (id INTEGER NOT NULL, externalMerchantId TEXT NOT NULL, contractCode TEXT NOT NULL, " +
                    "name TEXT NOT NULL, address TEXT NOT NULL, zipCode TEXT NOT NULL, city TEXT NOT NULL, state TEXT NOT NULL, " +
                    "legalName TEXT NOT NULL, siret TEXT NOT NULL, location TEXT NOT NULL, categoryCode TEXT NOT NULL, " +
                    "countryCode TEXT NOT NULL, currencyCode TEXT NOT NULL, status TEXT NOT NULL, terminalId TEXT, type TEXT, PRIMARY KEY(id))",
            )
            db.execSQL(
                "CREATE TABLE UserConfig (userId INTEGER NOT NULL, tipsEnabled TINYINT NOT NULL, tipsConfigData TEXT, " +
                    "sendMethodsConfigData TEXT, preAutoAmountHistoryData TEXT, transactionConfigData TEXT, PRIMARY KEY(userId))",
            )
            db.execSQL(
                "CREATE TABLE Receipt (id INTEGER NOT NULL, transactionId INTEGER, userId INTEGER NOT NULL, merchantId INTEGER, " +
                    "walletId TEXT, merchantContractCode TEXT, merchantCategoryCode TEXT, amount REAL NOT NULL, currency TEXT NOT NULL, " +
                    "paymentMode TEXT, date TEXT NOT NULL, authorized INTEGER NOT NULL, pan TEXT, authorizationMode TEXT, " +
                    "authorizationCode TEXT, type TEXT, status TEXT, result TEXT, completionMode TEXT, uuid TEXT, " +
                    "isSaved INTEGER NOT NULL, isSending INTEGER NOT NULL, latitude TEXT, longitude TEXT, error TEXT, reason TEXT, " +
                    "aid TEXT, scheme TEXT, applicationLabel TEXT, refundedBy INTEGER, refundOf INTEGER, loyaltyIdentifier TEXT, " +
                    "userName TEXT, shopName TEXT, externalReference TEXT, remoteMethod TEXT, gratuity INTEGER, preAuthOf INTEGER, " +
                    "completedBy INTEGER, preAuthReference TEXT, preAuthAmount REAL, completionAmount REAL, completionDate TEXT, " +
                    "lastUpdatedAt TEXT, operationMetadata TEXT, acquirerMetadata TEXT, PRIMARY KEY (id))",
            )
            db.execSQL(
                "INSERT INTO User VALUES (7, 'Anna', 'Martin', 'anna@shop.test', 'tok', NULL, 1, '101,102', " +
                    "'http://r/', NULL, NULL, '1.6.26.7')",
            )
            db.execSQL(
                "INSERT INTO Merchant VALUES (102, 'EXT', '4412002', 'Station', '3 Square', '75010', 'Paris', 'IDF', " +
                    "'Bakery', '900', 'Paris', '5462', 'FR', '978', 'ACTIVE', 'T1', 'STORE')",
            )
            db.execSQL("INSERT INTO UserConfig VALUES (7, 1, NULL, NULL, NULL, NULL)")
            db.execSQL(
                "INSERT INTO Receipt (id, transactionId, userId, merchantId, amount, currency, date, authorized, isSaved, " +
                    "isSending, gratuity) VALUES (501, 501, 7, 102, 12.5, 'EUR', '2026-12-01T10:00:00Z', 1, 0, 0, 150)",
            )
        })
    }

    private fun open(
        name: String,
        version: Int,
        onCreate: (SupportSQLiteDatabase) -> Unit = {},
        onUpgrade: (SupportSQLiteDatabase, Int, Int) -> Unit = { _, _, _ -> },
        use: (SupportSQLiteDatabase) -> Unit = {},
    ) {
        val config = SupportSQLiteOpenHelper.Configuration.builder(context).name(name)
            .callback(object : SupportSQLiteOpenHelper.Callback(version) {
                override fun onCreate(db: SupportSQLiteDatabase) = onCreate(db)

                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = onUpgrade(db, oldVersion, newVersion)
            }).build()
        FrameworkSQLiteOpenHelperFactory().create(config).use { use(it.writableDatabase) }
    }

    private fun openWithRoom(name: String): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, name)
            .addMigrations(*AppDatabase.MIGRATIONS)
            .allowMainThreadQueries()
            .build()

    @Test
    fun version21DatabaseOpensWithItsData() {
        createVersion21("v21.db")
        val database = openWithRoom("v21.db")

        val user = database.getUserDao().get()!!
        assertEquals("anna@shop.test", user.email)
        assertNull(user.refreshToken)
        assertEquals(listOf(101, 102), user.merchantIds)
        assertEquals("STORE", database.getMerchantDao().get()!!.type)
        assertEquals(true, database.getUserConfigDao().findByUserId(7)!!.tipsEnabled)
        val receipt = database.getReceiptDao().getReceiptByTransactionId(501)!!
        assertEquals(12.5, receipt.amount, 0.0)
        assertEquals(150L, receipt.tipAmount())
        assertNull(receipt.cancellationExpiryDate)
        database.close()
    }

    @Test
    fun cancellationExpiryDateSurvivesTheVersion26Rebuild() {
        createVersion21("v25.db")
        // Bring it to version 25 with the app's own steps, as that version of the app did
        open("v25.db", 25, onUpgrade = { db, from, to ->
            var version = from
            while (version < to) {
                val step = AppDatabase.MIGRATIONS.filter { it.startVersion == version && it.endVersion <= to }.maxBy { it.endVersion }
                step.migrate(db)
                version = step.endVersion
            }
        }, use = { db -> db.execSQL("UPDATE Receipt SET cancellationExpiryDate = '2026-12-08T10:00:00Z' WHERE id = 501") })

        val database = openWithRoom("v25.db")
        assertEquals("2026-12-08T10:00:00Z", database.getReceiptDao().getReceiptById(501)!!.cancellationExpiryDate)
        database.close()
    }
}
