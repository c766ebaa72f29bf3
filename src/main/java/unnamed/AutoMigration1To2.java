package unnamed;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The {@code @AutoMigration(from = 1, to = 2)} of {@link com.app.bfb.data.AppDataBase}: version 2 added the
 * goods' {@code sceneId} and {@code adCode} (the nullable text columns listed after {@code discount},
 * before the later {@code mobile_url} (v3) and direct-commission (v4) columns).
 */
public class AutoMigration1To2 extends Migration {

    public AutoMigration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `GoodsInfo` ADD COLUMN `sceneId` TEXT DEFAULT NULL");
        database.execSQL("ALTER TABLE `GoodsInfo` ADD COLUMN `adCode` TEXT DEFAULT NULL");
    }
}
