/*
 * Lets the user pick a delay from 0 to 999 with three single-digit pickers (hundreds, tens, ones)
 * and returns it to the caller. Intent extras give the starting value and choose which bundled
 * profile asset supplies the default. The default button reads the delay from that asset's
 * parameters. The recovery button reloads the intent values, and save sends the picker total back
 * as the "delay_time" string extra.
 */
package com.zalnenix.keyboard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.CustomNumberPicker;
import com.zalnenix.keyboard.common.XoneProfileUtil;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.enitity.bledata.XOneProfile;

import java.io.IOException;
import java.io.InputStream;

public class DelayActivity extends BaseActivity implements NumberPicker.OnValueChangeListener,NumberPicker.Formatter,
        NumberPicker.OnScrollListener,View.OnClickListener{
    /**
     * Value shown on the pickers; it comes from the intent, or from the default asset after the
     * default button is pressed.
     */
    private int delayTime = 0;
    private CustomNumberPicker one_picker,ten_picker,hundred_picker;
    /**
     * Asset file under assets/profile/ that supplies the default delay.
     */
    private String defaultNameString;
    private String gameName = null;
    private String type;
    private int profileType;
    private ImageView saveBtn;
    private Button recoveryBtn;
    private Button defaultBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delay);
        initData();
        initView();
    }

    private void initData() {
        // The "type" extra must be present, because equals is called on it below.
        delayTime = getIntent().getIntExtra("delayTime",0);
        type = getIntent().getStringExtra("type");
        gameName = getIntent().getStringExtra("gameName");
        profileType = getIntent().getIntExtra("profileType",1);
        // Only a local profile of type 0 uses a game-specific file, gameName.txt, or
        // xone_offical.txt when no game name is given; every other case uses xone_default.txt.
        if (type.equals("local_profile")){
            if (profileType == 0){
                if (gameName != null){
                    defaultNameString = gameName + ".txt";
                }else {
                    defaultNameString = "xone_offical.txt";
                }
            }else {
                defaultNameString = "xone_default.txt";
            }
        }else {
            defaultNameString = "xone_default.txt";
        }
    }
    /**
     * Parses the chosen asset as a profile and returns one parameter set, or null if reading
     * throws IOException.
     */
    private Parameter defaultToNewStatus(){
        InputStream is = getClass().getClassLoader().getResourceAsStream("assets/profile/"+defaultNameString);
        Parameter parameter = null;
        try {
            byte[] buffer = new byte[512];
            // A single read call fills the 512-byte buffer as far as it gets; only the first 404
            // bytes are used, each as an unsigned value from 0 to 255.
            is.read(buffer);
            int[] bufferInt = new int[404];
            for(int i=0;i<404;i++){
                bufferInt[i]=buffer[i]&0xFF;
            }
            XOneProfile xOneProfile = XoneProfileUtil.Byte2Profile(bufferInt);
            // The delay settings are taken from entry 1 of the profile set.
            parameter = xOneProfile.getProfileSetDat().get(1);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return parameter;
    }

    public void initView() {
        setmTitle(R.string.delay_title,true,true);
        initToolBar();
        saveBtn = (ImageView) findViewById(R.id.save);
        saveBtn.setOnClickListener(this);
        one_picker = (CustomNumberPicker) findViewById(R.id.one_picker);
        ten_picker = (CustomNumberPicker) findViewById(R.id.ten_picker);
        hundred_picker = (CustomNumberPicker) findViewById(R.id.hundred_picker);
        recoveryBtn = (Button) findViewById(R.id.recoveryImgBtn);
        defaultBtn = (Button) findViewById(R.id.defaultImgBtn);
        recoveryBtn.setOnClickListener(this);
        defaultBtn.setOnClickListener(this);
        one_picker.setFormatter(this);
        one_picker.setOnValueChangedListener(this);
        one_picker.setOnScrollListener(this);
        // Each picker holds a single decimal digit, which caps the total at 999.
        one_picker.setMaxValue(9);
        one_picker.setMinValue(0);
        ten_picker.setFormatter(this);
        ten_picker.setOnValueChangedListener(this);
        ten_picker.setOnScrollListener(this);
        ten_picker.setMaxValue(9);
        ten_picker.setMinValue(0);
        hundred_picker.setFormatter(this);
        hundred_picker.setOnValueChangedListener(this);
        hundred_picker.setOnScrollListener(this);
        hundred_picker.setMaxValue(9);
        hundred_picker.setMinValue(0);
        // Digits are set after each picker's range is defined.
        initDalayTime();
        one_picker.setNumberPickerDividerColor(one_picker);
        ten_picker.setNumberPickerDividerColor(ten_picker);
        hundred_picker.setNumberPickerDividerColor(hundred_picker);
    }

    @Override
    public String format(int i) {

            // Shows each digit as a plain number with no padding.
            return "" + i;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {

    }

    @Override
    public void onScrollStateChange(NumberPicker numberPicker, int i) {

    }

    /**
     * The delay is split into decimal digits by string length. Digits not covered are set to 0,
     * and values of four or more digits set no picker.
     */
    private void initDalayTime(){
        if (delayTime != 0){
            String delayTimeString = String.valueOf(delayTime);
            if (delayTimeString.length() == 3){
                hundred_picker.setValue(Integer.valueOf(delayTimeString.substring(0,1)));
                ten_picker.setValue(Integer.valueOf(delayTimeString.substring(1,2)));
                one_picker.setValue(Integer.valueOf(delayTimeString.substring(2,3)));
            }else if (delayTimeString.length() == 2){
                hundred_picker.setValue(0);
                ten_picker.setValue(Integer.valueOf(delayTimeString.substring(0,1)));
                one_picker.setValue(Integer.valueOf(delayTimeString.substring(1,2)));
            }else if (delayTimeString.length() == 1){
                hundred_picker.setValue(0);
                ten_picker.setValue(0);
                one_picker.setValue(Integer.valueOf(delayTimeString));
            }
        }else {
            one_picker.setValue(0);
            ten_picker.setValue(0);
            hundred_picker.setValue(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.defaultImgBtn:
                Parameter parameter = defaultToNewStatus();
                // The delay is stored as two byte values, low byte first. For example, [0x2C,
                // 0x01] gives 44 + 256 = 300, so the pickers show 3, 0, 0.
                int[] delayValues = parameter.getADSDelay();
                delayTime = delayValues[0] + delayValues[1] * 256;
                initDalayTime();
                break;
            case R.id.recoveryImgBtn:
                // Re-reads the intent extras, so the pickers return to the delay this screen was
                // opened with.
                initData();
                initView();
                break;
            case R.id.save:
                Intent intent = new Intent();
                // Rebuilds the number from the digits. Pickers 3, 0, 0 give "300", which is sent
                // back with result code 0.
                String delay_time = ""+((one_picker.getValue()*1+ten_picker.getValue()*10+hundred_picker.getValue()*100));
                intent.putExtra("delay_time",delay_time);
                setResult(0,intent);
                AppState.getAppState().popOneActivity(this);
                break;
        }

    }
}
