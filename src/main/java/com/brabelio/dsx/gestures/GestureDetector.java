/*
 * Passes each MotionEvent through onTouchEvent and reports recognized drags, scales and flings to
 * the listener given to setOnGestureListener.
 */
package com.brabelio.dsx.gestures;

import android.view.MotionEvent;

public interface GestureDetector 
{
    /**
     * 返回 true 表示该事件已经处理；false 表示未处理。
     */
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    /**
     * 设置回调接口。
     */
    void setOnGestureListener(OnGestureListener listener);
}
