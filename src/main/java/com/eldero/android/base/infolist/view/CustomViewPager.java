/*
 * A ViewPager that decides for each gesture whether its parent may take over the touch stream.
 * Horizontal drags stay with the pager and mostly vertical ones are released to the parent. Only
 * pagers with more than one child do this.
 */
package com.eldero.android.base.infolist.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * viewpager 设置外部滑动事件冲突
 * 
 */
public class CustomViewPager extends ViewPager { 
    /**
     * Last seen touch point, updated on every move so each delta is measured from the previous
     * event.
     */
    private float startX = 0.0f; 
    private float startY = 0.0f; 
    private float moveX = 0.0f; 
    private float moveY = 0.0f; 
 

    public CustomViewPager(Context context, AttributeSet attrs){ 
        super(context,attrs); 
    } 

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){ 
    	boolean v = false;
        switch(event.getAction()){
        case MotionEvent.ACTION_DOWN:
        	  moveX = 0.0f;  //x轴滑动总距离 
             moveY = 0.0f;  //y轴滑动总距离 
             startX = event.getX(); 
             startY = event.getY(); 
             if(this.getChildCount()>1){
            	 this.getParent().requestDisallowInterceptTouchEvent(true); 
             }
        	 break; 
        case MotionEvent.ACTION_MOVE:
        	 float tmpX = event.getX(); 
             float tmpY = event.getY(); 
             //主要是在这里,每次有move事件的时候就累加结果(必须累加,因为有中间过程) 
             moveX += Math.abs(tmpX - startX); 
             moveY += Math.abs(tmpY - startY); 
             startX = tmpX; 
             startY = tmpY; 
             if(this.getChildCount()>1){ 
            	 // Compares running totals, not the latest step. Moves of (3,1) then (2,6) give
            	 // moveX 5 and moveY 7, so the parent may intercept and this event skips super. A
            	 // tie stays with the pager.
            	 if(moveX < moveY){
            		 this.getParent().requestDisallowInterceptTouchEvent(false); 
            		 return v; 
            	 }
            	 this.getParent().requestDisallowInterceptTouchEvent(true); 
             }
        	 break;
        }
        // Other actions, such as up and cancel, reach the ViewPager unchanged.
        v = super.dispatchTouchEvent(event);
        return v; 
    } 
}
