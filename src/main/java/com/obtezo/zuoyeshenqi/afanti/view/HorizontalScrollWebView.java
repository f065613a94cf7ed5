/*
 * A WebView that decides, gesture by gesture, whether its parent ViewGroup may take touches:
 * horizontal drags stay with the web content, while vertical movement is released to the parent.
 * setParent must supply the ViewGroup before the first touch, because down, up and move events use
 * it without a null check. setScroller optionally supplies a Scroller, and a new touch stops its
 * running animation. After this bookkeeping every event still goes through WebView's own dispatch.
 */
package com.obtezo.zuoyeshenqi.afanti.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Scroller;

import unnamed.Logger;

public class HorizontalScrollWebView  extends WebView{
    /**
     * Position of the previous event, updated after every event so that a move is compared against
     * the last one.
     */
    int lastX=0,lastY=0;
    public static final String TAG="HorizontalScrollWebView";
    /**
     * Set true on the first horizontally dominant move and reset only on ACTION_UP, keeping the
     * parent blocked for the rest of the gesture.
     */
    boolean horizontalDrag=false;
    boolean scrollHandled=false;
    private Context context;
    Scroller scroller;
    ViewGroup parent;
    public HorizontalScrollWebView(Context context) {
        super(context);
        setContext(context);
    }


    public HorizontalScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public HorizontalScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    public HorizontalScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setContext(context);
    }

    public HorizontalScrollWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        setContext(context);
    }
    public void setContext(Context c){
        context=c;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x=(int)ev.getX(),y=(int)ev.getY();
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Stops a running scroll on the supplied Scroller so it does not move the content
                // under the new touch; the parent then stays blocked until a move shows the
                // gesture is vertical.
                if(scroller!=null&&!scroller.isFinished()){
                    scroller.abortAnimation();
                }
                parent.requestDisallowInterceptTouchEvent(true);
                Logger.debug(TAG,"web->"+"ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Logger.debug(TAG,"web->"+"ACTION_UP");
                horizontalDrag=false;
                parent.requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas from the previous event: dx=12 and dy=-5 counts as horizontal because
                // 12>5, while a tie such as 4 and -4 falls to the vertical branch.
                int dx=x-lastX,dy=y-lastY;
                Logger.debug(TAG,"move xy对比:"+Math.abs(dx)+"   "+Math.abs(dy)+" "+false);
                if(Math.abs(dx)>Math.abs(dy)){
                    Logger.debug(TAG,"web->"+"ACTION_MOVE_X");
                    horizontalDrag=true;
                    parent.requestDisallowInterceptTouchEvent(true);
                }else if(!horizontalDrag){
                    Logger.debug(TAG,"web->"+"ACTION_MOVE_Y");
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.debug(TAG,"web->"+"ACTION_CANCEL");
                break;
        }
        lastX=x;
        lastY=y;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setParent(ViewGroup parent) {
        this.parent = parent;
    }

    public void setScroller(Scroller scroller) {
        this.scroller = scroller;
    }
}
