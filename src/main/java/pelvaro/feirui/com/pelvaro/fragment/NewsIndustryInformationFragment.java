/*
 * Adds only a factory method to IndustryInformationFragment. newInstance puts the given type
 * string into the arguments under the key "type".
 */
package pelvaro.feirui.com.pelvaro.fragment;

import android.os.Bundle;

/**
 * 发现页的“行业资讯”标签页：与另两个资讯标签页相同的分页资讯列表（IndustryInformationFragment）。
 */
public class NewsIndustryInformationFragment extends IndustryInformationFragment {

    /**
     * Fragment arguments survive recreation of the fragment, which constructor fields do not.
     */
    public static NewsIndustryInformationFragment newInstance(String type) {
        NewsIndustryInformationFragment fragment = new NewsIndustryInformationFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
