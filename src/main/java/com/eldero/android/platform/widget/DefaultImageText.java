/*
 * Compound view holding an image, two text lines and an optional arrow, inflated from
 * default_view. Every constructor calls findandinit, so the child fields exist before showview or
 * hideview is used. showview makes the container visible and fills it, hideview hides the
 * container, and textClickListener makes the second line open an activity by class name.
 */
package com.eldero.android.platform.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.platform.R;

public class DefaultImageText extends RelativeLayout {
	private Context context;
	private View view;
	private LinearLayout dafaultrl;
	private ImageView defaultimage;
	private TextView defaultText1,defaultText2;
	private ImageView defaultarrow;
	public DefaultImageText(Context context) {
		super(context);
		this.context=context;
		findandinit();
	}
	
	public DefaultImageText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
		findandinit();
	}
	public DefaultImageText(Context context,AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context=context;
		findandinit();
	}
	public void findandinit()
	{
		 // attachToRoot is true, so the layout becomes children of this view and the returned view
		 // is this layout itself.
		 view=LayoutInflater.from(context).inflate(R.layout.default_view, this,true);
 	     dafaultrl=(LinearLayout) view.findViewById(R.id.default_layout);
 	     defaultimage=(ImageView) view.findViewById(R.id.default_img);
 	     defaultText1 = (TextView) view.findViewById(R.id.default_text1);
 	     defaultText2 = (TextView) view.findViewById(R.id.default_text2);
		 defaultarrow=(ImageView) view.findViewById(R.id.default_arrow);
	}
    public void showview(int imageid,String text1,String text2,boolean isarrow)
    {
    	dafaultrl.setVisibility(View.VISIBLE);
    	// The image is set as the background rather than the source, so it stretches to the
    	// ImageView's bounds.
    	defaultimage.setBackgroundResource(imageid);
    	defaultText1.setText(text1);
    	// An empty or null second line hides it. The other branch sets the text and makes it
    	// visible again.
    	if("".equals(text2)||text2==null)
    	{
    		defaultText2.setVisibility(View.GONE);
    	}else
    	{
    		defaultText2.setText(text2);
    		defaultText2.setVisibility(View.VISIBLE);
    	}
        // The arrow is shown or hidden on every call, so a previous call's state never carries
        // over.
        if(isarrow)
        {
        	defaultarrow.setVisibility(View.VISIBLE);
        }else
        {
        	defaultarrow.setVisibility(View.GONE);
        }
    }
    public void hideview()
    {
    	dafaultrl.setVisibility(View.GONE);
    }
    /**
     * The whole bundle goes in as one extra under getintent_name, so the target reads it with
     * getBundleExtra. setClassName with a Context uses that context's package, so classt_name must
     * be a full class name inside it. Each call replaces the previous listener.
     */
    public void textClickListener(final Context context, final String classt_name, final String getintent_name, final Bundle bundle){
    	defaultText2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName(context, classt_name);
				intent.putExtra(getintent_name, bundle);
				context.startActivity(intent);
			}
		});
    }
}
