/*
 * Builds a volume control from a 0–100 seek bar, minus and plus step buttons, and sound and
 * microphone toggle icons, with a title that shows the bar's value. Each toggle's state is kept as
 * a Boolean in its image view's tag. updateSoundState and updateMicState flip that tag and swap
 * the background together, so the public setters first set the tag to the opposite of the wanted
 * state. Every click and every finished drag reports getVoice to the VoiceChangeListener, and
 * getVoice is 0 while sound is off, whatever the bar shows.
 */
package com.bririrex.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.vcameraclient.R;

public class VoiceSeekBar extends LinearLayout
{

    private Context              context;
    private View                 rootView;
    private TextView             titleView;
    private SeekBar              voiceSeekBar;
    private ImageView            soundSwitch;
    private ImageView            micSwitch;
    private ImageView            voiceCutButton;
    private ImageView            voiceAddButton;
    private String               tipFormat;
    private OnClickListener      clickListener;
    private int                  currentVoice = 0;
    private VoiceChangeListener  voiceChangeListener;
    private TrackingCallback     seekBarCallback;

    public VoiceSeekBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The car-mode layout is chosen once, from SdkConfig.isCarMode at construction. initViews
        // must run before bindListeners because the listeners are attached to the views it looks
        // up.
        rootView = inflater.inflate((SdkConfig.isCarMode()) ? R.layout.widget_voice_seekbar_car
            : R.layout.widget_voice_seekbar, this);
        initViews();
        bindListeners();
    }

    public void setSeekBarCallback(TrackingCallback seekBarCallback)
    {
        this.seekBarCallback = seekBarCallback;
    }

    private void initViews()
    {
        tipFormat = context.getString(R.string.widget_lable_device_voice);
        titleView = (TextView) rootView.findViewById(R.id.tittle);
        voiceSeekBar = (SeekBar) rootView.findViewById(R.id.voice_my_seekbar);
        soundSwitch = (ImageView) rootView.findViewById(R.id.sound_swtich);
        micSwitch = (ImageView) rootView.findViewById(R.id.mic_switch);
        voiceCutButton = (ImageView) rootView.findViewById(R.id.voice_btn_cut);
        voiceAddButton = (ImageView) rootView.findViewById(R.id.voice_btn_add);
        // setStep's bounds check relies on this 0–100 range.
        voiceSeekBar.setMax(100);
        updateTitle(currentVoice);
        // Both tags start true (on); isSoundOn and isMicOn cast the tag to boolean, so it must be
        // set before any click or getVoice call.
        soundSwitch.setTag(true);
        micSwitch.setTag(true);
        // The microphone switch is always hidden
        micSwitch.setVisibility(View.GONE);
    }

    private void bindListeners()
    {
        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // The tracking callback's stop notice is sent only when a voice listener is also
                // set; the start notice has no such condition.
                if (voiceChangeListener != null)
                {
                    voiceChangeListener.onVoiceChanged(getVoice());
                    if (seekBarCallback != null)
                        seekBarCallback.onStopTracking();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                if (seekBarCallback != null)
                    seekBarCallback.onStartTracking();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser)
            {
                updateTitle(progress);
                // Dragging the bar turns sound on, so a muted control unmutes as soon as the user
                // moves it; programmatic progress changes arrive with fromUser false and leave the
                // sound state alone.
                if (fromUser)
                    setSoundState(true);
            }
        });

        clickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId())
                {
                    case R.id.mic_switch:
                        updateMicState();
                        break;
                    case R.id.sound_swtich:
                        updateSoundState();
                        break;
                    case R.id.voice_btn_cut:
                        setStep(false);
                        break;
                    case R.id.voice_btn_add:
                        setStep(true);
                        break;
                    default:
                        break;
                }
                // This runs after every click, including a step that hit a bound and changed
                // nothing.
                if (voiceChangeListener != null)
                    voiceChangeListener.onVoiceChanged(getVoice());
            }
        };
        soundSwitch.setOnClickListener(clickListener);
        micSwitch.setOnClickListener(clickListener);
        voiceCutButton.setOnClickListener(clickListener);
        voiceAddButton.setOnClickListener(clickListener);
    }

    /**
     * The title shows the raw bar value, not getVoice, so it keeps the bar's number while sound is
     * off.
     */
    private void updateTitle(int tipvalue)
    {
        titleView.setText(String.format(tipFormat, tipvalue));
    }

    /**
     * Sound is turned on before the range check, so a step past a bound still unmutes: at progress
     * 100, a plus click computes 101 and returns without moving the bar, yet sound ends up on.
     */
    private void setStep(boolean isadd)
    {
        int newValue = voiceSeekBar.getProgress();
        if (isadd)
            newValue++;
        else
            newValue--;
        setSoundState(true);
        if (newValue < 0 || newValue > 100)
            return;
        voiceSeekBar.setProgress(newValue);
    }

    public int getVoice()
    {
        if (!isSoundOn())
            return 0;
        return voiceSeekBar.getProgress();
    }

    /**
     * Zero mutes and any other value unmutes. The tag is set to the opposite of the target and
     * updateSoundState flips it, so setVoice(0) sets true, which flips to false (off).
     */
    public void setVoice(int mVoice)
    {
        voiceSeekBar.setProgress(mVoice);
        if (mVoice == 0)
        {
            soundSwitch.setTag(true);
            updateSoundState();
        }
        else
        {
            soundSwitch.setTag(false);
            updateSoundState();
        }
    }

    public void setOnVoiceChangeListener(VoiceChangeListener listener)
    {
        voiceChangeListener = listener;
    }

    public void setMicState(boolean open)
    {
        micSwitch.setTag(!open);
        updateMicState();
    }

    /**
     * setMicState uses the same pattern. For example, setSoundState(true) sets the tag false,
     * updateSoundState then sees sound off, shows the open drawable and records true.
     */
    public void setSoundState(boolean open)
    {
        soundSwitch.setTag(!open);
        updateSoundState();
    }

    private void updateMicState()
    {
        if (isMicOn())
        {
            micSwitch.setBackgroundResource(R.drawable.widget_voice_mic_close);
            micSwitch.setTag(false);
        }
        else
        {
            micSwitch.setBackgroundResource(R.drawable.widget_voice_mic_open);
            micSwitch.setTag(true);
        }
    }

    private void updateSoundState()
    {
        if (isSoundOn())
        {
            soundSwitch.setBackgroundResource(R.drawable.widget_voice_sound_close);
            soundSwitch.setTag(false);
        }
        else
        {
            soundSwitch.setBackgroundResource(R.drawable.widget_voice_sound_open);
            soundSwitch.setTag(true);
        }
    }

    public boolean isSoundOn()
    {
        return (boolean) soundSwitch.getTag();
    }

    public boolean isMicOn()
    {
        return (boolean) micSwitch.getTag();
    }

    public static interface VoiceChangeListener
    {
        public void onVoiceChanged(int newVoiceValue);
    }

    public static interface TrackingCallback
    {
        public void onStopTracking();

        public void onStartTracking();
    }
}
