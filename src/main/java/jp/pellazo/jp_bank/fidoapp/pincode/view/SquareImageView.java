/*
 * Image view whose measured size is forced to a square.
 */
package jp.pellazo.jp_bank.fidoapp.pincode.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView with square size
 */
public class SquareImageView extends androidx.appcompat.widget.AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // After the normal measure, both sides take the smaller dimension, e.g. 120 by 80 becomes
        // 80 by 80.
        if (measuredHeight > measuredWidth) {
            setMeasuredDimension(measuredWidth, measuredWidth);
        } else {
            setMeasuredDimension(measuredHeight, measuredHeight);
        }
    }
}
