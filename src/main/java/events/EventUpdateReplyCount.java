package events;

/**
 * Posted (sticky) by the reply screen; the comment screen sets ReplyCount on the comment whose id
 * is ReplyPostID.
 */
public class EventUpdateReplyCount {

    public String ReplyPostID;
    public String ReplyCount;

    public EventUpdateReplyCount(String ReplyPostID, String ReplyCount) {
        this.ReplyPostID = ReplyPostID;
        this.ReplyCount = ReplyCount;
    }
}
