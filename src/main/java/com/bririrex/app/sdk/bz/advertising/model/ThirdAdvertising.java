/*
 * A value object for a third-party ad slot, filled from JSON and by AdvertisingDao, ordered by
 * position and equal only when all its fields match.
 */
package com.bririrex.app.sdk.bz.advertising.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Objects;

/**
 * A third-party ad slot the server configures: its network (code, e.g. "tencent"), the screen
 * position, status (0 off) and the minimum minutes between two shows (frequency). Sorted by
 * position, then id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ThirdAdvertising implements Serializable, Comparable<ThirdAdvertising> {

    private static final long serialVersionUID = 3300154096390612281L;

    public long id;
    public String code;
    public String name;
    public String remark;
    public int status;
    public int position;
    public int frequency;

    @Override
    public int compareTo(ThirdAdvertising o) {
        // For example, positions 1 and 2 give -1, and for two slots at position 3 with ids 10 and
        // 7, id 7 sorts first.
        if (position != o.position) {
            return Integer.compare(position, o.position);
        }
        return Long.compare(id, o.id);
    }

    /**
     * Compares every field, so two slots with the same id differ once any setting changed;
     * compareTo returning 0 (same position and id) does not imply that equals is true.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ThirdAdvertising)) return false;
        ThirdAdvertising that = (ThirdAdvertising) o;
        return id == that.id && status == that.status && position == that.position && frequency == that.frequency
                && Objects.equals(code, that.code) && Objects.equals(name, that.name) && Objects.equals(remark, that.remark);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, code, name, remark, status, position, frequency);
    }

    @Override
    public String toString() {
        // Leaves out name and remark.
        return "ThirdAdvertising{id=" + id + ", code='" + code + "', status=" + status + ", position=" + position
                + ", frequency=" + frequency + '}';
    }
}
