/*
 * Adds only a constructor typed for ChooseTagItem lists; rendering is ProjectTypeAdapter's.
 */
package pelvaro.feirui.com.pelvaro.adapter;

import android.content.Context;

import java.util.List;

/**
 * 标签选择（多选）的格子，与 ProjectTypeAdapter 同一个适配器。
 */
public class ChooseTagAdapter extends ProjectTypeAdapter {

    public ChooseTagAdapter(Context context, List<ChooseTagItem> list) {
        super(context, list);
    }
}
