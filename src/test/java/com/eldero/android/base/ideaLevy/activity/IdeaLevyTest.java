/*
 * Robolectric tests of the idea-solicitation screens running against the stub server from
 * PortalTestCase. One test pages through the idea list. One moves the content pager and checks
 * that the commit and idea-list buttons follow the current solicitation. One fills the commit
 * form, is refused over a bad email, submits, and then finds the new idea at the head of a freshly
 * opened list. List answers arrive asynchronously, so the tests poll with waitUntil before they
 * read any row.
 */
package com.eldero.android.base.ideaLevy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.base.ideaLevy.model.IdeaLevyItem;
import com.eldero.android.testing.PortalTestCase;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class IdeaLevyTest extends PortalTestCase {

	/**
	 * Opens the idea list for one solicitation through the whole setup lifecycle, so its first
	 * page request is already under way when the activity is returned.
	 */
	private static IdeaListActivity openList(String solicitationId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdeaListActivity.class).putExtra("solicitationId", solicitationId);
		return Robolectric.buildActivity(IdeaListActivity.class, intent).setup().get();
	}

	/**
	 * A ListView's count includes its header and footer views, so they are subtracted to leave
	 * only the idea rows. For example, one header, one footer and ten ideas give a count of 12,
	 * and this returns 10.
	 */
	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Builds the row's view straight from the adapter. The position is shifted by the header
	 * count, so row 0 is the first idea and not the header.
	 */
	private static String title(ListView list, int row) {
		View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) view.findViewById(R.id.idea_title)).getText().toString();
	}

	@Test
	public void theListShowsTheNewestIdeasAndLoadsTheNextPageAfterTheLast() {
		IdeaListActivity activity = openList("s1");
		ListView list = activity.findViewById(R.id.idealevy_listview);
		// The first page holds 10 ideas, newest first, so the wait ends only once the whole page
		// has arrived.
		waitUntil(() -> rows(list) == 10);
		assertEquals("关于路灯维修的建议", title(list, 0));
		assertEquals("关于垃圾分类的建议", title(list, 9));
		// Calls the load-more callback directly rather than dragging the list.
		activity.onLoadMore(); // the list's pull-up at its end
		// The second page brings 2 ideas, which are appended after the first 10, so they take rows
		// 10 and 11.
		waitUntil(() -> rows(list) == 12);
		assertEquals("关于停车收费的建议", title(list, 10));
		assertEquals("关于公交线路的建议", title(list, 11));
	}

	@Test
	public void pagingToAnEndedSolicitationHidesCommitAndTheButtonsFollowThePage() throws Exception {
		// Builds the solicitations from the same service.json the stub serves, so each pager page
		// matches a known solicitation.
		JSONArray data = server.data("service.json").getJSONArray("solicitations");
		ArrayList<IdeaLevyItem> solicitations = new ArrayList<>();
		for (int i = 0; i < data.length(); i++) {
			solicitations.add(new IdeaLevyItem(data.getJSONObject(i)));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdeaLevyContent.class)
				.putExtra("ideaLevyList", solicitations).putExtra("position", 0);
		IdeaLevyContent activity = Robolectric.buildActivity(IdeaLevyContent.class, intent).setup().get();
		ViewPager pager = activity.findViewById(R.id.content_viewpager);
		View commit = activity.findViewById(R.id.idealevy_commit);
		assertEquals("2016年市政府民生实事项目意见征集",
				((TextView) pager.getChildAt(0).findViewById(R.id.idealevy_page_title)).getText().toString());
		assertEquals(View.VISIBLE, commit.getVisibility());

		// Page 1 is an ended solicitation. The button is checked straight after setCurrentItem, so
		// its visibility must change inside the page-change handling, with no looper run in
		// between.
		pager.setCurrentItem(1);
		assertEquals(View.GONE, commit.getVisibility());
		// The idea-list button uses the current page's solicitation, so it carries s2 and not the
		// s1 the pager opened with.
		tap(activity.findViewById(R.id.idealevy_idealist));
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(IdeaListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("s2", list.getStringExtra("solicitationId"));

		// Page 2 is open again, so commit returns and then hands its own id, s3, to the write
		// screen.
		pager.setCurrentItem(2);
		assertEquals(View.VISIBLE, commit.getVisibility());
		tap(commit);
		Intent write = shadowOf(activity).getNextStartedActivity();
		assertEquals(IdeaLevyCommit.class.getName(), write.getComponent().getClassName());
		assertEquals("s3", write.getStringExtra("solicitationId"));
	}

	@Test
	public void aBadEmailIsRefusedAndASubmittedIdeaHeadsTheList() {
		// The commit screen needs only the solicitation id it files the idea under.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdeaLevyCommit.class).putExtra("solicitationId", "s1");
		IdeaLevyCommit activity = Robolectric.buildActivity(IdeaLevyCommit.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.commit_title)).setText("增开夜间公交");
		((EditText) activity.findViewById(R.id.commit_name)).setText("孙先生");
		((EditText) activity.findViewById(R.id.commit_email)).setText("sun@mail");
		((EditText) activity.findViewById(R.id.commit_content)).setText("建议增开22点以后的公交线路。");
		// "sun@mail" has no dot after the @, and it is refused with a toast before any request is
		// sent.
		tap(activity.findViewById(R.id.top_submit_btn));
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.commit_email)).setText("sun@mail.example.com");
		tap(activity.findViewById(R.id.top_submit_btn));
		// The screen finishes only after the server accepts the idea, so the wait also covers the
		// network round trip.
		waitUntil(activity::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// A new list for the same solicitation shows the submitted idea at row 0, so the stub
		// stores it and serves the newest first.
		ListView list = openList("s1").findViewById(R.id.idealevy_listview);
		waitUntil(() -> rows(list) == 10);
		assertEquals("增开夜间公交", title(list, 0));
	}
}
