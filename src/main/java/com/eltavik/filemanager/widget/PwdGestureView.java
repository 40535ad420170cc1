package com.eltavik.filemanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 gesture password pad. Points are numbered 1..9 row by row from the top left, each at
 * the centre of its cell. Dragging across points joins them in order (each at most once); when the
 * finger lifts, the joined numbers, e.g. "1235", go to GetPwd.onGetPwd and the pad is cleared.
 */
public class PwdGestureView extends View {

    private Paint circlePaint;
    private Paint selectedPaint;
    private Paint linePaint;
    /** Numbers (1..9) of the joined points, in the order they were joined. */
    private List<Integer> selected = new ArrayList<>();
    private boolean drawing;
    private float fingerX;
    private float fingerY;
    private GetPwd getPwd;

    public PwdGestureView(Context context) {
        this(context, null);
    }

    public PwdGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(strokeWidth);
        circlePaint.setColor(Color.parseColor("#BDBDBD"));

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(Color.parseColor("#1E88E5"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(Color.parseColor("#1E88E5"));
    }

    /** Sets the callback that receives each finished pattern. */
    public void startWork(GetPwd getPwd) {
        this.getPwd = getPwd;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = touchRadius() * 0.75f;
        for (int number = 1; number <= 9; number++) {
            if (selected.contains(number)) {
                canvas.drawCircle(pointX(number), pointY(number), radius, selectedPaint);
            } else {
                canvas.drawCircle(pointX(number), pointY(number), radius, circlePaint);
            }
        }
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(pointX(from), pointY(from), pointX(to), pointY(to), linePaint);
        }
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(pointX(last), pointY(last), fingerX, fingerY, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                drawing = true;
                touchAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched positions are checked too, so a fast swipe does not skip a point.
                for (int h = 0; h < event.getHistorySize(); h++) {
                    touchAt(event.getHistoricalX(h), event.getHistoricalY(h));
                }
                touchAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                if (!selected.isEmpty()) {
                    StringBuilder pwd = new StringBuilder();
                    for (int number : selected) {
                        pwd.append(number);
                    }
                    if (getPwd != null) {
                        getPwd.onGetPwd(pwd.toString());
                    }
                    selected.clear();
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /** Moves the finger mark and joins the point under it, if any and not yet joined. */
    private void touchAt(float x, float y) {
        fingerX = x;
        fingerY = y;
        float radius = touchRadius();
        for (int number = 1; number <= 9; number++) {
            if (selected.contains(number)) {
                continue;
            }
            float dx = x - pointX(number);
            float dy = y - pointY(number);
            if (dx * dx + dy * dy <= radius * radius) {
                selected.add(number);
                break;
            }
        }
        invalidate();
    }

    private float pointX(int number) {
        int col = (number - 1) % 3;
        return getWidth() * (2 * col + 1) / 6f;
    }

    private float pointY(int number) {
        int row = (number - 1) / 3;
        return getHeight() * (2 * row + 1) / 6f;
    }

    /** A third of the smaller cell side. */
    private float touchRadius() {
        return Math.min(getWidth() / 3f, getHeight() / 3f) / 3f;
    }

    public interface GetPwd {
        /** pwd is the joined point numbers in order, e.g. "1235". */
        void onGetPwd(String pwd);
    }
}
