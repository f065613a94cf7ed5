/*
 * A Parcelable holder for one whiteboard entry: room and board IDs, board type, content, and
 * optional content and thumbnail URLs.
 */
package com.obtezo.zuoyeshenqi.afanti.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.WhiteBoardExtraDataCreator;

public class WhiteBoardExtraData implements Parcelable {

    /**
     * A newly built instance has -1 IDs and board type 1.
     */
    private long roomId = -1;
    private long boardId = -1;
    private int boardType = 1;
    private String content;
    private String contentUrl = null;

    private String thumbnailUrl = null;

    public WhiteBoardExtraData(long roomId1, long boardId1, int boardType1,
            String content1) {
        // Leaves both URLs null.
        this(roomId1, boardId1, boardType1, content1, null, null);
    }

    public WhiteBoardExtraData(long roomId1, long boardId1, int boardType1,
            String content1, String contentUrl1, String thumbnailUr1) {
        roomId = roomId1;
        boardId = boardId1;
        boardType = boardType1;
        content = content1;
        contentUrl = contentUrl1;
        thumbnailUrl = thumbnailUr1;
    }

    /**
     * Keeps the field defaults: roomId -1, boardId -1, boardType 1, and null strings.
     */
    public WhiteBoardExtraData() {

    }

    public static final Parcelable.Creator<WhiteBoardExtraData> CREATOR = new WhiteBoardExtraDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is room, board, type, content, content URL, thumbnail URL. The reading side
     * must consume the values in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeLong(boardId);
        dest.writeInt(boardType);
        dest.writeString(content);
        dest.writeString(contentUrl);
        dest.writeString(thumbnailUrl);
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getBoardId() {
        return boardId;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public int getBoardType() {
        return boardType;
    }

    public void setBoardType(int boardType) {
        this.boardType = boardType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
