/*
 * Backs the abstract database with a concrete open helper, invalidation tracker, table wipe and
 * DAO accessor. Room calls createOpenHelper with its configuration, and the helper's callback
 * decides what happens on open. A new file gets the full version-4 table directly. An older file
 * is migrated and then its actual schema is compared against an in-code description of all 44
 * columns. Lifecycle hooks forward to the callbacks stored in the inherited mCallbacks list. The
 * same identity hash string is written into room_master_table and passed to RoomOpenHelper, so
 * both copies must always change together.
 */
package com.app.bfb.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AutoMigration1To2;
import unnamed.GoodsInfoDao;
import unnamed.GoodsInfoDaoImpl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Volatile so the unlocked read in getGoodsInfoDao sees a fully built DAO published by another
  // thread.
  private volatile GoodsInfoDao goodsInfoDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 given to Delegate is the version the file is opened or upgraded to, and it must match
    // the version in the @Database annotation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Creates the table in its final form, so a fresh install never runs migrations. Every
        // column, type, nullability and DEFAULT here must agree with the map in onValidateSchema.
        // directCommission and commissionType carry DEFAULT 0, just as the 3-to-4 migration adds
        // them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GoodsInfo` (`is_network_commodity` INTEGER NOT NULL, `is_precise` INTEGER NOT NULL, `page` INTEGER NOT NULL, `commodityID` TEXT NOT NULL, `commodityImg` TEXT, `originalPrice` REAL NOT NULL, `commodityName` TEXT, `shopName` TEXT, `saleVolume` TEXT, `itemSource` INTEGER NOT NULL, `useCouponPrice` REAL NOT NULL, `couponUrl` TEXT, `couponPrice` REAL NOT NULL, `couponStartTime` TEXT, `couponEndTime` TEXT, `commission` REAL NOT NULL, `isTMall` INTEGER NOT NULL, `commodityDesc` TEXT, `commodityGallery` TEXT, `tkRate` REAL NOT NULL, `assembleGroupPrice` REAL NOT NULL, `commission_rate` REAL NOT NULL, `goods_url` TEXT, `coupon_id` TEXT, `is_pdd_customer_search` INTEGER NOT NULL, `search_id` TEXT, `goods_text` TEXT, `share_template` TEXT, `goods_sign` TEXT, `zs_duo_id` TEXT, `isCompare` INTEGER NOT NULL, `compareText` TEXT, `compareCountdownTime` INTEGER NOT NULL, `oldCommission` REAL NOT NULL, `mini_original_id` TEXT, `mini_original_path` TEXT, `goodsDetailPictures` TEXT, `discount` TEXT, `sceneId` TEXT, `adCode` TEXT, `mobile_url` TEXT, `directCommission` REAL NOT NULL DEFAULT 0, `commissionType` INTEGER NOT NULL DEFAULT 0, `directCommissionTip` TEXT, PRIMARY KEY(`commodityID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash that RoomOpenHelper reads on later opens and
        // compares with the hash passed in below. A mismatch there stops the open rather than
        // using a schema it does not know.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '26fdc20e937e4a0945f7f7bb3909a9bd')");
      }

      // Used when the table is rebuilt instead of migrated. The only table is dropped, and each
      // registered callback is told through onDestructiveMigration.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `GoodsInfo`");
        // mCallbacks is null when no callbacks were added, so every loop over it checks for null
        // first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file and only forwards to the registered
      // callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set up before user callbacks run, so a
        // callback that queries or observes sees a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before migrations alter tables, although this
        // schema declares no FTS table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 44 equals the number of columns put below.
        final HashMap<String, TableInfo.Column> _columnsGoodsInfo = new HashMap<String, TableInfo.Column>(44);
        _columnsGoodsInfo.put("is_network_commodity", new TableInfo.Column("is_network_commodity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("is_precise", new TableInfo.Column("is_precise", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // commodityID is the only column with a primary-key position, 1, which matches PRIMARY
        // KEY(`commodityID`). Every other column uses 0.
        _columnsGoodsInfo.put("commodityID", new TableInfo.Column("commodityID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("commodityImg", new TableInfo.Column("commodityImg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("originalPrice", new TableInfo.Column("originalPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("commodityName", new TableInfo.Column("commodityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("shopName", new TableInfo.Column("shopName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("saleVolume", new TableInfo.Column("saleVolume", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("itemSource", new TableInfo.Column("itemSource", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("useCouponPrice", new TableInfo.Column("useCouponPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("couponUrl", new TableInfo.Column("couponUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("couponPrice", new TableInfo.Column("couponPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("couponStartTime", new TableInfo.Column("couponStartTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("couponEndTime", new TableInfo.Column("couponEndTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("commission", new TableInfo.Column("commission", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("isTMall", new TableInfo.Column("isTMall", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("commodityDesc", new TableInfo.Column("commodityDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("commodityGallery", new TableInfo.Column("commodityGallery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("tkRate", new TableInfo.Column("tkRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("assembleGroupPrice", new TableInfo.Column("assembleGroupPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("commission_rate", new TableInfo.Column("commission_rate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("goods_url", new TableInfo.Column("goods_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("coupon_id", new TableInfo.Column("coupon_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("is_pdd_customer_search", new TableInfo.Column("is_pdd_customer_search", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("search_id", new TableInfo.Column("search_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("goods_text", new TableInfo.Column("goods_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("share_template", new TableInfo.Column("share_template", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("goods_sign", new TableInfo.Column("goods_sign", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("zs_duo_id", new TableInfo.Column("zs_duo_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("isCompare", new TableInfo.Column("isCompare", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("compareText", new TableInfo.Column("compareText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("compareCountdownTime", new TableInfo.Column("compareCountdownTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("oldCommission", new TableInfo.Column("oldCommission", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("mini_original_id", new TableInfo.Column("mini_original_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("mini_original_path", new TableInfo.Column("mini_original_path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("goodsDetailPictures", new TableInfo.Column("goodsDetailPictures", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("discount", new TableInfo.Column("discount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("sceneId", new TableInfo.Column("sceneId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("adCode", new TableInfo.Column("adCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("mobile_url", new TableInfo.Column("mobile_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default "0" mirrors DEFAULT 0 in the CREATE statement and in the 3-to-4 migration,
        // so migrated and fresh tables describe the same column.
        _columnsGoodsInfo.put("directCommission", new TableInfo.Column("directCommission", "REAL", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("commissionType", new TableInfo.Column("commissionType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGoodsInfo.put("directCommissionTip", new TableInfo.Column("directCommissionTip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The entity declares no foreign keys or indices, so both sets are empty and an index
        // found on disk would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGoodsInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGoodsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGoodsInfo = new TableInfo("GoodsInfo", _columnsGoodsInfo, _foreignKeysGoodsInfo, _indicesGoodsInfo);
        final TableInfo _existingGoodsInfo = TableInfo.read(_db, "GoodsInfo");
        if (! _infoGoodsInfo.equals(_existingGoodsInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "GoodsInfo(com.app.bfb.goods.entities.GoodsInfo).\n"
                  + " Expected:\n" + _infoGoodsInfo + "\n"
                  + " Found:\n" + _existingGoodsInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "26fdc20e937e4a0945f7f7bb3909a9bd", "71ef85981dabe618f9d8165fbd1f11b6");
    // Binds the open callback to the file name and context from Room's configuration, then lets
    // the configured factory build the helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so the only thing observed is writes to
    // GoodsInfo, which trigger observer notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GoodsInfo");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, and endTransaction in finally always closes it, even
      // when the delete throws.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GoodsInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the deletion back into the main database file before it is
      // compacted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so when this wipe runs within an outer
      // transaction the compaction is skipped and only the rows are removed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the type converters the DAO implementation needs, keyed by the DAO interface, so Room
    // can check they were supplied.
    _typeConvertersMap.put(GoodsInfoDao.class, GoodsInfoDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // The single automatic migration needs no spec class, so the set is empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Only the 1-to-2 step is automatic, matching the @AutoMigration annotation. The 2-to-3 and
    // 3-to-4 steps are the hand-written Migration fields.
    return Arrays.asList(new AutoMigration1To2());
  }

  @Override
  public GoodsInfoDao getGoodsInfoDao() {
    // Double-checked locking. The first call finds null, takes the lock and builds the DAO once.
    // Later calls return the cached instance without locking. The second null check inside the
    // lock stops two racing threads from each building one.
    if (goodsInfoDao != null) {
      return goodsInfoDao;
    } else {
      synchronized(this) {
        if(goodsInfoDao == null) {
          goodsInfoDao = new GoodsInfoDaoImpl(this);
        }
        return goodsInfoDao;
      }
    }
  }
}
