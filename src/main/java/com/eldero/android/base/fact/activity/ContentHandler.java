/*
 * Receives loader replies for Fact_Content on the thread that created it, writes the results into
 * the activity's fields and asks it to redraw. FACT_DETAIL stores the fact and formatted times;
 * COMMENT_LIST stores the converted comments and redraws only once a fact is present, so the two
 * requests can finish in either order. A successful comment add closes the dialog and reloads the
 * first comment page.
 */
package com.eldero.android.base.fact.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.eldero.android.base.comment.model.Comment;
import com.eldero.android.base.comment.model.CommentLoader;
import com.eldero.android.base.fact.data.FactLoader;
import com.eldero.android.base.fact.model.Fact;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.util.DateUtils;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 报料详情页的回复：报料本身、评论列表（前两条）、发表评论的结果；报料到后页面按已有的评论重画。
 */
class ContentHandler extends Handler {
	private Fact_Content activity;

	ContentHandler(Fact_Content activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == FactLoader.FACT_DETAIL) {
			Fact fact = (Fact) msg.obj;
			activity.fact = fact;
			// getTime must be a millisecond string; Long.parseLong throws on an empty or
			// non-numeric value.
			activity.publishTime = DateUtils.formatDate(Long.parseLong(fact.getTime()));
			activity.replyContent = TextUtils.isEmpty(fact.getReplyContent()) ? "暂无回复" : fact.getReplyContent();
			// An empty reply time becomes an empty string and is never parsed.
			activity.replyTime = TextUtils.isEmpty(fact.getReplyTime()) ? "" : DateUtils.formatDate(Long.parseLong(fact.getReplyTime()));
			activity.loadHtmlContent();
		} else if (msg.what == CommentLoader.COMMENT_LIST) {
			// Each JSONObject item is wrapped as a Comment.
			ArrayList comments = new ArrayList();
			for (Object json : (ArrayList) msg.obj) {
				comments.add(new Comment((JSONObject) json));
			}
			activity.comments = comments;
			// Before the fact arrives the page is not drawn; the FACT_DETAIL branch draws it later
			// with these comments.
			if (activity.fact != null) {
				activity.loadHtmlContent();
			}
		} else if (msg.what == CommentLoader.COMMENT_ADD) {
			activity.commentDialog.dismiss();
			Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
			// Reloads page 0, which CommentLoader sends as page 1, with resourceId "0" and ctype
			// "2", the values SubmitClickListener posts with, so the new comment shows.
			activity.commentLoader.requestCommentList(activity.factId, activity.factTitle, "0", "2", 0);
		} else if (msg.what == CommentLoader.COMMENT_ADD_FAIL) {
			Toast.makeText(activity, "评论失败", Toast.LENGTH_SHORT).show();
		} else if (msg.what == BaseConfig.REQUEST_FAIL) {
			Toast.makeText(activity, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
}
