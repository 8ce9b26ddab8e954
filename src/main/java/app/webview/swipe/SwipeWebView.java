/*
 * Lets a BaseWebView share horizontal drags with its parent. It reports whether the page can still
 * scroll sideways, records where each touch went down, and lets the parent intercept moves only
 * when the touch began in the screen's left fifth. setParent and setWebViewPage ignore their
 * arguments.
 */
package app.webview.swipe;

import app.update.ScreenInfo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.browser.BrowserActivity;
import app.webview.base.BaseWebView;

public class SwipeWebView extends BaseWebView {
    /**
     * Extra listener called with every event before normal dispatch; null means none, and its
     * return value is ignored.
     */
    public View.OnTouchListener touchListener;
    /**
     * Raw screen X of the last ACTION_DOWN, checked on later moves.
     */
    public float x;

    public SwipeWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        emptyString();
    }

    /**
     * Negative direction means leftward. Example: range 1000 and extent 400 give maximum offset
     * 600, so rightward scrolling stops at offset 599 and leftward at 0.
     */
    @Override
    public final boolean canScrollHorizontally(int direction) {
        int offset = computeHorizontalScrollOffset();
        int maxOffset = computeHorizontalScrollRange() - computeHorizontalScrollExtent();
        if (maxOffset == 0) {
            return false;
        }
        if (direction < 0) {
            if (offset <= 0) {
                return false;
            }
            return true;
        } else if (offset >= maxOffset - 1) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        emptyString();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Parent interception is blocked first on every event.
        boolean disallowIntercept = true;
        requestDisallowInterceptTouchEvent(true);
        View.OnTouchListener onTouchListener = this.touchListener;
        if (onTouchListener != null) {
            onTouchListener.onTouch(this, motionEvent);
        }
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.x = motionEvent.getRawX();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A move that started in the left fifth of the screen may be taken over by the parent
            if (this.x < ScreenInfo.screenWidth / 5.0f) {
                disallowIntercept = false;
            }
            // Example: with screenWidth 1080 the limit is 216, so a touch that went down at 150
            // lets the parent take the move, and one at 300 keeps it here.
            requestDisallowInterceptTouchEvent(disallowIntercept);
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        emptyString();
    }

    public void setOnTouchListenerWebview(View.OnTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
        emptyString();
    }

    public void setParent(int parent) {
        emptyString();
    }

    public void setWebViewPage(BrowserActivity browserActivity) {
        emptyString();
    }

    public static String emptyString() {
        return "";
    }

    public static void noop(String first, String second) {
    }
}
