/*
 * Declares the Room database over the User, Receipt, Merchant and UserConfig tables at schema
 * version 27, and holds the Migration objects that upgrade an older on-device file to that
 * version. Room generates the concrete database class and the four DAO getters. When an older file
 * is opened with these migrations registered, Room chains them by their start and end versions and
 * runs each migrate step in turn against the raw SQLite connection. Most steps only append
 * nullable columns with ALTER TABLE. Three steps rebuild a table through a copy so that columns
 * can be removed or reordered.
 */
package com.cysafen.cbp.sps.app.shared

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.cysafen.cbp.sps.app.model.Merchant
import com.cysafen.cbp.sps.app.model.receipt.Receipt
import com.cysafen.cbp.sps.app.model.user.User
import com.cysafen.cbp.sps.app.model.user.UserConfig
import ui.MerchantDao
import ui.ReceiptDao
import ui.UserConfigDao
import ui.UserDao

/**
 * Version 27 must match the highest end version in MIGRATIONS, because Room needs a path of steps
 * from each stored version up to this number. After migrating, Room checks every table against its
 * entity class, so each column made below must match the entity's field names, types and
 * nullability. With exportSchema = false, no schema JSON is written at build time.
 */
@Database(entities = [
    User::class, Receipt::class, Merchant::class, UserConfig::class
], version = 27, exportSchema = false)
/**
 * Room generates the subclass and the bodies of the abstract DAO getters below.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun getUserDao(): UserDao
    abstract fun getReceiptDao(): ReceiptDao
    abstract fun getMerchantDao(): MerchantDao

    abstract fun getUserConfigDao(): UserConfigDao

    companion object {
        /**
         * Each object covers one from/to version pair, and Room looks them up by start and end
         * version, so the array order does not decide which runs. To change the schema, raise the
         * version in the annotation and add a Migration from the old number to the new one.
         */
        val MIGRATIONS =
            arrayOf<Migration>(
                object : Migration(1, 2) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // ADD COLUMN appends the column after the existing ones and fills it with
                        // the DEFAULT, here NULL, for every existing receipt.
                        database.execSQL("ALTER TABLE Receipt ADD COLUMN merchantContractCode TEXT DEFAULT NULL")
                        database.execSQL("ALTER TABLE Receipt ADD COLUMN merchantCategoryCode TEXT DEFAULT NULL")
                    }
                },
                object : Migration(2, 3) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // SQLite refuses to add a NOT NULL column without a non-null default, so
                        // DEFAULT 0 is required, and every existing receipt starts with isSending
                        // = 0.
                        database.execSQL("ALTER TABLE Receipt ADD COLUMN isSending INTEGER NOT NULL DEFAULT 0")
                    }
                },
                object : Migration(3, 4) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // A plain DROP TABLE without IF EXISTS needs both Product and CartProduct
                        // to be present at version 3. If either is missing, the SQL throws and
                        // opening the database fails.
                        database.execSQL("DROP TABLE Product")
                        database.execSQL("DROP TABLE CartProduct")
                    }
                },
                object : Migration(4, 5) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("ALTER TABLE Receipt ADD COLUMN loyaltyIdentifier TEXT DEFAULT NULL")
                    }
                },
                object : Migration(5, 6) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Merchant is keyed by id, and every other column is NOT NULL with no
                        // default, so an insert must supply all of them. IF NOT EXISTS lets the
                        // step pass when a Merchant table is already there, in which case that
                        // table keeps its own shape.
                        database.execSQL(
                            "CREATE TABLE IF NOT EXISTS `Merchant` (`id` INTEGER NOT NULL, " +
                                "`externalMerchantId` TEXT NOT NULL, `contractCode` TEXT NOT NULL, " +
                                "`name` TEXT NOT NULL, `address` TEXT NOT NULL, `zipCode` TEXT NOT NULL, " +
                                "`city` TEXT NOT NULL, `state` TEXT NOT NULL, `legalName` TEXT NOT NULL, " +
                                "`siret` TEXT NOT NULL, `location` TEXT NOT NULL, `categoryCode` TEXT NOT NULL, " +
                                "`countryCode` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, " +
                                "`status` TEXT NOT NULL, PRIMARY KEY(`id`))",
                        )
                    }
                },
                object : Migration(6, 7) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("ALTER TABLE Receipt ADD COLUMN userName TEXT DEFAULT NULL")
                        database.execSQL("ALTER TABLE Receipt ADD COLUMN shopName TEXT DEFAULT NULL")
                    }
                },
                object : Migration(7, 8) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN externalReference TEXT DEFAULT NULL",
                        )
                    }
                },
                object : Migration(8, 9) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN uuid TEXT DEFAULT NULL",
                        )
                        // Two tables change in this one step, so both statements must succeed for
                        // the file to reach version 9.
                        database.execSQL("ALTER TABLE User ADD COLUMN receiptUrl TEXT DEFAULT NULL")
                    }
                },
                object : Migration(9, 10) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN remoteMethod TEXT DEFAULT NULL",
                        )
                    }
                },
                object : Migration(10, 11) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN gratuity INTEGER DEFAULT NULL",
                        )
                        // UserConfig holds at most one row per user because userId is the primary
                        // key. tipsEnabled can be NOT NULL without a default only because the
                        // table is created empty here.
                        database.execSQL(
                            "CREATE TABLE IF NOT EXISTS `UserConfig` (`userId` INTEGER NOT NULL, " +
                                "`tipsEnabled` TINYINT NOT NULL, " +
                                "`tipsConfigData` TEXT DEFAULT NULL, " +
                                "PRIMARY KEY(`userId`))",
                        )
                    }
                },
                object : Migration(11, 12) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // These three preAuthorization columns are not carried into the table
                        // rebuilt in the 16 to 17 step, so any values stored in them are lost at
                        // version 17.
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN preAuthorizationStatus TEXT DEFAULT NULL",
                        )
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN preAuthorizationParent INTEGER DEFAULT NULL",
                        )
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN preAuthorizationReference TEXT DEFAULT NULL",
                        )
                    }
                },
                object : Migration(12, 13) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Appended to UserConfig after tipsConfigData, so existing configs get
                        // NULL here.
                        database.execSQL(
                            "ALTER TABLE UserConfig ADD COLUMN sendMethodsConfigData TEXT DEFAULT NULL",
                        )
                    }
                },
                object : Migration(13, 14) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // The 16 to 17 and 25 to 26 rebuilds both copy lastUpdatedAt,
                        // operationMetadata and acquirerMetadata by name, so values written to
                        // these columns survive both rebuilds.
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN lastUpdatedAt TEXT DEFAULT NULL",
                        )
                    }
                },
                object : Migration(14, 15) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN operationMetadata TEXT DEFAULT NULL",
                        )
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN acquirerMetadata TEXT DEFAULT NULL",
                        )
                    }
                },

                object : Migration(15, 16) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // The 16 to 17 rebuild keeps all six columns added here, but the 25 to 26
                        // rebuild copies none of them. Their values therefore last only from
                        // version 16 up to version 25.
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN preAuthAmount REAL DEFAULT NULL",
                        )
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN completionAmount REAL DEFAULT NULL",
                        )
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN completionDate TEXT DEFAULT NULL",
                        )
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN preAuthReference TEXT DEFAULT NULL",
                        )
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN completedBy INTEGER DEFAULT NULL",
                        )
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN preAuthOf INTEGER DEFAULT NULL",
                        )
                    }
                },
                object : Migration(16, 17) {
                    // Starts from the Receipt shape at version 16, which by then has every column
                    // appended from version 1 onward, including the three preAuthorization
                    // columns.
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Rebuilds Receipt through a copy table to change its column set
                        database.execSQL(
                            "CREATE TABLE Receipt_Backup (id INTEGER NOT NULL, " +
                                "transactionId INTEGER, userId INTEGER NOT NULL, " +
                                "merchantId INTEGER, walletId TEXT, " +
                                "merchantContractCode TEXT, merchantCategoryCode TEXT, " +
                                "amount REAL NOT NULL, currency TEXT NOT NULL, paymentMode TEXT, " +
                                "date TEXT NOT NULL, authorized INTEGER NOT NULL, " +
                                "pan TEXT, authorizationMode TEXT, authorizationCode TEXT, " +
                                "type TEXT, status TEXT, result TEXT, completionMode TEXT, " +
                                "uuid TEXT, isSaved INTEGER NOT NULL, isSending INTEGER NOT NULL, " +
                                "latitude TEXT, longitude TEXT, error TEXT, reason TEXT, " +
                                "aid TEXT, scheme TEXT, applicationLabel TEXT, refundedBy INTEGER, " +
                                "refundOf INTEGER, loyaltyIdentifier TEXT, userName TEXT, shopName TEXT,externalReference TEXT, remoteMethod TEXT, " +
                                "gratuity INTEGER, preAuthOf INTEGER, completedBy INTEGER, preAuthReference TEXT, " +
                                "preAuthAmount REAL, completionAmount REAL, completionDate TEXT, " +
                                "lastUpdatedAt TEXT, " +
                                "operationMetadata TEXT, " +
                                "acquirerMetadata TEXT, " +
                                "PRIMARY KEY (id))",
                        )
                        // INSERT ... SELECT without a column list matches by position, so this
                        // SELECT lists the columns in exactly the order of the Receipt_Backup
                        // definition. Adding a column to one list but not the other shifts every
                        // later value. preAuthorizationStatus, preAuthorizationParent and
                        // preAuthorizationReference are left out, and that is how this rebuild
                        // removes them.
                        database.execSQL(
                            "INSERT INTO Receipt_Backup SELECT " +
                                "id, transactionId, userId, merchantId, walletId, merchantContractCode," +
                                " merchantCategoryCode, amount, currency, paymentMode, date, authorized, pan, authorizationMode," +
                                " authorizationCode, type, status, result, completionMode, uuid, isSaved, isSending, latitude," +
                                " longitude, error, reason, aid, scheme, applicationLabel, refundedBy, refundOf, " +
                                "loyaltyIdentifier, userName, shopName, externalReference, remoteMethod, gratuity," +
                                " preAuthOf, completedBy, preAuthReference, preAuthAmount, completionAmount, completionDate" +
                                ", lastUpdatedAt, operationMetadata, acquirerMetadata FROM Receipt",
                        )
                        // The old table has to be dropped before the rename so that the name
                        // Receipt is free. Between these two statements no Receipt table exists.
                        database.execSQL("DROP TABLE Receipt")
                        database.execSQL("ALTER TABLE Receipt_Backup RENAME to Receipt")
                        // This change is separate from the rebuild and only appends a nullable
                        // column to UserConfig.
                        database.execSQL(
                            "ALTER TABLE UserConfig ADD COLUMN preAutoAmountHistoryData TEXT DEFAULT NULL",
                        )
                    }
                },
                object : Migration(17, 18) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Like receiptUrl, these User columns are nullable, so existing users need
                        // no values.
                        database.execSQL("ALTER TABLE User ADD COLUMN faqUrl TEXT DEFAULT NULL")
                        database.execSQL("ALTER TABLE User ADD COLUMN guideUrl TEXT DEFAULT NULL")
                    }
                },
                object : Migration(18, 19) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // This one step changes both User and UserConfig, and both must succeed
                        // for the file to reach version 19.
                        database.execSQL("ALTER TABLE User ADD COLUMN appVersionRecommended TEXT DEFAULT NULL")
                        database.execSQL("ALTER TABLE UserConfig ADD COLUMN transactionConfigData TEXT DEFAULT NULL")

                    }
                },

                object : Migration(19, 20) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // terminalId is nullable, unlike the NOT NULL columns created for Merchant
                        // at version 6.
                        database.execSQL("ALTER TABLE Merchant ADD COLUMN terminalId TEXT DEFAULT NULL")
                    }
                },

                object : Migration(20, 21) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // A file stored at version 20 has two possible first steps: this one and
                        // 20 to 22. Either route ends at 22 with the same Merchant.type and
                        // Receipt.cancellationExpiryDate columns.
                        database.execSQL("ALTER TABLE Merchant ADD COLUMN type TEXT DEFAULT NULL")
                    }
                },

                object : Migration(20, 22) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Does in one step what 20 to 21 followed by 21 to 22 does. A change to
                        // one route has to be repeated on the other, or files upgraded by
                        // different routes end up with different schemas.
                        database.execSQL("ALTER TABLE Merchant ADD COLUMN type TEXT DEFAULT NULL")
                        database.execSQL("ALTER TABLE Receipt ADD COLUMN cancellationExpiryDate TEXT DEFAULT NULL")

                    }
                },

                object : Migration(21, 22) {
                    // Runs only for databases already stored at version 21, whose Receipt table
                    // has preAuthReference since version 16.
                    override fun migrate(database: SupportSQLiteDatabase) {
                        database.execSQL("ALTER TABLE Receipt ADD COLUMN cancellationExpiryDate TEXT DEFAULT NULL")
                    }
                },

                object : Migration(22, 23) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Both columns are listed by name in the 24 to 25 rebuild, which copies
                        // their values across.
                        database.execSQL("ALTER TABLE User ADD COLUMN externalId TEXT DEFAULT NULL")
                        database.execSQL("ALTER TABLE User ADD COLUMN userIdEncrypted TEXT DEFAULT NULL")
                    }
                },

                object : Migration(23, 24) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Existing merchants get NULL for appCustomisation.
                        database.execSQL("ALTER TABLE Merchant ADD COLUMN appCustomisation TEXT DEFAULT NULL")
                    }
                },

                object : Migration(24, 25) {
                    // The copy table repeats every User column up to userIdEncrypted and adds
                    // refreshToken as the sixth column, right after token.
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Rebuilds User through a copy table; refreshToken starts out empty
                        database.execSQL("CREATE TABLE User_Backup (id INTEGER PRIMARY KEY NOT NULL, " +
                            "firstName TEXT NOT NULL, " +
                            "lastName TEXT NOT NULL, " +
                            "email TEXT NOT NULL, " +
                            "token TEXT DEFAULT NULL, " +
                            "refreshToken TEXT DEFAULT NULL, " +
                            "password TEXT DEFAULT NULL, " +
                            "role INTEGER NOT NULL, " +
                            "merchantIdsString TEXT NOT NULL, " +
                            "receiptUrl TEXT DEFAULT NULL, " +
                            "faqUrl TEXT DEFAULT NULL, " +
                            "guideUrl TEXT DEFAULT NULL, " +
                            "appVersionRecommended TEXT DEFAULT NULL, " +
                            "externalId TEXT DEFAULT NULL, " +
                            "userIdEncrypted TEXT DEFAULT NULL)")
                        // The SELECT follows the new table's column order by position, so the
                        // literal NULL in sixth place lands in refreshToken and token keeps its
                        // stored value. Because id is declared INTEGER PRIMARY KEY, it is the
                        // rowid, and the explicitly copied ids stay the same.
                        database.execSQL("INSERT INTO User_Backup SELECT " +
                            "id, " +
                            "firstName, " +
                            "lastName, " +
                            "email, " +
                            "token, " +
                            "NULL," +
                            "password, " +
                            "role, " +
                            "merchantIdsString, " +
                            "receiptUrl, " +
                            "faqUrl, " +
                            "guideUrl, " +
                            "appVersionRecommended, " +
                            "externalId, " +
                            "userIdEncrypted FROM User")
                        // Dropping User frees the name for the copy, so the column order defined
                        // above becomes the order of the live table.
                        database.execSQL("DROP TABLE User")
                        database.execSQL("ALTER TABLE User_Backup RENAME to User")
                    }

                },

                object : Migration(25, 26) {
                    // Starts at version 25, when Receipt still has the six pre-authorisation
                    // columns added at version 16 and cancellationExpiryDate added at version 22.
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Rebuilds Receipt through a copy table; the new cancellation columns start out empty
                        database.execSQL("CREATE TABLE Receipt_Backup (id INTEGER NOT NULL, " +
                            "transactionId INTEGER, userId INTEGER NOT NULL, " +
                            "merchantId INTEGER, walletId TEXT, " +
                            "merchantContractCode TEXT, merchantCategoryCode TEXT, " +
                            "amount REAL NOT NULL, currency TEXT NOT NULL, paymentMode TEXT, " +
                            "date TEXT NOT NULL, authorized INTEGER NOT NULL, " +
                            "pan TEXT, authorizationMode TEXT, authorizationCode TEXT, " +
                            "type TEXT, status TEXT, result TEXT, completionMode TEXT, " +
                            "uuid TEXT, isSaved INTEGER NOT NULL, isSending INTEGER NOT NULL, " +
                            "latitude TEXT, longitude TEXT, error TEXT, reason TEXT, " +
                            "aid TEXT, scheme TEXT, applicationLabel TEXT, refundedBy INTEGER, " +
                            "refundOf INTEGER, cancelledBy INTEGER, cancellationOf INTEGER, " +
                            "preAuthOriginalAmount REAL, preAuthOriginalDate TEXT, cancellationExpiryDate TEXT, " +
                            "loyaltyIdentifier TEXT, userName TEXT, shopName TEXT, externalReference TEXT, remoteMethod TEXT, " +
                            "gratuity INTEGER, lastUpdatedAt TEXT, " +
                            "operationMetadata TEXT, " +
                            "acquirerMetadata TEXT, " +
                            "PRIMARY KEY (id))")
                        // Columns are matched by position because there is no column list. The
                        // four NULLs fill cancelledBy, cancellationOf, preAuthOriginalAmount and
                        // preAuthOriginalDate; cancellationExpiryDate exists since version 22 and
                        // keeps its values. preAuthOf, completedBy, preAuthReference, preAuthAmount,
                        // completionAmount and completionDate are not copied, so their data is
                        // dropped with the old table.
                        database.execSQL("INSERT INTO Receipt_Backup SELECT " +
                            "id, transactionId, userId, merchantId, walletId, merchantContractCode," +
                            " merchantCategoryCode, amount, currency, paymentMode, date, authorized, pan, authorizationMode," +
                            " authorizationCode, type, status, result, completionMode, uuid, isSaved, isSending, latitude," +
                            " longitude, error, reason, aid, scheme, applicationLabel, refundedBy, refundOf, " +
                            "NULL, NULL, NULL, NULL, cancellationExpiryDate, " +
                            "loyaltyIdentifier, userName, shopName, externalReference, remoteMethod, " +
                            "gratuity, lastUpdatedAt, operationMetadata, acquirerMetadata" +
                            " FROM Receipt")
                        // Uses the same drop-then-rename order as the 16 to 17 rebuild. The
                        // platform runs the upgrade inside a transaction, so a statement that
                        // throws leaves the file at its old version.
                        database.execSQL("DROP TABLE Receipt")
                        database.execSQL("ALTER TABLE Receipt_Backup RENAME to Receipt")
                    }

                },

                object : Migration(26, 27){
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // readableStatus is appended as a nullable column. This step ends at 27,
                        // the version in the annotation, so the next schema change starts from 27.
                        database.execSQL(
                            "ALTER TABLE Receipt ADD COLUMN readableStatus TEXT DEFAULT NULL",
                        )
                    }
                },
            )
    }
}
