/*
 * Declares the database access contract for the GoodsInfo table. It offers a paged read filtered
 * by itemSource and a batch insert that replaces rows on key conflict. Two deletes report how many
 * rows they removed.
 */
package unnamed;

import androidx.paging.PagingSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.app.bfb.goods.entities.GoodsInfo;

import java.util.List;

@Dao
public interface GoodsInfoDao {
    @Query("SELECT * FROM GoodsInfo WHERE itemSource = :itemSource")
    PagingSource<Integer, GoodsInfo> getPagingSourceBySource(int itemSource);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GoodsInfo> goodsList);

    @Query("DELETE FROM GoodsInfo")
    int deleteAll();

    @Query("DELETE FROM GoodsInfo WHERE itemSource = :itemSource")
    int deleteBySource(int itemSource);
}
