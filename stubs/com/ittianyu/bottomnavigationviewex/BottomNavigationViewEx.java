// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex): material's
// BottomNavigationView with switches for its label animation and shifting.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Off: the selected label keeps the size of the others, so nothing scales. */
    public void enableAnimation(boolean enable) {
        if (!enable) {
            setItemTextAppearanceActive(getItemTextAppearanceInactive());
        }
    }

    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Selects the item at index as a tap would, firing the selection listener. */
    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }
}
