package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.app.fancheng.model.HeaderSliderModel;

import java.util.List;

public class CycleViewPager extends Fragment {

    @Override
    public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        return new android.widget.FrameLayout(getActivity());
    }

    public interface ImageCycleViewListener {
        void onImageClick(HeaderSliderModel info, int position, View imageView);
    }

    public void setCycle(boolean cycle) {}
    public boolean isCycle() { return false; }
    public void setData(List<ImageView> views, List<HeaderSliderModel> list, ImageCycleViewListener listener) {}
    public void setWheel(boolean wheel) {}
    public void setTime(int time) {}
    public void setIndicatorCenter() {}
}
