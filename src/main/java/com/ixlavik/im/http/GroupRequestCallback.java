/*
 * Handles group-join applications in the same way as friend requests. Each JSON entry under
 * "result" becomes a notice with type 2 in its age field, addressed to the current user's jid from
 * IMapplication. It is stored after deleting any earlier notice with the same type and nickname,
 * and the caller then gets the raw JSON string.
 */
package com.ixlavik.im.http;

import com.ixlavik.im.IMapplication;
import com.ixlavik.im.dao.NoticeDao;
import com.ixlavik.im.http.HimManagerImpl.Callback;
import com.ixlavik.im.model.NoticeInfo.ContactItem;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupRequestCallback implements Callback {
    private final Callback callback;
    final HimManagerImpl manager;

    GroupRequestCallback(HimManagerImpl manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(Exception exception) {
        callback.onError(exception);
    }

    @Override
    public void onSuccess(Object result) {
        // Parse or storage failures are only printed; onSuccess below still runs with the raw
        // string, and entries handled before the failure stay stored.
        try {
            JSONObject jsonObject = new JSONObject((String) result);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject element = (JSONObject) jsonArray.get(i);
                    ContactItem contact = new ContactItem();
                    contact.setEmail(element.getString("groupName"));
                    contact.setCountry(IMapplication.getInstance().getJid());
                    contact.setGender(0);
                    contact.setAvatarUrl("申请加入群组");
                    contact.setCity(element.getString("userNick"));
                    contact.setAge(2);
                    contact.setSortKey(element.getString("timestamp"));
                    String name = element.getString("username");
                    String groupName = element.getString("groupName");
                    // For example, username "bob" and group "team" give "bob", a fixed join
                    // phrase, "team" and a fixed suffix.
                    contact.setPhone(name + "申请加入" + groupName + "群组");
                    contact.setTag("");
                    // Province is not set here, so the delete matches on type 2, the nickname, and
                    // whatever province a new ContactItem holds.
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
