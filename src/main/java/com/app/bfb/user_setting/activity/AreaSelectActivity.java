/*
 * Shows a country calling-code picker and records the chosen code for the SMS flow. onCreate reads
 * the bundled JSON asset into areaList and derives a pinyin spelling and an initial for each
 * Chinese name. The first twelve entries, in file order, then become fixed header rows, and the
 * whole list is sorted by pinyin for the adapter. A tap maps the ListView position back to either
 * headerAreas or the adapter's list, stores the code without its plus sign in
 * SmsCodeHandler.COUNTRY_CODE and finishes with RESULT_OK. The side bar jumps to the first sorted
 * entry whose initial matches the touched letter.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.user_setting.entities.AreaPhoneBean;
import com.dlong.rep.dlsidebar.DLSideBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AreaPhoneAdapter;
import unnamed.LogUtils;
import unnamed.SmsCodeHandler;
import unnamed.StatusBarUtils;

public class AreaSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callers read the chosen code from SmsCodeHandler.COUNTRY_CODE in onActivityResult, because
     * setResult(RESULT_OK) sends no Intent data.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AreaSelectActivity.class), requestCode);
    }

    private Context context = this;

    private ListView listView;
    private AreaPhoneAdapter adapter;
    // 全部国家区号列表
    private List<AreaPhoneBean> areaList = new ArrayList<>();
    // Header内容的数量
    private int headerCount = 12;
    // Header里显示的区号
    private ArrayList<AreaPhoneBean> headerAreas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transparent status bar is set before super.onCreate. The status bar view is then
        // painted white on API 23 and up, where the two-argument getColor exists, and black below
        // that.
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_area_select);
        StatusBarUtils.setLightStatusBar(this, true);
        View tag = StatusBarUtils.findStatusBarView(getWindow().getDecorView());
        if (tag != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                tag.setBackgroundColor(getResources().getColor(R.color._ffffff, null));
            } else {
                tag.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        // Order matters: initViews creates the adapter over areaList, loadAreaData fills that
        // list, and setupList needs it filled to build the headers and sort it before the adapter
        // is attached.
        initViews();
        loadAreaData();
        setupList();
    }

    private void initViews() {
        ImageView backBtn = findViewById(R.id.img_back);
        listView = findViewById(R.id.lv_area);
        DLSideBar sb = findViewById(R.id.sb_index);
        backBtn.setOnClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFastScrollEnabled(false);
        adapter = new AreaPhoneAdapter(context, areaList);
        listView.setOnItemClickListener(itemClickListener);
        sb.setOnTouchingLetterChangedListener(sideBarListener);
    }

    // 加载国家区号数据
    private void loadAreaData() {
        areaList.clear();
        JSONArray areaJSONArray = null;
        try {
            //将数据转化成一个字符串
            StringBuilder areaJSONString = new StringBuilder();
            // Lines are joined without separators. An IOException leaves the text empty or
            // partial, so the JSONArray constructor throws and the null check below substitutes an
            // empty array.
            try {
                AssetManager assetManager = getAssets();
                //assets目录下的Json文件
                BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("area_phone_code.json")));
                String line;
                while ((line = bf.readLine()) != null) {
                    areaJSONString.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            areaJSONArray = new JSONArray(areaJSONString.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (areaJSONArray == null) {
            areaJSONArray = new JSONArray();
        }
        // Each entry needs a non-empty "zh" name, since its first character is passed to
        // toFirstSpell. The code gains a leading "+", which onItemClick strips again.
        for (int i = 0; i < areaJSONArray.length(); i++) {
            AreaPhoneBean abean = new AreaPhoneBean();
            abean.name = areaJSONArray.optJSONObject(i).optString("zh");
            abean.fisrtSpell = toFirstSpell(abean.name.substring(0, 1));
            abean.name_py = toPinyin(abean.name);
            abean.code = "+" + areaJSONArray.optJSONObject(i).optString("code");
            abean.locale = areaJSONArray.optJSONObject(i).optString("locale");
            abean.en_name = areaJSONArray.optJSONObject(i).optString("en");
            areaList.add(abean);
        }
    }

    // 前headerCount个区号作为Header显示，之后列表按拼音排序
    private void setupList() {
        // Needs at least headerCount entries, because areaList.get(i) is read for i from 0 to 11.
        // Only the first header shows its tag view.
        for (int i = 0; i < headerCount; ++i) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_area, null);
            TextView txt_name = view.findViewById(R.id.txt_name);
            TextView txt_num = view.findViewById(R.id.txt_num);
            TextView txt_tag = view.findViewById(R.id.txt_tag);
            txt_name.setText(areaList.get(i).name);
            txt_num.setText(areaList.get(i).code);
            if (i == 0) {
                txt_tag.setVisibility(View.VISIBLE);
            } else {
                txt_tag.setVisibility(View.GONE);
            }
            listView.addHeaderView(view);
        }
        // Copies the first twelve entries before the sort reorders areaList. These entries also
        // stay in the sorted list, so each appears both as a header and at its pinyin place.
        headerAreas.addAll(areaList.subList(0, headerCount));
        Collections.sort(areaList, new AreaPhoneBean.ComparatorPY());
        // Headers are added before the adapter is set, so ListView positions 0 to 11 are headers
        // and adapter rows start at 12.
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.log("------------------------" + view);
            // 除去本Head，那么原本的位置应该为传回位置减去Header的Item数量
            // 如果当前传回的位置小于headerCount，表示选择的是Header里显示的某项
            // 反之则是本地的列表List里的某项
            SmsCodeHandler.COUNTRY_CODE = (position < headerCount ? headerAreas.get(position) : adapter.getAreas().get(position - headerCount)).code.replace("+", "");
            setResult(RESULT_OK);
            finish();
        }
    };

    // 触摸 DLSideBar 的回调方法
    private DLSideBar.OnTouchingLetterChangedListener sideBarListener = new DLSideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Scans the sorted areaList in order, so the first entry with that initial wins. The
            // index adds headerCount because ListView positions count the headers first, so a
            // match at i = 3 scrolls to position 15. If nothing matches, the list does not move.
            if (areaList.size() > 0) {
                // 如果当前List有内容
                for (int i = 0; i < areaList.size(); i++) {
                    int index = i + headerCount;
                    // 如果搜索到包含这个首字母的项
                    if (areaList.get(i).fisrtSpell.compareToIgnoreCase(s) == 0) {
                        // 将列表项滚动至这个Item并且终止函数
                        listView.setSelection(index);
                        return;
                    }
                }
            }
        }
    };

    /**
     * Converts each character in U+4E00–U+9FA5 to its first listed pinyin reading, in lower case,
     * without tone and with ü written as v. Any other character is kept as it is, so "中国" gives
     * "zhongguo". If the format is rejected, the loop stops and the text built so far is returned.
     */
    private String toPinyin(String input) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String output = "";
        char[] input1 = input.trim().toCharArray();
        try {
            for (char curchar : input1) {
                if (Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    output += temp[0];
                } else
                    output += Character.toString(curchar);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Maps each character above 128 to the first letter of its first pinyin reading, skipping it
     * when pinyin4j returns no reading. Other characters are kept, and then all non-word
     * characters are removed. Called with one character, it yields a single letter, such as "z"
     * for "中", or nothing.
     */
    private String toFirstSpell(String chinese) {
        StringBuffer pybf = new StringBuffer();
        char[] arr = chinese.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char curchar : arr) {
            if (curchar > 128) {
                try {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, defaultFormat);
                    if (temp != null) {
                        pybf.append(temp[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pybf.append(curchar);
            }
        }
        return pybf.toString().replaceAll("\\W", "").trim();
    }

}
