package com.brabelio.dsx.gestures;

/**
 * Callback for drags, scales and flings; dx and dy are per-event movement deltas, not totals since
 * the finger went down.
 */
public interface OnGestureListener 
{
    /**
     * 拖动事件。
     *
     * @param dx 在 x 轴方向移动的距离(px)。
     * @param dy 在 y 轴方向移动的距离(px)。
     */
    void onDrag(float dx, float dy);

    /**
     * 缩放事件。
     *
     * @param scaleFactor 缩放因子。
     * @param focusX 缩放中心点在屏幕上的 x 坐标。
     * @param focusY 缩放中心点在屏幕上的 y 坐标。
     */
    void onScale(float scaleFactor, float focusX, float focusY);

    /**
     * 快速滑动（fling）事件。
     * @param startX 手指按下的 x 坐标。
     * @param startY 手指按下的 y 坐标。
     * @param velocityX 在 x 轴方向的速度px/s。
     * @param velocityY 在 y 轴方向的速度px/s。
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);
}
