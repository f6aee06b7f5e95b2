/*
 * Splits an H.264 Annex B buffer that starts with parameter sets into SPS, PPS and IDR pieces,
 * each beginning with a four-byte start code. getCsd scans in a fixed order, each scan starting
 * past the previous start code, and returns null if any unit is missing. It records each unit's
 * start code length in public fields, and nalLengthCheck reads them to decide whether to pass the
 * buffer through or rebuild it from the pieces.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.camera.FrameParse;

import java.util.ArrayList;

public class H264Parser implements FrameParse {
    public static final byte[] START_CODE = new byte[]{0, 0, 1};
    /**
     * Each of these three fields holds 3 or 4 once getCsd finds its unit and -1 before that; they
     * keep their values between calls and are not reset when a later scan fails.
     */
    public int spsStartCodeLength = -1;
    public int ppsStartCodeLength = -1;
    public int idrStartCodeLength = -1;

    public H264Parser() {
    }

    @Override
    public ArrayList getCsd(byte[] data, int length) {
        // Scans stop before length - 4, so data[index + 3], the NAL header byte, stays inside the
        // valid range; a length of 4 or less finds nothing and returns null.
        int end = length - 4;

        // 查找 SPS（NAL 类型 7）起始位置
        int spsIndex = -1;
        for (int index = 0; index < end; ++index) {
            // Matches the start code 00 00 01 and takes the NAL unit type from the low five bits
            // of the following byte.
            if (START_CODE[0] == data[index] && START_CODE[1] == data[index + 1] && START_CODE[2] == data[index + 2] && (data[index + 3] & 31) == 7) {
                // A zero just before the match marks a four-byte start code, so the piece begins
                // one byte earlier; the index > 0 test stops a match at index 0 from reading
                // data[-1].
                if (index > 0 && data[index - 1] == 0) {
                    spsIndex = index - 1;
                    this.spsStartCodeLength = 4;
                } else {
                    spsIndex = index;
                    this.spsStartCodeLength = 3;
                }
                break;
            }
        }

        if (spsIndex == -1) {
            TutkLog.error("H264Parse", "getCsd", "nalH264SpsStartIndex == -1");
            return null;
        }

        // 查找 PPS（NAL 类型 8）起始位置
        int ppsIndex = -1;
        for (int index = this.spsStartCodeLength + spsIndex; index < end; ++index) {
            if (START_CODE[0] == data[index] && START_CODE[1] == data[index + 1] && START_CODE[2] == data[index + 2] && (data[index + 3] & 31) == 8) {
                if (data[index - 1] == 0) {
                    ppsIndex = index - 1;
                    this.ppsStartCodeLength = 4;
                } else {
                    ppsIndex = index;
                    this.ppsStartCodeLength = 3;
                }
                break;
            }
        }

        if (ppsIndex == -1) {
            TutkLog.error("H264Parse", "getCsd", "nalH264PpsStartIndex == -1");
            return null;
        }

        // 查找 IDR（NAL 类型 5）起始位置
        int idrIndex = -1;
        for (int index = this.ppsStartCodeLength + ppsIndex; index < end; ++index) {
            if (START_CODE[0] == data[index] && START_CODE[1] == data[index + 1] && START_CODE[2] == data[index + 2] && (data[index + 3] & 31) == 5) {
                if (data[index - 1] == 0) {
                    idrIndex = index - 1;
                    this.idrStartCodeLength = 4;
                } else {
                    idrIndex = index;
                    this.idrStartCodeLength = 3;
                }
                break;
            }
        }

        if (idrIndex == -1) {
            TutkLog.error("H264Parse", "getCsd", "idrStartIndex == -1");
            return null;
        }

        // 3 字节起始码的片段前补一个 0，统一为 4 字节起始码
        ArrayList result = new ArrayList();
        byte[] sps;
        if (this.spsStartCodeLength == 4) {
            int size = ppsIndex - spsIndex;
            sps = new byte[size];
            System.arraycopy(data, spsIndex, sps, 0, size);
        } else {
            int size = ppsIndex - spsIndex;
            sps = new byte[size + 1];
            // Copying at offset 1 leaves byte 0 as the array's default zero; for example, an SPS
            // at 0 with a three-byte code and a PPS at 12 copies 12 bytes into a 13-byte array.
            System.arraycopy(data, spsIndex, sps, 1, size);
        }
        result.add(sps);

        byte[] pps;
        if (this.ppsStartCodeLength == 4) {
            int size = idrIndex - ppsIndex;
            pps = new byte[size];
            System.arraycopy(data, ppsIndex, pps, 0, size);
        } else {
            int size = idrIndex - ppsIndex;
            pps = new byte[size + 1];
            System.arraycopy(data, ppsIndex, pps, 1, size);
        }
        result.add(pps);

        byte[] idr;
        if (this.idrStartCodeLength == 4) {
            // The IDR piece runs to length, not to the end of the array, so any bytes past length
            // are left out.
            int size = length - idrIndex;
            idr = new byte[size];
            System.arraycopy(data, idrIndex, idr, 0, size);
        } else {
            int size = length - idrIndex;
            idr = new byte[size + 1];
            System.arraycopy(data, idrIndex, idr, 1, size);
        }
        result.add(idr);

        // Each byte becomes two lowercase hex digits and a space, with values under 16 padded, so
        // 0x07 becomes "07 "; the IDR piece is not dumped.
        StringBuilder spsHex = new StringBuilder();
        for (int i = 0; i < sps.length; ++i) {
            int value = sps[i] & 255;
            if (value < 16) {
                spsHex.append("0");
            }

            spsHex.append(Integer.toHexString(value));
            spsHex.append(" ");
        }

        TutkLog.verbose("H264Parse", "getCsd", "sps size = " + sps.length + " value = " + spsHex);

        StringBuilder ppsHex = new StringBuilder();
        for (int i = 0; i < pps.length; ++i) {
            int value = pps[i] & 255;
            if (value < 16) {
                ppsHex.append("0");
            }

            ppsHex.append(Integer.toHexString(value));
            ppsHex.append(" ");
        }

        TutkLog.verbose("H264Parse", "getCsd", "pps size = " + pps.length + " value = " + ppsHex);
        return result;
    }

    @Override
    public byte[] nalLengthCheck(byte[] data, int length) {
        // When the stored lengths from earlier getCsd calls are all 4, the buffer is returned
        // without scanning; because the fields start at -1, the first call always parses.
        if (this.spsStartCodeLength == 4 && this.ppsStartCodeLength == 4 && this.idrStartCodeLength == 4) {
            return data;
        } else {
            ArrayList csd = this.getCsd(data, length);
            if (csd == null) {
                return data;
            }
            byte[] sps = (byte[]) csd.get(0);
            byte[] pps = (byte[]) csd.get(1);
            byte[] idr = (byte[]) csd.get(2);
            // The merged buffer ends at length and can be up to three bytes longer than it, one
            // added zero for each piece that had a three-byte code.
            byte[] merged = new byte[sps.length + pps.length + idr.length];
            System.arraycopy(sps, 0, merged, 0, sps.length);
            System.arraycopy(pps, 0, merged, sps.length, pps.length);
            System.arraycopy(idr, 0, merged, sps.length + pps.length, idr.length);
            return merged;
        }
    }
}
