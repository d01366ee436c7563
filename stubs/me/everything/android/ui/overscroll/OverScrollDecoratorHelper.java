// Stand-in for overscroll-decor (me.everything.android.ui.overscroll): elastic over-drag at the
// ends of a scrolling view, springing back on release.
package me.everything.android.ui.overscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static Decor setUpOverScroll(ScrollView scrollView) {
        return new Decor(scrollView, true);
    }

    public static Decor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        return new Decor(recyclerView, orientation == ORIENTATION_VERTICAL);
    }

    public interface StateListener {
        void onOverScrollStateChange(Decor decor, int oldState, int newState);
    }

    /** States: 0 idle, 1 dragged past the start, 2 dragged past the end, 3 springing back. */
    public static class Decor implements View.OnTouchListener {
        private final View view;
        private final boolean vertical;
        private StateListener listener;
        private int state;
        private float last = Float.NaN, offset;

        Decor(View view, boolean vertical) {
            this.view = view;
            this.vertical = vertical;
            // The library's decorator also sets the view's over-scroll mode to never; this stub
            // leaves the view's own edge effect as it was.
            view.setOnTouchListener(this);
        }

        public void setOverScrollStateListener(StateListener listener) {
            this.listener = listener;
        }

        private void setState(int newState) {
            int old = state;
            state = newState;
            if (listener != null) {
                listener.onOverScrollStateChange(this, old, newState);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float position = vertical ? event.getRawY() : event.getRawX();
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (state == 1 || state == 2) {
                    setState(3);
                    ViewPropertyAnimator back = view.animate();
                    (vertical ? back.translationY(0) : back.translationX(0)).withEndAction(() -> setState(0));
                }
                last = Float.NaN;
                offset = 0;
                return false;
            }
            float delta = Float.isNaN(last) || action != MotionEvent.ACTION_MOVE ? 0 : position - last;
            last = position;
            if (state == 0 && delta != 0 && !(vertical ? view.canScrollVertically(delta > 0 ? -1 : 1)
                    : view.canScrollHorizontally(delta > 0 ? -1 : 1))) {
                setState(delta > 0 ? 1 : 2);
            }
            if (state != 1 && state != 2) {
                return false;
            }
            // In this stub the view follows half the finger movement both ways; the library
            // divides by separate ratios, 3 when dragging outward and 1 back, by default.
            offset += delta / 2;
            if (state == 1 ? offset <= 0 : offset >= 0) {
                offset = 0;
                setState(0);
            }
            if (vertical) {
                view.setTranslationY(offset);
            } else {
                view.setTranslationX(offset);
            }
            return true;
        }
    }
}
