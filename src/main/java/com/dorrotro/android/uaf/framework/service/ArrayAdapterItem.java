/*
 * Binds each SelectAuthenticatorActivity.Choice to a row of the given layout. It reuses a recycled
 * row when one is offered, sets the title and description text, and decodes the icon from a base64
 * data: URL into a bitmap; any other icon form clears the image.
 */
package com.dorrotro.android.uaf.framework.service;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrotro.android.resources.R;

import java.util.List;

/**
 * Rows of SelectAuthenticatorActivity's list (the class was missing from the first commit): each
 * choice's title, description and icon, the icon a data: URL with base64 image data as UAF gives it.
 */
public class ArrayAdapterItem extends ArrayAdapter<SelectAuthenticatorActivity.Choice> {
    private final int layout;

    public ArrayAdapterItem(Context context, int layout, List<SelectAuthenticatorActivity.Choice> choices) {
        super(context, layout, choices);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView from the list's recycling; new rows are inflated without being
        // attached, so the list attaches them itself.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        SelectAuthenticatorActivity.Choice choice = getItem(position);
        ((TextView) row.findViewById(R.id.title_text)).setText(choice.getTitle());
        ((TextView) row.findViewById(R.id.description)).setText(choice.getDescription());
        String icon = choice.getIcon();
        int comma = icon == null ? -1 : icon.indexOf(',');
        // The icon needs "data:" at the start and ";base64" right before the first comma, and only
        // the text after that comma is decoded. For example "data:image/png;base64,<data>" is
        // decoded, while an icon with no comma or without ";base64" takes the else branch.
        if (comma > 0 && icon.startsWith("data:") && icon.substring(0, comma).endsWith(";base64")) {
            byte[] image = Base64.decode(icon.substring(comma + 1), Base64.DEFAULT);
            ((ImageView) row.findViewById(R.id.icon)).setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        } else {
            ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(null);
        }
        return row;
    }
}
