// Stand-in for StepView (com.shuhart.stepview.StepView), which no registry serves: a plain working step indicator.
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the steps side by side: a numbered circle over each step's name. Steps up to the current
 * one use the selected colours; later ones are grey. Settings are made through
 * getState()...commit().
 */
public class StepView extends View {

    private static final int UNSELECTED_COLOR = Color.LTGRAY;

    private final List<String> steps = new ArrayList<>();
    private int stepsNumber;
    private int currentStep;
    private int selectedTextColor = Color.BLACK;
    private int selectedCircleColor = Color.BLACK;
    private int selectedStepNumberColor = Color.WHITE;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    public StepView(Context context, AttributeSet attrs) {
        // No XML attributes of the library are read here. Steps and colours come only through
        // getState()...commit().
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 14 * density;
        gap = 8 * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public State getState() {
        return new State();
    }

    public void go(int step, boolean animate) {
        // The animate argument is ignored and the step changes at once, where the library can
        // animate the move.
        currentStep = Math.max(0, Math.min(step, stepCount() - 1));
        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    private int stepCount() {
        return steps.isEmpty() ? stepsNumber : steps.size();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int height = (int) Math.ceil(getPaddingTop() + 2 * radius + gap + metrics.descent - metrics.ascent + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = stepCount();
        if (count == 0) {
            return;
        }
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float cy = getPaddingTop() + radius;
        float labelY = cy + radius + gap - textPaint.getFontMetrics().ascent;
        for (int i = 0; i < count; i++) {
            float cx = getPaddingLeft() + cell * (i + 0.5f);
            boolean reached = i <= currentStep;
            if (i > 0) {
                circlePaint.setColor(reached ? selectedCircleColor : UNSELECTED_COLOR);
                circlePaint.setStrokeWidth(radius / 6);
                canvas.drawLine(cx - cell + radius, cy, cx - radius, cy, circlePaint);
            }
            circlePaint.setColor(reached ? selectedCircleColor : UNSELECTED_COLOR);
            canvas.drawCircle(cx, cy, radius, circlePaint);
            textPaint.setColor(reached ? selectedStepNumberColor : Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            if (i < steps.size()) {
                textPaint.setColor(i == currentStep ? selectedTextColor : UNSELECTED_COLOR);
                canvas.drawText(steps.get(i), cx, labelY, textPaint);
            }
        }
    }

    /**
     * Collects settings; commit() applies them to the view.
     */
    public class State {

        private List<String> steps;
        private int stepsNumber = StepView.this.stepsNumber;
        private int selectedTextColor = StepView.this.selectedTextColor;
        private int selectedCircleColor = StepView.this.selectedCircleColor;
        private int selectedStepNumberColor = StepView.this.selectedStepNumberColor;
        private Typeface typeface;

        public State steps(List<String> steps) {
            this.steps = steps;
            return this;
        }

        /**
         * Used only when no step names are given.
         */
        public State stepsNumber(int stepsNumber) {
            this.stepsNumber = stepsNumber;
            return this;
        }

        public State selectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        public State selectedCircleColor(int color) {
            selectedCircleColor = color;
            return this;
        }

        public State selectedStepNumberColor(int color) {
            selectedStepNumberColor = color;
            return this;
        }

        public State typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * Accepted; steps change without animation.
         */
        public State animationType(int animationType) {
            return this;
        }

        /**
         * Accepted; steps change without animation.
         */
        public State animationDuration(int duration) {
            return this;
        }

        public void commit() {
            if (steps != null) {
                StepView.this.steps.clear();
                StepView.this.steps.addAll(steps);
            }
            StepView.this.stepsNumber = stepsNumber;
            StepView.this.selectedTextColor = selectedTextColor;
            StepView.this.selectedCircleColor = selectedCircleColor;
            StepView.this.selectedStepNumberColor = selectedStepNumberColor;
            if (typeface != null) {
                textPaint.setTypeface(typeface);
            }
            currentStep = Math.max(0, Math.min(currentStep, stepCount() - 1));
            requestLayout();
            invalidate();
        }
    }
}
