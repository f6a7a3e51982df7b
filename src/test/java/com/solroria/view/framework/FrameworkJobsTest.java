package com.solroria.view.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solroria.TestSupport;
import com.solroria.view.framework.callback.IFileUploadCallback;
import com.solroria.view.framework.common.cache.AccessTokenKeeper;
import com.solroria.view.framework.common.cache.CacheUserData;
import com.solroria.view.framework.common.exception.AppException;
import com.solroria.view.framework.handler.def.DefaultDataCallbackHandler;
import com.solroria.view.framework.model.oauth.AccessToken;
import com.solroria.view.framework.services.FileUploadService;
import com.solroria.view.login.service.LoginService;
import com.solroria.view.main.model.City;
import com.solroria.view.main.provider.impl.CityLocalProviderImpl;
import com.solroria.view.main.service.ServiceFactory;
import com.solroria.view.other.util.NetUtil;
import com.zenlevio.als.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameworkJobsTest {
	private Context ctx;

	@Before
	public void setUp() {
		TestSupport.freshApp();
		ctx = RuntimeEnvironment.getApplication();
	}

	private AccessToken fetch(boolean refresh, String arg) {
		LoginService login = ServiceFactory.getLoginService(ctx);
		AtomicReference<AccessToken> got = new AtomicReference<>();
		DefaultDataCallbackHandler<Void, Void, AccessToken> h = new DefaultDataCallbackHandler<Void, Void, AccessToken>() {
			@Override
			public void onSuccess(AccessToken result) {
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
		assertNotEquals(first.getAccess_token(), refreshed.getAccess_token());
		assertEquals(refreshed.getAccess_token(), CacheUserData.readToken(ctx));
		AccessToken kept = AccessTokenKeeper.read(ctx);
		assertEquals(refreshed.getRefresh_token(), kept.getRefresh_token());
		assertTrue("kept token is still valid", AccessTokenKeeper.check(ctx));
	}

	@Test
	public void serverErrorReachesOnErrorWithItsCode() {
		AtomicReference<AppException> error = new AtomicReference<>();
		ServiceFactory.getLoginService(ctx).getOauthRefreshToken("no-such-refresh-token",
				new DefaultDataCallbackHandler<Void, Void, AccessToken>() {
					@Override
					public void onError(AppException e) {
						error.set(e);
					}
				});
		TestSupport.waitFor(() -> error.get() != null);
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
		provider.insertCitys(Arrays.asList(city));

		LinkedList<City> read = new CityLocalProviderImpl(ctx).getLocalCity();
		assertEquals(1, read.size());
		assertEquals("北京", read.get(0).getCityName());
		assertEquals("beijing", read.get(0).getPy());
	}

	@Test
	public void uploadReturnsTheUrlTheServerStoredItUnder() throws Exception {
		File file = File.createTempFile("pic", ".jpg");
		Files.write(file.toPath(), "picture-bytes".getBytes(StandardCharsets.UTF_8));
		AccessToken token = fetch(false, NetUtil.getDeviceId(ctx));
		AtomicReference<Object> urls = new AtomicReference<>();
		List<String> files = new ArrayList<>();
		files.add(file.getAbsolutePath());
		new FileUploadService(ctx, R.string.upload_question_image).uploadFile(token.getAccess_token(), files,
				new IFileUploadCallback() {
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
		assertEquals("picture-bytes", TestSupport.get(list.get(0).toString()).ok().text());
	}
}
