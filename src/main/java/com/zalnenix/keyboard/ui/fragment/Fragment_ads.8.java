package com.zalnenix.keyboard.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.common.NumberScaleSeekbar;
import com.zalnenix.keyboard.enitity.bledata.Parameter;
import com.zalnenix.keyboard.inter.NotifyBroadcast;
import com.zalnenix.keyboard.inter.SaveProfile;
import com.zalnenix.keyboard.surfaceview.Surfaceview_BallisticCurve;
import com.zalnenix.keyboard.surfaceview.Surfaceview_DeadZone;
import com.zalnenix.keyboard.surfaceview.Surfaceview_Trajectory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Tuning page that builds 20-byte packets from slider values and mirrors each value into
 * parameter. Byte 1 holds a tag, bytes 2 and 3 a 16-bit id stored low byte first, and bytes 4
 * onward the data.
 */
public class Fragment_ads extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener,
        SaveProfile, NotifyBroadcast, AdapterView.OnItemClickListener
{

    //轨迹练习
    private float trajetoryK;
    private float deadzoneY;

    private NumberScaleSeekbar scaleseekbar_BallisticX, scaleseekbar_BallisticY, scaleseekbar_trajetoryB;

    private Surfaceview_BallisticCurve  surfaceview_ballistic;
    private Surfaceview_DeadZone surfaceview_dead_zone;
    private Surfaceview_Trajectory surfaceview_trajetory;

    /**
     * X position to user-set Y for the ballistic curve.
     */
    private HashMap<Integer , Integer> hashmap = new HashMap<Integer , Integer>();
    /**
     * X positions the user has set, each at most once. sortBallisticYData sorts it ascending.
     */
    private List<Integer> ListX = new ArrayList<Integer>();
    private int postion = 0;
    /**
     * -1 means no neighbour found yet. The lookups reset these after each use.
     */
    private int pointOne = -1;
    private int pointTwo = -1;
    /**
     * Y for all 21 X positions, 0 to 20, as built for the ballistic packet.
     */
    private HashMap<Integer , Integer> bleHashmap = new HashMap<Integer , Integer>();

    private boolean trackFlag;
    private int trackInt;

    /**
     * Reused for every packet. Each sort method overwrites bytes 1 to 19; byte 0 is never written
     * here.
     */
    private byte[] bytes_20 = new byte[20];
    private Parameter parameter = new Parameter();

    private boolean deadzoneAndK_Data = false;
    private Boolean SeekbarState = false;
    /**
     * Must be true for a progress change to build and send a packet. Each case clears it once it
     * is used.
     */
    private Boolean SendFlag = false; //调节宏滑杆启用标识
    private boolean deadzoneAndK_flag = false;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

        switch (seekBar.getId())
        {
            case R.id.scaleseekbar_walkBtn:
                // SendFlag is cleared before the packet is built, so each time it is set at most
                // one packet goes out, even if more progress callbacks follow.
                if (SendFlag)
                {
                    SendFlag = false;
                    sortWalkBtnData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_snipeBtnX:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortSnipeXData(seekBar);
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_snipeBtnY:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortSnipeYData(seekBar);
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_dpi:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortDpiData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_deadzone:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortMouseDeadZoneData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_speedx:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortSpeedxData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_speedy:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortSpeedyData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_yx:
                if (SendFlag)
                {
                    SendFlag = false;
                    sortYXData(seekBar);
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_BallisticX:

                if (SendFlag)
                {
                    // SendFlag is cleared before sortBallisticXData moves the Y slider. The Y
                    // callback that follows then only updates NowY and redraws; it does not record
                    // a point or send.
                    SendFlag = false;
                    sortBallisticXData(seekBar);
                }

                break;
            case R.id.scaleseekbar_BallisticY:

                // A point is recorded on a user drag or a pending send, never on a move made by
                // code alone. A repeated X overwrites its Y rather than adding a second entry.
                if (fromUser || SendFlag)
                {
                    SeekbarState = true;
                    //List列表添加滑杆对应参数
                    if (!ListX.contains(postion)) {
                        ListX.add(postion);
                    }
                    hashmap.put(postion, seekBar.getProgress());
                    surfaceview_ballistic.setListX(ListX);
                    surfaceview_ballistic.setmHashMap(hashmap);
                }

                // NowY and the redraw follow every Y change, whether recorded or not.
                surfaceview_ballistic.setNowY(seekBar.getProgress());

                surfaceview_ballistic.invalidate();

                if (SendFlag)
                {
                    SendFlag = false;
                    sortBallisticYData(seekBar);
                    sendToBle();
                }

                break;
            case R.id.scaleseekbar_deadzoneX:
                // Maps progress 0 to 100 onto 0 to 64, for example progress 50 gives 32.0.
                float ovalX = progress * 64 / 100.0f;
                surfaceview_dead_zone.setOvalX(ovalX);
                surfaceview_dead_zone.postInvalidate();
                surfaceview_trajetory.setOvalX(ovalX);
                surfaceview_trajetory.postInvalidate();

                if (SendFlag)
                {
                    SendFlag = false;
                    sortDeadZoneXData(seekBar);
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_deadzoneY:
                if (parameter.getCorrection_B() != 0)
                {
                    deadzoneAndK_flag = true;
                    scaleseekbar_trajetoryB.setProgress(0);
                }
                deadzoneY = progress * 64 / 100.0f;
                // When correction B is nonzero, B is reset to 0 first. deadzoneAndK_flag makes the
                // trajetoryB callback caused by that reset skip its redraw and send exactly once.
                surfaceview_dead_zone.setOvalY(deadzoneY);
                surfaceview_dead_zone.postInvalidate();
                surfaceview_trajetory.setOvalY(deadzoneY);
                surfaceview_trajetory.postInvalidate();

                if (SendFlag)
                {
                    SendFlag = false;
                    sortDeadZoneYData(seekBar);
                    deadzoneAndK_Data = true;
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_trajetoryK:
                // K is progress / 100, for example progress 75 gives 0.75.
                trajetoryK = progress / 100.0f;
                if (parameter.getCorrection_B() != 0)
                {
                    deadzoneAndK_flag = true;
                    scaleseekbar_trajetoryB.setProgress(0);
                }
                surfaceview_trajetory.setA(trajetoryK);
                surfaceview_trajetory.postInvalidate();
                surfaceview_dead_zone.setA(trajetoryK);
                surfaceview_dead_zone.postInvalidate();

                if (SendFlag)
                {
                    SendFlag = false;
                    sortTrajetoryKData(seekBar);
                    deadzoneAndK_Data = true;
                    sendToBle();
                }
                break;
            case R.id.scaleseekbar_trajetoryB:
                // This branch consumes the one-shot flag set by the deadzoneY and trajetoryK
                // cases, so a B slider reset caused by code does not redraw or send.
                if (deadzoneAndK_flag)
                {
                    deadzoneAndK_flag = false;

                }
                else
                {
                    // B scales with the current Y dead zone, for example progress 50 with
                    // deadzoneY 32 gives 16.0.
                    float b = (progress / 100.0f) * deadzoneY;
                    surfaceview_trajetory.setB(b);
                    surfaceview_trajetory.postInvalidate();
                    surfaceview_dead_zone.setB(b);
                    surfaceview_dead_zone.postInvalidate();
                    if (SendFlag)
                    {
                        SendFlag = false;
                        sortTrajetoryBData(seekBar);
                        sendToBle();
                    }
                }
                break;
        }
    }

    private void sortDpiData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_dpi = Integer.toBinaryString(321);
        int length_dpi = s_dpi.length();
        //0000000101000001
        if (length_dpi <= 16)
        {
            for (int i = 0; i < (16 - length_dpi); i++)
            {
                s_dpi = "0" + s_dpi;
            }
        }

        //写入DPI包头
        bytes_20[3] = (byte) Integer.parseInt(s_dpi.substring(0, 8), 2);
        // bytes_20 is shared by every packet, so bytes 5 to 19 are zeroed to clear whatever the
        // previous packet, such as the ballistic table, left there.
        bytes_20[2] = (byte) Integer.parseInt(s_dpi.substring(8, 16), 2);
        //写入DPI数据
        bytes_20[4] = (byte) (seekBar.getProgress() + 1);

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        parameter.setMouse_DPI(seekBar.getProgress()+1);

    }

    private void sortMouseDeadZoneData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_deadzone = Integer.toBinaryString(320);
        int length_deadzone = s_deadzone.length();
        //0000000101000000
        if (length_deadzone <= 16)
        {
            for (int i = 0; i < (16 - length_deadzone); i++)
            {
                s_deadzone = "0" + s_deadzone;
            }
        }

        //写入deadzone包头
        bytes_20[3] = (byte) Integer.parseInt(s_deadzone.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_deadzone.substring(8, 16), 2);
        //写入deadzone数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        parameter.setMouse_Deadzone(seekBar.getProgress());

    }

    private void sortSpeedxData(SeekBar seekBar)
    {
        bytes_20[1] = 0x02;//TAG
        String s_speedx = Integer.toBinaryString(316);
        int length_speedx = s_speedx.length();
        //0000000100111100
        if (length_speedx <= 16)
        {
            for (int i = 0; i < (16 - length_speedx); i++)
            {
                s_speedx = "0" + s_speedx;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_speedx.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_speedx.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        // The second element is always 0 here.
        int[] speedX = {seekBar.getProgress(), 0x00};
        parameter.setMouse_Speed_X(speedX);

    }

    private void sortSpeedyData(SeekBar seekBar)
    {
        bytes_20[1] = 0x02;//TAG
        String s_speedy = Integer.toBinaryString(318);
        int length_speedy = s_speedy.length();
        //0000000100111110
        if (length_speedy <= 16)
        {
            for (int i = 0; i < (16 - length_speedy); i++)
            {
                s_speedy = "0" + s_speedy;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_speedy.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_speedy.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        int[] speedY = {seekBar.getProgress(), 0x00};
       parameter.setMouse_Speed_Y(speedY);

    }

    private void sortYXData(SeekBar seekBar)
    {
        bytes_20[1] = 0x04;//TAG
        String s_yx = Integer.toBinaryString(324);
        int length_yx = s_yx.length();
        //0000000101000100
        if (length_yx <= 16)
        {
            for (int i = 0; i < (16 - length_yx); i++)
            {
                s_yx = "0" + s_yx;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_yx.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_yx.substring(8, 16), 2);
        //写入数据
        int data = seekBar.getProgress();
        String s_data = Integer.toBinaryString(data);
        int length_data = s_data.length();
        if (length_data <= 16)
        {
            for (int i = 0; i < (16 - length_data); i++)
            {
                s_data = "0" + s_data;
            }
        }

        bytes_20[5] = (byte) Integer.parseInt(s_data.substring(0, 8), 2);
        bytes_20[4] = (byte) Integer.parseInt(s_data.substring(8, 16), 2);
        bytes_20[6] = 0x00;
        bytes_20[7] = 0x00;

        for (int i = 8; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }
        // Stored low byte first, matching the packet order.
        int[] scaleYX = {Integer.parseInt(s_data.substring(8, 16), 2), Integer.parseInt(s_data.substring(0, 8), 2), 0, 0};
        parameter.setMouse_XY(scaleYX);

    }

    private void sortBallisticXData(SeekBar seekBar)
    {
        // A Y already recorded at this X is restored exactly; otherwise it is interpolated.
        postion  = seekBar.getProgress();
        if (hashmap.get(postion) != null)
        {
            scaleseekbar_BallisticY.setProgress(hashmap.get(postion));
        }
        else
        {
            // Scans X from 1 to 19. pointOne ends as the largest set X below postion, because
            // later matches overwrite it. pointTwo takes the first set X above postion, and j = 20
            // then ends the outer loop.
            for (int j = 1; j < 20; j++)
            {
                if (postion > j)
                {
                    for (int k = 0; k < ListX.size(); k++)
                    {
                        if (ListX.get(k) == j)
                        {
                            pointOne = j;
                            break;
                        }
                    }
                }
                else if (postion < j)
                {
                    for (int k = 0; k < ListX.size(); k++)
                    {
                        if (ListX.get(k) == j)
                        {
                            pointTwo = j;
                            j = 20;
                            break;
                        }
                    }
                }
            }

            // With no set neighbour, the ends X = 0 and X = 20 are used. hashmap must hold entries
            // for them, or unboxing the null from get throws NullPointerException.
            if (pointOne == -1)
            {
                pointOne = 0;
            }

            if (pointTwo == -1)
            {
                pointTwo = 20;
            }

            int y1 = hashmap.get(pointOne);
            int y2 = hashmap.get(pointTwo);
            int x1 = pointOne;
            int x2 = pointTwo;
            int x = postion;
            // pointOne and pointTwo are fields, so they go back to the -1 sentinel before the next
            // lookup.
            pointOne = -1;
            pointTwo = -1;
            // Integer linear interpolation that truncates. For example x1 = 0, y1 = 10, x2 = 20,
            // y2 = 30 and x = 5 gives 5 * 20 / 20 + 10 = 15.
            scaleseekbar_BallisticY.setProgress((((x - x1) * (y2 - y1)) / (x2 - x1)) + y1);
        }
        surfaceview_ballistic.setNowX(seekBar.getProgress());
        surfaceview_ballistic.invalidate();
    }

    private void sortBallisticYData(SeekBar seekBar)
    {
        //排序ListX
        Comparator comp = new Comparator()
        {
            // Plain ascending integer order.
            public int compare(Object o1, Object o2)
            {
                int p1 = (Integer) o1;
                int p2 = (Integer) o2;
                if (p1 < p2)
                {
                    return -1;
                }
                else if (p1 == p2)
                {
                    return 0;
                }
                else
                {
                    return 1;
                }
            }
        };
        // Ascending order lets the backward scan find the nearest set X below i and the forward
        // scan the nearest above.
        Collections.sort(ListX, comp);

        //线性插值
        boolean flag = false;
        // Fills bleHashmap for all 21 X positions, 0 to 20. Set points are copied; every other
        // point is interpolated between its set neighbours.
        for(int i=0;i<21;i++){

            // 如果存在 直接写入参数
            for(int j=0;j<ListX.size();j++){
                if (i==ListX.get(j))
                {
                    bleHashmap.put(i,hashmap.get(ListX.get(j)));
                    flag = true;
                    break;
                }
            }

            // flag records that i is a set point. It is cleared in the else branch so every i
            // starts false.
            if(!flag)
            {
                int y1;
                int y2;
                int x;
                int x1;
                int x2;

                for (int k = ListX.size() - 1; k >= 0; k--)
                {
                    if (ListX.get(k) < i)
                    {

                        pointOne = ListX.get(k);
                        break;
                    }
                }

                for (int h = 0; h < ListX.size(); h++)
                {
                    if (ListX.get(h) > i)
                    {
                        pointTwo = ListX.get(h);
                        break;
                    }
                }

                if (pointOne == -1)
                {
                    pointOne = 0;
                }

                if (pointTwo == -1)
                {
                    pointTwo = 20;
                }

                y1 = hashmap.get(pointOne);
                y2 = hashmap.get(pointTwo);
                x1 = pointOne;
                x2 = pointTwo;
                x = i;
                pointOne = -1;
                pointTwo = -1;
                int y = (((x - x1) * (y2 - y1)) / (x2 - x1)) + y1;
                bleHashmap.put(i,y);
            }
            else
            {
                flag = false;
            }
        }

        //单独存储Item Y信息到参数中
        int x = scaleseekbar_BallisticX.getProgress();
        int y = seekBar.getProgress();

        int[] track = parameter.getTrack();
        // x is the BallisticX progress and indexes track directly, so it must be within the track
        // array.
        track[x] = y;
        parameter.setTrack(track);
        parameter.setMouse_TrackType(1);

        //叠加128 转成二进制 发送给下位机
        for (int i=0;i<21;i++)
        {
            if (!ListX.contains(i))
            {
                int temp = bleHashmap.get(i);
                bleHashmap.put(i,temp+128);
            }
        }

        bytes_20[1] = 0x10;//TAG
        String s_ballisticY = Integer.toBinaryString(328);
        int length_ballisticY = s_ballisticY.length();
        //0000000101001000
        if (length_ballisticY <= 16)
        {
            for (int i = 0; i < (16 - length_ballisticY); i++)
            {
                s_ballisticY = "0" + s_ballisticY;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_ballisticY.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_ballisticY.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = 0x01;

        for (int i = 5; i < 20; i++)
        {
            // Only points 0 through 14 fit in bytes 5 to 19, one byte each. The (byte) cast keeps
            // the low 8 bits, so a value plus 128 must stay below 256 to arrive intact.
            bytes_20[i] = (byte)(bleHashmap.get(i-5)).intValue();
        }

        // trackInt counts ballistic packets built since this fragment was created.
        trackFlag = true;
        trackInt++;

    }

    private void sortDeadZoneXData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_deadzoneX = Integer.toBinaryString(350);
        int length_deadzoneX = s_deadzoneX.length();
        //0000000101011110
        if (length_deadzoneX <= 16)
        {
            for (int i = 0; i < (16 - length_deadzoneX); i++)
            {
                s_deadzoneX = "0" + s_deadzoneX;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_deadzoneX.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_deadzoneX.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        parameter.setGameDeadzone_X(seekBar.getProgress());

    }

    private void sortDeadZoneYData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_deadzoneY = Integer.toBinaryString(351);
        int length_deadzoneY = s_deadzoneY.length();
        //0000000101011111
        if(length_deadzoneY <= 16)
        {
            for (int i = 0; i<(16 - length_deadzoneY); i++)
            {
                s_deadzoneY="0" + s_deadzoneY;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_deadzoneY.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_deadzoneY.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        parameter.setGameDeadzone_Y(seekBar.getProgress());

    }

    private void sortTrajetoryKData(SeekBar seekBar)
    {
        bytes_20[1] = 0x04;//TAG
        String s_trajetoryK = Integer.toBinaryString(352);
        int length_trajetoryK = s_trajetoryK.length();
        //0000000101100000
        if (length_trajetoryK <= 16)
        {
            for (int i = 0; i < (16 - length_trajetoryK); i++)
            {
                s_trajetoryK = "0" + s_trajetoryK;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_trajetoryK.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_trajetoryK.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        int[] k = {seekBar.getProgress(), 0x00, 0x00 ,0x00};
        parameter.setCorrection_A(k);
    }

    private void sortTrajetoryBData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_trajetoryB = Integer.toBinaryString(356);
        int length_trajetoryB = s_trajetoryB.length();
        //0000000101100100
        if (length_trajetoryB <= 16)
        {
            for (int i = 0; i < (16 - length_trajetoryB); i++)
            {
                s_trajetoryB = "0" + s_trajetoryB;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_trajetoryB.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_trajetoryB.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) seekBar.getProgress();

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        parameter.setCorrection_B(seekBar.getProgress());
    }

    private void sortWalkBtnData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_walk = Integer.toBinaryString(297);
        int length_walk = s_walk.length();
        //0000 0001 0010 1001
        if (length_walk <= 16)
        {
            for (int i = 0; i < (16 - length_walk); i++)
            {
                s_walk = "0" + s_walk;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_walk.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_walk.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) (seekBar.getProgress());

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        parameter.setWalk(seekBar.getProgress());

    }

    private void sortSnipeXData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_snipeX = Integer.toBinaryString(294);
        int length_snipeX = s_snipeX.length();
        //0000 0001 0010 0110
        if (length_snipeX <= 16)
        {
            for (int i = 0; i < (16 - length_snipeX); i++)
            {
                s_snipeX = "0" + s_snipeX;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_snipeX.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_snipeX.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) (seekBar.getProgress());

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        parameter.setSnipe_X(seekBar.getProgress());
    }

    private void sortSnipeYData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_snipeY = Integer.toBinaryString(295);
        int length_snipeY = s_snipeY.length();
        //0000 0001 0010 0111
        if (length_snipeY <= 16)
        {
            for (int i = 0; i < (16 - length_snipeY); i++)
            {
                s_snipeY = "0" + s_snipeY;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_snipeY.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_snipeY.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) (seekBar.getProgress());

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        parameter.setSnipe_Y(seekBar.getProgress());
    }

    private void sortSenData(SeekBar seekBar)
    {
        bytes_20[1] = 0x01;//TAG
        String s_sensitivity = Integer.toBinaryString(298);
        int length_sensitivity = s_sensitivity.length();
        //0000 0001 0010 1010
        if (length_sensitivity <= 16)
        {
            for (int i = 0; i < (16 - length_sensitivity); i++)
            {
                s_sensitivity = "0" + s_sensitivity;
            }
        }

        //写入包头
        bytes_20[3] = (byte) Integer.parseInt(s_sensitivity.substring(0, 8), 2);
        bytes_20[2] = (byte) Integer.parseInt(s_sensitivity.substring(8, 16), 2);
        //写入数据
        bytes_20[4] = (byte) (seekBar.getProgress());

        for (int i = 5; i < 20; i++)
        {
            bytes_20[i] = (byte) (0x00);
        }

        parameter.setMicVolume(seekBar.getProgress());

    }
}
