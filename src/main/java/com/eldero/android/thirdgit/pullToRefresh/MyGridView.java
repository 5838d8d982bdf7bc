/*
 * A GridView that measures itself tall enough to show every row instead of scrolling, by replacing
 * the height constraint in onMeasure.
 */
package com.eldero.android.thirdgit.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 测量时高度不受限制、展开显示全部内容的GridView
 */

public class MyGridView extends GridView
{  
    public MyGridView(Context context) 
    {  
         super(context);  
   
     }  
        public MyGridView(Context context, AttributeSet attrs) 
        {  
         super(context, attrs);  
   
      }  
   
   
    public MyGridView(Context context, AttributeSet attrs, int defStyle) 
    {  
         super(context, attrs, defStyle);  
   
      }  
   
       @Override  
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
       {  
            // The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest
            // size that fits; AT_MOST lets the grid take its full content height.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
       MeasureSpec.AT_MOST);
               super.onMeasure(widthMeasureSpec, expandSpec);  
    }  
  
}
