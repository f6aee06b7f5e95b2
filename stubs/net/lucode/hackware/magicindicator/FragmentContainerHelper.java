// Stand-in for MagicIndicator (not served): moves MagicIndicators to a page when the app switches fragments itself (no pager).
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> indicators = new ArrayList<>();
    private int lastSelected = -1;

    public FragmentContainerHelper(MagicIndicator... magicIndicators) {
        for (MagicIndicator m : magicIndicators) if (m != null) indicators.add(m);
    }

    public void handlePageSelected(int selectedIndex) {
        if (selectedIndex == lastSelected) return;
        lastSelected = selectedIndex;
        for (MagicIndicator m : indicators) {
            m.onPageScrollStateChanged(2);
            m.onPageSelected(selectedIndex);
            m.onPageScrolled(selectedIndex, 0f, 0);
            m.onPageScrollStateChanged(0);
        }
    }
}
