/*
 * Lists survey results one option per row with a vote bar, and shows a question's title only above
 * its first option. Titles are grouped only when rows of the same question sit next to each other
 * in the list.
 */
package com.eldero.android.base.researchOnLine.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.android.platform.widget.ListAdapter;
import com.eldero.android.base.researchOnLine.service.SurveyResultItem;
import com.eldero.android.base.researchOnLine.view.CustomProgressBar;
import com.eldero.gtzyb.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 调查结果的适配器：每行一个选项和它的得票条，问题标题只在该问题的第一行显示
 */
public class ResultAdapter extends ListAdapter {

    public ResultAdapter(Activity activity, ArrayList items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = inflate(R.layout.research_online_result_item, convertView, parent);
        SurveyResultItem item = (SurveyResultItem) items.get(position);
        TextView question = (TextView) convertView.findViewById(R.id.result_question);
        // For rows [Q1/A, Q1/B, Q2/A], positions 0 and 2 show the title and position 1 hides it.
        // The position 0 check keeps index -1 from being read.
        boolean first = position == 0 || !item.getQuestion().equals(((SurveyResultItem) items.get(position - 1)).getQuestion());
        question.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is set even when the title is hidden, because a recycled row may show it again
        // later.
        question.setText(item.getQuestion());
        ((TextView) convertView.findViewById(R.id.result_option)).setText(item.getOption() + "（" + item.getCount() + "票）");
        CustomProgressBar bar = (CustomProgressBar) convertView.findViewById(R.id.result_bar);
        // 先定总数再定进度：百分比文字按当时的总数算
        bar.setMax(item.getTotal());
        bar.setProgress(item.getCount());
        return convertView;
    }
}
