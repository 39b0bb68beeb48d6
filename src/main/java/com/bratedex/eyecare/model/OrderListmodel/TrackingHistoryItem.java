package com.bratedex.eyecare.model.OrderListmodel;

/**
 * No setters. Primitive fields read 0 when never filled, so a real 0 and an absent value look the
 * same, while String fields read null instead.
 */
public class TrackingHistoryItem {


    private long checkpointId;             // Checkpoint ID (long integer)
    private int clickpostStatusBucket;     // Click post status bucket code (integer)
    private String clickpostStatusBucketDescription;  // Description of the click post status bucket (string)
    private int clickpostStatusCode;  // Click post status code (integer)
    private String clickpostStatusDescription;  // Description of the click post status (string)
    private String status;                 // Status of the item (string)
    private String createdAt;              // Timestamp when the item was created (string)
    private String remark;
    /**
     * trackingId is an int while checkpointId is a long, so this id has the narrower range.
     */
    private int trackingId;                // Tracking ID (integer)
    private String timestamp;              // Timestamp of the event (string)
    private String location;

    public long getCheckpointId() {
        return checkpointId;
    }

    public int getClickpostStatusBucket() {
        return clickpostStatusBucket;
    }

    public String getClickpostStatusBucketDescription() {
        return clickpostStatusBucketDescription;
    }

    public int getClickpostStatusCode() {
        return clickpostStatusCode;
    }

    public String getClickpostStatusDescription() {
        return clickpostStatusDescription;
    }

    public String getStatus() {
        return status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getTrackingId() {
        return trackingId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getLocation() {
        return location;
    }

    public String getRemark() {
        return remark;
    }
}
