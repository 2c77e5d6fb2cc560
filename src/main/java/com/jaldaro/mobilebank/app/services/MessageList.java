package com.jaldaro.mobilebank.app.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.mobilebank.domainservices.data.model.common.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The push messages whose notifications are on screen, kept in storage by NotificationUtils. The
 * position in the list is the notification id, and a null entry is a freed id, so nulls are kept
 * in place. Each message travels as its JSON.
 */
public class MessageList implements Parcelable {

    // Constants

    public static final Creator<MessageList> CREATOR = new Creator<MessageList>() {

        @Override
        public MessageList createFromParcel(Parcel source) {
            return new MessageList(source);
        }

        @Override
        public MessageList[] newArray(int size) {
            return new MessageList[size];
        }
    };

    // Fields

    private final List<MessageModel> mMessages;

    // Constructors

    public MessageList(List<MessageModel> messages) {
        mMessages = new ArrayList<>(messages);
    }

    protected MessageList(Parcel in) {
        final int size = in.readInt();
        mMessages = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            final String json = in.readString();
            mMessages.add((json == null) ? null : DataMapper.fromJson(json, MessageModel.class));
        }
    }

    // Getters

    public List<MessageModel> getMessages() {
        return mMessages;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMessages.size());
        for (MessageModel message : mMessages) {
            dest.writeString((message == null) ? null : DataMapper.toJson(message, MessageModel.class));
        }
    }
}
