/*
 * Holds three selectable filter lists for projects (region with 35 entries, industry with 26,
 * round with 19), each as a LiveData list of ProjectTypeItem built in code, so nothing is fetched
 * and every result is set synchronously. Each getter creates its LiveData on the first call and
 * fills it with index 0 checked. The matching load method rebuilds the whole list from scratch
 * with only the given index checked and sets it as the new value.
 */
package pelvaro.feirui.com.pelvaro.viewModel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import pelvaro.feirui.com.pelvaro.adapter.ProjectTypeItem;

public class ProjectViewModel extends ViewModel {
    //地区
    private MutableLiveData<List<ProjectTypeItem>> regionItems;
    //行业
    private MutableLiveData<List<ProjectTypeItem>> industryItems;
    //轮次
    private MutableLiveData<List<ProjectTypeItem>> roundItems;

    /**
     * Lazy: only the first call creates the LiveData and loads it with index 0 selected. Later
     * calls return the same instance, which keeps whatever selection the last load set. Because
     * the load uses setValue, the first call must be on the main thread.
     */
    public LiveData<List<ProjectTypeItem>> getRegions() {
        if (regionItems == null) {
            regionItems = new MutableLiveData<>();
            loadRegionItems(0);
        }
        return regionItems;
    }

    /**
     * Same lazy pattern as getRegions; the first call selects industry index 0.
     */
    public LiveData<List<ProjectTypeItem>> getIndustries() {
        if (industryItems == null) {
            industryItems = new MutableLiveData<>();
            loadIndustryItems(0);
        }
        return industryItems;
    }

    /**
     * Same lazy pattern as getRegions; the first call selects round index 0.
     */
    public LiveData<List<ProjectTypeItem>> getRoundItems() {
        if (roundItems == null) {
            roundItems = new MutableLiveData<>();
            loadRoundItems(0);
        }
        return roundItems;
    }

    /**
     * Selection contract: position must be 0 to 34 (35 entries), or get throws
     * IndexOutOfBoundsException before anything is set. getRegions must have run first, or
     * regionItems is still null. A new list replaces the old one, so an earlier check mark never
     * survives: loadRegionItems(3) leaves only the fourth entry checked.
     */
    public void loadRegionItems(int position) {
        List<ProjectTypeItem> regions = new ArrayList<>();
        regions.add(new ProjectTypeItem("所有", false));
        regions.add(new ProjectTypeItem("北京", false));
        regions.add(new ProjectTypeItem("天津", false));
        regions.add(new ProjectTypeItem("河北", false));
        regions.add(new ProjectTypeItem("山西", false));
        regions.add(new ProjectTypeItem("内蒙古", false));
        regions.add(new ProjectTypeItem("辽宁", false));
        regions.add(new ProjectTypeItem("吉林", false));
        regions.add(new ProjectTypeItem("黑龙江", false));
        regions.add(new ProjectTypeItem("上海", false));
        regions.add(new ProjectTypeItem("江苏", false));
        regions.add(new ProjectTypeItem("浙江", false));
        regions.add(new ProjectTypeItem("安徽", false));
        regions.add(new ProjectTypeItem("福建", false));
        regions.add(new ProjectTypeItem("江西", false));
        regions.add(new ProjectTypeItem("山东", false));
        regions.add(new ProjectTypeItem("河南", false));
        regions.add(new ProjectTypeItem("湖北", false));
        regions.add(new ProjectTypeItem("湖南", false));
        regions.add(new ProjectTypeItem("广东", false));
        regions.add(new ProjectTypeItem("广西", false));
        regions.add(new ProjectTypeItem("海南", false));
        regions.add(new ProjectTypeItem("重庆", false));
        regions.add(new ProjectTypeItem("四川", false));
        regions.add(new ProjectTypeItem("贵州", false));
        regions.add(new ProjectTypeItem("云南", false));
        regions.add(new ProjectTypeItem("西藏", false));
        regions.add(new ProjectTypeItem("陕西", false));
        regions.add(new ProjectTypeItem("甘肃", false));
        regions.add(new ProjectTypeItem("青海", false));
        regions.add(new ProjectTypeItem("宁夏", false));
        regions.add(new ProjectTypeItem("新疆", false));
        regions.add(new ProjectTypeItem("台湾", false));
        regions.add(new ProjectTypeItem("香港", false));
        regions.add(new ProjectTypeItem("澳门", false));
        // Checking only after the list is complete flags a single index; every other item keeps
        // the false given to its constructor.
        regions.get(position).setChecked(true);
        // setValue works only on the main thread, so this method must be called from there.
        regionItems.setValue(regions);

    }

    /**
     * Same contract as loadRegionItems with 26 entries: position must be 0 to 25, and
     * getIndustries must run first.
     */
    public void loadIndustryItems(int position) {
        List<ProjectTypeItem> industries = new ArrayList<>();
        industries.add(new ProjectTypeItem("所有", false));
        industries.add(new ProjectTypeItem("金融", false));
        industries.add(new ProjectTypeItem("体育", false));
        industries.add(new ProjectTypeItem("技术", false));
        industries.add(new ProjectTypeItem("消费", false));
        industries.add(new ProjectTypeItem("企业服务", false));
        industries.add(new ProjectTypeItem("娱乐文化", false));
        industries.add(new ProjectTypeItem("汽车", false));
        industries.add(new ProjectTypeItem("交通", false));
        industries.add(new ProjectTypeItem("房产家居", false));
        industries.add(new ProjectTypeItem("教育", false));
        industries.add(new ProjectTypeItem("硬件", false));
        industries.add(new ProjectTypeItem("旅游", false));
        industries.add(new ProjectTypeItem("农业", false));
        industries.add(new ProjectTypeItem("医疗健康", false));
        industries.add(new ProjectTypeItem("社交网络", false));
        industries.add(new ProjectTypeItem("媒体营销", false));
        industries.add(new ProjectTypeItem("工具软件", false));
        industries.add(new ProjectTypeItem("新能源", false));
        industries.add(new ProjectTypeItem("制造业", false));
        industries.add(new ProjectTypeItem("材料", false));
        industries.add(new ProjectTypeItem("电子商务", false));
        industries.add(new ProjectTypeItem("快递物流", false));
        industries.add(new ProjectTypeItem("游戏", false));
        industries.add(new ProjectTypeItem("生物产业", false));
        industries.add(new ProjectTypeItem("其他", false));
        industries.get(position).setChecked(true);
        industryItems.setValue(industries);

    }

    /**
     * Same contract as loadRegionItems. There are 19 entries, so position must be 0 to 18, and
     * getRoundItems must run first.
     */
    public void loadRoundItems(int position) {
        List<ProjectTypeItem> rounds = new ArrayList<>();
        // Index 0 here, as in the other two lists, is the entry the getters select by default.
        rounds.add(new ProjectTypeItem("所有", false));
        rounds.add(new ProjectTypeItem("新三板", false));
        rounds.add(new ProjectTypeItem("种子轮", false));
        rounds.add(new ProjectTypeItem("天使轮", false));
        rounds.add(new ProjectTypeItem("Pre-A轮", false));
        rounds.add(new ProjectTypeItem("A轮", false));
        rounds.add(new ProjectTypeItem("A+轮", false));
        rounds.add(new ProjectTypeItem("B轮", false));
        rounds.add(new ProjectTypeItem("B+轮", false));
        rounds.add(new ProjectTypeItem("C轮", false));
        rounds.add(new ProjectTypeItem("C+轮", false));
        rounds.add(new ProjectTypeItem("D轮", false));
        rounds.add(new ProjectTypeItem("D+轮", false));
        rounds.add(new ProjectTypeItem("E轮", false));
        rounds.add(new ProjectTypeItem("F轮-上市前", false));
        rounds.add(new ProjectTypeItem("IPO上市", false));
        rounds.add(new ProjectTypeItem("IPO上市后", false));
        rounds.add(new ProjectTypeItem("战略投资", false));
        rounds.add(new ProjectTypeItem("其他", false));
        rounds.get(position).setChecked(true);
        roundItems.setValue(rounds);

    }


}
