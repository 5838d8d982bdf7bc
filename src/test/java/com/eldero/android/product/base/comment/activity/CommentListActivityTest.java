/*
 * Opens the comment list for info 101 of resource 1101. It checks that the server's existing
 * comment is shown, that input made only of spaces is refused with a toast, and that a posted
 * comment is listed first, with a success toast and the input field cleared.
 */
package com.eldero.android.product.base.comment.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.R;
import com.eldero.android.testing.PortalTestCase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CommentListActivityTest extends PortalTestCase {

	private static List<String> comments(CommentListActivity activity) {
		ListView list = activity.findViewById(R.id.comment_listview);
		List<String> shown = new ArrayList<String>();
		// Keeps only adapter items that are JSONObject, in adapter order, and takes the "content"
		// field of each.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof JSONObject) {
				shown.add(((JSONObject) list.getAdapter().getItem(i)).optString("content"));
			}
		}
		return shown;
	}

	@Test
	public void aPostedCommentIsListedFirstAndAnEmptyOneIsRefused() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class);
		intent.putExtra("titleid", "101");
		intent.putExtra("resourceid", "1101");
		intent.putExtra("ctype", "1");
		CommentListActivity activity = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		// Comments load asynchronously, and the server holds one comment for this entry.
		waitUntil(() -> comments(activity).size() == 1);
		assertEquals("部署很及时。", comments(activity).get(0));

		EditText edit = activity.findViewById(R.id.comment_edit);
		// Three spaces count as empty, so the comment is refused before anything is posted.
		edit.setText("   ");
		tap(activity.findViewById(R.id.comment_submit));
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

		edit.setText("绿化要坚持下去");
		tap(activity.findViewById(R.id.comment_submit));
		// After the post, the list reloads with two comments, the new one first.
		waitUntil(() -> comments(activity).size() == 2);
		assertEquals("绿化要坚持下去", comments(activity).get(0));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", edit.getText().toString());
	}
}
