/*
 * Keeps the app's local data in three stores behind LocalDataSource. Recent search strings live in
 * five SQLite tables reached through SeekDatabaseHelper. Per-user records and browsing paths live
 * in ObjectBox, and cached goods pages live in a Room database. Each SQLite method opens a
 * database, queries and closes it within the call, so no handle is shared between calls. The user
 * info, income and tools records are looked up by the current user id from LoginChecker, and saves
 * reuse the stored boxID. Reads of ObjectBox records return cold Observables that query only when
 * subscribed.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.paging.PagingSource;
import androidx.room.Room;

import com.app.bfb.R;
import com.app.bfb.base.entities.BasicInfo;
import com.app.bfb.base.entities.BasicResult;
import com.app.bfb.base.entities.MetaBean;
import com.app.bfb.data.AppDataBase;
import com.app.bfb.goods.entities.GoodsInfo;
import com.app.bfb.start_up.entities.HomeTypeSettingInfo;
import com.app.bfb.start_up.entities.UserPathInfo;
import com.app.bfb.user_setting.entities.MyAppsBean;
import com.app.bfb.user_setting.entities.MyAppsObjectBoxBean;
import com.app.bfb.user_setting.entities.MyAppsObjectBoxBean_;
import com.app.bfb.user_setting.entities.UsersInfoReal;
import com.app.bfb.user_setting.entities.UsersInfoReal_;
import com.app.bfb.wallet.entities.LastMonthIncome;
import com.app.bfb.wallet.entities.LastMonthIncome_;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class LocalDataStore implements LocalDataSource{
	/**
	 * Cap for seek_records and seek_faddish_goods. It is enforced after each insert by id
	 * arithmetic, not by row count.
	 */
	private static final int RECORD_LIMIT = 20;
	/**
	 * Cap for find_indent_records, enforced by deleting every row past the newest ten.
	 */
	private static final int FIND_INDENT_LIMIT = 10;
	/**
	 * Cap shared by seek_indent_records and seek_income_detail.
	 */
	private static final int SEEK_LIMIT = 20;

	private Context context;
	private SeekDatabaseHelper dbHelper;
	/**
	 * Stays null if building it throws in the constructor, which is why each ObjectBox method
	 * checks it before use.
	 */
	private BoxStore boxStore;
	/**
	 * Stays null if the Room build throws; the goods methods use it without a null check.
	 */
	private AppDataBase database;

	/**
	 * Only the SQLite helper is created outside the try, so the search-history methods work even
	 * when Room or ObjectBox fail to build.
	 */
	public LocalDataStore(Context context) {
		this.context = context;
		dbHelper = new SeekDatabaseHelper(context);
		try {
			// When no migration path reaches the current version, Room drops and recreates the
			// tables, so cached goods can be lost rather than failing to open.
			database = Room.databaseBuilder(context, AppDataBase.class, "akb-db")
					.addMigrations(AppDataBase.migration2To3, AppDataBase.migration3To4)
					.fallbackToDestructiveMigration()
					.build();

			// Built after Room, so an exception from the Room build skips this line too and leaves
			// both stores null. Catching LinkageError, such as UnsatisfiedLinkError, keeps a
			// native load failure from ending construction.
			boxStore = BoxStoreFactory.createBoxStore().androidContext(context).build();
		} catch (Exception | LinkageError e) {
			e.printStackTrace();
			// The failure is sent to the crash reporter, and the object is still returned partly
			// initialized.
			CrashReport.postCatchedException(e);
		}
	}


	/**
	 * Fallback list that getMyAppsObservable emits when the current user has no saved record. It
	 * holds four entries, each with choose set to 5. imgNew carries the mipmap resource id turned
	 * into a decimal string, not an image address.
	 */
	public static List<MyAppsBean> defaultMyApps() {
		List<MyAppsBean> list = new ArrayList<>();

		// The variable is reassigned to a fresh MyAppsBean before each block, so the list holds
		// four distinct objects.
		MyAppsBean bean = new MyAppsBean();
		bean.choose = 5;
		bean.url = "https://www.shop.example/quickLogin";
		bean.imgNew = String.valueOf(R.mipmap.img_my_apps_quick_login1);
		bean.title = "快捷登录";
		list.add(bean);

		bean = new MyAppsBean();
		bean.choose = 5;
		bean.url = "https://www.shop.example/findMyOrder";
		bean.imgNew = String.valueOf(R.mipmap.img_my_apps_find_order1);
		bean.title = "找回订单";
		list.add(bean);

		bean = new MyAppsBean();
		bean.choose = 5;
		bean.url = "https://www.shop.example/authorizationManagement";
		bean.imgNew = String.valueOf(R.mipmap.img_my_apps_auth1);
		bean.title = "淘宝授权";
		list.add(bean);

		bean = new MyAppsBean();
		bean.choose = 5;
		bean.url = "https://www.shop.example/browseHistory";
		bean.imgNew = String.valueOf(R.mipmap.img_my_apps_browse_history1);
		bean.title = "浏览记录";
		list.add(bean);

		return list;
	}


	/**
	 * 商品搜索的历史记录
	 */

	@Override
	public boolean hasSearchEntry(String key) {
		// The key is bound as a where argument and compared exactly. Any matching row makes the
		// result true.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"seek_records", // table name
				null, // all columns
				"name = ?", // where
				new String[]{key}, // where arguments
				null, null, null
		);
		boolean has = cursor.moveToNext();
		cursor.close();
		db.close();
		return has;
	}

	@Override
	public void addSearchEntry(String key) {
		// Unlike the order, find-order and income variants, this one does not remove an existing
		// row with the same name first, so a repeated key appears twice in the history.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put("name", key);
		db.insert("seek_records",
				null,
				cv);
		// Sorted newest first, so the first row carries the highest id, which is used as the
		// anchor for pruning.
		Cursor cursor = db.query(
				"seek_records",
				new String[] {"id"},
				null, null, null, null,
				"id desc"
		);
		// 只保留最新的 RECORD_LIMIT 条记录
		if (cursor.getCount() > RECORD_LIMIT) {
			cursor.moveToFirst();
			int lastId = cursor.getInt(cursor.getColumnIndex("id"));
			// Keeps ids within RECORD_LIMIT of the newest one. For example, with newest id 25 the
			// bound is 25 - 20 + 1 = 6, so ids 1 to 5 are deleted and 6 to 25 stay. If ids in that
			// range are missing, fewer than 20 rows remain.
			db.delete(
					"seek_records",
					"id < ?",
					new String[] {String.valueOf(lastId - RECORD_LIMIT + 1)}
			);
		}
		cursor.close();
		db.close();
	}

	@Override
	public void clearSearchEntries() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("seek_records", null, null);
		db.close();
	}

	@Override
	public List<String> getSearchEntries() {
		// Returns names newest first, or an empty list when the table is empty.
		List<String> entrys = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"seek_records", // table name
				null, // all columns
				null, null, null, null, // no filter
				"id desc" // order
		);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			entrys.add(name);
		}
		cursor.close();
		db.close();
		return entrys;
	}

	/**
	 * 找回订单的历史记录
	 */

	@Override
	public boolean hasFindOrderEntry(String key) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"find_indent_records", // table name
				null, // all columns
				"name = ?", // where
				new String[]{key}, // where arguments
				null, null, null
		);
		boolean has = cursor.moveToNext();
		cursor.close();
		db.close();
		return has;
	}

	@Override
	public void addFindOrderEntry(String key) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Looks for rows already holding this name. They are deleted before the insert so the key
		// appears once and moves to the newest position.
		Cursor cursorTemp = db.query(
				"find_indent_records", // table name
				null, // all columns
				"name = ?", // where
				new String[]{key}, // where arguments
				null, null, null
		);
		if (cursorTemp.moveToNext()){
			db.delete(
					"find_indent_records",
					"name = ?",
					new String[]{key}
			);
		}
		cursorTemp.close();

		ContentValues cv = new ContentValues();

		cv.put("name", key);
		db.insert("find_indent_records",
				null,
				cv);
		// This cursor only supplies a row count, used as the upper bound in the next query's
		// limit.
		Cursor cursor = db.query(
				"find_indent_records",
				new String[] {"id"},
				null, null, null, null,
				"id desc"
		);
		// 删除超出 FIND_INDENT_LIMIT 条之外的旧记录
		int position = 0 + FIND_INDENT_LIMIT;
		// SQLite reads the limit "offset,count" as skip then take. For example, with 13 rows the
		// limit "10,13" skips the ten newest and yields the three oldest ids. With ten rows or
		// fewer nothing is returned and nothing is deleted.
		Cursor cursorLast = db.query(
				"find_indent_records",
				new String[] {"id"},
				null, null, null, null,
				"id desc",
				position + "," + cursor.getCount()
		);
		// Deletes the overflow rows one at a time by id and logs each removed id.
		while (cursorLast.moveToNext()){
			int lastId = cursorLast.getInt(cursorLast.getColumnIndex("id"));
			Logger.i("find_indent_records" +" id = " + lastId);
			db.delete(
					"find_indent_records",
					"id = ?",
					new String[] {String.valueOf(lastId)}
			);

		}
		cursor.close();
		cursorLast.close();
		db.close();
	}

	@Override
	public void clearFindOrderEntries() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("find_indent_records", null, null);
		db.close();
	}

	@Override
	public List<String> getHistoryEntries() {
		List<String> entrys = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"find_indent_records", // table name
				null, // all columns
				null, null, null, null, // no filter
				"id desc" // order
		);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			entrys.add(name);
		}
		cursor.close();
		db.close();
		return entrys;
	}

	/**
	 * 订单搜索的历史记录
	 */

	@Override
	public boolean hasOrderSearchEntry(String key) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"seek_indent_records", // table name
				null, // all columns
				"name = ?", // where
				new String[]{key}, // where arguments
				null, null, null
		);
		boolean has = cursor.moveToNext();
		cursor.close();
		db.close();
		return has;
	}

	@Override
	public void addOrderSearchEntry(String key) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Same dedupe as the find-order history: the key is removed first so it comes back once,
		// as the newest row.
		Cursor cursorTemp = db.query(
				"seek_indent_records", // table name
				null, // all columns
				"name = ?", // where
				new String[]{key}, // where arguments
				null, null, null
		);
		if (cursorTemp.moveToNext()){
			db.delete(
					"seek_indent_records",
					"name = ?",
					new String[]{key}
			);
		}
		cursorTemp.close();

		ContentValues cv = new ContentValues();

		cv.put("name", key);
		db.insert("seek_indent_records",
				null,
				cv);
		Cursor cursor = db.query(
				"seek_indent_records",
				new String[] {"id"},
				null, null, null, null,
				"id desc"
		);
		// 删除超出 SEEK_LIMIT 条之外的旧记录
		int position = 0 + SEEK_LIMIT;
		// Skips the newest SEEK_LIMIT rows, so a 22-row table yields its two oldest ids for
		// deletion.
		Cursor cursorLast = db.query(
				"seek_indent_records",
				new String[] {"id"},
				null, null, null, null,
				"id desc",
				position + "," + cursor.getCount()
		);
		while (cursorLast.moveToNext()){
			int lastId = cursorLast.getInt(cursorLast.getColumnIndex("id"));
			Logger.i("seek_indent_records" +" id = " + lastId);
			db.delete(
					"seek_indent_records",
					"id = ?",
					new String[] {String.valueOf(lastId)}
			);
		}
		cursor.close();
		cursorLast.close();
		db.close();

	}

	@Override
	public void clearOrderSearchEntries() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("seek_indent_records", null, null);
		db.close();
	}

	@Override
	public List<String> getOrderSearchEntries() {
		List<String> entrys = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"seek_indent_records", // table name
				null, // all columns
				null, null, null, null, // no filter
				"id desc" // order
		);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			entrys.add(name);
		}
		cursor.close();
		db.close();
		return entrys;
	}

	/**
	 * 收益明细搜索的历史记录
	 */

	@Override
	public boolean hasIncomeSearchEntry(String key) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"seek_income_detail", // table name
				null, // all columns
				"name = ?", // where
				new String[]{key}, // where arguments
				null, null, null
		);
		boolean has = cursor.moveToNext();
		cursor.close();
		db.close();
		return has;

	}

	@Override
	public void addIncomeSearchEntry(String key) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// The income search history follows the same remove, insert and trim steps as the order
		// search history, with SEEK_LIMIT as its cap.
		Cursor cursorTemp = db.query(
				"seek_income_detail", // table name
				null, // all columns
				"name = ?", // where
				new String[]{key}, // where arguments
				null, null, null
		);
		if (cursorTemp.moveToNext()){
			db.delete(
					"seek_income_detail",
					"name = ?",
					new String[]{key}
			);
		}
		cursorTemp.close();

		ContentValues cv = new ContentValues();

		cv.put("name", key);
		db.insert("seek_income_detail",
				null,
				cv);
		Cursor cursor = db.query(
				"seek_income_detail",
				new String[] {"id"},
				null, null, null, null,
				"id desc"
		);
		// 删除超出 SEEK_LIMIT 条之外的旧记录
		int position = 0 + SEEK_LIMIT;
		// With 21 rows, the limit "20,21" yields one id, the oldest, which is deleted below.
		Cursor cursorLast = db.query(
				"seek_income_detail",
				new String[] {"id"},
				null, null, null, null,
				"id desc",
				position + "," + cursor.getCount()
		);
		while (cursorLast.moveToNext()){
			int lastId = cursorLast.getInt(cursorLast.getColumnIndex("id"));
			Logger.i("seek_income_detail" +" id = " + lastId);
			db.delete(
					"seek_income_detail",
					"id = ?",
					new String[] {String.valueOf(lastId)}
			);

		}
		cursor.close();
		cursorLast.close();
		db.close();

	}

	@Override
	public void clearIncomeSearchEntries() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("seek_income_detail", null, null);
		db.close();
	}

	@Override
	public List<String> getIncomeSearchEntries() {
		List<String> entrys = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"seek_income_detail", // table name
				null, // all columns
				null, null, null, null, // no filter
				"id desc" // order
		);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			entrys.add(name);
		}
		cursor.close();
		db.close();
		return entrys;
	}

	/**
	 * 用户个人信息本地存储
	 */

	@Override
	public Observable<BasicInfo<UsersInfoReal>> getUserInfoObservable() {
		// Emits at most one item. It sends a BasicInfo with code 200 when a record whose id equals
		// the current user id exists. Otherwise it only completes.
		return Observable.create(new ObservableOnSubscribe<BasicInfo<UsersInfoReal>>() {

			@Override
			public void subscribe(ObservableEmitter<BasicInfo<UsersInfoReal>> emitter) throws Exception {
				try {
					if (boxStore != null) {
						// The id comparison is case-sensitive, and findFirst gives null when no
						// record matches.
						UsersInfoReal info = boxStore.boxFor(UsersInfoReal.class).query()
								.equal(UsersInfoReal_.id, LoginChecker.getUserId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
								.build()
								// 根据id进行筛选数据
								.findFirst();
						if (info != null) {
							BasicInfo<UsersInfoReal> result = new BasicInfo<>();
							result.code = 200;
							result.data = info;
							emitter.onNext(result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				} finally {
					// Completion is sent on every path, including when boxStore is null.
					emitter.onComplete();
				}

			}
		});
	}

	@Override
	public void saveUserInfo(BasicInfo<UsersInfoReal> data, RequestParams params) {
		// Any saveFlag other than 1 skips storage entirely.
		if (params.saveFlag == 1) {
			try {
				if (boxStore != null) {
					Box<UsersInfoReal> contentBox = boxStore.boxFor(UsersInfoReal.class);

					UsersInfoReal old = contentBox.query()
							.equal(UsersInfoReal_.id, LoginChecker.getUserId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
							.build()
							// 根据id进行筛选数据
							.findFirst();
					/*在不做任何额外处理的情况下，put 使用一个已经存在旧数据，
					会无条件覆盖旧数据，但 boxId 没变，目的是覆盖 id 相同的旧数据，
					然而我们对于 id 字段是动态的，所以需要把 boxId 设置成与旧数据一致，
					这样，一来可以更改 id 为动态数据，二来可以更新老数据而不是直接覆盖。
					* */
					if (old != null) {
						data.data.boxID = old.boxID;
					}
					// id一致就是更新（id=ID），id不一致就是插入数据,并不会清除原数据
					contentBox.put(data.data);
				}
			} catch (Exception e) {
				// Exceptions from the query or the put are reported and swallowed; the caller gets
				// no signal.
				e.printStackTrace();
				CrashReport.postCatchedException(e);
			}

		}
	}

	@Override
	public Observable<BasicInfo<LastMonthIncome>> getLastMonthIncomeObservable() {
		return Observable.create(new ObservableOnSubscribe<BasicInfo<LastMonthIncome>>() {
			@Override
			public void subscribe(ObservableEmitter<BasicInfo<LastMonthIncome>> emitter) throws Exception {
				try {
					if (boxStore != null) {
						// Income records are matched by their uid field, not by id as user info
						// is.
						LastMonthIncome info = boxStore.boxFor(LastMonthIncome.class).query()
								.equal(LastMonthIncome_.uid, LoginChecker.getUserId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
								.build()
								// 根据uid进行筛选数据
								.findFirst();

						if (info != null) {
							BasicInfo<LastMonthIncome> result = new BasicInfo<>();
							result.code = 200;
							result.data = info;
							emitter.onNext(result);
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				} finally {
					emitter.onComplete();
				}
			}
		});
	}

	@Override
	public void saveLastMonthIncome(BasicInfo<LastMonthIncome> data, RequestParams params) {
		// Same gate as saveUserInfo: only saveFlag 1 writes anything.
		if (params.saveFlag == 1) {
			try {
				if (boxStore != null) {
					Box<LastMonthIncome> contentBox = boxStore.boxFor(LastMonthIncome.class);
					LastMonthIncome old = contentBox.query()
							.equal(LastMonthIncome_.uid, LoginChecker.getUserId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
							.build()
							.findFirst();
					if (old != null) {
						// Copying the stored boxID makes put target the object already saved for
						// this uid.
						data.data.boxID = old.boxID;
					}
					// id一致就是更新（id=ID），id不一致就是插入数据,并不会清除原数据
					contentBox.put(data.data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
			}
		}
	}

	/**
	 * 用户浏览历史记录
	 */

	@Override
	public void saveUserPath(UserPathInfo info) {
		// Stores the object as given, without looking up an existing record, checking the user or
		// applying a cap.
		try {
			if (boxStore != null) {
				Box<UserPathInfo> todoBox = boxStore.boxFor(UserPathInfo.class);
				todoBox.put(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}

	@Override
	public List<UserPathInfo> getUserPaths() {
		List<UserPathInfo> data = new ArrayList<>();
		try {
			if (boxStore != null) {
				Box<UserPathInfo> todoBox = boxStore.boxFor(UserPathInfo.class);
				// Returns every stored path for all users. The initial empty list is returned when
				// the store is null or the read throws.
				data = todoBox.getAll();
			}

		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
		return data;
	}

	@Override
	public long getUserPathCount() {
		try {
			if (boxStore != null) {
				// Zero also stands for an unavailable store or a failed count, so callers cannot
				// tell those cases from an empty box.
				return boxStore.boxFor(UserPathInfo.class).count();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
		return 0;
	}

	@Override
	public void clearUserData() {
		try {
			if (boxStore != null) {
				// Removes every UserPathInfo object regardless of user and leaves the other boxes
				// untouched.
				boxStore.boxFor(UserPathInfo.class).removeAll();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReport.postCatchedException(e);
		}
	}


	/**
	 * 获取常用工具
	 */
	@Override
	public Observable<BasicResult<List<MyAppsBean>>> getMyAppsObservable() {
		return Observable.create(new ObservableOnSubscribe<BasicResult<List<MyAppsBean>>>() {
			@Override
			public void subscribe(ObservableEmitter<BasicResult<List<MyAppsBean>>> emitter) throws Exception {
				try {
					if (boxStore != null) {
						// The tools list is stored as one JSON string per uid instead of as
						// separate objects.
						MyAppsObjectBoxBean bean = boxStore.boxFor(MyAppsObjectBoxBean.class).query()
								.equal(MyAppsObjectBoxBean_.uid, LoginChecker.getUserId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
								.build()
								// 根据uid进行筛选数据
								.findFirst();
						BasicResult<List<MyAppsBean>> data = new BasicResult<>();

						data.meta = new MetaBean();
						data.meta.code = 200;
						data.results = new ArrayList<>();
						List<MyAppsBean> list;

						if (bean != null) {
							// The TypeToken keeps the generic element type so Gson builds
							// MyAppsBean items, not plain maps.
							list = new Gson().fromJson(bean.json, new TypeToken<List<MyAppsBean>>() {
							}.getType());
						} else {
							// The defaults are used only when the store is available but holds no
							// record. If boxStore is null, nothing is emitted at all.
							list = defaultMyApps();
						}

						data.results.addAll(list);

						// One emission on success. If the JSON cannot be parsed, fromJson throws,
						// the error is reported, and the stream completes with no item.
						emitter.onNext(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReport.postCatchedException(e);
				} finally {
					emitter.onComplete();
				}
			}
		});
	}

	@Override
	public void saveMyApps(BasicResult<List<MyAppsBean>> data, RequestParams params) {
		if (params.saveFlag == 1) {
			try {
				if (boxStore != null) {
					Box<MyAppsObjectBoxBean> contentBox = boxStore.boxFor(MyAppsObjectBoxBean.class);
					MyAppsObjectBoxBean old = contentBox.query()
							.equal(MyAppsObjectBoxBean_.uid, LoginChecker.getUserId(), QueryBuilder.StringOrder.CASE_SENSITIVE)
							.build()
							//根据uid进行筛选数据
							.findFirst();
					// A fresh bean is built each time; only json, and boxID when a record exists,
					// are set here.
					MyAppsObjectBoxBean bean = new MyAppsObjectBoxBean();
					// The whole results list is serialized, so a save replaces the stored list
					// rather than merging with it.
					bean.json = new Gson().toJson(data.results);
					/*在不做任何额外处理的情况下，put 使用一个已经存在旧数据，
					会无条件覆盖旧数据，但 boxId 没变，目的是覆盖 id 相同的旧数据，
					然而我们对于 id 字段是动态的，所以需要把 boxId 设置成与旧数据一致，
					这样，一来可以更改 id 为动态数据，二来可以更新老数据而不是直接覆盖。
					* */
					if (old != null) {
						bean.boxID = old.boxID;
					}
					// id一致就是更新（id=ID），id不一致就是插入数据
					contentBox.put(bean);

				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashReport.postCatchedException(e);
			}

		}
	}

	/**
	 * 获取热搜商品的历史记录
	 */

	@Override
	public boolean hasHotGoodsEntry(String key) {
		// Exact match on name in the hot-goods history table.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"seek_faddish_goods", // table name
				null, // all columns
				"name = ?", // where
				new String[]{key}, // where arguments
				null, null, null
		);
		boolean has = cursor.moveToNext();
		cursor.close();
		db.close();
		return has;
	}

	@Override
	public void addHotGoodsEntry(String key) {

		// Like addSearchEntry, there is no removal of an existing name before the insert, so
		// duplicates can accumulate up to the cap.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", key);
		db.insert("seek_faddish_goods",
				null,
				cv);
		Cursor cursor = db.query(
				"seek_faddish_goods",
				new String[] {"id"},
				null, null, null, null,
				"id desc"
		);
		// 只保留最新的 RECORD_LIMIT 条记录
		if (cursor.getCount() > RECORD_LIMIT) {
			cursor.moveToFirst();
			int lastId = cursor.getInt(cursor.getColumnIndex("id"));
			// Same id-range trim: with newest id 40, rows with id below 21 are deleted.
			db.delete(
					"seek_faddish_goods",
					"id < ?",
					new String[] {String.valueOf(lastId - RECORD_LIMIT + 1)}
			);
		}
		cursor.close();
		db.close();

	}

	@Override
	public void clearHotGoodsEntries() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.delete("seek_faddish_goods", null, null);
		db.close();
	}

	@Override
	public List<String> getHotGoodsEntries() {
		List<String> entrys = new ArrayList<>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query(
				"seek_faddish_goods", // table name
				null, // all columns
				null, null, null, null, // no filter
				"id desc" // order
		);
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("name"));
			entrys.add(name);
		}
		cursor.close();
		db.close();
		return entrys;
	}

	/**
	 * 首页分类设置
	 */

	@Override
	public void saveHomeTypeSettings(List<HomeTypeSettingInfo> data) {
		// Home category settings are held by UserSession, not by any of the databases here.
		UserSession.saveHomeTypeSettings(data);
	}

	@Override
	public Observable<BasicInfo<List<HomeTypeSettingInfo>>> getHomeTypeSettingsObservable() {
		// The lambda runs per subscription, so each subscriber reads the settings current at that
		// moment.
		return Observable.create(emitter -> emitHomeTypeSettings(emitter));
	}

	/**
	 * Always emits exactly one item with code 200, then completes. Unlike the ObjectBox reads, an
	 * exception thrown here reaches the subscriber through onError via Observable.create.
	 */
	private static void emitHomeTypeSettings(ObservableEmitter emitter) throws Exception {
		BasicInfo<List<HomeTypeSettingInfo>> result = new BasicInfo<>();
		result.code = 200;
		result.data = UserSession.getHomeTypeSettings();
		emitter.onNext(result);
		emitter.onComplete();
	}

	/**
	 * 商品本地缓存
	 */

	@Override
	public PagingSource<Integer, GoodsInfo> getPagingGoodsBySource(int getMall) {
		// The Room-generated PagingSource is filtered by source value and is invalidated when the
		// table changes, so the pager reloads after saves.
		return database.getGoodsInfoDao()
				.getPagingSourceBySource(getMall);
	}

	@Override
	public void saveGoodsBySource(int getMall, List<GoodsInfo> models) {
		// Running inside one transaction makes the delete and the insert commit together. If the
		// insert throws, the deleted rows are restored, and readers never see the source empty in
		// between.
		database.runInTransaction(() -> replaceGoodsRange(getMall, models));
	}

	private void replaceGoodsRange(int mall, List<GoodsInfo> infoRange) {
		// Deleting all rows for this source first means the new list fully replaces that source's
		// cache. An empty list just clears it.
		database.getGoodsInfoDao().deleteBySource(mall);
		database.getGoodsInfoDao()
				.insertAll(infoRange);
	}

	@Override
	public void saveGoodsList(List<GoodsInfo> models) {
		// Inserts without deleting anything; rows that collide are handled by the DAO's own insert
		// conflict strategy.
		database.runInTransaction(() -> insertGoods(models));
	}

	private void insertGoods(List<GoodsInfo> goodsInfos) {
		database.getGoodsInfoDao()
				.insertAll(goodsInfos);
	}
}
