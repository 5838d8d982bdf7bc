package com.eldero.android.base.comment.model;

import android.app.Activity;
import android.os.Handler;

import com.eldero.android.product.base.comment.model.CommentBlf;

/**
 * 旧版的评论加载：即产品的 CommentBlf（commentlist.do / commentadd.do），页码从 0 起。
 * 回复同 CommentBlf：COMMENT_LIST 的 obj 为该页 JSONObject 列表（转为 Comment 见 Comment(JSONObject)）。
 */
public class CommentLoader extends CommentBlf {

	public CommentLoader(Activity activity, Handler handler) {
		super(activity, handler);
	}

	/** 评论列表；title 不发往服务器（产品接口按 titleid 取评论） */
	public void requestCommentList(String titleId, String title, String resourceId, String ctype, int page) {
		// Pages here start at 0 and are sent one higher, so page 0 requests page 1. title is
		// dropped.
		requestList(titleId, resourceId, ctype, page + 1);
	}
}
