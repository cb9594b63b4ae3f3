/*
 * Resizes the activity's content view to the window's visible height, so an on-screen keyboard
 * shrinks the layout instead of covering it. A global-layout listener recomputes the visible
 * height on each layout pass. When that height changed, it resets the child's layout-params height
 * and requests layout.
 */
package com.sytatro.bdyx.ld.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    /**
     * Call after setContentView, since the constructor takes child 0 of the content frame; the
     * registered listener keeps the new instance reachable.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;  //父视图
    private int usableHeightPrevious; //上一次记录的可绘制区域高度
    private FrameLayout.LayoutParams frameLayoutParams;

    //activity代表activity页面
    private AndroidBug5497Workaround(Activity activity) {
        //将content布局的第一个子视图作为操作对象
         mChildOfContent = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
         mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    //键盘弹出时会走到这个方法，键盘回收时也会走到这个方法
    private void possiblyResizeChildOfContent() {
        //这个方法是得到可绘制区域的高度
        int usableHeightNow = computeUsableHeight();
        //可绘制区域高度与上一次记录的不同时才重新调整
        if (usableHeightNow != usableHeightPrevious) {
            //获取根目录的高度
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            //经过计算，得到键盘的高度
            int heightDifference = rootViewHeight - usableHeightNow;
            //当键盘弹出的时候，键盘高度是大于根目录布局的四分之一
            if (heightDifference > (rootViewHeight / 4)) {
                //重点：对布局重新赋值
                frameLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                //回收键盘的时候，把原来的值赋值回去
                frameLayoutParams.height = rootViewHeight;
            }
            //重绘一下布局
             mChildOfContent.requestLayout();
            // Stored so the pass caused by requestLayout sees an equal height and stops. For
            // example, root 1920 with visible 1100 gives a difference of 820, which is above 480,
            // so the child becomes 1100 tall.
            usableHeightPrevious = usableHeightNow;
        }
    }
    private int computeUsableHeight() {
        Rect r = new Rect();
        //拿到窗口可见区域
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame leaves out what the keyboard covers, so this drops when it opens.
        return (r.bottom - r.top);
    }
}
