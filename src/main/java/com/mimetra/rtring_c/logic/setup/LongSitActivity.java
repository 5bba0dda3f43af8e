/*
 * Shows and edits the long-sit reminder, which is an on/off switch plus a start and end time of
 * day. On creation it rebuilds the current setting from the logged-in user's cached interval and
 * "startSeconds-endSeconds" window, then renders it. Toggling the switch, or saving a time in the
 * bottom popup, validates the window and posts it as request 5209. onPostHandle then applies the
 * server's reply to the view, to the in-memory user entity and to the band through the BLE
 * provider. The startHour/startMinute/endHour/endMinute fields are the state shared by the view,
 * the popup and the save path. queryData and DataAsyncTask read and write the same setting through
 * a service, with a local cache used when offline.
 */
package com.mimetra.rtring_c.logic.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.eva.android.widget.ChoiceItemPopWindow;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.android.widgetx.AlertDialog;
import com.eva.epc.common.util.CommonUtils;
import com.eva.epc.core.dto.DataFromClient;
import com.eva.epc.core.dto.DataFromServer;
import com.google.gson.Gson;
import com.ixlavik.bodybuilding.BodyBuildingApplication;
import com.ixlavik.bodybuilding.R;
import com.ixlavik.bodybuilding.activity.base.BaseActivity;
import com.ixlavik.bodybuilding.config.BodyBuildingUtil;
import com.ixlavik.bodybuilding.net.HttpManger;
import com.ixlavik.bodybuilding.view.CustomToast;
import com.mimetra.android.bluetoothlegatt.BLEHandler;
import com.mimetra.android.bluetoothlegatt.BLEProvider;
import com.mimetra.rtring_c.LocalUserSettingsToolkits;
import com.mimetra.rtring_c.http.HttpServiceFactory4AJASONImpl;
import com.mimetra.rtring_c.logic.model.LocalSetting;
import com.mimetra.rtring_c.logic.model.UpdateLongSitFromService;
import com.mimetra.rtring_c.utils.DeviceInfoHelper;
import com.mimetra.rtring_c.utils.ToolKits;
import com.mimetra.utils._Utils;
import com.rtring.buiness.logic.dto.LongSit;
import com.rtring.buiness.logic.dto.UserEntity;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LongSitActivity extends BaseActivity {
    // 开启设置的时间方块事件。
    private LinearLayout timeLL = null;
    // 开始与结束时间所属前面的空的容器，用于增加点击事件，修改开始时间。
    private LinearLayout startTimeLL = null, endTimeLL = null;

    /**
     * Checked means the reminder is on. refreshToView sets it from interval > 0, and
     * saveSettingAuto maps it back to 3600 or -3600.
     */
    private CheckBox longsitSwitch = null;

    /**
     * Rebuilt on each tap of a time row, so every popup reads isStartTime and the current times
     * afresh.
     */
    private ChangeLongSitTimeWindow timeWindow = null;

    /**
     * Last setting rendered by refreshToView. Its interval and update stamp are copied into the
     * user entity after a successful save.
     */
    private LongSit currentLongsit = null;
    private TextView startTime, endTime;

    private ImageView tv_head_back;
    private HttpManger http;
    /**
     * Static flag that the start/end row listeners set just before the popup is built. The popup
     * reads it to pick its title, its initial time and which pair of fields its save button
     * writes.
     */
    private static boolean isStartTime;

    /**
     * Obtained in onCreate from the application. It is used to register the observer and to push
     * the saved setting to the band.
     */
    private BLEProvider provider;
    // 保存当前设置的时间。
    private int startHour, endHour, startMinute, endMinute;

    /**
     * Registered in onResume so that BLE callbacks reach this screen. When the band reports a
     * standalone sync success, it shows a confirmation toast.
     */
    private BLEHandler.BLEProviderObserverAdapter bleProviderObserver = new BLEHandler.BLEProviderObserverAdapter()
    {
        @Override
        protected Activity getActivity()
        {
            return LongSitActivity.this;
        }

        @Override
        public void updateFor_notifyForDeviceAloneSyncSucess_D()
        {
            CustomToast.getInstance(LongSitActivity.this).showToast("久坐提醒设置成功");
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Requests made through this manager report back through onPostHandle.
        http = new HttpManger(this, bHandler, this);
        initViews();
        initListeners();
        provider = BodyBuildingApplication.getInstance(this).getCurrentHandlerProvider();
        LongSit longsit = new LongSit();
        // The cached window holds seconds from midnight joined by a dash, e.g. "34200-64800" for
        // 09:30 to 18:00. An empty string leaves both values at 0, i.e. 00:00.
        String long_sit_time = BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider().getLong_sit_time();
        int startSeconds = 0;
        int endSeconds = 0;
        if(!CommonUtils.isStringEmpty(long_sit_time)){
            String[] array = long_sit_time.split("-");
            // Both parts must be integers. A value without a dash throws
            // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
            startSeconds = Integer.parseInt(array[0]);
            endSeconds = Integer.parseInt(array[1]);
        }

        longsit.setUser_id(BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider().getUser_id());
        // The cached interval is a string here, so an empty or non-numeric value makes parseInt
        // throw.
        longsit.setInterval(Integer.parseInt(BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider().getLong_sit()));
        longsit.setStartHour(_Utils.getHourBySeconds(startSeconds));
        longsit.setStartMinute(_Utils.getMinuteBySeconds(startSeconds));
        longsit.setEndHour(_Utils.getHourBySeconds(endSeconds));
        longsit.setEndMinute(_Utils.getMinuteBySeconds(endSeconds));
        // Round-trips through fastjson text so that cached data and server results take the same
        // refreshToView path.
        refreshToView(JSON.toJSONString(longsit));
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // The provider holds one observer through a setter and getter, so registering on every
        // resume restores this screen's observer if another one was set meanwhile.
        provider.setBleProviderObserver(bleProviderObserver);
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the observer only if it is still this screen's, so an observer registered later
        // by someone else is kept.
        if(provider.getBleProviderObserver() == bleProviderObserver)
            provider.setBleProviderObserver(null);
    }
    /**
     * 自动保存设置
     */
    private void saveSettingAuto()
    {
        // 判断时间
        if (startHour > endHour || (startHour == endHour && startMinute >= endMinute))
        {
            // Start must be strictly before end on the same day. For example, 22:00-06:00 or
            // 09:00-09:00 is rejected with an alert, and nothing is sent. The check runs whether
            // the switch is turning on or off.
            new AlertDialog.Builder(LongSitActivity.this).setTitle(R.string.long_sit_time_error_title).setMessage(R.string.long_sit_time_error_message)
                    .setPositiveButton(R.string.general_ok, null).show();
            return;
        }
        // Kept in a field because DataAsyncTask reads it in its background step.
        dataLongsit = new LongSit();
        dataLongsit.setUser_id(BodyBuildingApplication.getInstance(LongSitActivity.this).getLocalUserInfoProvider().getUser_id());
        dataLongsit.setStartHour(startHour);
        dataLongsit.setStartMinute(startMinute);
        dataLongsit.setEndHour(endHour);
        dataLongsit.setEndMinute(endMinute);
        // On means a one-hour interval (3600 s). Off is sent as -3600, which refreshToView later
        // renders as unchecked because it is not positive.
        dataLongsit.setInterval(longsitSwitch.isChecked() ? 60 * 60 : -3600);
        doSetLongSit(dataLongsit);
    }
    @SuppressWarnings("deprecation")
    protected void initViews()
    {
        // Must run before the findViewById calls below, or they return null.
        setContentView(R.layout.longsit_activity);

        timeLL = (LinearLayout) findViewById(R.id.longsit_time_ll);
        longsitSwitch = (CheckBox) findViewById(R.id.longsit_switch_checkbox);
        startTimeLL = (LinearLayout) findViewById(R.id.long_sit_start_time_linear);
        endTimeLL = (LinearLayout) findViewById(R.id.long_sit_end_time_linear);

        startTime = (TextView) findViewById(R.id.long_sit_start_time);
        endTime = (TextView) findViewById(R.id.long_sit_end_time);
        tv_head_back = (ImageView) findViewById(R.id.tv_head_back);
        tv_head_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }
    protected void initListeners()
    {
        startTimeLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag has to be set before showLongSitTimeChange, because the popup reads it
                // while building its content.
                isStartTime = true;
                showLongSitTimeChange();
            }
        });
        endTimeLL.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                isStartTime = false;
                showLongSitTimeChange();
            }
        });
        // The time rows appear or hide to match the new checked state before the save is
        // attempted.
        longsitSwitch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                timeLL.setVisibility(longsitSwitch.isChecked() ? View.VISIBLE : View.GONE);
                saveSettingAuto();
            }
        });
    }
    /**
     * Loads the current setting. Online, it sends the user id to the service (processor 1011,
     * dispatch 21, action 9). Offline, it builds a successful result that holds the setting as
     * fastjson text.
     */
    protected DataFromServer queryData(String... arg0)
    {
        DataFromServer dfs = null;
        if (ToolKits.isNetworkConnected(LongSitActivity.this))
        {
            dfs = HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(DataFromClient.n().setProcessorId(1011).setJobDispatchId(21)
                    .setActionId(9).setNewData(BodyBuildingApplication.getInstance(LongSitActivity.this).getLocalUserInfoProvider().getUser_id()));
        }
        else
        {
            dfs = new DataFromServer();
            dfs.setSuccess(true);
            // Local settings are looked up by the user's mail address. A missing entry, or one
            // with an empty window, falls back to the user entity's cached values.
            LocalSetting setting = LocalUserSettingsToolkits.getLocalSettingInfo(LongSitActivity.this, BodyBuildingApplication
                    .getInstance(LongSitActivity.this).getLocalUserInfoProvider().getUser_mail());
            LongSit longsit = new LongSit();
            if(setting==null || CommonUtils.isStringEmpty(setting.getLong_sit_time())){
                String long_sit_time = BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider().getLong_sit_time();
                int startSeconds = 0;
                int endSeconds = 0;
                if(!CommonUtils.isStringEmpty(long_sit_time)){
                    String[] array = long_sit_time.split("-");
                    startSeconds = Integer.parseInt(array[0]);
                    endSeconds = Integer.parseInt(array[1]);
                }
                UserEntity u = BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider();
                longsit.setUser_id(u.getUser_id());
                longsit.setInterval(Integer.parseInt(u.getLong_sit()));
                longsit.setStartHour(_Utils.getHourBySeconds(startSeconds));
                longsit.setStartMinute(_Utils.getMinuteBySeconds(startSeconds));
                longsit.setEndHour(_Utils.getHourBySeconds(endSeconds));
                longsit.setEndMinute(_Utils.getMinuteBySeconds(endSeconds));
            }else{
                String long_sit_time = setting.getLong_sit_time();
                int startSeconds = 0;
                int endSeconds = 0;
                if(!CommonUtils.isStringEmpty(long_sit_time)){
                    String[] array = long_sit_time.split("-");
                    startSeconds = Integer.parseInt(array[0]);
                    endSeconds = Integer.parseInt(array[1]);
                }
                longsit.setUser_id(BodyBuildingApplication.getInstance(LongSitActivity.this).getLocalUserInfoProvider().getUser_id());
                // In this branch the interval comes from the local setting and is used directly,
                // unlike the string parsed in the branch above.
                longsit.setInterval(setting.getLong_sit());
                longsit.setStartHour(_Utils.getHourBySeconds(startSeconds));
                longsit.setStartMinute(_Utils.getMinuteBySeconds(startSeconds));
                longsit.setEndHour(_Utils.getHourBySeconds(endSeconds));
                longsit.setEndMinute(_Utils.getMinuteBySeconds(endSeconds));
            }
            dfs.setReturnValue(JSON.toJSONString(longsit));
        }
        return dfs;
    }
    protected void refreshToView(Object result)
    {
        // A null result or the literal string "null" counts as no data, which gives a disabled
        // reminder at 00:00-00:00.
        if (result != null && !result.equals("null"))
        {
            LongSit longsit = JSON.parseObject((String) result, LongSit.class);
            currentLongsit = longsit;
        }
        else
        {
            currentLongsit = new LongSit();
            // 时间间隔
            currentLongsit.setInterval(0);
            currentLongsit.setStartHour(0);
            currentLongsit.setEndMinute(0);
            currentLongsit.setStartMinute(0);
            currentLongsit.setEndHour(0);
        }

        // 记录此次设置的开始与结束时间。
        startHour = currentLongsit.getStartHour();
        startMinute = currentLongsit.getStartMinute();
        endHour = currentLongsit.getEndHour();
        endMinute = currentLongsit.getEndMinute();

        // 刷新到View
        longsitSwitch.setChecked(currentLongsit.getInterval().intValue() > 0 ? true : false);
        // The time rows are hidden while the reminder is off.
        timeLL.setVisibility(longsitSwitch.isChecked() ? View.VISIBLE : View.GONE);
        startTime.setText(ToolKits.int2String(currentLongsit.getStartHour()) + ":" + ToolKits.int2String(currentLongsit.getStartMinute()));
        endTime.setText(ToolKits.int2String(currentLongsit.getEndHour()) + ":" + ToolKits.int2String(currentLongsit.getEndMinute()));

    }
    public void showLongSitTimeChange()
    {
        // Item clicks do nothing. The popup's own save and cancel buttons do the work.
        View.OnClickListener itemsOnClick = new View.OnClickListener()
        {
            public void onClick(View v)
            {

            }
        };

        // 实例化修改时间的弹窗
        timeWindow = new ChangeLongSitTimeWindow(LongSitActivity.this, itemsOnClick);
        // 显示窗口
        timeWindow.showAtLocation((View) findViewById(R.id.longsit_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 内部类
     *
     * @ClassName: ChangeLongSitTimeWindow
     * @Description: 修改时间的弹窗.
     */
    private class ChangeLongSitTimeWindow extends ChoiceItemPopWindow
    {

        private Button btn_save, btn_cancel;

        private TextView titleView;

        private TimePicker timePicker;

        /**
         * Instantiates a new change time window.
         *
         * @param context
         * @param mItemsOnClick
         */
        public ChangeLongSitTimeWindow(Activity context, View.OnClickListener mItemsOnClick)
        {
            // Hands ChoiceItemPopWindow the dialog layout and the id of its content area.
            super(context, mItemsOnClick, R.layout.change_long_sit_time_dialog, R.id.long_sit_time_dialog);
        }

        @Override
        protected void initContentViewComponents(View mMenuView)
        {
            btn_save = (Button) mMenuView.findViewById(R.id.long_sit_time_dialog_savebtn);
            btn_cancel = (Button) mMenuView.findViewById(R.id.long_sit_time_dialog_cancelbtn);

            titleView = (TextView) mMenuView.findViewById(R.id.long_sit_time_text);
            // isStartTime decides whether this popup edits the start or the end time.
            titleView.setText(isStartTime ? R.string.long_sit_start_time_text : R.string.long_sit_end_time_text);

            timePicker = (TimePicker) mMenuView.findViewById(R.id.long_sit_time_dialog_timepicker);
            // 24-hour mode matches the hour values that are stored as seconds from midnight.
            timePicker.setIs24HourView(true);

            // Starts from the activity's current start or end fields, i.e. the last rendered or
            // saved pick.
            timePicker.setCurrentHour(isStartTime ? startHour : endHour);
            timePicker.setCurrentMinute(isStartTime ? startMinute : endMinute);
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
            {

                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
                {
                    view.setCurrentHour(hourOfDay);
                    view.setCurrentMinute(minute);
                }
            });

            // Cancel uses the base class's listener, so no activity time field changes.
            btn_cancel.setOnClickListener(createCancelClickListener());

            btn_save.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Clearing focus commits any value typed into the picker's fields before it is
                    // read.
                    timePicker.clearFocus();
                    if (isStartTime)
                    {
                        // Writes the activity fields before saveSettingAuto reads them. The label
                        // updates even if validation then rejects the window.
                        startHour = timePicker.getCurrentHour();
                        startMinute = timePicker.getCurrentMinute();
                        startTime.setText(ToolKits.int2String(startHour) + ":" + ToolKits.int2String(startMinute));
                    }
                    else
                    {
                        endHour = timePicker.getCurrentHour();
                        endMinute = timePicker.getCurrentMinute();
                        endTime.setText(ToolKits.int2String(endHour) + ":" + ToolKits.int2String(endMinute));
                    }
                    // If validation fails, the alert is shown and the popup is still dismissed
                    // below.
                    saveSettingAuto();

                    ChangeLongSitTimeWindow.this.dismiss();
                }
            });
        }

    }
    /**
     * Set by saveSettingAuto and read by DataAsyncTask. It must be non-null before that task runs.
     */
    private LongSit dataLongsit = null;
    /**
     * Saves dataLongsit through the service with a local-cache fallback, showing a progress
     * message while it runs.
     */
    protected class DataAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer>
    {
        public DataAsyncTask()
        {
            super(LongSitActivity.this, "数据提交中...");
        }

        @Override
        protected DataFromServer doInBackground(String... params)
        {
            LocalSetting localSetting = new LocalSetting();
            // Milliseconds of the date returned by ToolKits.getDayFromDate for now with offset 0.
            long update_time = ToolKits.getDayFromDate(new Date(), 0).getTime();

            // 设置本地缓存
            localSetting.setUser_mail(BodyBuildingApplication.getInstance(LongSitActivity.this).getLocalUserInfoProvider().getUser_mail());
            localSetting.setLong_sit(dataLongsit.getInterval());
            // The window is encoded as seconds from midnight, so 07:15-21:45 becomes
            // "26100-78300".
            String sit_time = (dataLongsit.getStartHour() * 60 * 60 + dataLongsit.getStartMinute() * 60) + "-"
                    + (dataLongsit.getEndHour() * 60 * 60 + dataLongsit.getEndMinute() * 60);
            localSetting.setLong_sit_time(sit_time);
            localSetting.setLong_sit_update(update_time);

            // The cache is written before any network call, so the setting is kept when there is
            // no connection. onPostExecuteImpl removes it once a connection exists.
            LocalUserSettingsToolkits.setLocalSettingLongSitInfo(context, localSetting);

            DataFromServer dfs = null;
            if (ToolKits.isNetworkConnected(LongSitActivity.this))
            {
                // Action 22 carries the setting as Gson JSON.
                dfs = HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(DataFromClient.n().setProcessorId(1011).setJobDispatchId(21)
                        .setActionId(22).setNewData(new Gson().toJson(dataLongsit)));
            }
            else
            {
                // The offline result echoes dataLongsit, so refreshToView shows what was just
                // stored.
                dfs = new DataFromServer();
                dfs.setSuccess(true);
                dfs.setReturnValue(JSON.toJSONString(dataLongsit));
            }
            return dfs;
        }
        @Override
        protected void onPostExecuteImpl(Object result)
        {
            // Any non-null result is treated as saved.
            if (result != null)
            {
                ToolKits.showCommonTosat(LongSitActivity.this, true, "设置成功", 1);
                // Runs first so that the hour/minute fields hold the echoed values before they are
                // encoded below.
                refreshToView(result);

                // 0.设置到运行时内存
                UserEntity userEntity = BodyBuildingApplication.getInstance(LongSitActivity.this).getLocalUserInfoProvider();
                // 同时更新数据+
                StringBuffer sb = new StringBuffer();
                // Same seconds-from-midnight encoding as the cache, built from the fields
                // refreshToView just set.
                sb.append(startHour * 60 * 60 + startMinute * 60).append("-").append(endHour * 60 * 60 + endMinute * 60);
                userEntity.setLong_sit(String.valueOf(currentLongsit.getInterval()));
                userEntity.setLong_sit_time(sb.toString());
                userEntity.setLong_sit_update(currentLongsit.getLong_sit_update() + "");
                // 0.2本地设置写入更新成功，则删除本地缓存
                if (ToolKits.isNetworkConnected(LongSitActivity.this))
                    LocalUserSettingsToolkits.removeLocalSettingLongSitInfo(context, BodyBuildingApplication.getInstance(LongSitActivity.this)
                            .getLocalUserInfoProvider().getUser_mail());
                    // 1.设置到BLE健康手环(如果连接成功且处于与手环通信的界面的话)显然，在蓝牙连接状态下不需要判断是否与手环通信界面
                try
                {
                    // Pushes the full device info built from the user entity to the band, not just
                    // the reminder. JSON and parse errors are only printed.
                    provider.setAllDeviceInfo(LongSitActivity.this, DeviceInfoHelper.fromUserEntity(userEntity));
                    System.out.println("设置久坐提醒成功！");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Sends the window and interval as form fields for request 5209, taking the user id from the
     * login entity rather than the LongSit. For example, 08:00-20:00 with the switch on gives
     * long_sit_time "28800-72000" and long_sit "3600".
     */
    private void doSetLongSit(final LongSit longsit)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", BodyBuildingUtil.mLoginEntity.getUserId());
        String long_sit_time = (longsit.getStartHour() * 60 * 60 + longsit.getStartMinute() * 60) + "-" + (longsit.getEndHour() * 60 * 60 + longsit.getEndMinute()
                * 60);
        map.put("long_sit_time", long_sit_time);
        map.put("long_sit", longsit.getInterval() + "");

        // The response is parsed as UpdateLongSitFromService and comes back to onPostHandle with
        // requestType 5209.
        http.httpRequest(5209, map, false, UpdateLongSitFromService.class, true, false);
    };
    @Override
    protected void onPostHandle(int requestType, Object response, boolean isSuccess, int errorCode, Object data1, Object data2)
    {
        super.onPostHandle(requestType, response, isSuccess, errorCode, data1, data2);
        if (isSuccess)
        {
            switch (requestType)
            {
                case 5209:
                    // On success the server's reply decides what is shown: its window and
                    // interval, not the local picks, are rendered and sent to the band.
                    UpdateLongSitFromService mLongSitData = (UpdateLongSitFromService) response;
                    if (mLongSitData != null)
                    {
                        LongSit longsit = new LongSit();
                        // Same dash-joined seconds format as the cache. An empty value leaves both
                        // ends at 00:00.
                        String long_sit_time = mLongSitData.getDataFromServer().getLong_sit_time();
                        int startSeconds = 0;
                        int endSeconds = 0;
                        if(!CommonUtils.isStringEmpty(long_sit_time)){
                            String[] array = long_sit_time.split("-");
                            startSeconds = Integer.parseInt(array[0]);
                            endSeconds = Integer.parseInt(array[1]);
                        }
                        
                        longsit.setUser_id(BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider().getUser_id());
                        // The interval arrives as a string, so parseInt throws if it is empty or
                        // non-numeric.
                        longsit.setInterval(Integer.parseInt(mLongSitData.getDataFromServer().getLong_sit()));
                        longsit.setStartHour(_Utils.getHourBySeconds(startSeconds));
                        longsit.setStartMinute(_Utils.getMinuteBySeconds(startSeconds));
                        longsit.setEndHour(_Utils.getHourBySeconds(endSeconds));
                        longsit.setEndMinute(_Utils.getMinuteBySeconds(endSeconds));

                        ToolKits.showCommonTosat(this, true, "设置成功", 1);
                        // After this call currentLongsit holds the server's values, which the user
                        // entity updates below read.
                        refreshToView(JSON.toJSONString(longsit));
                        // 0.设置到运行时内存
                        UserEntity userEntity = BodyBuildingApplication.getInstance(this).getLocalUserInfoProvider();
                        // 同时更新数据+
                        StringBuffer sb = new StringBuffer();
                        // Rebuilds the seconds string from the parsed hours and minutes, e.g.
                        // 09:30 gives 9*3600 + 30*60 = 34200.
                        sb.append(longsit.getStartHour() * 60 * 60 + longsit.getStartMinute() * 60).append("-")
                                .append(longsit.getEndHour() * 60 * 60 + longsit.getEndMinute() * 60);
                        userEntity.setLong_sit(String.valueOf(currentLongsit.getInterval()));
                        userEntity.setLong_sit_time(sb.toString());
                        userEntity.setLong_sit_update(currentLongsit.getLong_sit_update() + "");
                        // 从网络，所以不必进行删除本地设置动作，因为本地缓没有这个缓存
                    	try
						{
							// Sends the updated user entity to the band. Failures are only
							// printed, and the screen still shows the saved values.
							provider.setAllDeviceInfo(this, DeviceInfoHelper.fromUserEntity(userEntity));
	                        System.out.println("设置久坐提醒成功！");
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
						catch (ParseException e)
						{
							e.printStackTrace();
						}
                    }
                    break;

            }
        }
        else
        {
            // Any failed request type ends here, not only 5209.
            CustomToast.getInstance(this).showToast("设置久坐提醒失败");
        }

    }

}
