/*
 * Shows the user's alarms in a list, lets each one be switched on or off or edited in a popup with
 * a 24-hour time picker and seven weekday boxes, and pushes the whole list to the server. The list
 * is first read from the locally stored alarm_list JSON. Every change goes through doSetAlarm,
 * whose reply returns in onPostHandle. On success the reply is stored back into alarm_list, the
 * device settings are rebuilt from the stored user and sent over Bluetooth LE, and the adapter is
 * refilled. Each alarm holds a time in seconds since midnight (hour*3600 + minute*60) and a repeat
 * bitmask where bit 0 is Sunday and bit 6 is Saturday.
 */
package com.mimetra.rtring_c.logic.setup;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eva.android.widget.AListAdapter2;
import com.eva.android.widget.ChoiceItemPopWindow;
import com.eva.android.widget.DataLoadingAsyncTask;
import com.eva.epc.core.dto.DataFromClient;
import com.eva.epc.core.dto.DataFromServer;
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
import com.mimetra.rtring_c.logic.model.AlarmModel;
import com.mimetra.rtring_c.logic.model.LocalSetting;
import com.mimetra.rtring_c.logic.model.UpdateAlarmDataFromService;
import com.mimetra.rtring_c.utils.DeviceInfoHelper;
import com.mimetra.rtring_c.utils.ToolKits;
import com.mimetra.utils._Utils;
import com.rtring.buiness.logic.dto.Alarm;
import com.rtring.buiness.logic.dto.UserEntity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * AlarmActivity.java
 * <p/>
 * 类描述：闹钟设置
 *
 */
public class AlarmActivity extends BaseActivity {
    private ListView alarmListView;
    private AlarmAdapter alarmAdapter;
    private ImageView tv_head_back;
    private HttpManger http;
    private BLEHandler.BLEProviderObserverAdapter bleProviderObserver = null;
    /**
     * Row index of the alarm being edited, set when a row's settings area is tapped; the popup
     * reads it to pick its title.
     */
    private int currentposition = 0;//闹钟位置标识

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, and initViews calls
        // setContentView, so this call comes before both super.onCreate and initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        initViews();
        // The request helper takes this activity as its callback, so replies to doSetAlarm come
        // back through onPostHandle.
        http = new HttpManger(AlarmActivity.this, bHandler, this);

        // 全局Observer实现
        bleProviderObserver = new BLEHandler.BLEProviderObserverAdapter() {
            // The observer reports this activity as its host so that BLE callbacks can reach the
            // screen.
            @Override
            protected Activity getActivity() {
                return AlarmActivity.this;
            }

            // The device sync success callback is deliberately left empty; this screen takes no
            // action on it.
            @Override
            public void updateFor_notifyForDeviceAloneSyncSucess_D() {
            }
        };
    }

    /**
     * Bluetooth LE provider shared through the application; the adapter holds the same instance
     * and uses it to send device settings.
     */
    private BLEProvider provider;

    /**
     * Builds the screen from local data only; no network call is made until the user changes an
     * alarm.
     */
    protected void initViews() {
        setContentView(R.layout.alarm_activity);
        provider = BodyBuildingApplication.getInstance(this).getCurrentHandlerProvider();
        alarmListView = (ListView) this.findViewById(R.id.alarm_activity_list_view);
        alarmAdapter = new AlarmAdapter(this, provider);
        // The stored alarm_list string is parsed into Alarm objects, and the row order of the list
        // matches the order of that stored array.
        alarmAdapter
                .setListData((ArrayList<Alarm>) JSON.parseArray(BodyBuildingApplication
                        .getInstance(this).getLocalUserInfoProvider().getAlarm_list(), Alarm.class));
        alarmListView.setAdapter(alarmAdapter);
        tv_head_back = (ImageView) findViewById(R.id.tv_head_back);
        tv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume so that BLE events reach this screen whenever it is in front.
        provider.setBleProviderObserver(bleProviderObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is cleared only if it is still this screen's own, so an observer that
        // another screen registered in the meantime is left in place.
        if (provider.getBleProviderObserver() == bleProviderObserver)
            provider.setBleProviderObserver(null);
    }

    /**
     * 设置闹钟数据
     */
    private void doSetAlarm(List<Alarm> data) {
        // Sends the full alarm list, not just the changed row, together with the logged-in user
        // id; the list is serialised to one JSON string under the alarmList key.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", BodyBuildingUtil.mLoginEntity.getUserId());
        map.put("alarmList", JSON.toJSONString(data));
        // The reply arrives in onPostHandle with the same request type, 5207, parsed as
        // UpdateAlarmDataFromService.
        http.httpRequest(5207, map, false, UpdateAlarmDataFromService.class, true, false);
    }

    @Override
    protected void onPostHandle(int requestType, Object result, boolean isSuccess, int serverCode, Object serverMsg, Object clientMsg) {
        // The base class handles the reply first; this screen only acts on request 5207, and any
        // failed request of any type shows the failure toast.
        super.onPostHandle(requestType, result, isSuccess, serverCode, serverMsg, clientMsg);
        if (isSuccess) {
            switch (requestType) {
                case 5207:
                    UpdateAlarmDataFromService mAlarmData = (UpdateAlarmDataFromService) result;
                    // A null result is skipped silently, so the list on screen keeps the values
                    // the user just edited even though nothing was stored.
                    if (mAlarmData != null) {
                        //更新本地数据
                        BodyBuildingApplication
                                .getInstance(AlarmActivity.this)
                                .getLocalUserInfoProvider()
                                .setAlarm_list(JSON.toJSONString(mAlarmData.getDataFromServer().getData()));

                        // 如果是在线就把服务端需要的和下载的不同闹钟时间修改标志取消
                        if (ToolKits.isNetworkConnected(this)) {
                            // While online, the locally kept pending alarm change for this user's
                            // mail is removed, because the server now holds the same list.
                            LocalUserSettingsToolkits.removeLocalSettingAlarmInfo(this, BodyBuildingApplication
                                    .getInstance(AlarmActivity.this)
                                    .getLocalUserInfoProvider().getUser_mail());
                        }
                        // 设置闹钟
                        UserEntity userEntity = BodyBuildingApplication
                                .getInstance(AlarmActivity.this)
                                .getLocalUserInfoProvider();
                        // Device settings are rebuilt from the whole stored user, which now holds
                        // the new alarm list, and sent to the device; JSON or parse errors are
                        // only printed, so the list on screen is still refreshed.
                        try {
                            provider.setAllDeviceInfo(this, DeviceInfoHelper.fromUserEntity(userEntity));
                            System.out.println("设置闹钟成功.......");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Server alarm fields come back as strings and are turned into ints here;
                        // a non-numeric value would throw NumberFormatException and stop the
                        // refresh.
                        ArrayList<Alarm> datanew = new ArrayList<Alarm>();
                        for (AlarmModel alarmModel : mAlarmData.getDataFromServer().getData()) {
                            Alarm alarm = new Alarm();
                            alarm.setAlarmTime(Integer.parseInt(alarmModel.getAlarmTime()));
                            alarm.setRepeat(Integer.parseInt(alarmModel.getRepeat()));
                            alarm.setValid(Integer.parseInt(alarmModel.getValid()));
                            datanew.add(alarm);
                        }
                        // The rows are replaced with the server's version, so the screen shows
                        // what the server accepted.
                        alarmAdapter.setListData(datanew);
                        alarmAdapter.notifyDataSetChanged();

                    }
                    break;
                default:
                    break;
            }
        } else {
            CustomToast.getInstance(AlarmActivity.this).showToast("设置闹钟失败");
        }
    }

    /**************************************** 内部类 ***************************************/
    class AlarmAdapter extends AListAdapter2<Alarm> {
        /**
         * -1 means no row has been picked yet; the popup reads this index, so showAlarmChange must
         * only run after a row click sets it.
         */
        protected int selectedListViewIndex = -1;
        private AlarmChangeWindow menuWindow = null;
        /**
         * Holds the adapter's list while a change is being sent; it is the same list the rows
         * show, so edits made through it change the rows at once.
         */
        private List<Alarm> data = null;
        private BLEProvider provider;

        public AlarmAdapter(Activity context, BLEProvider provider) {
            super(context, R.layout.alarm_activity_listview_item);
            this.context = context;
            this.provider = provider;
        }

        /**
         * Reuses convertView when given; listeners are set again on every call so that a recycled
         * row always acts on its current position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View tmpListitemRootView = null;
            boolean needCreateItem = convertView == null;
            final Alarm rowData = listData.get(position);
            if (needCreateItem)
                tmpListitemRootView = layoutInflater.inflate(itemResId, null);
            else
                tmpListitemRootView = convertView;
            final TextView viewTime = (TextView) tmpListitemRootView.findViewById(R.id.alarm_item_time);
            final TextView viewDesc = (TextView) tmpListitemRootView.findViewById(R.id.alarm_item_day_text);
            final CheckBox alarmSwtich = (CheckBox) tmpListitemRootView.findViewById(R.id.alarm_item_switch_checkbox);
            // 底部设置
            ViewGroup clickableLL = (ViewGroup) tmpListitemRootView.findViewById(R.id.alarm_item_setting_clickableLL);
            // 绑定需要的对象
            tmpListitemRootView.setTag(rowData);
            // Tapping the settings area records the row in both the adapter and the activity, then
            // opens the edit popup for that alarm.
            clickableLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedListViewIndex = position;
                    currentposition = position;
                    showAlarmChange();
                }
            });
            alarmSwtich.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data = getListData();
                    // Only the valid flag of this row changes, 1 when checked and 0 when not, and
                    // the whole list is sent; the checkbox already shows the new state before the
                    // server replies.
                    data.get(position).setValid(((CheckBox) v).isChecked() ? 1 : 0);
                    doSetAlarm(data);
                }
            });

            int time = rowData.getAlarmTime();
            alarmSwtich.setChecked(rowData.getValid() == 1 ? true : false);
            // The time is seconds since midnight; for example 27000 gives hour 7 and minute 30,
            // shown as 07:30 when int2String pads to two digits. Math.abs keeps a negative stored
            // value from producing negative parts.
            viewTime.setText(ToolKits.int2String(_Utils.getHourBySeconds(Math.abs(time))) + ":" + ToolKits.int2String(_Utils.getMinuteBySeconds(Math.abs(time))));
            viewDesc.setText(initAlarmDesc(rowData.getRepeat()));
            return tmpListitemRootView;
        }

        // getter and setter
        public int getSelectedListViewIndex() {
            return selectedListViewIndex;
        }

        public void setSelectedListViewIndex(int selectedListViewIndex) {
            this.selectedListViewIndex = selectedListViewIndex;
        }

        /**
         * 根据值判断当前星期状态
         */
        private String initAlarmDesc(int repeat) {
            // Named bitmask patterns are checked first: 0 is none, 65 (1+64, Sunday and Saturday)
            // is weekend, 62 (2+4+8+16+32, Monday to Friday) is workday, and 127 is every day.
            String desc = "";
            if (repeat == 0) {
                desc = ToolKits.getStringbyId(context, R.string.alarm_desc_none);
            } else if (repeat == 65) {
                desc = ToolKits.getStringbyId(context, R.string.alarm_desc_weekend);
            } else if (repeat == 62) {
                desc = ToolKits.getStringbyId(context, R.string.alarm_desc_workday);
            } else if (repeat == 127) {
                desc = ToolKits.getStringbyId(context, R.string.alarm_desc_everyday);
            } else {
                // Any other mask lists its days from Sunday to Saturday; for example 10 (2+8) has
                // bits 1 and 3 set and gives the week prefix followed by Monday, a space, and
                // Wednesday.
                for (int i = 0; i < 7; i++) {
                    if (((int) Math.pow(2, i) & repeat) == (int) Math.pow(2, i)) {
                        if (desc.equals("")) {
                            desc = ToolKits.getStringbyId(context, R.string.alarm_week) + getAlarmDescStr(i);
                        } else {
                            desc += " " + getAlarmDescStr(i);
                        }
                    }
                }
            }
            return desc;
        }

        /**
         * 通过值判断当前星期状态
         */
        private void initCheckBoxStatus(View mMenuView, int repeat) {
            // Uses the same bit layout as the save button, bit i for the i-th box from Sunday, so
            // reopening the popup shows the stored days.
            for (int i = 0; i < 7; i++) {
                CheckBox check = (CheckBox) mMenuView.findViewById(getCheckBoxIdByIndex(i));
                check.setChecked(((int) Math.pow(2, i) & repeat) == (int) Math.pow(2, i));
            }
        }

        /**
         * The click listener passed to the popup dismisses it and acts on no view id; saving and
         * cancelling are wired inside the popup itself.
         */
        private void showAlarmChange() {
            View.OnClickListener itemsOnClick = new View.OnClickListener() {
                public void onClick(View v) {
                    menuWindow.dismiss();
                    switch (v.getId()) {
                        default:
                            break;
                    }
                }
            };

            menuWindow = new AlarmChangeWindow(((Activity) AlarmActivity.this), itemsOnClick);
            // The popup is anchored to the bottom centre of the activity's root layout.
            menuWindow.showAtLocation((View) AlarmActivity.this.findViewById(R.id.alarm_activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        /**
         * Edit popup for the row at selectedListViewIndex; on save it writes time and repeat into
         * the shared list and sends the whole list.
         */
        private class AlarmChangeWindow extends ChoiceItemPopWindow {
            private CheckBox sunday = null;
            private CheckBox monday = null;
            private CheckBox tuesday = null;
            private CheckBox wednessday = null;
            private CheckBox thursday = null;
            private CheckBox friday = null;
            private CheckBox saturday = null;
            private TimePicker timePicker = null;
            private Button btn_save = null;
            private Button btn_cancel = null;
            private TextView tv_alarm_title;

            public AlarmChangeWindow(Activity context, View.OnClickListener mItemsOnClick) {
                super(context, mItemsOnClick, R.layout.alarm_change_alarm_dialog, R.id.alarm_change_alarm_dialog);
            }

            @Override
            protected void initContentViewComponents(View mMenuView) {
                // The boxes are set from the stored mask before their fields are looked up; both
                // lookups find the same views inside mMenuView.
                initCheckBoxStatus(mMenuView, getListData().get(selectedListViewIndex).getRepeat());
                tv_alarm_title = (TextView) mMenuView.findViewById(R.id.tv_alarm_title);
                btn_save = (Button) mMenuView.findViewById(R.id.alarm_change_alarm_dialog_savebtn);
                btn_cancel = (Button) mMenuView.findViewById(R.id.alarm_change_alarm_dialog_cancelbtn);
                sunday = (CheckBox) mMenuView.findViewById(R.id.alarm_change_alarm_dialog_sunday);
                monday = (CheckBox) mMenuView.findViewById(R.id.alarm_change_alarm_dialog_monday);
                tuesday = (CheckBox) mMenuView.findViewById(R.id.alarm_change_alarm_dialog_tuesday);
                wednessday = (CheckBox) mMenuView.findViewById(R.id.alarm_change_alarm_dialog_wednessday);
                thursday = (CheckBox) mMenuView.findViewById(R.id.alarm_change_alarm_dialog_thursday);
                friday = (CheckBox) mMenuView.findViewById(R.id.alarm_change_alarm_dialog_friday);
                saturday = (CheckBox) mMenuView.findViewById(R.id.alarm_change_alarm_dialog_saturday);
                timePicker = (TimePicker) mMenuView.findViewById(R.id.alarm_change_alarm_dialog_timepicker);
                // The picker is put into 24-hour mode before the stored hour and minute are
                // loaded, so the hour is shown in 0 to 23 form.
                timePicker.setIs24HourView(true);
                timePicker.setCurrentHour(_Utils.getHourBySeconds(getListData().get(selectedListViewIndex).getAlarmTime()));
                timePicker.setCurrentMinute(_Utils.getMinuteBySeconds(getListData().get(selectedListViewIndex).getAlarmTime()));
                // Only rows 0 to 2 get a title here; any other row keeps whatever text the layout
                // gives the title view.
                if (currentposition == 0) {
                    tv_alarm_title.setText("设置闹钟一");
                } else if (currentposition == 1) {
                    tv_alarm_title.setText("设置闹钟二");
                } else if (currentposition == 2) {
                    tv_alarm_title.setText("设置闹钟三");
                }
                /** 按钮监听 */
                btn_cancel.setOnClickListener(createCancelClickListener());
                btn_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds the mask from the boxes, each day adding its own bit: Monday
                        // and Friday checked gives 2+32 = 34.
                        int repeat = 0;
                        repeat += sunday.isChecked() == true ? 1 : 0;
                        repeat += monday.isChecked() == true ? 2 : 0;
                        repeat += tuesday.isChecked() == true ? 4 : 0;
                        repeat += wednessday.isChecked() == true ? 8 : 0;
                        repeat += thursday.isChecked() == true ? 16 : 0;
                        repeat += friday.isChecked() == true ? 32 : 0;
                        repeat += saturday.isChecked() == true ? 64 : 0;
                        data = getListData();
                        // Taking focus off the picker makes it accept any value typed into its
                        // fields before the hour and minute are read.
                        timePicker.clearFocus();
                        // Stored as seconds since midnight, for example 6:45 becomes 6*3600 +
                        // 45*60 = 24300.
                        data.get(selectedListViewIndex).setAlarmTime(
                                timePicker.getCurrentHour() * 3600 + timePicker.getCurrentMinute() * 60);
                        data.get(selectedListViewIndex).setRepeat(repeat);
                        // The list is sent before the popup closes; the rows on screen already
                        // hold the new values, and a successful reply then replaces them with the
                        // server's copy.
                        doSetAlarm(data);
                        AlarmChangeWindow.this.dismiss();
                    }
                });
            }
        }

        /**
         * Background task that stores the alarm list locally as a pending change and, when online,
         * sends it to the server, showing a submitting message while it runs.
         */
        protected class DataAsyncTask extends DataLoadingAsyncTask<String, Integer, DataFromServer> {
            public DataAsyncTask() {
                super(AlarmAdapter.this.getContext(), AlarmAdapter.this.getContext().getString(R.string.general_submitting));
            }

            @Override
            protected DataFromServer doInBackground(String... strings) {
                // 更新到本地
                LocalSetting localSetting = new LocalSetting();
                // The update time is the start of the current day from getDayFromDate, in
                // milliseconds, and is used for both the local record and the server payload.
                long update_time = ToolKits.getDayFromDate(new Date(), 0).getTime();
                localSetting.setUser_mail(BodyBuildingApplication.getInstance(AlarmAdapter.this.getContext()).getLocalUserInfoProvider().getUser_mail());
                localSetting.setAlarm_list(JSON.toJSONString(data));
                localSetting.setAlarm_update(update_time);
                // The local record keeps the list and its update time under the user's mail, which
                // lets the change outlive an offline period.
                LocalUserSettingsToolkits.setLocalSettingAlarmInfo(context, localSetting);
                // 服务端参数对象
                JSONObject dataObj = new JSONObject();
                dataObj.put("alarm_update", update_time);//备份现在客户端的同步时间
                dataObj.put("data", JSON.toJSONString(data));
                dataObj.put("user_id", BodyBuildingApplication.getInstance(AlarmAdapter.this.getContext()).getLocalUserInfoProvider().getUser_id());//用户ID
                DataFromServer dfs = null;
                // When offline no request is made; a successful result is built whose return value
                // is the same payload, so the post-execute step can still apply it locally.
                if (ToolKits.isNetworkConnected(context)) {
                    // 发给服务器更新资料
                    dfs = HttpServiceFactory4AJASONImpl.getInstance().getDefaultService().sendObjToServer(DataFromClient.n().setProcessorId(1011).setJobDispatchId(22).setActionId(22).setNewData(dataObj.toJSONString()));
                } else {
                    dfs = new DataFromServer();
                    dfs.setSuccess(true);
                    dfs.setReturnValue(JSON.toJSONString(dataObj));
                }
                return dfs;
            }

            protected void onPostExecuteImpl(Object o) {
                if (o != null) {
                    // The result is read as a JSON string holding data and alarm_update, and both
                    // are written into the stored user.
                    JSONObject obj = JSON.parseObject((String) o);
                    BodyBuildingApplication.getInstance(context).getLocalUserInfoProvider().setAlarm_list(obj.getString("data"));
                    BodyBuildingApplication.getInstance(context).getLocalUserInfoProvider().setAlarm_update(obj.getString("alarm_update"));

                    // 如果是在线就把服务端需要的和下载的不同闹钟时间修改标志取消
                    if (ToolKits.isNetworkConnected(context)) {
                        // Only when online is the pending local record removed; offline, it stays
                        // for later sending.
                        LocalUserSettingsToolkits.removeLocalSettingAlarmInfo(context, BodyBuildingApplication.getInstance(AlarmAdapter.this.getContext()).getLocalUserInfoProvider().getUser_mail());
                    }

                    // 设置闹钟
                    UserEntity userEntity = BodyBuildingApplication
                            .getInstance(context)
                            .getLocalUserInfoProvider();
                    try {
                        // As in onPostHandle, device settings are rebuilt from the stored user and
                        // sent, and errors are only printed.
                        provider.setAllDeviceInfo(context, DeviceInfoHelper.fromUserEntity(userEntity));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Rows are refilled from the data string that was just stored, so the screen
                    // matches local storage.
                    ArrayList<Alarm> data = (ArrayList<Alarm>) JSON.parseArray(obj.getString("data"), Alarm.class);
                    setListData(data);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Maps bit index 0 to 6 to the weekday checkbox ids from Sunday to Saturday; any other
         * index returns 0.
         */
        private int getCheckBoxIdByIndex(int i) {
            int checkBoxId = 0;
            switch (i) {
                case 0:
                    checkBoxId = R.id.alarm_change_alarm_dialog_sunday;
                    break;
                case 1:
                    checkBoxId = R.id.alarm_change_alarm_dialog_monday;
                    break;
                case 2:
                    checkBoxId = R.id.alarm_change_alarm_dialog_tuesday;
                    break;
                case 3:
                    checkBoxId = R.id.alarm_change_alarm_dialog_wednessday;
                    break;
                case 4:
                    checkBoxId = R.id.alarm_change_alarm_dialog_thursday;
                    break;
                case 5:
                    checkBoxId = R.id.alarm_change_alarm_dialog_friday;
                    break;
                case 6:
                    checkBoxId = R.id.alarm_change_alarm_dialog_saturday;
                    break;
                default:
                    break;
            }
            return checkBoxId;
        }

        /**
         * Gives the day name for bit index 0 to 6 in the same Sunday-first order; any other index
         * returns an empty string.
         */
        private String getAlarmDescStr(int i) {
            String desc = "";
            switch (i) {
                case 0:
                    desc = ToolKits.getStringbyId(context, R.string.alarm_desc_sunday);
                    break;
                case 1:
                    desc = ToolKits.getStringbyId(context, R.string.alarm_desc_monday);
                    break;
                case 2:
                    desc = ToolKits.getStringbyId(context, R.string.alarm_desc_tuesday);
                    break;
                case 3:
                    desc = ToolKits.getStringbyId(context, R.string.alarm_desc_wednesday);
                    break;
                case 4:
                    desc = ToolKits.getStringbyId(context, R.string.alarm_desc_thursday);
                    break;
                case 5:
                    desc = ToolKits.getStringbyId(context, R.string.alarm_desc_friday);
                    break;
                case 6:
                    desc = ToolKits.getStringbyId(context, R.string.alarm_desc_saturday);
                    break;
                default:
                    break;
            }
            return desc;
        }
    }
}
