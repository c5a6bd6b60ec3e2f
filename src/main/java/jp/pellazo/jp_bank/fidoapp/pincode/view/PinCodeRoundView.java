/*
 * Shows a row of dot images marking how many PIN digits have been entered. initView loads the
 * empty and filled drawables and the container but creates no dots, so setPinLength must run
 * before updateDots shows anything. setPinLength rebuilds the row, reusing existing dot views, and
 * resets every dot to empty. updateDots then fills the first count dots.
 */
package jp.pellazo.jp_bank.fidoapp.pincode.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * パスコードラウンド表示
 */
public class PinCodeRoundView extends RelativeLayout {

    public List<ImageView> dots;
    public Context context;
    public ViewGroup container;
    public Drawable emptyDrawable;
    public Drawable filledDrawable;

    public PinCodeRoundView(Context context) {
        this(context, null);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initView(attrs, defStyle);
    }

    public final void initView(AttributeSet attrs, int defStyle) {
        emptyDrawable = ContextCompat.getDrawable(context, R.drawable.pin_code_round_empty);
        filledDrawable = ContextCompat.getDrawable(context, R.drawable.pin_code_round_full);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        container = (ViewGroup) ((PinCodeRoundView) inflater.inflate(R.layout.view_round_pin_code, this)).findViewById(R.id.round_container);
        dots = new ArrayList<>();
    }

    public void updateDots(int count) {
        for(int i = 0; i < dots.size(); i++) {
            // Dots with index below count are filled, e.g. count 2 of 4 fills dots 0 and 1; a
            // count at or above the size fills all, and zero or less empties all.
            if(count - 1 >= i) {
                // fill
                dots.get(i).setImageDrawable(filledDrawable);
            } else {
                // empty
                dots.get(i).setImageDrawable(emptyDrawable);
            }
        }
    }

    public void setPinLength(int pinLength) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Views are detached first so reused dots have no parent when added back, which addView
        // would otherwise reject.
        container.removeAllViews();

        List<ImageView> newDots = new ArrayList<>(pinLength);

        // reuse dots that already exist
        for(int i = 0; i < pinLength; i++) {
            ImageView dot;
            if(i < dots.size()) {
                dot = dots.get(i);
            } else {
                // New dots are inflated without attaching so they can be added explicitly in
                // order; when shrinking, old dots past pinLength are dropped.
                dot = (ImageView) inflater.inflate(R.layout.view_round, container, false);
            }
            container.addView(dot);
            newDots.add(dot);
        }

        dots.clear();
        dots.addAll(newDots);

        // 0にリセット
        updateDots(0);
    }
}
