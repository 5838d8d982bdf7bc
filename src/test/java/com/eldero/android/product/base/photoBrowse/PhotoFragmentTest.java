/*
 * Checks the picture browser opened from a bundle. Given image URLs and a start position, it opens
 * at that position, shows an index as position plus one over the count, and keeps a drag for
 * panning while a picture is zoomed. Given only ids, it loads a picture set from the server, and
 * on back it finishes with result code 33 and a "readok" result.
 */
package com.eldero.android.product.base.photoBrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.base.pictureBrowse.galleryWidget.GalleryViewPager;
import com.eldero.android.product.base.infoList.model.InfoListEntity;
import com.eldero.android.testing.PortalTestCase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class PhotoFragmentTest extends PortalTestCase {

	/**
	 * The activity reads its arguments from a Bundle nested under the "bundle" extra, not from the
	 * intent's own extras.
	 */
	private static PicBrowseWrapActivity open(Bundle bundle) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicBrowseWrapActivity.class);
		intent.putExtra("bundle", bundle);
		return Robolectric.buildActivity(PicBrowseWrapActivity.class, intent).setup().get();
	}

	private static String text(PicBrowseWrapActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void anArticlesPicturesOpenAtTheTappedOneAndPageOn() {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("pic_imgs", new ArrayList<String>(Arrays.asList("http://api.example/a.png",
				"http://api.example/b.png", "http://api.example/c.png")));
		bundle.putInt("curPos", 1);
		bundle.putString("picture_title", "春季绿化");
		bundle.putString("picture_text", "植树现场");
		PicBrowseWrapActivity activity = open(bundle);
		GalleryViewPager pager = activity.findViewById(R.id.photo_pager);
		assertEquals(1, pager.getCurrentItem());
		// Index 1 of three URLs is shown as "2/3": the position plus one, over the count.
		assertEquals("2/3", text(activity, R.id.photo_index));
		assertEquals("春季绿化", text(activity, R.id.photo_title));
		// Paging updates the label right away, so "3/3" is checked without a wait.
		pager.setCurrentItem(2);
		assertEquals("3/3", text(activity, R.id.photo_index));

		// a zoomed picture not at its edge keeps a drag for panning instead of paging
		pager.galleryHelper.setScale(2f);
		long now = SystemClock.uptimeMillis();
		// The down event at x 300 is the starting point, and the move to x 200 is a 100-pixel
		// leftward drag that must not be intercepted.
		pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
		assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 200, 100, 0)));
	}

	@Test
	public void aPictureSetLoadsFromTheServerAndBackReturnsItRead() {
		InfoListEntity entry = new InfoListEntity();
		entry.setInfoId("119");
		Bundle bundle = new Bundle();
		bundle.putString("titleid", "119");
		bundle.putString("resourceid", "1199");
		bundle.putSerializable("infoListEntity", entry);
		PicBrowseWrapActivity activity = open(bundle);
		// The titleid and resourceid ask the server for the set, and the index shows "1/3" once
		// its three pictures arrive.
		waitUntil(() -> "1/3".equals(text(activity, R.id.photo_index)));
		assertEquals("图说：山水林田湖草沙一体化保护", text(activity, R.id.photo_title));
		// Each picture's text ends with its number in full-width brackets, so moving to the second
		// page changes the suffix to （2）.
		assertTrue(text(activity, R.id.photo_text).endsWith("（1）"));
		((GalleryViewPager) activity.findViewById(R.id.photo_pager)).setCurrentItem(1);
		assertTrue(text(activity, R.id.photo_text).endsWith("（2）"));

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(33, Shadows.shadowOf(activity).getResultCode());
		assertEquals("readok", Shadows.shadowOf(activity).getResultIntent().getStringExtra("result"));
	}
}
