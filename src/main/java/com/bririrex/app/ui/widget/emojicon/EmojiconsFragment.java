/*
 * Builds the emoji panel. getPages scans the app's drawable fields named emoji_ plus hex code
 * points, once per process. It turns each field into an Emojicon and sorts it into one of five
 * lists by its first code point. onCreateView gives each list to one EmojiconGridFragment page of
 * a ViewPager and ties five tab views to the page indexes, keeping the current tab marked as
 * selected. The static input and backspace helpers change an EditText directly and can be called
 * from outside the panel.
 */
package com.bririrex.app.ui.widget.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bririrex.app.ui.widget.emojicon.emoji.Emojicon;
import com.bririrex.vcameraclient.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The emoji panel: five pages (people, nature, objects, places, symbols) of the emoji the app
 * has pictures for (R.drawable.emoji_&lt;hex code points&gt;), tabs to switch pages and a
 * backspace key that goes to the activity as OnEmojiconBackspaceClickedListener.
 */
public class EmojiconsFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Implemented by the parent fragment or the activity; onAttach picks it up, and the panel's
     * backspace key calls it with the clicked view.
     */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /**
     * Shared by every panel instance and filled once by getPages; it holds five lists, one per
     * tab, whose order matches the tab array in onCreateView.
     */
    private static List<List<Emojicon>> pages;

    /**
     * Null when neither host implements the interface, in which case the backspace key does
     * nothing.
     */
    private OnEmojiconBackspaceClickedListener backspaceListener;
    private View[] tabs;
    private ViewPager pager;

    /** Puts the emoji in place of the edit text's selection. */
    public static void input(EditText editText, Emojicon emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        // A selection of -1 (no cursor) is treated as 0, and min/max order the two ends because a
        // selection can run backwards, e.g. start 7 and end 3 replaces 3..7.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
    }

    /** Deletes the character (or whole emoji) before the cursor, as the keyboard's delete key. */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        // Sends only a key-down event of the delete key, which the EditText's own key handling
        // turns into a deletion.
        editText.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The parent fragment is checked before the activity, so a panel nested in a fragment
        // reports to that fragment even if the activity also implements the listener.
        if (getParentFragment() instanceof OnEmojiconBackspaceClickedListener) {
            backspaceListener = (OnEmojiconBackspaceClickedListener) getParentFragment();
        } else if (context instanceof OnEmojiconBackspaceClickedListener) {
            backspaceListener = (OnEmojiconBackspaceClickedListener) context;
        }
    }

    @Override
    public void onDetach() {
        // Dropped so the panel keeps no host after detaching; the backspace click checks for null.
        backspaceListener = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.emojicons, container, false);
        List<List<Emojicon>> data = getPages();
        pager = view.findViewById(R.id.emojis_pager);
        // Each page is a new grid fragment built from its list turned into an array; only the
        // current page's fragment is resumed.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return EmojiconGridFragment.newInstance(data.get(position).toArray(new Emojicon[0]));
            }

            @Override
            public int getCount() {
                return data.size();
            }
        });
        pager.addOnPageChangeListener(this);
        // Index i of this array must match page i of getPages and of the pager, since a tap calls
        // setCurrentItem(i) and onPageSelected marks tabs[position].
        tabs = new View[]{view.findViewById(R.id.emojis_tab_0_people), view.findViewById(R.id.emojis_tab_1_nature),
                view.findViewById(R.id.emojis_tab_2_objects), view.findViewById(R.id.emojis_tab_3_cars),
                view.findViewById(R.id.emojis_tab_4_punctuation)};
        for (int i = 0; i < tabs.length; i++) {
            int page = i;
            tabs[i].setOnClickListener(v -> pager.setCurrentItem(page));
        }
        view.findViewById(R.id.emojis_backspace).setOnClickListener(v -> {
            if (backspaceListener != null) {
                backspaceListener.onEmojiconBackspaceClicked(v);
            }
        });
        // The page listener was only just added, so the first tab is marked here by hand.
        onPageSelected(0);
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** The emoji with pictures, sorted into the five pages by their first code point. */
    static synchronized List<List<Emojicon>> getPages() {
        // Built once; later calls, from any thread, return the same lists, so changing them would
        // change every panel.
        if (pages != null) {
            return pages;
        }
        List<List<Emojicon>> result = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            result.add(new ArrayList<>());
        }
        Field[] fields = R.drawable.class.getFields();
        // by name, so each page lists its emoji in code point order
        Arrays.sort(fields, (a, b) -> a.getName().compareTo(b.getName()));
        for (Field field : fields) {
            String name = field.getName();
            if (!name.startsWith("emoji_")) {
                continue;
            }
            // A name such as emoji_1f1e8_1f1f3 gives two code points. A part that is not hex, or
            // an empty one as in a bare emoji_, throws, and the field is skipped.
            String[] hexes = name.substring("emoji_".length()).split("_");
            int[] codePoints = new int[hexes.length];
            try {
                for (int i = 0; i < hexes.length; i++) {
                    codePoints[i] = Integer.parseInt(hexes[i], 16);
                }
            } catch (NumberFormatException e) {
                continue;
            }
            // Only the first code point chooses the page, so the flag above goes to page 3 because
            // of 0x1F1E8.
            result.get(pageOf(codePoints[0])).add(keycap(codePoints));
        }
        pages = result;
        return pages;
    }

    /** Digits and '#' are emoji only as keycaps (the char then U+20E3). */
    private static Emojicon keycap(int[] codePoints) {
        // A lone ASCII code point such as emoji_0023 gets U+20E3 added, giving the keycap text
        // EmojiconHandler also matches. Names that already list U+20E3 have two parts and are kept
        // as they are.
        if (codePoints.length == 1 && codePoints[0] < 0x80) {
            return Emojicon.fromCodePoints(codePoints[0], 0x20E3);
        }
        return Emojicon.fromCodePoints(codePoints);
    }

    private static int pageOf(int cp) {
        // The ranges do not overlap, so the order of the checks does not matter. Neighbours split
        // sharply: 0x1F4AA goes to page 0 and 0x1F4AB to page 2, 0x1F3DF to page 2 and 0x1F3E0 to
        // page 3.
        if ((cp >= 0x1F440 && cp <= 0x1F4AA) || (cp >= 0x1F600 && cp <= 0x1F64F) || cp == 0x2639 || cp == 0x263A) {
            return 0; // people, body parts, faces
        }
        if ((cp >= 0x1F300 && cp <= 0x1F37F) || (cp >= 0x1F400 && cp <= 0x1F43F)) {
            return 1; // weather, plants, food, animals
        }
        if ((cp >= 0x1F380 && cp <= 0x1F3DF) || (cp >= 0x1F4AB && cp <= 0x1F4FF)) {
            return 2; // celebration, sport, objects
        }
        if ((cp >= 0x1F3E0 && cp <= 0x1F3FF) || (cp >= 0x1F680 && cp <= 0x1F6FF) || (cp >= 0x1F1E6 && cp <= 0x1F1FF)) {
            return 3; // buildings, transport, flags
        }
        // Everything outside the ranges above lands here. That includes keycaps such as '#' (0x23)
        // and any code point below 0x1F1E6 other than the two faces.
        return 4; // symbols and punctuation
    }
}
