/*
 * Checks TagConfiguration's lookups after the splash has synced the tag tree. Groups by level, the
 * full tree, and name/id lookups are read through the same application context.
 */
package com.solroria.common.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solroria.TestSupport;
import com.solroria.view.health.model.HealthGuide;

import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TagConfigurationTest {

	@Test
	public void tagsAreLookedUpByGroupByNameAndById() {
		TestSupport.freshApp();
		TestSupport.launchSplash(); // syncs the tag tree
		Context ctx = RuntimeEnvironment.getApplication();

		List<HealthGuide> level1 = TagConfiguration.getAllTagSet(ctx, TagConfiguration.TAG_LEVEL_1);
		// The first level holds eight tags, in the backend's order.
		assertEquals(8, level1.size());
		assertEquals("哮喘", level1.get(0).getTagname());
		List<HealthGuide> level2 = TagConfiguration.getAllTagSet(ctx, TagConfiguration.TAG_LEVEL_2);
		assertTrue(level2 instanceof LinkedList); // handed on as a LinkedList extra
		// Without a group, the whole tree comes back: the first subtag of the first top-level tag
		// is 1001.
		assertEquals("1001", TagConfiguration.getAllTagSet(ctx).get(0).getSubtags().get(0).getTagid());
		assertEquals("2006", level2.get(5).getTagid());
		assertEquals("护理", level2.get(5).getTagname());
		// An unknown group yields null rather than an empty list.
		assertNull(TagConfiguration.getAllTagSet(ctx, "3"));

		// names and ids of the level-1 tags
		assertEquals("咽炎", TagConfiguration.getTagName(ctx, "1007"));
		// Lookups by id or name cover only level 1, so a level-2 id or name gives null.
		assertNull(TagConfiguration.getTagName(ctx, "2006"));
		assertEquals("1006", TagConfiguration.getTagIdByName(ctx, "感冒"));
		assertNull(TagConfiguration.getTagIdByName(ctx, "护理"));
	}
}
