/*
 * Lets the user pick an app language from a list and applies it when the save button is tapped.
 * Each row pairs a fixed key ("Auto", "English" and so on) with the label at the same index of the
 * languages string array. Tapping a row only records its index. Save stores that key under
 * "app_language" and compares it with the value read when the screen opened. If they match, only
 * this screen closes; if not, the resource configuration locale is updated and the app restarts at
 * DeviceActivity.
 */
package com.zalnenix.keyboard.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalnenix.keyboard.R;
import com.zalnenix.keyboard.adapter.LanguageAdapter;
import com.zalnenix.keyboard.common.AppState;
import com.zalnenix.keyboard.common.Constant;
import com.zalnenix.keyboard.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SettingLanguageActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private ListView language_listview;
    /**
     * Each entry is a one-entry map from a key in keyList to the label at the same index, so the
     * adapter can find rows by key.
     */
    private List<HashMap<String,String>> list=new ArrayList<>();
    private LanguageAdapter adapter;
    private ImageView languageBtn;
    private List<String> keyList;
    /**
     * Stays -1 until a row is tapped; the save handler writes the preference only when it is set.
     */
    private int Pos=-1;//记录选中Item的位置
    /**
     * Value of "app_language" when the screen opened; save compares against it to decide whether a
     * restart is needed.
     */
    private String LocalLanguage="";//语言缓存

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmen_setting_language);
        initView();
    }

    public void initView(){
        setmTitle(R.string.setting_language_title, true,true);
        LocalLanguage = PreferenceUtil.getStringData(SettingLanguageActivity.this,"app_language");//获取本次应用程序设置的语言
        initToolBar();
        language_listview= (ListView) findViewById(R.id.language_listview);
        String[] languages=getResources().getStringArray(R.array.languages);
        keyList=new ArrayList<>();
        keyList.add("Auto");
        keyList.add("English");
        keyList.add("Francais");
        keyList.add("Deutsch");
        keyList.add("Japanese");
        keyList.add("Chinese");
        // The loop is bounded by the string array while keys are looked up by the same index, so
        // the array must hold at most six entries.
        for (int i=0;i<languages.length;i++){
            HashMap<String,String> hashMap=new HashMap<>();
            hashMap.put(keyList.get(i),languages[i]);
            list.add(hashMap);
        }
        adapter=new LanguageAdapter(SettingLanguageActivity.this,list,keyList);
        language_listview.setAdapter(adapter);
        language_listview.setOnItemClickListener(this);

        languageBtn= (ImageView) findViewById(R.id.save);
        languageBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // With no row tapped, the stored value is not overwritten and the line below reads
                // back whatever is already saved.
                if(-1!=Pos){
                    PreferenceUtil.setStringData(SettingLanguageActivity.this, "app_language", keyList.get(Pos));//保存语言键值对
                }
                String app_language=PreferenceUtil.getStringData(SettingLanguageActivity.this,"app_language");//读取本次应用程序设置的语言
                Resources resources = getResources();//获取语言资源
                DisplayMetrics dm = resources.getDisplayMetrics();//获取屏幕参数：分辨率，尺寸大小
                Configuration config = resources.getConfiguration();//获取设置对象
                // Example: the screen opened with "English" and row 5 was tapped, so "Chinese" is
                // stored, differs from LocalLanguage, and the Chinese case runs.
                if(LocalLanguage.equals(app_language)){//比较缓存是否相同，相同则不用刷新界面;（不相同：自动重启页面）
                    AppState.getAppState().popOneActivity(SettingLanguageActivity.this);
                }else{
                    switch (app_language){
                        case "Auto":
                            // On API 24 and later "Auto" takes the first locale of the system's
                            // default list; on earlier versions it takes Locale.getDefault().
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                                //Android 7.0之后的版本
                                config.locale =LocaleList.getDefault().get(0);
                            }else{
                                //Android 7.0之前的版本
                                config.locale = Locale.getDefault();
                            }
                            // updateConfiguration changes this Resources object in place, and the
                            // restart in finishActivities lets newly created screens inflate with
                            // the new locale.
                            resources.updateConfiguration(config,dm);
                            finishActivities();
                            break;
                        case "English":
                            config.locale= Locale.ENGLISH;//设置语言
                            resources.updateConfiguration(config,dm);
                            finishActivities();

                            break;
                        case "Francais":
                            config.locale= Locale.FRANCE;//设置语言
                            resources.updateConfiguration(config,dm);
                            finishActivities();
                            break;
                        case "Deutsch":
                            config.locale= Locale.GERMANY;//设置语言
                            resources.updateConfiguration(config,dm);
                            finishActivities();
                            break;
                        case "Japanese":
                            config.locale= Locale.JAPAN;//设置语言
                            resources.updateConfiguration(config,dm);
                            finishActivities();
                            break;
                        case "Chinese":
                            config.locale= Locale.TRADITIONAL_CHINESE;
                            resources.updateConfiguration(config,dm);
                            finishActivities();
                            break;
                    }
                }
            }
        });
    }

    /**
     * 关闭所有的activity，并且打开设备页面
     */
    private void finishActivities(){
        // Sets the boolean preference under Constant.RESTART to true before the activity stack is
        // cleared and DeviceActivity is started.
        PreferenceUtil.setBooleanData(this,Constant.RESTART,true);
        //关闭所有的activity
        AppState.getAppState().finishAllActivity();
        //重新打开设备页面
        Intent intent=new Intent(this,DeviceActivity.class);
        startActivity(intent);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the index is stored here; nothing is saved until the save button is tapped.
        Pos=position;
        // deleteInit runs first, then the shared static isSelected map is marked for this
        // position, and notifyDataSetChanged redraws the rows.
        adapter.deleteInit();
        LanguageAdapter.isSelected.put(position,true);
        adapter.notifyDataSetChanged();
    }
}
