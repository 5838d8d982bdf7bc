/*
 * Banner made of a background, an optional left icon, text and an optional right icon, inflated
 * from top_prompt_view. showview fills and shows it, and hideview hides the background container.
 * Tapping the right icon calls the registered listener's hide("hide"); the view does not hide
 * itself, so the listener decides whether to call hideview and must be set before the icon is
 * tapped.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.platform.R;

public class TopPromptMessage extends RelativeLayout {
	private Context context;
	private View view;
	private RelativeLayout promptbg;
	private ImageView promptimgleft;
	private TextView prompttxt;
	private ImageView promptimgright;
	private OnRightImgClickListener mOnRightImgClickListener;
	
	public void setRightImgClickListener(OnRightImgClickListener mOnDeleteListener) {
        mOnRightImgClickListener = mOnDeleteListener;
    }
	
	public TopPromptMessage(Context context) {
		super(context);
		this.context=context;
		findandinit();
	}
	
	public TopPromptMessage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		findandinit();
	}
	public TopPromptMessage(Context context,AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		findandinit();
	}
	public void findandinit()
	{
		 // attachToRoot is true, so the layout becomes children of this view and the returned view
		 // is this layout itself.
		 view=LayoutInflater.from(context).inflate(R.layout.top_prompt_view, this,true);
 	     promptbg=(RelativeLayout) view.findViewById(R.id.prompt_bg_relative);
 	     promptimgleft=(ImageView) view.findViewById(R.id.prompt_img_left);
 	     prompttxt=(TextView) view.findViewById(R.id.prompt_txt);
		 promptimgright=(ImageView) view.findViewById(R.id.prompt_img_right);
		 // Installed once here; later calls to setRightImgClickListener only change which listener
		 // receives the click.
		 promptimgright.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnRightImgClickListener.hide("hide");
			}
		});
	}
	/**
	 * bgcolorid is a drawable or color resource used as the background, and txtcolorid is a color
	 * resource resolved through getColor. An icon id of 0 hides that icon; for example,
	 * showview(bg, 0, "x", c, icon) hides the left icon and shows the right one.
	 */
	public void showview(int bgcolorid,int imageleftid,String text,int txtcolorid,int imagerightid)
	{
		promptbg.setVisibility(View.VISIBLE);
		promptbg.setBackgroundResource(bgcolorid);
		if(imageleftid==0)
		{
			promptimgleft.setVisibility(View.GONE);
		}else
		{
			promptimgleft.setVisibility(View.VISIBLE);
			promptimgleft.setBackgroundResource(imageleftid);
		}
		prompttxt.setText(text);
		// getColor throws if txtcolorid does not name a color resource, so a raw color value
		// cannot be passed here.
		prompttxt.setTextColor(getResources().getColor(txtcolorid));
		if(imagerightid==0)
		{
			promptimgright.setVisibility(View.GONE);
		}else
		{
			promptimgright.setVisibility(View.VISIBLE);
			promptimgright.setBackgroundResource(imagerightid);
		}
		invalidate();
	}
	 public void hideview()
	 {
		 promptbg.setVisibility(View.GONE);
	 }
	 public interface OnRightImgClickListener {
	     void hide(String in);
	 }
}
