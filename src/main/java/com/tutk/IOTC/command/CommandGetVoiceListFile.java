/*
 * Fetches the list of preset voice files for a channel. It sends request type 36907 and parses the
 * type 36908 reply into a count and a list of SPresetSpeechInfo. The Nebula methods build no
 * request, and nebulaResponse returns false.
 */
package com.tutk.IOTC.command;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.SPresetSpeechInfo;

import java.util.ArrayList;
import java.util.List;

public class CommandGetVoiceListFile extends BaseCommand {
    public int count;
    public List<SPresetSpeechInfo> list;

    @Override
    public int getRequestType() {
        return 36907;
    }

    @Override
    public int getResponseType() {
        return 36908;
    }

    public byte[] request(int channel) {
        // The buffer is only four bytes, so it holds just the channel.
        byte[] data = new byte[4];
        byte[] ch = Packet.intToByteArray_Little(channel);
        System.arraycopy(ch, 0, data, 0, ch.length);
        return data;
    }

    @Override
    public boolean response(byte[] data) {
        count = Packet.byteArrayToInt_Little(data, 0);
        // Records are 68 bytes each, so the count is limited to what the array holds. For example,
        // a 140-byte reply claiming 3 keeps (140-4)/68 = 2 entries, and a negative count becomes
        // 0.
        count = Math.max(0, Math.min(count, (data.length - 4) / 68));
        list = new ArrayList<>(count);
        byte[] d;
        if(count > 0){
            for(int i = 0; i < count; i++){
                SPresetSpeechInfo sInfo = new SPresetSpeechInfo();
                // i*64 + 4*i equals 68*i. For record 2 the flag int sits at offset 140 and the
                // 64-byte name at offsets 144 to 207.
                sInfo.isPresetSpeech = Packet.byteArrayToInt_Little(data, 4 + i*64 +4*i);
                d = new byte[64];
                System.arraycopy(data, 8 + i*64 + 4*i, d, 0, d.length);
                // The fixed 64-byte name field is turned into a String by Packet.byteToString.
                sInfo.fileName = Packet.byteToString(d);
                try {
                    list.add(sInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /*****************NEBULA DEVICE!!!!!!!*********************/
    @Override
    public String getNebulaType() {
        return null;
    }

    public String nebulaRequest() {
        return null;
    }

    @Override
    public boolean nebulaResponse(String result) {
        AVIOCTRLDEFs.parseNebulaJson(result);
        return false;
    }
}
