/*
 * Moves the Room database from schema 28 to 29 by rebuilding the Locations table with new column
 * definitions, since SQLite cannot change a column's constraints in place.
 */
package ru.zenrenix.www.core.data.database;

import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

final class AppDatabase_AutoMigration_28_29_Impl extends Migration {
  public AppDatabase_AutoMigration_28_29_Impl() {
    super(28, 29);
  }

  @Override
  public void migrate(final SupportSQLiteDatabase db) {
    db.execSQL("CREATE TABLE IF NOT EXISTS `_new_Locations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `provider` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `time` INTEGER NOT NULL, `speed` REAL NOT NULL, `bearing` REAL NOT NULL, `satellites` INTEGER NOT NULL, `altitude` REAL NOT NULL DEFAULT 0.0, `accuracy` REAL NOT NULL DEFAULT 0, `orderStatus` INTEGER NOT NULL DEFAULT NONE, FOREIGN KEY(`userId`) REFERENCES `Users`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
    // Copies all twelve columns, so existing rows keep their ids; this must run before the old
    // table is dropped.
    db.execSQL("INSERT INTO `_new_Locations` (`id`,`userId`,`provider`,`latitude`,`longitude`,`time`,`speed`,`bearing`,`satellites`,`altitude`,`accuracy`,`orderStatus`) SELECT `id`,`userId`,`provider`,`latitude`,`longitude`,`time`,`speed`,`bearing`,`satellites`,`altitude`,`accuracy`,`orderStatus` FROM `Locations`");
    db.execSQL("DROP TABLE `Locations`");
    db.execSQL("ALTER TABLE `_new_Locations` RENAME TO `Locations`");
    // Dropping the old table also dropped its index, so the userId index is recreated on the
    // renamed table. foreignKeyCheck then fails the migration if any copied row's userId has no
    // matching Users id.
    db.execSQL("CREATE INDEX IF NOT EXISTS `index_Locations_userId` ON `Locations` (`userId`)");
    DBUtil.foreignKeyCheck(db, "Locations");
  }
}
