/*
 * Wraps a caller's callback for a contact-list request. On success it flattens the grouped
 * contacts of a ContactGroupList into one list, stores that list through ContactDao, and then
 * passes the original result on unchanged. Errors go straight through, and onResult is ignored.
 */
package com.ixlavik.im.http;

import android.content.Context;

import com.ixlavik.im.dao.ContactDao;
import com.ixlavik.im.http.HimManagerImpl.Callback;
import com.ixlavik.im.model.ChatGroup2;
import com.ixlavik.im.model.Contact;
import com.ixlavik.im.model.ContactGroupList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ContactListCallback implements Callback {
    private final Context context;
    private final Callback callback;
    final HimManagerImpl manager;

    ContactListCallback(HimManagerImpl manager, Context context, Callback callback) {
        this.manager = manager;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onError(Exception exception) {
        callback.onError(exception);
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a ContactGroupList; any other type fails this cast with a
        // ClassCastException before anything is saved.
        ContactGroupList groups = (ContactGroupList) result;
        List groupList = groups.getGroups();
        List<Contact> cls = new ArrayList<>();
        ChatGroup2 chatGroup = null;
        int count = groupList.size();
        for (int i = 0; i < count; i++) {
            // Each list element is a map from a group key to that group's contacts, and every
            // entry's contacts are appended, so a contact listed in two groups appears twice in
            // the merged list.
            Map<String, List<Contact>> group = (Map<String, List<Contact>>) groupList.get(i);
            for (Map.Entry<String, List<Contact>> entry : group.entrySet()) {
                chatGroup = new ChatGroup2();
                cls.addAll(entry.getValue());
            }
        }
        ContactDao.getInstance(context).count();
        ContactDao.getInstance(context).saveContacts(cls);
        // The caller gets the original ContactGroupList only after saveContacts has returned.
        callback.onSuccess(result);
    }

    @Override
    public void onResult(Map resultMap) {
    }
}
