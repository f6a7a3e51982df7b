/*
 * Exercises framework pieces against the local backend: fetching and refreshing a device token,
 * how server errors reach callbacks, database providers and upgrades, a BaseDao subclass, error
 * dispatch, and file upload. Each test starts from freshApp. tearDown drains the queued tasks so
 * that a late result cannot reach the next test's setup. fetch is shared by the token and upload
 * tests and returns only once the token is both delivered and stored.
 */
package com.solroria.view.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.solroria.TestSupport;
import com.solroria.view.framework.callback.IDataCallback;
import com.solroria.view.framework.callback.IFileUploadCallback;
import com.solroria.view.framework.common.cache.AccessTokenKeeper;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.common.exception.MError;
import com.solroria.view.framework.database.BaseDao;
import com.solroria.view.framework.database.DBHelper;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.database.UploadFile;
import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.framework.provider.BaseDBProvider;
import com.solroria.view.framework.services.FileUploadService;
import com.solroria.view.login.service.LoginService;
import com.solroria.view.main.model.City;
import com.solroria.view.main.provider.impl.CityLocalProviderImpl;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.util.NetUtil;
import com.zenlevio.als.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameworkJobsTest {
	/**
	 * The application of the current test; it is replaced in setUp because freshApp binds the
	 * caches to it.
	 */
	private Context ctx;

	@Before
	public void setUp() {
		TestSupport.freshApp();
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Without this, a callback still queued from this test could run during the next test's
		// setUp against the old app.
		TestSupport.waitForTasks();
	}

	/**
	 * Asks the login service for a token, either from a device id or from a refresh token, and
	 * blocks on the main looper until onSuccess fires; onError is not overridden, so a failure
	 * shows up as waitFor's 20-second timeout.
	 */
	private AccessToken fetch(boolean refresh, String arg) {
		LoginService login = ServiceFactory.getLoginService(ctx);
		AtomicReference<AccessToken> got = new AtomicReference<>();
		DefaultDataCallbackHandler<Void, Void, AccessToken> h = new DefaultDataCallbackHandler<Void, Void, AccessToken>() {
			@Override
			public void onSuccess(AccessToken result) {
				// The token is stored before it is published to got, so once waitFor sees it,
				// readToken already returns it.
				CacheUserData.keepToken(ctx, result);
				got.set(result);
			}
		};
		if (refresh) {
			login.getOauthRefreshToken(arg, h);
		} else {
			login.getOauthToken(arg, h);
		}
		TestSupport.waitFor(() -> got.get() != null);
		return got.get();
	}

	@Test
	public void deviceTokenIsFetchedRefreshedAndKept() {
		AccessToken first = fetch(false, NetUtil.getDeviceId(ctx));
		assertNotNull(first.getAccess_token());
		assertEquals(first.getAccess_token(), CacheUserData.readToken(ctx));

		AccessToken refreshed = fetch(true, first.getRefresh_token());
		// A refresh must issue a different access token, and it replaces the one stored by the
		// first fetch.
		assertNotEquals(first.getAccess_token(), refreshed.getAccess_token());
		assertEquals(refreshed.getAccess_token(), CacheUserData.readToken(ctx));
		// AccessTokenKeeper keeps its own copy, which must hold the refreshed refresh token and
		// still pass check().
		AccessToken kept = AccessTokenKeeper.read(ctx);
		assertEquals(refreshed.getRefresh_token(), kept.getRefresh_token());
		assertTrue("kept token is still valid", AccessTokenKeeper.check(ctx));
	}

	@Test
	public void serverErrorReachesOnErrorWithItsCode() {
		AtomicReference<AppException> error = new AtomicReference<>();
		// An unknown refresh token makes the backend answer with an error, which must arrive in
		// onError rather than onSuccess.
		ServiceFactory.getLoginService(ctx).getOauthRefreshToken("no-such-refresh-token",
				new DefaultDataCallbackHandler<Void, Void, AccessToken>() {
					@Override
					public void onError(AppException e) {
						error.set(e);
					}
				});
		TestSupport.waitFor(() -> error.get() != null);
		// The server's code, 1002, is carried through unchanged in the AppException.
		assertEquals(1002, error.get().getErrorCode());
		assertNotNull(error.get().getMessage());
	}

	@Test
	public void databaseFromXmlKeepsProviderRows() {
		City city = new City();
		city.setCityName("北京");
		city.setLatitude("39.9");
		city.setLongitude("116.4");
		city.setPy("beijing");
		CityLocalProviderImpl provider = new CityLocalProviderImpl(ctx);
		// The row is written through one provider and read back through a new instance, so it must
		// come from the database rather than the provider's memory.
		provider.insertCitys(Arrays.asList(city));

		LinkedList<City> read = new CityLocalProviderImpl(ctx).getLocalCity();
		assertEquals(1, read.size());
		assertEquals("北京", read.get(0).getCityName());
		assertEquals("beijing", read.get(0).getPy());
	}

	@Test
	public void databaseKeepsMillisecondTimesAndAnUpgradeClearsATable() throws Exception {
		BaseDBProvider db = new BaseDBProvider(ctx);
		ContentValues row = new ContentValues();
		row.put("searchText", "哮喘");
		// 1400000000000 is far above the int maximum of 2147483647, so the column must keep a full
		// long.
		row.put("lastQueryTime", 1400000000000L);
		db.insert("breath_search_history", row);
		// assertEquals compares boxed objects here, so the value read back must be a Long equal to
		// the one written, not an Integer or a String.
		assertEquals(1400000000000L, db.query2(false, "breath_search_history", null, null, null, null, null, null, null)
				.get(0).get("lastQueryTime"));

		// database.9.xml (test resources) clears breath_search_history
		Field helper = DBHelper.class.getDeclaredField("database");
		// The DBHelper instance is in a private static field, so it is reached by reflection to
		// call onUpgrade directly.
		helper.setAccessible(true);
		((DBHelper) helper.get(null)).onUpgrade(DBHelper.getWriteConn(ctx), 8, 9);
		assertEquals(0, db.query("breath_search_history", null, null, null).size());
	}

	/**
	 * A BaseDao over breath_my_question_tag keyed by tagid; its fields tagid and count are the
	 * values the test writes and matches on.
	 */
	public static class TagDao extends BaseDao {
		public String tagid;
		public Integer count;

		public TagDao() {
			super(RuntimeEnvironment.getApplication(), "breath_my_question_tag", "tagid");
		}

		public String getTagid() {
			return tagid;
		}

		public Integer getCount() {
			return count;
		}
	}

	@Test
	public void daoWritesItsColumnsAndFindsRowsByThem() {
		TagDao tag = new TagDao();
		tag.tagid = "1001";
		tag.count = 3;
		// add inserts the row; update then rewrites the row with the same tagid, not a second row.
		assertTrue(tag.add());
		tag.count = 4;
		assertTrue(tag.update());
		List<TagDao> found = tag.find(); // tagid = '1001' AND count = 4
		// One match with count 4 shows that update changed the existing row instead of adding
		// another.
		assertEquals(1, found.size());
		assertEquals(Integer.valueOf(4), found.get(0).count);
	}

	@Test
	public void expiredTokenErrorReachesTheErrorCallback() {
		AtomicBoolean invalid = new AtomicBoolean();
		// The Runnable passed to IDataCallback is the action under test; the four overrides are
		// empty because only handleError is called.
		IDataCallback callback = new IDataCallback(() -> invalid.set(true)) {
			public void onSuccess(Object obj, boolean needContext) {
			}

			public void onRequestError(Object obj, boolean isAlive) {
			}

			public void onNoNetwork(String msg, boolean isAlive) {
			}

			public void onLocaleError(String msg, boolean isAlive) {
			}
		};
		MError error = new MError();
		error.setErrorCode(1003);
		// For error code 1003, handleError must report the error as handled and run the
		// constructor's action.
		assertTrue(callback.handleError(error, true));
		assertTrue(invalid.get());
	}

	@Test
	public void uploadPartFromAStreamCanBeSerialized() throws Exception {
		try (FileInputStream in = new FileInputStream(File.createTempFile("pic", ".jpg"))) {
			// An UploadFile built over an open stream must survive Java serialization; the test
			// passes if writeObject throws nothing.
			new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(new UploadFile("file", "pic.jpg", in));
		}
	}

	@Test
	public void uploadReturnsTheUrlTheServerStoredItUnder() throws Exception {
		File file = File.createTempFile("pic", ".jpg");
		// The content is known so that the download at the end can be compared byte for byte.
		Files.write(file.toPath(), "picture-bytes".getBytes(StandardCharsets.UTF_8));
		// The upload is sent with a real access token from the backend.
		AccessToken token = fetch(false, NetUtil.getDeviceId(ctx));
		AtomicReference<Object> urls = new AtomicReference<>();
		List<String> files = new ArrayList<>();
		files.add(file.getAbsolutePath());
		new FileUploadService(ctx, R.string.upload_question_image).uploadFile(token.getAccess_token(), files,
				new IFileUploadCallback() {
					// Every callback sets a non-null value, so waitFor ends on success and on
					// failure alike; an error string then fails the List cast below.
					public void onSuccess(Object result, boolean needContext) {
						urls.set(result);
					}

					public void onUploadError(Object cookie, Object obj, boolean isAlive) {
						urls.set("upload error");
					}

					public void onNoNetwork(Object cookie, String msg, boolean isAlive) {
						urls.set(msg);
					}

					public void onLocaleError(Object cookie, String msg, boolean isAlive) {
						urls.set(msg);
					}
				});
		TestSupport.waitFor(() -> urls.get() != null);
		List<?> list = (List<?>) urls.get();
		assertEquals(1, list.size());
		// The single returned URL must serve exactly the bytes that were uploaded.
		assertEquals("picture-bytes", TestSupport.get(list.get(0).toString()).ok().text());
	}
}
