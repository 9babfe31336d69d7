package jp.co.oblato.monsterstrike;

import android.view.MotionEvent;
import android.view.View;

/** The link strip takes the focus when touched, so its page gets the keys; the touch goes on to the page. */
class Cocos2dxWebLink$1$2 implements View.OnTouchListener {
    final Cocos2dxWebLink$1 outer;

    Cocos2dxWebLink$1$2(Cocos2dxWebLink$1 outer) {
        this.outer = outer;
    }

    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Focus is asked only on down and up, and only while the view lacks it, so moves never
        // repeat the request.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !view.hasFocus()) {
            view.requestFocus();
        }
        // False leaves the touch unconsumed, so the page still scrolls and takes clicks.
        return false;
    }
}
