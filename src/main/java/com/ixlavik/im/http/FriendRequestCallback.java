/*
 * Post-processes a pending-friend-request response. The result string is parsed as JSON and its
 * "result" array is walked entry by entry. Each entry is stored through NoticeDao as a notice with
 * type 1 in its age field, after deleting any earlier notice with the same type, sender name and
 * avatar. The caller's callback then receives the untouched JSON string, and errors and result
 * maps pass straight through.
 */
package com.ixlavik.im.http;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixlavik.im.config.AppConfig;
import com.ixlavik.im.dao.NoticeDao;
import com.ixlavik.im.http.HimManagerImpl.Callback;
import com.ixlavik.im.model.NoticeInfo.ContactItem;

class FriendRequestCallback implements Callback {
    final HimManagerImpl manager;
    private final Callback callback;

    FriendRequestCallback(HimManagerImpl manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(Exception exception) {
        callback.onError(exception);
    }

    @Override
    public void onSuccess(Object result) {
        // A missing required key (username, jid, timestamp, name) makes getString throw, which
        // ends the loop at that entry. Earlier entries stay stored, and onSuccess below still
        // runs.
        try {
            JSONObject jsonObject = new JSONObject((String) result);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject element = (JSONObject) jsonArray.get(i);
                    ContactItem contact = new ContactItem();
                    // Example: username "amy" with serverDomain "d" stores the email "amy@d"; the
                    // sender jid goes into the country field.
                    contact.setEmail(element.getString("username") + "@" + AppConfig.serverDomain);
                    contact.setCountry(element.getString("jid"));
                    contact.setGender(0);
                    contact.setAvatarUrl("添加好友");
                    contact.setAge(1);
                    contact.setSortKey(element.getString("timestamp"));
                    String tmpAdd = element.optString("additionalContent", null);
                    contact.setCity(element.getString("name"));
                    // A missing headIcon leaves the province unset, and that unset value is what
                    // the delete below matches on.
                    String avatarName = element.optString("headIcon", null);
                    if (avatarName != null) {
                        contact.setProvince(avatarName);
                    }
                    // The phone text is the name, a fixed request phrase, "#", the name again, "#"
                    // and the optional extra. For example, name "Amy" with no additionalContent
                    // ends in "#Amy#".
                    contact.setPhone(element.getString("name") + "申请添加您为好友" + "#" +
                            element.getString("name")
                            + "#" + (tmpAdd == null ? "" : tmpAdd));
                    NoticeDao.getInstance(manager.context).deleteByTypeFromTo(contact.getAge(),
                            contact.getCity(), contact.getProvince());
                    NoticeDao.getInstance(manager.context).insertNotice(contact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onSuccess(result);
    }

    @Override
    public void onResult(Map resultMap) {
        callback.onResult(resultMap);
    }
}
