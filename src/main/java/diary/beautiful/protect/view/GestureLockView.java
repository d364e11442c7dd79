/*
 * Draws a 3×3 dot grid, tracks the dots the finger passes, and on release turns them into the
 * digit string kept in password. A release goes either to inputComplete for two-draw setting, when
 * a setting listener is set, or to checkComplete, which compares against the answer and counts
 * mismatches. Both can set error, which paints frames red until the next ACTION_DOWN. All geometry
 * comes from the view width, and onMeasure keeps the view square so the same cell size also fits
 * vertically.
 */
package diary.beautiful.protect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import diary.beautiful.protect.AES;
import diary.beautiful.protect.view.listener.GestureEventListener;
import diary.beautiful.protect.view.listener.GesturePasswordSettingListener;
import diary.beautiful.protect.view.listener.GestureUnmatchedExceedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码：3×3的点阵，手指依次连过的点按1~9记为数字密码。
 * 设置了GesturePasswordSettingListener时为设置模式（绘制两次），否则为验证模式（与setAnswer给出的AES密文比较）。
 */
public class GestureLockView extends View {
    /**
     * Mismatch count at which checkComplete starts notifying the exceed listener.
     */
    private static final int MAX_UNMATCHED = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indices 0–8 of the joined dots, in joining order; cleared on each new press.
     */
    private final List<Integer> points = new ArrayList<>();
    /**
     * Latest finger position; the trailing line from the last joined dot is drawn to it.
     */
    private float touchX;
    private float touchY;
    private boolean error;
    private String password = "";
    /**
     * The accepted first drawing in setting mode; null means the next drawing counts as a first
     * try.
     */
    private String firstInput;
    private String answer;
    private int unmatched;
    private GesturePasswordSettingListener settingListener;
    private GestureEventListener eventListener;
    private GestureUnmatchedExceedListener exceedListener;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setGesturePasswordSettingListener(GesturePasswordSettingListener settingListener) {
        this.settingListener = settingListener;
    }

    public void setGestureEventListener(GestureEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setGestureUnmatchedExceedListener(GestureUnmatchedExceedListener exceedListener) {
        this.exceedListener = exceedListener;
    }

    /**
     * 验证模式下的正确答案：存储形式（AES密文）
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * 最近一次绘制完成的手势，如"1235"
     */
    public String getPassword() {
        return password;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Squares the view to its smaller side, e.g. 900×1200 becomes 900×900, so a cell computed
        // from the width fits both axes.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    /**
     * Size of one grid cell; e.g. width 900 gives 300.
     */
    private float cell() {
        return getWidth() / 3f;
    }

    /**
     * Dot i sits in column i%3 and row i/3; with a cell of 300, dot 4 is centred at (450, 450).
     */
    private float centerX(int point) {
        return (point % 3 + 0.5f) * cell();
    }

    private float centerY(int point) {
        return (point / 3 + 0.5f) * cell();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(error ? Color.RED : Color.BLUE);
        for (int i = 0; i < 9; i++) {
            // Joined dots are filled and the others outlined; the radius is a sixth of a cell,
            // e.g. 50 for a cell of 300.
            paint.setStyle(points.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), cell() / 6, paint);
        }
        // Each segment joins consecutive dots, and the last one trails to the finger; after a
        // release the finger point sits on the last dot, so that trailing segment has zero length.
        for (int i = 0; i < points.size(); i++) {
            float endX = i + 1 < points.size() ? centerX(points.get(i + 1)) : touchX;
            float endY = i + 1 < points.size() ? centerY(points.get(i + 1)) : touchY;
            canvas.drawLine(centerX(points.get(i)), centerY(points.get(i)), endX, endY, paint);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        // A new press starts a fresh drawing and clears the red error state.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            points.clear();
            error = false;
        }
        // 手指进入某个点的范围(半格的2/3)时连上它，每个点只连一次
        for (int i = 0; i < 9; i++) {
            if (!points.contains(i) && Math.hypot(touchX - centerX(i), touchY - centerY(i)) < cell() / 3) {
                points.add(i);
            }
        }
        // Only a release that joined at least one dot completes a drawing; indices become digits
        // 1–9, e.g. 0,1,2,4 gives 1235.
        if (event.getAction() == MotionEvent.ACTION_UP && !points.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int point : points) {
                builder.append(point + 1);
            }
            password = builder.toString();
            // The presence of a setting listener alone decides between setting and checking.
            if (settingListener != null) {
                inputComplete();
            } else {
                checkComplete();
            }
            // Snapping the finger point onto the last dot stops onDraw from drawing a line to
            // where the finger lifted.
            touchX = centerX(points.get(points.size() - 1));
            touchY = centerY(points.get(points.size() - 1));
        }
        invalidate();
        return true;
    }

    /**
     * 设置模式：第一次由监听器决定是否接受，第二次与第一次一致则成功，否则从第一次重新开始
     */
    private void inputComplete() {
        // The listener gets only the dot count and decides whether the first drawing is
        // acceptable; a refused one leaves firstInput null, so the next drawing is again a first
        // try.
        if (firstInput == null) {
            if (settingListener.onFirstInputComplete(points.size())) {
                firstInput = password;
            } else {
                error = true;
            }
        } else if (firstInput.equals(password)) {
            settingListener.onSuccess();
        } else {
            // A differing second drawing discards the first, so setting restarts from the
            // beginning.
            firstInput = null;
            error = true;
            settingListener.onFail();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void checkComplete() {
        // The digits are encrypted the same way as the stored answer, so equal gestures give equal
        // strings; with no answer set, equals returns false.
        boolean isMatched = AES.encrypt(password).equals(answer);
        if (!isMatched) {
            error = true;
            unmatched++;
        }
        // The event listener hears the result before the exceed check, so on the fifth mismatch it
        // is first told false and the exceed listener fires right after.
        if (eventListener != null) {
            eventListener.onGestureEvent(isMatched);
        }
        if (unmatched >= MAX_UNMATCHED && exceedListener != null) {
            exceedListener.onUnmatchedExceedBoundary();
        }
    }
}
