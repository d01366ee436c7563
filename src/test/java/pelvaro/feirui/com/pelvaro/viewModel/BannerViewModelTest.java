package pelvaro.feirui.com.pelvaro.viewModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.LiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import pelvaro.feirui.com.pelvaro.TestServer;
import pelvaro.feirui.com.pelvaro.bean.BannerBean;

@RunWith(RobolectricTestRunner.class)
public class BannerViewModelTest {

    @Test
    public void discoverAndCourseBannersLoadFromTheServer() {
        TestServer.start();
        BannerViewModel viewModel = new BannerViewModel();
        LiveData<List<BannerBean.InforBean>> discover = viewModel.getBanners();
        LiveData<List<BannerBean.InforBean>> courses = viewModel.getBanners("5");
        TestServer.await(() -> discover.getValue() != null && courses.getValue() != null);

        assertEquals(2, discover.getValue().size());
        assertEquals(1, courses.getValue().size());
        assertTrue(courses.getValue().get(0).getBanner().startsWith("http://localhost:"));
        assertTrue(courses.getValue().get(0).getLink().endsWith("page/interview"));
    }
}
