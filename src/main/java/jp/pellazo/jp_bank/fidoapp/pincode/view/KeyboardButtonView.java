/*
 * Custom keypad key that inflates its own layout and fills it from XML attributes. It sets a label
 * on the text view, and an optional image that, when given, is shown and clears the text view's
 * background. Setup runs once from the three-argument constructor, which the other two delegate
 * to. Without attributes, or in the layout editor, nothing is inflated.
 */
package jp.pellazo.jp_bank.fidoapp.pincode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.fido.pin.ui.Styleables;

/**
 * Button of the PIN keypad
 */
public class KeyboardButtonView extends RelativeLayout {

    public Context context;

    public KeyboardButtonView(Context context) {
        this(context, null);
    }

    public KeyboardButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        initAttributes(attrs, defStyle);
    }

    /**
     * Initialize our attributes and call up to construct the content view
     */
    public final void initAttributes(AttributeSet attrs, int defStyle) {

        // Index 1 of the styled attributes is read as the label and index 0 as the image; the
        // TypedArray is recycled before inflation because both values have already been taken out.
        if(attrs != null && !isInEditMode()) {
            // Load attributes
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.KeyboardButtonView, defStyle, 0);

            String button_text = a.getString(1);
            Drawable img = a.getDrawable(0);

            a.recycle();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with this view as root attaches the layout as its children and returns
            // this view, which is why the cast holds.
            RelativeLayout view = (KeyboardButtonView) inflater.inflate(R.layout.view_keyboard_button, this);

            if (button_text != null) {
                TextView textView = (TextView) view.findViewById(R.id.keyboard_button_textview);
                if(textView != null) {
                    textView.setText(button_text);
                }
            }

            if (img != null) {
                View imageLayout = view.findViewById(R.id.layout_imageview);
                ImageView imageView = (ImageView) view.findViewById(R.id.keyboard_button_imageview);

                // The image container is made visible only when the image view itself is found.
                if(imageView != null) {
                    imageView.setImageDrawable(img);
                    imageLayout.setVisibility(View.VISIBLE);
                }

                // Clears the text view's background whenever an image is set, even if the image
                // view was not found.
                TextView textView = (TextView) view.findViewById(R.id.keyboard_button_textview);
                textView.setBackground(null);
            }
        }
    }
}
