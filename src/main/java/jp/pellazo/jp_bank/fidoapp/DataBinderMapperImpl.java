/*
 * Lets the data binding runtime turn an inflated view into its binding class for the one layout
 * this module registers, and chains to the base adapters mapper for any other layout. The static
 * table maps the layout resource ID to a small local index, and getDataBinder switches on that
 * index once it has checked that the root view carries the tag generated for the layout.
 */
package jp.pellazo.jp_bank.fidoapp;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.ui.binding.AccountPickerBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource ID to a local index. SparseIntArray.get returns 0 for an unknown ID,
     * so 0 means this mapper does not handle the layout.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        int key = R.layout.dialog_birth_day_picker;
        INTERNAL_LAYOUT_ID_LOOKUP.put(key, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view,
                             int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only IDs from the table pass this check; for any other layout null is returned so the
        // dependency mapper can try.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // A dialog_birth_day_picker root with the expected tag yields an
                    // AccountPickerBinding; any other tag throws instead of binding the views.
                    if ("layout/dialog_birth_day_picker_0".equals(tag)) {
                        return new AccountPickerBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException(
                            "The tag for dialog_birth_day_picker is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views,
                             int layoutId) {
        // The multi-root form binds nothing here: after the tag check it returns null for every
        // layout.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
