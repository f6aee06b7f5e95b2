/*
 * Maps each collision auto-upload target name to a label resource, a device setting key, and a
 * getter/setter pair over the matching DeviceParamInfo field. It also turns a caller's target
 * string into a list of these entries. ITEMS holds seven entries in a fixed order. uploadKeys is
 * built from ITEMS once in the static initializer, so the two stay index-aligned. filterItems uses
 * expandLens and findItem to resolve "all", a lens name or a single target.
 */
package com.bririrex.app.sdk.bz.agent.task;

import com.bririrex.app.sdk.bz.devmgr.model.DeviceParamInfo;
import com.bririrex.beltetix.app.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.ObjIntConsumer;
import java.util.function.ToIntFunction;

/**
 * Collision auto upload 的元数据定义：target/label/settingKey 的映射与目标集合过滤逻辑。
 */
final class CollisionAutoUploadDef {

    /**
     * 单个目标对应的行为封装。
     */
    static final class Item {
        /**
         * Lower-case name that filterItems matches after lowercasing the caller's input. Each
         * entry's name is distinct, so findItem's first match is the only match.
         */
        final String target;
        final int labelRes;
        /**
         * Key sent to the device when querying or saving this setting. The collision helper also
         * reads it back as the JSON field name in query replies.
         */
        final String settingKey;
        /**
         * The getter and setter read and write the cached int for this target, so callers can
         * handle all seven fields in one loop.
         */
        final ToIntFunction<DeviceParamInfo> valueGetter;
        final ObjIntConsumer<DeviceParamInfo> valueSetter;

        Item(String target, int labelRes, String settingKey,
             ToIntFunction<DeviceParamInfo> valueGetter,
             ObjIntConsumer<DeviceParamInfo> valueSetter) {
            this.target = target;
            this.labelRes = labelRes;
            this.settingKey = settingKey;
            this.valueGetter = valueGetter;
            this.valueSetter = valueSetter;
        }

        /**
         * Resolves the resource id through AgentRes on every call instead of storing the text.
         */
        String getLabel() {
            return AgentRes.getString(labelRes);
        }
    }

    /**
     * This order fixes the order of uploadKeys and of the entries returned for "all". The list is
     * unmodifiable, so filterItems copies it before returning it.
     */
    static final List<Item> ITEMS = Collections.unmodifiableList(Arrays.asList(
        new Item("driving", R.string.agent_collision_driving, "drivingCollisionUpload",
            p -> p.drivingCollisionUpload, (p, v) -> p.drivingCollisionUpload = v),
        new Item("front_video", R.string.agent_collision_front_video, "emerFrontVideoUpload",
            p -> p.emerfrontvideoupload, (p, v) -> p.emerfrontvideoupload = v),
        new Item("inside_video", R.string.agent_collision_inside_video, "emerInsideVideoUpload",
            p -> p.emerinsidevideoupload, (p, v) -> p.emerinsidevideoupload = v),
        new Item("rear_video", R.string.agent_collision_rear_video, "emerRearVideoUpload",
            p -> p.emerrearvideoupload, (p, v) -> p.emerrearvideoupload = v),
        new Item("front_photo", R.string.agent_collision_front_photo, "emerFrontPhotoUpload",
            p -> p.emerfrontphotoupload, (p, v) -> p.emerfrontphotoupload = v),
        new Item("inside_photo", R.string.agent_collision_inside_photo, "emerInsidePhotoUpload",
            p -> p.emerinsidephotoupload, (p, v) -> p.emerinsidephotoupload = v),
        new Item("rear_photo", R.string.agent_collision_rear_photo, "emerRearPhotoUpload",
            p -> p.emerrearphotoupload, (p, v) -> p.emerrearphotoupload = v)
    ));

    /** ITEMS 对应的 settingKey 数组，用于调用 generalQueryParams 的入参。 */
    static final String[] uploadKeys;

    static {
        // Index i holds the setting key of entry i; for example, index 0 is the driving key.
        uploadKeys = new String[ITEMS.size()];
        for (int i = 0; i < ITEMS.size(); i++) {
            uploadKeys[i] = ITEMS.get(i).settingKey;
        }
    }

    private CollisionAutoUploadDef() {
    }

    /** 一键操作时前后摄/车内分别派生为 (video, photo) 对。 */
    private static List<String> expandLens(String lens) {
        // Matches only exact lower-case lens names, so "Front" works only after filterItems
        // lowercases it. Any other input, "driving" included, returns an empty list and falls
        // through to single lookup.
        switch (lens) {
            case "front":
                return Arrays.asList("front_video", "front_photo");
            case "inside":
                return Arrays.asList("inside_video", "inside_photo");
            case "rear":
                return Arrays.asList("rear_video", "rear_photo");
            default:
                return Collections.emptyList();
        }
    }

    /**
     * Scans the seven entries in order and returns null when no target matches.
     */
    private static Item findItem(String target) {
        for (Item it : ITEMS) {
            if (it.target.equals(target)) {
                return it;
            }
        }
        return null;
    }

    /**
     * 把 target（"all" / 一键单项 / 细粒度 target）拆成具体 {@link Item} 列表。
     * <p>空/all → 所有 Item；一键(front|inside|rear) → video+photo 双项；
     * driving 与细粒度(*_video/*_photo) → 单项；未知 → 空列表。
     */
    static List<Item> filterItems(String target) {
        // Null, empty, or "all" in any case returns a fresh mutable copy of every entry.
        if (target == null || target.isEmpty() || "all".equalsIgnoreCase(target)) {
            return new ArrayList<>(ITEMS);
        }

        String t = target.toLowerCase();
        List<String> lensExpand = expandLens(t);
        if (!lensExpand.isEmpty()) {
            List<Item> result = new ArrayList<>();
            for (String tt : lensExpand) {
                Item it = findItem(tt);
                if (it != null) result.add(it);
            }
            return result;
        }

        // Example: "REAR_PHOTO" becomes "rear_photo" and returns a one-entry list.
        Item single = findItem(t);
        if (single != null) {
            List<Item> result = new ArrayList<>();
            result.add(single);
            return result;
        }
        // An unknown target gets the shared immutable empty list, so callers must not add to the
        // result.
        return Collections.emptyList();
    }
}
