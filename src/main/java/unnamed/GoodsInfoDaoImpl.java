/*
 * Implements GoodsInfoDao on a RoomDatabase using fixed SQL. Inserts bind each GoodsInfo field
 * into a 44-column INSERT OR REPLACE statement, the deletes reuse shared compiled statements, and
 * the paged query maps cursor rows back into GoodsInfo objects. Each write runs inside its own
 * transaction, which is committed only if its statement finishes without throwing, and each shared
 * statement is released in a finally block. The insert's column order and bind indexes must stay
 * in step, while reads look columns up by name, so both sides change together when GoodsInfo gains
 * or loses a column.
 */
package unnamed;

import android.database.Cursor;

import androidx.paging.PagingSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.app.bfb.goods.entities.GoodsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GoodsInfoDaoImpl implements GoodsInfoDao {
  // Database that every statement and transaction in this class runs against; it is set once by
  // the constructor.
  private final RoomDatabase __db;

  // Holds the insert SQL and the per-entity bind logic defined in the constructor; insertAll hands
  // it the whole list at once.
  private final EntityInsertionAdapter<GoodsInfo> __insertionAdapterOfGoodsInfo;

  // Reusable compiled DELETE of all rows; each acquire must be paired with a release, as deleteAll
  // does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable compiled DELETE filtered by itemSource; its single placeholder is rebound on every
  // deleteBySource call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySource;

  // Builds the three statement holders shared by the write methods; only their SQL text and
  // binding logic are defined here, and no query runs during construction.
  public GoodsInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Because the statement uses INSERT OR REPLACE, a row whose key collides with a stored row
    // replaces that row instead of failing, so saving the same goods twice leaves a single row.
    this.__insertionAdapterOfGoodsInfo = new EntityInsertionAdapter<GoodsInfo>(__db) {
      @Override
      public String createQuery() {
        // The order of this column list gives each ? its meaning: position 1 is
        // is_network_commodity, 10 is itemSource, 19 is commodityGallery and 44 is
        // directCommissionTip, matching the bind indexes below one for one.
        return "INSERT OR REPLACE INTO `GoodsInfo` (`is_network_commodity`,`is_precise`,`page`,`commodityID`,`commodityImg`,`originalPrice`,`commodityName`,`shopName`,`saleVolume`,`itemSource`,`useCouponPrice`,`couponUrl`,`couponPrice`,`couponStartTime`,`couponEndTime`,`commission`,`isTMall`,`commodityDesc`,`commodityGallery`,`tkRate`,`assembleGroupPrice`,`commission_rate`,`goods_url`,`coupon_id`,`is_pdd_customer_search`,`search_id`,`goods_text`,`share_template`,`goods_sign`,`zs_duo_id`,`isCompare`,`compareText`,`compareCountdownTime`,`oldCommission`,`mini_original_id`,`mini_original_path`,`goodsDetailPictures`,`discount`,`sceneId`,`adCode`,`mobile_url`,`directCommission`,`commissionType`,`directCommissionTip`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GoodsInfo value) {
        GoodsInfo entity = (GoodsInfo) value;
        stmt.bindLong(1, entity.is_network_commodity);
        stmt.bindLong(2, entity.is_precise);
        stmt.bindLong(3, entity.page);
        if (entity.commodityID == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.commodityID);
        }
        if (entity.commodityImg == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.commodityImg);
        }
        stmt.bindDouble(6, entity.originalPrice);
        if (entity.commodityName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.commodityName);
        }
        if (entity.shopName == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.shopName);
        }
        if (entity.saleVolume == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, entity.saleVolume);
        }
        // itemSource goes to column 10; this is the value that the paged query and deleteBySource
        // filter on.
        stmt.bindLong(10, entity.itemSource);
        // useCouponPrice, commission and isTMall are read through getters here and written back
        // through setters in convertRows, unlike the other fields, which are accessed directly.
        stmt.bindDouble(11, entity.getUseCouponPrice());
        if (entity.couponUrl == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.couponUrl);
        }
        stmt.bindDouble(13, entity.couponPrice);
        if (entity.couponStartTime == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.couponStartTime);
        }
        if (entity.couponEndTime == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.couponEndTime);
        }
        stmt.bindDouble(16, entity.getCommission());
        stmt.bindLong(17, entity.getIsTMall());
        if (entity.commodityDesc == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.commodityDesc);
        }
        final String _tmp;
        // The gallery list is stored as a single text column: GoodsListConverter.toJson turns it
        // into a string, and a null result is stored as NULL; convertRows reverses this with
        // fromJson.
        _tmp = GoodsListConverter.toJson(entity.commodityGallery);
        if (_tmp == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp);
        }
        stmt.bindDouble(20, entity.tkRate);
        stmt.bindDouble(21, entity.assembleGroupPrice);
        stmt.bindDouble(22, entity.commission_rate);
        if (entity.goods_url == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, entity.goods_url);
        }
        if (entity.coupon_id == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, entity.coupon_id);
        }
        // Like is_network_commodity and is_precise, this flag is stored as a plain integer column,
        // with no boolean conversion.
        stmt.bindLong(25, entity.is_pdd_customer_search);
        if (entity.search_id == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, entity.search_id);
        }
        if (entity.goods_text == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, entity.goods_text);
        }
        if (entity.share_template == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, entity.share_template);
        }
        if (entity.goods_sign == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, entity.goods_sign);
        }
        if (entity.zs_duo_id == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, entity.zs_duo_id);
        }
        final int _tmp_1;
        // The boolean isCompare is stored as an integer, true as 1 and false as 0; convertRows
        // reads back any nonzero value as true.
        _tmp_1 = entity.isCompare ? 1 : 0;
        stmt.bindLong(31, _tmp_1);
        if (entity.compareText == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, entity.compareText);
        }
        stmt.bindLong(33, entity.compareCountdownTime);
        stmt.bindDouble(34, entity.oldCommission);
        if (entity.mini_original_id == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, entity.mini_original_id);
        }
        if (entity.mini_original_path == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, entity.mini_original_path);
        }
        final String _tmp_2;
        // Detail pictures take the same string conversion as the gallery, landing in column 37.
        _tmp_2 = GoodsListConverter.toJson(entity.goodsDetailPictures);
        if (_tmp_2 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, _tmp_2);
        }
        if (entity.discount == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, entity.discount);
        }
        if (entity.sceneId == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, entity.sceneId);
        }
        if (entity.adCode == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, entity.adCode);
        }
        if (entity.mobile_url == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, entity.mobile_url);
        }
        stmt.bindDouble(42, entity.directCommission);
        // commissionType is bound as an integer and read back with getInt in convertRows.
        stmt.bindLong(43, entity.commissionType);
        if (entity.directCommissionTip == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, entity.directCommissionTip);
        }
      }
    };
    // Shared statement for deleteAll; its SQL has no placeholders, so nothing is bound before it
    // runs.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GoodsInfo";
        return _query;
      }
    };
    // Shared statement for deleteBySource; its one placeholder receives the itemSource value after
    // each acquire.
    this.__preparedStmtOfDeleteBySource = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM GoodsInfo WHERE itemSource = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<GoodsInfo> goodsList) {
    // Throws if the calling thread is inside a suspending transaction, since this method opens its
    // own blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGoodsInfo.insert(goodsList);
      // Marks the transaction for commit; without this call endTransaction would roll every
      // inserted row back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even when an insert throws, ending the transaction; one not marked successful is
      // rolled back here.
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in finally after it
    // ends, so a failure in between still returns it for the next caller.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, which becomes the method's result
      // once the commit is marked.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteBySource(final int itemSource) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySource.acquire();
    int _argIndex = 1;
    // Binds the filter to index 1, the only placeholder; the int widens to a long for binding.
    _stmt.bindLong(_argIndex, itemSource);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction before releasing the statement, in the same order as deleteAll.
      __db.endTransaction();
      __preparedStmtOfDeleteBySource.release(_stmt);
    }
  }

  @Override
  public PagingSource<Integer, GoodsInfo> getPagingSourceBySource(final int itemSource) {
    final String _sql = "SELECT * FROM GoodsInfo WHERE itemSource = ?";
    // Takes a pooled query object sized for one argument; the count must match the number of ?
    // placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemSource);
    // Only row conversion is supplied here; counting, page offsets and invalidation come from
    // LimitOffsetPagingSource.
    return new LimitOffsetPagingSource<GoodsInfo>(_statement, __db, "GoodsInfo") {
      @Override
      public List<GoodsInfo> convertRows(Cursor cursor) {
        final int _cursorIndexOfIsNetworkCommodity = CursorUtil.getColumnIndexOrThrow(cursor, "is_network_commodity");
        final int _cursorIndexOfIsPrecise = CursorUtil.getColumnIndexOrThrow(cursor, "is_precise");
        final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(cursor, "page");
        final int _cursorIndexOfCommodityID = CursorUtil.getColumnIndexOrThrow(cursor, "commodityID");
        final int _cursorIndexOfCommodityImg = CursorUtil.getColumnIndexOrThrow(cursor, "commodityImg");
        final int _cursorIndexOfOriginalPrice = CursorUtil.getColumnIndexOrThrow(cursor, "originalPrice");
        final int _cursorIndexOfCommodityName = CursorUtil.getColumnIndexOrThrow(cursor, "commodityName");
        final int _cursorIndexOfShopName = CursorUtil.getColumnIndexOrThrow(cursor, "shopName");
        final int _cursorIndexOfSaleVolume = CursorUtil.getColumnIndexOrThrow(cursor, "saleVolume");
        final int _cursorIndexOfItemSource = CursorUtil.getColumnIndexOrThrow(cursor, "itemSource");
        final int _cursorIndexOfUseCouponPrice = CursorUtil.getColumnIndexOrThrow(cursor, "useCouponPrice");
        final int _cursorIndexOfCouponUrl = CursorUtil.getColumnIndexOrThrow(cursor, "couponUrl");
        final int _cursorIndexOfCouponPrice = CursorUtil.getColumnIndexOrThrow(cursor, "couponPrice");
        final int _cursorIndexOfCouponStartTime = CursorUtil.getColumnIndexOrThrow(cursor, "couponStartTime");
        final int _cursorIndexOfCouponEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "couponEndTime");
        final int _cursorIndexOfCommission = CursorUtil.getColumnIndexOrThrow(cursor, "commission");
        final int _cursorIndexOfIsTMall = CursorUtil.getColumnIndexOrThrow(cursor, "isTMall");
        final int _cursorIndexOfCommodityDesc = CursorUtil.getColumnIndexOrThrow(cursor, "commodityDesc");
        final int _cursorIndexOfCommodityGallery = CursorUtil.getColumnIndexOrThrow(cursor, "commodityGallery");
        final int _cursorIndexOfTkRate = CursorUtil.getColumnIndexOrThrow(cursor, "tkRate");
        final int _cursorIndexOfAssembleGroupPrice = CursorUtil.getColumnIndexOrThrow(cursor, "assembleGroupPrice");
        final int _cursorIndexOfCommissionRate = CursorUtil.getColumnIndexOrThrow(cursor, "commission_rate");
        final int _cursorIndexOfGoodsUrl = CursorUtil.getColumnIndexOrThrow(cursor, "goods_url");
        final int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(cursor, "coupon_id");
        final int _cursorIndexOfIsPddCustomerSearch = CursorUtil.getColumnIndexOrThrow(cursor, "is_pdd_customer_search");
        final int _cursorIndexOfSearchId = CursorUtil.getColumnIndexOrThrow(cursor, "search_id");
        final int _cursorIndexOfGoodsText = CursorUtil.getColumnIndexOrThrow(cursor, "goods_text");
        final int _cursorIndexOfShareTemplate = CursorUtil.getColumnIndexOrThrow(cursor, "share_template");
        final int _cursorIndexOfGoodsSign = CursorUtil.getColumnIndexOrThrow(cursor, "goods_sign");
        final int _cursorIndexOfZsDuoId = CursorUtil.getColumnIndexOrThrow(cursor, "zs_duo_id");
        final int _cursorIndexOfIsCompare = CursorUtil.getColumnIndexOrThrow(cursor, "isCompare");
        final int _cursorIndexOfCompareText = CursorUtil.getColumnIndexOrThrow(cursor, "compareText");
        final int _cursorIndexOfCompareCountdownTime = CursorUtil.getColumnIndexOrThrow(cursor, "compareCountdownTime");
        final int _cursorIndexOfOldCommission = CursorUtil.getColumnIndexOrThrow(cursor, "oldCommission");
        final int _cursorIndexOfMiniOriginalId = CursorUtil.getColumnIndexOrThrow(cursor, "mini_original_id");
        final int _cursorIndexOfMiniOriginalPath = CursorUtil.getColumnIndexOrThrow(cursor, "mini_original_path");
        final int _cursorIndexOfGoodsDetailPictures = CursorUtil.getColumnIndexOrThrow(cursor, "goodsDetailPictures");
        final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(cursor, "discount");
        final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(cursor, "sceneId");
        final int _cursorIndexOfAdCode = CursorUtil.getColumnIndexOrThrow(cursor, "adCode");
        final int _cursorIndexOfMobileUrl = CursorUtil.getColumnIndexOrThrow(cursor, "mobile_url");
        final int _cursorIndexOfDirectCommission = CursorUtil.getColumnIndexOrThrow(cursor, "directCommission");
        final int _cursorIndexOfCommissionType = CursorUtil.getColumnIndexOrThrow(cursor, "commissionType");
        final int _cursorIndexOfDirectCommissionTip = CursorUtil.getColumnIndexOrThrow(cursor, "directCommissionTip");
        // The list is presized to the page's row count, and the loop advances the cursor to its
        // end, adding one object per row.
        final List<GoodsInfo> _result = new ArrayList<GoodsInfo>(cursor.getCount());
        while (cursor.moveToNext()) {
          final GoodsInfo _item;
          // A fresh object is filled field by field; nullable text columns are checked with isNull
          // so that SQL NULL becomes a Java null.
          _item = new GoodsInfo();
          _item.is_network_commodity = cursor.getInt(_cursorIndexOfIsNetworkCommodity);
          _item.is_precise = cursor.getInt(_cursorIndexOfIsPrecise);
          _item.page = cursor.getInt(_cursorIndexOfPage);
          if (cursor.isNull(_cursorIndexOfCommodityID)) {
            _item.commodityID = null;
          } else {
            _item.commodityID = cursor.getString(_cursorIndexOfCommodityID);
          }
          if (cursor.isNull(_cursorIndexOfCommodityImg)) {
            _item.commodityImg = null;
          } else {
            _item.commodityImg = cursor.getString(_cursorIndexOfCommodityImg);
          }
          // Numeric columns are read without an isNull check, unlike the text columns around them.
          _item.originalPrice = cursor.getDouble(_cursorIndexOfOriginalPrice);
          if (cursor.isNull(_cursorIndexOfCommodityName)) {
            _item.commodityName = null;
          } else {
            _item.commodityName = cursor.getString(_cursorIndexOfCommodityName);
          }
          if (cursor.isNull(_cursorIndexOfShopName)) {
            _item.shopName = null;
          } else {
            _item.shopName = cursor.getString(_cursorIndexOfShopName);
          }
          if (cursor.isNull(_cursorIndexOfSaleVolume)) {
            _item.saleVolume = null;
          } else {
            _item.saleVolume = cursor.getString(_cursorIndexOfSaleVolume);
          }
          _item.itemSource = cursor.getInt(_cursorIndexOfItemSource);
          // Setters are used for useCouponPrice, commission and isTMall, mirroring the getters
          // used when binding them.
          _item.setUseCouponPrice(cursor.getDouble(_cursorIndexOfUseCouponPrice));
          if (cursor.isNull(_cursorIndexOfCouponUrl)) {
            _item.couponUrl = null;
          } else {
            _item.couponUrl = cursor.getString(_cursorIndexOfCouponUrl);
          }
          _item.couponPrice = cursor.getDouble(_cursorIndexOfCouponPrice);
          if (cursor.isNull(_cursorIndexOfCouponStartTime)) {
            _item.couponStartTime = null;
          } else {
            _item.couponStartTime = cursor.getString(_cursorIndexOfCouponStartTime);
          }
          if (cursor.isNull(_cursorIndexOfCouponEndTime)) {
            _item.couponEndTime = null;
          } else {
            _item.couponEndTime = cursor.getString(_cursorIndexOfCouponEndTime);
          }
          _item.setCommission(cursor.getDouble(_cursorIndexOfCommission));
          _item.setIsTMall(cursor.getInt(_cursorIndexOfIsTMall));
          if (cursor.isNull(_cursorIndexOfCommodityDesc)) {
            _item.commodityDesc = null;
          } else {
            _item.commodityDesc = cursor.getString(_cursorIndexOfCommodityDesc);
          }
          final String _tmp;
          if (cursor.isNull(_cursorIndexOfCommodityGallery)) {
            _tmp = null;
          } else {
            _tmp = cursor.getString(_cursorIndexOfCommodityGallery);
          }
          // The gallery text, or null, goes to GoodsListConverter.fromJson to rebuild the list
          // that bind stored at position 19.
          _item.commodityGallery = GoodsListConverter.fromJson(_tmp);
          _item.tkRate = cursor.getDouble(_cursorIndexOfTkRate);
          _item.assembleGroupPrice = cursor.getDouble(_cursorIndexOfAssembleGroupPrice);
          _item.commission_rate = cursor.getDouble(_cursorIndexOfCommissionRate);
          if (cursor.isNull(_cursorIndexOfGoodsUrl)) {
            _item.goods_url = null;
          } else {
            _item.goods_url = cursor.getString(_cursorIndexOfGoodsUrl);
          }
          if (cursor.isNull(_cursorIndexOfCouponId)) {
            _item.coupon_id = null;
          } else {
            _item.coupon_id = cursor.getString(_cursorIndexOfCouponId);
          }
          _item.is_pdd_customer_search = cursor.getInt(_cursorIndexOfIsPddCustomerSearch);
          if (cursor.isNull(_cursorIndexOfSearchId)) {
            _item.search_id = null;
          } else {
            _item.search_id = cursor.getString(_cursorIndexOfSearchId);
          }
          if (cursor.isNull(_cursorIndexOfGoodsText)) {
            _item.goods_text = null;
          } else {
            _item.goods_text = cursor.getString(_cursorIndexOfGoodsText);
          }
          if (cursor.isNull(_cursorIndexOfShareTemplate)) {
            _item.share_template = null;
          } else {
            _item.share_template = cursor.getString(_cursorIndexOfShareTemplate);
          }
          if (cursor.isNull(_cursorIndexOfGoodsSign)) {
            _item.goods_sign = null;
          } else {
            _item.goods_sign = cursor.getString(_cursorIndexOfGoodsSign);
          }
          if (cursor.isNull(_cursorIndexOfZsDuoId)) {
            _item.zs_duo_id = null;
          } else {
            _item.zs_duo_id = cursor.getString(_cursorIndexOfZsDuoId);
          }
          final int _tmp_1;
          _tmp_1 = cursor.getInt(_cursorIndexOfIsCompare);
          // Any nonzero stored value becomes true, so the 1 written by bind reads back as true and
          // 0 as false.
          _item.isCompare = _tmp_1 != 0;
          if (cursor.isNull(_cursorIndexOfCompareText)) {
            _item.compareText = null;
          } else {
            _item.compareText = cursor.getString(_cursorIndexOfCompareText);
          }
          _item.compareCountdownTime = cursor.getInt(_cursorIndexOfCompareCountdownTime);
          _item.oldCommission = cursor.getDouble(_cursorIndexOfOldCommission);
          if (cursor.isNull(_cursorIndexOfMiniOriginalId)) {
            _item.mini_original_id = null;
          } else {
            _item.mini_original_id = cursor.getString(_cursorIndexOfMiniOriginalId);
          }
          if (cursor.isNull(_cursorIndexOfMiniOriginalPath)) {
            _item.mini_original_path = null;
          } else {
            _item.mini_original_path = cursor.getString(_cursorIndexOfMiniOriginalPath);
          }
          final String _tmp_2;
          if (cursor.isNull(_cursorIndexOfGoodsDetailPictures)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = cursor.getString(_cursorIndexOfGoodsDetailPictures);
          }
          // Detail pictures are rebuilt the same way as the gallery, from the goodsDetailPictures
          // column.
          _item.goodsDetailPictures = GoodsListConverter.fromJson(_tmp_2);
          if (cursor.isNull(_cursorIndexOfDiscount)) {
            _item.discount = null;
          } else {
            _item.discount = cursor.getString(_cursorIndexOfDiscount);
          }
          if (cursor.isNull(_cursorIndexOfSceneId)) {
            _item.sceneId = null;
          } else {
            _item.sceneId = cursor.getString(_cursorIndexOfSceneId);
          }
          if (cursor.isNull(_cursorIndexOfAdCode)) {
            _item.adCode = null;
          } else {
            _item.adCode = cursor.getString(_cursorIndexOfAdCode);
          }
          if (cursor.isNull(_cursorIndexOfMobileUrl)) {
            _item.mobile_url = null;
          } else {
            _item.mobile_url = cursor.getString(_cursorIndexOfMobileUrl);
          }
          _item.directCommission = cursor.getDouble(_cursorIndexOfDirectCommission);
          _item.commissionType = cursor.getInt(_cursorIndexOfCommissionType);
          if (cursor.isNull(_cursorIndexOfDirectCommissionTip)) {
            _item.directCommissionTip = null;
          } else {
            _item.directCommissionTip = cursor.getString(_cursorIndexOfDirectCommissionTip);
          }
          _result.add(_item);
        }
        // When the page has no rows, the loop never runs and an empty list is returned.
        return _result;
      }
    };
  }

  // Reports that this class needs no type-converter instances from the database;
  // GoodsListConverter is called only through static methods.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
