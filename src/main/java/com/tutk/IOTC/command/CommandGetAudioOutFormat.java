/*
 * Fills format, sample_rate, bitdata, channels and avservchannel with a channel's audio output
 * settings, using the binary reply's encoding. The binary reply carries these values directly. The
 * Nebula path instead asks for the whole camera capability, picks the channel that nebulaRequest
 * saved, and converts that channel's first speaker preset into the same codes. For that reason,
 * nebulaRequest must run before nebulaResponse on the same instance.
 */
package com.tutk.IOTC.command;

import android.util.Log;

import com.google.gson.Gson;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.BaseCommand;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.nebula.GetCameraCapability;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandGetAudioOutFormat extends BaseCommand {

    public int channel;
    public int format;
    public int sample_rate;
    public int bitdata;
    public int channels;
    public int avservchannel;


    @Override
    public int getRequestType() {
        return 810;
    }

    @Override
    public int getResponseType() {
        return 811;
    }

    @Override
    public String getNebulaType() {
        return "getCameraCapability";
    }

    public String nebulaRequest(int channel) {
        // Saved because the capability reply covers every channel, and nebulaResponse uses this
        // value to index into it.
        this.channel = channel;
        JSONObject root = new JSONObject();
        try {
            root.put("func", getNebulaType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root.toString();
    }

    public byte[] request(int channel) {
        byte[] data = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
        return data;
    }

    @Override
    public boolean response(byte[] data) {
        // Layout: channel and format are little-endian ints at offsets 0 and 4, followed by four
        // single bytes for rate, bit width, channel count and avservchannel, each read as signed.
        channel = Packet.byteArrayToInt_Little(data, 0);
        format = Packet.byteArrayToInt_Little(data, 4);
        sample_rate = data[8];
        bitdata = data[9];
        channels = data[10];
        avservchannel = data[11];
        return true;
    }

    @Override
    public boolean nebulaResponse(String json) {
        JSONObject object = AVIOCTRLDEFs.parseNebulaJson(json);
        if (object == null)
            return false;

        // The JSON is parsed twice: first to check it through parseNebulaJson, then with Gson into
        // the capability model.
        GetCameraCapability cameraCapability = new Gson().fromJson(json, GetCameraCapability.class);
        GetCameraCapability.ContentBean content = cameraCapability.content;
        if (content == null) {
            Log.e(getNebulaType(), "nebulaResponse: content == null" );
            return false;
        }
        List<GetCameraCapability.ContentBean.ChannelsBean> list = content.channels;
        // Channel must point to a reported entry. For example, with two channels listed, a saved
        // channel of 2 fails here.
        if (list == null || list.size() <= channel) {
            Log.e(getNebulaType(), "nebulaResponse: list == null || list.size() <= channel" );
            return false;
        }

        GetCameraCapability.ContentBean.ChannelsBean channelsBean = list.get(channel);
        // A channel without a speaker section has no audio output format.
        if (channelsBean.speaker == null) {
            Log.e(getNebulaType(), "nebulaResponse: speaker == null");
            return false;
        }
        List<GetCameraCapability.ContentBean.ChannelsBean.SpeakerBean.PresetsBean> presets = channelsBean.speaker.presets;
        if (presets == null || presets.size() == 0) {
            Log.e(getNebulaType(), "nebulaResponse: presets == null || presets.size() == 0");
            return false;
        }

        // Only the first preset is used; any later presets are ignored.
        GetCameraCapability.ContentBean.ChannelsBean.SpeakerBean.PresetsBean bean = presets.get(0);
        // The codec name is mapped to a format code. Any name other than the three listed gives
        // 0x8C.
        switch (bean.codec) {
            case "g711u":
                format = 0x89;
                break;
            case "g711a":
                format = 0x8A;
                break;
            case "aac":
                format = 0x87;
                break;
            default:
                format = 0x8C;
                break;
        }
        // Sample rates map to an index, and near-equal pairs share one index. For example, 11000
        // or 11025 gives 1, 16000 gives 3 and 44100 gives 7, while 8000 or any other unlisted rate
        // gives 0.
        switch (bean.sampleRate) {
            case 12000:
                sample_rate = 2;
                break;
            case 16000:
                sample_rate = 3;
                break;
            case 22000:
            case 22050:
                sample_rate = 4;
                break;
            case 24000:
                sample_rate = 5;
                break;
            case 32000:
                sample_rate = 6;
                break;
            case 44000:
            case 44100:
                sample_rate = 7;
                break;
            case 48000:
                sample_rate = 8;
                break;
            case 11000:
            case 11025:
                sample_rate = 1;
                break;
            default:
                sample_rate = 0;
                break;
        }
        // Only 8 bits per sample gives 0; 16 or any other width gives 1.
        bitdata = bean.bitsPerSample == 8 ? 0 : 1;
        channels = bean.channelCount;
        // Set to a fixed 1 on this path instead of being read from the reply.
        avservchannel = 1;
        return true;
    }
}
