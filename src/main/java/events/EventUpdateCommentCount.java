package events;

/**
 * Posted (sticky) by the comment screen; the post list sets CommentCount on the post whose id is
 * CommentPostID.
 */
public class EventUpdateCommentCount {

    public String CommentPostID;
    public String CommentCount;

    public EventUpdateCommentCount(String CommentPostID, String CommentCount) {
        this.CommentPostID = CommentPostID;
        this.CommentCount = CommentCount;
    }
}
